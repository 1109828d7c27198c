/*
 * Shows the user agreement layout and sets its title on each resume; tapping the back image
 * finishes the activity.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	ImageView goBack;

	@Override
	protected void onResume() {
		setTitle("用户协议");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		initView();
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.agreement_title_back);
		// The back image is the only view wired to this click handler, which closes the screen.
		goBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == goBack) {
			finish();
		}

	}

}
