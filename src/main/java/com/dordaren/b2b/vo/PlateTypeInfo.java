package com.dordaren.b2b.vo;

/**
 * One forum or thread type: a numeric id and its name.
 */
public class PlateTypeInfo {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
