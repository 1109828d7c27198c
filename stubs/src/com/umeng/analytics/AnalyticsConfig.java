/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig: StartActivity calls
 * enableEncrypt(boolean). The flag is only kept; nothing is sent anywhere.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	static boolean encrypt;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
