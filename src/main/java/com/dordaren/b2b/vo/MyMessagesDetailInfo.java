/*
 * Holds one private message's text and ids, and serves as the base of MyMessagesInfo, which adds
 * conversation fields; changing these members therefore also changes that subclass. Setters store
 * values unchanged, unset ints read 0, and unset strings read null.
 */
package com.dordaren.b2b.vo;

/**
 * One private message inside a conversation, with sender and receiver ids.
 */
public class MyMessagesDetailInfo {

	private String dateline;
	private String message;
	private String msgfrom;
	private String subject;
	/**
	 * msgfromid and msgtoid are ints, so comparing them with a user id needs no parsing, unlike
	 * msgfrom, which holds the sender as text.
	 */
	private int msgfromid;
	private int msgtoid;
	private int pmid;

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMsgfrom() {
		return msgfrom;
	}

	public void setMsgfrom(String msgfrom) {
		this.msgfrom = msgfrom;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getMsgfromid() {
		return msgfromid;
	}

	public void setMsgfromid(int msgfromid) {
		this.msgfromid = msgfromid;
	}

	public int getMsgtoid() {
		return msgtoid;
	}

	public void setMsgtoid(int msgtoid) {
		this.msgtoid = msgtoid;
	}

	public int getPmid() {
		return pmid;
	}

	public void setPmid(int pmid) {
		this.pmid = pmid;
	}

}
