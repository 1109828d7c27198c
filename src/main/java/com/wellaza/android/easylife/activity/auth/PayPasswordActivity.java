/*
 * Lets the user set a payment password, either while registering or, when the launching intent's
 * "changeFlag" is "forgetPay" or "setPay", as a change to an existing account. The phone number,
 * login password, flag and referrer number come from the intent extras. They are held in fields
 * that the request builders read later. The next button becomes clickable only while both password
 * fields hold non-blank text, and a click checks that they match and pass CheckUtil.isPassword
 * before sending one of two tasks. Each task is tagged with a message code, and onTaskSuccess
 * branches on that code: 53 for the change, 15 for registration, 72 for the city-code update that
 * follows a registration while a session is logged in, and 64 for login data.
 */
package com.wellaza.android.easylife.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.auth.gesturepwd.GuideGesturePasswordActivity;
import com.wellaza.android.easylife.data.LoginData;
import com.wellaza.android.easylife.data.RegistInfo;
import com.wellaza.android.easylife.task.ChangePayPwdTask;
import com.wellaza.android.easylife.task.RegistTask;
import com.wellaza.android.easylife.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

/**
 * 设置支付密码(注册时要用)
 */
public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * New payment password and its confirmation; the two trimmed texts must be equal before any
	 * request is built.
	 */
	EditText payPassword;
	EditText conPayPassword;
	/**
	 * Starts unclickable with a grey background; only the two text watchers switch it back and
	 * forth.
	 */
	TextView nextBtn;
	private ChangePayPwdTask changePayPwdTask;
	// 还有注册
	RegistTask registTask;
	LifeHandler lifeHandler;
	String phoneNum = "";
	String password = "";
	/**
	 * "forgetPay" or "setPay" routes a click to changePayPwd; any other value, including null from
	 * a missing extra, routes to regist.
	 */
	String flag = "";
	RegistInfo registInfo;
	/**
	 * Stays "" in this class, so registration sends an empty gesturePwd and RegistTask is
	 * constructed with "".
	 */
	String touchPassword = "";
	private Context context;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;
	String pushNumStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras the empty-string defaults remain; with extras, Bundle.getString returns
		// null for any absent key, e.g. pushNum becomes a null invite_mobile.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			phoneNum = extras.getString("phone");
			password = extras.getString("password");
			flag = extras.getString("changeFlag");
			pushNumStr = extras.getString("pushNum");
		}
		context = this;
		lifeHandler = new LifeHandler(this);
		changePayPwdTask = new ChangePayPwdTask(lifeHandler, this);
		// initCommonParam receives the layout whose views initView looks up, so initView has to
		// run after it.
		initCommonParam(1, R.layout.pay_password_activity, getString(R.string.pay_password), null, null, null, null);
		registTask = new RegistTask(lifeHandler, this, touchPassword);
		initView();
	}

	@Override
	protected void onResume() {
		setTitle("设置支付密码");
		super.onResume();
	}

	public void initView() {
		payPassword = (EditText) findViewById(R.id.pay_password);
		conPayPassword = (EditText) findViewById(R.id.con_pay_password);
		nextBtn = (TextView) findViewById(R.id.pay_password_next);
		nextBtn.setOnClickListener(this);
		nextBtn.setClickable(false);
		nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		payPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Either field being blank after trimming disables the button; e.g. "abc" and "
				// " leaves it grey.
				if (payPassword.getText().toString().trim().equals("") || conPayPassword.getText().toString().trim().equals("")) {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				} else {
					nextBtn.setClickable(true);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		conPayPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the first watcher, because whichever field changes last decides the
				// button state.
				if (payPassword.getText().toString().trim().equals("") || conPayPassword.getText().toString().trim().equals("")) {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				} else {
					nextBtn.setClickable(true);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v == nextBtn) {
			// Both branches run the same two checks, mismatch first and then format, and differ
			// only in the request they send.
			if("forgetPay".equals(flag)||"setPay".equals(flag)){
				if (!payPassword.getText().toString().trim().equals(conPayPassword.getText().toString().trim())) {
					MyToast.getToast(context, "两次密码不一致").show();
				}else if(!CheckUtil.isPassword(payPassword.getText().toString().trim())){
					MyToast.getToast(context, "密码必须是6-20位的字母、数字、符号任意两种组合").show();
				}else{
					changePayPwd();
				}
			}else{
				if (!payPassword.getText().toString().trim().equals(conPayPassword.getText().toString().trim())) {
					MyToast.getToast(context, "两次密码不一致").show();
				}else if(!CheckUtil.isPassword(payPassword.getText().toString().trim())){
					MyToast.getToast(context, "密码必须是6-20位的字母、数字、符号任意两种组合").show();
				}else{
					regist();
				}
			}
			
		}
	}

	/**
	 * Opens GuideGesturePasswordActivity with the stored phone and password; the argument travels
	 * under the "paypassword" key.
	 */
	public void goSetTouchPassword(String touchPassword) {
		Intent intent = new Intent();
		intent.putExtra("phone", phoneNum);
		intent.putExtra("password", password);
		intent.putExtra("paypassword", touchPassword);
		intent.setClass(this, GuideGesturePasswordActivity.class);
		startActivity(intent);
	}

	// 注册
	public void regist() {
		// Message code 15 routes the server reply to the registration branch of onTaskSuccess.
		registTask.setMothed("auth/reg");
		registTask.setRSA(true);
		registTask.setSign(false);
		registTask.setHasSession(false);
		registTask.setResultRSA(false);
		registTask.setMessageWhat(15);

		registTask.addParam("mobile", phoneNum);
		registTask.addParam("password", password);
		registTask.addParam("gesturePwd", touchPassword);
		// Sends the same trimmed text that onClick validated.
		registTask.addParam("paymentPwd", payPassword.getText().toString().trim());
		registTask.addParam("os", "easylife|android");
		registTask.addParam("invite_mobile", pushNumStr);

		TaskManager.getInstance().addTask(registTask);

	}

	// 改变支付密码
	public void changePayPwd() {
		// Message code 53 routes the reply to the first branch of onTaskSuccess.
		changePayPwdTask.setMothed("auth/updatePaymentPwd");
		changePayPwdTask.setRSA(true);
		changePayPwdTask.setSign(false);
		changePayPwdTask.setHasSession(false);
		changePayPwdTask.setResultRSA(false);
		changePayPwdTask.setMessageWhat(53);

		changePayPwdTask.addParam("mobile", phoneNum);
		changePayPwdTask.addParam("paymentPwd", payPassword.getText().toString().trim());
		changePayPwdTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(changePayPwdTask);

	}
	/**
	 * Reads the session, so it is only called once the session reports a login; the progress shown
	 * here is hidden in the code-72 branch.
	 */
	private void updatePsn() {
		showProgress();
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this, false);
		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);
		// Falls back to a fixed city code when the session holds none.
		updatePSNCityCodeTask.addParam("city_code", session.getCityCode()==null?"2102":session.getCityCode());
		updatePSNCityCodeTask.addParam("os", "easylife|android");
		// Sends "userId|channelId" only when both ids are non-null and non-empty; otherwise
		// device_id is sent as an empty string.
		if(session.getBdChannelId() != null&&!"".equals(session.getBdChannelId())&&session.getBdUserId() != null&&!"".equals(session.getBdUserId()))updatePSNCityCodeTask.addParam("device_id",session.getBdUserId()+"|"+session.getBdChannelId());
		else updatePSNCityCodeTask.addParam("device_id", "");
		updatePSNCityCodeTask.addParam("mobile", session.getMobile());
		updatePSNCityCodeTask.setMessageWhat(72);
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}
	@Override
	public void onTaskSuccess(Message msg) {

		Bundle data = msg.getData();
		if (msg.what == 53) {
			String string = data.getString("data");
			// The reply is a numeric string; parseInt throws on null or non-numeric text. A
			// positive value such as "1" counts as success, while "0" or a negative value counts
			// as failure.
			int parseInt = Integer.parseInt(string);
			if (parseInt > 0) {
				MyToast.getToast(this, "设置成功！").show();
				if("setPay".equals(flag)){
					finish();
				}else{
					finish();
				}
			} else {
				MyToast.getToast(context, "设置失败！").show();
				if("setPay".equals(flag)){
					// A failed change started with "setPay" also ends the session.
					session.logout();
				}
			}
		} else if (msg.what == 15) {
			// 1 means registered, -1 means the phone is already registered and -2 means the
			// referrer is invalid; any other value shows no message.
			int i = data.getInt("data");
			if (i == 1) {
				// A logged-in session first updates the city code, and the code-72 branch then
				// opens the home screen.
				if(session.isLogin()){
					//更新cityCode
					updatePsn();
				}else{
					hideProgress();
					jumpToHome(NelMainActivity.class);
				}
			} else {
				if (i == -1) {
					hideProgress();
					MyToast.getToast(this, "手机号已被注册").show();
				}
				if (i == -2) {
					hideProgress();
					MyToast.getToast(this, "推荐人无效").show();
				}
			}
		}else if(msg.what == 64){
			// Copies every field of the returned LoginData into the session before closing.
			LoginData loginData = (LoginData) data.getParcelable("data");
			session.login(loginData.getUname(), loginData.getMobile(), loginData.getUid(), loginData.getSessionId(), loginData.getToken(),loginData.getGesturepwd(),loginData.getPsnSign(),loginData.getSex(),loginData.getIsAuthenticate(),loginData.getPsnpic());
			hideProgress();
			MyToast.getToast(PayPasswordActivity.this, "手势密码更新成功").show();
			finish();
		}
		 else if (msg.what == 72) {// 更新cityCode结束
			// The home screen opens whatever the returned status is.
			String status = data.getString("status");
			hideProgress();
			jumpToHome(NelMainActivity.class);
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// For "setPay" the session is logged out before the base class handles the error.
		if("setPay".equals(flag)){
			session.logout();
		}
		super.onTaskError(msg);
	}

	

}
