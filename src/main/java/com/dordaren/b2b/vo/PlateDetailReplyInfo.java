/*
 * Carries one post of a thread, with its author, body and attached data, and has no logic: setters
 * store values and getters return them unchanged. Ints such as tid, authorid, first and pid
 * default to 0 when unset, and strings default to null. Code that parses message, comments,
 * viewrating or medals must therefore handle null before parsing.
 */
package com.dordaren.b2b.vo;

/**
 * One post of a thread; message, comments, viewrating and medals hold raw JSON that the adapters
 * parse again.
 */
public class PlateDetailReplyInfo {

	private int tid;
	private String author;
	private int authorid;
	private String dateline;
	/**
	 * first is an int flag rather than a boolean, so a reader tests its value. An unset record
	 * reads 0.
	 */
	private int first;
	private String message;
	private int pid;
	private String username;
	private String comments;
	private String viewrating;
	private String medals;
	private String grouptitle;
	/**
	 * position is text, so ordering posts by it needs a numeric parse; compared as strings, "10"
	 * sorts before "9".
	 */
	private String position;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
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

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getViewrating() {
		return viewrating;
	}

	public void setViewrating(String viewrating) {
		this.viewrating = viewrating;
	}

	public String getMedals() {
		return medals;
	}

	public void setMedals(String medals) {
		this.medals = medals;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
