/*
 * Security center page: rows for changing the pay password, changing the login password, and a
 * forgotten pay password, plus an icon that toggles the gesture password. On creation it requests
 * the person record (code 64), which reloads the session and sets the toggle icon. Tapping the
 * icon opens an inline panel that asks for the login password; the login task (code 3) checks it.
 * After a correct password, an existing gesture password is cleared through the update task (code
 * 65) and the person record is fetched again, while a user without one is sent to the gesture
 * creation screen.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.gesturepwd.CreateGesturePasswordActivity;
import com.wellaza.android.easylife.data.LoginData;
import com.wellaza.android.easylife.task.GetPersonTask;
import com.wellaza.android.easylife.task.LoginTask;
import com.wellaza.android.easylife.task.UpdateGesturePwdTask;
import com.wellaza.android.easylife.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

/**
 * 
 * @Description: 安全中心
 */
public class SafePageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shows on or off depending on whether the session holds a non-empty gesture password; tapping
	 * it starts the password check.
	 */
	private ImageView touchPwd; // 手势密码
	private RelativeLayout changePayPwdView; // 修改支付密码
	private RelativeLayout changeLoginPwdView; // 修改登录密码
	private RelativeLayout forgetPayPwdView; // 忘记支付密码
	private UpdateGesturePwdTask updateGesturePwdTask;
	/**
	 * Shared by all tasks here; onTaskSuccess tells their replies apart by message codes 3, 64, 65
	 * and 72.
	 */
	LifeHandler lifeHandler;
	private GetPersonTask getPersonTask;
	private LoginTask loginTask;
	/**
	 * The inline password panel, kept hidden until the toggle icon is tapped.
	 */
	private RelativeLayout checkUserView;
	private TextView userName;
	private EditText userPayPwd;
	private Button checkSubBtn;
	private Button checkCancelBtn;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.safe_page_activity, getString(R.string.safe_page_title_text),
				null, null, null, null);
		lifeHandler = new LifeHandler(this);
		loginTask = new LoginTask(lifeHandler, this);
		getPersonTask = new GetPersonTask(lifeHandler, this);
		updateGesturePwdTask = new UpdateGesturePwdTask(lifeHandler, this);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this,
				false);
		initView();

		// initView has already set the icon from the cached session; the code 64 reply may change
		// it once fresh data arrives.
		getPersonTask.setMothed("auth/getPerson");
		getPersonTask.setRSA(true);
		getPersonTask.setSign(false);
		getPersonTask.setHasSession(false);
		getPersonTask.setResultRSA(false);
		getPersonTask.setMessageWhat(64);
		getPersonTask.addParam("uid", session.getUserId());
		getPersonTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(getPersonTask);

	}

	@Override
	protected void onResume() {
		setTitle("安全首页");
		super.onResume();
		// Rechecked only for a logged-in user; otherwise the icon keeps the state set earlier.
		if (session.isLogin()) {
			if (!(session.getGesturePwd() == null)
					&& !"".equals(session.getGesturePwd())) {
				touchPwd.setImageResource(R.drawable.touch_pwd_on);
			} else {
				touchPwd.setImageResource(R.drawable.touch_pwd_off);
			}
		}
	}

	public void initView() {

		// 修改支付密码
		changePayPwdView = (RelativeLayout) findViewById(R.id.change_pay_pwd_view);
		changePayPwdView.setOnClickListener(this);

		// 修改登录密码
		changeLoginPwdView = (RelativeLayout) findViewById(R.id.change_login_pwd_view);
		changeLoginPwdView.setOnClickListener(this);

		// 忘记支付密码
		forgetPayPwdView = (RelativeLayout) findViewById(R.id.forget_pay_pwd_view);
		forgetPayPwdView.setOnClickListener(this);

		// 手势密码切换
		touchPwd = (ImageView) findViewById(R.id.touch_pwd_type);
		if (!(session.getGesturePwd() == null)
				&& !"".equals(session.getGesturePwd())) {
			touchPwd.setImageResource(R.drawable.touch_pwd_on);
		} else {
			touchPwd.setImageResource(R.drawable.touch_pwd_off);
		}
		touchPwd.setOnClickListener(this);

		// 切换手势密码前验证登录密码
		checkUserView = (RelativeLayout) findViewById(R.id.write_pwd_view);
		// GONE also removes the panel's space from the layout until it is shown.
		checkUserView.setVisibility(View.GONE);
		userName = (TextView) findViewById(R.id.user_name);
		userName.setText(session.getMobile());
		userPayPwd = (EditText) findViewById(R.id.user_pwd);
		userPayPwd.setText("");
		checkSubBtn = (Button) findViewById(R.id.write_yes);
		checkSubBtn.setOnClickListener(this);
		checkCancelBtn = (Button) findViewById(R.id.write_no);
		checkCancelBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Changing the pay password reuses ForgetPayPwdActivity with "payFlay" set to "modify";
		// the forgotten-password row opens the same screen without that extra.
		if (v == changePayPwdView) {
			Intent i = new Intent();

			i.putExtra("payFlay", "modify");
			i.setClass(this, ForgetPayPwdActivity.class);

			startActivity(i);

		} else if (v == changeLoginPwdView) {

			Intent i = new Intent();
			i.putExtra("changeFlag", "changeLogin");

			i.setClass(this, ChangePwdActivity.class);

			startActivity(i);

		} else if (v == forgetPayPwdView) {

			Intent i = new Intent();
			i.setClass(this, ForgetPayPwdActivity.class);
			startActivity(i);

		} else if (v == touchPwd) {
			// The field is cleared each time the panel opens, so text typed earlier is not sent
			// again.
			userPayPwd.setText("");
			checkUserView.setVisibility(View.VISIBLE);

		} else if (v == checkSubBtn) {
			// Surrounding whitespace is trimmed; an empty entry is still sent and is judged by the
			// server.
			String userTextPwd = userPayPwd.getText().toString().trim();
			checkLoginPwdFunTask(userTextPwd);

		} else if (v == checkCancelBtn) {
			userPayPwd.setText("");
			checkUserView.setVisibility(View.GONE);
		}

	}

	/*
	 * 验证登录密码任务
	 */
	public void checkLoginPwdFunTask(String oldPwd) {
		// Checks the login password by sending a login request with the session mobile and the
		// typed password; the reply comes back as code 3 in onTaskSuccess or onTaskError.
		loginTask.setMothed("auth/login");
		loginTask.setRSA(true);
		loginTask.setSign(false);
		loginTask.setHasSession(false);
		loginTask.setResultRSA(false);
		loginTask.setMessageWhat(3);
		loginTask.addParam("uname", session.getMobile());
		loginTask.addParam("password", oldPwd);
		loginTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(loginTask);
	}

	@Override
	public void onTaskError(Message msg) {
		// Progress is hidden for every error; a failed code 3 check gets its own toast, and other
		// codes go to the base class handling.
		hideProgress();
		if (msg.what == 3) {
			MyToast.getToast(this, "帐号或密码错误！").show();
		} else {
			super.onTaskError(msg);
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {

		Bundle bundle = msg.getData();

		if (msg.what == 3) {
			// The current session value picks the direction: a set gesture password is turned off,
			// a missing one is created.
			if (!(session.getGesturePwd() == null)
					&& !"".equals(session.getGesturePwd())) {

				// This progress indicator stays up through the code 65 reply and is hidden when
				// the follow-up code 64 reply arrives.
				showProgress();

				updateGesturePwdTask.setMothed("auth/updateGesturePwd");
				updateGesturePwdTask.setRSA(true);
				updateGesturePwdTask.setSign(false);
				updateGesturePwdTask.setHasSession(false);
				updateGesturePwdTask.setResultRSA(false);
				updateGesturePwdTask.setMessageWhat(65);
				updateGesturePwdTask.addParam("mobile", session.getMobile());
				// Sending an empty gesture password is how it is turned off here.
				updateGesturePwdTask.addParam("gesturePwd", "");
				updateGesturePwdTask.addParam("os",
						"easylife|android");
				TaskManager.getInstance().addTask(updateGesturePwdTask);

			} else {
				// The panel is hidden and cleared before opening the creation screen with an int
				// "type" extra of 2.
				checkUserView.setVisibility(View.GONE);
				userPayPwd.setText("");
				Bundle data = new Bundle();
				data.putInt("type", 2);
				jumpTo(CreateGesturePasswordActivity.class, data);
			}
		} else if (msg.what == 64) {
			// The "data" parcelable is cast to LoginData, and every session field is overwritten
			// with the fetched values.
			LoginData loginData = (LoginData) bundle.getParcelable("data");
			session.login(loginData.getUname(), loginData.getMobile(),
					loginData.getUid(), loginData.getSessionId(),
					loginData.getToken(), loginData.getGesturepwd(),
					loginData.getPsnSign(), loginData.getSex(),
					loginData.getIsAuthenticate(), loginData.getPsnpic());

			if (!(session.getGesturePwd() == null)
					&& !"".equals(session.getGesturePwd())) {
				touchPwd.setImageResource(R.drawable.touch_pwd_on);
			} else {
				touchPwd.setImageResource(R.drawable.touch_pwd_off);
			}

			hideProgress();

		} else if (msg.what == 72) {
			bundle.getString("status");
			// Code 72 only hides the progress indicator.
			hideProgress();
		} else if (msg.what == 65) {
			// After turning the gesture password off, the person record is fetched again, so the
			// code 64 branch refreshes the session and switches the icon off.
			checkUserView.setVisibility(View.GONE);
			userPayPwd.setText("");
			MyToast.getToast(this, "手势密码关闭成功").show();
			// 关闭手势密码后重新获取用户信息
			getPersonTask.setMothed("auth/getPerson");
			getPersonTask.setRSA(true);
			getPersonTask.setSign(false);
			getPersonTask.setHasSession(false);
			getPersonTask.setResultRSA(false);
			getPersonTask.setMessageWhat(64);
			getPersonTask.addParam("uid", session.getUserId());
			getPersonTask.addParam("os", "easylife|android");
			TaskManager.getInstance().addTask(getPersonTask);
		}

	}

}
