/*
 * Stateless checks for form input, time strings and connectivity; each string validator returns
 * false for null.
 */
package com.wellaza.android.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 输入校验工具
 */
public class CheckUtil {

	/** 手机号: 1开头的11位数字，第二位3-9 */
	public static boolean isMobileNO(String mobile) {
		// e.g. a number starting "12" fails on its second digit, and spaces or a "+86" prefix also
		// fail.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 密码格式: 6-20位，只含字母、数字和英文符号（无空格） */
	public static boolean isPasswordBegin(String pwd) {
		// \x21-\x7e is printable ASCII without the space, so any non-ASCII character fails too.
		return pwd != null && Pattern.matches("^[\\x21-\\x7e]{6,20}$", pwd);
	}

	/** 密码: 6-20位的字母、数字、符号任意两种组合 */
	public static boolean isPassword(String pwd) {
		if (!isPasswordBegin(pwd)) {
			return false;
		}
		// Counts the kinds present, e.g. "abc123" has two and passes, while "abcdef" has one and
		// fails.
		int kinds = 0;
		if (Pattern.compile("[A-Za-z]").matcher(pwd).find()) {
			kinds++;
		}
		if (Pattern.compile("[0-9]").matcher(pwd).find()) {
			kinds++;
		}
		// Since isPasswordBegin already limited the input to printable ASCII, anything matched
		// here is a symbol.
		if (Pattern.compile("[^A-Za-z0-9]").matcher(pwd).find()) {
			kinds++;
		}
		return kinds >= 2;
	}

	/** 卡号: 19位数字 */
	public static boolean isCode(String code) {
		return code != null && Pattern.matches("^\\d{19}$", code);
	}

	/** 卡密码: 6位数字 */
	public static boolean isECardPwd(String pwd) {
		return pwd != null && Pattern.matches("^\\d{6}$", pwd);
	}

	/** 纯数字 */
	public static boolean isNumber(String str) {
		return str != null && Pattern.matches("^\\d+$", str);
	}

	/** 金额: 非负数，最多两位小数 */
	public static boolean isMoney(String str) {
		// e.g. "12", "12.5" and "12.50" pass; "12.", ".5" and "12.345" fail.
		return str != null && Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
	}

	/** 身份证号: 15位数字，或18位（末位可为X）且校验码正确 */
	public static boolean personIdValidation(String id) {
		if (id == null) {
			return false;
		}
		// 15-digit numbers pass without any check digit.
		if (Pattern.matches("^\\d{15}$", id)) {
			return true;
		}
		if (!Pattern.matches("^\\d{17}[0-9Xx]$", id)) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String checks = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex above guarantees digits here; e.g. seventeen zeros give a sum of 0, so the
			// last character must be checks[0], which is '1'.
			sum += (id.charAt(i) - '0') * weight[i];
		}
		// Upper-casing lets a final 'x' match 'X'.
		return checks.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 是否有可用网络 */
	public static boolean isNetConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 时间取"HH:mm"，如 "2015-06-01 09:30:00" 或 "09:30:00" → "09:30" */
	public static String getFormat(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim();
		int space = t.lastIndexOf(' ');
		if (space >= 0) {
			t = t.substring(space + 1);
		}
		// Keeps the text after the last space and then at most five characters, e.g. an unpadded
		// "9:30:00" gives "9:30:".
		return t.length() > 5 ? t.substring(0, 5) : t;
	}

	/**
	 * 今天能否赶上该时段: 现在加上备货时间（分钟）不晚于开始时间 startTime ("HH:mm")
	 */
	public static boolean timeValidate(String startTime, String pickTime) {
		String[] hm = getFormat(startTime).split(":");
		// e.g. a null or empty startTime splits into one part and fails.
		if (hm.length < 2) {
			return false;
		}
		int pick = 0;
		// A missing or non-numeric pickTime counts as 0 minutes.
		if (pickTime != null && isNumber(pickTime.trim())) {
			pick = Integer.parseInt(pickTime.trim());
		}
		try {
			// Both sides are minutes since midnight; e.g. start "18:00" is 1080, so at 17:40 a
			// pick of "15" gives 1075 and passes, while "30" gives 1090 and fails.
			int start = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
			Calendar now = Calendar.getInstance();
			int ready = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + pick;
			return ready <= start;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
