/*
 * List adapter for the bound cards on the payment page, showing each BindCard's card number in its
 * row.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.BindCard;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

/**
 * 支付页已绑定壹卡列表：卡号
 */
public class PayEcardsAdapter extends BaseListAdapter<BindCard> {

	public PayEcardsAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.pay_ecards_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		// A recycled row is reused and its number overwritten, so no stale card number remains.
		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}
		TextView num = (TextView) convertView.findViewById(R.id.pay_ecards_num);
		num.setText(getItem(position).getCardNum());
		return convertView;
	}
}
