package com.lantatix.nfc;

import com.lantatix.util.SDKBrabebexSwitch;

public class DebugManager {
	
	/**
	 * Prints only when SDKBrabebexSwitch.bDebugManager is on, and tag and word are joined with no
	 * separator.
	 */
	public static void println(String tag,String word)
	{
		if(SDKBrabebexSwitch.bDebugManager == true)
		{
			System.out.println(tag+word);
		}
	}
	
	public static void println(String tag)
	{
		if(SDKBrabebexSwitch.bDebugManager == true)
		{
			System.out.println(tag);
		}
	}

}
