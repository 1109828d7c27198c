/*
 * Shows the outcome of a mall order payment and lets the user move on from it. onCreate reads the
 * order ids from the intent and creates the handler and status task. Each onResume shows progress
 * and queues that task, so the result is fetched again whenever the page returns to the
 * foreground. onTaskSuccess takes the reply for message code 145 and fills either the success
 * layout (consignee, address, amount) or the failure layout (amount only). It also keeps the share
 * fields that the red-bag button later forwards.
 */
package com.wellaza.android.easylife.activity.community;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.activity.redbag.RedBagShareSelectedActivity;
import com.wellaza.android.easylife.task.NelPayStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

/**
 * 电商支付完成提示页面
 */
public class CommunityPayOkActivity extends BaseActivity implements
		View.OnClickListener {

	private LifeHandler lifeHandler;
	LinearLayout formView;

	CommunityPayOkActivity mContext;

	Button lookOrder, goHome;
	private Button share_redbag;
	private NelPayStatusTask nelPayStatusTask;
	/**
	 * Stays "" only when the intent has no extras at all; if extras exist but lack the key,
	 * getString returns null.
	 */
	private String orderIds = "";
	private String orderType;
	private String shareAdr;
	private String shareId;
	private String vouchersTitle;
	private String vouchersContent;
	private String vouchersPic;

	@Override
	protected void onResume() {
		setTitle("支付");
		super.onResume();
		// Runs on every resume, after onCreate has built nelPayStatusTask, so the status is
		// re-queried each time the page becomes visible.
		runTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_pay_ok_activity);
		mContext = this;

		lifeHandler = new LifeHandler(mContext);

		nelPayStatusTask = new NelPayStatusTask(lifeHandler, mContext);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderIds = extras.getString("orderIds");
			orderType = extras.getString("orderType");
		}
		initView();
	}

	private void runTask() {
		super.showProgress();
		nelPayStatusTask.setMothed("communityMall/getOrderPayResult");
		nelPayStatusTask.setRSA(false);
		nelPayStatusTask.setSign(true);
		nelPayStatusTask.setHasSession(true);
		nelPayStatusTask.setResultRSA(false);
		// Must match the msg.what check in onTaskSuccess, or the reply is ignored and the progress
		// indicator is never hidden.
		nelPayStatusTask.setMessageWhat(145);
		nelPayStatusTask.addParam("orderIds", orderIds);// 订单编号

		// 查询支付结果
		TaskManager.getInstance().addTask(nelPayStatusTask);

	}

	public void initView() {
		formView = (LinearLayout) findViewById(R.id.form_view);

		lookOrder = (Button) findViewById(R.id.look_order_btn);
		lookOrder.setOnClickListener(this);
		goHome = (Button) findViewById(R.id.look_goods_btn);
		goHome.setOnClickListener(this);

		share_redbag = (Button) findViewById(R.id.share_redbag);
		share_redbag.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that count as a fast double click are dropped entirely.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == lookOrder) {
				Bundle bundle = new Bundle();
				// Status 2 is the value this page passes to open the order list, the same one the
				// Back key uses.
				bundle.putInt("orderStatus", 2);
				jumpTo(MallOrderListActivity.class, bundle);
			} else if (v == goHome) {
				jumpTo(NelMainActivity.class);
				// Finishing here keeps this page off the back stack once the user goes to the main
				// page.
				mContext.finish();
			} else if (v == share_redbag) {// 分享红包
				Bundle bundle = new Bundle();
				// These five fields are null until a 145 reply has arrived, so a tap before that
				// forwards nulls.
				bundle.putString("shareAdr", shareAdr);
				bundle.putString("shareId", shareId);
				bundle.putString("vouchersTitle", vouchersTitle);
				bundle.putString("vouchersContent", vouchersContent);
				bundle.putString("vouchersPic", vouchersPic);
				jumpTo(RedBagShareSelectedActivity.class, bundle); // 分享红包界面
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Only code 145 is handled; any other message leaves the page and the progress indicator
		// unchanged.
		if (msg.what == 145) {
			String status = bundle.getString("orderStatus");
			// Stored before the status branch so the share button works after both success and
			// failure.
			shareAdr = bundle.getString("shareAdr");
			shareId = bundle.getString("shareId");
			vouchersTitle = bundle.getString("vouchersTitle");
			vouchersContent = bundle.getString("vouchersContent");
			vouchersPic = bundle.getString("vouchersPic");
			// Only the exact string "1" counts as paid; any other value, including a missing one,
			// takes the failure path.
			if ("1".equals(status)) {
				parseSuccess(bundle);
			} else {
				parseFail(bundle);
			}
			super.hideProgress();
		}
	}

	// 支付失败
	private void parseFail(Bundle bundle) {
		setTextView("付款失败", R.id.show_pay_status_tv);
		setTextView(
				"￥" + StringUtil.moneyFormat(bundle.getString("payAmount")),
				R.id.nel_pay_ok_paymoney_tv);
		LinearLayout ll = (LinearLayout) findViewById(R.id.nel_pay_ok_addr_ll);
		// Hides the consignee block on failure; parseSuccess makes it visible again, so a later
		// successful re-query restores it.
		ll.setVisibility(View.GONE);
	}

	// 支付成功
	private void parseSuccess(Bundle bundle) {
		setTextView("付款成功，我们会尽快为您安排！", R.id.show_pay_status_tv);
		setTextView(bundle.getString("consigneeName"),
				R.id.mall_order_info_consignee_name_tv);
		setTextView(bundle.getString("consigneePhone"),
				R.id.mall_order_info_consignee_phone_tv);
		setTextView(bundle.getString("consigneeAddress"),
				R.id.mall_order_info_point_address_tv);
		LinearLayout ll = (LinearLayout) findViewById(R.id.nel_pay_ok_addr_ll);
		ll.setVisibility(View.VISIBLE);
		setTextView(
				"￥" + StringUtil.moneyFormat(bundle.getString("payAmount")),
				R.id.nel_pay_ok_paymoney_tv);
	}

	/**
	 * The id must name a TextView in community_pay_ok_activity, otherwise the cast or the setText
	 * call fails.
	 */
	private void setTextView(String value, int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the paid-orders list instead of closing this page. Other keys are passed to
		// super and its result is returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = new Bundle();
			bundle.putInt("orderStatus", 2);
			jumpTo(MallOrderListActivity.class, bundle);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
