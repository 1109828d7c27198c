/*
 * Broadcast receiver that, for any broadcast it gets, creates a WeChat API instance with the given
 * context and registers the app id with it.
 */
package com.wellaza.android.easylife.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
		System.out.println("111111111111111111111 receiver");

	}
}
