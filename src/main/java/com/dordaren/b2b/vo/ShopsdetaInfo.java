/*
 * Holds one price option of a goods item: gpid and itemid are ints, and the type, every price, the
 * status, stock num and sold count salenum are strings stored and returned unchanged. The setters
 * and getters only copy values; nothing links the buyer prices to each other or checks that
 * salenum stays within num.
 */
package com.dordaren.b2b.vo;

/**
 * One price option of a goods item, with its stock and the prices for each kind of buyer.
 */
public class ShopsdetaInfo {

	private int gpid;
	private int itemid;
	private String type;
	private String abprice;
	private String price;
	private String status;
	/**
	 * Stock and sold counts are text, so a reader comparing num with salenum must parse both
	 * first.
	 */
	private String num;
	private String salenum;
	/**
	 * The four buyer price fields, guokeprice through discountprice, are stored independently;
	 * none is derived from price or abprice here.
	 */
	private String guokeprice;
	private String regregular;
	private String vipprice;
	private String discountprice;

	public int getGpid() {
		return gpid;
	}

	public void setGpid(int gpid) {
		this.gpid = gpid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAbprice() {
		return abprice;
	}

	public void setAbprice(String abprice) {
		this.abprice = abprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}

	public String getGuokeprice() {
		return guokeprice;
	}

	public void setGuokeprice(String guokeprice) {
		this.guokeprice = guokeprice;
	}

	public String getRegregular() {
		return regregular;
	}

	public void setRegregular(String regregular) {
		this.regregular = regregular;
	}

	public String getVipprice() {
		return vipprice;
	}

	public void setVipprice(String vipprice) {
		this.vipprice = vipprice;
	}

	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

}
