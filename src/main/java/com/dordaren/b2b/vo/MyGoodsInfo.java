/*
 * Carries one goods application with no logic: each setter stores its argument and each getter
 * returns it unchanged. Ints default to 0 and strings to null.
 */
package com.dordaren.b2b.vo;

/**
 * One goods exchange the member applied for; cur_price stays the text the server sends.
 */
public class MyGoodsInfo {

	private int tid;
	/**
	 * applyid and tid are separate ids and neither is checked, so a record built without them
	 * reports 0 for both.
	 */
	private int applyid;
	/**
	 * cur_price is not parsed here, so any arithmetic on it must convert the text and cope with
	 * null.
	 */
	private String cur_price;
	private String dateline;
	private String goods;
	private String post;
	private int uid;
	private String username;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getApplyid() {
		return applyid;
	}

	public void setApplyid(int applyid) {
		this.applyid = applyid;
	}

	public String getCur_price() {
		return cur_price;
	}

	public void setCur_price(String cur_price) {
		this.cur_price = cur_price;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
