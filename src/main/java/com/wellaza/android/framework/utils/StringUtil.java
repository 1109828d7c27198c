/*
 * Formats values for display: amounts in fen as yuan, cart counts, dates, single digits and
 * category levels.
 */
package com.wellaza.android.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具：金额以分为单位
 */
public class StringUtil {

	/** 购物车数量，超过99显示99+ */
	public static String catNumLimit(int num) {
		// 100 gives "99+" and 99 gives "99"; negative counts pass through unchanged.
		return num > 99 ? "99+" : String.valueOf(num);
	}

	/** 分转元，两位小数；空值返回"0.00" */
	public static String moneyFormat(String money) {
		if (money == null || "".equals(money.trim())) {
			return "0.00";
		}
		// Divides by 100 and rounds to two places, so "12345" gives "123.45". Text that is not a
		// number throws NumberFormatException.
		return String.format(Locale.CHINA, "%.2f", Double.parseDouble(money) / 100);
	}

	/** 分转元，取整；空值返回"" */
	public static String moneyFormatInt(String money) {
		if (money == null || "".equals(money.trim())) {
			return "";
		}
		// %.0f rounds half up: "12345" gives "123" and "150" gives "2".
		return String.format(Locale.CHINA, "%.0f", Double.parseDouble(money) / 100);
	}

	/** 一位数前补0 */
	public static String coverStr(String str) {
		// "5" becomes "05"; null, empty and longer strings come back as given.
		return str != null && str.length() == 1 ? "0" + str : str;
	}

	/** "yyyy-MM-dd HH:mm:ss" 转为 "MM月dd日 HH:mm" */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		try {
			// New formatters are made on each call because SimpleDateFormat is not thread-safe.
			// Text that fails to parse is returned unchanged.
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
			return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/** 分类级数 1/2/3 转为接口用的 0/1/2，其余为 "0" */
	public static String LeaveFomat(String level) {
		// Level "1", null and any other value all give "0".
		if ("2".equals(level)) {
			return "1";
		} else if ("3".equals(level)) {
			return "2";
		}
		return "0";
	}
}
