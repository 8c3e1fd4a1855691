/*
 * Serializable holder for a QQ profile. BaseUIListener fills it from the login response: nickname
 * from nickname, qqheader from figureurl_qq_2 and qzoneheader from figureurl_2, plus city and
 * province. It then passes the object to SQLiteHelper.saveQQUserDB.
 */
package com.dordaren.b2b.vo;

import java.io.Serializable;

public class QQUserInfo implements Serializable {

	/**
	 * 保存qq用户信息
	 */
	private static final long serialVersionUID = 1L;

	private String nickname;

	/**
	 * This holds an image URL string, not image data; it is the URL loaded into the header view.
	 */
	private String qqheader;

	private String qzoneheader;

	private String city;

	private String province;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getQqheader() {
		return qqheader;
	}

	public void setQqheader(String qqheader) {
		this.qqheader = qqheader;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getQzoneheader() {
		return qzoneheader;
	}

	public void setQzoneheader(String qzoneheader) {
		this.qzoneheader = qzoneheader;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
