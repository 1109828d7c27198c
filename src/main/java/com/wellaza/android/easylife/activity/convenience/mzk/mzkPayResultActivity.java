/*
 * Shows the outcome of a card payment order. On creation it reads the order id from the intent
 * extras, binds the views, and at once queues a status query through TaskManager behind a progress
 * dialog. The reply arrives in onTaskSuccess, which picks the success or failure display from the
 * order status and hides the progress. Buttons open the order details, return to the main screen,
 * or dial the service number. The back key opens the convenience home screen.
 */
package com.wellaza.android.easylife.activity.convenience.mzk;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.data.ICCardOrderInfo;
import com.wellaza.android.easylife.task.mzkPayStatusResultTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

public class mzkPayResultActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Self-reference used as the Context and handler owner for the task, and to finish the page
	 * from the click handler.
	 */
	mzkPayResultActivity mContext;
	private LifeHandler lifeHandler;
	private mzkPayStatusResultTask mzkPayStatusTask;
	private TextView payAmountTv;
	private TextView billAccountTv;
	private TextView sucess_subtitle_text;
	private LinearLayout sucess_title_text;
	private TextView fail_payAmount;
	private TextView fail_payGate;
	private RelativeLayout layout_fail;
	private ScrollView layout_sucess;
	private TextView conven_phone;
	/**
	 * Sent with the status query and passed on to the details page. It stays empty only when the
	 * intent has no extras; with extras but no such key, Bundle.getString yields null.
	 */
	private String orderIds = "";
	LinearLayout formView;
	Button goHome;
	Button lookOrder;

	@Override
	protected void onResume()
	{
		setTitle("支付");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initCommonParam(1, R.layout.mzk_pay_result_success, getString(R.string.conven_pay_result_title_text), null, null, null, null);
		mContext = this;
		lifeHandler = new LifeHandler(mContext);
		// The task must exist before initView runs, because initView ends by calling runTask,
		// which uses both this task and orderIds.
		mzkPayStatusTask = new mzkPayStatusResultTask(lifeHandler, mContext);
		Bundle data = getIntent().getExtras();
		if (data != null)
		{
			orderIds = data.getString("orderIds");
		}
		initView();
	}

	private void runTask()
	{
		super.showProgress();
		// The request is signed and bound to the session, with no RSA on either the request or the
		// reply. Message id 154 is the value onTaskSuccess matches to recognise this reply.
		mzkPayStatusTask.setMothed("iccard/getICCardOrder");
		mzkPayStatusTask.setRSA(false);
		mzkPayStatusTask.setSign(true);
		mzkPayStatusTask.setHasSession(true);
		mzkPayStatusTask.setResultRSA(false);
		mzkPayStatusTask.setMessageWhat(154);
		mzkPayStatusTask.addParam("orderId", orderIds);
		TaskManager.getInstance().addTask(mzkPayStatusTask);
	}

	public void initView()
	{
		formView = (LinearLayout) findViewById(R.id.form_view);
		lookOrder = (Button) findViewById(R.id.look_order_btn);
		lookOrder.setOnClickListener(this);
		goHome = (Button) findViewById(R.id.look_goods_btn);
		goHome.setOnClickListener(this);
		billAccountTv = (TextView) findViewById(R.id.billAccount_tv);
		payAmountTv = (TextView) findViewById(R.id.payAmount_tv);
		sucess_title_text = (LinearLayout) findViewById(R.id.sucess_title_text);
		sucess_subtitle_text = (TextView) findViewById(R.id.sucess_subtitle_text);
		fail_payAmount = (TextView) findViewById(R.id.fail_payAmount);
		fail_payGate = (TextView) findViewById(R.id.fail_payGate);
		layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
		layout_sucess = (ScrollView)findViewById(R.id.layout_success);
		conven_phone = (TextView) findViewById(R.id.conven_phone);
		conven_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		conven_phone.setOnClickListener(this);
		// The query starts only after every view is bound, because the reply handler writes into
		// them.
		runTask();
	}

	@Override
	public void onClick(View v)
	{
		// Rapid repeat taps are dropped, so a double tap cannot open two pages or start two calls.
		if (!FastDoubleClickUtil.isFastDoubleClick())
		{
			if (v == lookOrder)
			{
				Bundle data = new Bundle();
				data.putString("orderIds", orderIds);
				// Tells the details page that it was opened from this result screen.
				data.putString("fromActivity", "result");
				jumpTo(mzkPayInfoActivity.class, data);
			}
			else if (v == goHome)
			{
				jumpTo(NelMainActivity.class);
				// Unlike the order button, this one also finishes the page after leaving it.
				mContext.finish();
			}
			else if (v == conven_phone)
			{
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg)
	{
		Bundle bundle = msg.getData();
		if (msg.what == 154)
		{
			ICCardOrderInfo orderInfo = bundle.getParcelable("data");
			// Only status "3" leads to the success views. A null status or any other value, such
			// as "2", goes to parseFail.
			if (orderInfo.getOrderStatus() != null && "3".equals(orderInfo.getOrderStatus()))
			{
				parseSuccess(orderInfo);
			}
			else
			{
				parseFail(orderInfo);
			}
			// Progress is hidden only for replies with this message id; a reply with any other id
			// leaves it showing.
			super.hideProgress();
		}
	}

	private void parseFail(ICCardOrderInfo data)
	{
		layout_fail.setVisibility(View.VISIBLE);
		layout_sucess.setVisibility(View.GONE);
		// The amount is written only when a card number is present; otherwise the field keeps the
		// text from its layout.
		if (data.getCardNo() != null)
		{
			String money = StringUtil.moneyFormat(data.getPayAmount());
			fail_payAmount.setText(money + "元");
		}
		String payGate = data.getPaymentGate();
		// Any gate other than "4" or "3" leaves the gate label empty.
		String payGateName = "";
		if ("4".equals(payGate))
		{
			payGateName = "微信支付";
		}
		else if ("3".equals(payGate))
		{
			payGateName = "壹卡支付";
		}
		fail_payGate.setText(payGateName);
	}

	private void parseSuccess(ICCardOrderInfo data)
	{
		// Unlike parseFail, this does not change the visibility of layout_fail or layout_sucess.
		// It only fills the texts and reveals the two title views.
		if (data != null)
		{
			billAccountTv.setText(data.getCardNo());
			if (data.getCardNo() != null)
			{
				String money = StringUtil.moneyFormat(data.getPayAmount());
				payAmountTv.setText(money + "元");
			}
			sucess_title_text.setVisibility(View.VISIBLE);
			sucess_subtitle_text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed, because the method returns true, and it opens
		// ConvenienceHomeActivity without finishing this page. Other keys go to super, and its
		// return value is returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			jumpTo(ConvenienceHomeActivity.class);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
