/*
 * Shows one full-screen help image, decoded through readBitMap, with a back button that closes the
 * screen. jumptoDescTakeTag opens HelpDescPageActivity for one topic by passing its tag as the
 * "qureTag" extra.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class HelpPageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goBack;
	private ImageView help_image_view;

	@Override
	protected void onResume() {
		setTitle("帮助页面");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_page_activity);
		initView();
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.help_title_back);
		goBack.setOnClickListener(this);
		help_image_view = (ImageView) findViewById(R.id.help_image_view);

		// The help drawable is decoded from its raw resource stream using the options set in
		// readBitMap.
		help_image_view.setImageBitmap(readBitMap(this, R.drawable.help_page));
	}

	/**
	 * RGB_565 stores each pixel in 2 bytes instead of the 4 used by ARGB_8888 and drops
	 * transparency, and inSampleSize 1 keeps the image at full size; decodeStream returns null if
	 * the data can't be decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inSampleSize = 1;
		InputStream is = context.getResources().openRawResource(resId);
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
		if (v == goBack) {
			finish();
		}
	}

	// 根据标签跳转到不同的页面
	public void jumptoDescTakeTag(String code) {
		Intent i = new Intent();
		// The key must be "qureTag", because that is the extra HelpDescPageActivity reads in
		// onCreate.
		i.putExtra("qureTag", code);
		i.setClass(HelpPageActivity.this, HelpDescPageActivity.class);
		startActivity(i);
	}

}
