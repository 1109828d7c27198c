/*
 * Shows the outcome of a card payment. onCreate reads the order id, digit code and paid amount
 * from the launching Intent, then shows the money-formatted amount and the code. One button opens
 * the order details page with the order id and a fromActivity of "result"; the other returns to
 * the main screen and closes this page. runTask asks the server for the order's status with code
 * 145, and onTaskSuccess turns that reply into the success or failure view.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.content.Intent;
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
import com.wellaza.android.easylife.task.ConveniencePayStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

public class ECardPayResultActivity extends BaseActivity implements View.OnClickListener{
	private ConveniencePayStatusTask PayStatusTask;
	private LifeHandler lifeHandler;
	ECardPayResultActivity mContext;
	LinearLayout formView;
	Button lookOrder,goHome;
	private TextView sucess_subtitle_text,conven_phone;
	private LinearLayout sucess_title_text;
	private Button look_order_btn;
	private RelativeLayout layout_fail;
	private ScrollView layout_sucess;
	private TextView fail_payAmount,fail_payGate;
	private TextView payAmountTv, digitCode_tv,payProjectTv,cityNameTv,billAccountTv;
	/**
	 * orderIds starts as "" but onCreate replaces it with the extra, which is null when the Intent
	 * lacks that key.
	 */
	private String orderIds="",orderType,payAmount,digitCode;
	@Override
	protected void onResume() {	
		setTitle("支付");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs only after this call, which receives the layout resource whose views
		// initView looks up.
		super.initCommonParam(1, R.layout.ecard_pay_result_success,
				getString(R.string.conven_pay_result_title_text), null, null, null, null);	
		mContext = this;
		lifeHandler = new LifeHandler(mContext);
		PayStatusTask = new ConveniencePayStatusTask(lifeHandler,mContext);
		initView();
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			orderIds=data.getString("orderIds");
			digitCode = data.getString("digitCode");
			payAmount = data.getString("payAmount");
			// Each value is shown only when its extra is present; a missing one leaves the
			// layout's own text in place.
			if(payAmount!=null){
				payAmountTv.setText(StringUtil.moneyFormat(payAmount));
			}
			if(digitCode!=null){
				digitCode_tv.setText(digitCode);
			}
			if(orderType!=null){
				orderType=data.getString("orderType");
			}
		}
	}

	/**
	 * Shows progress, which onTaskSuccess hides once a code 145 reply arrives. The query carries
	 * the order id taken from the Intent.
	 */
	private void runTask(){
		super.showProgress();
		PayStatusTask.setMothed("payment/getOrderInfoForLifePay");
		PayStatusTask.setRSA(false);
		PayStatusTask.setSign(true);
		PayStatusTask.setHasSession(true);
		PayStatusTask.setResultRSA(false);
		PayStatusTask.setMessageWhat(145);
		PayStatusTask.addParam("orderId", orderIds);	
		TaskManager.getInstance().addTask(PayStatusTask);
	}
	
	public void initView(){
		payAmountTv = (TextView)findViewById(R.id.payAmount_tv);
		digitCode_tv = (TextView) findViewById(R.id.digitCode_tv);
		
		lookOrder = (Button)findViewById(R.id.ecard_look_order_btn);
		lookOrder.setOnClickListener(this);
		goHome=(Button)findViewById(R.id.ecard_look_goods_btn);
		goHome.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			// Buttons are matched by reference against the fields set in initView, not by view id.
			if(v==lookOrder){
				Bundle data = new Bundle();
				data.putString("orderIds", this.orderIds);
				data.putString("fromActivity", "result");
				super.jumpTo(EcardPayInfoActivity.class, data);
			}else if (v==goHome){
				super.jumpTo(NelMainActivity.class);
				mContext.finish();
			}else if(v==conven_phone){
				// ACTION_CALL dials at once, with no dialer confirmation step, and needs the
				// CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + "4000000000"));  
			    startActivity(intent);
			}
		}
	}
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 145) {
			String retCode = bundle.getString("retCode");
			String errorMsg = bundle.getString("errorMsg");
			String orderStatus=bundle.getString("orderStatus");
			// Only retCode "1" counts as a usable reply; any other code shows the server's
			// errorMsg as a toast.
			if (retCode.equals("1")) {
				// Java precedence reads this as (not null and "2") or "3". Because equals returns
				// false for null, it matches exactly status "2" or "3". Status "4" goes to
				// parseFail, and any other status changes nothing on screen.
				if ( orderStatus!=null && "2".equals(orderStatus) || "3".equals(orderStatus)) {// 支付成功
					parseSuccess(bundle);
				} else if( orderStatus!=null && "4".equals(orderStatus)) {// 支付失败
					parseFail(bundle);
				} 			
			}else{
				MyToast.getToast(mContext, errorMsg).show();
			}
			// Progress is hidden for every code 145 reply, whichever branch ran.
			super.hideProgress();
		}
	}

	private void parseFail(Bundle bundle) {
		layout_fail.setVisibility(View.GONE);
		layout_sucess.setVisibility(View.VISIBLE);	
	}

	private void parseSuccess(Bundle bundle) {
		String billTime = bundle.getString("billTime");
		String payProject=bundle.getString("payProject");
		String billFee=bundle.getString("billFee");
		String billAmount=bundle.getString("billAmount");
		String cityName=bundle.getString("cityName");
		String billAccount=bundle.getString("billAccount");
		String payAmount=bundle.getString("payAmount");
		this.billAccountTv.setText(billAccount);
		// Builds two lines. For example, project "Water", amount "10" and fee "1" give
		// "Water:10元", then "手续费:1元".
		String bill=payProject+":"+billAmount+"元"+"\n"+"手续费:"+billFee+"元";
		this.payProjectTv.setText(bill);
		this.cityNameTv.setText(cityName);
		// Unlike onCreate, this shows the reply's raw payAmount with a 元 suffix and no
		// moneyFormat.
		this.payAmountTv.setText(payAmount+"元");
		sucess_title_text.setVisibility(View.VISIBLE);
		sucess_subtitle_text.setVisibility(View.VISIBLE);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is swallowed, so the user leaves only through the buttons and cannot return
		// to the payment form. Other keys go to super, and its result is returned.
		if(event.getKeyCode() != KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyDown(keyCode,event);
		}
		return true;
	}
}
