/*
 * Holds one listed thread's ids, texts and counts exactly as set, with no checks or conversion.
 * uid, id, authorid and fid are ints that default to 0; the rest are strings that default to null.
 */
package com.dordaren.b2b.vo;

/**
 * One favourite thread with its counts and thumbnail; views and replies stay strings.
 */
public class PlateListinfo {

	private int uid;
	private int id;
	private int authorid;
	/**
	 * favid is a String here, while MyFavoriteInfo keeps favid as an int, so moving values between
	 * the two classes needs a conversion.
	 */
	private String favid;
	private String idtype;
	/**
	 * spaceuid is a String although uid is an int, so comparing the two needs a conversion.
	 */
	private String spaceuid;
	private String title;
	private String description;
	private String dateline;
	private String icon;
	private String url;
	private String author;
	/**
	 * views and replies are strings, so sorting them as text puts "100" before "20"; parse them
	 * first to get numeric order.
	 */
	private String views;
	private String replies;
	private int fid;
	private String fidname;
	private String thumbnail;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public void setFavid(String favid) {
		this.favid = favid;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public void setSpaceuid(String spaceuid) {
		this.spaceuid = spaceuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setFidname(String fidname) {
		this.fidname = fidname;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

}
