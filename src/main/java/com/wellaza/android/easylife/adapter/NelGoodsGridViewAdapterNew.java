/*
 * Feeds a grid of CommunityGoodsInfo items for MallStoreActivity, caching each cell's child views
 * in a ViewHolder stored as the cell's tag. Each cell shows a name, an image, a current price in
 * cents divided by 100, and a struck-through original price hidden when it equals the current one.
 * Sold-out markers appear when goodsNum is "0". Tapping the cart icon posts the cell's item on the
 * default EventBus, so whatever subscribes to CommunityGoodsInfo events handles the tap.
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
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NelGoodsGridViewAdapterNew extends BaseAdapter {
	private ArrayList<CommunityGoodsInfo> cgiList;
	private LayoutInflater layoutInflater;
	MallStoreActivity mContext;
	private String mFromFlag;
	private boolean isNext=false;
	/**
	 * The list is held by reference and read on every getCount and getView call, so the caller's
	 * later edits show after a redraw.
	 */
	public NelGoodsGridViewAdapterNew(MallStoreActivity context,ArrayList<CommunityGoodsInfo> cgiList) {
		mContext = context;
		this.cgiList = cgiList;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return cgiList.size();
	}
	@Override
	public Object getItem(int position) {
		return cgiList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// findViewById runs only when a cell is first inflated; recycled cells reuse the holder
		// kept in their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.community_prom_gridview_list_item, null);
			holder = new ViewHolder();
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.prom_grid_item_image);
			holder.saleTimePrice = (TextView) convertView.findViewById(R.id.prom_grid_item_sale_price);
			holder.price = (TextView) convertView.findViewById(R.id.prom_grid_item_old_price);
			holder.catImage = (ImageView) convertView.findViewById(R.id.prom_grid_item_cat_image);
			holder.saleOut= (TextView)convertView.findViewById(R.id.mall_home_list_item_cart_image_saleout);//sale out
			holder.ivSaleOut = (ImageView) convertView.findViewById(R.id.nel_saleout_iv);
			holder.ifCut = (TextView) convertView.findViewById(R.id.big_prom_list_item_ifcut);//减价
			holder.ifGift = (TextView) convertView.findViewById(R.id.big_prom_list_item_ifGift);//赠品
			holder.itemName = (TextView) convertView.findViewById(R.id.prom_grid_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (cgiList.size() != 0) {
			final CommunityGoodsInfo vo =  cgiList.get(arg0);
			holder.itemName.setText(vo.getGoodsName());
			holder.itemName.setTag(vo);
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(holder.itemIcon, vo.getGoodsImage());
			// A present, non-"0" ifLimitBuy selects promoPrice, otherwise salePrice, both in
			// cents; e.g. "990" becomes 9.9 and shows as "￥9.9".
			if(vo.getIfLimitBuy() !=null && !"0".equals(vo.getIfLimitBuy())){
				String timePrice=String.valueOf(Float.parseFloat(vo.getPromoPrice())/100);
				if(timePrice.endsWith(".0")){
					String endprice=timePrice.substring(0,timePrice.length()-2);
					holder.saleTimePrice.setText("￥"+endprice);
				}else{
					holder.saleTimePrice.setText("￥"+Float.parseFloat(vo.getPromoPrice())/100);
				}
				// The comparison is on the raw strings, so "1200" and "1200.0" count as different
				// and the original price stays visible.
				if(vo.getPromoPrice().equals(vo.getGoodsPrice())){
					holder.price.setVisibility(View.GONE);
				}else{
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
					// The strike-through flag is only ever OR-ed in and never cleared, so once set
					// it stays on the recycled TextView.
					holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}else{
				String priceStr=String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
				if(priceStr.endsWith(".0")){
					String endprice=priceStr.substring(0,priceStr.length()-2);
					holder.saleTimePrice.setText("￥"+endprice);
				}else{
					holder.saleTimePrice.setText("￥"+Float.parseFloat(vo.getSalePrice())/100);
				}
				if(vo.getSalePrice().equals(vo.getGoodsPrice())){
					holder.price.setVisibility(View.GONE);
				}else{
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
					holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}
			// Runs after either branch, rewriting the same original-price text without changing
			// the visibility just chosen.
			holder.price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);//有横线
			holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if(!isNext){
				holder.catImage.setVisibility(View.VISIBLE);
				holder.catImage.setTag(vo);
				holder.catImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// vo is the item captured for this bind, and each bind installs a new
						// listener, so a recycled cell posts the item it now shows.
						EventBus.getDefault().post(vo);
					}
				});
			}else{
				holder.catImage.setVisibility(View.INVISIBLE);
			}
			// This check runs last and sets the cart icon's visibility in both branches, so it
			// decides the final state: gone when sold out, visible otherwise.
			if("0".equals(vo.getGoodsNum())){//0 售罄
				holder.saleOut.setVisibility(View.VISIBLE);
				holder.ivSaleOut.setVisibility(View.VISIBLE);
				holder.catImage.setVisibility(View.GONE);
			}else{
				holder.saleOut.setVisibility(View.GONE);
				holder.ivSaleOut.setVisibility(View.GONE);
				holder.catImage.setVisibility(View.VISIBLE);
			}
		    if(mFromFlag!=null && mFromFlag.equals("hotBuy")){
		    	if(vo.getIfGift() !=null){//不为空
					if(("0").equals(vo.getIfGift())){
						holder.ifGift.setVisibility(View.GONE);
					}else{
						holder.ifGift.setVisibility(View.VISIBLE);
					}
				}
				
				 if(vo.getIfCutPrice() !=null){  
				 if(("0").equals(vo.getIfCutPrice())){  
				 holder.ifCut.setVisibility(View.GONE);  
				 }else{  
				 holder.ifCut.setVisibility(View.VISIBLE);  
				 }  
				 }  
		    }
		}
		return convertView;
	}
	/**
	 * Holds the cell's child views so getView skips repeated lookups for recycled cells.
	 */
	class ViewHolder {
		ImageView itemIcon, catImage,ivSaleOut; 
		TextView itemName, saleTimePrice, price,saleOut,ifCut,ifGift;
	}
}
