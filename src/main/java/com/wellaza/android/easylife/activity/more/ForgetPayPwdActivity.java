/*
 * Lets the user confirm their identity before setting a new payment password. A tap on the
 * send-code text requests an SMS code and starts a 60-second countdown that locks the button. The
 * success handler stores the code and ID number that come back from the server, and on submit they
 * are compared with what the user typed. When they match, the flow moves to PayPasswordActivity
 * with the "forgetPay" flag.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.PayPasswordActivity;
import com.wellaza.android.easylife.task.GetMessageCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	EditText userIdEdit;
	EditText codeEdit;
	private GetMessageCodeTask getMessageCodeTask;
	TextView sendCodeBtn;
	TextView userName; // userName
	Button forgetPwdSubBtn;
	/**
	 * Set from the "payFlay" intent extra; "modify" and "new" pick their own titles, and any other
	 * value, null included, gets the forget-password title.
	 */
	String payFlay;
	/**
	 * code, id and has are filled only by the SMS response and stay null until it arrives.
	 */
	String code;
	String has;
	String id;
	String phone;
	String payPwd;
	LifeHandler lifeHandler;
	private ForgetPayPwdActivity context;

	/**
	 * Seconds left in the resend countdown; isTimer is true while a countdown runs and blocks new
	 * requests.
	 */
	private int num = 60;
	boolean isTimer = false;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payFlay = getIntent().getStringExtra("payFlay");
		if ("modify".equals(payFlay)) {
			initCommonParam(2, R.layout.forget_pay_pwd_activity, "修改支付密码",
					null, null, null, null);
		} else if ("new".equals(payFlay)) {
			initCommonParam(2, R.layout.forget_pay_pwd_activity, "设置支付密码",
					null, null, null, null);
		} else {
			initCommonParam(2, R.layout.forget_pay_pwd_activity,
					getString(R.string.forget_pay_title_text), null, null,
					null, null);
		}
		context = this;
		lifeHandler = new LifeHandler(this);
		getMessageCodeTask = new GetMessageCodeTask(this, lifeHandler);
		initView();
	}

	@Override
	protected void onResume() {
		// Any value other than "modify" shows the set-password title here, which replaces the
		// title chosen in onCreate for the default case.
		if ("modify".equals(payFlay)) {
			setTitle("修改支付密码");
		} else {
			setTitle("设置支付密码");
		}
		super.onResume();
		if (session.isLogin()) {
			userName.setText("优生活账户：" + session.getMobile());
		}
		// The ID field is hidden for status "0" and shown for "1"; any other value leaves it as
		// the layout defines it.
		if ("0".equals(session.getIsAuthenticate())) {
			userIdEdit.setVisibility(View.GONE);
		} else if ("1".equals(session.getIsAuthenticate())) {
			userIdEdit.setVisibility(View.VISIBLE);
		}

	}

	public void initView() {
		userName = (TextView) findViewById(R.id.user_name_edit);
		userIdEdit = (EditText) findViewById(R.id.user_id_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		sendCodeBtn = (TextView) findViewById(R.id.send_code);
		sendCodeBtn.setOnClickListener(this);
		forgetPwdSubBtn = (Button) findViewById(R.id.forget_pay_pwd_sub);
		forgetPwdSubBtn.setOnClickListener(this);
		// This listener replaces the activity listener set a few lines above, so taps on the
		// send-code text are handled here and not in onClick below.
		sendCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isTimer) {
					getCodefromSer();
					sendCodeBtn
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.shape_grey_bg));
					timer = new Timer();
					isTimer = true;
					// The first tick comes after 1000 ms, then one comes each second: num goes 59,
					// 58, … down to -1 on the 61st tick, which cancels the timer, resets num to 60
					// and makes the button usable again.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// Timer ticks run on the timer's own thread, so the countdown is
							// posted to the UI thread; num and the button views are changed only
							// there.
							runOnUiThread(new Runnable() { // UI thread
								@Override
								public void run() {
									num--;
									sendCodeBtn.setClickable(false);
									if (num < 0) {
										timer.cancel();
										num = 60;
										isTimer = false;
										sendCodeBtn.setClickable(true);
										sendCodeBtn.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.shape_corner_red_back));
									}
								}
							});
						}
					}, 1000, 1000);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		} else {
			if (v == forgetPwdSubBtn) {
				// For authenticated accounts the typed ID must equal the id from the SMS response;
				// before that response, id is null and every entry fails here.
				if ("1".equals(session.getIsAuthenticate())) {
					String userIdStr = userIdEdit.getText().toString().trim();
					if (!userIdStr.equals(id)) {
						Toast.makeText(this, "身份证号码错误", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
				String codeStr = codeEdit.getText().toString().trim();
				// This empty-or-invalid check is reached only after the ID has matched the server
				// value.
				if ("1".equals(session.getIsAuthenticate())
						&& (("".equals(userIdEdit.getText().toString().trim())) || !CheckUtil
								.personIdValidation(userIdEdit.getText()
										.toString().trim()))) {
					Toast.makeText(this, "请输入正确的身份证号码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The typed code must equal the stored one; if no code has arrived, code is
					// null and the entry is reported as wrong.
					if (codeStr.equals(code)) {
						Bundle data = new Bundle();
						data.putString("phone", session.getMobile());
						data.putString("changeFlag", "forgetPay");
						context.jumpTo(PayPasswordActivity.class, data);
						finish();
					} else {
						Toast.makeText(this, "校验码错误", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		}
	}

	/**
	 * Asks the server to send an SMS code (flag "5") to the session's mobile; the request is
	 * signed, the response is RSA-encrypted, and it reports under what code 11.
	 */
	public void getCodefromSer() {
		getMessageCodeTask.setMothed("auth/sendSMS");
		getMessageCodeTask.setRSA(false);
		getMessageCodeTask.setSign(true);
		getMessageCodeTask.setHasSession(false);
		getMessageCodeTask.setResultRSA(true);
		getMessageCodeTask.setMessageWhat(11);
		getMessageCodeTask.addParam("flag", "5");
		getMessageCodeTask.addParam("mobile", session.getMobile());
		getMessageCodeTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(getMessageCodeTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 11) {
			code = bundle.getString("code");
			id = bundle.getString("id");
			has = bundle.getString("has");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks from running after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
