/*
 * Mutable bean for one baby entry: int cid and sid, the baby's name, gender and birthday, a
 * dateline, a separate bobyid and bobyname pair, and a selection flag. Dates stay as unparsed
 * strings, and no setter validates its input.
 */
package com.dordaren.b2b.vo;

public class ApplybabyInfo {

	private int cid;
	private int sid;
	private String bbgender;
	private String bbname;
	private String bbbirthday;
	private String dateline;
	private int bobyid;
	private String bobyname;
	/**
	 * Starts false and changes only through setSelect; isSelect and setSelect follow the bean
	 * pattern for a boolean property named select.
	 */
	private boolean isSelect = false;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getBbgender() {
		return bbgender;
	}

	public void setBbgender(String bbgender) {
		this.bbgender = bbgender;
	}

	public String getBbname() {
		return bbname;
	}

	public void setBbname(String bbname) {
		this.bbname = bbname;
	}

	public String getBbbirthday() {
		return bbbirthday;
	}

	public void setBbbirthday(String bbbirthday) {
		this.bbbirthday = bbbirthday;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getBobyid() {
		return bobyid;
	}

	public void setBobyid(int bobyid) {
		this.bobyid = bobyid;
	}

	public String getBobyname() {
		return bobyname;
	}

	public void setBobyname(String bobyname) {
		this.bobyname = bobyname;
	}

}
