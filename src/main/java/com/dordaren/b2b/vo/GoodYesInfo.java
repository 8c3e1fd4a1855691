/*
 * Plain holder for one exchanged good: tid, name, both prices, the two times and cover can be read
 * back, while uid, number, status and att only have setters. tid, uid and number are ints that
 * read 0 until set.
 */
package com.dordaren.b2b.vo;

/**
 * One exchanged good; the prices stay text here, unlike GoodsInfo.
 */
public class GoodYesInfo {

	private int tid;
	private int uid;
	private int number;
	private String status;
	private String name;
	/**
	 * real_price and ext_price are text, so a price written as "10.5" passes through as written
	 * and must be parsed before any sum or comparison.
	 */
	private String real_price;
	private String ext_price;
	private String starttimefrom;
	private String starttimeto;
	private String att;
	private String cover;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public String getExt_price() {
		return ext_price;
	}

	public void setExt_price(String ext_price) {
		this.ext_price = ext_price;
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

	public void setAtt(String att) {
		this.att = att;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

}
