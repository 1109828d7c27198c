/*
 * Shows one trader's logo and name. No per-trader request is made, so onCreate fetches the whole
 * trader list for the session's city code and point id (what 89). onTaskSuccess then picks the
 * entry whose id equals the traderId extra. The enter button opens MallStoreActivity with that
 * traderId whether or not the lookup has finished. Only traderId is read from the intent.
 */
package com.wellaza.android.easylife.activity.trader;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.data.Trader4Index;
import com.wellaza.android.easylife.task.GetHotTraderListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

/**
 * 商家详情：extras traderId（longitude/latitude 由调用方附带）；从本城市商家中找到该商家，
 * 显示店标、店名，"进入店铺"打开商家页
 */
public class TraderInfoDescActivity extends BaseActivity {

	private String traderId;
	private GetHotTraderListTask traderListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trader_info_desc_activity);
		traderId = getIntent().getStringExtra("traderId");
		// Built the same way as in TraderListPageActivity, which sends the same request.
		traderListTask = new GetHotTraderListTask(new LifeHandler(this), this, false);
		((TextView) findViewById(R.id.nel_common_title_text)).setText("商家详情");
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Uses the traderId extra directly, so the store opens even before or without a successful
		// lookup.
		findViewById(R.id.trader_info_enter_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("traderId", traderId);
				jumpTo(MallStoreActivity.class, bundle);
			}
		});
		super.showProgress();
		traderListTask.setMothed("communityMall/getTraderList4Index");
		traderListTask.setRSA(false);
		traderListTask.setSign(true);
		// No session is sent, so the list depends only on the city code and point id.
		traderListTask.setHasSession(false);
		traderListTask.setResultRSA(false);
		traderListTask.setMessageWhat(89);
		traderListTask.addParam("cityCode", session.getCityCode());
		traderListTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(traderListTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 89) {
			// The spinner is hidden before the search, so it goes away even when no trader
			// matches.
			super.hideProgress();
			ArrayList<Trader4Index> list = msg.getData().getParcelableArrayList("data");
			if (list != null) {
				for (Trader4Index trader : list) {
					// Matches by exact string equality. The first match fills the views and
					// returns before the toast.
					if (trader.getTraderId().equals(traderId)) {
						((TextView) findViewById(R.id.trader_info_name)).setText(trader.getTraderName());
						FinalBitMapHelper.getInstance(this).getFinalBitmap()
								.display((ImageView) findViewById(R.id.trader_info_logo), trader.getMallLogo());
						return;
					}
				}
			}
			// Shown when the list is missing or has no trader with this id.
			MyToast.getToast(this, "未找到该商家").show();
		}
	}
}
