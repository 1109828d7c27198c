/*
 * Hosts a payment web page: it posts "REQMSG=<msg>" to the passed URL in a WebView with JavaScript
 * on, then watches for custom URL schemes the page navigates to. A URL starting "easylife:" opens
 * the success screen and "close:" ends the activity. A URL starting "chinapay:" yields an order
 * number and trace number and starts the UPPayAssistEx plugin, asking to install it when startPay
 * returns -1. onResume retries that launch after an install, and the plugin's answer arrives in
 * onActivityResult. A "success" answer sends a notice task, whose reply (what 82) is posted back
 * into the same WebView.
 */
package com.wellaza.android.easylife.activity.pay;

import android.content.Intent;
import android.net.Uri;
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
import com.wellaza.android.easylife.task.ChinaPayNoticeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

public class WebView4PayActivity extends BaseActivity {

	/**
	 * Holds this activity so the anonymous WebViewClient can hand it to the plugin calls.
	 */
	private WebView4PayActivity context;
	private LifeHandler lifeHandler;
	private ChinaPayNoticeTask chinaPayNoticeTask;
	private WebView webView;
	private String url;
	private String msg;
	/**
	 * Filled from the third colon-separated part of a "chinapay:" URL; it is the only parameter of
	 * the notice task.
	 */
	private String traceno = "";
	// 银联支付控件订单
	String tn = "";
	private boolean isInstall = false; // 支付控件是否完成安装
	private boolean isAgain = false; // 是否重新支付
	private WebViewClient client = new WebViewClient() {
		// 网页跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starting from true means the three custom schemes are consumed and never loaded as
			// pages; only other URLs reach the default decision.
			boolean ret = true;
			if (url.startsWith("easylife:")) {
				// 支付成功后返回，支付页面会跳转到easyLife:xxx.返回商城及支付成功的页面
				// 取出订单号，跳转到支付成功页面
				Bundle data = new Bundle();
				// orderCode comes from the URL, while prodType comes from the launching intent;
				// finish() keeps this page off the back stack behind the success screen.
				Uri uri = Uri.parse(url);
				String orderCode = uri.getQueryParameter("orderCode");
				data.putString("orderCode", orderCode);
				data.putString("prodType", prodType);
				jumpTo(SuccessPayActivity.class, data);
				finish();
			} else if (url.startsWith("close:")) {
				// 支付过程中取消支付，直接返回商城页面
				finish();
			} else if (url.startsWith("chinapay:")) {
				isAgain = true;
				// 银联支付插件
				String payCode[] = null;
				// Trace: "chinapay:ABC:T1?x=y" splits on "?" to "chinapay:ABC:T1", then on ":" to
				// three parts, so tn is the first 21 characters of "ABC" part and traceno is "T1";
				// any other part count keeps the previous tn and traceno.
				String uriStr[] = url.split("\\?");
				payCode = uriStr[0].split(":");
				if (payCode.length == 3) {
					String appCode = payCode[1];
					tn = appCode.substring(0, 21);
					traceno = payCode[2];
				}
				// A -1 result is treated as the plugin not being present, so isInstall stays false
				// and onResume will retry.
				if (UPPayAssistEx.startPay(context, null, null, tn, "00") == -1) {
					isInstall = false;
					// 没有安装银联插件
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					// 安装了银联插件
					isInstall = true;
					// 银联支付结果回调
				}
			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops loading any page whose certificate check failed.
			handler.cancel();// 证书有误时不继续加载
		}
	};

	/**
	 * Each override only delegates to the default WebChromeClient behaviour.
	 */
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
	 * Overwritten in onCreate by the intent's value, which is null when the extra is absent.
	 */
	private String prodType = "";

	@Override
	protected void onResume() {
		setTitle("团购再次支付");
		super.onResume();
		// 没有安装过银联支付插件
		if (!isInstall && isAgain) {
			// After returning from the installer, isInstall is still false and isAgain true, so
			// the launch is repeated with the stored tn; once startPay succeeds, later resumes
			// skip this.
			if (UPPayAssistEx.startPay(this, null, null, tn, "00") == -1) {
				isInstall = false;
				// 没有安装银联插件
				UPPayAssistEx.installUPPayPlugin(context);
			} else {
				// 安装了银联插件
				isInstall = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		// Must be set before the page loads, because the URL callbacks pass it to the plugin.
		context = this;
		lifeHandler = new LifeHandler(this);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, context);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			url = data.getString("webURL");
			msg = data.getString("REQMSG");
			prodType = data.getString("prodType");
		}
		webView = (WebView) findViewById(R.id.pay_webview);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);// 支持js脚本
		webView.setVisibility(View.VISIBLE);
		// url and msg stay null when the intent had no extras.
		webView.postUrl(url, EncodingUtils.getBytes("REQMSG=" + msg, "BASE64"));
	}

	@Override
	public void onBackPressed() {
		// Leaves the activity at once instead of stepping back through the WebView's page history.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The plugin may return without an intent; then nothing happens.
		if (data == null) {
			return;
		}
		/*
		 * 支付控件返回字符串:success、fail、cancel
		 * 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");

		// Only "success" triggers the notice; "fail" and "cancel" close the page, and any other
		// value leaves it open.
		if ("success".equalsIgnoreCase(str)) {
			// 走通道通知
			runChinaPayNoticeTask();
		} else if ("fail".equalsIgnoreCase(str)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			finish();
		}
	}

	/**
	 * <p>
	 * Description: 通道支付完成请求
	 * </p>
	 * 
	 */
	private void runChinaPayNoticeTask() {
		// The progress shown here is hidden again in onTaskSuccess case 82.
		showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		// 82 must match the case in onTaskSuccess that handles this reply.
		chinaPayNoticeTask.setMessageWhat(82);
		chinaPayNoticeTask.addParam("traceno", traceno);
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 82:
			hideProgress();
			// Unlike onCreate, the reply's REQMSG is posted as the whole body, with no "REQMSG="
			// prefix added.
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			webView.getSettings().setJavaScriptEnabled(true);// 支持js脚本
			webView.setVisibility(View.VISIBLE);
			webView.postUrl(webURL,
					EncodingUtils.getBytes(REQMSG, "BASE64"));
			break;
		default:
			break;
		}
	}
}
