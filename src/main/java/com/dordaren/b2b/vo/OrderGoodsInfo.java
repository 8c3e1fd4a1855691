/*
 * Stores one goods line of an order entirely as strings. Each setter keeps its argument unchanged
 * and each getter returns it, so an unset field reads null.
 */
package com.dordaren.b2b.vo;

/**
 * One goods line of an order: picture, title, price, count bought and type.
 */
public class OrderGoodsInfo {

	private String orderid;
	private String pic;
	private String title;
	/**
	 * abprice and salenum are text, so a line total needs both parsed first; for example, "2"
	 * items at "9.50" give 19.00 only after conversion.
	 */
	private String abprice;
	private String salenum;
	private String dateline;
	private String type;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbprice() {
		return abprice;
	}

	public void setAbprice(String abprice) {
		this.abprice = abprice;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
