// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {

	/**
	 * Reads WeChat's answer out of the intent that opened the screen and hands it to the handler.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean registerApp(String appId);

	/** Hands a request to WeChat, which answers the app's wxapi.WXPayEntryActivity. */
	boolean sendReq(BaseReq req);
}
