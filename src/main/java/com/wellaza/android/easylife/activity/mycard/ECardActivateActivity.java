/*
 * Collects and confirms a new password for a card and sends an activation request for it. The card
 * number and current password arrive as intent extras in onCreate. onClick validates the two
 * password fields and stores the session user id and the new password in fields, then actCard
 * configures the task and hands it to TaskManager. The reply comes back through onTaskSuccess,
 * matched by the message code 118 that actCard sets; on success the screen opens the card list and
 * closes itself.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.ECardActTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class ECardActivateActivity extends BaseActivity implements View.OnClickListener {

	private ECardActivateActivity mContext;
	private LifeHandler lifeHandler;

	private ECardActTask eCardActTask;

	private String cardNum;
	private String cardPwd;

	private ImageView goBack;
	private EditText newPwd;
	private EditText newPwdAgain;
	private Button actBtn;
	private String uid;
	private String newPassWord;

	@Override
	protected void onResume() {
		setTitle("壹卡激活");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e_car_activate_activity);
		mContext = this;
		// The handler and task are created once here and reused by every activation attempt.
		lifeHandler = new LifeHandler(this);
		eCardActTask = new ECardActTask(lifeHandler, mContext);
		// When there are no extras, cardNum and cardPwd stay null.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			this.cardNum = b.getString("cardNum");
			this.cardPwd = b.getString("cardPwd");
		}

		initView();
	}

	private void initView() {
		goBack = (ImageView) this.findViewById(R.id.e_card_page_act_title_back);
		goBack.setOnClickListener(this);
		newPwd = (EditText) this
				.findViewById(R.id.act_view_num_edittext);
		newPwdAgain = (EditText) this
				.findViewById(R.id.act_again_view_much_edittext);

		actBtn = (Button) this.findViewById(R.id.act_view_act_btn);
		actBtn.setOnClickListener(this);
	}

	private void actCard() {
		super.showProgress();
		eCardActTask.setMothed("onlycard/activate");
		eCardActTask.setRSA(true);
		eCardActTask.setSign(false);
		eCardActTask.setHasSession(false);
		eCardActTask.setResultRSA(false);
		// This code must equal the one checked in onTaskSuccess, or the reply is not handled
		// there.
		eCardActTask.setMessageWhat(118);
		eCardActTask.addParam("cardNum", cardNum);
		eCardActTask.addParam("cardPwd", cardPwd);
		// uid and newPassWord come from fields that onClick sets just before calling this method,
		// so this method must only run after that assignment.
		eCardActTask.addParam("uid", uid);
		eCardActTask.addParam("newPwd", newPassWord);
		TaskManager.getInstance().addTask(eCardActTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 118) {
			String status = bundle.getString("data");
			// "1" means activated; anything else is the server's message
			if ("1".equals(status)) {
				MyToast.getToast(mContext, "您的卡片已经成功激活").show();
				jumpTo(MyEcardListPageActivity.class);
				mContext.finish();
			} else {
				MyToast.getToast(mContext, status).show();
			}
			// Progress is hidden after either toast, but messages with other codes leave it
			// showing.
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated taps inside the utility's double-click window are dropped before any check, so
		// one burst of taps cannot queue two requests.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		} else if (v == goBack) {
			finish();
		} else if (v == actBtn) {
			// The checks run in order and stop at the first failure: empty first field, empty
			// second field, format of the first field, then equality. For example, two matching
			// entries that CheckUtil.isECardPwd rejects stop at the third check.
			if ("".equals(newPwd.getText().toString().trim())) {
				MyToast.getToast(mContext, "请输入新密码").show();
			} else if ("".equals(newPwdAgain.getText().toString().trim())) {
				MyToast.getToast(mContext, "请再次输入新密码").show();
			} else if (!"".equals(newPwd.getText().toString().trim())
					&& !CheckUtil.isECardPwd(newPwd.getText().toString().trim())) {
				MyToast.getToast(mContext, "请输入6位数字新密码").show();
			} else if (!newPwd.getText().toString().trim()
					.equals(newPwdAgain.getText().toString().trim())) {
				MyToast.getToast(mContext, "您输入的两次密码不一致").show();

			} else {
				uid = session.getUserId();
				newPassWord = newPwd.getText().toString().trim();
				actCard();
			}

		}

	}
}
