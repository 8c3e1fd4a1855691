/*
 * Holds one card application as its setters give it. Every field but the int sid is a String, so
 * the order id, birthday, date, address, payment state, baby details and fee keep whatever text
 * they were given. Nothing here parses, validates or formats them.
 */
package com.dordaren.b2b.vo;

/**
 * One card application of the member: the applicant's details and whether it was paid.
 */
public class ShenQingInfo {

	/**
	 * sid is the numeric key; it reads 0 until setSid is called.
	 */
	private int sid;
	private String orderid;
	private String realname;
	private String mmbirthday;
	private String mobile;
	private String dateline;
	private String address;
	/**
	 * The paid state is text, not a boolean, so readers compare its string value instead of
	 * testing a flag.
	 */
	private String pay;
	private String babyinfo;
	/**
	 * The fee stays text, so any arithmetic on it needs an explicit parse by the reader.
	 */
	private String fee;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMmbirthday() {
		return mmbirthday;
	}

	public void setMmbirthday(String mmbirthday) {
		this.mmbirthday = mmbirthday;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getBabyinfo() {
		return babyinfo;
	}

	public void setBabyinfo(String babyinfo) {
		this.babyinfo = babyinfo;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

}
