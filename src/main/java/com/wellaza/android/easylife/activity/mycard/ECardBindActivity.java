/*
 * Binds a card to the logged-in user from a card number and password. A card number passed in the
 * extras is shown and locked; otherwise the user types it in. onClick checks login and the input,
 * stores the entered values in fields, and bindCard queues the request under code 107.
 * onTaskSuccess then finishes with result 33, opens the activation screen with the stored number
 * and password, or shows the server's text. A user who is not logged in is sent to the login
 * screen instead.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.ECardBindCardTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class ECardBindActivity extends BaseActivity implements View.OnClickListener {
	private ECardBindActivity mContext;
	private LifeHandler lifeHandler;
	private EditText codeNumEdit;
	private EditText pwdEdit;
	private ImageView goBack;
	private Button bindBtn;
	private TextView findPwd;
	/**
	 * These hold the values last submitted from the input fields, so onTaskSuccess can forward
	 * them when the reply status is "2".
	 */
	private String funCardNum;
	private String funCardPwd;
	private String cardNum;
	private ECardBindCardTask bindCardTask;

	@Override
	protected void onResume() {
		setTitle("壹卡绑定");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e_card_bind_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		bindCardTask = new ECardBindCardTask(lifeHandler, mContext);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			cardNum = b.getString("cardNum");
		}
		initView();
	}

	public void initView() {
		codeNumEdit = (EditText) this.findViewById(R.id.bind_view_num_edittext);
		codeNumEdit.setText(cardNum);
		// a card number passed in is fixed; otherwise the user types it
		if (cardNum == null || "".equals(cardNum)) {
			codeNumEdit.setFocusable(true);
		} else {
			codeNumEdit.setFocusable(false);
		}

		pwdEdit = (EditText) this.findViewById(R.id.bind_view_much_edittext);
		bindBtn = (Button) this.findViewById(R.id.bind_view_bind_btn);
		bindBtn.setOnClickListener(this);
		goBack = (ImageView) this
				.findViewById(R.id.e_card_page_bind_title_back);
		goBack.setOnClickListener(this);
		findPwd = (TextView) this.findViewById(R.id.find_e_card);
		findPwd.setOnClickListener(this);
	}

	/**
	 * Sends the request with RSA on, no signature and no session flag; the reply is handled in
	 * onTaskSuccess under code 107.
	 */
	public void bindCard(String codeNum, String pwd, String uid) {
		super.showProgress();
		bindCardTask.setMothed("onlycard/banding");
		bindCardTask.setRSA(true);
		bindCardTask.setSign(false);
		bindCardTask.setHasSession(false);
		bindCardTask.setResultRSA(false);
		bindCardTask.setMessageWhat(107);
		bindCardTask.addParam("cardNum", codeNum);
		bindCardTask.addParam("cardPwd", pwd);
		bindCardTask.addParam("uid", uid);
		TaskManager.getInstance().addTask(bindCardTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 107) {
			String status = bundle.getString("data");
			if ("1".equals(status)) {
				MyToast.getToast(mContext, "绑定成功").show();
				// The caller receives result code 33 only on this branch.
				this.setResult(33);
				mContext.finish();
			} else if ("2".equals(status)) { // 卡没有激活
				Bundle b = new Bundle();
				b.putString("cardNum", funCardNum);
				b.putString("cardPwd", funCardPwd);
				// Unlike the success branch, this branch does not finish the current screen.
				jumpTo(ECardActivateActivity.class, b);
				MyToast.getToast(mContext, "此卡未激活").show();
			} else {
				MyToast.getToast(mContext, status).show();
			}
			super.hideProgress();
		}

	}

	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		} else if (v == bindBtn) {
			funCardNum = codeNumEdit.getText().toString().trim();
			funCardPwd = pwdEdit.getText().toString().trim();
			// The uid is read before the login check but is only used when the user is logged in.
			String uid = session.getUserId();
			if (session.isLogin()) {
				// An empty number and one that CheckUtil.isCode rejects get the same message, and
				// the password is checked only after the number passes.
				if ("".equals(funCardNum)) {
					MyToast.getToast(mContext, "请输入正确的19位壹卡卡号").show();
				} else if (!CheckUtil.isCode(funCardNum)) {
					MyToast.getToast(mContext, "请输入正确的19位壹卡卡号").show();
				} else if ("".equals(funCardPwd)) {
					MyToast.getToast(mContext, "请输入密码").show();
				} else {
					bindCard(funCardNum, funCardPwd, uid);
				}
			} else {
				MyToast.getToast(mContext, "请登录后再试").show();
				Bundle b = new Bundle();
				// The login screen receives this activity's name under "fromActivityName".
				b.putString("fromActivityName", "ECardBindActivity");
				jumpTo(LoginActivity.class, b);
			}

		} else if (v == this.goBack) {
			mContext.finish();
		} else if (v == this.findPwd) {
			jumpTo(ECardForgetPwdActivity.class);
		}

	}

}
