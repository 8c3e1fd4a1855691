package com.dordaren.b2b.vo;

/**
 * One hospital or department choice: its name and numeric hid.
 */
public class Dovtortitleinfo {

	private String name;
	private int hid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHid() {
		return hid;
	}

	public void setHid(int hid) {
		this.hid = hid;
	}

}
