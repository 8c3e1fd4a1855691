/*
 * Plain holder for one friend, with a getter and setter for its two fields; uid reads 0 and
 * username null until set.
 */
package com.dordaren.b2b.vo;

/**
 * One friend: uid and user name.
 */
public class FriendsInfo {

	private int uid;
	private String username;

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

}
