package com.dordaren.b2b.vo;

/**
 * One name from the nearby-users list.
 */
public class Nearname {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
