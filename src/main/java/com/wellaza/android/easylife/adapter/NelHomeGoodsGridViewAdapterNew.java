/*
 * Binds a caller-owned list of CommunityGoodsInfo items to grid cells, all inflated from one item
 * layout. getView inflates a cell once and caches its child views in a ViewHolder stored as the
 * cell's tag. Every bind then fills the name, image, current price and struck-through original
 * price, the cart button, the sold-out marks and, in "hotBuy" mode, the gift and price-cut badges.
 * The list is kept by reference, so changes the caller makes to it show after
 * notifyDataSetChanged. Tapping the cart icon posts the item on the default EventBus.
 */
package com.wellaza.android.easylife.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NelHomeGoodsGridViewAdapterNew extends BaseAdapter {

	/**
	 * Used only to get the shared image loader in getView.
	 */
	BaseActivity mContext;
	private LayoutInflater layoutInflater;
	private boolean isNext = false;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private String mFromFlag;
	
	/**
	 * The activity must be a BaseActivity; any other Activity fails the cast with
	 * ClassCastException here.
	 */
	public NelHomeGoodsGridViewAdapterNew(final Activity context , ArrayList<CommunityGoodsInfo> cgiList) {
		mContext =  (BaseActivity) context;
		this.cgiList = cgiList;
		this.layoutInflater = LayoutInflater.from(context);
	}
	public NelHomeGoodsGridViewAdapterNew(final MallStoreActivity context , ArrayList<CommunityGoodsInfo> cgiList) {
		mContext =  context;
		this.cgiList = cgiList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	
	@Override
	public int getCount() {
		// The count follows the live list, so an empty list yields no cells.
		return cgiList.size();
	}

	@Override
	public Object getItem(int position) {
		return cgiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On a cell's first use, every child view is looked up once and kept in a ViewHolder tag,
		// so later binds skip findViewById.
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
		// Guard for an empty list: the cell is returned unchanged and still shows whatever it
		// showed before.
		if(cgiList.size() == 0)return convertView;
		final CommunityGoodsInfo vo = cgiList.get(position);
		holder.itemName.setText(vo.getGoodsName());
		holder.itemName.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(holder.itemIcon, vo.getGoodsImage());
		// A limit-buy flag that is neither null nor "0" shows the promo price; otherwise the sale
		// price is shown. Prices are divided by 100: "1500" gives 15.0, whose ".0" is cut to show
		// "￥15", while "1550" shows "￥15.5". A null or non-numeric price throws from
		// Float.parseFloat.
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
			// The raw strings are compared, not the numbers, so "1500" and "1500.00" count as
			// different and the old price stays visible.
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
		// This runs for every item after either branch, setting the old price text and
		// strike-through again. The visibility chosen above is kept. There is no ".0" trimming
		// here, so "2000" shows "￥20.0".
		holder.price.setText("￥"
				+ Float.parseFloat(vo.getGoodsPrice()) / 100);
		holder.price.getPaint().setFlags(
				holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if(!isNext){
			holder.catImage.setVisibility(View.VISIBLE);
			holder.catImage.setTag(vo);
			// A new listener is set on each bind, so a recycled cell posts its current item; vo is
			// final so the listener can capture it.
			holder.catImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				 
					// Subscribers on the default bus that take CommunityGoodsInfo receive the
					// tapped item.
					EventBus.getDefault().post(vo);

				}
			});
		}else{
			holder.catImage.setVisibility(View.INVISIBLE);
		}
		// This stock check runs after the cart block and overrides it. A goodsNum of "0" hides the
		// cart icon, and any other value, null included, shows it.
		if("0".equals(vo.getGoodsNum())){
			holder.saleOut.setVisibility(View.VISIBLE);
			holder.ivSaleOut.setVisibility(View.VISIBLE);
			holder.catImage.setVisibility(View.GONE);
		}else{
			holder.saleOut.setVisibility(View.GONE);
			holder.ivSaleOut.setVisibility(View.GONE);
			holder.catImage.setVisibility(View.VISIBLE);
		}	
		// Badges change only in "hotBuy" mode. A null badge flag leaves a recycled badge as it
		// was.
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
	 * Holds the child views found once per inflated cell; it is stored in that cell's tag.
	 */
	class ViewHolder {
		ImageView itemIcon,ivSaleOut;
		TextView saleTimePrice,price,saleOut,ifCut,ifGift,itemName;
		ImageView catImage;
	}
}
