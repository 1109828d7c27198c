/*
 * Lists payment methods and tracks the chosen one by its pay id. Clicking a row stores that id and
 * passes it to the PayTypeId callback if one is set. Each row compares its own id with the stored
 * one to pick the checked or unchecked icon.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.PayTypeId;
import com.wellaza.android.framework.utils.PayTypeUtil.PayType;

import java.util.List;

/**
 * 支付方式列表：点一行选中该方式并通过PayTypeId.setPayId告知页面；选中的一行打勾。
 * 页面先用构造参数再用addAll传入同一列表，这里只保留一份。
 */
public class PayTypeListAdapter extends BaseListAdapter<PayType> {

	private PayTypeId payIdFace;
	/**
	 * Null until a non-empty list is loaded; after that it defaults to the first method's id.
	 */
	private String selectedId;

	public PayTypeListAdapter(Context context, List<PayType> list) {
		super(context);
		setItemViewResource(R.layout.pay_type_list_item);
		addAll(list);
	}

	@Override
	public void addAll(List<PayType> items) {
		// Clearing first makes every call replace the contents, so passing the same list twice
		// keeps one copy.
		clear();
		super.addAll(items);
		// A choice already made survives later reloads; only the first non-empty load picks a
		// default.
		if (selectedId == null && !getList().isEmpty()) {
			selectedId = getList().get(0).getPayId();
		}
	}

	public void setPayIdFace(PayTypeId payIdFace) {
		this.payIdFace = payIdFace;
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}
		final PayType item = getItem(position);
		((TextView) convertView.findViewById(R.id.pay_type_item_name_tv)).setText(item.getPayName());
		ImageView check = (ImageView) convertView.findViewById(R.id.pay_type_item_check_iv);
		check.setBackgroundResource(item.getPayId().equals(selectedId) ? R.drawable.nel_selected_icon
				: R.drawable.nel_checkbox_bg);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedId = item.getPayId();
				// The callback is optional; without it, the choice is kept only inside the
				// adapter.
				if (payIdFace != null) {
					payIdFace.setPayId(selectedId);
				}
			}
		});
		return convertView;
	}
}
