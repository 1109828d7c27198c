/*
 * Shows one product in an order list row: a rounded image loaded through the shared FinalBitmap
 * from FinalBitMapHelper, plus name, price, quantity and a promotion tag. Callers fill it through
 * the setters after construction, and the constructor runs initView first so every setter finds
 * its widget.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.RoundImageView;

import net.tsz.afinal.FinalBitmap;

public class MallOrderListProductLinearLayout extends LinearLayout {

	private Context mContext;
	private RoundImageView imageView;
	private TextView prodNameTv, priceTv;
	private TextView cut, gift, num_tv;
	private LinearLayout cut_ly, gift_ly;
	private FinalBitmap finalBitmap;

	public MallOrderListProductLinearLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mall_order_list_product_linearlayout, this);
		mContext = context;
		finalBitmap = FinalBitMapHelper.getInstance(mContext).getFinalBitmap();
		initView();
	}

	private void initView() {
		imageView = (RoundImageView) findViewById(R.id.order_list_item_ima);
		prodNameTv = (TextView) findViewById(R.id.order_list_item_prod_name_tv);
		priceTv = (TextView) findViewById(R.id.order_list_item_price_tv);
		cut_ly = (LinearLayout) findViewById(R.id.cut_ly);
		cut = (TextView) findViewById(R.id.cut);
		gift_ly = (LinearLayout) findViewById(R.id.gift_ly);
		gift = (TextView) findViewById(R.id.gift);
		num_tv = (TextView) findViewById(R.id.order_list_item_price_num_tv);
	}

	public void setImage(String imageUrl) {
		String url = imageUrl;
		if (imageUrl==null||"".equals(imageUrl)) {
			url = "http://";
		}
		finalBitmap.display(imageView, url);
	}

	public void setProductName(String productName) {
		prodNameTv.setText(productName);
	}

	public void setProductPrice(String productPrice) {
		priceTv.setText(productPrice);
	}

	public void setProductNum(String productNum) {
		num_tv.setText(productNum);
	}

	public void setProm(String prom_type, String prom_title) {
		// Type "2" shows the cut row and "3" the gift row; other types leave both rows untouched.
		if ("2".equals(prom_type)) {
			cut.setText(prom_title);
			cut_ly.setVisibility(View.VISIBLE);
		} else if ("3".equals(prom_type)) {
			gift.setText(prom_title);
			gift_ly.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The same listener is set on the image and on the name, so a tap on either runs the same
	 * action.
	 */
	public void setOnclick(OnClickListener click) {
		imageView.setOnClickListener(click);
		prodNameTv.setOnClickListener(click);
	}
}
