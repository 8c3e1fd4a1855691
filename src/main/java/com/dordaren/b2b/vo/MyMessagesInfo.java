package com.dordaren.b2b.vo;

/**
 * One conversation in the member's private message list, with its last message.
 */
public class MyMessagesInfo extends MyMessagesDetailInfo {

	private String tousername;
	private int plid;
	private String members;

	public String getTousername() {
		return tousername;
	}

	public void setTousername(String tousername) {
		this.tousername = tousername;
	}

	public int getPlid() {
		return plid;
	}

	public void setPlid(int plid) {
		this.plid = plid;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}
}
