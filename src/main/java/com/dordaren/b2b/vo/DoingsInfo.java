/*
 * Plain holder for one event listing, with getters and setters for every field except join, which
 * has only a setter. aid, tid and uid are ints that read 0 until set; the rest are kept as text,
 * so callers parse starttimefrom, starttimeto and applynum themselves before comparing or
 * counting.
 */
package com.dordaren.b2b.vo;

/**
 * One event; classtype holds the class key, and conver is the cover picture.
 */
public class DoingsInfo {

	/**
	 * Start of the event's time range, paired with starttimeto; both are text, so nothing here
	 * checks that the start comes before the end.
	 */
	private String starttimefrom;
	private String starttimeto;
	private String place;
	private String message;
	private String conver;
	private String subject;
	/**
	 * A count held as text: "12" compares below "9" as a string, so parse it to an int before any
	 * ordering or arithmetic.
	 */
	private String applynum;
	private String classtype;
	private int aid;
	private int tid;
	private int uid;
	private String join;

	public String getStarttimefrom() {
		return starttimefrom;
	}

	public void setStarttimefrom(String starttimefrom) {
		this.starttimefrom = starttimefrom;
	}

	public String getStarttimeto() {
		return starttimeto;
	}

	public void setStarttimeto(String starttimeto) {
		this.starttimeto = starttimeto;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getConver() {
		return conver;
	}

	public void setConver(String conver) {
		this.conver = conver;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getApplynum() {
		return applynum;
	}

	public void setApplynum(String applynum) {
		this.applynum = applynum;
	}

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setJoin(String join) {
		this.join = join;
	}

}
