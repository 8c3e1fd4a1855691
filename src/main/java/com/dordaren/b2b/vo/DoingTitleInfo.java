/*
 * Plain holder for one applicant row: uid, username and verified can be read back, while applyid,
 * tid, message and dateline are set but have no getter. verified stays a String, so callers
 * compare it as text.
 */
package com.dordaren.b2b.vo;

/**
 * One applicant of an event or exchange; applyid, tid and uid are numeric.
 */
public class DoingTitleInfo {

	private int applyid;
	private int tid;
	private int uid;
	private String username;
	private String message;
	private String verified;
	private String dateline;

	public void setApplyid(int applyid) {
		this.applyid = applyid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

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

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

}
