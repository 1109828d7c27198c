/*
 * Builds signed outgoing messages and splits incoming ones against fixed-width field templates.
 * changeMess fills field 6 with the payload, field 0 with the total length and field 5 with the
 * payload's signature; cardRequest sizes field 7 from field 6, then splits the reply, and getMess
 * joins fields 6 and 7.
 */
package com.brabebex.reutil;

import android.annotation.SuppressLint;

import com.lantatix.util.SDKDebugManager;

public class DoInMessage {
	private final static String TAG = "DoInMessage";

	@SuppressLint("DefaultLocale")
	public static String changeMess(String indata) {
		String[] send = new DataAllHead().getBeginIn();// 获取最初的数据模板
		send[6] = indata;// 包括开始的数据模板和cardno字段，获取变化后的数据(密文)
		// Measured before field 5 is replaced, so the length counts field 5 at its template width.
		int send_length = StringUtil.stringAToString(send).length();
		send[0] = StringUtil.replaceHQ(send[0], send_length + "");// 对数据的长度进行更改
		CheckMatch cm = new CheckMatch();
		String sign_str = cm.signStr(indata); // 对数据变化之后的权限卡数据进行md5加密
		send[5] = sign_str.toUpperCase().trim(); // 数字签名
		SDKDebugManager.printlni(TAG, "签名的数据" + send[5]);
		String back_mess = StringUtil.stringAToString(send);
		SDKDebugManager.printlni(TAG, "整理完成的数据" + back_mess);
		SDKDebugManager.printlni(TAG, "消息长度" + send[0] + "同步信息" + send[1] + "中间件类型" + send[2] + "数据类型" + send[3]
				+ "加密算法" + send[4] + "md5" + send[5] + "加密后的数据" + send[6]);
		return back_mess;
	}

	public static String getMess(String indata) {
		String back[] = cardRequest(indata);// 对权限卡请求的数据进行解析,返回一个String的数组，包含卡号和密文信息
		String se = back[6] + back[7];
		SDKDebugManager.printlni(TAG, "整理完成的数据" + se);
		return se;
	}

	public static String[] cardRequest(String str) {

		String[] moban = new DataAllHead().getBeginOut();// 取到返回数据的模板
		// This first split only reads field 6; for example "0020" gives field 7 a width of 16
		// zeros for the second split.
		int s4 = Integer.parseInt(StringUtil.StringTostringA(str, moban)[6]) - 4;// 取到第六位的值，即消息长度
		String tyu = "";
		for (int i = 0; i != s4; i++) {
			tyu = tyu + "0";
		}
		moban[7] = tyu;// 将截取到的长度加到最后的数字权限的位置
		moban = StringUtil.StringTostringA(str, moban);// 拆分权限卡的数据
		return moban;

	}

}
