/*
 * Stand-in for the WeChat SDK's IWXAPI: the members the pay screens, AppRegister and
 * WXPayEntryActivity call. See WXAPIFactory for what this build's instance does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
