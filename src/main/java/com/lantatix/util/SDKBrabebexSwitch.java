/*
 * Global flags, all false by default; bPrintTimer controls DebugPrintTime output.
 */
package com.lantatix.util;

public class SDKBrabebexSwitch {
	public static boolean bDebugManager = false;//true表示支持DebugPrint
	public static boolean bPrintTimer = false;//true表示打印计时
	public static boolean bLife = false;
}
