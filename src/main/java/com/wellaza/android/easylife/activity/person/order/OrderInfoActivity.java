/*
 * Shows an order's number and paid state straight from the intent extras, then fetches the product
 * by prodId (what 75) to show its name and price. The product request is sent without a session.
 */
package com.wellaza.android.easylife.activity.person.order;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Product;
import com.wellaza.android.easylife.task.QueryProdDetailTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

/**
 * 团购、门票订单详情：订单号、支付状态和所购商品
 */
public class OrderInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_activity);
		// Reads the extras orderId, orderStatus and prodId; orderStatus "2" shows 已支付 and any
		// other value shows 未支付.
		Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.order_info_id_tv)).setText("订单号：" + data.getString("orderId"));
		((TextView) findViewById(R.id.order_info_status_tv)).setText("2".equals(data.getString("orderStatus")) ? "已支付" : "未支付");

		// Progress stays visible until the what 75 reply arrives.
		showProgress();
		QueryProdDetailTask task = new QueryProdDetailTask(new LifeHandler(this), this);
		task.setMothed("prod/getProdDetail");
		task.setSign(true);
		task.setHasSession(false);
		task.setMessageWhat(75);
		task.addParam("prodId", data.getString("prodId"));
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 75) {
			// The reply carries the product as a JSON string, which fastjson parses into Product.
			Product product = JSON.parseObject(msg.getData().getString("data"), Product.class);
			// The sale price is in cents: "1250" parses to 1250.0 and shows as ￥12.5. A null
			// product leaves the row blank, but the progress is still hidden.
			if (product != null) {
				((TextView) findViewById(R.id.order_info_prod_tv)).setText(product.getProdName() + "  ￥"
						+ Float.parseFloat(product.getSalePrice()) / 100);
			}
			hideProgress();
		}
	}
}
