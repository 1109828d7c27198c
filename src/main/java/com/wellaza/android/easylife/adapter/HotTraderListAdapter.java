/*
 * Lists CommunityTraderInfo entries, each with a name and an image, inflating rows through
 * BaseListAdapter's resource-based view creation.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CommunityTraderInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class HotTraderListAdapter extends BaseListAdapter<CommunityTraderInfo> {

	Context mContext;
	public HotTraderListAdapter(Context context) {
		super(context);
		mContext=context;
		setItemViewResource(R.layout.hot_trader_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		// A recycled row is reused as is, so every field below is set on each call.
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		CommunityTraderInfo item = getItem(position);
		
		TextView itemName = (TextView) v
				.findViewById(R.id.comm_page_list_item_name);
		itemName.setText(item.getComm_trader_name());
		
		ImageView image = (ImageView) v
				.findViewById(R.id.comm_page_list_item_image);
		String url=item.getComm_trader_image();
		// A null or empty URL clears the image, so a recycled row does not keep the previous
		// trader's picture.
		if(url!=null&&!"".equals(url)){
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(image, url);
		}else{
			image.setImageDrawable(null);
		}
		return v;
	}
}
