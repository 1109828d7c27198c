package com.wellaza.android.easylife.activity.mall;

import android.os.Bundle;

/**
 * 商家分类商品页：extras catId（一级分类）、traderId；即以该分类打开的商家页
 * （与首页 mallCat@ 链接的 MallStoreActivity + FromFlag=StoreSubCat 相同）
 */
public class MallStoreSubCatListActivity extends MallStoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("FromFlag", "StoreSubCat");
		super.onCreate(savedInstanceState);
	}
}
