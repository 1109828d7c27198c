/*
 * Writes info-level or error-level Android log entries, but only while
 * SDKBrabebexSwitch.bDebugManager is true.
 */
package com.aldelor.recharge;

import android.util.Log;

public class SDKDebugManager {
	
	public static void printlni(String stirg,String info){
		if(SDKBrabebexSwitch.bDebugManager){
			Log.i(stirg, info);
		}
	}
	
	public static void printlne(String stirg,String info){
		if(SDKBrabebexSwitch.bDebugManager){
			Log.e(stirg, info);
		}
	}
}
