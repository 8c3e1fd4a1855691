// Stand-in for the JPush push service (cn.jpush.android.api): nothing is registered and nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Push service entry points called by the app. There is no push server behind it, so every call
 * only returns.
 */
public class JPushInterface {

	/** Action of the broadcast that the push service sends the app when its user taps a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Intent extra that carries a notification's alert text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Would tell the push server which user (alias) and groups (tags) this device belongs to.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
