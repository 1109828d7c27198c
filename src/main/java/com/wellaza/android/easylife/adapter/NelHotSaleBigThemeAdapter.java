/*
 * Binds CommunityGoodsInfo items to grid cells through the inherited BaseListAdapter, which
 * receives the item layout in the constructor. createViewWithResource reuses a recycled view when
 * one is given, looks up each child with findViewById on every bind, and fills the name, image,
 * prices, cart button, sold-out marks and, in "hotBuy" mode, the badges. Tapping the cart icon
 * hands that cell's image view to the hot-sale activity's rushCatTask. The two constructors choose
 * between setting the mode flag and setting isNext.
 */
package com.wellaza.android.easylife.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class NelHotSaleBigThemeAdapter extends BaseListAdapter<CommunityGoodsInfo> {

	/**
	 * Kept as the concrete hot-sale activity so the cart click can call its rushCatTask and the
	 * image loader can be fetched.
	 */
	NelHotSaleActivity mContext;
	private boolean isNext = false;
	private String mFromFlag;
	
	/**
	 * The mode constructor leaves isNext false, so in-stock items get a tappable cart icon.
	 */
	public NelHotSaleBigThemeAdapter(final NelHotSaleActivity context, String fromFlag) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
		isNext = false;
		mFromFlag = fromFlag;
	}
	/**
	 * The isNext constructor leaves mFromFlag null, so this instance never touches the badge
	 * views.
	 */
	public NelHotSaleBigThemeAdapter(final NelHotSaleActivity context, boolean isnext) {
        super(context);
        mContext = context;
        setItemViewResource(R.layout.community_prom_gridview_list_item);
        isNext = isnext;
    }
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		CommunityGoodsInfo vo ;
		v = convertView;

		if (v == null) {
			// Inflated against the parent without attaching, so the item layout's own layout
			// params apply.
			v = getInflater().inflate(resource, parent, false);
		}
		vo = getItem(position);
		
		TextView itemName = (TextView) v.findViewById(R.id.prom_grid_item_title);
		itemName.setText(vo.getGoodsName());
		
		ImageView itemIcon = (ImageView) v.findViewById(R.id.prom_grid_item_image);
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(itemIcon, vo.getGoodsImage());
		
		TextView saleTimePrice=(TextView) v.findViewById(R.id.prom_grid_item_sale_price);
		TextView price=(TextView) v.findViewById(R.id.prom_grid_item_old_price);//老价格
		// A limit-buy flag that is neither null nor "0" picks promoPrice; otherwise salePrice is
		// used. Values are divided by 100: "999" shows "￥9.99", and "2000" gives "20.0", which is
		// trimmed to "￥20". Non-numeric or null prices throw from Float.parseFloat.
		if (vo.getIfLimitBuy() != null && !"0".equals(vo.getIfLimitBuy())) {
			String timePrice=String.valueOf(Float.parseFloat(vo
					.getPromoPrice())/100);
			if(timePrice.endsWith(".0")){
				String endprice=timePrice.substring(0, timePrice.length()-2);
				saleTimePrice.setText("￥"
						+ endprice);
			}else{
				saleTimePrice.setText("￥"
						+ Float.parseFloat(vo.getPromoPrice()) / 100);
			}
			// Plain string equality: equal strings hide the old price, but "2000" and "2000.0" do
			// not match.
			if(vo.getPromoPrice().equals(vo.getGoodsPrice())){
				price.setVisibility(View.GONE);
			}else{
				price.setVisibility(View.VISIBLE);
				price.setText("￥"
						+ Float.parseFloat(vo.getGoodsPrice()) / 100);
				price.getPaint().setFlags(
						price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}else{
			String priceStr=String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
			if(priceStr.endsWith(".0")){
				String endprice=priceStr.substring(0, priceStr.length()-2);
				saleTimePrice.setText("￥"+endprice);
			}else{
				saleTimePrice.setText("￥"+Float.parseFloat(vo.getSalePrice())/100);
			}
			if(vo.getSalePrice().equals(vo.getGoodsPrice())){
				price.setVisibility(View.GONE);
			}else{
				price.setVisibility(View.VISIBLE);
				price.setText("￥"
						+ Float.parseFloat(vo.getGoodsPrice()) / 100);
				price.getPaint().setFlags(
						price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
		// This applies to every item after the branch, so the old price view always holds the
		// untrimmed original price with strike-through. Only its visibility depends on the branch
		// above.
		price.setText("￥"
				+ Float.parseFloat(vo.getGoodsPrice()) / 100);
		price.getPaint().setFlags(
				price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		ImageView catImage = (ImageView) v.findViewById(R.id.prom_grid_item_cat_image);
		// The stock check below hides the cart icon for sold-out items and keeps it hidden when
		// isNext is true.
		if(!isNext){
			catImage.setVisibility(View.VISIBLE);
			catImage.setTag(vo);
			// The listener captures this bind's itemIcon, so a recycled cell passes its own
			// current image view.
			catImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				 
					mContext.rushCatTask(itemIcon);

				}
			});
		}else{
			catImage.setVisibility(View.INVISIBLE);
		}
		
		TextView saleOut = (TextView) v.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		ImageView ivSaleOut=(ImageView) v.findViewById(R.id.nel_saleout_iv);
		if("0".equals(vo.getGoodsNum())){
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		}else{
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(isNext ? View.INVISIBLE : View.VISIBLE);
		}
		
		// Badges change only for "hotBuy". A null badge flag hides the badge.
		if(mFromFlag != null && mFromFlag.equals("hotBuy")){
			// Each badge is reset to GONE first so a recycled cell does not keep the previous
			// item's badge; a non-"0" flag then shows it.
			TextView ifGift= (TextView) v.findViewById(R.id.big_prom_list_item_ifGift);
			ifGift.setVisibility(View.GONE);
			if(vo.getIfGift() != null){
				if ("0".equals(vo.getIfGift())) {
					ifGift.setVisibility(View.GONE);
				} else {
					ifGift.setVisibility(View.VISIBLE);
				}
			}
			TextView ifCut= (TextView) v.findViewById(R.id.big_prom_list_item_ifcut);
			ifCut.setVisibility(View.GONE);
			if(vo.getIfCutPrice() != null){
				if ("0".equals(vo.getIfCutPrice())) {
					ifCut.setVisibility(View.GONE);
				} else {
					ifCut.setVisibility(View.VISIBLE);
				}
			}
		}
		
		return v;
	}
}
