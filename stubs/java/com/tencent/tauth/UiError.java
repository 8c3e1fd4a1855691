// Stand-in for the QQ sign-in SDK (com.tencent.tauth): the error a failed QQ request reports.
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
