// Stand-in for the Umeng share SDK (com.umeng.socialize.sso): a share platform's sign-in handler; no platform signs in here.
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Finishes a share platform's sign-in from the result the platform's screen returned. The
 * stand-in signs in to no platform, so it has nothing to finish.
 */
public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
