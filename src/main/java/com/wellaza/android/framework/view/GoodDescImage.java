/*
 * Wraps desc_image_icon in a RelativeLayout and lets callers fill its one ImageView. Inflation
 * comes before init because findViewById only finds inflated children. setImage hands the path to
 * the FinalBitmap from FinalBitMapHelper, and setBackground sets a drawable resource behind the
 * image.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class GoodDescImage extends RelativeLayout{

	ImageView mImageView;
	Context mContext;
	
	public GoodDescImage(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.desc_image_icon, this);
		mContext=context;
		init();
	}
	
	public void init(){
		mImageView=(ImageView) findViewById(R.id.desc_cat_image);		
	}
	public void setImage(String path){
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(mImageView, path);
	}
	public void setBackground(int res)
	{
		mImageView.setBackgroundResource(res);
	}
}
