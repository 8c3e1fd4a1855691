package com.dordaren.b2b.vo;

/**
 * One notice of the member: who caused it, its note text and the kind of item it came from.
 */
public class MsgInfo {

	private int id;
	private int uid;
	private String author;
	private int authorid;
	private String dateline;
	private String note;
	private String from_idtype;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFrom_idtype() {
		return from_idtype;
	}

	public void setFrom_idtype(String from_idtype) {
		this.from_idtype = from_idtype;
	}

}
