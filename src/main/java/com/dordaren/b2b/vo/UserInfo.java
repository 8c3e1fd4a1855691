/*
 * Serializable profile bean for a user: uid, username, group title and friend flag, plus an
 * f-prefixed set holding a global title and counts. afinal's @Transient leaves serialVersionUID
 * out of its SQLite column mapping, and being static, that field isn't written by Java
 * serialization either.
 */
package com.dordaren.b2b.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Transient;

public class UserInfo implements Serializable {

	/**
	 * 用户userinfo
	 */
	@Transient
	private static final long serialVersionUID = 1L;

	private int uid;

	private String username;

	private String grouptitle;

	/**
	 * Friend status is text rather than a boolean, so callers compare its string value.
	 */
	private String isfriend;

	private String fgrouptitle; // 全局用户组头衔

	/**
	 * The three int counts read 0 until set, so a zero count and a missing one look alike.
	 */
	private int fthread; // 发表主题总数

	private int ffollower; // 粉丝数

	private int ffollowing; // 偶像数

	private String fmedals; // 勋章数

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getFgrouptitle() {
		return fgrouptitle;
	}

	public void setFgrouptitle(String fgrouptitle) {
		this.fgrouptitle = fgrouptitle;
	}

	public int getFthread() {
		return fthread;
	}

	public void setFthread(int fthread) {
		this.fthread = fthread;
	}

	public int getFfollower() {
		return ffollower;
	}

	public void setFfollower(int ffollower) {
		this.ffollower = ffollower;
	}

	public int getFfollowing() {
		return ffollowing;
	}

	public void setFfollowing(int ffollowing) {
		this.ffollowing = ffollowing;
	}

	public String getFmedals() {
		return fmedals;
	}

	public void setFmedals(String fmedals) {
		this.fmedals = fmedals;
	}

}
