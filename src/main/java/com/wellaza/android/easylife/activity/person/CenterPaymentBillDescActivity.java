/*
 * Shows the details of one bill. onCreate reads merorderno and mertxtypeid from the intent extras,
 * queues a signed request with both as parameters, and binds the views. The reply arrives as code
 * 68, and onTaskSuccess fills the merchant, amount, goods name, bill key, payer bank id, formatted
 * end time and trace number. The back button, the only clickable view, finishes the screen.
 */
package com.wellaza.android.easylife.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.BillDetailInfoOfTX12;
import com.wellaza.android.easylife.task.GetBillDetailInfoOfTX12Task;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class CenterPaymentBillDescActivity extends BaseActivity implements
		View.OnClickListener {

	Context mContext;
	ImageView goback;
	LifeHandler lifeHandler;
	BillDetailInfoOfTX12 billInfo;
	TextView paymentUserName;

	TextView payMoney;

	TextView billProName;

	TextView billNum;

	TextView payTypeName;

	TextView payTime;

	TextView payCode;

	GetBillDetailInfoOfTX12Task getBillDetailInfoOfTX12Task;

	String merorderno; // 交易号
	String mertxtypeid; // 交易类型

	@Override
	protected void onResume() {
		setTitle("账单详情");
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_payment_bill_desc_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getBillDetailInfoOfTX12Task = new GetBillDetailInfoOfTX12Task(
				lifeHandler, mContext);
		Bundle data = this.getIntent().getExtras();
		// Without extras both fields stay null and are still added as request parameters.
		if (data != null) {
			merorderno = data.getString("merorderno");
			mertxtypeid = data.getString("mertxtypeid");
		}
		getBillInfo();
		this.initView();
	}

	public void initView() {
		goback = (ImageView) this.findViewById(R.id.payment_bill_title_back);
		goback.setOnClickListener(this);
		paymentUserName = (TextView) this.findViewById(R.id.payment_username);
		payMoney = (TextView) this.findViewById(R.id.money_view_money);
		billProName = (TextView) this.findViewById(R.id.bill_pro_view_name);
		billNum = (TextView) this.findViewById(R.id.bill_pro_view_code);
		payTypeName = (TextView) this.findViewById(R.id.bill_desc_view_pay_type);
		payTime = (TextView) this.findViewById(R.id.bill_desc_view_pay_time);
		payCode = (TextView) this.findViewById(R.id.bill_desc_view_pay_code);

	}

	@Override
	public void onClick(View v) {
		if (v == goback) {
			this.finish();
		}
	}

	/**
	 * Sends the request with signing and the session on and RSA off in both directions; the reply
	 * is delivered to onTaskSuccess as code 68.
	 */
	public void getBillInfo() {
		super.showProgress();
		getBillDetailInfoOfTX12Task.setMothed("bill/getBillDetailInfoOfTX12");
		getBillDetailInfoOfTX12Task.setRSA(false);
		getBillDetailInfoOfTX12Task.setSign(true);
		getBillDetailInfoOfTX12Task.setHasSession(true);
		getBillDetailInfoOfTX12Task.setResultRSA(false);
		getBillDetailInfoOfTX12Task.setMessageWhat(68);
		getBillDetailInfoOfTX12Task.addParam("merorderno", merorderno);
		getBillDetailInfoOfTX12Task.addParam("mertxtypeid", mertxtypeid);
		TaskManager.getInstance().addTask(getBillDetailInfoOfTX12Task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 68) {
			billInfo = (BillDetailInfoOfTX12) bundle.getParcelable("data");
			paymentUserName.setText(billInfo.getMerchantname());

			// orderamount is in hundredths: "12345" parses to 12345 and divides to 123.45. TX11
			// and TX12 show it with a leading minus, TX13 without a sign, and any other type
			// leaves the amount view unchanged.
			Float d = Float.parseFloat(billInfo.getOrderamount()) / 100;
			if ("TX11".equals(mertxtypeid) || "TX12".equals(mertxtypeid)) {
				payMoney.setText("-" + d);
			} else if ("TX13".equals(mertxtypeid)) {
				payMoney.setText(String.valueOf(d));
			}

			billProName.setText(billInfo.getGoodsname());
			billNum.setText(billInfo.getBillkey());
			payTypeName.setText(billInfo.getPayerbankid());

			// txendtime must hold at least 14 characters in yyyyMMddHHmmss order, or substring
			// throws. The pieces are reassembled as yyyy-MM-dd HH:mm:ss, and anything after the
			// fourteenth character is dropped.
			String sltime = billInfo.getTxendtime().substring(0, 14);
			String oTime = sltime.substring(0, 4) + "-" + sltime.substring(4, 6)
					+ "-" + sltime.substring(6, 8) + " "
					+ sltime.substring(8, 10) + ":" + sltime.substring(10, 12)
					+ ":" + sltime.substring(12, 14);
			payTime.setText(oTime);

			payCode.setText(billInfo.getMertxtraceno());
			super.hideProgress();
		}
	}

}
