// Stand-in for the QQ sign-in SDK (com.tencent.connect): the signed-in user's QQ profile, from JVM system properties.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The QQ profile of the session's user, built from the system properties qq.nickname (default
 * "QQ用户"), qq.figureurl (avatar URL), qq.province and qq.city (default "").
 */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * The listener gets, later on the main thread, a JSONObject with nickname, figureurl_qq_2,
	 * figureurl_2, province and city, or onError when no QQ user is signed in.
	 */
	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token.getOpenId() == null || token.getAccessToken() == null) {
					listener.onError(new UiError(-1, "not signed in", null));
					return;
				}
				String figureUrl = System.getProperty("qq.figureurl", "");
				JSONObject profile = new JSONObject();
				try {
					profile.put("nickname", System.getProperty("qq.nickname", "QQ用户"));
					profile.put("figureurl_qq_2", figureUrl);
					profile.put("figureurl_2", figureUrl);
					profile.put("province", System.getProperty("qq.province", ""));
					profile.put("city", System.getProperty("qq.city", ""));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
					return;
				}
				listener.onComplete(profile);
			}
		});
	}
}
