/*
 * Serializable bean for an activity proposal: int tid and applynumber, and strings for the start
 * time, place, glass, pic, title and friends.
 */
package com.dordaren.b2b.vo;

import java.io.Serializable;

public class ProposeActivityInfo implements Serializable{
	/**
	 * 发起活动 info
	 */
	private static final long serialVersionUID = 1L;
	
	private int tid;
	/**
	 * applynumber is 0 until set, and the start time stays an unparsed string.
	 */
	private int applynumber;
	private String starttimefrom;
	private String place;
	private String glass;
	private String pic;
	private String title;
	/**
	 * friends is a single String, so callers must pack several friends into this one value and
	 * split them out again.
	 */
	private String friends;
	
	
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getApplynumber() {
		return applynumber;
	}
	public void setApplynumber(int applynumber) {
		this.applynumber = applynumber;
	}
	public String getStarttimefrom() {
		return starttimefrom;
	}
	public void setStarttimefrom(String starttimefrom) {
		this.starttimefrom = starttimefrom;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getGlass() {
		return glass;
	}
	public void setGlass(String glass) {
		this.glass = glass;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFriends() {
		return friends;
	}
	public void setFriends(String friends) {
		this.friends = friends;
	}
	
	

}
