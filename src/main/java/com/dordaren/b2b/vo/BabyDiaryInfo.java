/*
 * Plain holder for one baby diary entry: every field has a setter, but only content, dateline,
 * attachment and bbdt have getters. uid is the one int and reads 0 until set; all other fields
 * read null until set, so readers of the four getters should expect null.
 */
package com.dordaren.b2b.vo;

/**
 * One baby diary entry. attachment and bbdt are JSON text that the adapter parses again.
 */
public class BabyDiaryInfo {

	private int uid;
	private String username;
	private String content;
	private String dateline;
	/**
	 * Kept as unparsed text; each read hands back the same string, so every parse repeats the
	 * work.
	 */
	private String attachment;
	private String dianping;
	private String izan;
	private String bbdt;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setDianping(String dianping) {
		this.dianping = dianping;
	}

	public void setIzan(String izan) {
		this.izan = izan;
	}

	public String getBbdt() {
		return bbdt;
	}

	public void setBbdt(String bbdt) {
		this.bbdt = bbdt;
	}

}
