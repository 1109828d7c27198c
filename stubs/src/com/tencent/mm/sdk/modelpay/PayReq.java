/*
 * Stand-in for the WeChat SDK's PayReq: the pay request the pay screens fill field by field
 * and hand to IWXAPI.sendReq. Its type is 5 (pay), the type WXPayEntryActivity checks on answers.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return TYPE;
	}
}
