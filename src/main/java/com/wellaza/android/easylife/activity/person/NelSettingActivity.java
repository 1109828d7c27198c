/*
 * Settings screen whose entries open the password, referrer, about, help and version screens, and
 * whose bottom button either signs in or signs out depending on the session. initView wires each
 * entry to onClick and stores the button's layout text in quitText. onResume then shows or hides
 * the account-only entries and swaps the button label between that text and "登录" on every return.
 * Signing out goes through a confirmation dialog that queues a LogoutTask tagged 84, and
 * onTaskSuccess ends the local session and opens the login screen. Clicks are dropped when
 * FastDoubleClickUtil reports a rapid repeat.
 */
package com.wellaza.android.easylife.activity.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.VersionUpgradeActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.auth.ReferenceActivity;
import com.wellaza.android.easylife.activity.more.AboutEasyLifeActivity;
import com.wellaza.android.easylife.activity.more.ChangePwdActivity;
import com.wellaza.android.easylife.activity.more.HelpPageActivity;
import com.wellaza.android.easylife.task.LogoutTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class NelSettingActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout nel_setting_change_password;
	private Button nel_user_quit_ll;
	private LinearLayout nel_setting_tuijianren;
	/**
	 * Original label of the quit button, kept so onResume can put it back once the user is logged
	 * in.
	 */
	private CharSequence quitText;
	private LifeHandler handler;
	private LogoutTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_setting_activity);
		initTitle();
		initView();
		// The handler and the logout task are built once here and reused by every confirmation of
		// the sign-out dialog.
		handler = new LifeHandler(this);
		task = new LogoutTask(handler, NelSettingActivity.this);
	}
	
	@Override
	protected void onResume()
	{
		// Repeats the logged-out check on every resume and also hides the referrer entry, which
		// initView leaves visible. When logged in, the entries and the button text are restored.
		if (!session.isLogin()) {
			nel_setting_change_password.setVisibility(View.GONE);
			nel_user_quit_ll.setText("登录");
			nel_setting_tuijianren.setVisibility(View.GONE);
		} else {
			nel_setting_change_password.setVisibility(View.VISIBLE);
			nel_user_quit_ll.setText(quitText);
			nel_setting_tuijianren.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void initTitle() {
		TextView help_title_text = (TextView) this
				.findViewById(R.id.nel_common_title_text);
		help_title_text.setText("设置");
		ImageView help_title_back = (ImageView) this
				.findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NelSettingActivity.this.finish();
			}
		});
	}

	private void initView() {
		// 菜单跳转
		LinearLayout nel_setting_about = (LinearLayout) findViewById(R.id.nel_setting_about);
		nel_setting_about.setOnClickListener(this);
		nel_setting_change_password = (LinearLayout) findViewById(R.id.nel_setting_change_password);
		nel_setting_change_password.setOnClickListener(this);
		nel_setting_tuijianren = (LinearLayout) findViewById(R.id.nel_setting_tuijianren);
		nel_setting_tuijianren.setOnClickListener(this);
		LinearLayout nel_setting_help = (LinearLayout) findViewById(R.id.nel_setting_help);
		nel_setting_help.setOnClickListener(this);
		LinearLayout nel_setting_version = (LinearLayout) findViewById(R.id.nel_setting_version);
		nel_setting_version.setOnClickListener(this);
		TextView nel_setting_version_tv = (TextView) findViewById(R.id.nel_setting_version_tv);
		// The version label is fixed text set here, not read from the installed package.
		nel_setting_version_tv.setText("版本号2.62");
		nel_user_quit_ll = (Button) findViewById(R.id.nel_user_quit_ll);
		// Must be read before the logged-out branch below replaces the text, or the original label
		// would be lost.
		quitText = nel_user_quit_ll.getText();
		nel_user_quit_ll.setOnClickListener(this);
		
		// Same check as in onResume, which runs after onCreate and also hides the referrer entry.
		if (!session.isLogin()) {
			nel_setting_change_password.setVisibility(View.GONE);
			nel_user_quit_ll.setText("登录");
		}
		
	}

	@Override
	public void onClick(View v) {
		// A rapid second tap is ignored entirely, so the same screen is not opened twice.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			// 设置
			int id = v.getId();
			// Each navigation entry records this screen as the origin under the key
			// fromActivityName.
			Bundle d = new Bundle();
			switch (id) {
			case R.id.nel_setting_change_password:
				d.putString("fromActivityName", "NelSettingActivity");
				jumpTo(ChangePwdActivity.class, d);
				break;
			case R.id.nel_setting_tuijianren:
				d.putString("fromActivityName", "NelSettingActivity");
				jumpTo(ReferenceActivity.class, d);
				break;
			case R.id.nel_setting_about:
				d.putString("fromActivityName", "NelSettingActivity");
				jumpTo(AboutEasyLifeActivity.class, d);
				break;
			case R.id.nel_setting_help:
				d.putString("fromActivityName", "NelSettingActivity");
				jumpTo(HelpPageActivity.class, d);
				break;
			case R.id.nel_setting_version:
				// The newer version comes from persisted user data. Null or empty means no update
				// is known, so a toast is shown and the upgrade screen is not opened.
				String newVersion = session.getPersistUserData("version.new");
				if(newVersion == null || "".equals(newVersion)){
					MyToast.getToast(this, "当前已经是最新版本了").show();
					break;
				}
				jumpTo(VersionUpgradeActivity.class);
				break;
			case R.id.nel_user_quit_ll:
				// One button serves both states, and onResume sets its label to match the current
				// session.
				if (session.isLogin()) {
					showLoginOutDialog();
				} else {
					Bundle data = new Bundle();
					// The login screen receives "MorePageActivity" as its origin, the same value
					// onTaskSuccess passes after logout.
					data.putString("fromActivityName", "MorePageActivity");
					jumpTo(LoginActivity.class, data);
				}
				break;
			default:
				break;
			}
		}
	}

	// 弹出确认对话框
	private void showLoginOutDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("安全退出").setMessage("你确认退出当前账户？").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showProgress();
								task.setMothed("auth/logout");
								task.setRSA(false);
								task.setSign(true);
								// Unlike the list and QR requests, logout is sent without the
								// session flag and carries the user id and device id as explicit
								// parameters.
								task.setHasSession(false);
								task.setResultRSA(false);
								// 84 is the tag onTaskSuccess matches to run the local sign-out.
								task.setMessageWhat(84);
								task.addParam("psnId", session.getUserId());
								task.addParam("device_id", session.getDevice_id());
								TaskManager.getInstance().addTask(task);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if(msg.what == 84){
			// The local session is ended and cleared only once the logout result arrives, and it
			// is cleared before the login screen is opened.
			session.logout();
			session.clear();
			Bundle d = new Bundle();
			d.putString("fromActivityName", "MorePageActivity");
			jumpTo(LoginActivity.class, d);
			hideProgress();
	}}}
