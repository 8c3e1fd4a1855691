package com.dordaren.b2b.vo;

/**
 * The forum a new thread goes to, as saved in the database; required is "1" when a thread type
 * must be chosen.
 */
public class PlateParmInfo {

	private int fid;
	private String name;
	private String required;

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

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

}
