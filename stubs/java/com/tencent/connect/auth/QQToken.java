// Stand-in for the QQ sign-in SDK (com.tencent.connect.auth): the signed-in QQ session of one app id.
package com.tencent.connect.auth;

/**
 * The QQ session: which user (openid) and the access token; both null while signed out.
 */
public class QQToken {

	private String openId;
	private String accessToken;

	QQToken() {
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
