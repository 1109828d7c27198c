/*
 * Asks for a lost card password to be sent to the bound phone, behind a locally generated image
 * captcha. initView draws a captcha from the shared Code instance and keeps its text in code; the
 * refresh button replaces both together. On submit, onClick checks the card number and the
 * captcha. findPwd then queues the request with message code 119, which onTaskSuccess handles.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.ECardFindPwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.Code;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 
 * 壹卡忘记密码
 * 
 */
public class ECardForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView cleanBtn;
	private Button findPwd;
	private EditText cardNumEdit;
	private EditText codeEdit;
	private ECardForgetPwdActivity mContext;
	private ECardFindPwdTask cardFindPwdTask;
	private LifeHandler lifeHandler;
	private ImageView codeImagerefresh;
	private ImageView codeImage;
	/**
	 * Text of the captcha currently displayed. It must be replaced together with the image so the
	 * comparison in onClick matches what the user sees.
	 */
	private String code;
	private Code codeFac;

	@Override
	protected void onResume() {
		setTitle("壹卡忘记密码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		cardFindPwdTask = new ECardFindPwdTask(lifeHandler, mContext);
		codeFac = Code.getInstance();
		initCommonParam(2,
				R.layout.e_card_forget_pwd_activity, "找回密码", null, null, null,
				null);
		initView();
	}

	private void initView() {
		// The code is read right after its image is created, the same order the refresh handler
		// uses.
		Bitmap image = codeFac.createBitmap();
		code = codeFac.getCode();
		cardNumEdit = (EditText) findViewById(R.id.e_card_code_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		cleanBtn = (ImageView) findViewById(R.id.clean_edit_btn);
		cleanBtn.setOnClickListener(this);
		codeImagerefresh = (ImageView) findViewById(R.id.code_image_refresh);
		codeImage = (ImageView) findViewById(R.id.code_image);
		codeImage.setImageBitmap(image);
		codeImagerefresh.setOnClickListener(this);
		findPwd = (Button) findViewById(R.id.activate_sub);
		findPwd.setOnClickListener(this);
	}

	/**
	 * Unlike the change-password request, this one is signed, sent with the session and not
	 * RSA-flagged. Message code 119 must match the check in onTaskSuccess.
	 */
	public void findPwd(String card) {
		super.showProgress();
		cardFindPwdTask.setMothed("onlycard/findPwd");
		cardFindPwdTask.setRSA(false);
		cardFindPwdTask.setSign(true);
		cardFindPwdTask.setHasSession(true);
		cardFindPwdTask.setResultRSA(false);
		cardFindPwdTask.setMessageWhat(119);

		cardFindPwdTask.addParam("cardNum", card);

		TaskManager.getInstance().addTask(cardFindPwdTask);
	}

	/**
	 * "1" means the password was sent: it opens the card list and closes this screen. Any other
	 * value is shown as the toast text and the screen stays open.
	 */
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 119) {// 找回密码
			String status = bundle.getString("data");
			if ("1".equals(status)) {
				MyToast.getToast(mContext, "密码已经成功发送到您绑定的手机").show();
				jumpTo(MyEcardListPageActivity.class);
				mContext.finish();
			} else {
				MyToast.getToast(mContext, status).show();
			}
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too close together are dropped entirely, including those on the clear
		// and refresh buttons.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == cleanBtn) {
				// The clear button empties the captcha field, not the card number.
				codeEdit.setText("");

			} else if (v == codeImagerefresh) {
				Bitmap image = codeFac.createBitmap();
				codeImage.setImageBitmap(image);
				code = codeFac.getCode();
			} else if (v == findPwd) {
				String cardNum = cardNumEdit.getText().toString().trim();
				String codeFun = codeEdit.getText().toString().trim();

				// The captcha is compared without regard to case, so a typed "ab3x" matches a code
				// of "AB3X". It is checked before the card-number format, so a wrong captcha is
				// reported first.
				if ("".equals(cardNum)) {
					MyToast.getToast(mContext, "请输入壹卡卡号").show();
				} else if ("".equals(codeFun)
						|| !code.toUpperCase().equals(codeFun.toUpperCase())) {
					MyToast.getToast(mContext, "请输入正确的验证码").show();
				} else if (!CheckUtil.isCode(cardNum)) {
					MyToast.getToast(mContext, "请输入正确的19位壹卡卡号").show();
				} else {
					findPwd(cardNum);
				}

			}
		}

	}

}
