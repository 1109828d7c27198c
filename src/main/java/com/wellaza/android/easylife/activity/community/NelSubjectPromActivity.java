/*
 * Shows one themed promotion, identified by the promId in the Intent: it loads the promotion's
 * title and categories, lists its goods twelve per page in a pull-to-load grid, lets the user
 * filter by category or share, and adds goods to a cart kept in the session as a string. Requests
 * go through TaskManager and come back to onTaskSuccess by message code. Code 115 (promotion info)
 * builds the category buttons and then starts 143 (a goods page). Code 92 is the delivery check
 * run when a goods item is posted on EventBus. Paging state (page, catId, loadingMore) and bigList
 * are shared by the category buttons, the pull listener and the 143 handler, and the cart badge is
 * rebuilt from the session on each resume and after each successful add.
 */
package com.wellaza.android.easylife.activity.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.nelTraderThemeGridViewAdapterNew;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoCat;
import com.wellaza.android.easylife.data.PromoInfoNew;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.task.NelGetGoodsListForPromCatTask;
import com.wellaza.android.easylife.task.NelGetPromoInfoTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyCatIcon;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*主题活动*/
public class NelSubjectPromActivity extends BaseActivity{
	
    private NelSubjectPromActivity context =this; 
    private LinearLayout mGallery;
    
    private TextView catNum;//购物车数量
    private View v;//点击的view
    
    private LifeHandler lifeHandler;
	private NelGetPromoInfoTask nelGetPromoInfoTask;//查询主题活动信息接口
    private PullToRefreshGridView  nel_subject_sv;
	private GridView mGridView;
	private ImageView go_top_prom,nel_title_right_iv,catBtn;
    private nelTraderThemeGridViewAdapterNew goodsdapter;
	private String promId;
    private String catId = "";
	/**
	 * Zero-based pageNum sent with each goods request; a category click sets it back to 0 and each
	 * load-more raises it by one.
	 */
	private int page = 0;
	/**
	 * Set to true when the last goods response held a full page of 12 or no list, and false
	 * otherwise. refreshList asks for the next page only while it is true.
	 */
	private boolean loadingMore = false;
	/**
	 * Holds the item from the latest EventBus post, so the 92 result adds that same item to the
	 * cart.
	 */
	CommunityGoodsInfo addGood;
	GetIsSelfTask getIsSelfTask;
	/*页面数据*/
	private ArrayList<CommunityGoodsInfo> bigList=new ArrayList<CommunityGoodsInfo>();
    private ArrayList<PromoCat> promCatList;
    /**
     * Maps a trader key to a map of goods id to quantity, with quantities kept as decimal strings;
     * rushCat rebuilds it from the session on every call.
     */
    HashMap<String,HashMap<String,String>> catMap = new HashMap<String, HashMap<String,String>>();
    private NelGetGoodsListForPromCatTask nelGetGoodsListForPromCatTask;//主题分类下商品列表查询接口
    private ViewGroup anim_mask_layout;//动画层
    private HashMap<String, String> shareHashMap;//分享参数
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_subobject_prom_activity);
		lifeHandler = new LifeHandler(context);
		nelGetPromoInfoTask = new NelGetPromoInfoTask(lifeHandler, context);
		nelGetGoodsListForPromCatTask = new NelGetGoodsListForPromCatTask(lifeHandler, context);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, context);
		// promId must be read before initView, because initView ends with runTask, which sends it.
		promId = getIntent().getStringExtra("promId");
		initTitle();
		initView();
	}
	private void initView() {
		
		nel_title_right_iv = (ImageView)findViewById(R.id.nel_title_right_iv);
		nel_title_right_iv.setVisibility(View.VISIBLE);
		nel_title_right_iv.setOnClickListener(defaultShareOnClickListener);
		
		go_top_prom = (ImageView)findViewById(R.id.go_top_prom);
		nel_subject_sv = (PullToRefreshGridView) findViewById(R.id.nel_subject_sv);
		// Pulling stays off until a response returns a full page; the 143 handler then switches to
		// PULL_FROM_END, so a pull at the bottom loads the next page.
		nel_subject_sv.setMode(PullToRefreshBase.Mode.DISABLED);
		nel_subject_sv.setScrollingWhileRefreshingEnabled(true);
		nel_subject_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Only pull-from-end is ever enabled, so a refresh here always means loading the
				// next page.
				refreshList(true);
			}
		});
		mGridView = nel_subject_sv.getRefreshableView();
		
		// ColorDrawable(0) is fully transparent, which removes the pressed highlight from grid
		// cells.
		mGridView.setSelector(new ColorDrawable(0)); //去除选中背景
		
		goodsdapter = new nelTraderThemeGridViewAdapterNew(context, bigList);
		mGridView.setAdapter(goodsdapter);
		
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CommunityGoodsInfo good =  (CommunityGoodsInfo) parent.getItemAtPosition(position);
				String oneGoodId = good.getGoodsId();
				// Items with a null or empty goods id open nothing.
				if(oneGoodId != null && !"".equals(oneGoodId)){
					Intent intent = new Intent(context,CommunityGoodsDescActivity.class);
					Bundle data = new Bundle();
					data.putString("goodId", oneGoodId);
					if(data!=null){
					intent.putExtras(data);
					}
					context.startActivity(intent);
				}
			}
		});
		
		nel_subject_sv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			// 可见位置超过15项时显示回到顶部按钮
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The sum is one past the last visible position: 10 + 6 = 16 shows the button,
				// while 8 + 6 = 14 hides it.
				if(firstVisibleItem + visibleItemCount > 15){
					go_top_prom.setVisibility(View.VISIBLE);
				}else{
					go_top_prom.setVisibility(View.GONE);
				}
			}
		});
		go_top_prom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mGridView.smoothScrollToPosition(0);
				go_top_prom.setVisibility(View.GONE);
			}
		});
	
		
        catNum = (TextView)findViewById(R.id.nel_root_cart_num);
        mGallery = (LinearLayout) findViewById(R.id.prom_gallery);
        catBtn = (ImageView)findViewById(R.id.nel_root_cart_iv);
        catBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0");
                jumpTo(CommunityCatActivity.class, b);
			}
		});
		// Runs last, after every view and listener is bound, because the 115 result builds buttons
		// into mGallery and the adapter.
		runTask();

	}
	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
    protected void onResume() {
		super.setTitle("主题活动");
		super.onResume();
		// Paired with the unregister in onPause, so goods posted on the default EventBus reach
		// onEventMainThread only while this screen is in the foreground.
		EventBus.getDefault().register(this);
		// Re-reads the cart from the session, since other screens may have changed it while this
		// one was paused.
		refreshCart();
	};
    /**查询主题活动信息 接口*/
	private void runTask() {
		// The spinner is hidden only by the 143 or 92 handlers; the 115 result goes straight into
		// a 143 request, so one spinner covers both calls.
		super.showProgress();
		nelGetPromoInfoTask.setMothed("communityMall/getPromoInfoNew");
		nelGetPromoInfoTask.setRSA(false);
		nelGetPromoInfoTask.setSign(true);
		nelGetPromoInfoTask.setHasSession(false);
		nelGetPromoInfoTask.setResultRSA(false);
		// onTaskSuccess matches this code to route the result to the promotion-info branch.
		nelGetPromoInfoTask.setMessageWhat(115);
		nelGetPromoInfoTask.addParam("promId", promId);
		TaskManager.getInstance().addTask(nelGetPromoInfoTask);

	}
	private void runPromoCatGoodsTask() {
		nelGetGoodsListForPromCatTask.setMothed("communityMall/getGoodsListForPromCat");
		nelGetGoodsListForPromCatTask.setRSA(false);
		nelGetGoodsListForPromCatTask.setSign(true);
		nelGetGoodsListForPromCatTask.setHasSession(false);
		nelGetGoodsListForPromCatTask.setResultRSA(false);
		nelGetGoodsListForPromCatTask.setMessageWhat(143);
		nelGetGoodsListForPromCatTask.addParam("promId", promId);
		nelGetGoodsListForPromCatTask.addParam("catId", catId);
		// The page size of 12 must match the 12 that the 143 handler compares against to decide
		// whether more pages exist.
		nelGetGoodsListForPromCatTask.addParam("pageSize", "12");
		nelGetGoodsListForPromCatTask.addParam("pageNum", Integer.toString(page));
		TaskManager.getInstance().addTask(nelGetGoodsListForPromCatTask);

	}
	@Override
    public void onTaskSuccess(Message msg) {
    	/**查询主题活动信息*/
    	if(msg.what == 115){
    		// The parcelable under "data" is the parsed promotion; its title replaces the header
    		// text.
    		PromoInfoNew promoInfoNew = (PromoInfoNew) msg.getData().getParcelable("data");
			// 返回的数据
			setTextView(promoInfoNew.getProm_title(), R.id.nel_common_title_text);
		    List<PromoCat> list = promoInfoNew.getList();
			promCatList = new ArrayList<PromoCat>();
			// A null or empty category list leaves only the "全部" entry that rushCatagoryItem
			// inserts.
			if(list!=null && list.size()>0){
				promCatList.addAll(list);
			}
			rushCatagoryItem();
			// This first goods request uses catId "" and page 0, which matches the "全部" button
			// just marked as selected.
			runPromoCatGoodsTask();

		}
		/**根据选择的分类  查询全部*/
		if (msg.what == 143) {

			ArrayList<CommunityGoodsInfo> list = msg.getData().getParcelableArrayList("data");

			// A short page marks the end. For example, 12 items keep load-more on, 5 items turn it
			// off, and 0 items also show a toast. A null list falls to the else branch and keeps
			// load-more enabled.
			if (list != null && list.size() < Integer
					.parseInt("12")) {
				if (list.size() == 0) {
					MyToast.getToast(context, "没有更多商品了").show();
				}
				loadingMore = false;
				nel_subject_sv.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				loadingMore = true;
				nel_subject_sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			if (list != null) {
				// Results are appended, not replaced; a category click clears bigList before its
				// request, so pages build up only within one category.
				bigList.addAll(list);
			}
			goodsdapter.notifyDataSetChanged();
			// Ends the pull indicator that the load-more request started.
			nel_subject_sv.onRefreshComplete();
			super.hideProgress();
		}
		/** 判断商品是否配送到该小区*/
		else if (msg.what == 92) {
			String status = msg.getData().getString("data");
			// "1" means deliverable, so the item is added to the cart; "0" means it cannot be
			// delivered to the chosen community, and "2" means sold out. Any other value only
			// hides the spinner.
			if ("1".equals(status)) {
				rushCat(addGood);
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(status)) {
				MyToast.getToast(context, "该商品暂不能配送到您选择的小区！").show();
			} else if ("2".equals(status)) {
				MyToast.getToast(context, "该商品已售罄").show();
			}
			super.hideProgress();
		}

	}	
	/*每次添加商品修改购物车*/
	
    public void rushCat(CommunityGoodsInfo info){
    	// catMap is cleared and rebuilt from the session string each time, so it reflects cart
    	// changes made by other screens.
    	catMap.clear();
    	/*初始化 购物车商品*/
		String catStr = session.getMallCat("mallCat");
		if(!"".equals(catStr)&&catStr!=null){
		// The format is trader@id=qty#id=qty#, with entries separated by commas. For example,
		// "t1@g1=2#g2=1#," parses to t1 → {g1:"2", g2:"1"}. String.split drops trailing empty
		// strings, so the closing separators add no entries.
		String[] traderdata = catStr.split(",");
		for(int i = 0;i<traderdata.length;i++){
			HashMap<String, String> goodMap = new HashMap<String, String>();
			String triderId = traderdata[i].split("@")[0];
			String goodString = traderdata[i].split("@")[1]; 
			String[] goods = goodString.split("#");
			for(int j = 0;j<goods.length;j++){
				String goodId = goods[j].split("=")[0];
				String goodName = goods[j].split("=")[1];
				goodMap.put(goodId, goodName);
				}
			catMap.put(triderId, goodMap);
			}
		}
		
    	// Cart entries are keyed by the item's trader name.
    	String triderId = info.getTraderName();
    	String goodId = info.getGoodsId();
    	 // An existing goods id has its quantity raised by one (for example "2" becomes "3"); a
    	 // new goods id or a new trader starts at "1".
    	 if(catMap.containsKey(triderId)){
    		HashMap<String, String> goodsMap = catMap.get(triderId);
    		if(goodsMap.containsKey(goodId)){
    			String vel = goodsMap.get(goodId);
    			int velNum = Integer.parseInt(vel);
    			velNum = velNum+1;
    		    String velNow = String.valueOf(velNum);
    		    goodsMap.put(goodId, velNow);
    		    catMap.put(triderId, goodsMap);
    		}else{
    			goodsMap.put(goodId, "1");
    			catMap.put(triderId, goodsMap);
    		}	 
    	 }else{
    		HashMap<String, String> goodsMap = new HashMap<String, String>();
    		goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
    	 }
     
    	 // Rewrites the whole cart in the same format and sums every quantity for the badge; for
    	 // example, {t1:{g1:"3", g2:"1"}} gives "t1@g1=3#g2=1#," and a count of 4. HashMap order
    	 // decides the order of entries in the string.
    	 Iterator<String> traderIter = catMap.keySet().iterator();
    	 int num = 0;
    	 String catForSession = "";
	     while(traderIter.hasNext()){
	       	 String traderkey = traderIter.next();
	       	 HashMap<String, String> goodsval = catMap.get(traderkey);
	       	 Iterator<String> goodsIter = goodsval.keySet().iterator();
	       	 String catgoodsStrForSession = "";//每个小超的商品串
	       	 while(goodsIter.hasNext()){
	           	 String goodskey = goodsIter.next();
	           	 String goodVal = goodsval.get(goodskey);
	           	 num += Integer.parseInt(goodVal);
	           	 catgoodsStrForSession+=(goodskey+"="+goodVal+"#");
	           	 }
	       	 catForSession+=(traderkey+"@"+catgoodsStrForSession+",");
		   }
	    	session.setMallCat("mallCat", catForSession);
	    	String numStr = StringUtil.catNumLimit(num);
			catNum.setText(numStr);
	}
    /*适配主题相关分类*/
    private void rushCatagoryItem() {
       // The synthetic "全部" entry has an empty cat_id, which means all categories. It is inserted
       // at index 0 so that button i lines up with promCatList index i, which changeColor relies
       // on.
       PromoCat pc = new PromoCat();
       pc.setCat_id("");
       pc.setCat_name("全部");
       pc.setList(new ArrayList<CommunityGoodsInfo>());
        promCatList.add(0,pc);
        for (int i = 0; i < promCatList.size(); i++) {//遍历所有分类
            Button itemView = new Button(context);
            setMargins(itemView, 0, 0, 15, 0);//设置每个2按钮之间的间距
            mGallery.addView(itemView, i);
            itemView.setText(promCatList.get(i).getCat_name());
            itemView.setBackgroundResource(R.drawable.store_btn);
            final String catID = promCatList.get(i).getCat_id();
            if(i==0){
                itemView.setTextColor(getResources().getColor(R.color.red));
                itemView.setBackgroundResource(R.drawable.store_btn_selsected);
            }
            // The tag stores the Button itself; changeColor reads it back by child position to
            // restyle every button.
            mGallery.getChildAt(i).setTag(R.id.chose_item, itemView);
            mGallery.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
        			// Ignores a rapid second tap so that two requests do not append duplicate
        			// pages.
        			if (!FastDoubleClickUtil.isFastDoubleClick()){
	                    // Clears the list and restarts at page 0 so the new category's first page
	                    // replaces the old results once it arrives.
	                    bigList.clear();
	                    changeColor(promCatList, (Button) v);
                        page = 0;
                        catId = catID;
	            		runPromoCatGoodsTask();
        			}
                }

            });
        }
    }
    private void refreshList(boolean more) {
		// Nothing is started while another task is running, so one pull cannot queue two pages.
		if (!isTaskRunning()) {
			if (more) {
				if (loadingMore) {
					// The page is raised before the request; loadingMore is set again from the
					// size of that page when the 143 result arrives.
					page = page + 1;
					runPromoCatGoodsTask();
					loadingMore = true;
				}
			}else{
				// Restarts at page 0 without clearing bigList.
				page = 0;
				runPromoCatGoodsTask();
			}
		}
	}
	private void setTextView(String display, int id) {
		TextView tv = (TextView) context.findViewById(id);
		tv.setText(display);
	}
    
  //根据商品id和小区id 去查商品是否能配送到指定小区
  	public void onEventMainThread(CommunityGoodsInfo lAddGood) {
  		addGood = lAddGood;
  		// Adding to the cart waits for the delivery check; the 92 handler calls rushCat only on
  		// status "1".
  		isSelf(addGood);
  	}
  	public void isSelf(CommunityGoodsInfo info){
  		super.showProgress();
  		getIsSelfTask.setMothed("communityMall/isSelf");
  		getIsSelfTask.setRSA(false);
  		getIsSelfTask.setSign(true);
  		getIsSelfTask.setHasSession(false);
  		getIsSelfTask.setResultRSA(false);
  		getIsSelfTask.setMessageWhat(92);
  		getIsSelfTask.addParam("goodsId", info.getGoodsId());
  		getIsSelfTask.addParam("traderId", info.getTraderId());
  		// The selected community point comes from the session and is checked against the goods and
  		// trader.
  		getIsSelfTask.addParam("pointId", session.getPointId());
  		TaskManager.getInstance().addTask(getIsSelfTask);
  	}

  	public void Anim(View v){
		// The clicked view's tag must hold the CommunityGoodsInfo whose image flies to the cart.
		CommunityGoodsInfo item = (CommunityGoodsInfo)v.getTag();
		int[] start_location = new int[2];
        v.getLocationInWindow(start_location);
        start_location[0] = start_location[0];
        start_location[1] = start_location[1];
        MyCatIcon buyImg = new MyCatIcon(context);
		if(item.getGoodsImage() !=  null && !"".equals(item.getGoodsImage())){
			buyImg.setImage(item.getGoodsImage());
		}else{
			// An empty string is passed when the item has no image.
			buyImg.setImage("");
		}
        context.setAnim(buyImg, start_location);
    }
    public void setAnim(View v, int[] start_location) {
		anim_mask_layout = null;
		// Each call adds a new full-window transparent layer to the decor view to hold the flying
		// icon.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小图片添加到动画层
		// Margins equal the clicked view's window coordinates, so the icon starts over the item.
		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];
		catBtn.getLocationInWindow(end_location);// catBtn是购物车按钮
		// 计算位移
		int endX =  end_location[0] - start_location[0];// 动画位移的X坐标
		int endY =  end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		// Linear X with accelerating Y makes the icon follow a curve that drops into the cart
		// button.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationY.setFillAfter(true);

		// 缩放 动画
	    Animation	scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);

		// 渐变 动画
	    Animation	alphaAnimation = new AlphaAnimation(1.0f, 0.f);

		// Passing false lets each child keep its own interpolator; the set's duration of 800 ms
		// applies to all of them.
		AnimationSet set = new AnimationSet(false);
		// The set does not hold its final state, so onAnimationEnd hides the icon rather than
		// leaving it at the cart.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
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
			// 动画的重复
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// The cart button shakes once the icon arrives.
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
					catBtn.startAnimation(shake);
				
			}
		});
	}
	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		// Integer.MAX_VALUE is used as the view id of the animation layer.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将需要进行动画的view 添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
    /*从会话中获取购物车所有商品*/
	 /*判断购物车商品数量*/
    public void refreshCart(){
          
          String catString = session.getMallCat("mallCat");   
          HashMap<String, HashMap<String, String>> mCatMap = new HashMap<String, HashMap<String,String>>(); 
          mCatMap.clear();
          if(!"".equals(catString)&&catString!=null){
          try{
        	String[] traderdata = catString.split(",");
  			for(int i = 0;i<traderdata.length;i++){
  				HashMap<String, String> goodMap = new HashMap<String, String>();
  				String triderId = traderdata[i].split("@")[0];
  				String goodString = traderdata[i].split("@")[1]; 
  				String[] goods = goodString.split("#");
  				for(int j = 0;j<goods.length;j++){
  					String goodId = goods[j].split("=")[0];
  					String goodName = goods[j].split("=")[1];
  					goodMap.put(goodId, goodName);
  					}
  				mCatMap.put(triderId, goodMap);
  				}
          } catch (Exception e) {
        	  // A malformed cart string is cleared rather than retried, and so are the entries
        	  // parsed into mCatMap before the exception, so the count shows 0.
        	  session.setMallCat("mallCat", "");
        	  mCatMap.clear();
          }

    	 }
    	 // Sums every quantity across all traders for the badge; an empty or cleared cart gives 0.
    	 Iterator<String> traderIter = mCatMap.keySet().iterator();
    	 int num = 0;
	     while(traderIter.hasNext()){
	       	 String traderkey = traderIter.next();
	       	 HashMap<String, String> goodsval = mCatMap.get(traderkey);
	       	 Iterator<String> goodsIter = goodsval.keySet().iterator();
	       	 while(goodsIter.hasNext()){
	           	 String goodskey = goodsIter.next();
	           	 String goodVal = goodsval.get(goodskey);
	           	 num += Integer.parseInt(goodVal);
	       	 }
		   }

  	    String numStr = StringUtil.catNumLimit(num);
  		catNum.setText(numStr);
  	}
    public static void setMargins (View v, int l, int t, int r, int b) {
        // Replaces the view's layout params with wrap-content LinearLayout params, so it suits
        // only children of a LinearLayout such as mGallery.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(l, t, r, b);
        v.setLayoutParams(lp);
    }
    /*改变分类颜色*/
    public void changeColor(ArrayList<PromoCat> promCatList, Button view) {
        // Children of mGallery are read by the same indices as promCatList, so the two must stay
        // the same length and order; the tapped button is shown red and selected, and all others
        // black.
        for (int i = 0; i < promCatList.size(); i++) {//遍历所有分类
            final Button itemView = (Button) mGallery.getChildAt(i).getTag(R.id.chose_item);
            if (itemView.equals(view)) {
            	itemView.setTextColor(getResources().getColor(R.color.red));
            	itemView.setBackgroundResource(R.drawable.store_btn_selsected);
            } else {
            	itemView.setTextColor(getResources().getColor(R.color.black));
            	itemView.setBackgroundResource(R.drawable.store_btn);
            }
        }
    }
    
    private View.OnClickListener defaultShareOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Ignores rapid repeat taps so only one share sheet opens.
			if (!FastDoubleClickUtil.isFastDoubleClick()){
			String title = "欢迎使用优生活！";
			String titleUrl = "http://app.mall.example/download/app.html";
			String text = "超市生鲜百货1小时送货上门，立即下载体验http://app.mall.example/download/app.html";
			String imageUrl = "";
			// Missing or empty title and text fall back to the default greeting, and the download
			// link is always appended to the text.
			if(shareHashMap != null){
				title = shareHashMap.get("title");
				if(title == null || "".equals(title)){
					title = "欢迎使用优生活！";
				}
				text = shareHashMap.get("text");
				if(text == null || "".equals(text)){
					text = "欢迎使用优生活！";
				}
				text += ("http://app.mall.example/download/app.html");
				imageUrl = shareHashMap.get("imageUrl");
				
			}
			OnekeyShare oks = new OnekeyShare();
			// notification icon
			oks.setNotification(R.drawable.logo_image, context.getString(R.string.app_name));
			// title标题，微信、QQ和QQ空间等平台使用
			oks.setTitle(title);
			// titleUrl QQ和QQ空间跳转链接
			oks.setTitleUrl(titleUrl);
			// text是分享文本，所有平台都需要这个字段
			oks.setText(text);
			// Without an image URL, a local image path is prepared and shared instead.
			if(imageUrl!=null && !"".equals(imageUrl)){
				oks.setImageUrl(imageUrl);
			}else{
				context.initImagePath();
				oks.setImagePath(TEST_IMAGE);
			}
			// url在微信、微博，Facebook等平台中使用
			oks.setUrl(titleUrl);
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(context.getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(titleUrl);
			// Silent mode skips the edit page and shares at once.
			oks.setSilent(true);//设置true用于静默分享,这样就不会有编辑页面了.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
			oks.show(context);
			}
			
		}
    };
	@Override
	protected void onPause() {
		// Unregisters before super.onPause so no EventBus post reaches this screen once it leaves
		// the foreground.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
}
