/*
 * Feeds a gallery with image addresses so that it seems endless. getCount reports
 * Integer.MAX_VALUE, while getItemCount gives the real size through GuideGallery.ItemCountCompat.
 * getItem and getView both fold any position back onto the list with position % size. Row views
 * are inflated once and then reused. Each bind hands the address to the FinalBitmap loader that
 * FinalBitMapHelper.getInstance returns, which shows it in the gallery_image view.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;

/**
 * 商品详情图片轮播：位置循环落到真实图片上（同 ImageAdapter，数据为图片地址）
 */
public class ProInfoImageAdapter extends BaseAdapter implements GuideGallery.ItemCountCompat {

	private Context mContext;
	private ArrayList<String> images;

	public ProInfoImageAdapter(ArrayList<String> images, Context context) {
		this.mContext = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The huge count lets the gallery scroll far in either direction. For example, with 3
		// images, position 7 shows image 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		// With an empty list the divisor is zero and the modulo throws ArithmeticException, so
		// this must only be called while images holds at least one address.
		return images.get(position % images.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guide_item, null);
			// Inflating with a null parent leaves the view without Gallery layout params, so they
			// are set here by hand.
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		// Skipping the load on an empty list keeps the modulo from dividing by zero. A reused view
		// then keeps whatever it showed before.
		if (!images.isEmpty()) {
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(imageView,
					images.get(position % images.size()));
		}
		return convertView;
	}
}
