/*
 * Loads the page by POST and then watches its navigation. Each URL is checked against the two
 * schemes before the WebView loads it. back() then either jumps home or sets the result, and
 * finishes in both cases.
 */
package com.wellaza.android.easylife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

import org.apache.http.util.EncodingUtils;

/**
 * 网页支付/绑卡页：向 webURL 提交 "REQMSG=..."。页面跳到 easylife: 表示完成，close: 表示取消；
 * resultFlag 为 "home" 时回首页，否则以 9025 返回 payStatus（"1" 完成，"0" 取消）
 */
public class WebViewActivity extends BaseActivity {

	private String resultFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		// These empty defaults hold only when there are no extras. A key missing inside the bundle
		// gives null, so the body becomes "REQMSG=null".
		String url = "";
		String msg = "";
		Bundle data = getIntent().getExtras();
		if (data != null) {
			url = data.getString("webURL");
			msg = data.getString("REQMSG");
			resultFlag = data.getString("resultFlag");
		}
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("easylife:")) {
					back("1");
				} else if (url.startsWith("close:")) {
					back("0");
				} else {
					// Other URLs go to the default handling, which lets the WebView load them
					// itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}
		});
		// msg is not URL-encoded; it goes out as raw UTF-8 after "REQMSG=".
		webView.postUrl(url, EncodingUtils.getBytes("REQMSG=" + msg, "UTF-8"));
	}

	@Override
	protected void onResume() {
		setTitle("网页支付");
		super.onResume();
	}

	private void back(String payStatus) {
		if ("home".equals(resultFlag)) {
			jumpToHome(NelMainActivity.class);
		} else {
			Intent i = new Intent();
			i.putExtra("payStatus", payStatus);
			setResult(9025, i);
		}
		finish();
	}
}
