/*
 * initialize accepts Resources but never reads them, so calling it any number of times has no
 * effect.
 */
package com.wellaza.android.easylife.common;

import android.content.res.Resources;

/**
 * 静态数据字典。应用启动时调用 initialize；目前没有代码读取字典内容，所以不加载任何数据。
 */
public class DataDictionary {

	public static void initialize(Resources res) {
	}
}
