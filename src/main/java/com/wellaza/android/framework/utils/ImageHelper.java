/*
 * Sizes ImageViews from a given screen width and turns Base64 text, byte arrays and raw resources
 * into Bitmaps. Each method is static and stands alone; the sizing methods write the view's
 * LayoutParams back so the new size takes effect.
 */
package com.wellaza.android.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 图片工具
 */
public class ImageHelper {

	/**
	 * 按屏幕宽度设置图片大小：mode 0 整行横幅，1 半宽，2 半宽两行高
	 */
	public static void countImageView(ImageView imageView, int width, int mode) {
		// Any mode other than 0 or 1 takes the last branch. With width 1080, mode 0 gives
		// 1080x360, mode 1 gives 540x270 and mode 2 gives 540x540. Integer division drops
		// remainders, so width 1000 in mode 0 gives height 333. A view with no LayoutParams yet
		// gets new ones, and their starting size is overwritten below.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, width / 3);
		}
		if (mode == 0) {
			params.width = width;
			params.height = width / 3;
		} else if (mode == 1) {
			params.width = width / 2;
			params.height = width / 4;
		} else {
			params.width = width / 2;
			params.height = width / 2;
		}
		// Setting the params again, rather than only changing their fields, is what asks the view
		// to lay out at the new size.
		imageView.setLayoutParams(params);
	}

	/** 正方形图片，宽为屏幕的三分之一 */
	public static void imageSquare(ImageView imageView, LinearLayout layout, int width) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(width / 3, width / 3);
		}
		// Width 1080 gives a 360x360 square. The params made above only matter when the view has
		// none yet.
		params.width = width / 3;
		params.height = width / 3;
		imageView.setLayoutParams(params);
	}

	/**
	 * The text is taken as UTF-8 bytes and decoded with Base64.DEFAULT; text that is not valid
	 * Base64 makes the decoder throw IllegalArgumentException.
	 */
	public static byte[] StringToByte(String str) throws UnsupportedEncodingException {
		return Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
	}

	public static Bitmap getBitmapFromByte(byte[] data) {
		// Null input yields null without calling the decoder, which itself returns null for bytes
		// it cannot decode.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, which halves memory but drops
		// transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}
}
