/*
 * Fills each row of a sub-order list from a Goods4Cart. A row shows the image, the name, the
 * amount in yuan and the quantity, plus a theme banner with the promotion title for promotion type
 * "2". Views are recycled, so the price text and banner visibility are set on every path.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Goods4Cart;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommunitySubOrderListAdapter extends BaseListAdapter<Goods4Cart> {

	Context mContext;

	public CommunitySubOrderListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.mall_sub_center_list_item);
	}

	@Override
	protected View createViewWithResource(final int position, View convertView, ViewGroup parent,
			int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		Goods4Cart item = getItem(position);
		
		ImageView itemImage = (ImageView) v.findViewById(R.id.mall_sub_list_item_image);
		String url = null;
		// A null or empty picture path is replaced by the bare scheme string before loading.
		if(item.getGoods_pic()==null||"".equals(item.getGoods_pic())){
			url ="http://";
		}else{
			url =item.getGoods_pic();
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage,url);

		TextView itemName = (TextView) v.findViewById(R.id.mall_sub_list_item_name);
		itemName.setText(item.getGoods_name());

		TextView salePrice = (TextView) v.findViewById(R.id.mall_sub_list_item_price);
				
		String price = item.getAmount();
		// The amount is in hundredths and is not trimmed: "1250" shows "12.5元" and "1200" shows
		// "12.0元". A null or empty amount clears the text.
		if(null!=price&&!"".equals(price)){
			salePrice.setText(Float.parseFloat(price)/100+"元");
		}else{
			salePrice.setText("");
		}
		
		
		TextView num = (TextView) v.findViewById(R.id.mall_sub_list_item_num);
		num.setText(item.getGoods_num());
		
		RelativeLayout themeView = (RelativeLayout) v.findViewById(R.id.mall_sub_list_item_theme_view);
		String promoId = item.getProm_id();
		TextView themeText = (TextView) v.findViewById(R.id.mall_sub_list_item_theme_text);
		// The banner shows only when prom_id is non-null and not "0" and prom_type is "2"; every
		// other case hides it.
		if(!(promoId==null||"0".equals(promoId))){
			if("2".equals(item.getProm_type())){
				themeView.setVisibility(View.VISIBLE);
				themeText.setText(item.getProm_title());
			}else{
				themeView.setVisibility(View.GONE);
			}
		}else{
			themeView.setVisibility(View.GONE);
		}
		

		
		
		return v;
	}
}
