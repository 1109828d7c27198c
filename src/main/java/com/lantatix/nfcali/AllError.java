/*
 * Extends RechargeError's codes with two more six-character code strings.
 */
package com.lantatix.nfcali;

import com.brabebex.reutil.RechargeError;

/**
 * 错误码：RechargeError 的各码，加上验卡成功与取MAC失败。
 */
public class AllError extends RechargeError {
	public final static String CHECKSUCCESS = "000000";// 验卡成功
	public final static String GETMACERROR = "6F0001";// 取MAC失败
}
