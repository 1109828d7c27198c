/*
 * Account information page with a single button for binding a bank card. A click sends a signed,
 * session-bearing request (code 51) with no extra parameters. The reply's PayInfo supplies a web
 * URL and a request message, which are passed as the "webURL" and "REQMSG" extras to
 * WebViewActivity.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.WebViewActivity;
import com.wellaza.android.easylife.data.PayInfo;
import com.wellaza.android.easylife.task.BindCardsTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

/**
 * 
 * <p>
 * Description: 用户绑定信息
 * </p>
 */
public class UserAuthActivity extends BaseActivity implements View.OnClickListener {

	Button bindCard;
	LifeHandler lifeHandler;
	BindCardsTask bindCardsTask;

	@Override
	protected void onResume() {
		setTitle("账户信息");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.user_auth_activity, getString(R.string.user_msg_title_text),
				null, null, null, null);
		lifeHandler = new LifeHandler(this);
		// Created once and reused, so repeated clicks queue the same task object again.
		bindCardsTask = new BindCardsTask(lifeHandler, this);
		initView();
	}

	public void initView() {

		bindCard = (Button) findViewById(R.id.bind_card_sub);
		bindCard.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == bindCard) {
			bindCards();
		}

	}

	/**
	 * Only message code 51 is set here; onTaskSuccess uses it to recognise the binding reply.
	 */
	public void bindCards() {
		bindCardsTask.setMothed("assets/bindingBankCard");
		bindCardsTask.setRSA(false);
		bindCardsTask.setSign(true);
		bindCardsTask.setHasSession(true);
		bindCardsTask.setResultRSA(false);
		bindCardsTask.setMessageWhat(51);
		TaskManager.getInstance().addTask(bindCardsTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();

		// Replies with other codes are ignored; the "data" parcelable must be a PayInfo for the
		// cast to hold.
		if (msg.what == 51) {
			PayInfo orderInfo = (PayInfo) bundle.getParcelable("data");
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("webURL", orderInfo.getWebURL());
			b.putString("REQMSG", orderInfo.getREQMSG());
			i.putExtras(b);
			i.setClass(this, WebViewActivity.class);
			startActivity(i);

		}

	}

}
