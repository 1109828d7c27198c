/*
 * Fills each cell of a goods grid in CommunityListActivity from a CommunityGoodsInfo. A cell shows
 * the title, a centred image, the current price and a struck-through original price, gift and
 * price-cut badges, and either a cart icon or sold-out markers. Each branch sets visibility
 * explicitly because cells are recycled. Tapping the cart icon sends the cell's image view, tagged
 * with its item, to the activity's rushCatTask.
 */
package com.wellaza.android.easylife.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommunityListBigAdapter extends BaseListAdapter<CommunityGoodsInfo>{

	CommunityListActivity mContext;
	public CommunityListBigAdapter(CommunityListActivity context) {
		super(context);
		mContext = context;
		
		setItemViewResource(R.layout.community_prom_gridview_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		CommunityGoodsInfo vo = getItem(position);
		TextView itemName = (TextView) v.findViewById(R.id.prom_grid_item_title);
		itemName.setText(vo.getGoodsName());
		
		final ImageView itemIcon = (ImageView)v.findViewById(R.id.prom_grid_item_image);
		itemIcon.setTag(vo);
		// The image path goes to the loader unchanged, with no fallback for a null or empty value.
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(itemIcon, vo.getGoodsImage());

		TextView saleTimePrice = (TextView) v.findViewById(R.id.prom_grid_item_sale_price);
		TextView price = (TextView) v.findViewById(R.id.prom_grid_item_old_price);
		
    	// Prices are strings in hundredths. Under limit-buy (flag non-null and not "0") the promo
    	// price shows and the goods price is always struck through. For example, "1500" gives
    	// 15.0, which is trimmed to "￥15".
    	if(vo.getIfLimitBuy()!=null&&!"0".equals(vo.getIfLimitBuy())){
    		String timePrice = String.valueOf((Float.parseFloat(vo.getPromoPrice())/100));
    		if(timePrice.endsWith(".0")){
    			String endprice = timePrice.substring(0, timePrice.length() - 2);
    			saleTimePrice.setText("￥"+endprice);
    		}else{
    			saleTimePrice.setText("￥"+Float.parseFloat(vo.getPromoPrice())/100);
    		}
    		price.setVisibility(View.VISIBLE);
    		price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
    		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    	}else{
    		String priceStr = String.valueOf(Float.parseFloat(vo.getSalePrice()) / 100);
    		if(priceStr.endsWith(".0")){
    			String endprice = priceStr.substring(0, priceStr.length() - 2);
    			saleTimePrice.setText("￥"+endprice);
    		}else{
    			saleTimePrice.setText("￥"+Float.parseFloat(vo.getSalePrice()) / 100);
    		}
    		// Outside limit-buy, the old price is hidden only when both price strings match as
    		// text.
    		if(vo.getSalePrice().equals(vo.getGoodsPrice())){
    			price.setVisibility(View.GONE);
    		}else{
    			price.setVisibility(View.VISIBLE);
        		price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
        		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    		}
    	}
		
    	
		TextView ifGift = (TextView)v.findViewById(R.id.big_prom_list_item_ifGift);
		// A null flag hides the badge on the recycled view.
		if(vo.getIfGift()!=null){
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else{
				ifGift.setVisibility(View.VISIBLE);
			}
		}else{
			ifGift.setVisibility(View.GONE);
		}
		TextView ifCut = (TextView)v.findViewById(R.id.big_prom_list_item_ifcut);
		// Same rule as the gift badge: shown only for a non-null flag other than "0".
		if(vo.getIfCutPrice()!=null){
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else{
				ifCut.setVisibility(View.VISIBLE);
			}
		}else{
			ifCut.setVisibility(View.GONE);
		}
		ImageView catImage = (ImageView)v.findViewById(R.id.prom_grid_item_cat_image);
		
		TextView saleOut = (TextView)v.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		ImageView ivSaleOut = (ImageView)v.findViewById(R.id.nel_saleout_iv);
		// A stock of exactly "0" marks the cell sold out and hides the cart icon; any other value,
		// null included, keeps the icon.
		if ("0".equals(vo.getGoodsNum())) {
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		}else{
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}
		
		catImage.setTag(vo);
		
		// itemIcon is captured instead of the tapped view, so the activity receives the product
		// image; each bind replaces the listener on a recycled cell.
		catImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.rushCatTask(itemIcon);
			}
		});
		return v;
	}
}
