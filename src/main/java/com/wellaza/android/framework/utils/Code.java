/*
 * Keeps one shared instance whose code is overwritten by each createBitmap, so getCode matches
 * only the latest image.
 */
package com.wellaza.android.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：createBitmap 生成新的4位码并画成图片，getCode 取最近一次生成的码
 */
public class Code {

	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int LENGTH = 4;

	private static Code instance;

	private final Random random = new Random();
	private String code = "";

	/**
	 * synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(32);
		for (int i = 0; i < LENGTH; i++) {
			// Each channel stays below 160, which keeps the text dark on the white background.
			paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			// Characters start at x 10 and sit 27 px apart, so the fourth is at 91; the baseline
			// of 36 is shifted by -3 to +2.
			c.drawText(String.valueOf(code.charAt(i)), 10 + i * 27, 36 + random.nextInt(6) - 3, paint);
		}
		// 干扰线
		for (int i = 0; i < 3; i++) {
			// Three noise lines are drawn with random colours and random endpoints inside the
			// image.
			paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
			c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bp;
	}

	public String getCode() {
		return code;
	}
}
