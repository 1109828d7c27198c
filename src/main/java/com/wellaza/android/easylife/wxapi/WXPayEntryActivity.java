/*
 * Shows the outcome of a WeChat payment and sends the user to the next screen. onCreate and
 * onNewIntent both hand their intent to the WeChat API, which calls back onResp. onResp reads the
 * pending order from MainApplication's static orderID, orderType and mzkOrderAmount. When the
 * payment succeeds, it opens the result screen that matches the order type; when it fails, it
 * closes with a toast.
 */
package com.wellaza.android.easylife.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.convenience.ConveniencePayResultActivity;
import com.wellaza.android.easylife.activity.convenience.mzk.MzkWaitActivity;
import com.wellaza.android.easylife.manager.MainApplication;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Created in onCreate and reused by onNewIntent for later payment intents delivered to this
     * same instance.
     */
    private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
    	// The intent is passed to the API so it can parse the payment response and call onResp on
    	// this activity.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the
		// launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String orderID = MainApplication.orderID;
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		int info = resp.errCode;

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// Codes -1 and -2 both count as failure: the screen finishes and shows a toast. Any
			// other non-zero code does nothing.
			if (-1 == info || -2 == info) {
				this.finish();
				MyToast.getToast(this, "支付失败").show();
			} else if (info == 0) {
				// On code 0 the order type picks the target screen, and each target gets the order
				// id under "orderIds". The mzk branch also passes the amount. This activity is not
				// finished in these three branches.
				if (MainApplication.orderID != null
						&& MainApplication.orderType.equals("mallGoods")) {
					Intent mIntent = new Intent();
					mIntent.putExtra("orderIds", MainApplication.orderID);
					mIntent.putExtra("orderType", "mallGoods");
					mIntent.setClass(this, CommunityPayOkActivity.class);
					startActivity(mIntent);
				}else if (MainApplication.orderID != null
						&& MainApplication.orderType.equals("conven")) {
					Intent mIntent = new Intent();
					mIntent.putExtra("orderIds", MainApplication.orderID);
					mIntent.putExtra("orderType", "conven");
					mIntent.setClass(this, ConveniencePayResultActivity.class);
					startActivity(mIntent);
				}else if (MainApplication.orderID != null
						&& MainApplication.orderType.equals("mzk")) {
					Intent mIntent = new Intent();
					mIntent.putExtra("orderIds", MainApplication.orderID);
					mIntent.putExtra("mzkOrderAmount", MainApplication.mzkOrderAmount);
					mIntent.putExtra("orderType", "mzk");
					mIntent.setClass(this, MzkWaitActivity.class);
					startActivity(mIntent);
				}else {
					this.finish();
				}
			}
		}
	}
}
