package com.wellaza.android.easylife.activity.convenience;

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
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new RemoteInvokeService(this), "RemoteInvokeService");
		webView.loadUrl(url);
	}
}
