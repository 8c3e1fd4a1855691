package com.dordaren.b2b.vo;

/**
 * One short comment under a reply: author, text and date, plus the reply and thread it belongs to.
 */
public class PlateCommentInfo {

	private String author;
	private String comment;
	private String dateline;
	private int pid;
	private int tid;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

}
