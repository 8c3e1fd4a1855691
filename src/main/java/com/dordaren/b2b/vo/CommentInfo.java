package com.dordaren.b2b.vo;

/**
 * One reply under a friend's record: author and message.
 */
public class CommentInfo {

	private String author;
	private String message;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
