/*
 * Carries eight string parameters for a reply: handlekey, usesig, three notice fields,
 * noticeauthormsg, reppid and reppost. Every field starts null, and each setter stores whatever it
 * is given without checks.
 */
package com.dordaren.b2b.vo;

public class PlateReplyParmInfo {
	
	private String handlekey;
	
	private String usesig;
	
	private String noticeauthor;
	
	private String noticetrimstr2;
	
	private String noticetrimstrtmp;

	private String noticeauthormsg;
	
	/**
	 * reppid is held as a String, so a numeric id must be parsed before any arithmetic or numeric
	 * comparison.
	 */
	private String reppid;

	private String reppost;

	public String getHandlekey() {
		return handlekey;
	}

	public void setHandlekey(String handlekey) {
		this.handlekey = handlekey;
	}

	public String getUsesig() {
		return usesig;
	}

	public void setUsesig(String usesig) {
		this.usesig = usesig;
	}

	public String getNoticeauthor() {
		return noticeauthor;
	}

	public void setNoticeauthor(String noticeauthor) {
		this.noticeauthor = noticeauthor;
	}

	public String getNoticetrimstr2() {
		return noticetrimstr2;
	}

	public void setNoticetrimstr2(String noticetrimstr2) {
		this.noticetrimstr2 = noticetrimstr2;
	}

	public String getNoticeauthormsg() {
		return noticeauthormsg;
	}

	public void setNoticeauthormsg(String noticeauthormsg) {
		this.noticeauthormsg = noticeauthormsg;
	}

	public String getReppid() {
		return reppid;
	}

	public void setReppid(String reppid) {
		this.reppid = reppid;
	}

	public String getReppost() {
		return reppost;
	}

	public void setReppost(String reppost) {
		this.reppost = reppost;
	}

	/**
	 * These accessors sit after the rest but belong to the field declared next to noticetrimstr2.
	 */
	public String getNoticetrimstrtmp() {
		return noticetrimstrtmp;
	}

	public void setNoticetrimstrtmp(String noticetrimstrtmp) {
		this.noticetrimstrtmp = noticetrimstrtmp;
	}
	
}
