/*
 * Displays the self-service payment agreement: a fixed title, a back icon that finishes the
 * activity, and a WebView loading a bundled HTML file from the app's assets.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

public class ConvenienceRegisterWebViewActivity extends BaseActivity{
	
    private TextView product_list_title_textview;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Uses setContentView directly instead of initCommonParam, so the header is the layout's
    	// own title and back icon.
    	this.setContentView(R.layout.productwebview);
    	ImageView back = (ImageView) this.findViewById(R.id.product_list_back_iv);

        product_list_title_textview = (TextView) this
                .findViewById(R.id.product_list_title_textview);
        product_list_title_textview.setText("自助缴费服务协议");

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
               
                ConvenienceRegisterWebViewActivity.this.finish();
            }
        });
    	
    	 WebView webView = (WebView) this.findViewById(R.id.webview);
    	 webView.loadUrl("file:///android_asset/register.htm");
    }

}
