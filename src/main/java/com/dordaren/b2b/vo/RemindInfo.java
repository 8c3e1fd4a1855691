/*
 * Plain holder for one reminder: each setter stores its value unchanged and each getter returns
 * it, with no checks or shared state, so an unset int reads 0 and an unset string reads null.
 */
package com.dordaren.b2b.vo;

/**
 * One reminder of the member; news is the server's "new" flag, and notevar holds raw JSON.
 */
public class RemindInfo {

	private String author;
	private int authorid;
	/**
	 * The time is kept as the string it was given; nothing here parses or checks its format.
	 */
	private String dateline;
	private int from_id;
	private int from_num;
	private int id;
	/**
	 * Stored as an int, not a boolean; it reads 0 until setNews is called.
	 */
	private int news;
	private String note;
	/**
	 * getNotevar returns the stored text exactly as set, so any parsing of the JSON is left to the
	 * code that reads it.
	 */
	private String notevar;
	private String type;
	private int uid;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setFrom_id(int from_id) {
		this.from_id = from_id;
	}

	public void setFrom_num(int from_num) {
		this.from_num = from_num;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNotevar() {
		return notevar;
	}

	public void setNotevar(String notevar) {
		this.notevar = notevar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
