/*
 * Plain holder for one canteen shop: sid and tid are ints that read 0 until set, while the other
 * fields read null. Only title and shoptype can be read back; CanteenAdapter compares shoptype
 * with each type name to group shops and shows title in each row.
 */
package com.dordaren.b2b.vo;

/**
 * One shop of the canteen list; sid and tid are numeric, the times stay text.
 */
public class CanteenInfo {

	private int sid;
	private int tid;
	private String title;
	private String pic;
	private String city;
	private String citytitle;
	/**
	 * Matched with equals against the adapter's type names, so case and spacing must agree exactly
	 * or the shop appears in no group.
	 */
	private String shoptype;
	private String dateline;
	private String endtime;

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCitytitle(String citytitle) {
		this.citytitle = citytitle;
	}

	public String getShoptype() {
		return shoptype;
	}

	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
