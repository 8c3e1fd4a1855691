/*
 * Plain holder for one comment on a doctor: uid, username, message, dateline and comment can be
 * read back, while content has only a setter. Unset String fields stay null and uid stays 0, so
 * callers showing these values should expect null.
 */
package com.dordaren.b2b.vo;

/**
 * One comment on a doctor; only uid is numeric.
 */
public class DoctorCommentInfo {

	private int uid;
	private String username;
	private String message;
	private String dateline;
	private String content;
	private String comment;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
