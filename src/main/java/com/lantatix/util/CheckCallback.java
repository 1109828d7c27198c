/*
 * Passes non-empty data strings to an activity as the "message" extra: execute opens
 * DoMainActivity and re_execute opens DoRechargeActivity, each started from the constructor's
 * context. The callback sits in a static field, so backMessage reports to the last constructed
 * instance's callback and needs a constructor call before it runs.
 */
package com.lantatix.util;

import android.content.Context;
import android.content.Intent;

import com.lantatix.nfcali.DoMainActivity;
import com.lantatix.nfcali.DoRechargeActivity;

public class CheckCallback {
	
	private Context ct;

	public static CheckCallbackInterface ic;

	public CheckCallback(Context context, CheckCallbackInterface ici) {
		ic= ici;
		ct = context;
	}

	public void execute(String string) {
		if (string != null && !string.equals("")) {
			SDKDebugManager.printlni("接口收到数据", string);
			Intent intent = new Intent(ct, DoMainActivity.class);
			intent.putExtra("message", string);
			ct.startActivity(intent);
		}
	}

	public void re_execute(String string) {
		if (string != null && !string.equals("")) {
			SDKDebugManager.printlni("接口收到数据", string);
			Intent intent = new Intent(ct, DoRechargeActivity.class);
			intent.putExtra("message", string);
			ct.startActivity(intent);
		}
	}

	public static void backMessage(int resultstate,String memo,String card_mation,String resultcode){
		ic.success(resultstate,memo,card_mation,resultcode);
	}
}
