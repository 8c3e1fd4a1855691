package com.dordaren.b2b.vo;

/**
 * The QQ sign-in tokens kept in the database: access token, openid, pay token and pfkey.
 */
public class QQLoginInfo {

	private String access_token;
	private String openid;
	private String pay_token;
	private String pfkey;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getPay_token() {
		return pay_token;
	}

	public void setPay_token(String pay_token) {
		this.pay_token = pay_token;
	}

	public String getPfkey() {
		return pfkey;
	}

	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}

}
