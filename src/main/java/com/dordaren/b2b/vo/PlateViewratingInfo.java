/*
 * Holds one rating, with setters for every field but a getter only for username, so the rater's
 * name is the only value that can be read back through this class.
 */
package com.dordaren.b2b.vo;

/**
 * One rating given to a post: who rated it, the score and the reason.
 */
public class PlateViewratingInfo {

	private int pid;
	private int uid;
	private String dateline;
	private String extcredits;
	private String reason;
	/**
	 * score is an int that defaults to 0, so a record that was never given a score looks like a
	 * zero rating.
	 */
	private int score;
	private String username;

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setExtcredits(String extcredits) {
		this.extcredits = extcredits;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
