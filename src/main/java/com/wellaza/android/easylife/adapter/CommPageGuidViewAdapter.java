/*
 * Binds Promo records to theme rows that show a title, a description and an icon loaded from the
 * promo's icon URL. Each row also shows one of two divider lines, chosen by whether its position
 * is even or odd.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommPageGuidViewAdapter extends BaseListAdapter<Promo> {

	Context mContext;

	public CommPageGuidViewAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_theme_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {

		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}

		Promo vo = getItem(position);

		TextView title = (TextView) convertView.findViewById(R.id.theme_item_title);
		title.setText(vo.getProm_title());

		TextView message = (TextView) convertView.findViewById(R.id.theme_item_message);
		message.setText(vo.getProm_desc());

		ImageView icon = (ImageView) convertView.findViewById(R.id.theme_item_icon);
		// display is given the view and the icon URL, and the FinalBitmap returned by the helper
		// puts the loaded image into that view.
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(icon, vo.getProm_ico());
		TextView leftLine = (TextView) convertView.findViewById(R.id.theme_left_line);
		TextView rightLine = (TextView) convertView.findViewById(R.id.theme_right_line);
		// Both lines are set on every bind, so a recycled row never keeps the other row's divider.
		// Position 0 shows only the right line, position 1 only the left line, and so on in turn.
		if (position % 2 == 0) {
			leftLine.setVisibility(View.GONE);
			rightLine.setVisibility(View.VISIBLE);
		} else {
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.GONE);
		}

		return convertView;
	}
}
