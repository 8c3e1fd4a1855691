package com.dordaren.b2b.vo;

/**
 * One medal of a forum member; image and description are kept as the server sends them.
 */
public class MedalsInfo {

	private String description;
	private String image;
	private String medalid;
	private String name;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMedalid(String medalid) {
		this.medalid = medalid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
