/*
 * Shows account fields read from the session and opens the matching edit screen for name, sex,
 * signature or verification. All text is filled in onResume rather than onCreate, so whatever the
 * edit screens store in the session is shown once the user comes back.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 账户信息：手机号、姓名、性别、签名、实名认证；各行进入对应的修改页面，返回时按会话刷新
 */
public class UserMsgActivity extends BaseActivity implements View.OnClickListener {

	private TextView mobile;
	private TextView name;
	private TextView sex;
	private TextView sign;
	private TextView auth;
	private View nameView;
	private View sexView;
	private View signView;
	private View authView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.user_msg_activity, getString(R.string.user_msg_title_text),
				null, null, null, null);
		mobile = (TextView) findViewById(R.id.user_msg_mobile);
		name = (TextView) findViewById(R.id.user_msg_name);
		sex = (TextView) findViewById(R.id.user_msg_sex);
		sign = (TextView) findViewById(R.id.user_msg_sign);
		auth = (TextView) findViewById(R.id.user_msg_auth);
		nameView = findViewById(R.id.user_msg_name_view);
		nameView.setOnClickListener(this);
		sexView = findViewById(R.id.user_msg_sex_view);
		sexView.setOnClickListener(this);
		signView = findViewById(R.id.user_msg_sign_view);
		signView.setOnClickListener(this);
		authView = findViewById(R.id.user_msg_auth_view);
		authView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		setTitle("账户信息");
		super.onResume();
		mobile.setText(session.getMobile());
		name.setText(session.getUserName());
		// 性别 "2" 男，"1" 女
		if ("2".equals(session.getSex())) {
			sex.setText("男");
		} else if ("1".equals(session.getSex())) {
			sex.setText("女");
		} else {
			// Any other value, null included, leaves the sex field blank.
			sex.setText("");
		}
		sign.setText(session.getPsnSign());
		// Only "1" counts as verified; any other value, null included, shows unverified.
		auth.setText("1".equals(session.getIsAuthenticate()) ? "已认证" : "未认证");
	}

	@Override
	public void onClick(View v) {
		if (v == nameView || v == sexView) {
			Bundle data = new Bundle();
			// Name and sex share ChangeNameOrSexActivity, told apart by changeFlag "name" or
			// "sex".
			data.putString("changeFlag", v == nameView ? "name" : "sex");
			jumpTo(ChangeNameOrSexActivity.class, data);
		} else if (v == signView) {
			jumpTo(UserSignActivity.class);
		} else if (v == authView) {
			jumpTo(UserAuthActivity.class);
		}
	}
}
