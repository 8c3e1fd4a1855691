/*
 * Carries one follow relation between two users, plus the followed user's counts, group and medals
 * as received, with no logic: setters store values and getters return them unchanged. uid and
 * followuid are ints that default to 0. Every other field is a String that defaults to null, so a
 * record filled with only name answers null from all other string getters.
 */
package com.dordaren.b2b.vo;

/**
 * One followed user with the counts of that user as text; medal lists fill only name.
 */
public class Guanzhuinfo {

	private int uid;
	private String username;
	private int followuid;
	private String fusername;
	private String bkname;
	private String status;
	private String mutual;
	private String dateline;
	/**
	 * The counts ffollowing, ffollower and fthread are text, so numeric use needs a parse and a
	 * null check first.
	 */
	private String ffollowing;
	private String ffollower;
	private String fthread;
	private String fgroupid;
	private String fgrouptitle;
	private String fmedals;
	/**
	 * isfriend is a String, not a boolean, so callers compare its text instead of testing it
	 * directly. An unset value is null.
	 */
	private String isfriend;
	private String name;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getFollowuid() {
		return followuid;
	}

	public void setFollowuid(int followuid) {
		this.followuid = followuid;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}

	public void setBkname(String bkname) {
		this.bkname = bkname;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMutual(String mutual) {
		this.mutual = mutual;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFfollowing() {
		return ffollowing;
	}

	public void setFfollowing(String ffollowing) {
		this.ffollowing = ffollowing;
	}

	public String getFfollower() {
		return ffollower;
	}

	public void setFfollower(String ffollower) {
		this.ffollower = ffollower;
	}

	public String getFthread() {
		return fthread;
	}

	public void setFthread(String fthread) {
		this.fthread = fthread;
	}

	public void setFgroupid(String fgroupid) {
		this.fgroupid = fgroupid;
	}

	public String getFgrouptitle() {
		return fgrouptitle;
	}

	public void setFgrouptitle(String fgrouptitle) {
		this.fgrouptitle = fgrouptitle;
	}

	public String getFmedals() {
		return fmedals;
	}

	public void setFmedals(String fmedals) {
		this.fmedals = fmedals;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
