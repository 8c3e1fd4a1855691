package com.dordaren.b2b.vo;

/**
 * One baby listed in a baby diary; the birthday is kept as year, month and day strings.
 */
public class Mybabydiaryinfo {

	private String gender;
	private String bobyname;
	private String year;
	private String month;
	private String day;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBobyname() {
		return bobyname;
	}

	public void setBobyname(String bobyname) {
		this.bobyname = bobyname;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

}
