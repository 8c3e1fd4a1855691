/*
 * Plain holder for one thread of the find list, with a getter and setter for each of its twelve
 * fields. tid, fid, typeid, authorid, dateline and replies are ints that read 0 until set.
 * lastpost stays text even though dateline is numeric, so the two times need different handling.
 */
package com.dordaren.b2b.vo;

/**
 * One thread of the find list; dateline is numeric here, unlike most other holders.
 */
public class FindInfo {

	private int tid;
	private int fid;
	private int typeid;
	private String author;
	private int authorid;
	private String subject;
	/**
	 * Stored as an int, so the value set must fit in 32 bits; 2147483647 is the largest it can
	 * hold, and a larger long would need a narrowing cast that wraps.
	 */
	private int dateline;
	private String lastpost;
	private String lastposter;
	/**
	 * Reply count as an int; a 0 here cannot tell a thread with no replies from one whose count
	 * was never set.
	 */
	private int replies;
	private String brief;
	private String avatar;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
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

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getDateline() {
		return dateline;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
	}

	public String getLastposter() {
		return lastposter;
	}

	public void setLastposter(String lastposter) {
		this.lastposter = lastposter;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
