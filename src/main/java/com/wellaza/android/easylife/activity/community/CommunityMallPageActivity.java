/*
 * Runs the mall home screen: a swipeable ad gallery with indicator dots, category tiles, a
 * flash-sale strip with a live countdown, a promo grid and a hot-trader list. onResume reads the
 * chosen community and the saved cart from the session, then queues two network tasks. Their
 * results come back to onTaskSuccess under message code 8 for ads and 114 for page data, and fill
 * the views that initView found once. The gallery advances through a Timer task that posts
 * positions to autoGalleryHandler; onPause, the close-ad button and a helper thread started in
 * onCreate pause and wake it through the task's monitor. The flash-sale countdown is a second
 * Timer that lowers diff once a second and hands each value to mHandler for display.
 */
package com.wellaza.android.easylife.activity.community;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ADWebViewActivity;
import com.wellaza.android.easylife.activity.group.ProductInfoActivity;
import com.wellaza.android.easylife.activity.group.ProductListActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.adapter.CommPageGuidViewAdapter;
import com.wellaza.android.easylife.adapter.HotTraderListAdapter;
import com.wellaza.android.easylife.adapter.ImageAdapter;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.CommunityTraderInfo;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.easylife.task.GetAdImageTask;
import com.wellaza.android.easylife.task.GetCommunityPageDataTask;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyGridView;
import com.wellaza.android.framework.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城首页
 */
public class CommunityMallPageActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Self reference used as the Context for tasks, adapters and screen jumps; onCreate assigns it
	 * before anything reads it.
	 */
	CommunityMallPageActivity mContext;
	private ImageView catBtn,goBack;
	private TextView commName,addText,catNum;
	private RelativeLayout grainoil;//粮油(id)
	private RelativeLayout snacks;//零食(id)
	private RelativeLayout drinks;//饮料(id)
	private RelativeLayout importedfood;//进口食品(id)
	private RelativeLayout beautycare;//美容护理(id)
	private RelativeLayout papermother;//纸巾湿巾/母婴呵护(id)
	private RelativeLayout storecleaning;//生活清洗
	private RelativeLayout more;//更多(id)
	private MyGridView  myGridView; // 热门活动、特价商品
	boolean rollback = false;
	int index = 0;
	boolean touchScroll = false;
	/**
	 * Community point id, read from the session in onResume; it is sent with the page-data request
	 * and passed on every goods-list jump made here.
	 */
	String pointId = "";
	/**
	 * Cart counts rebuilt on each onResume: trader id maps to a map of good id to quantity string,
	 * parsed from the session's mallCat string.
	 */
	HashMap<String,HashMap<String,String>> catMap = new HashMap<String, HashMap<String,String>>();
	private ScrollView mScrollView;
	private ListView mListView; // 热门商家
	private RelativeLayout noDataView; //没有数据view

	private TextView timeViewLine;//限时抢购虚线
	private RelativeLayout changeCommView,timeBuyView;//切换小区,限时抢购
	private EditText mEditText; //搜索输入框
	private HotTraderListAdapter adapter;
	private CommPageGuidViewAdapter gridAdapter;//gridView 适配器

	private TextView hotSpLine,gridTopLine,gridBottomLine,gridBigGridBottomLine,
					moreLimitBuyBtn,gLine,time_grey_line;
	private ImageView closeAdBtn;//关闭广告按钮
	/**
	 * Reset from each page-data response; all four flash-sale click targets open the promo with
	 * this id, and it stays empty until data arrives.
	 */
	private String limitPromId = "";//限时抢购促销ID
	private RelativeLayout oneLimitView,twoLimitView,threeLimitView;//左，中，右三个子item
	private ImageView onelimitIcon,twolimitIcon,threelimitIcon;
	private TextView oneLimitTitle,oneLimitSalePrice,oneLimitPrice,
					 twoLimitTitle,twoLimitSalePrice,twoLimitPrice,
					 threeLimitTitle,threeLimitSalePrice,threeLimitPrice;//限时抢购第一个区，第二个区，第三个区
	private String oneGoodId = "";//左一区商品Id
	private String twoGoodId = "";//左二区商品Id
	private String threeGoodId = "";//左三区商品Id

	/** 图片轮播 **/
	private  LinearLayout pages;
	/** 限时活动倒计时 **/
	private TextView days, hours, mins;
	/**
	 * Countdown timer; runTimerTask replaces it, and it is cancelled in onDestroy or once mHandler
	 * sees less than 1000 ms left.
	 */
	private Timer timer;
	/**
	 * diff holds the remaining milliseconds of the flash sale. It is written on the UI thread and
	 * the Timer thread, under the activity's lock.
	 */
	private volatile long diff;

	/** 轮播图片 **/
	public GuideGallery images_ga;
	ImageAdapter imageAdapter;
	private GetAdImageTask getAdImageTask;
	private GetCommunityPageDataTask getCommunityPageDataTask;
	public ImageTimerTask timeTaks = null;
	LifeHandler lifeHandler;
	int width;
	int gallerypisition = 0;
	/**
	 * Timer thread that runs timeTaks; it is cancelled in onDestroy.
	 */
	Timer autoGallery = new Timer();
	AdInfo info;
	ArrayList<AdInfo> list;
	public ArrayList<AdInfo> adInfoList;
	/**
	 * onResume sets this false and timeThread sets it back to true after waking the gallery task;
	 * both access it while holding timeTaks' monitor.
	 */
	public boolean timeFlag = true;
	private Thread timeThread = null;
	/**
	 * Index of the dot now drawn red, so changePointView can turn it back to white.
	 */
	private int positon = 0;
	/**
	 * Loop condition of timeThread; it is volatile so the thread sees the value onDestroy sets.
	 */
	private volatile boolean isExit = false;
	/**
	 * True while a finger is on the gallery; the timer task skips its advance while it is set, and
	 * autoGalleryHandler clears it on each position change.
	 */
	private boolean touch = false;
	private boolean getHander = false;


	/**
	 * 更新图片轮播
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				touch = false;
				getHander = true;
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};

	/**
	 * 自动轮播图片
	 *
	 */
	public class ImageTimerTask extends java.util.TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			/**
			 * 轮播暂停时等待唤醒
			 */
			synchronized (this) {
				// A loop, not a single wait, so a wakeup without timeCondition set goes back to
				// waiting; wait() releases the monitor so the waking thread can enter.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				if(touch==false){
					// Reads the selection from the Timer thread and asks for the next item;
					// setSelection itself happens on the main thread through the handler.
					gallerypisition = images_ga.getSelectedItemPosition() + 1;
					Message msg = new Message();
					Bundle date = new Bundle();
					date.putInt("pos", gallerypisition);
					msg.setData(date);
					msg.what = 1;
					autoGalleryHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Blocks the next auto-advance run until onResume lets timeThread wake it.
		timeTaks.timeCondition = false;
	}
	@Override
	protected void onDestroy() {
		// Order matters: stop timeThread's loop, cancel the gallery Timer, set touch so a run that
		// gets past its wait posts nothing, then wake any run blocked in wait() so the Timer
		// thread can return. Finally stop the countdown and drop queued messages from both
		// handlers.
		isExit = true;
		autoGallery.cancel();
		touch = true;
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		if (timer != null) {
			timer.cancel();
		}
		autoGalleryHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_page_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getAdImageTask = new GetAdImageTask(lifeHandler ,mContext,true);
		getCommunityPageDataTask = new GetCommunityPageDataTask(lifeHandler ,mContext,true);
		adapter = new HotTraderListAdapter(mContext);
		gridAdapter = new CommPageGuidViewAdapter(mContext);
		adInfoList = new ArrayList<AdInfo>();
		adInfoList.clear();

		session.setIsLoad("loadCat", true);
		timeTaks = new ImageTimerTask();
		// The first advance comes after 5 s, then one 5 s after each previous run.
		autoGallery.schedule(timeTaks, 5000, 5000);
		// Checks every 1.5 s. When onResume has cleared timeFlag, it sets timeCondition and
		// notifies, waking a paused gallery task, so auto-advance restarts within about 1.5 s of
		// resuming.
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					synchronized (timeTaks) {
						if (timeFlag == false) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll(); // 卸去图片控件屏蔽
						}
						timeFlag = true;
					}
				}
			}
		};

		timeThread.start();
		Display mDisplay = getWindowManager().getDefaultDisplay();

		// Screen width in pixels, later used to size the promo grid's columns.
		width = mDisplay.getWidth();
		// initView runs after the Timer is scheduled; the first run is still seconds away, so
		// images_ga is assigned before the task reads it.
		initView();

	}

	@Override
	protected void onResume() {
		setTitle("商城主页");
		super.onResume();
		session.setIsLoad("loadCat", true);
		// Cleared under the task's lock so timeThread's check-and-reset of timeFlag cannot
		// interleave with it.
		synchronized (timeTaks) {
			timeFlag = false;
		}
		// A stored community id is required; without one the user is sent to
		// CommunityChoiceActivity and nothing is loaded.
		if(!"".equals(session.getPersistUserData("commId")) && session.getPersistUserData("commId")!=null){
			pointId = session.getPointId();

			if(!"".equals(session.getPersistUserData("commName")) && session.getPersistUserData("commName")!=null){
				String name = session.getPersistUserData("commName").toString();
				String add = session.getPersistUserData("commAdd").toString();
				commName.setText(name);
				addText.setText(add);
			}else {
				commName.setText("请选择小区名字");
				addText.setText("");
			}
			// Both requests are sent again on every resume, so ads, lists and the countdown
			// refresh each time the screen returns.
			getCityAdTask(session.getCityCode());
			getPageData();
			//购物车
			String catString = session.getMallCat("mallCat");
			catMap.clear();
			if (!"".equals(catString) && catString!=null) {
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
						catMap.put(triderId, goodMap);
					}

				} catch (Exception e) {
					session.setMallCat("mallCat","");
					catMap.clear();
				}
			}
			// Badge total is the sum of all quantities across traders: for the example above,
			// 2+3+1 = 6, which StringUtil.catNumLimit then formats.
			int num = 0;
			Iterator<String> traderIter = catMap.keySet().iterator();
				while (traderIter.hasNext()) {
					String traderkey = traderIter.next();
					HashMap<String,String> goodsval = catMap.get(traderkey);
					Iterator<String> goodsIter = goodsval.keySet().iterator();
					while (goodsIter.hasNext()) {
						String goodskey = goodsIter.next();
						String goodVal = goodsval.get(goodskey);									
						num = num + Integer.parseInt(goodVal);
					}
				}
				String numStr = StringUtil.catNumLimit(num);
				catNum.setText(numStr);
		}else {
			jumpTo(CommunityChoiceActivity.class);
		}
		
	}


	public void initView(){
		images_ga = findViewById(R.id.community_home_adView);
		images_ga.setImageActivity(this);

		// Routes an ad tap by the prefix of its link: each prefix maps to one target screen, and
		// the rest of the string becomes the id passed on. Gallery positions are reduced modulo
		// the ad count, so with 3 ads position 7 opens ad 1. Links that are empty, blank or match
		// no prefix do nothing.
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				Bundle bundle = new Bundle();
                if (null != adInfoList && adInfoList.size()>0){
                    String linkURL = adInfoList.get(arg2 % adInfoList.size()).getLink_url();
                    if (linkURL!=null && !"".equals(linkURL.trim())){
						if (linkURL.startsWith("productId@", 0)) {
							// replaceAll removes every occurrence of the prefix, so
							// "productId@123" becomes prodId "123"; prodType is 1 here and 2 for
							// spotsId links.
							bundle.putString("prodId", linkURL.replaceAll("productId@", ""));
							bundle.putString("prodType", "1");
							mContext.jumpTo(ProductInfoActivity.class, bundle);
						}
						else if (linkURL.startsWith("spotsId@", 0)) {
							bundle.putString("prodId", linkURL.replaceAll("spotsId@", ""));
							bundle.putString("prodType", "2");
							mContext.jumpTo(ProductInfoActivity.class, bundle);
						}
						else if (linkURL.startsWith("traderId@", 0)) {
							bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
							String longitude = session.getPersistUserData("longitude");
							String latitude = session.getPersistUserData("latitude");
							bundle.putString("longitude", longitude);
							bundle.putString("latitude", latitude);
							mContext.jumpTo(TraderInfoDescActivity.class, bundle);
						}
						else if(linkURL.startsWith("goodsId@", 0)){
							bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
							mContext.jumpTo(CommunityGoodsDescActivity.class, bundle);
						}
						else if(linkURL.startsWith("web@", 0)){
							bundle.putString("url", linkURL.replaceAll("web@", ""));
							bundle.putString("name", adInfoList.get(arg2 % adInfoList.size()).getAd_title());
							mContext.jumpTo(ADWebViewActivity.class, bundle);
						}
						else if(linkURL.startsWith("cat@", 0)){
							// The id is kept only when the split gives exactly two parts: "cat@5"
							// yields categoryId "5", while "cat@" splits into one part and is
							// ignored.
							String[] str = linkURL.split("@");
							if (str.length==2){
								Bundle data = new Bundle();
								data.putString("categoryId", str[1]);
								data.putString("prodType", "1");
								mContext.jumpTo(ProductListActivity.class, data);
							}
						}
						else if(linkURL.startsWith("prom@", 0)){
							String[] str = linkURL.split("@");
							if (str.length==2){
								Bundle data = new Bundle();
								data.putString("promId", str[1]);
								mContext.jumpTo(CommunityLimitBuySmallPageActivity.class,data);
							}
						}
					}
				}
			}
		});

		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				if(adInfoList!=null && !adInfoList.isEmpty() && adInfoList.size()>0){
					// Maps the selected row id onto the ad list the same way clicks do, so the
					// matching dot turns red.
					int idfun = (int) (id % adInfoList.size());
					changePointView(idfun);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		/** 轮播图片滑动 **/
		images_ga.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// ACTION_DOWN has no break. After recording startX and removing pending moves it
				// falls into the move/up branch, where endX equals startX and nothing is posted. A
				// later move or up with a rightward drag schedules the previous item, and a
				// leftward one the next item, each 5 s later. Every such event adds another
				// delayed message until the next down removes them. Returning false lets the
				// gallery still handle the gesture.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = arg1.getX();
					touch = true;
					autoGalleryHandler.removeMessages(1);
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					endX = arg1.getX();
					if (endX - startX > 0) {// 向右
						gallerypisition = images_ga.getSelectedItemPosition() - 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5000);
						getHander = false;

					} else if (endX - startX < 0) {// 向左
						gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5000);
						getHander = false;
					} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
						touch = false;
					}
					break;
				}
				return false;
			}
		});

		catBtn = findViewById(R.id.community_title_cat_image);
		catBtn.setOnClickListener(this);

		catNum = findViewById(R.id.community_num_text);

		goBack = findViewById(R.id.community_title_back);
		goBack.setOnClickListener(this);

		mEditText = findViewById(R.id.community_home_search);
		// TYPE_NULL keeps the soft keyboard closed; a tap opens CommunitySearchActivity instead.
		mEditText.setInputType(InputType.TYPE_NULL);
		mEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("searchFlag", "commSearch");
				data.putString("searchType", "1");
				jumpTo(CommunitySearchActivity.class,data);
			}
		});

		closeAdBtn=  findViewById(R.id.community_close_ad_btn);
		closeAdBtn.setOnClickListener(this);

		mScrollView = findViewById(R.id.community_scrollview);
		pages = findViewById(R.id.community_pages_image);//图片轮播的小圆点


		grainoil = findViewById(R.id.group_grainoil_rLayout);
		grainoil.setOnClickListener(this);

		snacks = findViewById(R.id.group_snacks_rLayout);
		snacks.setOnClickListener(this);

		drinks = findViewById(R.id.group_drinks_rLayout);
		drinks.setOnClickListener(this);

		importedfood = findViewById(R.id.group_importedfood_rLayout);
		importedfood.setOnClickListener(this);

		beautycare = findViewById(R.id.group_beautycare_rLayout);
		beautycare.setOnClickListener(this);

		papermother = findViewById(R.id.group_papermother_rLayout);
		papermother.setOnClickListener(this);

		storecleaning = findViewById(R.id.group_storecleaning_rLayout);
		storecleaning.setOnClickListener(this);

		more = findViewById(R.id.group_more_rLayout);
		more.setOnClickListener(this);

		mListView = findViewById(R.id.community_home_list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(onItemClickListener);
		noDataView = findViewById(R.id.no_list);

		changeCommView = findViewById(R.id.comm_view);
		changeCommView.setOnClickListener(this);
		commName = findViewById(R.id.comm_name);
		addText = findViewById(R.id.comm_add);

		// When the session reports a first mall start, the saved cart is emptied and the flag is
		// cleared, so this runs once.
		if (session.isIsFristStartmall("isIsFristStartmall")) {
			session.setMallCat("mallCat","");
			session.setIsFristStart("isIsFristStartmall",false);
		}

		moreLimitBuyBtn = findViewById(R.id.time_end_more);
		moreLimitBuyBtn.setOnClickListener(this);

		oneLimitView = findViewById(R.id.time_buy_item_one);
		oneLimitView.setOnClickListener(this);
		onelimitIcon = findViewById(R.id.time_buy_item_one_icon);
		oneLimitTitle = findViewById(R.id.time_buy_item_one_text);
		oneLimitSalePrice = findViewById(R.id.time_buy_item_one_sale_price);
		oneLimitPrice = findViewById(R.id.time_buy_item_one_price);


		twoLimitView = findViewById(R.id.time_buy_item_two);
		twoLimitView.setOnClickListener(this);
		twolimitIcon = findViewById(R.id.time_buy_item_two_icon);
		twoLimitTitle = findViewById(R.id.time_buy_item_two_text);
		twoLimitSalePrice = findViewById(R.id.time_buy_item_two_sale_price);
		twoLimitPrice = findViewById(R.id.time_buy_item_two_price);


		threeLimitView = findViewById(R.id.time_buy_item_three);
		threeLimitView.setOnClickListener(this);
		threelimitIcon = findViewById(R.id.time_buy_item_three_icon);
		threeLimitTitle = findViewById(R.id.time_buy_item_three_text);
		threeLimitSalePrice = findViewById(R.id.time_buy_item_three_sale_price);
		threeLimitPrice = findViewById(R.id.time_buy_item_three_price);

		myGridView = findViewById(R.id.hot_theme);
		timeBuyView = findViewById(R.id.time_buy);
		hotSpLine = findViewById(R.id.hot_sp_line);
		// The flash-sale block stays hidden until a page-data response contains goods for it.
		timeBuyView.setVisibility(View.GONE);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each grid cell opens the limited-buy page for its own promo id.
				Promo promoInfo = (Promo) parent.getItemAtPosition(position);
				String promoId = promoInfo.getProm_id();
				Bundle data = new Bundle();
				data.putString("promId", promoId);
				CommunityMallPageActivity.this.jumpTo(CommunityLimitBuySmallPageActivity.class,data);
			}
		});

		days = findViewById(R.id.time_end_day);
		hours = findViewById(R.id.time_end_hour);
		mins = findViewById(R.id.time_end_min);

		gridTopLine = findViewById(R.id.time_buy_grey_line);
		gridBottomLine = findViewById(R.id.hot_theme_grey_sp_line);
		gridBigGridBottomLine = findViewById(R.id.hot_theme_sp_line);
		timeViewLine= findViewById(R.id.time_sp_line);
		gLine = findViewById(R.id.trader_grey_sp_line);
		time_grey_line = findViewById(R.id.time_grey_line);
	}

	private float startX, endX;

	/**
	 * 渲染轮播图片小圆点
	 */
	public void changePointView(int cur) {
		// Turns the previous dot (positon) white and the dot at cur red, then stores cur. If
		// either index has no child, for example after closing the ad strip removed all dots,
		// nothing changes and positon keeps its old value.
		View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);

		if(view!=null && curView!=null){
			MyImageView pointView = (MyImageView) pages
					.getChildAt(positon);
			MyImageView curPointView = (MyImageView) pages.getChildAt(cur);
			pointView.setBackground(R.drawable.white_point);
			curPointView.setBackground(R.drawable.red_point);
			positon = cur;
		}
	}

	/**
	 *  获取小区首页素材数据
	 */
	public void getCityAdTask(String cityCode) {
		// One task instance is reused for the screen's lifetime; its result reaches onTaskSuccess
		// with what 8. The city code sent is read from the session.
		getAdImageTask.setMothed("ads/index");
		getAdImageTask.setRSA(false);
		getAdImageTask.setSign(true);
		getAdImageTask.setHasSession(false);
		getAdImageTask.setResultRSA(false);
		getAdImageTask.setMessageWhat(8);
		getAdImageTask.addParam("cityCode", session.getCityCode());
		getAdImageTask.addParam("posId", "003");
		TaskManager.getInstance().addTask(getAdImageTask);
	}

	/**
	 *  获取商城页面数据
	 */
	public void getPageData(){
		// The result comes back with what 114; onResume sets pointId before this is called.
		getCommunityPageDataTask.setMothed("communityMall/getMainPageData");
		getCommunityPageDataTask.setRSA(false);
		getCommunityPageDataTask.setSign(true);
		getCommunityPageDataTask.setHasSession(false);
		getCommunityPageDataTask.setResultRSA(false);
		getCommunityPageDataTask.setMessageWhat(114);
		getCommunityPageDataTask.addParam("cityCode", session.getCityCode());
		getCommunityPageDataTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(getCommunityPageDataTask);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Ads branch: a non-empty list replaces adInfoList and rebuilds one white dot per ad, then
		// turns the first dot red. An empty or missing list leaves the previous ads and dots in
		// place.
		if (msg.what==8) {
			list = bundle.getParcelableArrayList("data");

			if(list!=null && list.size()>0){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				FinalBitMapHelper helper = FinalBitMapHelper.getInstance(mContext);
				helper.getFinalBitmap();
				int i = 0;
				pages.removeAllViews();
				adInfoList.clear();
				for (AdInfo info : list) {
					adInfoList.add(info);
					MyImageView image = new MyImageView(mContext,R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					i++;
				}

				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image != null) {
					image.setBackground(R.drawable.red_point);
				}
				imageAdapter = new ImageAdapter(adInfoList, mContext);
				images_ga.setAdapter(imageAdapter);

			}

		}else if (msg.what==114) {
			ArrayList<CommunityTraderInfo> list = bundle.getParcelableArrayList("traderList");
			ArrayList<Promo> promList = bundle.getParcelableArrayList("promoList");
			Promo promoInfo = (Promo) bundle.getParcelable("limitBuy");

			// No traders: show the empty view and hide the list.
			if (list==null || list.size()==0) {
				noDataView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				super.hideProgress();
			}else {
				noDataView.setVisibility(View.GONE);
				adapter.clear();
				adapter.addAll(list);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, mListView,200);
				//热门商家
				mListView.setFocusable(true);
				mListView.scrollTo(0, 0);
				mListView.setVisibility(View.VISIBLE);
			}

			//限时抢购
			if(promoInfo!=null){
				if(promoInfo.getList().size()>0){
					timeViewLine.setVisibility(View.VISIBLE);
					gridTopLine.setVisibility(View.VISIBLE);
					timeBuyView.setVisibility(View.VISIBLE);
					ArrayList<CommunityGoodsInfo> commInfoList = promoInfo.getList();
					limitPromId = promoInfo.getProm_id();
					for (int i = 0; i < commInfoList.size(); i++) {
						if(i==0){
							oneGoodId = commInfoList.get(i).getGoodsId();
							FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(onelimitIcon, commInfoList.get(i).getGoodsImage());
							oneLimitTitle.setText(commInfoList.get(i).getGoodsName());

							// Prices are divided by 100. "1250" gives 12.5 and shows "12.5元",
							// while "1200" gives "12.0", whose ".0" is cut off to show "12元". The
							// struck-through original price keeps the float text, so "1200" shows
							// "12.0元" there.
							String priceStr = String.valueOf(Float.parseFloat(commInfoList.get(i).getPromoPrice()) / 100);
							if (priceStr.endsWith(".0")) {
								String endprice = priceStr.substring(0,priceStr.length()-2);
								oneLimitSalePrice.setText(endprice+"元");
							}else {
								oneLimitSalePrice.setText(Float.parseFloat(commInfoList.get(i).getPromoPrice()) / 100 + "元");
							}
							oneLimitPrice.setText(Float.parseFloat(commInfoList.get(i).getGoodsPrice()) / 100 + "元");
							oneLimitPrice.getPaint().setFlags(oneLimitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						}else if(i==1){
							twoGoodId = commInfoList.get(i).getGoodsId();
							FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(twolimitIcon, commInfoList.get(i).getGoodsImage());
							twoLimitTitle.setText(commInfoList.get(i).getGoodsName());

							String priceStr = String.valueOf(Float.parseFloat(commInfoList.get(i).getPromoPrice()) / 100);
							if (priceStr.endsWith(".0")) {
								String endprice = priceStr.substring(0,priceStr.length()-2);
								twoLimitSalePrice.setText(endprice+"元");
							}else {
								twoLimitSalePrice.setText(Float.parseFloat(commInfoList.get(i).getPromoPrice()) / 100 + "元");
							}
							twoLimitPrice.setText(Float.parseFloat(commInfoList.get(i).getGoodsPrice()) / 100 + "元");
							twoLimitPrice.getPaint().setFlags(twoLimitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						}else if(i==2){
							threeGoodId = commInfoList.get(i).getGoodsId();
							FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(threelimitIcon, commInfoList.get(i).getGoodsImage());
							threeLimitTitle.setText(commInfoList.get(i).getGoodsName());

							String priceStr = String.valueOf(Float.parseFloat(commInfoList.get(i).getPromoPrice()) / 100);
							if (priceStr.endsWith(".0")) {
								String endprice = priceStr.substring(0,priceStr.length()-2);
								threeLimitSalePrice.setText(endprice+"元");
							}else {
								threeLimitSalePrice.setText(Float.parseFloat(commInfoList.get(i).getPromoPrice()) / 100+"元");
							}
							threeLimitPrice.setText(Float.parseFloat(commInfoList.get(i).getGoodsPrice()) / 100+"元");
							threeLimitPrice.getPaint().setFlags(threeLimitPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						}
					}
					// Slots two and three are first made visible again, then set INVISIBLE
					// (keeping their layout space) when only one or two goods exist.
					twoLimitView.setVisibility(View.VISIBLE);
					threeLimitView.setVisibility(View.VISIBLE);
					if (commInfoList.size()==1) {
						twoLimitView.setVisibility(View.INVISIBLE);
						threeLimitView.setVisibility(View.INVISIBLE);
					}
					if (commInfoList.size()==2) {
						threeLimitView.setVisibility(View.INVISIBLE);
					}
				}else {
					timeViewLine.setVisibility(View.GONE);
					gridTopLine.setVisibility(View.INVISIBLE);
					timeBuyView.setVisibility(View.GONE);
				}
			}else {
				timeViewLine.setVisibility(View.GONE);
				gridTopLine.setVisibility(View.INVISIBLE);
				timeBuyView.setVisibility(View.GONE);
			}


			//热门活动和特价商品
			if (promList!=null && promList.size()>0) {
				gridBottomLine.setVisibility(View.VISIBLE);
				gridBigGridBottomLine.setVisibility(View.VISIBLE);
				gLine.setVisibility(View.VISIBLE);
				gridAdapter.clear();
				gridAdapter.addAll(promList);
				myGridView.setAdapter(gridAdapter);
			}else {
				gridBottomLine.setVisibility(View.INVISIBLE);
				gridBigGridBottomLine.setVisibility(View.GONE);
				gLine.setVisibility(View.INVISIBLE);
			}
			// The grey separator is hidden only when both the promo grid and the flash sale are
			// empty.
			if((promList==null || promList.size()==0) && (promoInfo==null || promoInfo.getList().size()==0)){
				time_grey_line.setVisibility(View.INVISIBLE);
			}

			// Two columns from the screen width minus 24 px: a 720 px screen gives 348 px columns.
			int lWidth = width - 24;
			myGridView.setColumnWidth(lWidth/2);

			// The current time is formatted and parsed back with the same pattern, which drops
			// milliseconds, so diff comes out in whole seconds. Example: an end 90 minutes ahead
			// gives diff 5,400,000 and shows 1, 30, 0. If parsing fails, diff keeps its previous
			// value and the countdown still starts from it.
			if (promoInfo!=null) {
				String endTime = promoInfo.getDate_end();
				if (endTime!=null && !"".equals(endTime)) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String nowDate = df.format(new Date());
					Date d1;
					try {
						d1 = df.parse(endTime);
						Date d2 = df.parse(nowDate);
						synchronized (this) {
							diff = d1.getTime() - d2.getTime();
						}
					} catch (Exception e) {}
					setTime(diff);
					runTimerTask();
				}else {
					days.setText("0");
					hours.setText("0");
					mins.setText("0");
				}
			}

		}

	}

	/**
	 * 定时修改时间
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				long di = Long.parseLong(msg.obj.toString());

				if(di < 1000) {
					timer.cancel();
				}
				setTime(di);
			}
		};
	};

	private void setTime(long difff){

		// Splits milliseconds into hours, minutes and seconds, with hours not capped at 24.
		// Example 3,723,000 ms: hour 1, min 62-60 = 2, sec 3723-3600-120 = 3. The view named days
		// receives the hours, hours the minutes and mins the seconds.
		long hour = difff / (60 * 60 * 1000);
		long min = ((difff / (60 * 1000)) - hour * 60);
		long sec = (difff / 1000 - hour * 60 * 60 - min * 60);

		days.setText(String.valueOf(hour));
		hours.setText(String.valueOf(min));
		mins.setText(String.valueOf(sec));
	}

	/**
	 * 轮询 定时
	 */
	private void runTimerTask() {
		// Any earlier countdown is stopped first, so repeated page-data responses, one per resume,
		// never run two timers against diff.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The countdown runs on the Timer thread and moves down 1000 ms per tick while
				// the remaining time is
				// at least 1000.
				long left;
				synchronized (CommunityMallPageActivity.this) {
					if(diff>=1000){
						diff = diff - 1000;
					}
					left = diff;
				}
				Message msg = new Message();
				msg.what=1;
				msg.obj=left;
				mHandler.sendMessage(msg);
			}
		};
		timer = new Timer();
		// The first tick runs at once, then one every second.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Opens the goods list filtered by the tapped trader, with no category.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getItemAtPosition(position) != null) {
				CommunityTraderInfo vo = (CommunityTraderInfo) parent.getItemAtPosition(position);
				goCommGoodsList("","0",vo.getComm_trader_id(),pointId,vo.getComm_trader_name());
			}
		}
	};
	@Override
	public void onClick(View v) {
		// FastDoubleClickUtil drops clicks that come too close together.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if(v == goBack){
				mContext.finish();
			}else if(v == catBtn){
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0"); // 区分从哪个页面进入; 0：首页
				jumpTo(CommunityCatActivity.class,b);
			}else if (v == changeCommView) {
				jumpTo(CommunityChoiceActivity.class);
			}else if (v == grainoil) {
				// Each category tile passes its own category id string as catId, storecleaning
				// passes "all" and more passes an empty id; the trader fields stay empty.
				goCommGoodsList("4","0","",pointId,"");
			}else if (v == snacks) {
				goCommGoodsList("3","0","",pointId,"");
			}else if (v == drinks) {
				goCommGoodsList("2","0","",pointId,"");
			}else if (v == importedfood) {
				goCommGoodsList("8","0","",pointId,"");
			}else if (v == beautycare) {
				goCommGoodsList("5","0","",pointId,"");
			}else if (v == papermother) {
				goCommGoodsList("7","0","",pointId,"");
			}else if (v == storecleaning) {
				goCommGoodsList("all","0","",pointId,"");
			}else if (v == more) {
				goCommGoodsList("","0","",pointId,"");
			}else if (v == closeAdBtn) {
				// Closing the ad strip hides the gallery, removes its dots and pauses
				// auto-advance. The next onResume lets timeThread wake the task again, but the
				// gallery stays hidden.
				images_ga.setVisibility(View.GONE);
				closeAdBtn.setVisibility(View.GONE);
				pages.removeAllViews();
				pages.setVisibility(View.GONE);
				timeTaks.timeCondition = false;
			}else if (v == moreLimitBuyBtn) {
				// All four flash-sale targets open the same promo page with limitPromId, which is
				// empty until page data has arrived.
				Bundle data = new Bundle();
				data.putString("promName", "限时抢购");
				data.putString("promId", limitPromId);
				jumpTo(CommunityLimitBuySmallPageActivity.class,data);
			}else if( v == oneLimitView){
				Bundle data = new Bundle();
				data.putString("promName", "限时抢购");
				data.putString("promId", limitPromId);
				jumpTo(CommunityLimitBuySmallPageActivity.class,data);
			}else if( v == twoLimitView){
				Bundle data = new Bundle();
				data.putString("promName", "限时抢购");
				data.putString("promId", limitPromId);
				jumpTo(CommunityLimitBuySmallPageActivity.class,data);
			}else if( v == threeLimitView){
				Bundle data = new Bundle();
				data.putString("promName", "限时抢购");
				data.putString("promId", limitPromId);
				jumpTo(CommunityLimitBuySmallPageActivity.class,data);
			}
		}
	}

	/** 商品列表页 */
	public void goCommGoodsList(String catId,String catagoryLevel,String traderId,String pointId,String traderName){
		// Bundles the filter values under fixed keys for CommunityListActivity; callers here pass
		// empty strings for filters they don't use.
		Bundle data = new Bundle();
		data.putString("catId", catId);
		data.putString("catagoryLevel", catagoryLevel);
		data.putString("traderId", traderId);
		data.putString("pointId", pointId);
		data.putString("traderName", traderName);
		jumpTo(CommunityListActivity.class, data);
	}
}
