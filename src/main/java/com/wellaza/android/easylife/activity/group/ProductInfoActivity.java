/*
 * Loads one product by the prodId extra from prod/getProdDetail and shows its name, price and
 * description, parsing the JSON reply (what 75) into product. The buy button does nothing until
 * that reply has set product, sends a logged-out user to LoginActivity, and otherwise opens
 * SubOrderActivity with the product, the prodType extra and the product's delivery flag.
 */
package com.wellaza.android.easylife.activity.group;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.data.Product;
import com.wellaza.android.easylife.task.QueryProdDetailTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

/**
 * 团购、门票商品详情；"立即购买"进入SubOrderActivity（prod、prodType、needDelivery）
 */
public class ProductInfoActivity extends BaseActivity {

	/** 广告图滚动时由GuideGallery清除 */
	public boolean timeFlag = true;
	/**
	 * Null until the 75 reply parses; the buy button checks it before anything else.
	 */
	private Product product;
	private String prodType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_info_activity);
		prodType = getIntent().getStringExtra("prodType");
		findViewById(R.id.product_info_buy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product == null) {
					return;
				}
				if (!session.isLogin()) {
					Bundle data = new Bundle();
					// Tells LoginActivity which screen sent the user there.
					data.putString("fromActivityName", "ProductInfoActivity");
					jumpTo(LoginActivity.class, data);
					return;
				}
				Bundle data = new Bundle();
				data.putParcelable("prod", product);
				data.putString("prodType", prodType);
				data.putString("needDelivery", product.getNeedDelivery());
				jumpTo(SubOrderActivity.class, data);
			}
		});

		showProgress();
		QueryProdDetailTask task = new QueryProdDetailTask(new LifeHandler(this), this);
		task.setMothed("prod/getProdDetail");
		task.setSign(true);
		task.setHasSession(false);
		task.setMessageWhat(75);
		task.addParam("prodId", getIntent().getStringExtra("prodId"));
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 75) {
			product = JSON.parseObject(msg.getData().getString("data"), Product.class);
			// Views are filled only when parsing gave an object, while hideProgress runs either
			// way; the price string is parsed as a float and divided by 100, so "1250" shows as
			// ￥12.5.
			if (product != null) {
				((TextView) findViewById(R.id.product_info_name_tv)).setText(product.getProdName());
				((TextView) findViewById(R.id.product_info_price_tv)).setText("￥" + Float.parseFloat(product.getSalePrice()) / 100);
				((TextView) findViewById(R.id.product_info_desc_tv)).setText(product.getProdDesc());
			}
			hideProgress();
		}
	}
}
