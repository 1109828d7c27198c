/*
 * Stand-in for the UnionPay plugin helper UPPayAssistEx: the pay screens call
 * startPay(context, null, null, tn, "00") and, on -1, installUPPayPlugin(context). No UnionPay
 * plugin exists here, so startPay always answers -1 (plugin not installed), nothing is paid and
 * no "pay_result" ever comes back; installUPPayPlugin installs nothing.
 */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

	/** -1: the UnionPay plugin is not installed. */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		Log.d("UPPayAssistEx", "startPay tn=" + orderInfo + " mode=" + mode + ": no UnionPay plugin");
		return -1;
	}

	/** Nothing to install from; answers false (not installed). */
	public static boolean installUPPayPlugin(Context context) {
		Log.d("UPPayAssistEx", "installUPPayPlugin: no UnionPay plugin in this build");
		return false;
	}
}
