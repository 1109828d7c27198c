package com.lantatix.util;

/**
 * 报文字符串工具（同 com.brabebex.reutil.StringUtil），加分转元。
 */
public class StringUtil extends com.brabebex.reutil.StringUtil {

	/** 分转元，如 1230 -> "12.30"，5 -> "0.05" */
	public static String changeF2Y(Long fen) {
		long f = fen.longValue();
		// The sign is handled separately so negatives format correctly: -1230 gives "-12.30". A
		// null argument throws.
		return (f < 0 ? "-" : "") + Math.abs(f) / 100 + "." + (Math.abs(f) % 100 < 10 ? "0" : "") + Math.abs(f) % 100;
	}
}
