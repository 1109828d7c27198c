/*
 * Stand-in for the WeChat SDK's WXAPIFactory: createWXAPI(context, appId) as the pay screens and
 * WXPayEntryActivity call it. There is no WeChat app here: registerApp and sendReq reach nothing
 * and answer false, so no payment starts and none comes back paid. handleIntent reads an answer
 * carried in the intent's extras, the way a test delivers one to WXPayEntryActivity:
 *   int EXTRA_RESP_TYPE ("stub.wx.resp.type", e.g. 5 for pay),
 *   int EXTRA_RESP_ERRCODE ("stub.wx.resp.errcode"), String EXTRA_RESP_ERRSTR ("stub.wx.resp.errstr");
 * it hands it to the handler's onResp and answers true, or answers false when the intent
 * carries no answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_RESP_TYPE = "stub.wx.resp.type";
	public static final String EXTRA_RESP_ERRCODE = "stub.wx.resp.errcode";
	public static final String EXTRA_RESP_ERRSTR = "stub.wx.resp.errstr";

	private static final String TAG = "WXAPIFactory";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalWXAPI(appId);
	}

	/** An answer read back from an intent's extras. */
	static class ReceivedResp extends BaseResp {
		private final int type;

		ReceivedResp(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}

	static class LocalWXAPI implements IWXAPI {
		private String appId;

		LocalWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			Log.d(TAG, "registerApp " + appId + ": no WeChat app in this build");
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.d(TAG, "sendReq type " + req.getType() + " for " + appId + ": no WeChat app, nothing sent");
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
				return false;
			}
			ReceivedResp resp = new ReceivedResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
			resp.errStr = intent.getStringExtra(EXTRA_RESP_ERRSTR);
			handler.onResp(resp);
			return true;
		}
	}
}
