/*
 * Builds a short toast but does not show it, so callers must call show().
 */
package com.wellaza.android.framework.base.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框
 */
public class MyToast {
	public static Toast getToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
