/*
 * Maps the active network to a code using the system connectivity service; a missing service or no
 * connected network gives -1.
 */
package com.wellaza.android.framework.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：-1 无网络，1 WAP接入，0 其它可用网络
 */
public class NetworkControl {
	public static int isWAP(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		String extra = info.getExtraInfo();
		// Only mobile networks are checked, and the check is lower-cased, so "WAP" and "wap" both
		// match; non-mobile networks give 0.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && extra != null && extra.toLowerCase().contains("wap")) {
			return 1;
		}
		return 0;
	}
}
