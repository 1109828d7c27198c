/*
 * Static page that shows the red-packet usage layout under a standard title bar.
 */
package com.wellaza.android.easylife.activity.redbag;

import android.os.Bundle;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 红包使用说明
 */
public class RedBagInstruction extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.redbag_instruction, getString(R.string.redbag_instruction_title),
				null, null, null, null);
	}

	@Override
	protected void onResume() {
		// The title text is set again on every resume, before the base onResume runs.
		setTitle("红包说明");
		super.onResume();
	}
}
