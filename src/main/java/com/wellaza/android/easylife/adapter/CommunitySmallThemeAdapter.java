/*
 * Fills each row of a promotion list in CommunityLimitBuySmallPageActivity from a
 * CommunityGoodsInfo. Every row shows the promo price with the goods price struck through beside
 * it. Gift and cut badges follow their flags, and the stock count chooses between sold-out markers
 * and the cart icon. The isNext flag, fixed at construction, then overrides the cart icon: when
 * true the icon is hidden and no listener is set; otherwise a tap sends the row's image view to
 * rushCatTask.
 */
package com.wellaza.android.easylife.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommunitySmallThemeAdapter extends BaseListAdapter<CommunityGoodsInfo>{

	CommunityLimitBuySmallPageActivity mContext;
	/**
	 * Fixed per adapter; the one-argument constructor leaves it false, which keeps the cart icon
	 * usable.
	 */
	private boolean isNext = false;
	
	public CommunitySmallThemeAdapter(CommunityLimitBuySmallPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item);
		isNext = false;
	}
	
	public CommunitySmallThemeAdapter(CommunityLimitBuySmallPageActivity context,boolean isNext) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item);
		this.isNext = isNext;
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
		
		TextView itemName = (TextView) v.findViewById(R.id.small_prom_list_item_name);
		itemName.setText(vo.getGoodsName());
		
		final ImageView itemIcon = (ImageView)v.findViewById(R.id.small_prom_list_item_image);
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemIcon, vo.getGoodsImage());
		
		TextView saleTimePrice = (TextView) v.findViewById(R.id.small_prom_list_item_sale_price);
		
		// There is no limit-buy check here: the promo price, in hundredths, is always shown, so
		// "990" becomes "￥9.9" and "1000" becomes "￥10".
		String timePrice = String.valueOf((Float.parseFloat(vo.getPromoPrice())/100));
		if(timePrice.endsWith(".0")){
			String endprice = timePrice.substring(0, timePrice.length() - 2);
			saleTimePrice.setText("￥"+endprice);
		}else{
			saleTimePrice.setText("￥"+Float.parseFloat(vo.getPromoPrice())/100);
		}
		


		TextView price = (TextView) v.findViewById(R.id.small_prom_list_item_old_price);
		// The original price gets no visibility call, so it keeps the layout's setting and is
		// always struck through.
		price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
    	price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    	
		TextView ifGift = (TextView)v.findViewById(R.id.small_prom_list_item_ifGift);
		// A null flag hides the badge on the recycled view.
		ifGift.setVisibility(View.GONE);
		if(vo.getIfGift()!=null){
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else{
				ifGift.setVisibility(View.VISIBLE);
			}
		}
		TextView ifCut = (TextView)v.findViewById(R.id.small_prom_list_item_ifcut);
		// Reset so a recycled row does not carry the cut badge over; a non-null flag other than
		// "0" shows it.
		ifCut.setVisibility(View.GONE);
		if(vo.getIfCutPrice()!=null){
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else{
				ifCut.setVisibility(View.VISIBLE);
			}
		}
		
		ImageView catImage = (ImageView)v.findViewById(R.id.small_prom_list_item_cart_image);
		
		TextView saleOut = (TextView)v.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		ImageView ivSaleOut = (ImageView)v.findViewById(R.id.nel_saleout_iv);
		// a missing stock count is treated as "-1", which never shows as sold out
		String goodsNum = vo.getGoodsNum();
		// Calling equals on the literal means a null count does not throw there and is caught by
		// the null test.
		if ("".equals(goodsNum)||goodsNum == null) {
			goodsNum = "-1";
		}
		// Any other count must parse as an int, or parseInt throws NumberFormatException. "0" or a
		// negative value marks the row sold out, while "5" keeps the cart icon.
		if(!("-1".equals(goodsNum))&&Integer.parseInt(goodsNum)<1){
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		}else{
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}
		
		// This runs after the stock check. With isNext false the cart icon is visible unless the
		// row is sold out, and with it true the icon is hidden.
		if(!isNext){
			catImage.setVisibility(ivSaleOut.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			catImage.setTag(vo);
			
			catImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.rushCatTask(itemIcon);
				}
			});
		}else{
			catImage.setVisibility(View.GONE);
		}
		return v;
	}
}
