/*
 * Shows the "more" menu page: a header with the user's avatar, nickname and mobile, and rows
 * leading to profile, security center, help, feedback, version upgrade and about pages. onCreate
 * builds the layout, a handler and a logout task, then wires every row and the bottom button to
 * onClick. onResume refreshes the header from the session each time the page comes back into view.
 * Rows that need an account send a logged-out user to LoginActivity with a "fromActivityName"
 * extra. Logging out runs from a confirm dialog, to the logout task with message code 84, to
 * onTaskSuccess, which clears the session and opens the login page.
 */
package com.wellaza.android.easylife.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.VersionUpgradeActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.LogoutTask;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ImageHelper;

import java.io.UnsupportedEncodingException;

/**
 * 
 * @Description: 更多 Activity
 */
public class MorePageActivity extends BaseActivityWithMenuBar implements
		View.OnClickListener {

	private RelativeLayout userView; // 用户
	private RelativeLayout safeView; // 安全中心
	private RelativeLayout helpView; // 帮助中心
	private RelativeLayout opinionView; // 意见反馈
	private RelativeLayout versionView; // 版本升级
	private RelativeLayout msgView; // 关于E生活
	private Button outLogin; // 安全退出

	private ImageView userHead; // 用户头像
	/**
	 * Holds the last decoded avatar, replaced on each resume that finds a stored picture string.
	 */
	private Bitmap photo;

	private TextView nickName; // 用户昵称
	private TextView userName; // 用户手机号

	/**
	 * Created once and reused for every logout attempt; its reply comes back through the handler
	 * and is matched by code 84 in onTaskSuccess.
	 */
	private LogoutTask task;
	private LifeHandler handler;
	private TextView update_message_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout resource is passed here before initView looks up its views by id.
		initCommonParam(2,
				R.layout.more_page_activity,
				getString(R.string.more_page_title_text), null, null, null,
				null);
		initBottomMenu(4);
		// The same handler is given to the logout task, so its results reach this activity's task
		// callbacks.
		handler = new LifeHandler(this);
		task = new LogoutTask(handler, this);
		initView();
	}

	@Override
	protected void onResume() {
		setTitle("更多");
		super.onResume();

		// The header is filled here rather than in onCreate, so returning from login or profile
		// editing shows the current session values.
		if (session.isLogin()) {

			nickName.setText(session.getUserName());

			userName.setText(session.getMobile());

			outLogin.setText("安全退出");
			String photoStr = session.getPic();
			// The empty-string check comes first, so a null picture also falls through to the
			// default icon without a null dereference.
			if (!"".equals(photoStr) && photoStr != null) {
				try {
					// The picture is stored as a string, turned into bytes and then into a bitmap;
					// on an encoding failure the trace is printed and the previous image stays.
					photo = ImageHelper.getBitmapFromByte(ImageHelper
							.StringToByte(photoStr));
					userHead.setImageBitmap(photo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				// 如果头像是空，设置默认的头像
				userHead.setImageDrawable(getResources().getDrawable(
						R.drawable.defult_psn_icon));
			}

		} else {
			// In the logged-out state the bottom button reads as a login entry, and onClick sends
			// it to LoginActivity.
			nickName.setText("您还没有登录哦");
			userName.setText("");
			outLogin.setText("登录");
			userHead.setImageDrawable(getResources().getDrawable(
					R.drawable.defult_psn_icon));
		}

	}

	public void initView() {

		userHead = (ImageView) findViewById(R.id.user_head);
		nickName = (TextView) findViewById(R.id.user_nick);
		userName = (TextView) findViewById(R.id.user_name);

		// 个人资料
		userView = (RelativeLayout) findViewById(R.id.user_head_view);
		userView.setOnClickListener(this);

		// 安全中心
		safeView = (RelativeLayout) findViewById(R.id.user_safe_view);
		safeView.setOnClickListener(this);

		// 帮助中心
		helpView = (RelativeLayout) findViewById(R.id.user_help_view);
		helpView.setOnClickListener(this);

		// 意见反馈
		opinionView = (RelativeLayout) findViewById(R.id.user_opinion_view);
		opinionView.setOnClickListener(this);

		// 版本升级
		versionView = (RelativeLayout) findViewById(R.id.version_updata_view);
		versionView.setOnClickListener(this);

		msgView = (RelativeLayout) findViewById(R.id.collent_message_view);
		msgView.setOnClickListener(this);

		// 退出
		outLogin = (Button) findViewById(R.id.go_out_login);
		outLogin.setOnClickListener(this);

		// 版本检查更新
		if (session.getPersistUserData("version.new") != null
				&& !"2.62".equals(session
						.getPersistUserData("version.new"))) {
			// Only runs when a stored "version.new" value exists and differs from the literal
			// "2.62"; the red hint is set once here and is not recomputed on resume.
			update_message_text = (TextView) findViewById(R.id.update_message_text);
			update_message_text.setText("有新版本，点击升级");
			update_message_text.setTextColor(getResources().getColor(
					R.color.red_e35a52));

		}

	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view by identity with the fields set in initView, so a
		// view not stored there does nothing.
		if (v == userView) {
			if (session.isLogin()) {
				jumpTo(UserMsgActivity.class);
			} else {
				// The extra names this page as the caller, and the same extra is sent from every
				// login redirect on this page.
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}
		} else if (v == safeView) {
			if (session.isLogin()) {
				jumpTo(SafePageActivity.class);
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}

		} else if (v == helpView) {
			jumpTo(HelpPageActivity.class);

		} else if (v == opinionView) {
			if (session.isLogin()) {
				jumpTo(UserSubMessageActivity.class);
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}

		} else if (v == versionView) {
			// Repeats the version test from initView at click time, so the stored value decides
			// between the upgrade page and the "already latest" toast.
			if (session.getPersistUserData("version.new") != null // 有新版本更新
					&& !"2.62".equals(session
							.getPersistUserData("version.new"))) {
				jumpTo(VersionUpgradeActivity.class);
			} else {
				MyToast.getToast(this, "已经是最新版本了").show();
			}

		} else if (v == msgView) {
			jumpTo(AboutEasyLifeActivity.class);
		} else if (v == outLogin) {
			if (session.isLogin()) {
				// 安全退出
				showLoginOutDialog();

			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}

		}

	}

	/**
	 *   <p>Title: showLoginOutDialog</p>
	 *   <p>Description: 退出的对话框 </p>
	 */
	private void showLoginOutDialog() {
		// The positive button starts the logout request; the negative button only dismisses the
		// dialog and changes nothing.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("安全退出")
				.setMessage("你确认退出当前账户？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Progress is shown before the request is queued and hidden in
								// onTaskSuccess once the code 84 reply arrives.
								showProgress();
								task.setMothed("auth/logout");
								task.setRSA(false);
								task.setSign(true);
								task.setHasSession(false);
								task.setResultRSA(false);
								// Code 84 is the value onTaskSuccess checks to recognise this
								// reply.
								task.setMessageWhat(84);
								// 参数
								task.addParam("psnId", session.getUserId());
								task.addParam("device_id", session.getDevice_id());
								// The configured task goes onto the shared TaskManager instance,
								// which runs it outside this click handler.
								TaskManager.getInstance().addTask(task);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		msg.getData();
		// Replies with other codes are ignored here; on 84 the session is logged out and cleared
		// before the login page opens with this page as the caller.
		if (msg.what == 84) {
			session.logout();
			session.clear();
			Bundle d = new Bundle();
			d.putString("fromActivityName", "MorePageActivity");
			jumpTo(LoginActivity.class, d);
			hideProgress();
		}
	}

}
