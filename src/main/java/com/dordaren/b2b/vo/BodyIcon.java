package com.dordaren.b2b.vo;

/**
 * One picture of a baby diary entry: small and big picture urls plus the picture type.
 */
public class BodyIcon {

	private String big_pic;
	private String type;
	private String small_pic;

	public String getBig_pic() {
		return big_pic;
	}

	public void setBig_pic(String big_pic) {
		this.big_pic = big_pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSmall_pic() {
		return small_pic;
	}

	public void setSmall_pic(String small_pic) {
		this.small_pic = small_pic;
	}

}
