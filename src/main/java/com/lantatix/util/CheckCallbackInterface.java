/*
 * Reports an outcome through success or fail, both taking the same four arguments.
 */
package com.lantatix.util;

/**
 * 验卡、充值结果的回调。
 */
public interface CheckCallbackInterface {
	void success(int resultStatus, String memo, String result_code, String card_mation);

	void fail(int resultStatus, String memo, String result_code, String card_mation);
}
