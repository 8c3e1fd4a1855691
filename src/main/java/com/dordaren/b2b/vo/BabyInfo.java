/*
 * Plain mutable bean for a baby: an int id that stays 0 until set, plus name, sex and birthday
 * held as unparsed strings that stay null until set.
 */
package com.dordaren.b2b.vo;

public class BabyInfo {

	private int bobyid;
	private String bobyname;
	private String bobysex;
	private String birthday;

	public int getBobyid() {
		return bobyid;
	}

	public void setBobyid(int bobyid) {
		this.bobyid = bobyid;
	}

	public String getBobyname() {
		return bobyname;
	}

	public void setBobyname(String bobyname) {
		this.bobyname = bobyname;
	}

	public String getBobysex() {
		return bobysex;
	}

	public void setBobysex(String bobysex) {
		this.bobysex = bobysex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

}
