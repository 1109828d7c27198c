/*
 * Lets a user pay with a card by entering an amount and a password. Before that, it asks the
 * server for a pre-pay order count. onCreate reads the card number from the launching Intent,
 * builds both tasks on one LifeHandler and sends the count query. The reply to that query (code
 * 52) may set a first-order discount. Pressing the submit button converts the amount to hundredths
 * and sends the pre-pay order (code 160). onTaskSuccess receives that reply and opens
 * ECardPayResultActivity with the order id, digit code and paid amount.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.CheckPayPwdTask;
import com.wellaza.android.easylife.task.EcardPrePayOrderTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

public class ECardPayBillActivity extends BaseActivity implements
		View.OnClickListener {
	private Button sure_sub;
	private EditText xiaofeijine_et, password_et;
	LifeHandler lifeHandler;
	private Context context;
	private CheckPayPwdTask checkPayPwdTask;
	private EcardPrePayOrderTask payOrderTask;
	private String cardNo, cardPassword;
	private RelativeLayout first_bill_rl;
	private TextView first_bill_tv;
	/**
	 * Sent as the discountAmount parameter of every pre-pay order. It stays "0" unless the count
	 * reply reports a count of "0".
	 */
	private String discountAmount = "0";
	/**
	 * Holds the raw amount text only briefly; onClick replaces it with the amount in hundredths
	 * before the order is sent.
	 */
	private String totalPrice;
	String changeFlag;

	@Override
	protected void onResume() {
		setTitle(getString(R.string.ecard_pay_bill_title_text));
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		cardNo = this.getIntent().getStringExtra("cardNum");

		lifeHandler = new LifeHandler(this);
		checkPayPwdTask = new CheckPayPwdTask(lifeHandler, this);
		payOrderTask = new EcardPrePayOrderTask(lifeHandler, this);
		super.initCommonParam(2,
				R.layout.ecard_pay_bill_activity,
				getString(R.string.ecard_pay_bill_title_text), null, null,
				null, null);
		initView();
		// The count query goes out as soon as the page opens. If the user submits before its reply
		// arrives, the order is sent with discountAmount "0".
		checkPayPwdFunTask();
	}

	public void initView() {
		sure_sub = (Button) findViewById(R.id.sure_sub);
		sure_sub.setOnClickListener(this);

		xiaofeijine_et = (EditText) findViewById(R.id.xiaofeijine_et);
		first_bill_rl = (RelativeLayout) findViewById(R.id.first_bill_rl);
		first_bill_tv = (TextView) findViewById(R.id.first_bill_tv);
		password_et = (EditText) findViewById(R.id.password_et);

	}

	@Override
	public void onClick(View v) {
		// Presses that FastDoubleClickUtil reports as too quick are ignored, so one burst of taps
		// cannot queue two orders.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {

			switch (v.getId()) {
			case R.id.sure_sub:
				totalPrice = xiaofeijine_et.getText().toString();
				if (totalPrice.equals("")) {
					MyToast.getToast(context, "金额不能为空").show();
				} else {
					// Converts the amount text to integer hundredths: "12.5" becomes 1250, and
					// "12.345" becomes 1234 because intValue drops the fraction left after moving
					// the point two places. Text that is not a number, including spaces only,
					// makes the BigDecimal constructor throw NumberFormatException.
					int priceInt = new BigDecimal(totalPrice.trim()).movePointRight(2).intValue();
					totalPrice = String.valueOf(priceInt);
					cardPassword = password_et.getText().toString();

					if (cardPassword.equals("")) {
						MyToast.getToast(context, "密码不能为空").show();
					} else {
						prePayOrderTask();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void checkPayPwdFunTask() {
		checkPayPwdTask.setMothed("onlycard/getPrePayOrderCount");
		checkPayPwdTask.setRSA(false);
		checkPayPwdTask.setSign(true);
		checkPayPwdTask.setHasSession(true);
		checkPayPwdTask.setResultRSA(false);
		// Code 52 routes the reply to the count branch of onTaskSuccess.
		checkPayPwdTask.setMessageWhat(52);
		TaskManager.getInstance().addTask(checkPayPwdTask);
	}

	public void prePayOrderTask() {
		// The progress indicator shown here is hidden by the code 160 branch of onTaskSuccess or
		// by onTaskError.
		super.showProgress();
		payOrderTask.setMothed("onlycard/prePayOrder");
		// Unlike the count query, this request sets the RSA flag and clears the signing flag; the
		// card password is one of its parameters.
		payOrderTask.setRSA(true);
		payOrderTask.setSign(false);
		payOrderTask.setHasSession(true);
		payOrderTask.setResultRSA(false);
		payOrderTask.addParam("cardNo", cardNo);
		payOrderTask.addParam("cardPassword", cardPassword);
		payOrderTask.addParam("totalPrice", totalPrice);
		payOrderTask.addParam("uid", session.getUserId());
		payOrderTask.addParam("os", "easylife|android");
		payOrderTask.addParam("discountAmount", discountAmount);
		payOrderTask.setMessageWhat(160);
		TaskManager.getInstance().addTask(payOrderTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();

		// Messages with code 3 are ignored here, and onTaskError turns that code into a toast.
		if (msg.what != 3) {
			if (msg.what == 52) {
				if (bundle != null) {
					String count = bundle.getString("count");
					String dAmount = bundle.getString("discountAmount");
					// A count of "0" shows the discount row with the formatted amount and keeps
					// that amount for the order. Any other count resets the discount to "0".
					if (count.equals("0")) {
						first_bill_rl.setVisibility(View.VISIBLE);
						first_bill_tv.setText("￥ -" + StringUtil.moneyFormat(dAmount));
						discountAmount = dAmount;
					} else {
						discountAmount = "0";
					}
				}
			}else if (msg.what==160){
				super.hideProgress();
				// A non-null errorMsg means the order was refused. The user stays on this page and
				// can submit again.
				String errorMsg = bundle.getString("errorMsg");
				if (errorMsg != null) {
					MyToast.getToast(context, errorMsg).show();
				} else {
					String orderId=bundle.getString("orderId");
					String digitCode=bundle.getString("digitCode");
					String payAmount =bundle.getString("payAmount");
					Intent intent = new Intent(context, ECardPayResultActivity.class);
					// The key is orderIds, which is the key ECardPayResultActivity reads.
					intent.putExtra("orderIds", orderId);
					intent.putExtra("digitCode", digitCode);
					intent.putExtra("payAmount",payAmount);
					context.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onTaskError(Message msg) {
		hideProgress();
		msg.getData();
		if (msg.what == 3) {
			MyToast.getToast(this, "原密码验证失败！").show();
		}
	}
}
