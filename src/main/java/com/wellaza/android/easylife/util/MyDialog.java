/*
 * Shows a confirm dialog at once and returns it. The okText button runs listener, and the cancel
 * button has no listener, so it only closes the dialog.
 */
package com.wellaza.android.easylife.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：确定执行listener，取消关闭
 */
public class MyDialog {

	public static AlertDialog getDialog(Context context, String msg, String okText,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(okText, listener).setNegativeButton("取消", null).show();
	}
}
