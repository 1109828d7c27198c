/*
 * Builds each row of a goods list in MallStoreActivity from a CommunityGoodsInfo. A row shows the
 * name, the image, the current price and a struck-through original price, a discount label, gift
 * and price-cut badges, the sold count, and either a cart icon or sold-out markers. Rows are
 * recycled, so each badge, price and stock view has its visibility set on every call. Tapping the
 * cart icon hands the row's product image view to the activity's rushCatTask. Anim takes a view
 * tagged with an item and passes a MyCatIcon and a start point to the activity's setAnim.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;

public class CommunityGoodsListAdapterForMallStore extends BaseListAdapter<CommunityGoodsInfo>{

	/**
	 * Set by casting the constructor's Context, so the adapter works only when built from a
	 * MallStoreActivity; any other Context throws ClassCastException.
	 */
	private MallStoreActivity mContext;
	/**
	 * A separate list filled with whatever getData() returns while the constructor runs; items
	 * added to the adapter later do not reach it.
	 */
	ArrayList<CommunityGoodsInfo> goodList = new ArrayList<CommunityGoodsInfo>();
	Session session;
	public CommunityGoodsListAdapterForMallStore(Context context) {
		super(context);
		mContext = (MallStoreActivity) context;
		session = Session.getInstance();
		goodList.addAll(getData());
		setItemViewResource(R.layout.mall_home_list_item);
	}

	@Override
	protected View createViewWithResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		CommunityGoodsInfo item = getItem(position);

		TextView itemName = (TextView) v.findViewById(R.id.mall_home_list_item_name);
		itemName.setText(item.getGoodsName());

		final ImageView itemImage = (ImageView) v.findViewById(R.id.mall_home_list_item_image);
		itemImage.setTag(item);
		String url = null;
		// A null or empty image path is replaced by the bare scheme string before it reaches the
		// bitmap loader.
		if (item.getGoodsImage() == null || "".equals(item.getGoodsImage())) {
			url = "http://";
		}else{
			url = item.getGoodsImage();
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);
		
		ImageView view = (ImageView) v.findViewById(R.id.mall_home_list_item_reve);
		
		
		TextView salePrice = (TextView) v.findViewById(R.id.mall_home_list_item_sale_price);		
		TextView goodPrice = (TextView) v.findViewById(R.id.mall_home_list_item_old_price);
		
    	// Prices are strings in hundredths. Under limit-buy (flag non-null and not "0") the promo
    	// price is shown and the goods price is always struck through. For example, promo "1990"
    	// shows "￥19.9", while "2000" gives 20.0, which the ".0" check trims to "￥20".
    	if(item.getIfLimitBuy()!=null&&!"0".equals(item.getIfLimitBuy())){
    		String timePrice = String.valueOf((Float.parseFloat(item.getPromoPrice())/100));
    		if(timePrice.endsWith(".0")){
    			String endprice = timePrice.substring(0, timePrice.length() - 2);
    			salePrice.setText("￥"+endprice);
    		}else{
    			salePrice.setText("￥"+Float.parseFloat(item.getPromoPrice())/100);
    		}
    		goodPrice.setVisibility(View.VISIBLE);
    		goodPrice.setText("￥"+Float.parseFloat(item.getGoodsPrice())/100);
    		goodPrice.getPaint().setFlags(goodPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    	}else{
    		String priceStr = String.valueOf(Float.parseFloat(item.getSalePrice()) / 100);
    		if(priceStr.endsWith(".0")){
    			String endprice = priceStr.substring(0, priceStr.length() - 2);
    			salePrice.setText("￥"+endprice);
    		}else{
    			salePrice.setText("￥"+Float.parseFloat(item.getSalePrice()) / 100);
    		}
    		// Outside limit-buy, the original price is hidden only when the two price strings are
    		// equal as text.
    		if(item.getSalePrice().equals(item.getGoodsPrice())){
    			goodPrice.setVisibility(View.GONE);
    		}else{
    			goodPrice.setVisibility(View.VISIBLE);
        		goodPrice.setText("￥"+Float.parseFloat(item.getGoodsPrice())/100);
        		goodPrice.getPaint().setFlags(goodPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    		}
    	}
		
		TextView goodDiscount = (TextView)v.findViewById(R.id.mall_home_list_item_discount);
		
		// The discount uses the promo price under limit-buy and the sale price otherwise: 3000 over
		// 6000 gives 0.5 * 10 = "5.0", so the text is "5.0折". The first three characters are kept,
		// so the string must be at least that long; a trailing dot is dropped.
		String discountPrice = (item.getIfLimitBuy()!=null&&!"0".equals(item.getIfLimitBuy())) ? item.getPromoPrice() : item.getSalePrice();
		String disfloat = Float.parseFloat(discountPrice)/100/(Float.parseFloat(item.getGoodsPrice())/100)*10 + "";
		String disText = disfloat.substring(0, 3);
		if(disText.endsWith(".")){
			disText = disText.substring(0, 2);
		}
		goodDiscount.setText(disText+"折");
		
		TextView ifGift = (TextView)v.findViewById(R.id.mall_home_list_item_discount_ifGift);
		// A null flag hides the badge.
		ifGift.setVisibility(View.GONE);
		// Any non-null value other than "0" shows the gift badge.
		if(item.getIfGift()!=null){
			if("0".equals(item.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else{
				ifGift.setVisibility(View.VISIBLE);
			}
		}
		TextView ifCut = (TextView)v.findViewById(R.id.mall_home_list_item_discount_ifcut);
		// Reset first so a recycled row does not keep the cut badge; it shows only for a non-null
		// flag other than "0".
		ifCut.setVisibility(View.GONE);
		if(item.getIfCutPrice()!=null){
			if("0".equals(item.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else{
				ifCut.setVisibility(View.VISIBLE);
			}
		}
		TextView saleNum = (TextView) v.findViewById(R.id.mall_home_list_item_buy_number);
		saleNum.setText("已售"+item.getSaleNum()+"件");
		
		ImageView catImage = (ImageView)v.findViewById(R.id.mall_home_list_item_cart_image);
		
		TextView saleOut = (TextView)v.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		ImageView ivSaleOut = (ImageView)v.findViewById(R.id.nel_saleout_iv);
		// Only a stock string of exactly "0" counts as sold out; null, empty or any other value
		// keeps the cart icon visible.
		if ("0".equals(item.getGoodsNum())) {
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		}else{
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}
		
		catImage.setTag(item);
		// The listener passes itemImage, the product picture tagged with this row's item, rather
		// than the tapped cart icon; each bind replaces the listener on a recycled row.
		catImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					mContext.rushCatTask(itemImage);
			}
		});
		return v;
	}
	
	/**
	 * Expects v's tag to hold a CommunityGoodsInfo, as each row's image and cart icon do. The
	 * start point uses a fixed x of 20 and v's window y raised by 50, so a view at (300, 800)
	 * starts at (20, 750). A null or empty image path becomes the empty string.
	 */
	public void Anim(final View v){
		CommunityGoodsInfo CommunityGoods = (CommunityGoodsInfo) v.getTag();
		
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);

		start_location[0] = 20;
		start_location[1] = start_location[1]-50;
		
		MyCatIcon buyImg = new MyCatIcon(mContext);
		if (CommunityGoods.getGoodsImage() == null || "".equals(CommunityGoods.getGoodsImage())) {
			buyImg.setImage("");
		}else{
			buyImg.setImage(CommunityGoods.getGoodsImage());
		}
		mContext.setAnim(buyImg, start_location);
	}
	
}
