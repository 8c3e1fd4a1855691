/*
 * Holds one recommended thread as set, with no conversion or checks. Getters return the stored
 * values, unset ints read 0, and unset strings read null.
 */
package com.dordaren.b2b.vo;

/**
 * One recommended thread with its counts; views and replies stay strings, while digest and
 * heats are ints.
 */
public class ProposeThemeInfo {

	private int tid;
	private String title;
	private String dateline;
	private String author;
	/**
	 * views stays text, so any numeric display or ranking needs a parse that copes with null or
	 * non-digit values.
	 */
	private String views;
	/**
	 * GroupInfo keeps replies as an int, while here it is a String, so copying values between the
	 * two classes needs a conversion.
	 */
	private String replies;
	private int authorid;
	private int digest;
	private String zuixin;
	private String thumbnail;
	/**
	 * heats is an int that defaults to 0, so an item never given heats ranks as zero when sorted
	 * by it.
	 */
	private int heats;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public String getZuixin() {
		return zuixin;
	}

	public void setZuixin(String zuixin) {
		this.zuixin = zuixin;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getHeats() {
		return heats;
	}

	public void setHeats(int heats) {
		this.heats = heats;
	}

}
