/*
 * Renders one account transaction per row: description, time, signed amount and resulting balance.
 * Both amounts are formatted by StringUtil.moneyFormat.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.PaymentListItem;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.StringUtil;

/**
 * 收支明细行：交易说明、时间、金额（ATXTYPE "0" 支出带负号，"1" 收入带正号）、余额（金额均为分）
 */
public class PaymentListAdapter extends BaseListAdapter<PaymentListItem> {

	public PaymentListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.payment_page_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}
		PaymentListItem vo = getItem(position);
		((TextView) convertView.findViewById(R.id.payment_item_type)).setText(vo.getATXDESC());
		((TextView) convertView.findViewById(R.id.payment_item_date)).setText(vo.getTXTIME());
		// Any ATXTYPE other than "0", including null, is shown as income with a plus sign.
		String sign = "0".equals(vo.getATXTYPE()) ? "-" : "+";
		((TextView) convertView.findViewById(R.id.payment_item_money)).setText(sign
				+ StringUtil.moneyFormat(vo.getATXAMOUNT()));
		((TextView) convertView.findViewById(R.id.payment_item_balance)).setText("余额 "
				+ StringUtil.moneyFormat(vo.getACCOUNTBALANCE()));
		return convertView;
	}
}
