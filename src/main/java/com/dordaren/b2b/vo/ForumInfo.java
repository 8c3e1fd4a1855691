/*
 * Plain holder for one forum board, with a getter and setter for each of its eight fields. fid,
 * threads, posts and todayposts are ints that read 0 until set; name, description, icon and
 * lastpost are text and read null until set.
 */
package com.dordaren.b2b.vo;

/**
 * One forum board; lastpost stays text.
 */
public class ForumInfo {

	private int fid;
	private String name;
	private int threads;
	private int posts;
	/**
	 * Set apart from posts; nothing here keeps todayposts at or below posts.
	 */
	private int todayposts;
	private String description;
	private String icon;
	private String lastpost;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getThreads() {
		return threads;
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

	public int getTodayposts() {
		return todayposts;
	}

	public void setTodayposts(int todayposts) {
		this.todayposts = todayposts;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

}
