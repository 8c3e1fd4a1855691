package com.dordaren.b2b.vo;

/**
 * One member of a group; tid holds the uid key and authorid the displayorder key.
 */
public class GroupDetailsInfo {

	private int tid;
	private int authorid;
	private String author;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}
