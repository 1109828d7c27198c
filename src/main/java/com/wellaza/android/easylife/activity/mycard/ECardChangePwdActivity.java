/*
 * Lets the user change a card's six-digit password. onCreate builds the handler and task, reads an
 * optional card number from the intent extras, and initView wires up the fields. Tapping submit
 * runs onClick's checks in order. Only when the session is logged in and every check passes does
 * changePwdTask set up and queue the request with message code 110. The reply comes back through
 * onTaskSuccess, which matches that same 110, shows the outcome and hides the progress shown
 * before queuing. Tapping the phone text opens a dialog that calls the number it shows.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.ECardChangePwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

/**
 * 
 * 修改壹卡密码activity
 * 
 */
public class ECardChangePwdActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView phoneBtn;
	private EditText codeNumEdit;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText againNewPwdEdit;

	private Button subBtn;
	private ECardChangePwdTask eCardChangePwdTask;
	private LifeHandler lifeHandler;

	private ECardChangePwdActivity mContext;

	/**
	 * Empty unless the launching intent carries a cardNum extra; initView uses this value to
	 * decide whether the card field is editable.
	 */
	private String cardNum = "";

	@Override
	protected void onResume() {
		setTitle("壹卡密码修改");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.ecard_change_pwd_activity, "修改密码", null, null, null,
				null);
		mContext = this;
		// Must be created before the task, which takes it in its constructor.
		lifeHandler = new LifeHandler(this);
		eCardChangePwdTask = new ECardChangePwdTask(lifeHandler, mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			cardNum = data.getString("cardNum");
		}
		initView();
	}

	public void initView() {
		codeNumEdit = (EditText) findViewById(R.id.change_pwd_view_num_edittext);
		codeNumEdit.setText(cardNum);
		// With no card number passed in, the field stays editable and gets the edit-box
		// background. With one, it is made unfocusable, so the number shown is the one onClick
		// submits.
		if ("".equals(cardNum)) {
			codeNumEdit.setFocusable(true);
			codeNumEdit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_shape));
		} else {
			codeNumEdit.setFocusable(false);
		}
		oldPwdEdit = (EditText) findViewById(R.id.change_pwd_view_old_pwd_edittext);
		oldPwdEdit.addTextChangedListener(new EditChangedListenerForOld());
		newPwdEdit = (EditText) findViewById(R.id.change_pwd_view_new_pwd_edit);
		newPwdEdit.addTextChangedListener(new EditChangedListenerForNew());
		againNewPwdEdit = (EditText) findViewById(R.id.change_pwd_view_new_pwd_again_edit);
		againNewPwdEdit.addTextChangedListener(new EditChangedListenerForAgain());

		phoneBtn = (TextView) findViewById(R.id.change_msg_phone);
		phoneBtn.setOnClickListener(this);
		subBtn = (Button) findViewById(R.id.change_pwd_view_recharge_btn);
		subBtn.setOnClickListener(this);
	}

	class EditChangedListenerForOld implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Shows a toast on every change while the trimmed text is longer than 6 characters. It
		 * only warns; the text is neither cut nor blocked.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String oldStr = oldPwdEdit.getText().toString().trim();
			if (oldStr.length() > 6) {
				MyToast.getToast(mContext, "密码为6位纯数字").show();
			}

		}

		public void afterTextChanged(Editable arg0) {

		}

	}

	class EditChangedListenerForNew implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Same warning as for the old password. The new password's exact length of 6 is enforced
		 * again at submit.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String oldStr = newPwdEdit.getText().toString().trim();
			if (oldStr.length() > 6) {
				MyToast.getToast(mContext, "密码为6位纯数字").show();
			}

		}

		public void afterTextChanged(Editable arg0) {

		}

	}

	class EditChangedListenerForAgain implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Same warning for the confirmation field; at submit it must equal the new password
		 * exactly.
		 */
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String oldStr = againNewPwdEdit.getText().toString().trim();
			if (oldStr.length() > 6) {
				MyToast.getToast(mContext, "密码为6位纯数字").show();
			}

		}

		public void afterTextChanged(Editable arg0) {

		}

	}

	/**
	 * Reconfigures the single shared task before each queue. These flags (RSA on, sign off, no
	 * session, plain result) differ from the find-password request. Message code 110 must match
	 * the check in onTaskSuccess.
	 */
	public void changePwdTask(String cardNum, String oldPwd, String newPwd,
			String uId) {
		// Progress is shown here and hidden only when onTaskSuccess receives code 110.
		super.showProgress();
		eCardChangePwdTask.setMothed("onlycard/changeOnlyCardPwd");
		eCardChangePwdTask.setRSA(true);
		eCardChangePwdTask.setSign(false);
		eCardChangePwdTask.setHasSession(false);
		eCardChangePwdTask.setResultRSA(false);
		eCardChangePwdTask.setMessageWhat(110);

		eCardChangePwdTask.addParam("cardNum", cardNum);
		eCardChangePwdTask.addParam("oldPwd", oldPwd);
		eCardChangePwdTask.addParam("newPwd", newPwd);
		eCardChangePwdTask.addParam("uid", uId);
		TaskManager.getInstance().addTask(eCardChangePwdTask);
	}

	/**
	 * Reads the data string from the reply. "1" means success and closes the screen. Any other
	 * non-null value is shown as the message, and null gives a generic failure toast. Messages
	 * with other codes are ignored and leave the progress showing.
	 */
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 110) {
			String status = bundle.getString("data");
			if (status != null) {
				if ("1".equals(status)) {
					MyToast.getToast(mContext, "修改成功").show();
					mContext.finish();
				} else {
					MyToast.getToast(mContext, status).show();
				}

			} else {
				MyToast.getToast(mContext, "修改失败").show();
			}
			// Runs after finish() as well, so every 110 reply clears the progress indicator.
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == phoneBtn) {
			String phone = phoneBtn.getText().toString();
			dialog(phone);
		} else if (v == subBtn) {
			String cardNum = codeNumEdit.getText().toString().trim();
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String newPwd = newPwdEdit.getText().toString().trim();
			String newPwdAgain = againNewPwdEdit.getText().toString().trim();
			// Read before the login check, but uid is only used in the branch where isLogin is
			// true.
			String uid = session.getUserId();
			if (session.isLogin()) {
				// Checks run in order and only the first failure is shown. For example, with a
				// valid card and all fields filled, a new password of "12345" stops at the length
				// check even if both entries match.
				if ("".equals(cardNum)) {
					MyToast.getToast(mContext, "请输入卡号").show();
				} else if (!CheckUtil.isCode(cardNum)) {
					MyToast.getToast(mContext, "请输入正确的19位卡号").show();
				} else if ("".equals(oldPwd)) {
					MyToast.getToast(mContext, "请输入密码").show();
				} else if ("".equals(newPwd)) {
					MyToast.getToast(mContext, "请输入新密码").show();
				} else if ("".equals(newPwdAgain)) {
					MyToast.getToast(mContext, "请再次输入新密码").show();
				} else if (newPwd.length() != 6) {
					MyToast.getToast(mContext, "密码必须为6位数字").show();
				} else if (!newPwd.equals(newPwdAgain)) {
					MyToast.getToast(mContext, "两次密码输入不一致").show();
				} else {
					changePwdTask(cardNum, oldPwd, newPwd, uid);
				}
			} else {
				MyToast.getToast(mContext, "请登录后再试").show();
				// Tells the login screen which activity sent the user there.
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName",
						"ECardChangePwdActivity");
				jumpTo(LoginActivity.class, bundle);
			}

		}
	}

	/**
	 * The single list item and the neutral button both start the same ACTION_CALL intent with a
	 * tel: URI, so either one places the call directly; Cancel only dismisses. ACTION_CALL
	 * requires the CALL_PHONE permission.
	 */
	protected void dialog(String phone) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示：");
		final String[] str = { "拨打商家电话？" };
		builder.setItems(str, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(intent);

			}

		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(intent);

			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}

		});
		builder.create().show();
	}
}
