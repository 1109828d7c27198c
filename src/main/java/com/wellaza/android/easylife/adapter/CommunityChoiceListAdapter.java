/*
 * Binds CommunityInfo records to rows of the community choice list, showing each community's name
 * and address taken from the same record. A row is inflated only when the list passes in no
 * recycled view. Both texts are overwritten on every bind, so a reused row never keeps the
 * previous community's values.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CommunityInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class CommunityChoiceListAdapter extends BaseListAdapter<CommunityInfo> {
	Context mContext;

	public CommunityChoiceListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_choice_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {

		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}

		CommunityInfo vo = getItem(position);

		TextView name = (TextView) convertView.findViewById(R.id.comm_name);
		name.setText(vo.getComm_name());

		TextView add = (TextView) convertView.findViewById(R.id.comm_add);
		add.setText(vo.getComm_address());
		return convertView;
	}
}
