/*
 * Holds one thread's values for display and has no logic of its own. Each setter stores its
 * argument unchanged and each getter returns the stored value, with no checks for null, range or
 * format. Fields that are never set keep Java defaults, so ints read as 0 and most strings as
 * null. displayorder and lastpost are the exceptions: they start as "0" and "", so readers of
 * those two see text rather than null until a setter stores something else.
 */
package com.dordaren.b2b.vo;

/**
 * One thread of a board; views and displayorder stay text. A thread read back from SQLite has no
 * displayorder or lastpost column, so those start as a plain thread's "0" and "".
 */
public class GroupInfo {

	private String author;
	private String thumbnail;
	private String dateline;
	private String subject;
	/**
	 * views is kept as text, unlike replies, so any count arithmetic or numeric sorting on views
	 * must parse it first and cope with a null or non-numeric value.
	 */
	private String views;
	private int authorid;
	private int replies;
	private int tid;
	private int attachment;
	private int digest;
	/**
	 * displayorder is compared as a string, so a value such as "0" must match exactly. Calling the
	 * setter with null replaces the default.
	 */
	private String displayorder = "0";
	private String zuixin;
	private String lastpost = "";
	private int heats;
	private int typeid;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setAttachment(int attachment) {
		this.attachment = attachment;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public String getZuixin() {
		return zuixin;
	}

	public void setZuixin(String zuixin) {
		this.zuixin = zuixin;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public int getHeats() {
		return heats;
	}

	public void setHeats(int heats) {
		this.heats = heats;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

}
