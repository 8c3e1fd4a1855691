// Stand-in for the QQ sign-in SDK (com.tencent.tauth): the callback a sign-in or profile request answers.
package com.tencent.tauth;

/**
 * Answer to a QQ request, given on the main thread: onComplete with a JSONObject, onError, or
 * onCancel when the user backed out.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
