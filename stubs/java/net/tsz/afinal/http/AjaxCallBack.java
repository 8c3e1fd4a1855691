// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal.http;

/**
 * Result callback of a FinalHttp request. Every method is called on the main thread.
 * T is String for get/post (the response body) and java.io.File for download.
 */
public abstract class AjaxCallBack<T> {

	/**
	 * Download progress: count is the full length in bytes (-1 when the server does not say),
	 * current the bytes written so far.
	 */
	public void onLoading(long count, long current) {
	}

	/**
	 * The request succeeded with this result.
	 */
	public void onSuccess(T t) {
	}

	/**
	 * The request failed: errorNo is the HTTP status code for an answer of 300 or more, and 0
	 * when no answer could be had (network or file error); strMsg describes the failure.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
