/*
 * Shows the details and status of one utility-payment order. onCreate reads the order id and the
 * caller tag from the Intent and builds the page. initView binds the text views and queues a
 * signed, session-bearing order query through TaskManager. The reply comes back through
 * LifeHandler into onTaskSuccess, which fills the views or shows the server's error in a toast.
 * The title-bar back button (set only when the caller tag is "result") and the hardware back key
 * both close the page when the caller tag is "WalletBillActivity", and otherwise jump to
 * ConvenienceHomeActivity.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.ConveniencePayStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 生活缴费订单支付状态界面
 * 
 */

public class ConveniencePayInfoActivity extends BaseActivity {
	ConveniencePayInfoActivity mContext;
	private String orderId;
	/**
	 * Caller tag from the Intent; both onCreate and the back handlers call equals on it directly,
	 * so the extra is expected to be present.
	 */
	private String fromActivity;
	private ConveniencePayStatusTask PayStatusTask;
	
	private TextView billTime_tv;//账单时间
	private TextView payProject_tv;//缴费项目
	private TextView billFee_tv;//账单金额
	private TextView cityName_tv;//城市名称
	private TextView orderStatus_tv;//订单状态
	private TextView bill_num;//缴费帐号
	private TextView bill_amount;//缴费金额
	private TextView bill_type;//缴费通道
	private LifeHandler lifeHandler;
	/**
	 * Passed to the title bar only when the caller tag is "result"; the fast-double-click check
	 * drops repeated taps, so one tap triggers one navigation.
	 */
	private View.OnClickListener paramBackOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				if (fromActivity.equals("WalletBillActivity")) {
					finish();
				} else {
					jumpTo(ConvenienceHomeActivity.class);
				}
			}
		}

	};

	private void paramBackOnClickListener() {


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderIds");
		fromActivity = intent.getStringExtra("fromActivity");
		if (fromActivity.equals("result")) {
			initCommonParam(2, R.layout.convenience_pay_info,
					getString(R.string.conven_pay_order), paramBackOnClickListener, null, null, null);
		} else {
			initCommonParam(2, R.layout.convenience_pay_info,
					getString(R.string.conven_pay_order), null, null, null, null);
		}
	
		mContext = this;
		// The handler must exist before the task is built, because the task is given it to post
		// the query reply back to this activity.
		lifeHandler = new LifeHandler(mContext);
		PayStatusTask = new ConveniencePayStatusTask(lifeHandler, mContext);
		initView();
	}

	private void initView() {
		billTime_tv = (TextView) findViewById(R.id.billTime);
		payProject_tv = (TextView) findViewById(R.id.payProject);
		billFee_tv = (TextView) findViewById(R.id.billFee);
		cityName_tv = (TextView) findViewById(R.id.cityName);
		orderStatus_tv = (TextView) findViewById(R.id.orderStatus);
		bill_num = (TextView)findViewById(R.id.bill_num);
		bill_amount = (TextView)findViewById(R.id.bill_amount);
		bill_type = (TextView)findViewById(R.id.bill_type);
		/**
		 * 缴费订单查询请求
		 */
		runTask();
	}
	/**
     * 订单信息请求
     */
	private void runTask() {
		super.showProgress();

		PayStatusTask.setMothed("payment/getOrderInfoForLifePay");
		PayStatusTask.setRSA(false);
		PayStatusTask.setSign(true);
		PayStatusTask.setHasSession(true);
		PayStatusTask.setResultRSA(false);
		// onTaskSuccess matches on this tag, so the value set here and the value tested there must
		// stay equal.
		PayStatusTask.setMessageWhat(145);
		PayStatusTask.addParam("orderId", orderId);
		TaskManager.getInstance().addTask(PayStatusTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Messages with other tags fall through untouched, and the progress shown by runTask is
		// hidden only inside this branch.
		if(msg.what==145){//订单查询请求成功
			
		    String retCode = bundle.getString("retCode");
		    String errorMsg = bundle.getString("errorMsg");
		    String orderStatus = bundle.getString("orderStatus");
			String billTime = bundle.getString("billTime");//账单时间
			String payProject = bundle.getString("payProject");//缴费项目
			String billFee = bundle.getString("billFee");//账单金额
			String cityName = bundle.getString("cityName");//城市名称
			String billAccount = bundle.getString("billAccount"); //缴费帐号
			String payGate = bundle.getString("payGate"); //缴费通道
			String billAmount = bundle.getString("billAmount");//缴费金额
		    // Only retCode "1" fills the views; any other code shows errorMsg in a toast and
		    // leaves the views as they were.
		    if(retCode.equals("1")){
				String date=billTime;
				// Removes the trailing ".0" fraction, so "12:30:00.0" becomes "12:30:00"; a value
				// without that ending is shown as is.
				if ( date.endsWith(".0")) {
					date = date . replace(".0", "");
				}
				billTime_tv.setText(date);
				payProject_tv.setText(payProject);
				billFee_tv.setText(billFee);
				cityName_tv.setText(cityName);
				bill_num.setText(billAccount);
				bill_amount.setText(billAmount);
				bill_type.setText(payGate);
				// Maps status codes 1 to 4 to pending payment, paid, fee paid and failed-refunded;
				// any other code leaves the status view unchanged.
				if(orderStatus.equals("1")){
				     orderStatus_tv.setText("待支付");
				}else if(orderStatus.equals("2")){
				     orderStatus_tv.setText("已支付");
				}else if(orderStatus.equals("3")){
				     orderStatus_tv.setText("已缴费");
				}else if(orderStatus.equals("4")){
				     orderStatus_tv.setText("失败退款");
				}
		    }else{
		    	MyToast.getToast(mContext, errorMsg).show();
		    }
			super.hideProgress();
		}
	}
	/**
	 * 重写手机物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as handled. Other keys get super's result.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (fromActivity.equals("WalletBillActivity")) {
				finish();
			} else {
				jumpTo(ConvenienceHomeActivity.class);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
