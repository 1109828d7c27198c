/*
 * Shows the paid order's number and offers two exits: the paid-orders list for the product type
 * passed in, or the home screen. Either choice closes this page.
 */
package com.wellaza.android.easylife.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.person.order.OrderListActivity;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 团购、门票支付成功页：显示订单号，可查看已支付订单或回首页
 */
public class SuccessPayActivity extends BaseActivity implements View.OnClickListener {

	private String prodType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_pay_activity);
		String orderCode = getIntent().getStringExtra("orderCode");
		prodType = getIntent().getStringExtra("prodType");
		// A missing or empty prodType falls back to "1", so the order list always receives a type.
		if (prodType == null || "".equals(prodType)) {
			prodType = "1";
		}
		((TextView) findViewById(R.id.success_pay_order_code_tv)).setText(orderCode == null ? "" : "订单号：" + orderCode);
		findViewById(R.id.success_pay_order_btn).setOnClickListener(this);
		findViewById(R.id.success_pay_home_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the order button, which here means the home button, goes to the
		// main screen.
		if (v.getId() == R.id.success_pay_order_btn) {
			Bundle data = new Bundle();
			data.putString("type", prodType);
			// "2" is the same status value that OrderInfoActivity shows as 已支付.
			data.putString("orderStatus", "2");
			jumpTo(OrderListActivity.class, data);
		} else {
			jumpTo(NelMainActivity.class);
		}
		finish();
	}
}
