/*
 * Receives broadcasts and ignores them: onReceive has an empty body, so any intent that arrives is
 * dropped.
 */
package com.wellaza.android.easylife.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用的广播接收器：页面恢复时启用，退出应用时停用；清单中未注册任何动作
 */
public class ActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
