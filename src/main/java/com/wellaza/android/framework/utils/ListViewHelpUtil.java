/*
 * Fixes a ListView's height to the sum of its row heights plus dividers, so that every row shows
 * inside a scrolling parent. Both public methods count the adapter's rows and hand a total in dp
 * to setHeight, which converts it to pixels and writes the LayoutParams.
 */
package com.wellaza.android.framework.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在滚动视图里的ListView按行数展开高度
 */
public class ListViewHelpUtil {

	/** 每行 itemHeightDp 高 */
	public static void setListViewHeightBasedOnChildren(Context context, ListView listView, int itemHeightDp) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		setHeight(context, listView, count * itemHeightDp, count);
	}

	/** 普通行 itemHeightDp 高，参加促销的 promoCount 行 promoHeightDp 高 */
	public static void setListViewHeightForSubOrder(Context context, ListView listView, int itemHeightDp, int promoHeightDp, int promoCount) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Normal rows are whatever remains after the promotional ones: 5 rows with 2 promotions,
		// at 50 dp and 80 dp, give 3*50 + 2*80 = 310 dp.
		setHeight(context, listView, (count - promoCount) * itemHeightDp + promoCount * promoHeightDp, count);
	}

	private static void setHeight(Context context, ListView listView, int heightDp, int count) {
		float density = context.getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count - 1, and the count never drops below zero
		// for an empty list. At density 3.0, 4 rows of 50 dp with a 2 px divider give 600 + 3*2 =
		// 606 px.
		int height = (int) (heightDp * density) + listView.getDividerHeight() * Math.max(count - 1, 0);
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		listView.setLayoutParams(params);
	}
}
