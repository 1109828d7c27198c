/*
 * Thin wrappers over android.util.Log at the debug, info and error levels. String.valueOf turns a
 * null message into the text "null" instead of passing null on to Log.
 */
package com.wellaza.android.framework.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class MyLogger {
	public static void logD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
