/*
 * Lists community-mall goods page by page, keeps a cart badge, and adds goods to a cart stored in
 * the session as one string. onCreate reads filters from the intent, builds the views and asks for
 * page 0; refreshList and runTask queue the goods task, and onTaskSuccess (what 90) rebuilds one
 * CommunityListBigView from the accumulated bigList. Adding to the cart runs rushCatTask, then
 * isSelf (what 92), then onTaskSuccess, which on status "1" calls rushCat to raise the count and
 * rewrite the session string, then Anim to fly an icon to the cart button. onStart and rushCat
 * both parse the session cart string into catMap and sum its quantities for the badge.
 */
package com.wellaza.android.easylife.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.table.MallCatagory;
import com.wellaza.android.easylife.task.GetCommunityGoodsListTask;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.view.CommunityListBigView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyCatIcon;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CommunityListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * These codes are compared with resultCode, not requestCode, in onActivityResult, so the
	 * screens opened for a result must return them as their result code.
	 */
	public static final int CAT_RESULT = 1; // 选择分类标识
	public static final int SORT_RESULT = 2; // 选择排序标识
	public static final int BRAND_RESULT = 3; // 选择品牌标识
	public static final int SEARCH_RESULT = 4; // 搜素关键字页面返回标识
	private ViewGroup anim_mask_layout;
	LifeHandler lifeHandler;
	CommunityListActivity mContext;
	private RelativeLayout smallSearchBar;
	private ImageView searchBtn;
	private ImageView goBack;
	private int width;
	private TextView titleText;
	private FinalDb el_mall;

	private LinearLayout bigListView;
	private PullToRefreshScrollView bigListScroll;
	private ImageView catBtn;
	private TextView catNum;
	private RelativeLayout noDataView;
	private ScrollView mScrollView;
	private ImageView bigAndSmallBtn;
	private ImageView goTop;
	private TextView smallSearchTv;
	private ImageView smallSearchCloseBtn;

	GetCommunityGoodsListTask getCommunityGoodsListTask;
	private LoadMoreFooterView footerView;
	/**
	 * Zero-based page index sent as pageNum; refreshList(false) resets it to 0 and
	 * refreshList(true) adds one before each request.
	 */
	private int page = 0;
	String catId = "";
	String catagoryLevel = "";
	String traderId = "";
	String catFlag = "";

	String goodsName = "";
	/**
	 * Set while a next-page request is in flight; it blocks further load-more calls and tells
	 * onTaskSuccess to append rather than start over. Only a what-90 reply clears it.
	 */
	private boolean loadingMore = false;
	String pointId = "";
	String goodsIds = "";

	// 购物车传值
	String traderName = "";
	/**
	 * Cart parsed from the session string: outer key is the trader key, inner map is goods id to
	 * quantity, with the quantity kept as a decimal string.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();// 存储购物车值
	/**
	 * Last answer of the isSelf request: true only after a status "1" reply, false after "0" or
	 * "2"; any other status leaves it unchanged.
	 */
	public boolean canAdd = false;

	GetIsSelfTask getIsSelfTask;
	private View v;

	/**
	 * Together with v, this holds the item and view from rushCatTask until the what-92 reply
	 * arrives, when they are used for rushCat and Anim.
	 */
	CommunityGoodsInfo addGood;

	@Override
	protected void onResume() {
		setTitle("商品列表");
		super.onResume();
		// onCreate sets this session flag to false and each resume sets it back to true.
		session.setIsLoad("loadCat", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_list_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getCommunityGoodsListTask = new GetCommunityGoodsListTask(lifeHandler,
				mContext);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, mContext);

		footerView = new LoadMoreFooterView(this);

		session.setIsLoad("loadCat", false);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			// getString returns null for missing keys; catId and catagoryLevel may stay null, and
			// later checks test for both null and "".
			catId = data.getString("catId");
			catagoryLevel = data.getString("catagoryLevel");
			if (catagoryLevel != null) {
				catagoryLevel = StringUtil.LeaveFomat(catagoryLevel);
			}
			traderId = data.getString("traderId");
			catFlag = data.getString("catFlag");
			pointId = session.getPointId();
			goodsName = data.getString("goodsName");
			if (goodsName == null) {
				goodsName = "";
			}
			// 全部分类跳转：按折扣排序
			if ("all".equals(catId)) {
				catId = "";
				sortType = "1";
				sortName = "折扣最大";
			}
			// Looks up the local category table so catName shows the name for this id; if several
			// rows match, the last one wins, and with no match the default name stays.
			if (catId != null && !"".equals(catId)) {
				el_mall = FinalDb.create(this, "el_mall.db");
				List<MallCatagory> tempList = el_mall.findAllByWhere(MallCatagory.class, "catId=\""
						+ catId + "\"");
				if (tempList != null && tempList.size() > 0) {
					for (MallCatagory vo : tempList) {
						catName = vo.getCatName();
					}
				}
			}
		}
		// 清空缓存的购物车数据
		catMap.clear();

		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		// 获取小区id
		pointId = session.getPointId();
		initView();
		// Starts the first request (page 0, with progress shown) as soon as the views exist.
		refreshList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// traderName starts as "", so the fixed title is shown unless it has been set to a
		// non-empty value.
		if (!"".equals(traderName) && traderName != null) {
			titleText.setText(traderName);
		} else {
			titleText.setText("商品列表");
		}
		// 购物车数据初始化
		String catString = session.getMallCat("mallCat");
		// Rebuilt from the session on every start so the badge matches changes made on other
		// screens.
		catMap.clear();
		if (!("".equals(catString)) && catString != null) {
			// Format is traderKey@goodsId=qty#goodsId=qty#, with a trailing "," per trader. For
			// "t1@g1=2#g2=1#," split drops the trailing empty pieces, giving {t1: {g1: "2", g2:
			// "1"}}. A trader entry with no "@" or a goods entry with no "=" would make the [1]
			// index throw.
			String[] traderdata = catString.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				// 每个商贸的id
				String triderId = traderdata[i].split("@")[0];
				// 每个商贸的商品数据
				String goodString = traderdata[i].split("@")[1];
				// 每个商贸的商品
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// 每个产品的id
					String goodId = goods[j].split("=")[0];
					// 每个产品的数量
					String goodName = goods[j].split("=")[1];
					// 每个产品放在一个MAP中
					goodMap.put(goodId, goodName);
				}
				// 每个商贸的产品MAP放入catMap这个总的购物车数组中
				catMap.put(triderId, goodMap);
			}
		}
		// 购物车总数
		// traderMap:每个商贸
		Iterator<String> traderIter = catMap.keySet().iterator();
		// Badge total is the sum of all quantities over all traders; for the example above, 2 + 1
		// = 3. A quantity that is not an integer makes parseInt throw.
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			// goodsval:每个商贸中的产品
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num = num + Integer.parseInt(goodVal);
			}
		}
		String numStr = StringUtil.catNumLimit(num);
		catNum.setText(numStr);
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.community_list_title_back);
		goBack.setOnClickListener(this);
		// 购物车
		catBtn = (ImageView) findViewById(R.id.nel_root_cart_iv);
		catBtn.setOnClickListener(this);
		catNum = (TextView) findViewById(R.id.nel_root_cart_num);
		searchBtn = (ImageView) findViewById(R.id.comm_list_search);
		searchBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.community_list_title_text);
		noDataView = (RelativeLayout) findViewById(R.id.no_list);

		smallSearchBar = (RelativeLayout) findViewById(R.id.search_small_bar);
		smallSearchBar.setOnClickListener(this);
		smallSearchTv = (TextView) findViewById(R.id.search_small_bar_tv);
		if (goodsName != null && !"".equals(goodsName)) {
			smallSearchTv.setText(goodsName);
			smallSearchBar.setVisibility(View.VISIBLE);
		} else {
			smallSearchBar.setVisibility(View.GONE);
		}
		smallSearchCloseBtn = (ImageView) findViewById(R.id.search_small_bar_close_btn);
		smallSearchCloseBtn.setOnClickListener(this);

		bigAndSmallBtn = (ImageView) findViewById(R.id.prom_go_big_icon);
		bigAndSmallBtn.setOnClickListener(this);

		// 大图列表显示
		bigListView = (LinearLayout) findViewById(R.id.big_pro_list_view);
		bigListScroll = (PullToRefreshScrollView) findViewById(R.id.big_image_scroll);
		// Pull-up stays off until a reply brings a full page of 12; onTaskSuccess turns it on or
		// off after each list reply.
		bigListScroll.setMode(PullToRefreshBase.Mode.DISABLED);
		bigListScroll.setScrollingWhileRefreshingEnabled(true);
		mScrollView = bigListScroll.getRefreshableView();
		// Only watches scroll position to show or hide the go-to-top button; see
		// TouchListenerImpl.
		mScrollView.setOnTouchListener(new TouchListenerImpl());

		// 快速回顶部按钮
		goTop = (ImageView) findViewById(R.id.go_top_commlist);
		goTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mScrollView.fullScroll(ScrollView.FOCUS_UP);
				goTop.setVisibility(View.GONE);
			}
		});
		goTop.setVisibility(View.GONE);
		// 上拉加载更多
		bigListScroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pulling up from the end asks for the next page.
						refreshList(true);
					}
				});
	}

	/**
	 * Saves the item and view for the async reply and starts the isSelf check. The value returned
	 * is whatever canAdd holds at call time, that is, the answer to the previous check, since this
	 * request's reply sets it later in onTaskSuccess.
	 */
	public boolean rushCatTask(View view) {
		CommunityGoodsInfo info = (CommunityGoodsInfo) view.getTag();
		addGood = info;
		v = view;
		isSelf(info);
		return canAdd;
	}

	/**
	 * 商城购物车
	 */
	public void rushCat(CommunityGoodsInfo info) {
		// 清空缓存的购物车数据
		catMap.clear();
		// Same parse as in onStart, done again so that the increment starts from the latest
		// session cart.
		String catStr = session.getMallCat("mallCat");
		if (!("".equals(catStr)) && catStr != null) {
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				// 每个商贸的id
				String triderId = traderdata[i].split("@")[0];
				// 每个商贸的商品数据
				String goodString = traderdata[i].split("@")[1];
				// 每个商贸的商品
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// 每个产品的id
					String goodId = goods[j].split("=")[0];
					// 每个产品的数量
					String goodName = goods[j].split("=")[1];
					// 每个产品放在一个MAP中
					goodMap.put(goodId, goodName);
				}
				// 每个商贸的产品MAP放入catMap这个总的购物车数组中
				catMap.put(triderId, goodMap);
			}
		}
		// The trader key used here is the item's trader name, while isSelf sends the item's trader
		// id.
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();
		// Three cases: a new trader gets a new map with quantity "1"; a known trader with a new
		// item gets "1"; a known item gets its quantity plus one, for example "2" becomes "3".
		if (catMap.containsKey(triderId)) {
			// 该地点的该商家存在
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				// 该地点的该商家，该商品已经存在
				String velNow = "";
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				int velNumNow = velNum + 1;
				velNow = String.valueOf(velNumNow);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			} else {
				// 该地点的该商家，该商品不存在
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}

		} else {
			// 该地点的该商家不存在
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}
		// 购物车总数
		// traderMap:每个商贸
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		// Rebuilds the session string in the same format onStart parses, for example
		// "t1@g1=3#g2=1#,". HashMap order decides the order of traders and goods in it.
		String catForSession = "";
		while (traderIter.hasNext()) {
			// 商贸
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			// goodsval:每个商贸中的产品
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			String catgoodsStrForSession = "";
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num = num + Integer.parseInt(goodVal);

				catgoodsStrForSession = catgoodsStrForSession + goodskey + "="
						+ goodVal + "#";
			}

			catForSession = catForSession + traderkey + "@"
					+ catgoodsStrForSession + ",";
		}
		session.setMallCat("mallCat", catForSession);

		String numStr = StringUtil.catNumLimit(num);
		catNum.setText(numStr);
	}

	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	private void refreshList(boolean more) {
		// Any running task blocks a new list request, so a filter change made while a request is
		// in flight starts no new request.
		if (isTaskRunning()) {
			return;
		}
		if (more) {
			if (loadingMore) {
				return;
			}
			// page is raised before the request, so the first load-more after page 0 asks for page
			// 1.
			page++;
			runTask(Integer.toString(page));
			loadingMore = true;
		} else {
			// Only a fresh load shows the progress dialog; load-more relies on the pull-to-refresh
			// footer.
			super.showProgress();
			page = 0;
			runTask(Integer.toString(page));
		}
	}

	private void runTask(String pageNum) {
		// Settings written into the same task object on every call: no RSA on request or result,
		// signed, no session. setMessageWhat(90) routes the reply to the first branch of
		// onTaskSuccess.
		getCommunityGoodsListTask.setMothed("communityMall/getGoodsList");
		getCommunityGoodsListTask.setRSA(false);
		getCommunityGoodsListTask.setSign(true);
		getCommunityGoodsListTask.setHasSession(false);
		getCommunityGoodsListTask.setResultRSA(false);
		getCommunityGoodsListTask.setMessageWhat(90);
		getCommunityGoodsListTask.addParam("goodsName", goodsName);
		getCommunityGoodsListTask.addParam("traderId", traderId);
		// Category filters are sent whenever a catId came with the intent (mallCat3@ links).
		if (catId != null && !"".equals(catId)) {
			getCommunityGoodsListTask.addParam("catId", catId);
			getCommunityGoodsListTask.addParam("catagoryLevel", catagoryLevel);
		} else {
			getCommunityGoodsListTask.addParam("catId", "");
			getCommunityGoodsListTask.addParam("catagoryLevel", "");
		}
		
		
		getCommunityGoodsListTask.addParam("cityCode", session.getCityCode());

		getCommunityGoodsListTask.addParam("brandId", brandId);
		getCommunityGoodsListTask.addParam("sortType", sortType);
		// Page size 12 must match the 12 in onTaskSuccess, where a shorter page turns off
		// load-more.
		getCommunityGoodsListTask.addParam("pageSize", "12");
		// The value sent comes from the page field, which refreshList has already set.
		getCommunityGoodsListTask.addParam("pageNum", Integer.toString(page));

		getCommunityGoodsListTask.addParam("goodsIds", goodsIds);

		TaskManager.getInstance().addTask(getCommunityGoodsListTask);
	}

	public void isSelf(CommunityGoodsInfo info) {
		// 传商品id，商家id，小区id
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		// 92 routes the reply to the second branch of onTaskSuccess.
		getIsSelfTask.setMessageWhat(92);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(getIsSelfTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 90) {
			ArrayList<CommunityGoodsInfo> list = bundle.getParcelableArrayList("data");
			noDataView.setVisibility(View.GONE);
			// On a fresh load (not load-more), an empty or missing list shows the no-data view and
			// clears the list, then returns; otherwise bigList is cleared so the new page 0
			// replaces the old content.
			if (!loadingMore) {
				// 无商品列表显示
				if (list == null || list.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					bigListScroll.setMode(PullToRefreshBase.Mode.DISABLED);
					bigListView.removeAllViews();
					footerView.hide();
					super.hideProgress();
					return;
				}
				bigList.clear();
			} else {
				loadingMore = false;
			}

			// A page shorter than 12 means no more pages: for example, 7 items turn pull-up off
			// and 12 items turn it on. The toast only shows for an empty page, which can reach
			// here only during load-more.
			if (list != null && list.size() < Integer.parseInt("12")) {
				if (list.size() == 0) {
					MyToast.getToast(mContext, "没有更多商品了").show();
				}
				
				bigListScroll.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				bigListScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

			}

			// Ends the pull-to-refresh state whichever mode was chosen above.
			bigListScroll.onRefreshComplete();

			// The whole list is redrawn as one view over every page loaded so far, not just the
			// new items.
			bigListView.removeAllViews();
			bigList.addAll(list);
			CommunityListBigView item = new CommunityListBigView(mContext,
					bigList, width);
			bigListView.addView(item);
			super.hideProgress();
		} else if (msg.what == 92) {
			String status = bundle.getString("data");
			// "1" means the item can be delivered to this point: set canAdd, add it to the cart,
			// then start the fly-to-cart animation from the saved view.
			if ("1".equals(status)) {
				canAdd = true;
				rushCat(addGood);
				Anim(v);
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(status)) {
				MyToast.getToast(mContext, "该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			} else if ("2".equals(status)) {
				MyToast.getToast(mContext, "该商品已售罄").show();
				canAdd = false;
			}
			super.hideProgress();
		}
	}

	private String catName = "全部分类";
	private ArrayList<CommunityGoodsInfo> bigList = new ArrayList<CommunityGoodsInfo>();
	private CommunityGoodsInfo item;
	private boolean showSamll = false;
	private String brandId = "";
	private String brandName = "";
	/**
	 * Default sort sent to the server; the "all" category path in onCreate sets "1" instead.
	 */
	private String sortType = "2";
	private String sortName = "默认排序";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch expects data and its extras to be present, stores the new filter, and
		// restarts from page 0; nothing is reloaded if a task is still running.
		if (resultCode == CAT_RESULT) {
			Bundle dataBundle = data.getExtras();
			catName = (String) dataBundle.get("catagoryName");
			catId = (String) dataBundle.get("catagoryId");
			catagoryLevel = (String) dataBundle.get("catagoryLevel");
			refreshList();
		} else if (resultCode == BRAND_RESULT) {
			Bundle dataBundle = data.getExtras();
			brandId = (String) dataBundle.get("brandId");
			brandName = (String) dataBundle.get("brandName");
			refreshList();
		} else if (resultCode == SORT_RESULT) {
			Bundle dataBundle = data.getExtras();
			sortType = (String) dataBundle.get("sortType");
			sortName = (String) dataBundle.get("sortName");
			refreshList();
		} else if (resultCode == SEARCH_RESULT) {
			Bundle dataBundle = data.getExtras();
			goodsName = (String) dataBundle.get("goodsName");
			// Here the bar text has a prefix, while initView shows the bare goods name.
			smallSearchTv.setText("当前搜索：" + goodsName);
			smallSearchBar.setVisibility(View.VISIBLE);
			refreshList();
		}

	}

	@Override
	public void onClick(View v) {
		// Taps that come too fast after the previous one are ignored, so one tap cannot open two
		// screens.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (v == goBack) {
			mContext.finish();
		}else if (v == searchBtn) {
			// The list is emptied before the search screen opens; the search result then triggers
			// a fresh page-0 load.
			bigListView.removeAllViews();
			Bundle data = new Bundle();
			data.putString("searchFlag", "commSearch");
			data.putString("searchType", "2");
			jumpToForResult(CommunitySearchActivity.class, data, SEARCH_RESULT);
		} else if (v == catBtn) {
			Bundle b = new Bundle();
			b.putString("rootJumpTo", "0");
			jumpTo(CommunityCatActivity.class, b);
		} else if (v == smallSearchBar) {
			bigListView.removeAllViews();
			Bundle data = new Bundle();
			data.putString("searchFlag", "commSearch");
			data.putString("searchType", "2");
			jumpToForResult(CommunitySearchActivity.class, data, SEARCH_RESULT);
		} else if (v == smallSearchCloseBtn) {
			smallSearchBar.setVisibility(View.GONE);
		} else if (v == bigAndSmallBtn) {
			// Toggles between showing and hiding the big-image scroll view; showSamll records the
			// hidden state.
			if (showSamll) {
				bigListScroll.setVisibility(View.VISIBLE);
				showSamll = false;
				bigAndSmallBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.nel_big_small_change_icon));
			} else if (!showSamll) {
				bigListScroll.setVisibility(View.GONE);
				showSamll = true;
				bigAndSmallBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.nel_big_small_change_icon));
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/*
	 * 点击“加入购物车”时动画效果
	 */
	public void Anim(View v) {
		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		// Window coordinates of the tapped view become the start point of the animation.
		v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
		start_location[0] = start_location[0];
		start_location[1] = start_location[1];

		// The flying icon uses the item's image when it has one, otherwise an empty image string.
		MyCatIcon buyImg = new MyCatIcon(mContext);// buyImg是动画的图片
		if (item.getGoodsImage() != null
				&& !"".equals(item.getGoodsImage())) {
			buyImg.setImage(item.getGoodsImage());// 设置buyImg的图片
		} else {
			buyImg.setImage("");// 设置buyImg的图片
		}
		mContext.setAnim(buyImg, start_location);

	}

	/**
	 * @Description: 创建移动动画
	 */
	public void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		// A new full-window layer is made for each animation so the icon can be drawn above all
		// other content at absolute window positions.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		// The icon was added to the layer before this call; the call only sets its margins to the
		// start point.
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 用来存储动画结束位置的X、Y坐标
		catBtn.getLocationInWindow(end_location);// catBtn是购物车按钮

		// 计算位移
		int endX = end_location[0] - start_location[0];// 动画位移的X坐标
		// Offsets are measured from the start point: with start (100, 800) and cart (40, 1200),
		// the icon moves by (-60, 400).
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		// X moves at a steady rate while Y speeds up, so the path curves down toward the cart.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f);
		scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
		scaleAnimation.setFillAfter(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		// false means each child keeps its own interpolator, giving the curved path; the 800 ms
		// duration set below applies to every child.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The icon fades from fully opaque to transparent over the same 800 ms.
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the icon arrives it is hidden and the cart button plays the shake
				// animation.
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(mContext,
						R.anim.shake);// 加载动画资源文件
				catBtn.startAnimation(shake); // 给组件播放动画效果
			}
		});
	}

	/**
	 * 创建动画层
	 * 
	 * @return
	 */
	private ViewGroup createAnimLayout() {
		// The layer goes into the window's decor view, so it covers the whole screen, title bar
		// included.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// The layer gets a fixed id of Integer.MAX_VALUE and a transparent background, so only the
		// icon shows.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 把动画小球放到动画层上
	 * 
	 * @param vg
	 *            动画层
	 * @param view
	 *            小球
	 * @param location
	 *            小球的坐标
	 * @return
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins equal to the window coordinates place the icon at the start point, because the
		// layer fills the window from its top-left corner.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Only move events are checked; down and up leave the button as it is.
			int x = 0;
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:
				x = view.getScrollY();
				// The button appears once the scroll offset passes 3500 px and hides again below
				// that.
				if (x > 3500) {
					goTop.setVisibility(View.VISIBLE);
				} else {
					goTop.setVisibility(View.GONE);
				}
				break;
			}
			// Returning false lets the scroll view still handle the touch, so scrolling is not
			// blocked.
			return false;
		}
	}
}
