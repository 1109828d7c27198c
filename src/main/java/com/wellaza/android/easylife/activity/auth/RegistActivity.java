/*
 * Runs the sign-up screen, which collects a phone number, a password with its confirmation, an
 * agreement checkbox and an optional referrer number. Text watchers and the checkbox listener
 * switch the next button between a grey and a red background. Pressing next checks the inputs in a
 * fixed order and, if all pass, queues a mobile-lookup task whose reply returns through the
 * handler to onTaskSuccess. On a status of "0" it opens the code-entry screen with the checked
 * phone, password and referrer; any other status shows an already-registered message.
 */
package com.wellaza.android.easylife.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.more.AgreementActivity;
import com.wellaza.android.easylife.task.HasMobileTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class RegistActivity extends BaseActivity implements OnClickListener {

	/**
	 * The three text fields drive the button colour and the click checks, and are read again as
	 * trimmed strings each time.
	 */
	private EditText registPhone;
	private EditText password;
	private EditText conPassword;
	private CheckBox agreeBox;
	private TextView nextBtn;
	private TextView message;

	private HasMobileTask task;
	private LifeHandler lifeHandler;
	
	private String pushNumStr;//推荐人号码
	/**
	 * Written only once every click check passes, and read later in onTaskSuccess.
	 */
	private String phoneStr;
	private String passWordStr;
	private EditText pushNum;//推荐人号码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initCommonParam(2, R.layout.regist_activity,
				getString(R.string.regist_title), null, null, null, null);
		// The handler must exist before the task, because the task is built with it and sends its
		// result back through it.
		lifeHandler = new LifeHandler(this);
		// A single task object is kept and reconfigured on each submit by hasMobile.
		task = new HasMobileTask(lifeHandler, this);
		initView();
	}
	@Override
	protected void onResume() {
		setTitle("注册");
		super.onResume();
	}

	public void initView() {

		registPhone = (EditText) findViewById(R.id.regist_phone_num);
		password = (EditText) findViewById(R.id.regist_password_num);
		conPassword = (EditText) findViewById(R.id.regist_re_password);
		agreeBox = (CheckBox) findViewById(R.id.regist_message_checkbox);
		message = (TextView) findViewById(R.id.message);
		message.setOnClickListener(this);
		nextBtn = (TextView) findViewById(R.id.regist_btn);
		nextBtn.setOnClickListener(this);

		// Turns the button red once the phone, password and confirmation all trim to non-empty
		// text and the agreement box is ticked; the two watchers below apply the same test.
		registPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!registPhone.getText().toString().trim().equals("")
						&& !password.getText().toString().trim().equals("")
						&& !conPassword.getText().toString().trim().equals("")) {

					if (agreeBox.isChecked()) {
						nextBtn.setBackgroundResource(R.drawable.shape_corner_red_back);

					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!registPhone.getText().toString().trim().equals("")
						&& !password.getText().toString().trim().equals("")
						&& !conPassword.getText().toString().trim().equals("")) {

					if (agreeBox.isChecked()) {
						nextBtn.setBackgroundResource(R.drawable.shape_corner_red_back);

					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		conPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!registPhone.getText().toString().trim().equals("")
						&& !password.getText().toString().trim().equals("")
						&& !conPassword.getText().toString().trim().equals("")) {

					if (agreeBox.isChecked()) {
						nextBtn.setBackgroundResource(R.drawable.shape_corner_red_back);

					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Unticking always turns the button grey, and ticking turns it red only if all three
		// fields already hold non-blank text.
		agreeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) {
					nextBtn.setBackgroundResource(R.drawable.shape_grey_bg);
				} else {
					if (!registPhone.getText().toString().trim().equals("")
							&& !password.getText().toString().trim()
									.equals("")
							&& !conPassword.getText().toString().trim()
									.equals("")) {
						nextBtn.setBackgroundResource(R.drawable.shape_corner_red_back);
					}
				}
			}
		});
		
		// The referrer field has no listener, so it never changes the button colour.
		pushNum = (EditText) findViewById(R.id.push_view_num);

	}

	@Override
	public void onClick(View v) {

		// A press counted as a fast double click is ignored entirely.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			// do nothing
		} else {

			if (v == message) {
				jumpTo(AgreementActivity.class);
			}
			
			
			if (v == nextBtn) {
				
				//推荐人手机号码，可以为空
				if(!"".equals(pushNum.getText().toString().trim())){
					if (!CheckUtil.isMobileNO(pushNum.getText().toString().trim())) {
						Toast.makeText(RegistActivity.this, "推荐人手机号不正确", Toast.LENGTH_LONG).show();
						// Clears the stored referrer and stops, so no other field is checked and
						// no request is sent.
						pushNumStr="";
						return;
					}
				}
				pushNumStr = pushNum.getText().toString().trim();
				
				// Only the first failing check shows a toast: blank phone, bad phone format, blank
				// password, blank confirmation, password start rule, mismatch, then the full
				// password rule.
				if ("".equals(registPhone.getText().toString().trim())) {
					Toast.makeText(RegistActivity.this, getString(R.string.correct_phone_number), Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.isMobileNO(registPhone.getText()
						.toString().trim())) {
					Toast.makeText(RegistActivity.this, getString(R.string.correct_phone_number), Toast.LENGTH_LONG).show();
				} else if ("".equals(password.getText().toString().trim())) {
					Toast.makeText(RegistActivity.this, "登录密码不能为空", Toast.LENGTH_LONG).show();
				} else if ("".equals(conPassword.getText().toString().trim())) {
					Toast.makeText(RegistActivity.this, "确认密码不能为空", Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.isPasswordBegin(password.getText()
						.toString().trim())) {
					Toast.makeText(RegistActivity.this, getString(R.string.password_fromat), Toast.LENGTH_LONG).show();
				} else if (!password.getText().toString().trim()
						.equals(conPassword.getText().toString().trim())) {
					Toast.makeText(RegistActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.isPassword(password.getText().toString()
						.trim())) {
					Toast.makeText(RegistActivity.this, getString(R.string.password_fromat), Toast.LENGTH_LONG).show();
				} else {
					phoneStr = registPhone.getText().toString().trim();
					passWordStr = password.getText().toString().trim();
					// Runs only after every check has passed, so the stored values always match
					// the validated fields.
					hasMobile(phoneStr);
				}
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// 97 is the message code set in hasMobile, so only replies to the lookup are handled here.
		if (msg.what == 97) {
			String status = bundle.getString("data");
			// A status of "0" moves on to code entry; any other value, including a missing one,
			// gets the already-registered message.
			if ("0".equals(status)) {
				Intent i = new Intent();
				i.setClass(this, WriteCodeActivity.class);
				// Phone and password are the values validated when the button was pressed. Edits
				// made while the request is in flight are not passed on.
				i.putExtra("phoneNum", phoneStr);
				i.putExtra("passWord", passWordStr);
				i.putExtra("flag", "1");
				i.putExtra("pushNum", pushNumStr);
				MyToast.getToast(this, "验证码发送成功，请及时查收").show();
				startActivity(i);
			} else {

				MyToast.getToast(this, "此手机号已注册").show();
			}
		}
	}

	/**
	 * 查重
	 * 
	 * @param mobile 手机号
	 */
	public void hasMobile(String mobile) {
		// Calls the auth/hasMobile method with a signed request that has no session and no RSA on
		// either the request or the result.
		task.setMothed("auth/hasMobile");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(false);
		task.setResultRSA(false);
		task.setMessageWhat(97);
		task.addParam("mobile", mobile);
		// The task manager singleton runs the task, and its reply reaches onTaskSuccess through
		// lifeHandler with what set to 97.
		TaskManager.getInstance().addTask(task);
	}
}
