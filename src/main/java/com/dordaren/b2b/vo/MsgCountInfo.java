package com.dordaren.b2b.vo;

/**
 * Unread counts shown on the tab bar: all notices, post replies and comments.
 */
public class MsgCountInfo {

	private int all;
	private int post;
	private int comment;

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getPost() {
		return post;
	}

	public void setPost(int post) {
		this.post = post;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

}
