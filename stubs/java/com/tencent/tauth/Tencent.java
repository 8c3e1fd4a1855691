// Stand-in for the QQ sign-in SDK (com.tencent.tauth): sign-in answers from JVM system properties, no QQ service.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ sign-in. There is no QQ app or server behind it: login() answers from the system properties
 * <ul>
 * <li>qq.openid: the signed-in QQ user; when it is not set the sign-in is cancelled</li>
 * <li>qq.access_token (default "qq-token-" + openid), qq.pay_token, qq.pfkey (default "")</li>
 * </ul>
 * The session is kept in the app's QQToken, shared by every instance made for the same app id.
 */
public class Tencent {

	private final QQAuth qqAuth;

	private Tencent(QQAuth qqAuth) {
		this.qqAuth = qqAuth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public boolean isSessionValid() {
		QQToken token = qqAuth.getQQToken();
		return token.getOpenId() != null && token.getAccessToken() != null;
	}

	public QQToken getQQToken() {
		return qqAuth.getQQToken();
	}

	/**
	 * Signs in; the listener gets the result later on the main thread, as after the QQ sign-in
	 * screen: onComplete with a JSONObject holding openid, access_token, pay_token and pfkey, or
	 * onCancel.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String openId = System.getProperty("qq.openid");
				if (openId == null || openId.length() == 0) {
					listener.onCancel();
					return;
				}
				String accessToken = System.getProperty("qq.access_token", "qq-token-" + openId);
				QQToken token = qqAuth.getQQToken();
				token.setOpenId(openId);
				token.setAccessToken(accessToken);
				JSONObject result = new JSONObject();
				try {
					result.put("openid", openId);
					result.put("access_token", accessToken);
					result.put("pay_token", System.getProperty("qq.pay_token", ""));
					result.put("pfkey", System.getProperty("qq.pfkey", ""));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
					return;
				}
				listener.onComplete(result);
			}
		});
		return 0;
	}
}
