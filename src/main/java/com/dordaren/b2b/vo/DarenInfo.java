package com.dordaren.b2b.vo;

/**
 * One group of experts (daren); member is the JSON text of its users.
 */
public class DarenInfo {

	private String name;
	private int medalid;
	private String member;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMedalid() {
		return medalid;
	}

	public void setMedalid(int medalid) {
		this.medalid = medalid;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

}
