/*
 * Shows the traders for the session's city and point in a list. onCreate builds an inline
 * BaseListAdapter that draws each row's name and logo, wires item clicks to
 * TraderInfoDescActivity, and sends the communityMall/getTraderList4Index request (what 89).
 * onTaskSuccess replaces the adapter's contents with the reply and toggles the empty view. The
 * detail screen sends this same request and looks the trader up again by id.
 */
package com.wellaza.android.easylife.activity.trader;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Trader4Index;
import com.wellaza.android.easylife.task.GetHotTraderListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

/**
 * 商家列表：本城市商家（communityMall/getTraderList4Index），点击进入商家详情
 */
public class TraderListPageActivity extends BaseActivity {

	private GetHotTraderListTask traderListTask;
	private BaseListAdapter<Trader4Index> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trader_list_page_activity);
		traderListTask = new GetHotTraderListTask(new LifeHandler(this), this, false);
		((TextView) findViewById(R.id.nel_common_title_text)).setText("商家列表");
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new BaseListAdapter<Trader4Index>(this) {
			@Override
			protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
				// Recycled rows are reused as they are; every field is overwritten below, so no
				// stale name or logo remains.
				View v = convertView != null ? convertView : getInflater().inflate(resource, parent, false);
				Trader4Index trader = getItem(position);
				((TextView) v.findViewById(R.id.trader_list_item_name)).setText(trader.getTraderName());
				// The logo is loaded through the shared FinalBitmap instance from the trader's
				// mall logo address.
				FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
						.display((ImageView) v.findViewById(R.id.trader_list_item_logo), trader.getMallLogo());
				return v;
			}
		};
		adapter.setItemViewResource(R.layout.trader_list_item);
		ListView listView = (ListView) findViewById(R.id.trader_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes the adapter, which holds exactly the last reply, so the
				// clicked row and the trader id match.
				bundle.putString("traderId", adapter.getItem(position).getTraderId());
				// Longitude and latitude come from persisted session data and travel with the id
				// to the detail screen.
				bundle.putString("longitude", session.getPersistUserData("longitude"));
				bundle.putString("latitude", session.getPersistUserData("latitude"));
				jumpTo(TraderInfoDescActivity.class, bundle);
			}
		});
		super.showProgress();
		traderListTask.setMothed("communityMall/getTraderList4Index");
		traderListTask.setRSA(false);
		traderListTask.setSign(true);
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
			ArrayList<Trader4Index> list = msg.getData().getParcelableArrayList("data");
			// Clearing first makes each reply replace the list instead of appending to it.
			adapter.clear();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
			// The no-data view follows the count after the reload: an empty reply shows it, and
			// any row hides it.
			findViewById(R.id.nodata_view).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			super.hideProgress();
		}
	}
}
