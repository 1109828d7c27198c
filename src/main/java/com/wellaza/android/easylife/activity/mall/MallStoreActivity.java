/*
 * Shows one trader's mall storefront: a category menu, a row of category buttons and a paged grid
 * of goods, plus a cart counter kept in the session. onCreate reads the trader and an optional
 * starting category, then myResume queues the category request (what 140) and the first goods page
 * (what 23). onTaskSuccess receives every result: the 140 branch builds the lookup maps, the
 * expandable menu and the buttons, and the 23 branch appends pages to bigList. Button taps and
 * menu events reset page and bigList, then request page 0 again. Add-to-cart requests a delivery
 * check (what 92), and a passing check updates the session cart string that rushCat and
 * refreshCart parse.
 */
package com.wellaza.android.easylife.activity.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityCatActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunitySearchActivity;
import com.wellaza.android.easylife.adapter.MallStoreExpandableAdapter;
import com.wellaza.android.easylife.adapter.MallStoreListAdapter;
import com.wellaza.android.easylife.adapter.NelGoodsGridViewAdapterNew;
import com.wellaza.android.easylife.data.CatagoryForMall;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.task.GetCommunityGoodsListTask;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.task.GetMallAllGoodListTask;
import com.wellaza.android.easylife.task.GetTraderCategoryTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.MyCatIcon;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 商品所属商家
 */
public class MallStoreActivity extends BaseActivity implements OnClickListener, OnItemClickListener{

    private MallStoreActivity context = this;
    ImageView mall_store_title_back;
    TextView mall_store_search_btn;
    TextView mall_store_title;
    TextView mall_store_alltepes_text;
    ImageView mall_store_alltepes_btn;
    RelativeLayout mall_store_alltype_show;
    RelativeLayout mall_store_alltype;
    RelativeLayout mall_store_alltypes;
    ScrollView mScrollView;
    LinearLayout community_store_home_ll;
    ExpandableListView mall_store_expandable_types; // 二级展开
    private LinearLayout mall_store_expandable_types_ll; //大类小类二级菜单展开层LinearLayout
    MallStoreListAdapter mallStoreListAdapter; // 大类小类返回二级菜单层
    
    /**
     * View modes for the category overlay. changeMode reads currentMode, so callers assign the
     * field before calling it.
     */
    int MODE_SELECTED = 1;
    int MODE_ALL_SELECTED = 2;
    int MODE_NORMAL = 0;
    int currentMode = MODE_NORMAL; // 当前模式，默认0,
    /**
     * Index of the single expanded group in the expandable menu. The group click listener in
     * initExpandList keeps at most one group open through this value.
     */
    private int sign = -1; // 当前展开的group位置，-1表示没有展开
    private String traderId = "";
    /**
     * Level-one and level-two categories by catId, filled by the what-140 branch of onTaskSuccess.
     * onEventMainThread looks categories up here by the clicked catLevel.
     */
    private HashMap<String, CatagoryForMall> level1Map = new HashMap<String, CatagoryForMall>();
    private HashMap<String, CatagoryForMall> level2Map = new HashMap<String, CatagoryForMall>();
    private HashMap<String, CatagoryForMall> level3Map = new HashMap<String, CatagoryForMall>();
    /**
     * Cart as trader key, then goods id, then quantity string. rushCat rebuilds it from the
     * session string on every add.
     */
    HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
    private boolean firstTaskFlag = false;
    private boolean secondTaskFlag = false;
    private int page = 0;
    /**
     * Sent as sortType: "2" for the normal listing and "1" when the discount button is chosen in
     * rushCatagoryItem.
     */
    private String sortType = "2";
    private String catId = "";
    private String levelId = "";
    private String cityCode = "";
    private String FromFlag = ""; 	
    /**
     * Backing list of the grid adapter. Each page is appended to it, and it is cleared whenever a
     * new category or sort starts again from page 0.
     */
    private ArrayList<CommunityGoodsInfo> bigList = new ArrayList<CommunityGoodsInfo>();
    ArrayList<CommunityGoodsInfo> mGoodsArray;
    GetCommunityGoodsListTask getCommunityGoodsListTask; //废除
    PullToRefreshGridView mPullRefreshGridView;
    private NelGoodsGridViewAdapterNew goodsdapter;
    /**
     * Set only when the last page came back full (12 items). refreshList asks for the next page
     * only while this is true.
     */
    private boolean loadingMore = false; // 是否加载更多
    private View nel_root_cart_layout;
    private CommunityGoodsInfo addGood;
    GetMallAllGoodListTask allGoodListTask;
    private ImageView SBSwhitch;
    private TextView catNum;
    private LifeHandler lifeHandler;
    private ImageView catBtn;
    private ImageView goTop;
    private LinearLayout mGallery;  //分类
    private GridView mGridView;
    
    private GetTraderCategoryTask getTraderCategoryTask;
    String traderName = "";

    private boolean canAdd;

    private String catagoryLevel;

    private View animView;

    private ViewGroup anim_mask_layout; //三个动画所需

    private GetIsSelfTask getIsSelfTask;

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };


    /**
     * Reads the trader id and the optional "StoreSubCat" origin. With that origin, the intent's
     * catId is used and levelId becomes "1", so the first goods request and the button row start
     * in that category.
     */
    protected void onCreate(Bundle savedInstanceState) { // oncreate ***start
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_store_activity);
        lifeHandler = new LifeHandler(context);
        getTraderCategoryTask = new GetTraderCategoryTask(lifeHandler, context);
        mGoodsArray = new ArrayList<CommunityGoodsInfo>();
        getIsSelfTask = new GetIsSelfTask(lifeHandler, context);
        getCommunityGoodsListTask = new GetCommunityGoodsListTask(lifeHandler, context);
        Intent mIntent 	= this.getIntent();
        traderId = mIntent.getStringExtra("traderId");
        FromFlag = mIntent.getStringExtra("FromFlag");
		if (FromFlag != null) {
			if ("StoreSubCat".equals(FromFlag)) {
				catId = mIntent.getStringExtra("catId");
				levelId = "1";

			}
		}

		cityCode = session.getCityCode();
		// A second LifeHandler replaces the field. The category, isSelf and community tasks built
		// above keep the first instance, and allGoodListTask gets this one.
		lifeHandler = new LifeHandler(this);

		allGoodListTask = new GetMallAllGoodListTask(lifeHandler, this, true);
		initView();
		// Runs after initView because myResume writes to mall_store_alltepes_text, which initView
		// looks up.
		myResume();
    } // onCreate ***end

	// 控件初始化
    public void initView() {
    	 //大类小类二级菜单层
    	mall_store_expandable_types = (ExpandableListView) this.findViewById(R.id.mall_store_expandable_types);
    			
		nel_root_cart_layout = LayoutInflater.from(context).inflate(
				R.layout.nel_root_cart_layout, null);
        mall_store_expandable_types_ll = (LinearLayout) this.findViewById(R.id.mall_store_expandable_types_ll);
        //加载更多
        mPullRefreshGridView =(PullToRefreshGridView) this.findViewById(R.id.mall_store_scroll_view);
		// Pull-to-load stays off until a full page arrives; the what-23 branch switches it to
		// PULL_FROM_END.
		mPullRefreshGridView.setMode(Mode.DISABLED);
		mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {

				refreshList(true);
			}
		});
		
		mGridView = mPullRefreshGridView.getRefreshableView();
		// 0x0000 is a fully transparent color, so tapped cells show no selector highlight.
		mGridView.setSelector(new ColorDrawable(0x0000));// 将选中颜色设置为透明
		goodsdapter = new NelGoodsGridViewAdapterNew(context,bigList);
		mGridView.setAdapter(goodsdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the goods detail screen only when the tapped item has a non-empty goods
				// id.
				CommunityGoodsInfo good = (CommunityGoodsInfo) parent.getItemAtPosition(position);
				String oneGoodId = good.getGoodsId();
					if (oneGoodId != null && !"".equals(oneGoodId)) {
						Intent intent = new Intent(context, CommunityGoodsDescActivity.class);
						Bundle data = new Bundle();
						data.putString("goodId", oneGoodId);
						if (data != null) {
							intent.putExtras(data);
						}
						context.startActivity(intent);
				}
			}
		});
		
		mGallery = (LinearLayout) findViewById(R.id.gallery);   	
    	
    	mall_store_title = (TextView)this.findViewById(R.id.mall_store_title);
    	mall_store_alltepes_text = (TextView)this.findViewById(R.id.mall_store_alltepes_text);
    	mall_store_alltepes_btn = (ImageView)this.findViewById(R.id.mall_store_alltepes_btn);
    	mall_store_alltype_show = (RelativeLayout)this.findViewById(R.id.mall_store_alltype_show);
    	mall_store_alltype = (RelativeLayout)this.findViewById(R.id.mall_store_alltype);
    	mall_store_alltypes = (RelativeLayout)this.findViewById(R.id.mall_store_alltypes);
    	// Toggles only between normal and selected. Any other mode, including MODE_ALL_SELECTED,
    	// counts as not normal and switches to MODE_SELECTED.
    	mall_store_alltype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentMode == MODE_NORMAL) {
    				currentMode = MODE_SELECTED;
    			} else {
    				currentMode = MODE_NORMAL;
    			}
				changeMode(currentMode);
			}
		});
    	changeMode(currentMode);
    	mall_store_title_back = (ImageView)this.findViewById(R.id.mall_store_title_back);
    	// Back closes the screen unless the category overlay is open; in that case it only closes
    	// the overlay.
    	mall_store_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentMode != MODE_SELECTED) {
    	    		finish();
    			} else {
    				currentMode = MODE_NORMAL;
    				changeMode(currentMode);
    			}
			}
		});
    	// A click listener makes the overlay clickable, so taps on its empty area are consumed
    	// here.
    	mall_store_alltype_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    	mall_store_search_btn = (TextView)this.findViewById(R.id.mall_store_search_btn);
    	// Opens search scoped to this trader with searchType "1".
    	mall_store_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("traderId", traderId);
				intent.putExtra("searchType", "1");
				intent.putExtra("searchFlag", "commSearch");
            	intent.setClass(MallStoreActivity.this, CommunitySearchActivity.class);
            	MallStoreActivity.this.startActivity(intent);
			}
		});

    	catNum = (TextView) findViewById(R.id.nel_root_cart_num);
		catBtn = (ImageView) findViewById(R.id.nel_root_cart_iv);
		catBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("rootJumpTo", "0");
				jumpTo(CommunityCatActivity.class, bundle);

			}
		});
		// Tag null means the grid is visible. The first tap hides the grid and stores "1"; the
		// next tap shows it again and clears the tag.
		SBSwhitch = (ImageView) findViewById(R.id.prom_go_big_icon);
		SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_small_change_icon));
		SBSwhitch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String flagStr = (String) v.getTag();
				if (flagStr == null) {
					mPullRefreshGridView.setVisibility(View.INVISIBLE);
					nel_root_cart_layout.bringToFront();
					SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_change_icon));
					v.setTag("1");

				} else {
					mPullRefreshGridView.setVisibility(View.VISIBLE);
					SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_small_change_icon));
					v.setTag(null);
				}
			}
		});
		goTop = (ImageView) findViewById(R.id.go_top);
		goTop.setOnClickListener(this);
		goTop.setVisibility(View.GONE);

		mPullRefreshGridView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// The go-to-top button appears once the position just past the last visible cell
				// is beyond 15. For example, first visible 10 plus 8 visible gives 18, so it
				// shows.
				if (firstVisibleItem + visibleItemCount > 15) {
					goTop.setVisibility(View.VISIBLE);

				} else {
					goTop.setVisibility(View.GONE);
				}
			}
		});
    }
    
    /**
     * Sets title, label, arrow and overlay visibility for currentMode; the mode argument is not
     * read. MODE_ALL_SELECTED also hides mall_store_alltypes, which no other mode shows again.
     */
    protected void changeMode(int mode) {
    	if (currentMode == MODE_NORMAL) {
    		mall_store_title.setText(traderName);
    		mall_store_alltepes_text.setText("全部商品");
    		mall_store_alltepes_btn.setBackgroundResource(R.drawable.mall_search_all_types_down);
    		mall_store_alltype_show.setVisibility(View.GONE);
    		mall_store_expandable_types_ll.setVisibility(View.GONE);
    	} else if (currentMode == MODE_SELECTED) {
    		mall_store_title.setText("请选择");
    		mall_store_alltepes_text.setText("所有分类");
    		mall_store_alltepes_btn.setBackgroundResource(R.drawable.mall_search_all_types_up);
    		mall_store_alltype_show.setVisibility(View.VISIBLE);
    		mall_store_expandable_types_ll.setVisibility(View.VISIBLE);
    	} else if (currentMode == MODE_ALL_SELECTED) {
    		mall_store_title.setText(traderName);
    		mall_store_alltepes_text.setText("全部商品");
    		mall_store_alltepes_btn.setBackgroundResource(R.drawable.mall_search_all_types_down);
    		mall_store_alltype_show.setVisibility(View.GONE);
    		mall_store_expandable_types_ll.setVisibility(View.GONE);
    		mall_store_alltypes.setVisibility(View.GONE);
    	}
		
	}

	@Override
	public void onClick(View v) {
		// Taps that FastDoubleClickUtil reports as too quick are dropped before any id is handled.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
		}
		switch (v.getId()) {

		case R.id.go_top:
			mGridView.smoothScrollToPosition(0);
			goTop.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}


	/**
	 * Fixes a ListView height so it shows all rows without scrolling. Each row is measured
	 * unconstrained and the heights are summed, then one divider is added between each pair of
	 * rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2*2 = 304.
	 */
	public void  setListViewHeightBasedOnChildren(ListView listView) { 
        // 获取ListView对应的Adapter 
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) { 
            return; 
        } 
  
        int totalHeight = 0; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
            View listItem = listAdapter.getView(i, null, listView); 
            listItem.measure(0, 0); // 计算子项View 的宽高 
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
        } 
  
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight 
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度 
        // params.height最后得到整个ListView完整显示需要的高度 
        listView.setLayoutParams(params); 
    } 

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means both onEventMainThread handlers run
		// only while this screen is in the foreground.
		EventBus.getDefault().register(this);
		// Re-reads the cart from the session, so changes made on other screens show after
		// returning.
		refreshCart(); //单独刷新购物车
	}
    
	@Override
    protected void onPause() { // onpause***start
        EventBus.getDefault().unregister(this);
		super.onPause();
    } // onpause***end
	
	/**
	 * Queues the category request and the first goods page (page "0"). The StoreSubCat origin
	 * filters by the intent's catId at catagoryLevel "0"; otherwise catId and level are empty.
	 */
	private void myResume(){
		runTask(traderId);
		if (FromFlag != null && "StoreSubCat".equals(FromFlag)) {
			catagoryLevel = "0";
			runTaskMallGoodsList("0", catId);
		} else {
			catagoryLevel = "";
			runTaskMallGoodsList("0", "");
		}
    	mall_store_alltepes_text.setText("全部商品");
    	
	}

	/**
	 * Requests the trader's category tree; the reply reaches onTaskSuccess with what 140.
	 */
	private void runTask(String otraderId){
		getTraderCategoryTask.setMothed("communityMall/getTraderCategory");
		getTraderCategoryTask.setRSA(false);
		getTraderCategoryTask.setSign(true);
		getTraderCategoryTask.setHasSession(false);
		getTraderCategoryTask.setResultRSA(false);
		getTraderCategoryTask.setMessageWhat(140);
		getTraderCategoryTask.addParam("traderId", otraderId);
		TaskManager.getInstance().addTask(getTraderCategoryTask);
	}

	/**
	 * Stores the tapped good and view, then starts the delivery check. It returns canAdd as stored
	 * at call time; the check's own answer is written in the what-92 branch of onTaskSuccess.
	 */
	public boolean rushCatTask(View view) {
		addGood = (CommunityGoodsInfo) view.getTag();
		animView = view;
		isSelf(addGood);
		return canAdd;
	}

	/**
	 * Shows progress and asks whether the good can be delivered to the session's point. The
	 * what-92 branch reads the answer and hides progress again.
	 */
	public void isSelf(CommunityGoodsInfo info) {
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		getIsSelfTask.setMessageWhat(92);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(getIsSelfTask);
	
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		
		// The category reply is turned into menu data. Each level-one category gets a child list
		// of its level-two entries, headed by a synthetic entry that holds only the parent's id
		// and name. With no children, the list holds just that entry.
		if(msg.what ==140){
			traderName = msg.getData().getString("traderName");
			mall_store_title.setText(traderName);
			ArrayList<CatagoryForMall> arrayList = msg.getData().getParcelableArrayList("data");
			HashMap<String, ArrayList<CatagoryForMall>> level2CatMap = new HashMap<String, ArrayList<CatagoryForMall>>();
			// 处理数据，把一级大类变成二级菜单第一一级为全部xxx xx大类
			for(CatagoryForMall cfm:arrayList){
				level1Map.put(cfm.getCatId(), cfm);
				List<CatagoryForMall> list = cfm.getList();
				ArrayList<CatagoryForMall> level2List = new ArrayList<CatagoryForMall>();
				if (list == null || list.size() == 0) {
					level2List = new ArrayList<CatagoryForMall>();
				} else{
					level2List.addAll(list);
					for(CatagoryForMall cfm2:list){
						level2Map.put(cfm2.getCatId(), cfm2);
					}
				}
				CatagoryForMall cfmLevel2 = new CatagoryForMall();
				cfmLevel2.setParentId(cfm.getCatId());
				cfmLevel2.setParentName(cfm.getCatName());
				level2List.add(0, cfmLevel2);
				level2CatMap.put(cfm.getCatId(), level2List);
			}
			initExpandList(arrayList, level2CatMap);
			// From StoreSubCat, the buttons show the starting category's children and the label
			// shows its name. This needs catId to be a level-one key in level1Map, or leve1cata is
			// null.
			if (FromFlag != null && "StoreSubCat".equals(FromFlag)) {
				CatagoryForMall leve1cata = level1Map.get(catId);
				String parentName = leve1cata.getCatName();
				mall_store_alltepes_text.setText(parentName);
				rushCatagoryItem(leve1cata.getList());
			} else {
				rushCatagoryItem(arrayList);
			}
			// Progress hides only when secondTaskFlag is also true; see toHideProgress.
			firstTaskFlag = true;
			toHideProgress();
		} else if (msg.what == 92) {
			// "1" adds the good to the cart, updates the badge and shows a toast. "0" means no
			// delivery to the chosen community and "2" means sold out. Any other status leaves
			// canAdd unchanged, but progress is still hidden.
			String status = msg.getData().getString("data");
			if ("1".endsWith(status)) {
				canAdd = true;
				rushCat(addGood);
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();

			} else if ("0".endsWith(status)) {
				MyToast.getToast(context, "该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			} else if ("2".equals(status)) {
				MyToast.getToast(context, "该商品已售罄").show();
				canAdd = false;
			}
			super.hideProgress();
		} else if (msg.what == 23) {

			ArrayList<CommunityGoodsInfo> list = msg.getData().getParcelableArrayList("data");

			// A null list only ends the refresh spinner and turns pulling off; the grid keeps what
			// it has.
			if (list == null) {
				mPullRefreshGridView.setMode(Mode.DISABLED);
				mPullRefreshGridView.onRefreshComplete();
			} else {
				// 12 matches the pageSize sent by runTaskMallGoodsList. A shorter page means no
				// more pages, so loading more stops; for example, 7 items end paging and 12 items
				// allow another pull.
				if (list != null && list.size() < Integer.parseInt("12")) {
					if (list.size() == 0) {
						MyToast.getToast(context, "没有更多商品了").show();
					}
					loadingMore = false;
					mPullRefreshGridView.setMode(Mode.DISABLED);
				} else {
					mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
					loadingMore = true;
				}

				// 通知提示 ListView 数据更新
				mPullRefreshGridView.onRefreshComplete();

				bigList.addAll(list);
				goodsdapter.notifyDataSetChanged();
				super.hideProgress();
			}
			
		}
	}
	
	/**
	 * Hides progress only after both the category flag and the second flag are true.
	 */
	private void toHideProgress() {
		if (firstTaskFlag && secondTaskFlag) {
			super.hideProgress();
		}
	}

	/**
	 * Parses the session cart string, adds one unit of info, writes the string back and updates
	 * the badge. The format is entries separated by ",", each "key@" followed by "id=count#"
	 * items. For example, "A@g1=2#g2=1#," plus g1 gives g1=3 and a badge of 4. The key used is
	 * info.getTraderName(). A malformed entry throws here, because unlike refreshCart there is no
	 * try.
	 */
	public void rushCat(CommunityGoodsInfo info) {
		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);

			}
		}
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();
		if (catMap.containsKey(triderId)) {
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				// map中key的vluae+1
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				int velNumNow = velNum + 1;
				String velNow = String.valueOf(velNumNow);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			} else {
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}

		} else {
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}

		// Rebuilds the string from the maps and totals every quantity for the badge. Key order
		// follows HashMap iteration, so the stored order can change. The trailing "#" and "," are
		// harmless because String.split drops trailing empty strings.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			String catgoodsStrForSession = "";
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num = num + Integer.parseInt(goodVal);
				catgoodsStrForSession = catgoodsStrForSession + goodskey + "=" + goodVal + "#";
			}
			catForSession = catForSession + traderkey + "@" + catgoodsStrForSession + ",";

		}
		session.setMallCat("mallCat", catForSession);
		setCartNum(num);
	}
	
	/**
	 * Any count above 99 shows as "99+"; 0 and negatives show as their number.
	 */
	private void setCartNum(int num) {
		if (num > 99) {
			catNum.setText("99+");
		} else {
			catNum.setText(num + "");
		}

	}

	/**
	 * Starts the flying-icon animation from the tapped view's window position, showing the good's
	 * image or an empty image path when there is none.
	 */
	public void Anim(View v) {

		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
		start_location[0] = start_location[0];
		start_location[1] = start_location[1];// 这句话就可以不要了
		MyCatIcon buyImg = new MyCatIcon(context);// buyImg是动画的图片
		if (item.getGoodsImage() != null && !"".equals(item.getGoodsImage())) {
			buyImg.setImage(item.getGoodsImage());
		} else {
			buyImg.setImage("");
		}

		context.setAnim(buyImg, start_location);// 开始执行动画

	}

	/**
	 * Moves the icon from the tapped view to the cart icon on a new overlay attached to the
	 * window's decor view. X moves linearly and Y accelerates, so the path curves downward while
	 * fading out over 800 ms. For example, a start of (100, 900) and a cart at (600, 1700) give
	 * offsets of 500 and 800. When the animation ends, the icon is hidden and the cart icon
	 * shakes.
	 */
	public void setAnim(View v, int[] start_location) {
		// Every call builds a new full-screen transparent layer and adds it to the decor view.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);

		int[] end_location = new int[2];// 一个整型数组，用来存储购物车图标的X、Y坐标
		catBtn.getLocationInWindow(end_location);// 这是获取购物车图标的X、Y坐标

		// 计算位移
		int endX = 0 - start_location[0] + end_location[0];// 动画位移的X坐标
		int endY = 0 - start_location[1] + end_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f);
		scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
		scaleAnimation.setFillAfter(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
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
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				catBtn.startAnimation(shake);
			}
		});

	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The layer fills the decor view, so the window coordinates from getLocationInWindow can
		// serve directly as margins.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将View添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Shows the category tree in the expandable list. The group click handler returns true to take
	 * over the default expand behavior, so only one group stays open and the opened group scrolls
	 * to the top.
	 */
	private void initExpandList(ArrayList<CatagoryForMall> arrayList,
			HashMap<String, ArrayList<CatagoryForMall>> level2CatMap) {
		MallStoreExpandableAdapter mseAdapter = new MallStoreExpandableAdapter(this, arrayList, level2CatMap, traderId, 1);
		mall_store_expandable_types.setAdapter(mseAdapter);
		mall_store_expandable_types.setGroupIndicator(null); 
		  mall_store_expandable_types.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
	        {
	            @Override
	            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	            {
	                if (sign == -1)
	                {
	                    // 展开被选的group
	                    mall_store_expandable_types.expandGroup(groupPosition);
	                    // 设置被选中的group置于顶端
	                    mall_store_expandable_types.setSelectedGroup(groupPosition);
	                    sign = groupPosition;
	                } else if (sign == groupPosition)
	                {
	                    mall_store_expandable_types.collapseGroup(sign);
	                    sign = -1;
	                } else
	                {
	                    mall_store_expandable_types.collapseGroup(sign);
	                    // 展开被选的group
	                    mall_store_expandable_types.expandGroup(groupPosition);
	                    // 设置被选中的group置于顶端
	                    mall_store_expandable_types.setSelectedGroup(groupPosition);
	                    sign = groupPosition;
	                }
	                return true;
	            }
	        });
	}
	
	/**
	 * Recomputes the badge from the session cart string without changing the cart. If the string
	 * cannot be split into the expected parts, the stored cart is cleared and the badge shows 0.
	 * Quantities are parsed after the try, so a non-numeric count still throws.
	 */
	public void refreshCart() {
		String catString = session.getMallCat("mallCat");
		
		HashMap<String, HashMap<String, String>> mCatMap = new HashMap<String, HashMap<String, String>>();

		mCatMap.clear();
		if (!"".equals(catString) && catString != null) {
			try {
				String[] traderdata = catString.split(",");
				for (int i = 0; i < traderdata.length; i++) {
					HashMap<String, String> goodMap = new HashMap<String, String>();
					String triderId = traderdata[i].split("@")[0];
					String goodString = traderdata[i].split("@")[1];
					String[] goods = goodString.split("#");
					for (int j = 0; j < goods.length; j++) {
						String goodId = goods[j].split("=")[0];
						String goodName = goods[j].split("=")[1];
						goodMap.put(goodId, goodName);
					}
					mCatMap.put(triderId, goodMap);

				}
			} catch (Exception e) {
				session.setMallCat("mallCat", "");
				mCatMap.clear();
			}

		}

		Iterator<String> traderIter = mCatMap.keySet().iterator();
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = mCatMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num = num + Integer.parseInt(goodVal);
			}

		}
		setCartNum(num);

	}
	
	/**
	 * Rebuilds the button row from the given categories. Two buttons, "all" and "largest
	 * discount", are put first and carry the current catId. Their level is levelId plus one,
	 * except from StoreSubCat or with an empty levelId; for example, levelId "1" gives "2". A null
	 * or empty list leaves the row empty.
	 */
	private void rushCatagoryItem(final List<CatagoryForMall> arrayList) {
		mGallery.removeAllViews();
		if (arrayList != null && arrayList.size() != 0) {
			List<CatagoryForMall> localArrayList = new ArrayList<CatagoryForMall>();
			localArrayList.addAll(arrayList);
			
			CatagoryForMall allCatagory = new CatagoryForMall();
			allCatagory.setCatName("全部");
			allCatagory.setCatId(catId);
			if (!levelId.equals("") && !"StoreSubCat".equals(FromFlag)) {
				int subLevel = Integer.parseInt(levelId);
				subLevel++;
				allCatagory.setCatLevel(String.valueOf(subLevel));
			} else {
				allCatagory.setCatLevel(levelId);
			}
			
			CatagoryForMall allDiscount = new CatagoryForMall();
			allDiscount.setCatName("最大折扣");
			allDiscount.setCatId(catId);
			if (!levelId.equals("") && !"StoreSubCat".equals(FromFlag)) {
				int subLevel = Integer.parseInt(levelId);
				subLevel++;
				allDiscount.setCatLevel(String.valueOf(subLevel));
			} else {
				allDiscount.setCatLevel(levelId);
			}

			localArrayList.add(0, allCatagory);
			localArrayList.add(1, allDiscount);
			//for循环添加 显示
			for (int i = 0; i < localArrayList.size(); i++) {
				final Button itemView = new Button(context);

				// setMargins replaces the button's layout params, giving it wrap-content size and
				// 15 px of right margin.
				setMargins(itemView, 0, 0, 15, 0);
					mGallery.addView(itemView, i);
				itemView.setText(localArrayList.get(i).getCatName());
				itemView.setBackgroundResource(R.drawable.store_btn);
				final String catID = localArrayList.get(i).getCatId();
				final String level = localArrayList.get(i).getCatLevel();
				// The first button, "all", starts highlighted.
				if (i == 0) {
					itemView.setTextColor(getResources().getColor(R.color.red));
					itemView.setBackgroundResource(R.drawable.store_btn_selsected);
				}
				// The isAlldiscount tag marks the discount button at index 1; the click handler
				// reads it to choose the sort type.
				if(i == 1){
			     // 用来存放是否是最大折扣的
					mGallery.getChildAt(i).setTag(R.id.isAlldiscount, true);
				}else{
					mGallery.getChildAt(i).setTag(R.id.isAlldiscount, false);
				};
				//存放自己
				mGallery.getChildAt(i).setTag(R.id.chose_item, itemView);
				//点击事件
				mGallery.getChildAt(i).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						// A tap starts a new listing from page 0: it clears the grid, highlights
						// the tapped button, and sets sortType to "1" for the discount button or
						// "2" otherwise. The button's level goes through LeaveFomat before the
						// request, and afterwards catId and levelId keep the selection for later
						// pages.
						if(!FastDoubleClickUtil.isFastDoubleClick()){
							boolean vv = (Boolean) v.getTag(R.id.isAlldiscount);					
							bigList.clear();
							//设置颜色
							changeColor(localArrayList, (Button) v);
							page = 0;
							if(vv){
								sortType = "1";
								catagoryLevel = LeaveFomat(level);
								runTaskMallGoodsList(String.valueOf(page), catID);

							}else{
								sortType = "2";
								catagoryLevel = LeaveFomat(level);
								runTaskMallGoodsList(String.valueOf(page), catID);
							};
							// 把全局的catid 和level更新一下
							catId = catID;
							levelId = LeaveFomat(level);
						}
					}
				});

			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 二级菜单点击过来事件
	 * @param parm
	 */
	public void onEventMainThread(HashMap<String, String> parm) {
		FromFlag = "mallStore";
		page = 0;
		bigList.clear();
		currentMode = MODE_NORMAL;
		changeMode(currentMode);

		traderId = parm.get("traderId");
		catId = parm.get("catId");
		String parentName = parm.get("parentname");
		mall_store_alltepes_text.setText(parentName);
		// Converts the event's catLevel ("1" to "3") into the "0" to "2" form used for lookups and
		// requests.
		levelId = LeaveFomat(parm.get("catLevel"));
		if (levelId.equals("0")) {
			CatagoryForMall leve1cata = level1Map.get(catId);
			rushCatagoryItem(leve1cata.getList());
		} else if (levelId.equals("1")) {
			CatagoryForMall leve1cata = level2Map.get(catId);
			rushCatagoryItem(leve1cata.getList());
		} else if (levelId.equals("2")) {
			CatagoryForMall leve1cata = level3Map.get(catId);
			rushCatagoryItem(leve1cata.getList());
		}

		catagoryLevel = levelId;

		runTaskMallGoodsList(Integer.toString(page), catId);
		refreshCart();
	}
	
	/**
	 * 加入购物车事件，先校验商品能否配送
	 * @param lAddGood
	 */
	public void onEventMainThread(CommunityGoodsInfo lAddGood) {
		addGood = lAddGood;
		isSelf(addGood);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		

	}
	
	/**
	 * Advances page and requests it only while the last page was full. Otherwise the pull is
	 * ignored and page stays the same.
	 */
	private void refreshList(boolean more) {
		if (loadingMore) {
			page++;

			runTaskMallGoodsList(Integer.toString(page), catId);
		}

	}
	
	/**
	 * Builds one goods-list request on the shared task object, using the current cityCode,
	 * traderId, catagoryLevel and sortType. The reply reaches onTaskSuccess with what 23. pageSize
	 * "12" must match the page-length check there.
	 */
	private void runTaskMallGoodsList(String pageNum,String catId){
		allGoodListTask.setMothed("communityMall/getGoodsList");
		allGoodListTask.setRSA(false);
		allGoodListTask.setSign(true);
		allGoodListTask.setHasSession(false);
		allGoodListTask.setResultRSA(false);
		allGoodListTask.setMessageWhat(23);
		allGoodListTask.addParam("cityCode", cityCode);
		allGoodListTask.addParam("traderId", traderId);

		allGoodListTask.addParam("catagoryLevel", catagoryLevel);
		allGoodListTask.addParam("catId", catId);
	
		allGoodListTask.addParam("brandId", "");
		allGoodListTask.addParam("sortType", sortType);
		allGoodListTask.addParam("goodsIds", "");
		allGoodListTask.addParam("goodsName", "");
		allGoodListTask.addParam("pageSize", "12");
		allGoodListTask.addParam("pageNum", pageNum);
		TaskManager.getInstance().addTask(allGoodListTask);
	}
	
	// 转换一下级数 0,1,2 ,因为最终点击的还要用自己的级数
	private String LeaveFomat(String level) {
		String ll;
		if (level.equals("1")) {
			ll = "0";
		} else if (level.equals("2")) {
			ll = "1";

		} else if (level.equals("3")) {
			ll = "2";

		} else {
			ll = "0";
		}

		return ll;
	}

	/**
	 * 改变颜色
	 * 
	 * @param view
	 */

	public void changeColor(List<CatagoryForMall> localArrayList, Button view) {

		for (int i = 0; i < localArrayList.size(); i++) {
			final Button itemView = (Button) mGallery.getChildAt(i).getTag(R.id.chose_item);
			if (itemView.equals(view)) {
				itemView.setTextColor(getResources().getColor(R.color.red));
				itemView.setBackgroundResource(R.drawable.store_btn_selsected);
				continue;
			}
			itemView.setTextColor(getResources().getColor(R.color.black));
			itemView.setBackgroundResource(R.drawable.store_btn);

		}

	}
	
	@Override
	/**
	 * 滑动到底部自动刷新
	 */
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}
	
	  /**
	   * Replaces v's layout params with wrap-content LinearLayout params that carry these margins,
	   * so it suits views placed in a LinearLayout such as mGallery.
	   */
	  public static void setMargins(View v, int l, int t, int r, int b) {  
	        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
	        p.setMargins(l, t, r, b);  
	        v.setLayoutParams(p);  
	 }  

}
