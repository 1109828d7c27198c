package com.brabebex.reutil;

import android.annotation.SuppressLint;

import com.lantatix.util.SDKDebugManager;

public class CheckMatch {

	private final static String TAG = "CheckMatch";

	/**
	 * 验证是否一致
	 * 
	 * @param mingwen
	 *            接受到的明文串
	 * @param miwen
	 *            接受到的密文串
	 * @return true 验证通过 false 验证失败
	 */
	@SuppressLint("DefaultLocale")
	public boolean matchStr(String mingwen, String miwen) {
		SDKDebugManager.printlni(TAG, "商户传过来的签名串：" + miwen);
		boolean flag = false;

		String signStr = MD5.MD5Encode(mingwen + "<MERCHANT_SIGN_SALT>");// 商户签名

		SDKDebugManager.printlni(TAG, "商户签名字符串" + signStr);
		if (signStr.toUpperCase().equals(miwen)) {
			flag = true;
		} else {
			SDKDebugManager.printlne(TAG, "商户验签失败！");
		}

		return flag;
	}

	/**
	 * 签名字符串（加盐后的MD5）
	 * 
	 * @param mingwen 明文串
	 */
	public String signStr(String mingwen) {
		return MD5.MD5Encode(mingwen + "<MESSAGE_SIGN_SALT>");
	}

	/**
	 * 签名字符串（加订单盐后的MD5）
	 * 
	 * @param mingwen 明文串
	 */
	public String signStrOrder(String mingwen) {
		return MD5.MD5Encode(mingwen + "<ORDER_SIGN_SALT>");
	}

	/**
	 * 明文串的MD5
	 * 
	 * @param mingwen 明文串
	 */
	public String signStrS(String mingwen) {
		return MD5.MD5Encode(mingwen);
	}

}
