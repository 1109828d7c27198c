/*
 * Binds CommunityGoodsInfo records to grid cells of the limit-buy page: name, image, promo price,
 * struck-through original price, gift and price-cut badges, and either a cart icon or a sold-out
 * marker. The adapter is tied to CommunityLimitBuySmallPageActivity because a tap on the cart icon
 * calls that activity's rushCatTask with the cell's image view, whose tag holds the item. The
 * isNext flag is fixed at construction and, when true, hides the cart icon in every cell.
 */
package com.wellaza.android.easylife.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommunityBigThemeAdapter extends BaseListAdapter<CommunityGoodsInfo> {

	// 定义Context
	CommunityLimitBuySmallPageActivity mContext;

	/**
	 * When true, the cart icon is hidden and gets no listener, whatever the stock count.
	 */
	private boolean isNext = false;

	public CommunityBigThemeAdapter(CommunityLimitBuySmallPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
		isNext = false;
	}

	public CommunityBigThemeAdapter(CommunityLimitBuySmallPageActivity context, boolean isNext) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
		this.isNext = isNext;
	}

	@SuppressWarnings("unused")
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {

		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}

		CommunityGoodsInfo vo = getItem(position);
		//商品名称
		TextView itemName = (TextView) convertView.findViewById(R.id.prom_grid_item_title);
		itemName.setText(vo.getGoodsName());
		//商品图片
		final ImageView itemIcon = (ImageView) convertView.findViewById(R.id.prom_grid_item_image);
		// The item is stored on the image view, which is the view passed to rushCatTask when the
		// cart icon is tapped.
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(itemIcon, vo.getGoodsImage());

		//商品抢购价
		TextView saleTimePrice = (TextView) convertView.findViewById(R.id.prom_grid_item_sale_price);
		// Prices are strings in cents. "1200" gives "12.0", loses its ".0" and shows as "￥12",
		// while "1250" shows as "￥12.5".
		String timePrice = String.valueOf(Float.parseFloat(vo.getPromoPrice())/100);
		if(timePrice.endsWith(".0")){
			String endprice = timePrice.substring(0,timePrice.length()-2);
			saleTimePrice.setText("￥"+endprice);
		}else{
			saleTimePrice.setText("￥"+ Float.parseFloat(vo.getPromoPrice())/100);
		}

		//商品原价
		TextView price = (TextView) convertView.findViewById(R.id.prom_grid_item_old_price);
		// The original price always keeps its float form, so "1200" shows as "￥12.0", and it is
		// drawn struck through.
		price.setText("￥"+ Float.parseFloat(vo.getGoodsPrice())/100);
		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		//礼包或赠送的商品：
		TextView ifGift = (TextView) convertView.findViewById(R.id.big_prom_list_item_ifGift);
		// A null flag hides the badge. "0" hides it and any other value shows it.
		ifGift.setVisibility(View.GONE);
		if(vo.getIfGift()!=null){ 
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else{
				ifGift.setVisibility(View.VISIBLE);
			}
		}

		//砍价 
		TextView ifCut = (TextView) convertView.findViewById(R.id.big_prom_list_item_ifcut);
		// Same rule as the gift badge: hidden when the flag is null or "0", shown otherwise.
		// Hiding it first resets a recycled cell.
		ifCut.setVisibility(View.GONE);
		if(vo.getIfCutPrice()!=null){ 
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else{
				ifCut.setVisibility(View.VISIBLE);
			}
		}

		//商品抢购图标
		final ImageView catImage = (ImageView) convertView.findViewById(R.id.prom_grid_item_cat_image);
		TextView saleOut = (TextView) convertView.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		ImageView ivSaleOut = (ImageView)convertView.findViewById(R.id.nel_saleout_iv);
		
		String goodsNum = vo.getGoodsNum();
		// A null or empty count becomes "-1", which is never treated as sold out. "0" or a
		// negative count shows the sold-out text and image and hides the cart icon, and a
		// non-numeric count throws NumberFormatException.
		if ("".equals(goodsNum) || goodsNum == null) {
			goodsNum = "-1";
		}
		if (!"-1".equals(goodsNum) && Integer.parseInt(goodsNum) < 1) {
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		} else {
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}

		if (!isNext) {
			catImage.setTag(vo);
			// The listener is replaced on each bind, so a recycled cell's icon always refers to
			// the current item's image view.
			catImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//添加购物车任务
					mContext.rushCatTask(itemIcon);
				}
			});
		} else {
			// This runs after the stock check, so it overrides whatever cart visibility that check
			// set.
			catImage.setVisibility(View.GONE);
		}

		return convertView;
	}
}
