/*
 * Holds one followed forum as given to its setters: the three ids and the thread and post counts
 * are ints, while idtype, title, icon, last post and description stay strings. No logic ties the
 * fields together.
 */
package com.dordaren.b2b.vo;

/**
 * One forum the member follows: its id, title, icon, last post and counts.
 */
public class SubPlateInfo {

	/**
	 * uid, favid and id are three separate ints, each reading 0 until set; nothing here checks
	 * that they agree.
	 */
	private int uid;
	private int favid;
	private int id;
	private String idtype;
	private String title;
	private String icon;
	/**
	 * lastpost is kept as text, not parsed into a time.
	 */
	private String lastpost;
	/**
	 * threads and posts start at 0 and change only through their setters.
	 */
	private int threads;
	private int posts;
	private String description;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFavid() {
		return favid;
	}

	public void setFavid(int favid) {
		this.favid = favid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getPosts() {
		return posts;
	}

	public void setPosts(int posts) {
		this.posts = posts;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
