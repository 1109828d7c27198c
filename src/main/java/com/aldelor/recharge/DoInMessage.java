/*
 * Wraps an outgoing message in the DataAllHead frame and unwraps incoming frames. changeMess puts
 * the payload in field 6, the frame length in field 0 and a trimmed uppercase CheckMatch signature
 * of the payload in field 5; getMess returns fields 6 and 7 of a reply split by cardRequest.
 */
package com.aldelor.recharge;

import android.annotation.SuppressLint;

public class DoInMessage {
	private static final String TAG = "DoInMessage";

	@SuppressLint("DefaultLocale")
	public static String changeMess(String indata) {
		String send[] = new DataAllHead().getBeginIn();

		send[6] = indata;
		// The length is taken before field 5 holds the signature, so it counts the template's
		// field 5 value.
		int send_length = StringUtil.stringAToString(send).length();
		send[0] = StringUtil.replaceHQ(send[0], "" + send_length);
		CheckMatch checker = new CheckMatch();
		String sign_str = checker.signStr(indata);
		send[5] = sign_str.toUpperCase().trim();
		SDKDebugManager.printlni(TAG, "签名的数据" + send[5]);
		String back_mess = StringUtil.stringAToString(send);
		SDKDebugManager.printlni(TAG, "整理完成的数据" + back_mess);
		SDKDebugManager.printlni(TAG, "消息长度" + send[0] + "同步信息" + send[1]
				+ "中间件类型" + send[2] + "数据类型" + send[3] + "加密算法" + send[4]
				+ "md5" + send[5] + "加密后的数据" + send[6]);
		return back_mess;
	}

	public static String getMess(String indata) {
		String back[] = cardRequest(indata);
		String back_mess = back[6] + back[7];
		SDKDebugManager.printlni(TAG, "整理完成的数据" + back_mess);
		return back_mess;
	}

	/**
	 * 获取加密的部分
	 */
	public static String[] cardRequest(String str) {
		String send[] = new DataAllHead().getBeginOut();
		// Splits once to read field 6, then sets field 7 to that value minus 4 in zeros, capped at
		// the input length, and splits again; a field 6 of 100 gives 96 zeros.
		int number = Integer.parseInt(StringUtil.StringTostringA(str, send)[6]) - 4;
		String lastnumber = "";
		for (int i = 0; i < number && i < str.length(); i++) {
			lastnumber = lastnumber + "0";
		}

		send[7] = lastnumber;

		return StringUtil.StringTostringA(str, send);

	}

}
