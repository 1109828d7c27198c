/*
 * Holds one process-wide FinalBitmap image loader, built on the first getInstance call and
 * configured there with three load threads, a 50 MB disk cache in a "life" cache directory, and
 * placeholder drawables for loading and for failed loads; callers reach it through getFinalBitmap.
 */
package com.wellaza.android.framework.base.helper;

import android.content.Context;

import com.wellaza.android.easylife.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.utils.Utils;

public class FinalBitMapHelper {
	
	private Context mContext;
	
	/**
	 * Static, so every instance shares it; it is set only by the context constructor.
	 */
	private static FinalBitmap mFinalBitmap;
	
	private static FinalBitMapHelper instance;
	
	/**
	 * Only the first caller's application context is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static synchronized FinalBitMapHelper getInstance(Context context){
		if (instance == null){
			instance = new FinalBitMapHelper(context);
		}
		return instance;
	}
	private FinalBitMapHelper(Context context){
		mContext = context.getApplicationContext();
		mFinalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		mFinalBitmap.configBitmapLoadThreadSize(3);
		String cacheDir = Utils.getDiskCacheDir(context, "life").getAbsolutePath();
		mFinalBitmap.configDiskCachePath(cacheDir);
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		mFinalBitmap.configDiskCacheSize(50 * 1024 * 1024);
		mFinalBitmap.configLoadingImage(R.drawable.for_password_rush_image);
		mFinalBitmap.configLoadfailImage(R.drawable.default_user_image_h);
	}

   public FinalBitmap getFinalBitmap(){
	   return mFinalBitmap;
   }

   private FinalBitMapHelper() {
   }
}
