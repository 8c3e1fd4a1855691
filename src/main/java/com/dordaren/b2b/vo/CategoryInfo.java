package com.dordaren.b2b.vo;

/**
 * One forum category; forums holds the ids of its boards as text.
 */
public class CategoryInfo {

	private int fid;
	private String name;
	private String forums;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getForums() {
		return forums;
	}

	public void setForums(String forums) {
		this.forums = forums;
	}

}
