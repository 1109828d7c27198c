/*
 * Shows the details of one payment order. It takes the order id from the intent, requests
 * "onlycard/getPrePayOrder" with message code 154, and fills the text views from the returned
 * PrePayOrderInfo. The fromActivity extra decides whether the title bar gets the custom back
 * listener. It also decides where back leads: a plain finish when it is "WalletBillActivity",
 * otherwise the convenience home screen.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.data.PrePayOrderInfo;
import com.wellaza.android.easylife.task.EcardPayStatusResultTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

/**
 * 壹卡支付信息类
 */
public class EcardPayInfoActivity extends BaseActivity {
	
	EcardPayInfoActivity mContext;
	private LifeHandler lifeHandler;
	private EcardPayStatusResultTask PayStatusTask;
	private String orderId;
	private TextView billTime_tv;
	private TextView orderStatus_tv;
	private TextView bill_num;
	private TextView bill_amount;
	private TextView bill_type;
	private TextView ecard_digitCode;
	private RelativeLayout yanmatime_rl;
	private RelativeLayout trader_name_rl;
	private TextView ecard_yanma_time;
	private TextView ecard_trader_name;
	private String fromActivity;   //订单来源
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read under the key "orderIds" and sent to the server as orderId.
		orderId = intent.getStringExtra("orderIds");
		fromActivity = intent.getStringExtra("fromActivity");
		// fromActivity must be present, since it is dereferenced here and in both back handlers.
		// Only "result" installs the custom back listener on the title bar.
		if(fromActivity.equals("result")){
			initCommonParam(2, R.layout.ecard_pay_info, getString(R.string.ecard_pay_order), paramBackOnClickListener, null, null, null);
		}else{
			initCommonParam(2, R.layout.ecard_pay_info, getString(R.string.ecard_pay_order), null, null, null, null);
		}
		mContext = this;
		lifeHandler = new LifeHandler(mContext);
		PayStatusTask = new EcardPayStatusResultTask(lifeHandler, mContext);
		//初始化界面显示数据   
		initView();
	}
	
	private void initView(){

		//钱包详情信息布局 				
		billTime_tv=(TextView) this.findViewById(R.id.ecard_billTime);
		orderStatus_tv=(TextView) this.findViewById(R.id.ecard_orderStatus);
		bill_num=(TextView) this.findViewById(R.id.ecard_bill_num);
		bill_amount=(TextView) this.findViewById(R.id.ecard_bill_amount);
		bill_type=(TextView) this.findViewById(R.id.ecard_bill_type);
		ecard_digitCode =(TextView) this.findViewById(R.id.ecard_digitCode);
		ecard_yanma_time=(TextView) this.findViewById(R.id.ecard_yanma_time);
		ecard_trader_name =(TextView) this.findViewById(R.id.ecard_trader_name);
		yanmatime_rl= (RelativeLayout) this.findViewById(R.id.yanmatime_rl);
		trader_name_rl =(RelativeLayout) this.findViewById(R.id.trader_name_rl);
		// The consume-time and trader rows start hidden and are shown only for order status "3".
		yanmatime_rl.setVisibility(View.GONE);
		trader_name_rl.setVisibility(View.GONE);
		// The request is sent from initView, after every view that onTaskSuccess writes to has
		// been bound.
		runTask();
	}
	
	/**
	 * 获取壹卡支付状态异步
	 */
	private void runTask() {
		
		super.showProgress();
		PayStatusTask.setMothed("onlycard/getPrePayOrder");
		PayStatusTask.setRSA(false);
		PayStatusTask.setSign(true);
		PayStatusTask.setHasSession(true);
		PayStatusTask.setResultRSA(false);
		PayStatusTask.setMessageWhat(154);
		//添加参数
		PayStatusTask.addParam("orderId", orderId);
		TaskManager.getInstance().addTask(PayStatusTask);
	}
	
	
	/**
	 * 任务成功
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		
		Bundle bundle = msg.getData();
		// Progress is hidden for every message, before the code is checked.
		super.hideProgress();
		if(msg.what == 154){
			PrePayOrderInfo prePayOrderInfo = (PrePayOrderInfo)bundle.getParcelable("data");
			if(prePayOrderInfo != null){
				String billTime=prePayOrderInfo.getPayTime();
				// Drops a trailing ".0" fraction, so "12:30:45.0" becomes "12:30:45".
				if(billTime.endsWith(".0")){
					billTime=billTime.replace(".0", "");
				}
				billTime_tv.setText(billTime);
				bill_num.setText(prePayOrderInfo.getOutPayAccount());
				bill_type.setText(prePayOrderInfo.getPaymentGate());
				String money = StringUtil.moneyFormat(prePayOrderInfo.getPayAmount());
				bill_amount.setText(money+"元");
				String payGate=prePayOrderInfo.getPayGate(); //支付方式 4微信 3壹卡
				ecard_digitCode.setText(prePayOrderInfo.getDigitCode());
				//支付台
				String payGateName = "";
				// Gate "4" shows 微信 and "3" shows 壹卡. Any other value shows an empty string, and
				// this overwrites the paymentGate text set above.
				if(payGate.equals("4")){
					payGateName = "微信";
				}else if(payGate.equals("3")){
					payGateName = "壹卡";
				}
				bill_type.setText(payGateName);
				
				
				//状态
				String payStatus = prePayOrderInfo.getOrderStatus();
				// Status codes 1 to 4 map to unpaid, paid, verified and failed-refunded. Any other
				// value leaves the status text as the layout set it.
				if(payStatus.equals("1")){
					orderStatus_tv.setText("未支付");
				}else if(payStatus.equals("2")){
					orderStatus_tv.setText("已支付");
				}else if(payStatus.equals("3")){
					orderStatus_tv.setText("已验证");
					//要显示验证的信息
					yanmatime_rl.setVisibility(View.VISIBLE);
					trader_name_rl.setVisibility(View.VISIBLE);
					ecard_yanma_time.setText(prePayOrderInfo.getConsumeTime());
					ecard_trader_name.setText(prePayOrderInfo.getTraderName());
				}else if(payStatus.equals("4")){
					orderStatus_tv.setText("失败退款");
				}
			}
		}
	}
	
	/**
	 * 返回按钮
	 */
	private View.OnClickListener paramBackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Ignores a tap that comes too quickly after the previous one, as judged by
			// FastDoubleClickUtil.
			if (!FastDoubleClickUtil.isFastDoubleClick()){
				if (fromActivity.equals("WalletBillActivity")) {
					EcardPayInfoActivity.this.finish();
				} else {
					jumpTo(ConvenienceHomeActivity.class);
				}
			}
		}
	};
	
	/**
	 *  返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same routing as the title bar button. Other keys get super's result.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (fromActivity.equals("WalletBillActivity")) {
				EcardPayInfoActivity.this.finish();
			} else {
				jumpTo(ConvenienceHomeActivity.class);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key, so the default back handling does not also run.
		return true;
	}	
}
