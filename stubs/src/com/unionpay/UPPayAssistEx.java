/*
 * Stand-in for the UnionPay plugin helper UPPayAssistEx: the pay screens call
 * startPay(context, null, null, tn, "00") and, on -1, installUPPayPlugin(context). No UnionPay
 * plugin exists here, so startPay answers -1 (plugin not installed), nothing is paid and no
 * "pay_result" comes back; installUPPayPlugin installs nothing. Only a test may make the next
 * startPay find the plugin (nextStartOpensPluginForTest): it then opens the plugin's pay screen
 * for a result (request code REQUEST_CODE) and answers 0; the test gives that screen's result
 * back to the calling activity, as Android does.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UPPayAssistEx {

	/** The request code the plugin's pay screen is opened with. */
	public static final int REQUEST_CODE = 10;

	/** Set by a test only: the next startPay finds the plugin, then it is cleared. */
	public static volatile boolean nextStartOpensPluginForTest;

	/** -1: the UnionPay plugin is not installed; 0: its pay screen was opened (test only). */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		boolean open;
		synchronized (UPPayAssistEx.class) {
			open = nextStartOpensPluginForTest;
			nextStartOpensPluginForTest = false;
		}
		if (open && context instanceof Activity) {
			((Activity) context).startActivityForResult(new Intent("com.unionpay.PAY").putExtra("tn", orderInfo)
					.putExtra("mode", mode), REQUEST_CODE);
			return 0;
		}
		Log.d("UPPayAssistEx", "startPay tn=" + orderInfo + " mode=" + mode + ": no UnionPay plugin");
		return -1;
	}

	/** Nothing to install from; answers false (not installed). */
	public static boolean installUPPayPlugin(Context context) {
		Log.d("UPPayAssistEx", "installUPPayPlugin: no UnionPay plugin in this build");
		return false;
	}
}
