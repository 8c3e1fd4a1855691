// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): WeChat's answer to a request of the app.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer: getType() says which request it answers (5: pay), errCode is 0 on success,
 * -2 when the user cancelled.
 */
public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
