/*
 * One static timestamp is shared by every caller. The method returns true within 500 ms of the
 * last accepted call, and rejected calls do not reset the timestamp, so calls at 1000, 1300 and
 * 1600 ms give false, true, false.
 */
package com.wellaza.android.framework.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class FastDoubleClickUtil {
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
