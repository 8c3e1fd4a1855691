// Stand-in for the QQ sign-in SDK (com.tencent.connect.auth): holds the QQ session of an app id, logout clears it.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to the QQ session of an app id. Every instance for the same app id shares one QQToken.
 */
public class QQAuth {

	private static final Map<String, QQToken> tokens = new HashMap<String, QQToken>();

	private final QQToken token;

	private QQAuth(QQToken token) {
		this.token = token;
	}

	public static synchronized QQAuth createInstance(String appId, Context context) {
		QQToken token = tokens.get(appId);
		if (token == null) {
			token = new QQToken();
			tokens.put(appId, token);
		}
		return new QQAuth(token);
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Signs the QQ user out.
	 */
	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null);
	}
}
