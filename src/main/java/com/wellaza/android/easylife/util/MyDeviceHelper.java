/*
 * Returns the first non-empty of the telephony device id, the Wi-Fi MAC address and the secure
 * Android id, or an empty string.
 */
package com.wellaza.android.easylife.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MyDeviceHelper {

	public static String getDeviceSeq(Context context) {
		String retStr = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			retStr = tm.getDeviceId();
			// Each later source is tried only when the one before it gave null or an empty string.
			if (retStr == null || "".equals(retStr)) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				retStr = info.getMacAddress();
			}
			if (retStr == null || "".equals(retStr)) {
				retStr = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			if (retStr == null || "".equals(retStr)) {
				retStr = "";
			}
		} catch (Exception ex) {
			// Any exception during the lookups, such as one from a null service, yields an empty
			// result rather than propagating.
			retStr = "";
		}
		return retStr;
	}
}
