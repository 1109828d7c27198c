/*
 * Formats the current time in the default time zone, with a new formatter on each call.
 */
package com.lantatix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VeDate {
	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getTimeSecond() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
