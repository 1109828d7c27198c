/*
 * Fetches the first page of up to 12 products of one category and type from prod/getProdList and
 * lists them as plain text rows. products holds the Product objects and adapter one display string
 * per product in the same order, so a row position indexes products when a tap opens
 * ProductInfoActivity with prodId and prodType.
 */
package com.wellaza.android.easylife.activity.group;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Product;
import com.wellaza.android.easylife.task.GetProductListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

/**
 * 团购（prodType 1）或门票（2）的分类商品列表，点击进入商品详情
 */
public class ProductListActivity extends BaseActivity {

	private String prodType;
	/**
	 * Kept parallel to the adapter's strings; both are rebuilt together in onTaskSuccess so
	 * positions stay aligned.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list_activity);
		prodType = getIntent().getStringExtra("prodType");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.product_list_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle data = new Bundle();
				data.putString("prodId", products.get(position).getProdId());
				data.putString("prodType", prodType);
				jumpTo(ProductInfoActivity.class, data);
			}
		});

		showProgress();
		GetProductListTask task = new GetProductListTask(new LifeHandler(this), this);
		task.setMothed("prod/getProdList");
		task.setSign(true);
		task.setHasSession(false);
		task.setMessageWhat(76);
		task.addParam("categoryId", getIntent().getStringExtra("categoryId"));
		task.addParam("prodType", prodType);
		task.addParam("pageSize", "12");
		task.addParam("pageNum", "0");
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 76) {
			ArrayList<Product> list = msg.getData().getParcelableArrayList("data");
			products.clear();
			products.addAll(list);
			adapter.clear();
			for (Product p : products) {
				// Each row is the name, two spaces and the price divided by 100, e.g. name "Spa"
				// with price "3990" gives "Spa  ￥39.9".
				adapter.add(p.getProdName() + "  ￥" + Float.parseFloat(p.getSalePrice()) / 100);
			}
			hideProgress();
		}
	}
}
