/*
 * Small-picture hot-sale list that reuses NelHotSaleBigThemeAdapter, passing false as its second
 * constructor argument.
 */
package com.wellaza.android.easylife.adapter;

import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;

/**
 * 热购小图列表：与大图适配器同样的商品格子，购物车可用
 */
public class NelHotSaleSmallThemeAdapter extends NelHotSaleBigThemeAdapter {

	public NelHotSaleSmallThemeAdapter(NelHotSaleActivity context) {
		super(context, false);
	}
}
