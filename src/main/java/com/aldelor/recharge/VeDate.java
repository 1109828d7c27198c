/*
 * Formats the current device time in three fixed patterns. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.aldelor.recharge;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VeDate {
	/** 当前时间 "yyyyMMddHHmmss" */
	public static String getStringToday() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** 当前日期 "yyyy-MM-dd" */
	public static String getStringDateShort() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 当前时间 "HH:mm:ss" */
	public static String getTimeShort() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
}
