/*
 * Stand-in for the WeChat SDK's BaseResp: the answer WXPayEntryActivity.onResp reads (errCode:
 * 0 ok, -1 error, -2 cancelled; getType(): 5 for a pay answer).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public String errStr;

	public abstract int getType();
}
