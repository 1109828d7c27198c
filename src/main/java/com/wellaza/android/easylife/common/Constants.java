/*
 * Holds app-wide constants. BANK_MAP is filled once by a static block when the class first loads.
 */
package com.wellaza.android.easylife.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共常量。
 */
public class Constants {

	/**
	 * 银行编号 → 银行名称，银行卡列表按 BANKID 取名称。
	 * 306 与卡列表里的浦发图标对应；其余按人行联行号的行别代码。
	 */
	public static final Map<String, String> BANK_MAP = new HashMap<String, String>();

	static {
		// Keys are compared as exact strings, and get returns null for a code not put here, so
		// callers need a fallback name.
		BANK_MAP.put("102", "工商银行");
		BANK_MAP.put("103", "农业银行");
		BANK_MAP.put("104", "中国银行");
		BANK_MAP.put("105", "建设银行");
		BANK_MAP.put("301", "交通银行");
		BANK_MAP.put("306", "浦发银行");
		BANK_MAP.put("308", "招商银行");
	}
}
