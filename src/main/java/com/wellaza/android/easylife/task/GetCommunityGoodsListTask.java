/*
 * Inherits everything from GetMallAllGoodListTask, passing false to its constructor and then
 * overriding the inherited what with 90.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;

import com.wellaza.android.framework.base.massage.LifeHandler;

/**
 * 社区商品列表：与 GetMallAllGoodListTask 同一接口（communityMall/getGoodsList），回复 what 90
 */
public class GetCommunityGoodsListTask extends GetMallAllGoodListTask {

	public GetCommunityGoodsListTask(LifeHandler h, Context c) {
		super(h, c, false);
		what = 90;
	}

}
