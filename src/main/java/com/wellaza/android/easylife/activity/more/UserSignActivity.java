/*
 * Edits the user's personal signature. The field is prefilled from the session; submitting
 * requires a login and a text of at most 50 characters, and sends it with the updatePsnSign
 * request (code 50). A reply whose "data" parses to a non-negative integer saves the text to the
 * session, shows a toast and closes the page.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.UpdateUserSignTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

/**
 * 
 * @Description: 个人签名
 */
public class UserSignActivity extends BaseActivity implements View.OnClickListener {

	EditText userSignEditText;
	Button subSignBtn;
	LifeHandler lifeHandler;
	UpdateUserSignTask updateUserSignTask;

	@Override
	protected void onResume() {
		setTitle("个性签名");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.user_sign_activity, getString(R.string.user_sign_title_text),
				null, null, null, null);
		lifeHandler = new LifeHandler(this);
		updateUserSignTask = new UpdateUserSignTask(lifeHandler, this);
		initView();
	}

	public void initView() {

		userSignEditText = (EditText) findViewById(R.id.user_sign_edit);
		userSignEditText.setBackgroundResource(R.color.grey_f8f8f8);
		subSignBtn = (Button) findViewById(R.id.set_sign_btn);
		subSignBtn.setOnClickListener(this);

		// A null session signature leaves the field with its layout default text.
		if (session.getPsnSign() != null) {
			userSignEditText.setText(session.getPsnSign());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == subSignBtn) {

			// A logged-out user is sent to LoginActivity with this page named as the caller
			// instead of submitting.
			if (session.isLogin()) {
				// 更新签名
				String userSign = userSignEditText.getText().toString();
				// length() counts UTF-16 units: 50 Chinese characters pass, 51 trigger the toast
				// and nothing is sent.
				if (userSign.length() > 50) {
					MyToast.getToast(this, "您输入的签名超过字数限制50，请重新输入").show();
				} else {
					updateSign();
				}

			} else {
				Bundle bundle = new Bundle();// 传递返回的时候调用哪个Activity
				bundle.putString("fromActivityName", "UserSignActivity");
				jumpTo(LoginActivity.class, bundle);
			}

		}
	}

	public void updateSign() {
		updateUserSignTask.setMothed("auth/updatePsnSign");
		updateUserSignTask.setRSA(false);
		updateUserSignTask.setSign(true);
		updateUserSignTask.setHasSession(true);
		updateUserSignTask.setResultRSA(false);
		updateUserSignTask.setMessageWhat(50);
		// The text is read from the field at send time, with no trimming.
		updateUserSignTask.addParam("psnSign", userSignEditText.getText()
				.toString());
		TaskManager.getInstance().addTask(updateUserSignTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {

		Bundle bundle = msg.getData();

		if (msg.what == 50) {
			String add = bundle.getString("data");
			// The "data" string must hold an integer; a negative value leaves the page open
			// without saving or any message.
			int num = Integer.parseInt(add);

			if (num >= 0) {
				session.savePsnSign(userSignEditText.getText().toString());
				Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}

}
