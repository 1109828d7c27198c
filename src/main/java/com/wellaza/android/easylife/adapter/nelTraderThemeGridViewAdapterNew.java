/*
 * Fills a promotion grid for NelSubjectPromActivity, one cell per CommunityGoodsInfo. Each cell
 * shows the goods image and name, a sale or promotion price, a struck-through original price,
 * sold-out markers, and a cart button. Clicking the cart button posts the goods object on the
 * default EventBus. Prices arrive as strings in hundredths and are divided by 100 for display. The
 * gift and price-cut badges are updated only when mFromFlag equals "hotBuy".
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
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class nelTraderThemeGridViewAdapterNew extends BaseAdapter{
	private boolean isNext=false;
	private LayoutInflater layoutInflater;
	NelSubjectPromActivity mContext;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private String mFromFlag;
	public nelTraderThemeGridViewAdapterNew(
			NelSubjectPromActivity nelSubjectPromActivity,
			ArrayList<CommunityGoodsInfo> cgiList) {
		this.mContext = nelSubjectPromActivity;
		this.cgiList = cgiList;
		layoutInflater = LayoutInflater.from(nelSubjectPromActivity);
		
	}
	public int getCount() {
		
		return cgiList.size();
	}
	
	public Object getItem(int position) {
		return cgiList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// With a null parent, the XML root layout params are ignored.
			convertView = layoutInflater.inflate(R.layout.community_prom_gridview_list_item, null);
			holder = new ViewHolder();
			holder.itemIcon = (ImageView) convertView.findViewById(R.id.prom_grid_item_image);
			//高条 售价
			holder.saleTimePrice = (TextView) convertView.findViewById(R.id.prom_grid_item_sale_price);
			//原价
		    holder.price = (TextView) convertView.findViewById(R.id.prom_grid_item_old_price);			
			//购物车按钮
		    holder.catImage = (ImageView) convertView.findViewById(R.id.prom_grid_item_cat_image);
		    holder.saleOut = (TextView) convertView.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		    holder.ivSaleOut = (ImageView) convertView.findViewById(R.id.nel_saleout_iv);
		    holder.ifCut = (TextView) convertView.findViewById(R.id.big_prom_list_item_ifcut);
		    holder.ifGift = (TextView) convertView.findViewById(R.id.big_prom_list_item_ifGift);
		    holder.itemName = (TextView) convertView.findViewById(R.id.prom_grid_item_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(cgiList.size()!=0){
			final CommunityGoodsInfo vo = cgiList.get(position);
			/*获取商品画面地址*/
			holder.itemName.setText(vo.getGoodsName());
			holder.itemName.setTag(vo);
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap().displayForCenterInside(holder.itemIcon, vo.getGoodsImage());
			
			// A null or "0" limit-buy flag uses the regular sale price; any other value uses the
			// promotion price.
			if(vo.getIfLimitBuy()==null||"0".equals(vo.getIfLimitBuy())){
				
				
				// Float division turns "1250" into 12.5, shown as "￥12.5". "1200" becomes "12.0",
				// and its ".0" is cut below to show "￥12". A price that cannot be parsed throws.
				String priceStr = String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
				if(priceStr.endsWith(".0")){
					String endprice = (String) priceStr.subSequence(0, priceStr.length()-2);
					holder.saleTimePrice.setText("￥"+endprice);
				}else{
					holder.saleTimePrice.setText("￥"+Float.parseFloat(vo.getSalePrice())/100);
				}
				
				// The prices are compared as raw strings, so equal amounts written differently
				// still show the original price.
				if(vo.getSalePrice().equals(vo.getGoodsPrice())){
					holder.price.setVisibility(View.GONE);
				}else{
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
					// OR-ing the flag keeps the existing paint flags, and strike-through stays set
					// on this view's paint when it is recycled.
					holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}else{
				//高条 售价
				String timePrice = String.valueOf(Float.parseFloat(vo.getPromoPrice())/100);
				if(timePrice.endsWith(".0")){
					String endprice = (String) timePrice.subSequence(0, timePrice.length()-2);
					holder.saleTimePrice.setText("￥"+endprice);
				}else{
					holder.saleTimePrice.setText("￥"+Float.parseFloat(vo.getPromoPrice())/100);
				}
				
				if(vo.getPromoPrice().equals(vo.getGoodsPrice())){
					holder.price.setVisibility(View.GONE);
				}else{
					holder.price.setVisibility(View.VISIBLE);
					holder.price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
					holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}
			//原价
			holder.price.setText("￥"+Float.parseFloat(vo.getGoodsPrice())/100);
			holder.price.getPaint().setFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if(!isNext){
				holder.catImage.setVisibility(View.VISIBLE);
				holder.catImage.setTag(vo);
				// A new listener is created on each bind and captures this row's vo, so a recycled
				// cell posts the goods it currently shows.
				holder.catImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//加入购物车
						EventBus.getDefault().post(vo);						
					}
				});
				
				
				
			}else{
				holder.catImage.setVisibility(View.INVISIBLE);
			}
			// This runs after the isNext branch and overrides its visibility. Stock "0" shows both
			// sold-out markers and hides the cart. Any other value, including null, hides the
			// markers and shows the cart.
			if("0".equals(vo.getGoodsNum())){
				holder.saleOut.setVisibility(View.VISIBLE );
				holder.ivSaleOut.setVisibility(View.VISIBLE );
				holder.catImage.setVisibility(View.GONE);
			}else{
				holder.saleOut.setVisibility(View.GONE );
				holder.ivSaleOut.setVisibility(View.GONE );
				holder.catImage.setVisibility(View.VISIBLE);
			}
			
			if(mFromFlag!=null&&mFromFlag.equals("hotBuy")){
				//礼包
				if(vo.getIfGift()!=null){
					if("0".equals(vo.getIfGift())){
						holder.ifGift.setVisibility(View.GONE);
					}else{
						holder.ifGift.setVisibility(View.VISIBLE);
					}
				}
				//减价
				if(vo.getIfCutPrice()!=null){
					if("0".equals(vo.getIfCutPrice())){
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
	 * Holds the cell's child views so that findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder{
		ImageView itemIcon;
		ImageView catImage;
		TextView saleTimePrice;
		TextView price;
		TextView saleOut;
		ImageView ivSaleOut;
		TextView ifCut;
		TextView ifGift;
		TextView itemName;
	}
	
}
