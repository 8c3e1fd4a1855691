package com.dordaren.b2b.vo;

/**
 * The signed-in member as B2BApp keeps it in the "login_user" preference, written and read back
 * by Jackson; so it keeps the no-arg constructor and a getter/setter pair for every property.
 */
public class LoginUser {

	private String member_username;
	private String password;
	private String auth;
	private String groupid;
	private int member_uid;
	private String formhash;

	public String getMember_username() {
		return member_username;
	}

	public void setMember_username(String member_username) {
		this.member_username = member_username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getMember_uid() {
		return member_uid;
	}

	public void setMember_uid(int member_uid) {
		this.member_uid = member_uid;
	}

	public String getFormhash() {
		return formhash;
	}

	public void setFormhash(String formhash) {
		this.formhash = formhash;
	}

}
