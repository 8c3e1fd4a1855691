/*
 * Stores one applied event's record as given: setters keep values unchanged and getters return
 * them. Unset ints read 0 and unset strings read null.
 */
package com.dordaren.b2b.vo;

/**
 * One event the member applied for: the application id, the thread and whether it was verified.
 */
public class MyDoingsInfo {

	private String dateline;
	/**
	 * activity and post are plain strings, and any structured content inside them is left for the
	 * caller to parse.
	 */
	private String activity;
	private String post;
	private String username;
	private int applyid;
	private int tid;
	private int uid;
	/**
	 * verified is text rather than a boolean, so its state is checked by comparing strings, and an
	 * unset value is null, not false.
	 */
	private String verified;

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getApplyid() {
		return applyid;
	}

	public void setApplyid(int applyid) {
		this.applyid = applyid;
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

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

}
