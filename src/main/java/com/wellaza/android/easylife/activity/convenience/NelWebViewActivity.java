/*
 * Opens the page from the url extra in a WebView with JavaScript on, titled by the name extra, and
 * exposes a RemoteInvokeService object to the page's scripts under that same name. Clicked links
 * stay in the WebView only when their host equals the starting url's host; every other link is
 * sent to the system as ACTION_VIEW.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 活动网页：extras url、name(标题)。页面通过RemoteInvokeService调用应用(分享、取登录信息、跳转)
 * 只有与url同一主机的链接留在本页打开，其它主机的链接交给系统打开。
 */
public class NelWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productwebview);
		String url = getIntent().getStringExtra("url");
		String name = getIntent().getStringExtra("name");

		TextView title = (TextView) findViewById(R.id.product_list_title_textview);
		title.setText(name);
		ImageView back = (ImageView) findViewById(R.id.product_list_back_iv);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Host of the starting url; when it is null no link can match, so every clicked link goes
		// to the system.
		final String host = Uri.parse(url).getHost();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				if (host != null && host.equals(Uri.parse(link).getHost())) {
					return false;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				return true;
			}
		});
		webView.addJavascriptInterface(new RemoteInvokeService(this), "RemoteInvokeService");
		webView.loadUrl(url);
	}
}
