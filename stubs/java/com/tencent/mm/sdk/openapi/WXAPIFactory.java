// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): WeChat pay always answers unpaid, unless a test calls answerNextPaid().
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Makes the app's IWXAPI. There is no WeChat behind it: every handleIntent answers a pay request
 * (type 5) with errCode -2, the user cancelled, so nothing is ever paid. Only a test may make the
 * next answer a paid one (errCode 0), with answerNextPaid().
 */
public class WXAPIFactory {

	/** The pay command type. */
	private static final int COMMAND_PAY = 5;
	/** errCode: the user cancelled. */
	private static final int ERR_USER_CANCEL = -2;

	private static boolean nextPaid;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent();
				answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return COMMAND_PAY;
					}
				};
				resp.errCode = takeNextPaid() ? 0 : ERR_USER_CANCEL;
				handler.onResp(resp);
				return true;
			}
		};
	}

	/**
	 * For tests only: the next answer handed out by any IWXAPI says the payment went through. It
	 * applies once.
	 */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	private static synchronized boolean takeNextPaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}
}
