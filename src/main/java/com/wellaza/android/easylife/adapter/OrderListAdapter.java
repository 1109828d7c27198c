/*
 * Draws the group-buy and ticket order rows for OrderListActivity. Only unpaid rows show a pay
 * button, which is wired to the listener the activity supplies.
 */
package com.wellaza.android.easylife.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.person.order.OrderListActivity;
import com.wellaza.android.easylife.data.Order4List;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

/**
 * 团购、门票订单列表行：商品名、金额、状态；未支付的行有"支付"按钮（标签为行位置）
 */
public class OrderListAdapter extends BaseListAdapter<Order4List> {

	private OrderListActivity activity;

	public OrderListAdapter(OrderListActivity activity) {
		super(activity);
		this.activity = activity;
		setItemViewResource(R.layout.order_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}
		// The total price is in cents: "1999" shows as ￥19.99.
		Order4List item = getItem(position);
		((TextView) convertView.findViewById(R.id.order_list_item_name_tv)).setText(item.getProdName());
		((TextView) convertView.findViewById(R.id.order_list_item_price_tv)).setText("￥"
				+ Float.parseFloat(item.getTotalPrice()) / 100);
		TextView payTv = (TextView) convertView.findViewById(R.id.order_list_item_pay_tv);
		// Only status "1" gets the pay button; the else branch hides it again on recycled rows.
		if ("1".equals(item.getOrderStatus())) {
			payTv.setVisibility(View.VISIBLE);
			// The tag stores this row's position, so the activity's shared listener can tell which
			// order was tapped.
			payTv.setTag(position);
			payTv.setOnClickListener(activity.getPayTVOnClickListener());
		} else {
			payTv.setVisibility(View.GONE);
		}
		return convertView;
	}
}
