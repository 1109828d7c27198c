/*
 * Binds CommunityGoodsInfo items into grid cells hosted by NelMainActivity. Each cell shows a
 * name, an image, a current price, a struck-through goods price, gift and cut-price badges, a cart
 * icon and a sold-out marker. Prices arrive as numeric strings in cents and are divided by 100 for
 * display. A click on the cart icon calls the activity's rushCatTask with that cell's item. The
 * constructor casts the context, so it must be a NelMainActivity.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class FragmentAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	NelMainActivity mContext;
	/**
	 * Private and only ever set to false, so every cell gets the cart click listener.
	 */
	private boolean isNext=false;
	
	public FragmentAdapter(Context context) {
		super(context);
		mContext = (NelMainActivity) context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
		isNext=false;
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		// Every view is looked up again below for each position, so a holder taken from the tag is
		// only refilled and then stored back at the end.
		ViewHolder holder=new ViewHolder();
		// A new view is inflated only when no convertView is supplied; binding happens for every
		// position.
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		{
			final CommunityGoodsInfo vo = getItem(position);
			holder.itemName = (TextView) v
					.findViewById(R.id.prom_grid_item_title);
			holder.itemName.setText(vo.getGoodsName());
			holder.itemIcon = (ImageView) v
					.findViewById(R.id.prom_grid_item_image);
			holder.itemIcon.setTag(vo);
			
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
			.displayForCenterInside(holder.itemIcon, vo.getGoodsImage());
			
			holder.saleTimePrice = (TextView) v
					.findViewById(R.id.prom_grid_item_sale_price);

			holder.price = (TextView) v
					.findViewById(R.id.prom_grid_item_old_price);

			// A limit-buy flag that is non-null and not "0" shows the promo price; otherwise the
			// sale price is shown.
			if (vo.getIfLimitBuy() != null
					&& !"0".equals(vo.getIfLimitBuy())) {
				// Converts cents to yuan and trims a trailing ".0": "1500" gives 15.0 and is shown
				// as "￥15", while "1550" gives "￥15.5". A null or non-numeric price makes
				// parseFloat throw.
				String timePrice = String.valueOf(Float.parseFloat(vo
						.getPromoPrice()) / 100);
				String endprice;
				if (timePrice.endsWith(".0")) {
					endprice = timePrice.substring(0, timePrice.length() - 2);
					holder.saleTimePrice.setText("￥" + endprice);
				} else {
					holder.saleTimePrice.setText("￥" + Float.parseFloat(vo
							.getPromoPrice()) / 100);
				}
				
				// Compares the raw strings, so "1500" and "1500.0" count as different and the
				// goods price stays visible.
				if (vo.getPromoPrice().equals(vo.getGoodsPrice())) {
					holder.price.setVisibility(View.GONE);
				} else {
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"
							+ Float.parseFloat(vo.getGoodsPrice()) / 100);
					holder.price.getPaint().setFlags(
							holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			} else {
				// Applies the same cents-to-yuan conversion and ".0" trimming as the promo branch,
				// but to the sale price.
				String priceStr = String.valueOf(Float.parseFloat(vo
						.getSalePrice()) / 100);
				String endprice;
				if (priceStr.endsWith(".0")) {
					endprice = priceStr.substring(0, priceStr.length() - 2);
					holder.saleTimePrice.setText("￥" + endprice);
				} else {
					holder.saleTimePrice.setText("￥" + Float.parseFloat(vo
							.getSalePrice()) / 100);
				}
				if (vo.getSalePrice().equals(vo.getGoodsPrice())) {
					holder.price.setVisibility(View.GONE);
				} else {
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"
							+ Float.parseFloat(vo.getGoodsPrice()) / 100);
					holder.price.getPaint().setFlags(
							holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}
			// Runs after either branch and sets the goods price text and strike-through again
			// without the ".0" trim, e.g. "2000" shows as "￥20.0". The visibility chosen above is
			// kept.
			holder.price.setText("￥"
					+ Float.parseFloat(vo.getGoodsPrice()) / 100);
			holder.price.getPaint().setFlags(		// 表示添加直线（删除线）
					holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.ifGift = (TextView) v.findViewById(R.id.big_prom_list_item_ifGift);
			// A null flag hides the badge, as the layout default does.
			holder.ifGift.setVisibility(View.GONE);
			if (vo.getIfGift() != null) {
				if ("0".equals(vo.getIfGift())) {
					holder.ifGift.setVisibility(View.GONE);
				} else {
					holder.ifGift.setVisibility(View.VISIBLE);
				}
			}
			
			holder.ifCut = (TextView) v.findViewById(R.id.big_prom_list_item_ifcut);
			// As with the gift badge, any non-null value other than "0" shows the cut-price badge.
			holder.ifCut.setVisibility(View.GONE);
			if (vo.getIfCutPrice() != null) {
				if ("0".equals(vo.getIfCutPrice())) {
					holder.ifCut.setVisibility(View.GONE);
				} else {
					holder.ifCut.setVisibility(View.VISIBLE);
				}
			}
			holder.catImage = (ImageView) v.findViewById(R.id.prom_grid_item_cat_image);
			if (!isNext) {
				holder.catImage.setVisibility(View.VISIBLE);
				holder.catImage.setTag(vo);
				// vo is final, so each listener passes its own cell's item to rushCatTask.
				holder.catImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.rushCatTask(vo);
					}
				});
			} else {
				holder.catImage.setVisibility(View.INVISIBLE);
			}
			holder.saleOut=(TextView)v.findViewById(R.id.mall_home_list_item_cart_image_saleout);
			holder.ivSaleOut=(ImageView) v.findViewById(R.id.nel_saleout_iv);
			// Overrides the cart icon visibility set above. Only the exact string "0" counts as
			// sold out, so a null stock shows the item as available.
			if ("0".equals(vo.getGoodsNum())) { // 库存为0时显示售罄
				holder.saleOut.setVisibility(View.VISIBLE);
				holder.ivSaleOut.setVisibility(View.VISIBLE);
				holder.catImage.setVisibility(View.GONE);
			} else {
				holder.saleOut.setVisibility(View.GONE);
				holder.ivSaleOut.setVisibility(View.GONE);
				holder.catImage.setVisibility(View.VISIBLE);
			}
			v.setTag(holder);
		}
		return v;
	}
	
	static class ViewHolder {
		public ImageView itemIcon;
		TextView itemName;
		private TextView ifCut;
		private TextView price;
		private TextView saleTimePrice;
		private TextView ifGift;
		private ImageView catImage;
		private TextView saleOut;
		private ImageView ivSaleOut;
	} 

}
