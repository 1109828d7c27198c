/*
 * Shows a static about page. Five ImageViews get bitmaps decoded from drawable resources when the
 * screen is built, and the back image closes it. readBitMap is a static helper that decodes one
 * resource using a smaller pixel format.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class AboutEasyLifeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView goBack;
	private TextView agreeText;
	private TextView about_version;
	private ImageView about_pic_0;
	private ImageView about_pic_1;
	private ImageView about_pic_2;
	private ImageView about_pic_3;
	private ImageView about_pic_4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_easy_life_activity);
		initView();
		
	}
	@Override
	protected void onResume() {
		// The title is set on each resume, before the base class's onResume runs.
		setTitle("关于");
		super.onResume();
	}
	// 加载界面布局
		public void initView() {
			goBack = (ImageView) findViewById(R.id.about_title_back);
			goBack.setOnClickListener(this);

			about_pic_0 = (ImageView) findViewById(R.id.about_pic_0); 
			about_pic_1 = (ImageView) findViewById(R.id.about_pic_1);
			about_pic_2 = (ImageView) findViewById(R.id.about_pic_2);
			about_pic_3 = (ImageView) findViewById(R.id.about_pic_3);
			about_pic_4 = (ImageView) findViewById(R.id.about_pic_4); 
			// All five images are decoded up front, once per onCreate.
			about_pic_0.setImageBitmap(readBitMap(this, R.drawable.about_pic_0));
			about_pic_1.setImageBitmap(readBitMap(this, R.drawable.about_pic_1));
			about_pic_2.setImageBitmap(readBitMap(this, R.drawable.about_pic_2));
			about_pic_3.setImageBitmap(readBitMap(this, R.drawable.about_pic_3));
			about_pic_4.setImageBitmap(readBitMap(this, R.drawable.about_pic_4)); 
		}
	
	/**
	 * Uses RGB_565, which takes two bytes per pixel instead of four for ARGB_8888, so a 1000x1000
	 * image needs about 2 MB rather than 4 MB.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		// The finally block closes the stream whether decoding returns or throws; a failure to
		// close is ignored.
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener.
		if (v == goBack) {
			finish();
		}

	}
}
