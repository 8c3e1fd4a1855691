// Stand-in for the Umeng share SDK (com.umeng.socialize.bean): share settings; no platform sign-in handlers exist.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Share settings. Sharing goes through the system share sheet (StringUtils.setPlatform), which
 * needs no platform sign-in, so no sign-in handler is ever registered.
 */
public class SocializeConfig {

	private static final SocializeConfig config = new SocializeConfig();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	/**
	 * The sign-in handler waiting for the result with this request code, or null when there is
	 * none (always, here).
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
