/*
 * Opens one page in a WebView with JavaScript on and a back arrow that finishes the screen.
 */
package com.wellaza.android.easylife.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 广告网页：extras url（web@ 链接的地址）、name（标题，可空）
 */
public class ADWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productwebview);
		ImageView back = (ImageView) findViewById(R.id.product_list_back_iv);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("url");
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.product_list_title_textview)).setText(name != null ? name : "");
		WebView webView = (WebView) findViewById(R.id.webview);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		// JavaScript stays enabled for every page reached here, including links followed in place.
		webView.getSettings().setJavaScriptEnabled(true);
		// A null or empty url leaves the WebView blank instead of loading anything.
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		}
	}
}
