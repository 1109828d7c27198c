/*
 * Binds CommunityGoodsInfo records to goods rows of the community list: name, image, price,
 * original price, discount, gift and price-cut badges, sold count, and either a cart icon or a
 * sold-out marker. The adapter is tied to CommunityListActivity and calls it back in two ways: a
 * cart tap passes the row's image view to rushCatTask, and Anim builds a flying cart icon from a
 * view's tagged item and hands it to setAnim. Both calls rely on the image view's tag being set
 * during binding.
 */
package com.wellaza.android.easylife.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;

public class CommunityGoodsListAdapter extends BaseListAdapter<CommunityGoodsInfo> {

	// 定义Context
	private CommunityListActivity mContext;
	/**
	 * Filled once in the constructor from the base adapter's data at that moment, as a separate
	 * ArrayList, so later changes to the adapter's data do not reach it in the code shown.
	 */
	ArrayList<CommunityGoodsInfo> goodList = new ArrayList<CommunityGoodsInfo>();
	Session session ;
	public CommunityGoodsListAdapter(CommunityListActivity context) {
		super(context);
		mContext = context;
		session = Session.getInstance();
		goodList.addAll(this.getData());
		setItemViewResource(R.layout.mall_home_list_item);
	}

	@SuppressWarnings("unused")
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {

		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}

		final CommunityGoodsInfo vo = getItem(position);
		//商品名称
		TextView itemName = (TextView) convertView.findViewById(R.id.mall_home_list_item_name);

		itemName.setText(vo.getGoodsName()) ;
		//商品图片
		final ImageView itemImage = (ImageView) convertView.findViewById(R.id.mall_home_list_item_image);
		itemImage.setTag(vo);
		String url = "http://";
		if (vo.getGoodsImage() != null && !"".equals(vo.getGoodsImage())) {
			url = vo.getGoodsImage();
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);

		ImageView view = (ImageView)convertView.findViewById(R.id.mall_home_list_item_reve);
		
		/**
		 * 
		 * 商品抢购价
		 */
		TextView salePrice = (TextView) convertView.findViewById(R.id.mall_home_list_item_sale_price);
		//商品原价
		TextView goodPrice = (TextView) convertView.findViewById(R.id.mall_home_list_item_old_price);
		// Reset to visible because a recycled row may have hidden it when that row's sale price
		// matched its goods price.
		goodPrice.setVisibility(View.VISIBLE);

		// A null or "0" flag means regular pricing; any other value uses the promo price and
		// strikes through the goods price. Prices are strings in cents, so "1200" shows as "￥12"
		// once ".0" is trimmed, and "1250" shows as "￥12.5".
		if (vo.getIfLimitBuy() != null && !"0".equals(vo.getIfLimitBuy())) {
			//限时抢购
			String timePrice = String.valueOf(Float.parseFloat(vo.getPromoPrice())/100);
			if(timePrice.endsWith(".0")){
				String endprice = timePrice.substring(0,timePrice.length()-2);
				salePrice.setText("￥"+endprice);
			}else{
				salePrice.setText("￥"+ Float.parseFloat(vo.getPromoPrice())/100);
			}
			//原价置灰
			goodPrice.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
			goodPrice.getPaint().setFlags(goodPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			//没有打折
			String priceStr = String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
			if(priceStr.endsWith(".0")){
				String endprice = priceStr.substring(0,priceStr.length()-2);
				salePrice.setText("￥"+endprice);
			}else{
				salePrice.setText("￥"+ Float.parseFloat(vo.getSalePrice())/100);
			}
			//原价不显示
			if (vo.getSalePrice().equals(vo.getGoodsPrice())) {
				goodPrice.setVisibility(View.GONE);
			} else {
				//原价显示
				goodPrice.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
				goodPrice.getPaint().setFlags(goodPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}

		//商品折扣显示
		TextView goodDiscount = (TextView) convertView.findViewById(R.id.mall_home_list_item_discount);
		// The discount is the price shown (promo price under limit-buy, sale price otherwise)
		// divided by goods price times 10, truncated to 3 characters without rounding, and a
		// trailing dot is dropped. For example, 800 over 1000 gives "8.0折", 799 over 1000 gives
		// "7.9折" and 1000 over 1000 gives "10折".
		String discountPrice = (vo.getIfLimitBuy() != null && !"0".equals(vo.getIfLimitBuy())) ? vo.getPromoPrice() : vo.getSalePrice();
		String disfloat = Float.parseFloat(discountPrice) / 100 / (Float.parseFloat(vo.getGoodsPrice()) / 100) * 10 + "";
		String disText = disfloat.substring(0, 3);
		if (disText.endsWith(".")) {
			disText = disText.substring(0, 2);
		}
		goodDiscount.setText(disText + "折");
		//礼包或赠送的商品：
		TextView ifGift = (TextView) convertView.findViewById(R.id.mall_home_list_item_discount_ifGift);
		ifGift.setVisibility(View.GONE);
		if(vo.getIfGift()!=null){ 
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else{
				ifGift.setVisibility(View.VISIBLE);
			}
		}

		//砍价 
		TextView ifCut = (TextView) convertView.findViewById(R.id.mall_home_list_item_discount_ifcut);
		ifCut.setVisibility(View.GONE);
		if(vo.getIfCutPrice()!=null){ 
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else{
				ifCut.setVisibility(View.VISIBLE);
			}
		}

		//商品购买数量
		TextView saleNum = (TextView) convertView.findViewById(R.id.mall_home_list_item_buy_number);
		saleNum.setText("已售"+vo.getSaleNum()+"件");
		//商品添加购物车
		ImageView catImage = (ImageView) convertView.findViewById(R.id.mall_home_list_item_cart_image);
		TextView saleOut = (TextView) convertView.findViewById(R.id.mall_home_list_item_cart_image_saleout);
		ImageView ivSaleOut = (ImageView) convertView.findViewById(R.id.nel_saleout_iv);
		// Only the exact string "0" marks the row sold out; null, empty or negative counts keep
		// the cart icon visible.
		if ("0".equals(vo.getGoodsNum())) {
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		} else {
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}

		catImage.setTag(vo);
		// A new listener is set on each bind, so a recycled row's icon acts on the current item's
		// image view.
		catImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//添加购物车任务
				mContext.rushCatTask(itemImage);
			}
		});
		return convertView;
	}

	/**
	 * Expects a view whose tag is a CommunityGoodsInfo, such as the row image tagged during
	 * binding. Any other tag makes the cast throw ClassCastException, and a null tag leads to a
	 * NullPointerException at getGoodsImage.
	 */
	public void Anim(View v){

		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();
		// 获取在窗口内的坐标
		int[] start_location = new int[2];  
		v.getLocationInWindow(start_location); 
		
		// The window x is replaced with a fixed 20 pixels and y is moved up by 50, so a view at
		// (300, 900) starts the animation at (20, 850).
		start_location[0] = 20;
		start_location[1] -= 50;
		
		MyCatIcon buyImg = new MyCatIcon(mContext);
		if(item.getGoodsImage() != null && !"".equals(item.getGoodsImage())){
			buyImg.setImage(item.getGoodsImage());
		}else{
			buyImg.setImage("");
		}
		mContext.setAnim(buyImg, start_location);

	}
}
