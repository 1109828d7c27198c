/*
 * Only keeps the context passed to its constructor.
 */
package com.wellaza.android.framework.base.view.gesturepwd;

import android.content.Context;

/**
 * 手势密码工具（应用持有一个实例）
 */
public class LockPatternUtils {
	private final Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}
}
