/*
 * Encodes a string as a QR code and renders it into an ARGB_8888 Bitmap, with black modules on
 * opaque white.
 */
package com.wellaza.android.framework.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成二维码图片
 */
public class QrCodeUtil {
	private static final int QR_SIZE = 300;

	public static Bitmap Create2DCode(String str) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
		// The size is read back from the matrix rather than assumed to be QR_SIZE, because the
		// encoder returns a larger matrix when the content needs more modules than 300 pixels can
		// hold.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are row-major, so module (x, y) lands at index y * width + x.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
