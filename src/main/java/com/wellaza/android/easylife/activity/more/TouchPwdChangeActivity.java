/*
 * Displays the touch_pwd_activity layout, with no behaviour beyond what BaseActivity provides.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

public class TouchPwdChangeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.touch_pwd_activity);
	}
	
	
}
