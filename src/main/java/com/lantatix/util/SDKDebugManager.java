/*
 * Writes info or error entries to the Android log under the given tag, only while
 * SDKBrabebexSwitch.bDebugManager is true.
 */
package com.lantatix.util;

import android.util.Log;

public class SDKDebugManager {
	public static void printlni(String key,String word){
		if(SDKBrabebexSwitch.bDebugManager)
			Log.i(key, word);
	}
	
	public static void printlne(String key,String word){
		if(SDKBrabebexSwitch.bDebugManager)
			Log.e(key, word);
	}
}
