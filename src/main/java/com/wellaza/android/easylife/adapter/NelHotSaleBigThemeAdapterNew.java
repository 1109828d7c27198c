/*
 * Shows a caller-owned list of CommunityGoodsInfo items as hot-sale grid cells inflated from one
 * item layout. getView builds a ViewHolder once per new cell and rebinds its cached views on each
 * call. It fills the name, image, current and struck-through original prices, cart button,
 * sold-out marks and, in "hotBuy" mode, the gift and price-cut badges. The list is held by
 * reference, so the caller changes it and then calls notifyDataSetChanged. A cart tap posts the
 * item on the default EventBus.
 */
package com.wellaza.android.easylife.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NelHotSaleBigThemeAdapterNew extends BaseAdapter {

	/**
	 * Passed to FinalBitMapHelper to get the image loader used on each bind.
	 */
	NelHotSaleActivity mContext;
	private LayoutInflater layoutInflater;
	private boolean isNext = false;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private String mFromFlag;
	
	public NelHotSaleBigThemeAdapterNew(final NelHotSaleActivity context , ArrayList<CommunityGoodsInfo> cgiList) {
		mContext = context;
		this.cgiList = cgiList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		// The count comes straight from the held list; an empty list produces no cells.
		return cgiList.size();
	}

	@Override
	public Object getItem(int position) {
		return cgiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New cells are inflated and their child views cached in a ViewHolder tag; recycled cells
		// reuse that tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.community_prom_gridview_list_item,
					null);
			holder = new ViewHolder();
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.prom_grid_item_image);
			holder.saleTimePrice=(TextView) convertView.findViewById(R.id.prom_grid_item_sale_price);
			holder.price=(TextView) convertView.findViewById(R.id.prom_grid_item_old_price);//老价格
			holder.catImage = (ImageView) convertView.findViewById(R.id.prom_grid_item_cat_image);
			holder.saleOut = (TextView) convertView.findViewById(R.id.mall_home_list_item_cart_image_saleout);
			holder.ivSaleOut=(ImageView) convertView.findViewById(R.id.nel_saleout_iv);
			
			holder.ifCut= (TextView) convertView.findViewById(R.id.big_prom_list_item_ifcut);
			holder.ifGift= (TextView) convertView.findViewById(R.id.big_prom_list_item_ifGift);
			holder.itemName=(TextView) convertView.findViewById(R.id.prom_grid_item_title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty list the cell is returned as is, keeping its earlier content.
		if(cgiList.size() == 0)return convertView;
		final CommunityGoodsInfo vo = cgiList.get(position);
		holder.itemName.setText(vo.getGoodsName());
		holder.itemName.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(holder.itemIcon, vo.getGoodsImage());
		// Limit-buy items, whose flag is neither null nor "0", show promoPrice; others show
		// salePrice. The string is divided by 100, and a trailing ".0" is cut: "800" shows "￥8",
		// "850" shows "￥8.5". Null or non-numeric prices make Float.parseFloat throw.
		if (vo.getIfLimitBuy() != null && !"0".equals(vo.getIfLimitBuy())) {
			String timePrice=String.valueOf(Float.parseFloat(vo
					.getPromoPrice())/100);
			if(timePrice.endsWith(".0")){
				String endprice=timePrice.substring(0, timePrice.length()-2);
				holder.saleTimePrice.setText("￥"
						+ endprice);
			}else{
				holder.saleTimePrice.setText("￥"
						+ Float.parseFloat(vo.getPromoPrice()) / 100);
			}
			// Comparing the raw strings decides whether the old price is hidden; numerically equal
			// but differently written values keep it shown.
			if(vo.getPromoPrice().equals(vo.getGoodsPrice())){
				holder.price.setVisibility(View.GONE);
			}else{
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText("￥"
						+ Float.parseFloat(vo.getGoodsPrice()) / 100);
				// setFlags keeps the existing paint flags and adds strike-through.
				holder.price.getPaint().setFlags(
						holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}else{
			String priceStr=String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
			if(priceStr.endsWith(".0")){
				String endprice=priceStr.substring(0, priceStr.length()-2);
				holder.saleTimePrice.setText("￥"+endprice);
			}else{
				holder.saleTimePrice.setText("￥"+Float.parseFloat(vo.getSalePrice())/100);
			}
			if(vo.getSalePrice().equals(vo.getGoodsPrice())){
				holder.price.setVisibility(View.GONE);
			}else{
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText("￥"
						+ Float.parseFloat(vo.getGoodsPrice()) / 100);
				holder.price.getPaint().setFlags(
						holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
		// This runs after both branches for every item and rewrites the old price text and
		// strike-through without ".0" trimming ("800" shows "￥8.0"). The visibility set above
		// stays.
		holder.price.setText("￥"
				+ Float.parseFloat(vo.getGoodsPrice()) / 100);
		holder.price.getPaint().setFlags(
				holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if(!isNext){
			holder.catImage.setVisibility(View.VISIBLE);
			holder.catImage.setTag(vo);
			// The listener is replaced on every bind, so a recycled cell posts the item it now
			// shows.
			holder.catImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				 
					// The tapped item goes to the default bus, where any subscriber for
					// CommunityGoodsInfo gets it.
					EventBus.getDefault().post(vo);

				}
			});
		}else{
			holder.catImage.setVisibility(View.INVISIBLE);
		}
		// This comes after the cart block and decides the icon's final visibility: a goodsNum of
		// "0" shows both sold-out marks and hides the cart, and any other value shows the cart.
		if("0".equals(vo.getGoodsNum())){
			holder.saleOut.setVisibility(View.VISIBLE);
			holder.ivSaleOut.setVisibility(View.VISIBLE);
			holder.catImage.setVisibility(View.GONE);
		}else{
			holder.saleOut.setVisibility(View.GONE);
			holder.ivSaleOut.setVisibility(View.GONE);
			holder.catImage.setVisibility(View.VISIBLE);
		}	
		// Badges are updated only in "hotBuy" mode; a null flag leaves the badge's current
		// visibility untouched.
		if(mFromFlag != null && mFromFlag.equals("hotBuy")){
			if(vo.getIfGift() != null){
				if ("0".equals(vo.getIfGift())) {
					holder.ifGift.setVisibility(View.GONE);
				} else {
					holder.ifGift.setVisibility(View.VISIBLE);
				}
			}
			if(vo.getIfCutPrice() != null){
				if ("0".equals(vo.getIfCutPrice())) {
					holder.ifCut.setVisibility(View.GONE);
				} else {
					holder.ifCut.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
		
	}
	/**
	 * Caches the cell's child views so each bind avoids repeated lookups.
	 */
	class ViewHolder {
		ImageView itemIcon,ivSaleOut;
		TextView saleTimePrice,price,saleOut,ifCut,ifGift,itemName;
		ImageView catImage;
	}
}
