/*
 * Inflates star_image into this RelativeLayout and keeps its my_star_image view; setImage swaps
 * the shown drawable. The constructor inflates before init so the lookup finds the view.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.android.easylife.R;

public class StarImage extends RelativeLayout{

	private ImageView mImageView;
	private Context mContext;
	
	public StarImage(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.star_image, this);
		mContext=context;
		init();
	}
	
	public void init(){
		mImageView=(ImageView) findViewById(R.id.my_star_image);		
	}
	public void setImage(Drawable id){
		// A null drawable clears the image.
		mImageView.setImageDrawable(id);
	}
}
