/*
 * Binds a list of CardInfo records to rows of the cards page layout, reusing a recycled row view
 * when the list passes one in. For each row it sets a logo, a name looked up in Constants.BANK_MAP
 * by the card's BANKID, the account number after a fixed label, and the holder's name.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.common.Constants;
import com.wellaza.android.easylife.data.CardInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class CardListAdapter extends BaseListAdapter<CardInfo> {

	Context mContext;

	public CardListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.cards_page_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {

		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}

		CardInfo vo = getItem(position);
		String id = vo.getBANKID();

		ImageView item_card_logo = (ImageView) convertView.findViewById(R.id.item_card_logo);
		// The logo is cleared first because a recycled row may still show the previous card's
		// image; of the ids checked below, only "306" sets an image.
		item_card_logo.setImageDrawable(null);
		if ("306".equals(id)) {
			item_card_logo.setImageResource(R.drawable.pufa);
		} else if ("110".equals(id) || "901".equals(id)) {

		} else if ("104".equals(id)) {

		} else if ("902".equals(id)) {

		}

		TextView cardId = (TextView) convertView.findViewById(R.id.item_card_name);
		cardId.setText(Constants.BANK_MAP.get(id));
		TextView cardCode = (TextView) convertView.findViewById(R.id.item_card_last_num);
		// The label and the account number are joined with string concatenation, so a null account
		// number shows as "null".
		cardCode.setText("尾号："+vo.getBANKACCOUNTNO());

		TextView userName = (TextView) convertView.findViewById(R.id.card_item_user_name);
		userName.setText(vo.getPERSONNAME());
		return convertView;
	}
}
