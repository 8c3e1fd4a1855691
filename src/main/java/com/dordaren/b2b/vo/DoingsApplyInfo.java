/*
 * Plain holder for one event applicant: uid, username and dateline have getters, while message has
 * only a setter. uid reads 0 until set; the Strings read null.
 */
package com.dordaren.b2b.vo;

/**
 * One applicant of an event, with the message sent along.
 */
public class DoingsApplyInfo {

	private int uid;
	private String username;
	private String dateline;
	private String message;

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

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
