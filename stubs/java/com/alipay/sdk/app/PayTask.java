// Stand-in for the Alipay payment SDK (com.alipay.sdk.app): no Alipay behind it, so every payment answers unpaid, unless a test calls answerNextPaid().
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order described by an order string. pay() answers at once with result status 6001 (the
 * user cancelled); only a test may make the next answer a paid one (9000), with answerNextPaid().
 */
public class PayTask {

	private static boolean nextPaid;

	public PayTask(Activity activity) {
	}

	/** Answers "resultStatus={status};memo={};result={orderInfo}". */
	public String pay(String orderInfo) {
		return "resultStatus={" + (takeNextPaid() ? "9000" : "6001") + "};memo={};result={" + orderInfo + "}";
	}

	/** For tests only: the next payment goes through. It applies once. */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	private static synchronized boolean takeNextPaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}
}
