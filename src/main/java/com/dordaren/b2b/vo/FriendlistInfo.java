/*
 * Plain holder for one item of the friends' feed, with a getter and setter for each of its eight
 * fields. type is text, so callers branch on it by string comparison; uid and typeid read 0 and
 * the rest null until set.
 */
package com.dordaren.b2b.vo;

/**
 * One item of the friends' feed; pics is set only for baobao items.
 */
public class FriendlistInfo {

	private int uid;
	private int typeid;
	private String username;
	private String type;
	private String dateline;
	private String title;
	private String pic;
	/**
	 * Stays null unless setPics is called, so readers handling other item types must check for
	 * null before using it.
	 */
	private String pics;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

}
