/*
 * Renders bytes and ints as uppercase hex, for building and printing APDUs.
 */
package com.lantatix.nfc;

public class DataUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** 字节转大写十六进制串 */
	public static String toHexString(byte[] d, int s, int n) {
		char[] ret = new char[n * 2];
		for (int i = 0; i < n; i++) {
			// Masking after the shift drops sign extension, so byte 0xF3 gives "F3" rather than a
			// negative index.
			ret[2 * i] = HEX[(d[s + i] >> 4) & 0x0F];
			ret[2 * i + 1] = HEX[d[s + i] & 0x0F];
		}
		return new String(ret);
	}

	/** 整数转大写十六进制串，如 26 -> "1A" */
	public static String HexToStr(int i) {
		return Integer.toHexString(i).toUpperCase();
	}
}
