/*
 * Binds CommunityGoodsInfo items into promotion list rows: a name, an image loaded through the
 * shared FinalBitMapHelper, a current price and a struck-through original price. Each row also has
 * gift and price-cut badges and a cart icon. Prices arrive as strings in cents and are divided by
 * 100 for display, with a trailing ".0" dropped from the current price only.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class NelCommunityGoodsListAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	Context mContext;
	public NelCommunityGoodsListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item); //小促销
	}
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = null;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		final CommunityGoodsInfo vo = getItem(position);
		TextView itemName = (TextView) v.findViewById(R.id.small_prom_list_item_name);
		itemName.setText(vo.getGoodsName());
		ImageView itemIcon = (ImageView) v.findViewById(R.id.small_prom_list_item_image);
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemIcon, vo.getGoodsImage());
		TextView saleTimePrice = (TextView) v.findViewById(R.id.small_prom_list_item_sale_price);
		
		// The promotional price is shown when ifLimitBuy is present and not "0", otherwise the
		// sale price; parseFloat throws if the chosen price string is null or not numeric.
		if(vo.getIfLimitBuy()!=null && !"0".equals(vo.getIfLimitBuy())){
			String timePrice=String.valueOf(Float.parseFloat(vo.getPromoPrice())/100);
			// Example: promoPrice "1200" gives 12.0, whose string "12.0" is cut to "￥12"; "1250"
			// gives 12.5 and is shown as "￥12.5".
			if(timePrice.endsWith(".0")){
				String endprice=timePrice.substring(0,timePrice.length()-2);
				saleTimePrice.setText("￥"+endprice);
			}else{
				saleTimePrice.setText("￥"+Float.parseFloat(vo.getPromoPrice())/100);
			}
		}else{
			  String priceStr=String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
			  if(priceStr.endsWith(".0")){
					String endprice=priceStr.substring(0,priceStr.length()-2);
					saleTimePrice.setText("￥"+endprice);
				}else{
					 saleTimePrice.setText("￥"+Float.parseFloat(vo.getSalePrice())/100);
				}
			}
		
		TextView price = (TextView) v.findViewById(R.id.small_prom_list_item_old_price);
		// The original price keeps its ".0", so "1500" shows as "￥15.0".
		price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);//有横线
		// Adds strike-through to the paint's existing flags.
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		
		TextView ifGift = (TextView) v.findViewById(R.id.small_prom_list_item_ifGift);//赠品
		// A null ifGift or ifCutPrice hides the badge.
		ifGift.setVisibility(View.GONE);
		// The reset above also clears a badge left visible by the previous item of a recycled row;
		// any value other than "0" shows it.
		if(vo.getIfGift() !=null){
			if(("0").equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else{
				ifGift.setVisibility(View.VISIBLE);
			}
		}
		TextView ifCut = (TextView) v.findViewById(R.id.small_prom_list_item_ifcut);//减价
		ifCut.setVisibility(View.GONE);
		if(vo.getIfCutPrice() !=null){
			if(("0").equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else{
				ifCut.setVisibility(View.VISIBLE);
			}
		}

		ImageView catImage = (ImageView) v.findViewById(R.id.small_prom_list_item_cart_image);
		{
			catImage.setVisibility(View.VISIBLE);
			catImage.setTag(vo);
			catImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}


		return v;
	}

	

}
