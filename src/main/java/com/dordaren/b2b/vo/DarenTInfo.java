package com.dordaren.b2b.vo;

/**
 * One expert user; uid and medalid are text here, and tag names the group it came from.
 */
public class DarenTInfo {

	private String uid;
	private String medalid;
	private String username;
	private String followed;
	private String tag;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMedalid() {
		return medalid;
	}

	public void setMedalid(String medalid) {
		this.medalid = medalid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
