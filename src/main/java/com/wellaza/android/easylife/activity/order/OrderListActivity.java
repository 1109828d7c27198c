/*
 * Shows the goods from the goodsList extra in a list with a count line; back closes the screen.
 */
package com.wellaza.android.easylife.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.CommunitySubOrderListAdapter;
import com.wellaza.android.easylife.data.Goods4Cart;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

/**
 * 确认订单页中一个商铺的全部商品（"goodsList"）
 */
public class OrderListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_goods_list_activity);
		ArrayList<Goods4Cart> goodsList = getIntent().getParcelableArrayListExtra("goodsList");
		CommunitySubOrderListAdapter adapter = new CommunitySubOrderListAdapter(this);
		// The count line uses the adapter's getCount() after this addAll, e.g. three entries show
		// "共3件".
		adapter.addAll(goodsList);
		((ListView) findViewById(R.id.order_goods_list_lv)).setAdapter(adapter);
		((TextView) findViewById(R.id.order_goods_list_count_tv)).setText("共" + adapter.getCount() + "件");
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
