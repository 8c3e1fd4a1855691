/*
 * Plain holder for one good of the exchange list: every field has a setter, and all but uid and
 * aid have getters. tid, uid, aid, real_price and top_price are ints that read 0 until set; the
 * times, status and join stay text.
 */
package com.dordaren.b2b.vo;

/**
 * One good of the exchange list; the prices are ints and top_price holds the ext_price
 * key.
 */
public class GoodsInfo {

	private int tid;
	private int uid;
	private int aid;
	private String cover;
	private String name;
	/**
	 * A whole int, so a price with a fraction such as 9.5 cannot be held; the code that sets it
	 * decides how it is rounded.
	 */
	private int real_price;
	private String starttimefrom;
	private String starttimeto;
	/**
	 * The int form of what GoodYesInfo keeps as the text ext_price, so moving a value between the
	 * two needs parsing or formatting.
	 */
	private int top_price;
	private String status;
	private String join;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getReal_price() {
		return real_price;
	}

	public void setReal_price(int real_price) {
		this.real_price = real_price;
	}

	public String getStarttimefrom() {
		return starttimefrom;
	}

	public void setStarttimefrom(String starttimefrom) {
		this.starttimefrom = starttimefrom;
	}

	public String getStarttimeto() {
		return starttimeto;
	}

	public void setStarttimeto(String starttimeto) {
		this.starttimeto = starttimeto;
	}

	public int getTop_price() {
		return top_price;
	}

	public void setTop_price(int top_price) {
		this.top_price = top_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJoin() {
		return join;
	}

	public void setJoin(String join) {
		this.join = join;
	}

}
