/*
 * Plain holder for one row of the doctor list, with a getter and setter for each of its seven
 * fields. uid is an int and reads 0 when never set; fee and rate are kept as text, so any sum or
 * ordering on them must parse first.
 */
package com.dordaren.b2b.vo;

/**
 * One doctor of the list; uid holds the aid key, the rest stays text.
 */
public class DoctorListInfo {

	private int uid;
	private String title;
	private String pic;
	private String hospital;
	private String department;
	/**
	 * Text, so "100" sorts before "20" as a string; parse to a number before ranking doctors by
	 * fee.
	 */
	private String fee;
	private String rate;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

}
