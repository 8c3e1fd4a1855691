package com.dordaren.b2b.vo;

/**
 * One extra option of a group buy; values is text, possibly a JSON array.
 */
public class ExtrasInfo {

	private String name;
	private String type;
	private String values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

}
