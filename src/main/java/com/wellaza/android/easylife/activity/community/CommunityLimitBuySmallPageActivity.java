/*
 * Shows the timed-sale promotion named by the promId extra, fetched from
 * communityMall/getPromoInfo, as the current round and, when present, the next round. showThemes
 * rebuilds the view from limitBuy and limitBuyNext in small-item or big-grid style, switched by
 * the title bar icon through showSmall. Cart icons inside the item views call rushCatTask, which
 * asks communityMall/isSelf whether the goods can reach the session's point; that reply adds the
 * goods to the cart and updates the badge. Both requests share one LifeHandler and are told apart
 * by what 115 and 92.
 */
package com.wellaza.android.easylife.activity.community;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoInfo;
import com.wellaza.android.easylife.task.GetCommunityThemeDescTask;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.view.CommonUtilView;
import com.wellaza.android.easylife.view.CommunityBigThemeItemView;
import com.wellaza.android.easylife.view.CommunitySmallThemeItemView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.StringUtil;

/**
 * 限时抢购页：extras promId（traderId、promName 可有）。本场商品可加入购物车，下一场只展示；
 * 标题栏按钮在小图列表和大图格子间切换。
 */
public class CommunityLimitBuySmallPageActivity extends BaseActivity {

	private String promId;
	private String traderId;
	private GetCommunityThemeDescTask themeDescTask;
	private GetIsSelfTask getIsSelfTask;
	private LinearLayout themeLayout;
	private TextView catNum;
	/**
	 * Current round from the 115 reply; its goods are the ones that can go into the cart.
	 */
	private PromoInfo limitBuy;
	/**
	 * Next round from the same reply, shown after a label and built with the extra true flag.
	 */
	private PromoInfo limitBuyNext;
	/**
	 * True for the small-item list, false for the big-grid layout.
	 */
	private boolean showSmall = true;
	/**
	 * Goods from the last cart tap, read when the 92 reply arrives; another tap before that reply
	 * replaces it.
	 */
	private CommunityGoodsInfo addGood;
	/**
	 * Result of the last isSelf reply: true only for status "1".
	 */
	public boolean canAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_limit_buy_small_page);
		LifeHandler lifeHandler = new LifeHandler(this);
		themeDescTask = new GetCommunityThemeDescTask(lifeHandler, this);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, this);
		promId = getIntent().getStringExtra("promId");
		traderId = getIntent().getStringExtra("traderId");
		String promName = getIntent().getStringExtra("promName");
		((TextView) findViewById(R.id.nel_common_title_text)).setText(promName != null ? promName : "限时抢购");
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.nel_root_cart_iv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0");
				jumpTo(CommunityCatActivity.class, b);
			}
		});
		findViewById(R.id.prom_go_big_icon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switches style and rebuilds from the data already loaded, without a new request.
				showSmall = !showSmall;
				showThemes();
			}
		});
		themeLayout = (LinearLayout) findViewById(R.id.limit_buy_theme_ll);
		catNum = (TextView) findViewById(R.id.nel_root_cart_num);
		runTask();
	}

	private void runTask() {
		super.showProgress();
		themeDescTask.setMothed("communityMall/getPromoInfo");
		themeDescTask.setRSA(false);
		themeDescTask.setSign(true);
		themeDescTask.setHasSession(false);
		themeDescTask.setResultRSA(false);
		themeDescTask.setMessageWhat(115);
		themeDescTask.addParam("promId", promId);
		themeDescTask.addParam("traderId", traderId);
		themeDescTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(themeDescTask);
	}

	/** 本场在前可购买，下一场在后、不显示购物车 */
	private void showThemes() {
		themeLayout.removeAllViews();
		// Screen width in pixels, passed only to the big-grid views.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The current round is added whenever its list is non-null, even if empty, while the next
		// round below also needs a non-empty list.
		if (limitBuy != null && limitBuy.getList() != null) {
			themeLayout.addView(showSmall ? new CommunitySmallThemeItemView(this, limitBuy)
					: new CommunityBigThemeItemView(this, limitBuy, width));
		}
		if (limitBuyNext != null && limitBuyNext.getList() != null && !limitBuyNext.getList().isEmpty()) {
			TextView next = new TextView(this);
			next.setText("下一场");
			themeLayout.addView(next);
			// The trailing true is passed only for the next round, the display-only one.
			themeLayout.addView(showSmall ? new CommunitySmallThemeItemView(this, limitBuyNext, true)
					: new CommunityBigThemeItemView(this, limitBuyNext, width, true));
		}
	}

	/** 列表里的购物车图标：先校验能否配送，结果在 92 中处理 */
	public boolean rushCatTask(View view) {
		// The tapped view's tag has to hold the CommunityGoodsInfo to add.
		addGood = (CommunityGoodsInfo) view.getTag();
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		getIsSelfTask.setMessageWhat(92);
		getIsSelfTask.addParam("goodsId", addGood.getGoodsId());
		getIsSelfTask.addParam("traderId", addGood.getTraderId());
		getIsSelfTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(getIsSelfTask);
		// Returns the value left by the previous isSelf reply; the answer to this call only
		// arrives later in onTaskSuccess.
		return canAdd;
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 115) {
			limitBuy = msg.getData().getParcelable("data_limitBuy");
			limitBuyNext = msg.getData().getParcelable("data_limitBuyNext");
			showThemes();
			super.hideProgress();
		} else if (msg.what == 92) {
			String status = msg.getData().getString("data");
			// Status "1" means deliverable, "0" not deliverable to the chosen community, "2" sold
			// out; any other value shows no toast but still hides the spinner.
			canAdd = "1".equals(status);
			if (canAdd) {
				// rushCat takes the goods and the session and returns a count, which catNumLimit
				// formats for the cart badge.
				int num = new CommonUtilView(this).rushCat(addGood, session);
				catNum.setText(StringUtil.catNumLimit(num));
				MyToast.getToast(this, "添加成功").show();
			} else if ("0".equals(status)) {
				MyToast.getToast(this, "该商品暂不能配送到您选择的小区！").show();
			} else if ("2".equals(status)) {
				MyToast.getToast(this, "该商品已售罄").show();
			}
			super.hideProgress();
		}
	}
}
