/*
 * Builds one trader's block inside a sub-order list. The constructor inflates the layout and
 * stores the TraderOrder, then initView fills the trader name, the goods list, the list height and
 * the freight text from that order. The order must be non-null, since initView reads it with no
 * check.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.CommunitySubOrderListAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.Goods4Cart;
import com.wellaza.android.easylife.data.TraderOrder;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunitySubListItemView extends RelativeLayout {

	private ListView mListView;
	CommunitySubOrderListAdapter adapter;
	ArrayList<CommunityGoodsInfo> goodList = new ArrayList<CommunityGoodsInfo>();
	HashMap<String, String> numMap = new HashMap<String, String>();
	private TraderOrder traderOrder;

	LifeHandler lifeHandler;
	Context mContext;
	private TextView feight;
	String feightStr;
	TextView nameText;
	String trName;

	public CommunitySubListItemView(Context context, TraderOrder traderOrderFun) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_sub_list_item_view, this);
		mContext = context;
		traderOrder = traderOrderFun;
		// The adapter is created before initView runs, because initView fills it; initView also
		// relies on traderOrder already being set.
		adapter = new CommunitySubOrderListAdapter(mContext);
		initView();

	}

	public void initView() {
		nameText = (TextView) findViewById(R.id.sub_item_trader_name);
		trName = traderOrder.getTraderName();
		nameText.setText(trName);
		mListView = (ListView) findViewById(R.id.sub_item_trader_list);
		List<Goods4Cart> goods = traderOrder.getList();
		// The adapter is attached only when there are goods. With a null or empty list the
		// ListView keeps no adapter, but its height is still set below.
		if (goods != null && goods.size() > 0) {
			adapter.addAll(goods);
			mListView.setAdapter(adapter);
		}
		// count goods that take part in a promotion
		int n = 0;
		// len is 0 for a null list, so the loop is skipped and n stays 0.
		for (int i = 0, len = goods == null ? 0 : goods.size(); i < len; i++) {
			Goods4Cart good = goods.get(i);
			String promoId = good.getProm_id();
			// A null id and "0" both count as no promotion; for ids "0", "12" and null, n ends as
			// 1.
			if (promoId != null && !"0".equals(promoId)) {
				n++;
			}
		}
		ListViewHelpUtil.setListViewHeightForSubOrder(mContext, mListView, 66, 94, n);
		feight = (TextView) findViewById(R.id.sub_item_trader_freight);
		if (traderOrder.getShippingAmount() != null && !"".equals(traderOrder.getShippingAmount())) {
			feight.setText(traderOrder.getShippingAmount());
		} else {
			feight.setText("0");
		}
	}

}
