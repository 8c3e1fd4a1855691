package com.dordaren.b2b.vo;

/**
 * One credit record of the member: when, what for, and the credit change as text.
 */
public class MyGodsInfo {

	private int uid;
	private String dateline;
	private String title;
	private String credit;

	public void setUid(int uid) {
		this.uid = uid;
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

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

}
