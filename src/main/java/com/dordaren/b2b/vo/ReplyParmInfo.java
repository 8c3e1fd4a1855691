package com.dordaren.b2b.vo;

/**
 * The saved target of a reply being written: thread, forum and post, the kind of reply (typeTag)
 * and a name.
 */
public class ReplyParmInfo {

	private int tid;
	private int fid;
	private int pid;
	private int typeTag;
	private String name;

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

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(int typeTag) {
		this.typeTag = typeTag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
