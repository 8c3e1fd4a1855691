/*
 * Plain holder for one city choice with setters for all four fields; only title and name have
 * getters, and cid, an int, reads 0 until set.
 */
package com.dordaren.b2b.vo;

/**
 * One city to choose from; displayorder stays text.
 */
public class CityInfo {

	private int cid;
	private String title;
	private String displayorder;
	private String name;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
