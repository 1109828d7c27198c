/*
 * Renders a list of goods as a vertical LinearLayout built row by row instead of through an
 * adapter. getView inflates one promo list item per good and fills in its name, image, sale and
 * original prices, and gift and cut-price badges. Tapping a row opens the goods detail screen with
 * that good's id. A 1 px gray line follows each row, so n goods yield 2n children. Price strings
 * are parsed as floats and divided by 100 for display.
 */
package com.wellaza.android.easylife.view;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 促销分类商品列表
 *
 */
public class NelPromoCatGoodsListView{
	private ArrayList<CommunityGoodsInfo> cgiList;
	private NelSubjectPromActivity context;
	private LayoutInflater inflater;
	private CommunityGoods4Catagory cg4c;
	private String promoId = "";

	/**
	 * The list reference is kept as passed and is read only when getView runs.
	 */
	public NelPromoCatGoodsListView(NelSubjectPromActivity context, ArrayList<CommunityGoodsInfo> cgiList, String promoId){
		this.context = context;
		this.cgiList = cgiList;
		this.inflater = LayoutInflater.from(context);
		this.promoId = promoId;
	}

	private View.OnClickListener mClickListener;
	
	public View getView(){
		final List<CommunityGoodsInfo> list = cgiList;
		// Each call builds a new container, and nothing is cached between calls.
		final LinearLayout linear = new LinearLayout(context);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(linearParams);
		for(int i=0;i<list.size();i++){
			final CommunityGoodsInfo cgi = list.get(i);
			final View itemView = inflater.inflate(R.layout.community_prom_list_item, null);
			LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(viewParam);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context,CommunityGoodsDescActivity.class);
                    // The good's id is passed without being checked for null or empty.
                    intent.putExtra("goodId",cgi.getGoodsId());
                    context.startActivity(intent);
                }
            });
			TextView itemName = (TextView) itemView.findViewById(R.id.small_prom_list_item_name);
			itemName.setText(cgi.getGoodsName());
			ImageView itemIcon = (ImageView) itemView.findViewById(R.id.small_prom_list_item_image);
			itemIcon.setTag(cgi);
			FinalBitMapHelper.getInstance(context).getFinalBitmap().display(itemIcon, cgi.getGoodsImage());
			TextView saleTimePrice = (TextView) itemView.findViewById(R.id.small_prom_list_item_sale_price);
			TextView price = (TextView) itemView.findViewById(R.id.small_prom_list_item_old_price);

			// 限时抢购价格判断
			if(cgi.getIfLimitBuy()!=null&&!"0".equals(cgi.getIfLimitBuy())){ // 属于限时抢购商品
				// Example: promoPrice "1500" becomes 15.0, whose trailing ".0" is cut off to show
				// ￥15, while "1250" becomes 12.5 and shows ￥12.5.
				String timePrice = String.valueOf(Float.parseFloat(cgi.getPromoPrice())/100);
				if(timePrice.endsWith(".0")){
					String endprice = timePrice.substring(0, timePrice.length()-2);
					saleTimePrice.setText("￥"+endprice);
				}else{
					saleTimePrice.setText("￥" +  Float.parseFloat(cgi.getPromoPrice())/100);
				}
				// The prices are compared as text, so the struck-through original price appears
				// only when the two strings differ; equal strings hide that view.
				if(!cgi.getPromoPrice().equals(cgi.getGoodsPrice())){
					price.setText("￥" +  Float.parseFloat(cgi.getGoodsPrice())/100);
					price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置为中划线
				}else{
					price.setVisibility(View.GONE);
				}
			}else{ // 非限时抢购商品
				// Same formatting using salePrice: "990" becomes 9.9 and shows ￥9.9, and "2000"
				// becomes 20.0 and shows ￥20.
				String priceStr = String.valueOf(Float.parseFloat(cgi.getSalePrice())/100);
				if(priceStr.endsWith(".0")){
					String endprice = priceStr.substring(0, priceStr.length()-2);
					saleTimePrice.setText("￥"+endprice);
				}else{
					saleTimePrice.setText("￥" +  Float.parseFloat(cgi.getSalePrice())/100);
				}
				if(!cgi.getSalePrice().equals(cgi.getGoodsPrice())){
					price.setText("￥" +  Float.parseFloat(cgi.getGoodsPrice())/100);
					price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置为中划线
				}else{
					price.setVisibility(View.GONE);
				}
			} // 限时抢购判断结束
			
			TextView ifGift = (TextView) itemView.findViewById(R.id.small_prom_list_item_ifGift);
			// When ifGift is null, the badge keeps the visibility set in the layout; "0" hides it
			// and any other value shows it.
			if(cgi.getIfGift()!=null){
				if("0".equals(cgi.getIfGift())){
					ifGift.setVisibility(View.GONE);
				} else {
					ifGift.setVisibility(View.VISIBLE);
				}
			}
			TextView ifCut = (TextView) itemView.findViewById(R.id.small_prom_list_item_ifcut);
			// The cut-price badge follows the same rule: null leaves the layout default, "0" hides
			// it, and anything else shows it.
			if(cgi.getIfCutPrice()!=null){
				if("0".equals(cgi.getIfCutPrice())){
					ifCut.setVisibility(View.GONE);
				} else {
					ifCut.setVisibility(View.VISIBLE);
				}
			}
			ImageView catImage = (ImageView) itemView.findViewById(R.id.small_prom_list_item_cart_image);

			// The cart icon is shown on every row regardless of the good's flags.
			catImage.setVisibility(View.VISIBLE);
			
 			catImage.setTag(cgi);
 			catImage.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {

                }
 			});
			linear.addView(itemView);
			// A 1 px divider is appended after every row, including the last one.
			LinearLayout line = new LinearLayout(context);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			line.setBackgroundColor(context.getResources().getColor(R.color.nel_gray_d9d9d9));
			line.setLayoutParams(lineParams);
			linear.addView(line);
		}
		return linear;
	}
	
	private View getEmptyView(){
		View view = new View(context);
		LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewParam.weight = 1;
		view.setBackgroundResource(R.drawable.nel_frame_gray_px);
		view.setLayoutParams(viewParam);
		return view;
	}

	public View.OnClickListener getmClickListener() {
		return mClickListener;
	}

	public void setmClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}
	
	
}
