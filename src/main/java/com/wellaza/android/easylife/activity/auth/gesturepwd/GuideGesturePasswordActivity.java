/*
 * Offers to set up a gesture password: the start button forwards the incoming "phone" extra to
 * CreateGesturePasswordActivity, and either button closes this screen.
 */
package com.wellaza.android.easylife.activity.auth.gesturepwd;

import android.os.Bundle;
import android.view.View;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 手势密码引导：开始设置进入 CreateGesturePasswordActivity（带上 extra "phone"），跳过则关闭
 */
public class GuideGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

	private View startBtn;
	private View skipBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.guide_gesture_password_activity,
				getString(R.string.gesture_create_title), null, null, null, null);
		startBtn = findViewById(R.id.guide_gesture_start);
		startBtn.setOnClickListener(this);
		skipBtn = findViewById(R.id.guide_gesture_skip);
		skipBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		setTitle("手势密码引导");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == startBtn) {
			Bundle data = new Bundle();
			data.putString("phone", getIntent().getStringExtra("phone"));
			jumpTo(CreateGesturePasswordActivity.class, data);
		}
		// Reached for both buttons, so this guide closes whether the user starts the setup or
		// skips it.
		finish();
	}
}
