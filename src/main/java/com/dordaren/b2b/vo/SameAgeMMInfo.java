package com.dordaren.b2b.vo;

/**
 * One mother whose baby has the same age: her uid, name and group.
 */
public class SameAgeMMInfo {

	private int uid;
	private String username;
	private int groupid;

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

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

}
