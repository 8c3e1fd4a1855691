/*
 * Bean for one thread row in a listing: tid, replies, digest and heats are ints, while post,
 * views, zuixin, thumbnail, dateline and displayorder are strings.
 */
package com.dordaren.b2b.vo;

public class PlatesInfo {

	private int tid;
	private String post;
	/**
	 * views is text while replies is an int, so adding or comparing the two needs views parsed
	 * first; as strings, "100" sorts before "99".
	 */
	private String views;
	private int replies;
	private int digest;
	private String zuixin; // 最新跟贴作者
	private int heats; // 版块攻略 热度
	private String thumbnail;
	private String dateline;
	/**
	 * displayorder is also text, so ordering by it is lexical unless it is parsed.
	 */
	private String displayorder;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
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

	public int getHeats() {
		return heats;
	}

	public void setHeats(int heats) {
		this.heats = heats;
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

	public String getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

}
