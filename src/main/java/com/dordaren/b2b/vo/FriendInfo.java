/*
 * Plain holder for one user record, with a getter and setter for each of its eight fields.
 * comments and images are kept as unparsed JSON text, so each reader must parse them and handle
 * null itself; blogid and uid are ints that read 0 until set.
 */
package com.dordaren.b2b.vo;

/**
 * One record (blog) of a user; comments and images are JSON text.
 */
public class FriendInfo {

	private String comments;
	private String dateline;
	private String images;
	private String message;
	private String subject;
	private String username;
	private int blogid;
	private int uid;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getBlogid() {
		return blogid;
	}

	public void setBlogid(int blogid) {
		this.blogid = blogid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
