/*
 * Keeps one order's id, status, goods text and payable amount as strings, with no parsing or
 * checks. uid defaults to 0 and the other fields default to null.
 */
package com.dordaren.b2b.vo;

/**
 * One order of the member; goodsinfo holds the raw JSON of its goods, parsed later.
 */
public class MyOrderInfo {

	private int uid;
	private String orderid;
	private String status;
	private String goodsinfo;
	/**
	 * payableamt is text, so computing totals needs a parse and a null check first.
	 */
	private String payableamt;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoodsinfo() {
		return goodsinfo;
	}

	public void setGoodsinfo(String goodsinfo) {
		this.goodsinfo = goodsinfo;
	}

	public String getPayableamt() {
		return payableamt;
	}

	public void setPayableamt(String payableamt) {
		this.payableamt = payableamt;
	}

}
