/*
 * Stand-in for the Alipay SDK's PayTask: the pay screens call new PayTask(activity).pay(orderInfo)
 * on a worker thread and parse the answer "resultStatus={..};memo={..};result={..}". No Alipay
 * exists here, so every payment answers 6001 (not paid, cancelled). Only a test may make the next
 * call answer another status (e.g. "9000" paid) by setting nextResultStatusForTest; it applies to
 * one call.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Set by a test only: the status the next pay(String) answers, then cleared. */
	public static volatile String nextResultStatusForTest;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String pay(String orderInfo) {
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatusForTest;
			nextResultStatusForTest = null;
		}
		if (status == null) {
			return "resultStatus={6001};memo={Alipay is not available in this build; nothing was paid};result={}";
		}
		String result = "9000".equals(status) ? orderInfo : "";
		return "resultStatus={" + status + "};memo={set by a test};result={" + result + "}";
	}
}
