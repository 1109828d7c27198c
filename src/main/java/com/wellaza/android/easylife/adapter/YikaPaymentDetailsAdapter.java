/*
 * Shows a Yika payment history list. Each YikaPaymentDetail becomes one row whose transaction
 * type, merchant name, date and amount are copied unchanged into four TextViews of the layout set
 * in the constructor.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.YikaPaymentDetail;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class YikaPaymentDetailsAdapter extends
		BaseListAdapter<YikaPaymentDetail> {

	public YikaPaymentDetailsAdapter(Context context) {
		super(context);
		this.setItemViewResource(R.layout.balance_detailed_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		// A recycled row is reused as it is; all four fields are overwritten below, so no stale
		// text remains.
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		YikaPaymentDetail vo = getItem(position);
		//交易类型
		TextView money_type = (TextView) v.findViewById(R.id.money_type);
		money_type.setText(vo.getMERTXTYPE());
		//交易摘要
		TextView use_fun = (TextView) v.findViewById(R.id.use_fun);
		use_fun.setText(vo.getMERCHANTNAME());
		//交易日期
		TextView del_date = (TextView) v.findViewById(R.id.del_date);
		del_date.setText(vo.getMERTXDATE());
		//交易金额
		TextView money_num = (TextView) v.findViewById(R.id.money_num);
		// The amount string is shown as received, with no formatting or unit conversion.
		money_num.setText(vo.getTXAMT());
		return v;
	}

}
