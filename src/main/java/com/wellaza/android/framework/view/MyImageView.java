/*
 * Inflates a layout chosen by the caller and manages the ImageView with id my_image, which that
 * layout must contain because init uses it at once. init gives it the white_point background.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellaza.android.easylife.R;

public class MyImageView  extends LinearLayout{

	ImageView mImageView;
	Context mContext;

	
	public MyImageView(Context context,int id) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(id, this);
		mContext=context;
		init();
	}
	
	public void init(){
		mImageView=(ImageView) findViewById(R.id.my_image);	
		mImageView.setBackgroundResource(R.drawable.white_point); 
	}
	public void setImage(Drawable drawable){
		
		mImageView.setImageDrawable(drawable);
	}
	public void setBackground(int res){
		// Sets the image content, not the background, so white_point stays behind it.
		mImageView.setImageResource(res);
	}
}
