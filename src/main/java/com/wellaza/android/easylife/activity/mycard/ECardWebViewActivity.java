/*
 * Runs a card purchase inside a WebView. onCreate posts the REQMSG form to the URL taken from the
 * launching Intent, and the page then steers the activity through custom URL schemes. A chinapay:
 * link starts the UnionPay plugin with a transaction number. onResume retries that start if the
 * plugin was missing, and onActivityResult reads the plugin's verdict. A successful payment is
 * reported to the server (code 82), and the reply is posted back into the WebView. An easylife:
 * link queries the order status (code 112), shows the outcome and closes the page. A close: link
 * either leaves to the home screen or simply finishes.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.task.ChinaPayNoticeTask;
import com.wellaza.android.easylife.task.ECardBuyResultTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

public class ECardWebViewActivity extends BaseActivity {
	private LifeHandler lifeHandler;
	private String url, msg, resultFlag;
	private WebView webView;
	private ChinaPayNoticeTask chinaPayNoticeTask;
	private ECardBuyResultTask eCardBuyResultTask;
	private String traceno = "";
	private String oldNum;

	// 银联支付开始
	private boolean isInstall = false;
	/**
	 * isInstall records whether the last startPay found the plugin, and isAgain becomes true once
	 * a chinapay: link has started a payment. Together they let onResume retry startPay after the
	 * user comes back from a plugin install.
	 */
	private boolean isAgain = false;
	private String tn = "";
	private ECardWebViewActivity context;

	// 银联支付结束

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when a payment was started but the plugin was missing. If startPay again
		// returns -1, the plugin is still absent and the install is offered again.
		if (!isInstall && isAgain) {
			int ret = UPPayAssistEx.startPay(ECardWebViewActivity.this, null,
					null, tn, "00");
			if (ret == -1) {
				isInstall = false;
				UPPayAssistEx.installUPPayPlugin(context);
			} else {
				isInstall = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_webview_activity);
		context = this;
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			url = data.getString("webURL");
			msg = data.getString("reqMSG");
			resultFlag = data.getString("resultFlag");
			oldNum = data.getString("orderNo");
		}
		lifeHandler = new LifeHandler(this);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, context);
		eCardBuyResultTask = new ECardBuyResultTask(lifeHandler, context);
		webView = (WebView) findViewById(R.id.e_card_webview);
		// Both clients are attached before the first postUrl so that links on that first page are
		// already intercepted.
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.VISIBLE);
		webView.postUrl(this.url,
				EncodingUtils.getBytes("REQMSG=" + msg, "BASE64"));
	}

	private WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The three custom schemes end in return true below, which keeps the WebView from
			// loading them. Any other URL goes to the default client, which lets the WebView load
			// it.
			if (url.startsWith("close:")) {
				if ("home".equals(resultFlag)) {
					jumpToHome(NelMainActivity.class);
				} else {
					finish();
				}
			} else if (url.startsWith("chinapay:")) {
				isAgain = true;
				// expected form: chinapay:<tn>:<traceno>?...
				String[] u = url.split("\\?");
				String[] payStr = u[0].split(":");
				if (payStr.length == 3) {
					String payCode = payStr[1];
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				int ret = UPPayAssistEx.startPay(context, null, null, tn, "00");
				if (ret == -1) {
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
			} else if (url.startsWith("easylife:")) {
				// Without a saved order number there is nothing to query, so the page just closes.
				if (oldNum != null && !"".equals(oldNum)) {
					getEcardOrderBuyResult(oldNum);
				} else {
					finish();
				}
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load, so that page is not shown.
			handler.cancel();
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};

	/**
	 * 接收银联返回信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null Intent carries no verdict and leaves the page as it is. A pay_result other than
		// success, fail or cancel is likewise ignored.
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(str)) {
			// Only success is reported to the server; fail and cancel both close the page without
			// any notice.
			runChinaPayNoticeTask();
		} else if ("fail".equalsIgnoreCase(str)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			finish();
		}
	}

	private void runChinaPayNoticeTask() {
		super.showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		// This notice is sent without a session, unlike the order status query. traceno comes from
		// the most recent chinapay: link.
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		chinaPayNoticeTask.setMessageWhat(82);
		chinaPayNoticeTask.addParam("traceno", traceno);
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}

	private void getEcardOrderBuyResult(String num) {
		super.showProgress();
		eCardBuyResultTask.setMothed("onlycard/getOrderStatus");
		eCardBuyResultTask.setRSA(false);
		eCardBuyResultTask.setSign(true);
		eCardBuyResultTask.setHasSession(true);
		eCardBuyResultTask.setResultRSA(false);
		eCardBuyResultTask.setMessageWhat(112);
		eCardBuyResultTask.addParam("orderNo", num);
		TaskManager.getInstance().addTask(eCardBuyResultTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		// Progress is hidden before the code is checked, so it disappears for any success message.
		super.hideProgress();
		Bundle bundle = msg.getData();
		if (msg.what == 82) {
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVisibility(View.VISIBLE);
			// Unlike onCreate, the server's REQMSG is posted as given, with no "REQMSG=" prefix
			// added.
			webView.postUrl(webURL,
					EncodingUtils.getBytes(REQMSG, "BASE64"));
		} else if (msg.what == 112) {
			String status = bundle.getString("data");
			// Status "1" shows a purchase-success toast, while any other value becomes the toast
			// text itself. The page closes in both cases.
			if ("1".equals(status)) {
				MyToast.getToast(context, "购买成功").show();
			} else {
				MyToast.getToast(context, status).show();
			}
			finish();
		}
	}
}
