/*
 * Shows a merchant's pay screen for a scanned code: logo, discount title and name come from the
 * "traderData" parcelable. As the user types an amount, a TextWatcher enables the pay button and
 * labels it with the amount after any discount. A click checks that the typed amount is a number,
 * above zero and at most 2000, then converts it to cents and queues an order task with the
 * merchant id. The reply (what 86) either shows a failure toast or opens WebViewActivity with the
 * returned URL and request body.
 */
package com.wellaza.android.easylife.activity.paycode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.WebViewActivity;
import com.wellaza.android.easylife.data.QRCodeData;
import com.wellaza.android.easylife.task.PayQRCodeOrderTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

import java.text.DecimalFormat;

public class QRCodeTraderActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Task results come back through this handler to onTaskSuccess.
	 */
	LifeHandler lifeHandler;
	Context mContext;
	// 商家
	QRCodeData qrCodeData;
	// 商铺logo
	private ImageView triderIcon;
	private Bitmap icon;
	// 优惠金额信息
	private TextView amountMsg;
	// 商铺名称
	private TextView triderName;
	// 输入金额
	private EditText payEdit;
	// 支付按钮
	private Button payBtn;

	/**
	 * Built once in onCreate and reconfigured on every pay call.
	 */
	PayQRCodeOrderTask payQRCodeOrderTask;

	@Override
	protected void onResume() {
		setTitle("扫码付款");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(1, R.layout.qr_code_activity, "扫码付款", null, null,
				null, null);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		payQRCodeOrderTask = new PayQRCodeOrderTask(lifeHandler, mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			qrCodeData = data.getParcelable("traderData");
		}
		initView();
	}

	public void initView() {
		// 0.加载商铺图标
		triderIcon = (ImageView) findViewById(R.id.trider_icon);
		String iconUrl = qrCodeData.getTraderLogo();
		// A null logo URL fails "".equals and is caught by the null check; both null and empty
		// fall back to the bundled logo.
		if (!"".equals(iconUrl) && iconUrl != null) {
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
					.display(triderIcon, iconUrl);
		} else {
			triderIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.logo_image));
		}
		// 1.金额信息:有数据显示，无数据隐藏
		amountMsg = (TextView) findViewById(R.id.amount_msg);
		// The discount line shows only when both amount and title are non-empty; INVISIBLE keeps
		// its space in the layout.
		if (!"".equals(qrCodeData.getPreferentialAmount())
				&& !"".equals(qrCodeData.getPreferentialTitle())
				&& qrCodeData.getPreferentialAmount() != null
				&& qrCodeData.getPreferentialTitle() != null) {
			amountMsg.setVisibility(View.VISIBLE);
			amountMsg.setText(qrCodeData.getPreferentialTitle());
		} else {
			amountMsg.setVisibility(View.INVISIBLE);
		}
		// 2.商铺名称
		triderName = (TextView) findViewById(R.id.trider_name);
		triderName.setText(qrCodeData.getTraderName() + "移动收银台");
		// 3.输入金额
		payEdit = (EditText) findViewById(R.id.pay_edit);
		// The watcher uses payBtn, assigned further down; this works because text changes only
		// fire after initView has finished.
		payEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				payEdit.setTextColor(getResources().getColor(R.color.black));
				// 输入不为空，改变按钮的边框及背景
				if (!"".equals(payEdit.getText().toString().trim())) {
					payBtn.setClickable(true);
					payBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_corner_red_back));
					// 求出优惠后的最终金额
					float amount;
					try {
						amount = Float.parseFloat(payEdit.getText()
								.toString().trim());
					} catch (NumberFormatException e) {
						return;
					}
					// 金额不超过5元
					if (amount <= 5
							&& qrCodeData.getPreferentialAmount() != null
							&& !"".equals(qrCodeData.getPreferentialAmount())) {
						// 优惠后的最终金额
						float later = amount
								- Float.parseFloat(qrCodeData
										.getPreferentialAmount());
						// 优惠后变为负数或零
						if (later <= 0) {
							// With amount 3 and discount 5, later is -2, so the label floors to
							// 0.01; with 4.5 and 2 it shows 2.50.
							payBtn.setText("确认支付:" + "0.01" + "元");
						} else {
							DecimalFormat df = new DecimalFormat("0.00");
							payBtn.setText("确认支付:" + df.format(later) + "元");
						}

					} else {
						// Above 5 the discount is subtracted with no floor, e.g. 8 minus 2 gives
						// "6.00".
						if (qrCodeData.getPreferentialAmount() != null
								&& !"".equals(qrCodeData
										.getPreferentialAmount())) {
							// 优惠后的最终金额
							float laterAm = amount
									- Float.parseFloat(qrCodeData
											.getPreferentialAmount());
							DecimalFormat df = new DecimalFormat("0.00");
							String laterAm2 = df.format(laterAm);
							payBtn.setText("确认支付:" + laterAm2 + "元");
						} else {
							// 无优惠信息
							DecimalFormat df = new DecimalFormat("0.00");
							// With no discount the label shows the typed amount, e.g. 12.5 as
							// "12.50".
							String laterAm2 = df.format(amount);
							payBtn.setText("确认支付:" + laterAm2 + "元");
						}
					}

				} else {
					// Blank input disables the button and restores the plain label and grey look.
					payBtn.setClickable(false);
					payBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_grey_bg));
					payBtn.setText("确认支付");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Both text-change hooks only keep the input colour black.
				payEdit.setTextColor(getResources().getColor(R.color.black));
			}

			@Override
			public void afterTextChanged(Editable s) {
				payEdit.setTextColor(getResources().getColor(R.color.black));
			}
		});
		// 4 支付按钮
		payBtn = (Button) findViewById(R.id.pay_btn);
		// 4.1初始化边框及背景
		payBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shape_grey_bg));
		// The button stays disabled until the watcher sees non-blank input.
		payBtn.setClickable(false);
		payBtn.setText("确认支付");
		payBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == payBtn) {
			String payMuch = payEdit.getText().toString().trim();
			// Only strings passing CheckUtil.isMoney reach parseFloat; the limits apply to the
			// typed amount, not the discounted label.
			boolean isMoney = CheckUtil.isMoney(payMuch);
			if (isMoney) {
				if (Float.parseFloat(payMuch) <= 0) {
					MyToast.getToast(this, "付款金额必须大于零").show();
				} else if (Float.parseFloat(payMuch) > 2000) {
					MyToast.getToast(this, "付款金额超出2000限额").show();
				} else {
					// 发送支付请求
					pay(payMuch);
				}
			} else {
				MyToast.getToast(this, "付款金额必须是数字").show();
			}
		}
	}

	public void pay(String money) {
		payQRCodeOrderTask.setMothed("payByQrcode/order");
		payQRCodeOrderTask.setRSA(false);
		payQRCodeOrderTask.setSign(true);
		payQRCodeOrderTask.setHasSession(true);
		payQRCodeOrderTask.setResultRSA(false);
		// 86 must match the case in onTaskSuccess that handles this reply.
		payQRCodeOrderTask.setMessageWhat(86);
		// 金额换算为分
		int amount = Math.round(Float.parseFloat(money) * 100);
		payQRCodeOrderTask
				.addParam("payAmount", String.valueOf(amount));
		payQRCodeOrderTask.addParam("traderId", qrCodeData.getTraderId());
		TaskManager.getInstance().addTask(payQRCodeOrderTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 86:
			String msgStr = bundle.getString("msg");
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			// "-1" shows a failure toast and "1" opens the payment page; any other value does
			// nothing.
			if ("-1".equals(msgStr)) {
				MyToast.getToast(mContext, "订单提交失败！").show();
			} else if ("1".equals(msgStr)) {
				Bundle data = new Bundle();
				data.putString("REQMSG", REQMSG);
				data.putString("webURL", webURL);
				// 支付完成后的返回标志
				data.putString("resultFlag", "home");
				jumpTo(WebViewActivity.class, data);
			}
			break;
		default:
			break;
		}
	}
}
