/*
 * Builds and drives the app's home screen. On create it wires the title, the five shortcut tiles,
 * the bottom navigation bar and an address drop-down, then requests the home data under message
 * code 127. onTaskSuccess hands that result to parsers that fill the badge tips, the ad carousel
 * and its dots, the nav icons, a limited-time offer with a live countdown, and one block per
 * trader. Every tappable image or link ends in linkRule, which picks the target screen from the
 * link's prefix. Choosing an address sends a set-default request (code 130); when it succeeds, the
 * address is saved to the session and the page reloads. The carousel advances through a Timer
 * task, a polling thread and a main-thread Handler, and the countdown uses a second Timer and
 * Handler.
 */
package com.wellaza.android.easylife.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.address.NelAddressAddActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.activity.community.CommunitySearchActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.activity.convenience.NelWebViewActivity;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.easylife.activity.more.HelpPageActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.adapter.ImageAdapter;
import com.wellaza.android.easylife.adapter.NelAddressListAdapter;
import com.wellaza.android.easylife.adapter.subThemeGridAdapter;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.data.NelMainBadges;
import com.wellaza.android.easylife.data.NelMainNavs;
import com.wellaza.android.easylife.data.NelModules;
import com.wellaza.android.easylife.data.NelTrader;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.easylife.task.NelMainTask;
import com.wellaza.android.easylife.task.NelSetAddrDefaultTask;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.framework.view.MyGridView;
import com.wellaza.android.easylife.view.NelMainAddressView;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ImageHelper;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @descript 首页
 *
 */
public class HomePageActivity extends BaseActivityWithMenuBar implements OnClickListener
 {		
	
	/**
	 * Same object as this; kept so the anonymous listeners and the tasks can reach the activity
	 * without writing HomePageActivity.this.
	 */
	private HomePageActivity context;
	/**
	 * Passed to both request tasks built in onCreate; onTaskSuccess tells their results apart by
	 * the message code each task sets (127 or 130).
	 */
	private LifeHandler lifeHandler;
	/**
	 * 首页数据获取
	 */
	private NelMainTask nelMainTask;
	/**
	 * Caption labels filled from ad entries whose link begins with groupText, mallText or
	 * spotsText, not from the carousel.
	 */
	private TextView groupTv;
	private TextView mallTv;
	private TextView spotTv;
	//时间
	private TextView nel_limittime_hour;
	/**
	 * The three countdown fields are written by setTime as hours, minutes and seconds, and set to
	 * 00 when the offer has no end time.
	 */
	private TextView nel_limittime_min;
	private TextView nel_limittime_sec;
	private ImageAdapter imageAdapter;
	/**
	 * Ad carousel; initView hands it this activity through setImageActivity and attaches the
	 * click, select and touch listeners.
	 */
	public GuideGallery images_ga;
	/**
	 * Holds one dot per carousel ad, in the same order as adInfoList, so a dot index equals an ad
	 * index.
	 */
	private LinearLayout pages;
	private TextView cartNum;
	/**
	 * Bottom navigation helper; created in initRootNav and needed by onResume to refresh cartNum.
	 */
	private NelRootNav root;
	/**
	 * Only carousel ads are kept here, because caption entries are filtered out in
	 * adinfoListParse. Click handling and the web link title both index into it.
	 */
	public ArrayList<AdInfo> adInfoList;
	private LayoutInflater inflater;
	/**
	 * Full physical screen width in pixels; passed to ImageHelper.countImageView and to the grid
	 * adapter to size images.
	 */
	private int winWidth;
	//点击地址条
	private PopupWindow popupWindow;
	private TextView nel_title_target_tv;
    private LinearLayout nel_title_target_ll;
    private LinearLayout nel_address_list_ll;
    private View mPopupWindowView;
	
    //构建地址列表
    private NelAddressListAdapter addressAdapter;
    //选择地址
    private NelAddress mAddress;
    //选择的默认地址列表
    private ArrayList<NelAddress> defAddressList=new ArrayList<NelAddress>();
    
    //设置默认地址
    private NelSetAddrDefaultTask nelSetAddrDefaultTask;
    
    /**
     * Countdown timer; replaced on each runTimerTask call and cancelled when the count drops below
     * one second or the activity is destroyed.
     */
    private Timer timer;
     
	/**
	 * Sets up the tasks, the screen width and the carousel threads, then builds the views and
	 * starts the first load. runTask comes last because its result handlers write into views that
	 * initView, initNav and initRootNav look up and wire.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easy_life_home_activity);
		// The handler must exist before the two tasks, which are constructed with it.
		lifeHandler = new LifeHandler(this);
		context = this;
		nelMainTask = new NelMainTask(lifeHandler, context);
		//设置默认地址
		nelSetAddrDefaultTask = new NelSetAddrDefaultTask(lifeHandler, context);
		//初始化layout
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adInfoList = new ArrayList<AdInfo>();
		
		//获取屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();
		// getRealMetrics measures the whole display, including system bar areas, and needs API 17,
		// which the NewApi suppression on this method covers.
		getWindowManager().getDefaultDisplay().getRealMetrics(metric);
		winWidth=metric.widthPixels;
		
        /** 
         * 广告线程播放效果 
         */  
        
        timeTaks = new ImageTimerTask();  
        // autoGallery and timeTaks are fields declared near the end of the class; their
        // initializers run at construction, before onCreate. The task first runs after 5 s and
        // then every 5 s.
        autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);  
  
        // Polling thread: every 1.5 s, if timeFlag has been cleared, it sets timeCondition and
        // wakes the ImageTimerTask waiting on the same monitor, then resets timeFlag. It loops
        // until onDestroy sets isExit.
        timeThread = new Thread() {  
  
            @Override  
            public void run() {  
                while (!isExit) {  
                    try {  
                        Thread.sleep(1500);  
                    } catch (InterruptedException e1) {  
                        e1.printStackTrace();  
                    }  
  
                    // Locks the task object because ImageTimerTask waits on itself, and notifyAll
                    // may only be called while holding that monitor.
                    synchronized (timeTaks) {  
                        if (!timeFlag) {  
                            timeTaks.timeCondition = true;  
                            timeTaks.notifyAll();  
                        }  
                    }  
                    // Reset outside the lock. In this file timeFlag and timeCondition are only
                    // ever set to true; both are public, so other holders of the activity can
                    // change them.
                    timeFlag = true;  
                }  
            }  
        };  
        timeThread.start();   
		//初始化列表
		initView();
		
		//设置顶部标题
		initTitle();
		
		/*滑动导航*/
		initNav();
		//root跳转
		initRootNav();
		//开始加载数据
		runTask();
	}
	
	
	/**
	 * 
	 * @descript 底部导航栏跳转事件
	 *
	 */
	
	private void initRootNav(){
		// NEL_MAIN_HOME_CUR marks the home tab as the current page in the bar; root is kept for
		// the cart refresh in onResume.
		cartNum = (TextView) findViewById(R.id.nel_main_cart_num_tv);
		root = new NelRootNav(context, findViewById(R.id.nel_main_navbar), findViewById(R.id.nel_main_navbar_cart), cartNum);
		root.setCurPage(NelRootNav.NEL_MAIN_HOME_CUR);
	}
	
	
	/**
	 * 
	 * @descript 导航滑动跳转事件 1.帮助 2.充值管理 3.E卡管理 4.热卖 5.便民
	 */
	private void initNav(){
		//帮助
		RelativeLayout nel_nav_help=(RelativeLayout)findViewById(R.id.nel_nav_help);
		nel_nav_help.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent	intent = new Intent(context, HelpPageActivity.class);
				startActivity(intent);
			}
			
		});
		//充值
		RelativeLayout nel_nav_recharge=(RelativeLayout)findViewById(R.id.nel_nav_recharge);
		// The wallet opens only for a logged-in session, with rootJumpTo set to 1. Otherwise a
		// toast shows and the login screen opens with fromActivityName ECardPageActivity.
		nel_nav_recharge.setOnClickListener(new OnClickListener(){
		     @Override
		     public void onClick(View v) {
			     	if(session.isLogin()){
					Bundle extras = new Bundle();
					extras.putString("rootJumpTo", "1");
					jumpTo(WalletActivity.class, extras);
			     	}else{
						MyToast.getToast(context,"请登录后查看").show(); 
						Bundle b=new Bundle();
						b.putString("fromActivityName", "ECardPageActivity");
						jumpTo(LoginActivity.class,b);
			     	}
		     }
		});
		
		//E卡管理page
		RelativeLayout nel_nav_yika=(RelativeLayout)findViewById(R.id.nel_nav_yika);
		// Same login gate as the recharge tile, including the same fromActivityName value.
		nel_nav_yika.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(session.isLogin()){
				jumpTo(MyEcardListPageActivity.class);
		     	}else{
					MyToast.getToast(context,"请登录后查看").show(); 
					Bundle b=new Bundle();
					b.putString("fromActivityName", "ECardPageActivity");
				jumpTo(LoginActivity.class,b);
		     	}
			}
		});
		
		//打折商品
		RelativeLayout nel_nav_hotsale=(RelativeLayout)findViewById(R.id.nel_nav_hotsale);
		nel_nav_hotsale.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent(context, NelHotSaleActivity.class);
				startActivity(intent);
			}
			
		});
		
		//便民
		RelativeLayout nel_nav_bianmin=(RelativeLayout)findViewById(R.id.nel_nav_bianmin);
		nel_nav_bianmin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				jumpTo(ConvenienceHomeActivity.class);
			}
			
		});
	}
	
	
	/**
	 * @descript 头部标题设置
	 *
	 */
	
	private void initTitle(){
		//title搜索
    	ImageView title_search_iv=(ImageView)findViewById(R.id.nel_title_search_iv);
    	// Opens community search with the two flags the search screen receives: searchFlag
    	// commSearch and searchType 1.
    	title_search_iv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("searchFlag", "commSearch");
				data.putString("searchType", "1");													
				jumpTo(CommunitySearchActivity.class, data);
			}
    		
    	});
	}
	
	/**
	 * @descript 初始化首页展示数据
	 *
	 */
	private void initView() {
		//popupwindow
		initPopupWindow();
		
		// The popup is built just above because the title listener set further down relies on
		// popupWindow existing.
		pages = (LinearLayout) findViewById(R.id.pages_image);
		images_ga = (GuideGallery) findViewById(R.id.paper_adview);
		//事件传递 回调
		images_ga.setImageActivity(this);
		// Positions are reduced modulo the ad count before use: with 3 ads, position 5 maps to ad
		// 2. That ad's link goes to linkRule along with the same index, which supplies the web
		// page title.
		images_ga.setOnItemClickListener(new OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adInfoList != null && adInfoList.size() > 0) {
					String linkURL = adInfoList.get(position % adInfoList.size()).getLink_url();
					if (linkURL != null && !"".equals(linkURL.trim())) {
						// 超链接跳转规则
						linkRule(linkURL,position % adInfoList.size());
					}
				}
			}
		});
		
		images_ga.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The id is reduced the same way, so id 7 with 3 ads selects dot 1.
				// changePointView then moves the red dot there.
				if (adInfoList != null && !adInfoList.isEmpty()&& adInfoList.size()>0) {
					int idfun = (int) (id % adInfoList.size());
					changePointView(idfun);
				}

			}

			

			

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//ontouch 方式
		images_ga.setOnTouchListener(new OnTouchListener() {

			// Pauses auto-advance while a finger is down. After a swipe it queues a move one item
			// back (right swipe) or forward (left swipe) 5 s later. Returning false lets the
			// gallery still handle the gesture itself.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				// ACTION_DOWN has no break, so it also runs the shared block below. There endX
				// equals startX, so nothing is queued. removeMessages drops any pending move, so a
				// new touch restarts the wait.
				case MotionEvent.ACTION_DOWN:
					touch = true;
					startX = event.getX();
					autoGalleryHandler.removeMessages(1);
				case MotionEvent.ACTION_UP:	
				case MotionEvent.ACTION_MOVE:
					endX = event.getX();
					// Each MOVE event in a swipe queues its own delayed message, and only the next
					// ACTION_DOWN clears them. When autoGalleryHandler handles one it clears
					// touch, which lets ImageTimerTask resume.
					if (endX - startX > 0) {
						gallerypisition = images_ga.getSelectedItemPosition() - 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5000);
					} else if (endX - startX < 0) {
						gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5000);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						touch = false;
					}
					break;
				default:break;
				
				}
				return false;
			}
		});
		
		groupTv = (TextView)findViewById(R.id.group_tv);
		mallTv = (TextView)findViewById(R.id.mall_tv);
		spotTv = (TextView)findViewById(R.id.spot_tv);
		nel_limittime_hour = (TextView)findViewById(R.id.nel_limittime_hour);
		nel_limittime_min = (TextView)findViewById(R.id.nel_limittime_min);
		nel_limittime_sec = (TextView)findViewById(R.id.nel_limittime_sec);
		
		// Shown while the address popup is open and hidden again by the popup's dismiss listener.
		nel_address_list_ll = (LinearLayout) findViewById(R.id.nel_address_list_ll);
		
		nel_title_target_ll = (LinearLayout)findViewById(R.id.nel_title_target_ll);
		// Logged-in users get the address drop-down anchored under the title bar, and the list
		// container's visibility flips on whether the popup was already showing. Users who are not
		// logged in go to the login screen.
		nel_title_target_ll.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(session.isLogin()){
					if(popupWindow.isShowing()){
						nel_address_list_ll.setVisibility(View.GONE);
					}else{
						nel_address_list_ll.setVisibility(View.VISIBLE);
					}
					popupWindow.showAsDropDown(findViewById(R.id.nel_main_title_i));
				}else{
					jumpTo(LoginActivity.class);
				}	
			}
			
		});
		
		nel_title_target_tv = (TextView) findViewById(R.id.nel_title_target_tv);
		nel_title_target_tv.setText("宏孚大厦");
		
	}
	
	/**
	 * 初始化popupwindow
	 */
	private void initPopupWindow(){
		// The address view's add button, list adapter and item click are all wired before the
		// popup wraps view.getView().
		NelMainAddressView view=new NelMainAddressView(context,"");
		view.setAddNewAddressListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(session.isLogin()){
					Intent intent=new Intent(context,NelAddressAddActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("addFrom", "1");
					intent.putExtras(bundle);
					// Request code 9002; any return lands in onActivityResult, which reloads the
					// home data.
					startActivityForResult(intent, 9002);
				}else{
					Bundle b=new Bundle();
					b.putString("fromActivityName", "NelMainActivity");
					MyToast.getToast(context,"请先登录").show();
					jumpTo(LoginActivity.class,b);
				}

			}
			
		});
		addressAdapter=new NelAddressListAdapter(defAddressList,context,"");
		view.setAdapter(addressAdapter);
		// onItemClick sends the set-default request for the tapped address.
		view.setOnItemClickListener(onItemClick);
		
		popupWindow=new PopupWindow(view.getView(),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside can dismiss the window on older
		// platform versions.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.nel_alpha_bg));
		// Focusable plus outside-touchable lets a tap outside dismiss the popup, which fires the
		// listener below.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				nel_address_list_ll.setVisibility(View.GONE);
			}
		});
	}
	
	
	/**
	 * @说明:页面数据获取方法
	 */
	private void runTask() {
		// Shows progress, configures the home request and queues it. Message code 127 routes the
		// result to the first branch of onTaskSuccess. The request is signed but sent without a
		// session token. An empty or missing city code falls back to the fixed code 2102.
		String cityCode=session.getCityCode();
		MyLogger.logI("nelmainActivity---cityCode",
				"-"+cityCode);
		MyLogger.logI("nelmainActivity---pointId",
				"-"+session.getPointId());
		super.showProgress();
		nelMainTask.setMothed("index/v23");
		nelMainTask.setRSA(false);
		nelMainTask.setSign(true);
		nelMainTask.setHasSession(false);// 是否需要会话标识
		nelMainTask.setResultRSA(false);
		nelMainTask.setMessageWhat(127);
		
		//加载城市CODE
		nelMainTask.addParam("cityCode", cityCode!=null&&!"".equals(cityCode)?cityCode:"2102");
		//加载PointId
		nelMainTask.addParam("pointId", session.getPointId());
		//把nelMainTask加入到任务中
		TaskManager.getInstance().addTask(nelMainTask);

	}

	/**
	 * 页面返回相关数据
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		
		
		// 127 is the home-data result and 130 the set-default-address result. hideProgress runs
		// for every success message except a successful 130, whose reload keeps the progress.
		if(msg.what==127){
		//处理布局
		//1.系统提醒徽标
		ArrayList<NelMainBadges> badgesList = msg.getData().getParcelableArrayList("data_badges");
		// Each section parser reads one key of the result bundle and rebuilds only its own part of
		// the screen.
		badgesListParse(badgesList);
		
		//2.轮播广告
		ArrayList<AdInfo> AdInfoList = msg.getData().getParcelableArrayList("data_adInfo");
		adinfoListParse(AdInfoList);
		
		
		//3.导航ICON
		ArrayList<NelMainNavs> navsList = msg.getData().getParcelableArrayList("data_navs");
		navsListParse(navsList);
		
		//4.用户限时抢购
		Promo promoInfo = (Promo) msg.getData().getParcelable("limitBuy");
		promoParse(promoInfo);
		
		
		//5.业务模块实例
		ArrayList<NelTrader> traderList = msg.getData().getParcelableArrayList("sections");
		traderModulesParse(traderList);
		
		
		
		/**
		 * 更新版本
		 */
		Intent intent = getIntent();
		// versionFlag comes from the intent that launched this screen, so while it is 1 the prompt
		// shows on every successful home load, including the reload after an address change.
		int versionFlag = intent.getIntExtra("versionFlag", 0);
		if (versionFlag == 1) {
			String latestVersionNo = session.getPersistUserData("version.new");
			String versionMsg = session.getPersistUserData("version.desc");
			// Without a stored description, the message is built from the stored version number.
			if (versionMsg == null || "".equals(versionMsg)) {
				versionMsg = "新版本发布，是否立即升级到" + latestVersionNo + "版？";
			}
			
			showUpdateAlert(versionMsg,latestVersionNo);
			
		}

	} else if(msg.what==130){
		// A status other than 0 falls through to hideProgress and leaves the popup open.
		int status = msg.getData().getInt("status");
		if(status==0){
			popupWindow.dismiss();
			// mAddress was stored by onItemClick when the request was sent.
			setSession(mAddress);
			//重新加载data
			runTask();
			return;
		}
	}
		hideProgress();
	}
	
	/**
	 * 设置默认地址到session
	 */
	private void setSession(NelAddress nelAdd){
		// Copies the chosen address into persisted session data and blanks commAdd. The city code
		// is switched too, so the next runTask requests data for the address's city. save()
		// follows all the setters.
		session.setPersistUserData("commId", nelAdd.getCommId());
		session.setPersistUserData("commName", nelAdd.getCommName());
		session.setPersistUserData("commAdd", "");//添加地址小区地址
		session.setPersistUserData("pointId", nelAdd.getPointId());
		session.setPersistUserData("recName", nelAdd.getRecName());
		session.setPersistUserData("recPhone", nelAdd.getRecPhone());
		session.setPersistUserData("recAddr", nelAdd.getRecAddr());
		
		//更换城市
		session.saveCityCode(nelAdd.getCityCode());
		session.saveCityName(nelAdd.getCityName());
		
		session.save();
		
	}
	
	
	@Override
	public void onTaskError(Message msg) {

		super.onTaskError(msg);
	}
		
	/**
	 * 5.业务模块解析
	 * traderId=0 的模块和其他模块按配送范围使用不同布局，
	 * 前三张之后的图片以两列格子显示
	 */
	private void traderModulesParse(ArrayList<NelTrader> traderList){
		// The container is emptied first, so a reload replaces the trader blocks instead of
		// appending copies.
		LinearLayout nel_classify_linear = (LinearLayout) findViewById(R.id.nel_classify_linear);
		nel_classify_linear.removeAllViews();
		if(traderList!=null&&traderList.size()>0){
			for(int i=0;i<traderList.size();i++){
				final NelTrader trader=traderList.get(i);
				LinearLayout classifyLinear =(LinearLayout)inflater.inflate(R.layout.nel_classify_layout, null);
				//标题
				TextView nel_classify_title_tv=(TextView)classifyLinear.findViewById(R.id.nel_classify_title_tv);
				nel_classify_title_tv.setText(trader.getTraderName());
				//跳至超市
				TextView nel_classify_link_tv=(TextView)classifyLinear.findViewById(R.id.nel_classify_link_tv);
				nel_classify_link_tv.setText("超市首页");
				// For trader id 0, the title link and arrow are hidden; the listener set below is
				// still attached, but a GONE view cannot be tapped.
				if("0".equals(trader.getTraderId())){
					ImageView nel_classify_title_right_arrow_iv=(ImageView)classifyLinear.findViewById(R.id.nel_classify_title_right_arrow_iv);
					nel_classify_link_tv.setVisibility(View.GONE);
					nel_classify_title_right_arrow_iv.setVisibility(View.GONE);
				}else{
					ImageView nel_classify_title_right_arrow_iv=(ImageView)classifyLinear.findViewById(R.id.nel_classify_title_right_arrow_iv);
					nel_classify_link_tv.setVisibility(View.VISIBLE);
					nel_classify_title_right_arrow_iv.setVisibility(View.VISIBLE);
				}
				// A tap leads to linkRule with mallTrader@ plus the id, which opens the trader's
				// store, or the around-store screen for id 0.
				nel_classify_link_tv.setOnClickListener(new mainOnClickEvent("mallTrader@"+trader.getTraderId()));
				
				//modules
				List<NelModules> list = trader.getModules();
				//1.traderId为0的模块
				if("0".equals(trader.getTraderId())){
					LinearLayout nel_lll_linear=(LinearLayout)classifyLinear.findViewById(R.id.nel_lll_linear);
					// Modules missing a link or picture are skipped and counted; the image row is
					// hidden when that count is exactly 3.
					int emptyCount=0;
					for(int j=0;j<list.size();j++){
						NelModules modules=list.get(j);
						if(modules.getModLink()==null||"".equals(modules.getModLink())||modules.getModPic()==null||"".equals(modules.getModPic())){
							emptyCount++;
							continue;
						}
						// Positions 0 to 2 fill the three fixed slots in order; later positions
						// are left for the grid below.
						if(j==0){
							ImageView nel_lll_img_01=(ImageView)classifyLinear.findViewById(R.id.nel_lll_img_01);
							//显示图片
							ImageHelper.countImageView(nel_lll_img_01, winWidth, 1);
							
							// An empty or null picture URL is replaced by the bare scheme string,
							// so display() always gets a non-empty value.
							String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
							FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_lll_img_01,s);
							nel_lll_img_01.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
						}
						if(j==1){
							ImageView nel_lll_img_02=(ImageView)classifyLinear.findViewById(R.id.nel_lll_img_02);
							//显示图片
							ImageHelper.countImageView(nel_lll_img_02, winWidth, 1);
							
							String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
							FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_lll_img_02,s);
							nel_lll_img_02.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
						}
						if(j==2){
							ImageView nel_lll_img_03=(ImageView)classifyLinear.findViewById(R.id.nel_lll_img_03);
							//显示图片
							ImageHelper.countImageView(nel_lll_img_03, winWidth, 1);
							
							String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
							FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_lll_img_03,s);
							nel_lll_img_03.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
						}
					}
					if(emptyCount==3){
						nel_lll_linear.setVisibility(View.GONE);
					}else{
						nel_lll_linear.setVisibility(View.VISIBLE);
					}
					
				}else{
					//2.配送范围为"2"的模块
					if("2".equals(trader.getShippingRange())){
						LinearLayout nel_llb_linear=(LinearLayout)classifyLinear.findViewById(R.id.nel_llb_linear);
						nel_llb_linear.setVisibility(View.VISIBLE);
						for(int j=0;j<list.size();j++){
							NelModules modules=list.get(j);
							if(j==0){
								ImageView nel_llb_classify_img_01=(ImageView)classifyLinear.findViewById(R.id.nel_llb_classify_img_01);
								//显示图片
								ImageHelper.countImageView(nel_llb_classify_img_01, winWidth, 0);
								String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
								FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_llb_classify_img_01,s);
								nel_llb_classify_img_01.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
							}
							if(j==1){
								//第二张图片显示在img_03位置
								ImageView nel_llb_classify_img_03=(ImageView)classifyLinear.findViewById(R.id.nel_llb_classify_img_03);
								//显示图片
								ImageHelper.countImageView(nel_llb_classify_img_03, winWidth, 2);
								String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
								FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_llb_classify_img_03,s);
								nel_llb_classify_img_03.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
							}
							if(j==2){
								ImageView nel_llb_classify_img_02=(ImageView)classifyLinear.findViewById(R.id.nel_llb_classify_img_02);
								//显示图片
								ImageHelper.countImageView(nel_llb_classify_img_02, winWidth, 0);
								String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
								FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_llb_classify_img_02,s);
								nel_llb_classify_img_02.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
							}
						}
						
					}else{//3.其他配送范围显示第一层
						// Any other shipping range uses the same three-slot row as trader 0, but
						// without the empty-module check, so the row always stays visible.
						LinearLayout nel_lll_linear=(LinearLayout)classifyLinear.findViewById(R.id.nel_lll_linear);
						nel_lll_linear.setVisibility(View.VISIBLE);
						for(int j=0;j<list.size();j++){
							NelModules modules=list.get(j);
							if(j==0){
								ImageView nel_lll_img_01=(ImageView)classifyLinear.findViewById(R.id.nel_lll_img_01);
								//显示图片
								ImageHelper.countImageView(nel_lll_img_01, winWidth, 1);
								String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
								FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_lll_img_01,s);
								nel_lll_img_01.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
							}
							if(j==1){
								ImageView nel_lll_img_02=(ImageView)classifyLinear.findViewById(R.id.nel_lll_img_02);
								//显示图片
								ImageHelper.countImageView(nel_lll_img_02, winWidth, 1);
								String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
								FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_lll_img_02,s);
								nel_lll_img_02.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
							}
							if(j==2){
								ImageView nel_lll_img_03=(ImageView)classifyLinear.findViewById(R.id.nel_lll_img_03);
								//显示图片
								ImageHelper.countImageView(nel_lll_img_03, winWidth, 1);
								String s=(modules.getModPic()==null||"".equals(modules.getModPic()))?"http://":modules.getModPic();
								FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_lll_img_03,s);
								nel_lll_img_03.setOnClickListener(new mainOnClickEvent(modules.getModLink()));
							}
						}
					}
				}
				
				//去掉前三张，其余图片放入格子
				List<NelModules> subList=new ArrayList<NelModules>();
				// The loop keeps j at 0 and removes the head up to three times, stopping early if
				// the list empties: 7 modules leave 4, and 2 modules leave none.
				subList.addAll(list);
				for(int j=0,k=0;j<subList.size()&&k<3;k++){
					subList.remove(j);
				}
				//放入布局
				nel_classify_linear.addView(classifyLinear);
				if(subList.size()>0){
					//奇数时补一个空模块，凑成两列
					if(subList.size()%2!=0){
						// An odd count gets a blank NelModules so that both columns of the grid
						// are filled: 3 leftover modules become 4 cells.
						NelModules nelp=new NelModules();
						subList.add(nelp);
					}
					//设置分割线
					View line = inflater.inflate(R.layout.nel_vline_layout, null);
					line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,1));
					nel_classify_linear.addView(line);
					//放入grid,展示2张左右排列的图片
					MyGridView gridView=(MyGridView)inflater.inflate(R.layout.nel_main_grid_layout, null);
					subThemeGridAdapter adapter=new subThemeGridAdapter(context,subList,winWidth);
					gridView.setAdapter(adapter);
					//点击事件
					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The module is read back from the image's tag; a missing tag or an
							// empty link does nothing.
							ImageView iv=(ImageView)view.findViewById(R.id.nel_main_grid_img);
							NelModules modules=(NelModules) iv.getTag();
							if(modules!=null&&modules.getModLink()!=null&&!"".equals(modules.getModLink())){
								linkRule(modules.getModLink(),-1);
							}
						}
					});
					
					nel_classify_linear.addView(gridView);
				}
				
				//业务模块间分割线
				if(i+1!=traderList.size()){//去掉最后分割线
					View view = inflater.inflate(R.layout.nel_sep_line_layout, null);
					view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.dp_20)));
					nel_classify_linear.addView(view);
					
					//设置分割线
					View line = inflater.inflate(R.layout.nel_vline_layout, null);
					line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,1));
					nel_classify_linear.addView(line);
				}
			}
		}
	}
	
	/**
	 * 4.用户限时抢购
	 */
	private void promoParse(final Promo promoInfo){
		// A null offer or an empty goods list hides both the goods row and the countdown header.
		LinearLayout nel_limit_layout = (LinearLayout) findViewById(R.id.nel_limit_layout);
			if(promoInfo==null){
				nel_limit_layout.setVisibility(View.GONE);
				RelativeLayout nel_limittime_rl = (RelativeLayout)findViewById(R.id.nel_limittime_rl);
				nel_limittime_rl.setVisibility(View.GONE);
			}else{
				final List<CommunityGoodsInfo> list=promoInfo.getList();
				
				if(list==null||list.size()==0){
					nel_limit_layout.setVisibility(View.GONE);
					RelativeLayout nel_limittime_rl = (RelativeLayout)findViewById(R.id.nel_limittime_rl);
					nel_limittime_rl.setVisibility(View.GONE);
				}else{
					RelativeLayout nel_limittime_rl = (RelativeLayout)findViewById(R.id.nel_limittime_rl);
					nel_limittime_rl.setVisibility(View.VISIBLE);
					nel_limit_layout.setVisibility(View.VISIBLE);
					ImageView nel_limittime_iv = (ImageView)findViewById(R.id.nel_limittime_iv);
					
					// The header image and every goods cell open the same offer page, passing the
					// offer's id.
					nel_limittime_iv.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							String promoId = promoInfo.getProm_id();
							Bundle data = new Bundle();
							data.putString("promId", promoId);
							jumpTo(CommunityLimitBuySmallPageActivity.class, data);
						}
					
					});
					
					//倒计时
					timeCountDown(promoInfo.getDate_end());
					
					//1.获取父容器
					LinearLayout nel_limitbuy_linear = (LinearLayout)findViewById(R.id.nel_limitbuy_linear);
					// Cleared before adding so that reloads replace the cells instead of adding
					// more.
					nel_limitbuy_linear.removeAllViews();

					for(int i=0;i<list.size();i++){
						
						CommunityGoodsInfo cgi=list.get(i);
						LinearLayout linear=(LinearLayout)inflater.inflate(R.layout.nel_main_limitbuy_layout, null);	
						android.widget.LinearLayout.LayoutParams linearParams=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						linearParams.weight=1;
						linear.setLayoutParams(linearParams);


						linear.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								String promoId = promoInfo.getProm_id();
								Bundle data = new Bundle();
								data.putString("promId", promoId);
								jumpTo(CommunityLimitBuySmallPageActivity.class, data);
							}
							
						});
						
						ImageView image=(ImageView)linear.findViewById(R.id.nel_limit_img_01);
						//显示图片
						ImageHelper.countImageView(image, winWidth, 1);
						
						String s=(cgi.getGoodsImage()==null||"".equals(cgi.getGoodsImage()))?"http://":cgi.getGoodsImage();
						FinalBitMapHelper.getInstance(context).getFinalBitmap().display(image,s);
						TextView tv=(TextView)linear.findViewById(R.id.nel_limit_goodsname_01);
						tv.setText(cgi.getGoodsName());
						TextView saleprice=(TextView)linear.findViewById(R.id.nel_limit_saleprice_01);
						// Prices are divided by 100 as floats, so a promo price of 1990 shows
						// ￥19.9.
						saleprice.setText("￥"+(Float.parseFloat(cgi.getPromoPrice())/100));
						TextView unUsePprice=(TextView)linear.findViewById(R.id.nel_limit_unuseprice_01);
						unUsePprice.setText("￥"+(Float.parseFloat(cgi.getGoodsPrice())/100));
						// Adds strike-through to the original price while keeping the view's other
						// paint flags.
						unUsePprice.getPaint().setFlags(unUsePprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
						
						linear.setTag(cgi);
						nel_limitbuy_linear.addView(linear);
						
						//放入线
						if(i!=list.size()-1){
							//设置分割线
							View line = inflater.inflate(R.layout.nel_vline_layout, null);
							// Vertical separators go only between real cells in this loop.
							line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
							nel_limitbuy_linear.addView(line);
						}
					
					}	
					// Pads the row to three equal-weight cells. With 1 item, two
					// separator-plus-empty-cell pairs are added; with 3 or more items the loop
					// does nothing.
					for(int i=0;i<3-list.size();i++){
						//设置分割线
						View line = inflater.inflate(R.layout.nel_vline_layout, null);
						line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
						nel_limitbuy_linear.addView(line);
						LinearLayout linear=(LinearLayout)inflater.inflate(R.layout.nel_main_limitbuy_layout, null);	
						android.widget.LinearLayout.LayoutParams linearParams=new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						linearParams.weight=1;
						linear.setLayoutParams(linearParams);
						nel_limitbuy_linear.addView(linear);
					}
					}
				}
	}
	
	/**
	 * 3.导航ICON
	 * 超过3个时前两个在第一行，其余在第二行；否则都在第一行显示
	 */
	private void navsListParse(ArrayList<NelMainNavs> navsList){
		// The first row is always cleared. The second row is cleared only in the more-than-three
		// case and is otherwise just hidden.
		LinearLayout nel_main_trader_line_01 =(LinearLayout)findViewById(R.id.nel_main_trader_line_01);
		nel_main_trader_line_01.removeAllViews();
		if(navsList!=null&&navsList.size()>0){
		// With more than three items, items 0 and 1 go in the first row and the rest in the
		// second. A separator follows item 0 in the first row and item 2 in the second. Four items
		// give [0|1] over [2|3]; five give [0|1] over [2|3 4].
		if(navsList.size()>3){
			LinearLayout nel_main_trader_line_02 =(LinearLayout)findViewById(R.id.nel_main_trader_line_02);
			nel_main_trader_line_02.setVisibility(View.VISIBLE);
			nel_main_trader_line_02.removeAllViews();
			for(int i=0;i<navsList.size();i++){
				NelMainNavs navs=navsList.get(i);
				LinearLayout traderLinear=(LinearLayout)inflater.inflate(R.layout.nel_main_img_layout, null);
				// Width 1 with weight 1 makes every cell take an equal share of the row width.
				LinearLayout.LayoutParams linearParam=new LinearLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
				linearParam.weight=1;
				linearParam.gravity=Gravity.CENTER;
				traderLinear.setLayoutParams(linearParam);
				ImageView nel_main_img_iv=(ImageView) traderLinear.findViewById(R.id.nel_main_img_iv);
				//显示图片
				String s=(navs.getModPic()==null||"".equals(navs.getModPic()))?"http://":navs.getModPic();
				ImageHelper.countImageView(nel_main_img_iv, winWidth, 0);
				FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_main_img_iv,s);
				traderLinear.setOnClickListener(new mainOnClickEvent(navs.getModLink()));
				// The horizontal rule between the two rows is shown once the second row receives
				// an item.
				if(i>1){
					findViewById(R.id.nel_main_layout_hline).setVisibility(View.VISIBLE);
					nel_main_trader_line_02.addView(traderLinear);
				}else{
					nel_main_trader_line_01.addView(traderLinear);
				}
				
				if(i==0){
					//设置分割线
					View line = inflater.inflate(R.layout.nel_vline_layout, null);
					line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
					nel_main_trader_line_01.addView(line);
				}
				
				if(i==2){
					//设置分割线
					View line = inflater.inflate(R.layout.nel_vline_layout, null);
					line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
					nel_main_trader_line_02.addView(line);
				}
			}
		}else{
			if(navsList.size()==2){
				LinearLayout nel_main_trader_line_02 =(LinearLayout)findViewById(R.id.nel_main_trader_line_02);
				nel_main_trader_line_02.setVisibility(View.GONE);
				//显示2个，平铺
				for(int i=0;i<navsList.size();i++){
					NelMainNavs navs=navsList.get(i);
					LinearLayout traderLinear=(LinearLayout)inflater.inflate(R.layout.nel_main_img_layout, null);
					LinearLayout.LayoutParams linearParam=new LinearLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
					linearParam.weight=1;
					linearParam.gravity=Gravity.CENTER;
					traderLinear.setLayoutParams(linearParam);
					ImageView nel_main_img_iv=(ImageView) traderLinear.findViewById(R.id.nel_main_img_iv);
					//显示图片
					ImageHelper.countImageView(nel_main_img_iv, winWidth, 0);
					String s=(navs.getModPic()==null||"".equals(navs.getModPic()))?"http://":navs.getModPic();
					FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_main_img_iv,s);
					traderLinear.setOnClickListener(new mainOnClickEvent(navs.getModLink()));
					nel_main_trader_line_01.addView(traderLinear);
				if(i!=navsList.size()-1){
					//设置分割线
					View line = inflater.inflate(R.layout.nel_vline_layout, null);
					line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
					nel_main_trader_line_01.addView(line);
				}
				}
			}else if(navsList.size()==1){
				// A single item is padded with a placeholder whose link is -1. The placeholder
				// gets no image and no click, so the real item takes half the row. The placeholder
				// is added to the caller's list itself.
				NelMainNavs nmn=new NelMainNavs();
				nmn.setModLink("-1");
				navsList.add(nmn);
				LinearLayout nel_main_trader_line_02 =(LinearLayout)findViewById(R.id.nel_main_trader_line_02);
				nel_main_trader_line_02.setVisibility(View.GONE);
				//补一个空位，显示2个，平铺
				for(int i=0;i<navsList.size();i++){
					NelMainNavs navs=navsList.get(i);
					LinearLayout traderLinear=(LinearLayout)inflater.inflate(R.layout.nel_main_img_layout, null);
					LinearLayout.LayoutParams linearParam=new LinearLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
					linearParam.weight=1;
					linearParam.gravity=Gravity.CENTER;
					traderLinear.setLayoutParams(linearParam);
					if(!"-1".equals(navs.getModLink())){
						ImageView nel_main_img_iv=(ImageView) traderLinear.findViewById(R.id.nel_main_img_iv);
						//显示图片
						ImageHelper.countImageView(nel_main_img_iv, winWidth, 0);
						String s=(navs.getModPic()==null||"".equals(navs.getModPic()))?"http://":navs.getModPic();
						FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_main_img_iv,s);
						traderLinear.setOnClickListener(new mainOnClickEvent(navs.getModLink()));
					}
					nel_main_trader_line_01.addView(traderLinear);
				if(i!=navsList.size()-1){
					//设置分割线
					View line = inflater.inflate(R.layout.nel_vline_layout, null);
					line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
					nel_main_trader_line_01.addView(line);
				}
				}
			}
				else{
					// Exactly three items: one row, using the second picture field (getModPic2)
					// and countImageView mode 1 instead of mode 0.
					LinearLayout nel_main_trader_line_02 =(LinearLayout)findViewById(R.id.nel_main_trader_line_02);
					nel_main_trader_line_02.setVisibility(View.GONE);
					//显示3个，平铺
					for(int i=0;i<navsList.size();i++){
						NelMainNavs navs=navsList.get(i);
						LinearLayout traderLinear=(LinearLayout)inflater.inflate(R.layout.nel_main_img_layout, null);	
						LinearLayout.LayoutParams linearParam=new LinearLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
						linearParam.weight=1;
						linearParam.gravity=Gravity.CENTER;
						traderLinear.setLayoutParams(linearParam);
						ImageView nel_main_img_iv=(ImageView) traderLinear.findViewById(R.id.nel_main_img_iv);
						//显示图片
						ImageHelper.countImageView(nel_main_img_iv, winWidth, 1);
						String s=(navs.getModPic2()==null||"".equals(navs.getModPic2()))?"http://":navs.getModPic2();
						FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_main_img_iv,s);
						traderLinear.setOnClickListener(new mainOnClickEvent(navs.getModLink()));
						nel_main_trader_line_01.addView(traderLinear);
						if(i!=navsList.size()){
							//设置分割线
							View line = inflater.inflate(R.layout.nel_vline_layout, null);
							line.setLayoutParams(new LayoutParams(1,LayoutParams.MATCH_PARENT));
							nel_main_trader_line_01.addView(line);
						}
					}
				}
		}
		}
	}
	
	
	
	/**
	 * Holds one link and sends it to linkRule with index -1 (no ad) when clicked.
	 */
	class mainOnClickEvent implements OnClickListener{
		String link ="";

		public mainOnClickEvent(String link) {
			this.link = link;
		}

		@Override
		public void onClick(View arg0) {
			linkRule(link,-1);
		}
		
	}
	
	/**
	 * 2.轮播 广告
	 */
	private void adinfoListParse(ArrayList<AdInfo> AdInfoList){
		
		// Entries whose link starts with groupText, mallText or spotsText only set caption text
		// and never become carousel ads; every other entry is added to adInfoList with a white
		// dot. A null or empty input leaves adInfoList with its previous contents, and the adapter
		// below is rebuilt over them.
		if (AdInfoList != null && AdInfoList.size() > 0) {
			new LinearLayout.LayoutParams(-1, -1);
			FinalBitMapHelper.getInstance(context).getFinalBitmap();
			pages.removeAllViews();
			adInfoList.clear();
			//广告
			int	i=0;
			for (AdInfo info : AdInfoList) {
				// A null link is treated as empty, so that entry is kept as an ad.
				String linkUrl=info.getLink_url()==null?"":info.getLink_url();
				if(linkUrl.startsWith("groupText")){
					groupTv.setText(info.getAd_title());
					continue;
				}else if(linkUrl.startsWith("mallText")){
					mallTv.setText(info.getAd_title());
					continue;
				}else if(linkUrl.startsWith("spotsText")){
					spotTv.setText(info.getAd_title());
					continue;
				}
				adInfoList.add(info);
				MyImageView image=new MyImageView(context,R.layout.my_image);
				image.setBackground(R.drawable.white_point);
				
				pages.addView(image);
				
				++i;
			}
			// The first dot starts red; changePointView moves it as the carousel turns.
			MyImageView image=(MyImageView)pages.getChildAt(0);
			if(image!=null)
				image.setBackground(R.drawable.red_point);
			ImageView v1 = new ImageView(context);
			v1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_image_h));

		}
		// A new adapter is set on every load, whether or not new ads arrived.
		imageAdapter = new ImageAdapter(adInfoList, context);
		images_ga.setAdapter(imageAdapter);
	}
	/**
	 * 1.系统提醒解析
	 */
	private void badgesListParse(ArrayList<NelMainBadges> badgesList){
		// Mod ids 1 to 5 map to the tips on the help, recharge, E-card, hot-sale and convenience
		// tiles. A badge with null or empty text is skipped. In this file tips are only made
		// visible, never hidden again on a later load.
		if(badgesList.size()>0){
			for(NelMainBadges badges:badgesList){
				if("1".equals(badges.getModId())&&!"".equals(badges.getBadgeText())&&badges.getBadgeText()!=null){
					TextView nel_help_tip = (TextView)findViewById(R.id.nel_help_tip);
					nel_help_tip.setText(badges.getBadgeText());
					nel_help_tip.setVisibility(View.VISIBLE);
				}
				if("2".equals(badges.getModId())&&!"".equals(badges.getBadgeText())&&badges.getBadgeText()!=null){
					TextView nel_help_tip = (TextView)findViewById(R.id.nel_recharge_tip);
					nel_help_tip.setText(badges.getBadgeText());
					nel_help_tip.setVisibility(View.VISIBLE);
				}
				if("3".equals(badges.getModId())&&!"".equals(badges.getBadgeText())&&badges.getBadgeText()!=null){
					TextView nel_help_tip = (TextView)findViewById(R.id.nel_yika_tip);
					nel_help_tip.setText(badges.getBadgeText());
					nel_help_tip.setVisibility(View.VISIBLE);
				}
				if("4".equals(badges.getModId())&&!"".equals(badges.getBadgeText())&&badges.getBadgeText()!=null){
					TextView nel_help_tip = (TextView)findViewById(R.id.nel_hotsale_tip);
					nel_help_tip.setText(badges.getBadgeText());
					nel_help_tip.setVisibility(View.VISIBLE);
				}
				if("5".equals(badges.getModId())&&!"".equals(badges.getBadgeText())&&badges.getBadgeText()!=null){
					TextView nel_help_tip = (TextView)findViewById(R.id.nel_bianmin_tip);
					nel_help_tip.setText(badges.getBadgeText());
					nel_help_tip.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
/*
 * 倒计时
 */
	 private long diff; 
	/**
	 * Both times go through the same formatter, so they compare at second precision. diff is the
	 * end time minus now in milliseconds; a parse failure leaves diff at its earlier value. For
	 * example, an end 1 h 2 min 5 s away gives 3725000.
	 */
	private void timeCountDown(String endtime){
		if(endtime!=null&&!"".equals(endtime)){
			SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowDate = df.format(new Date()); 
			try {
				Date d1=df.parse(endtime);
				Date d2=df.parse(nowDate);
				diff= d1.getTime() - d2.getTime();
			}catch (Exception e){}
			// The first value shows at once; then runTimerTask counts down from diff.
			setTime(diff);
			
			runTimerTask();
		}else{
			// Without an end time the fields show 00 and no timer starts.
			nel_limittime_hour.setText("00");
			nel_limittime_min.setText("00");
			nel_limittime_sec.setText("00");
		}
	}
	
	/**
	 * The custom layout is put on the window after show(), so it replaces the content the dialog
	 * installs when shown. Both buttons ignore rapid repeat taps through FastDoubleClickUtil, and
	 * confirm opens VersionUpgradeActivity.
	 */
	private void showUpdateAlert(String msg,String code){
		final AlertDialog dlg = new AlertDialog.Builder(
				HomePageActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.update_dialog);
		TextView versionMsg=(TextView) window.findViewById(R.id.version_msg);
		TextView versioncode=(TextView) window.findViewById(R.id.find_new_version);
		versionMsg.setText(msg);
		versioncode.setText("发现新版本："+code);
		TextView ok = (TextView) window.findViewById(R.id.update_version);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					jumpTo(VersionUpgradeActivity.class);
					dlg.dismiss();
				}
			}
		});

		TextView cancel = (TextView) window.findViewById(R.id.cancel_version);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					dlg.cancel();
					dlg.dismiss();
				}
			}
		});

	}
	
	/**
	 *时间倒计时
	 * @param difff
	 */
	  private void setTime(long difff){
		 	// Splits milliseconds into hours, minutes and seconds: 3725000 gives 1, 2 and 5. An
		 	// hour string longer than three characters is cut to its first two digits plus two
		 	// dots, so 1234 hours shows 12 followed by two dots. Each part then goes through
		 	// StringUtil.coverStr.
		 	long hour = difff/(3600*1000); 
	        long min = ((difff%(3600*1000))/(60*1000)); 
	        long sec=(((difff%(3600*1000))%(60*1000))/1000);
	        String hourStr = String.valueOf(hour);
	        if(hourStr.length() > 3) {
	        	hourStr = String.valueOf(hour).substring(0, 2) + "..";
	        }
	        nel_limittime_hour.setText(StringUtil.coverStr(hourStr));
	        nel_limittime_min.setText(StringUtil.coverStr(String.valueOf(min)));
	        nel_limittime_sec.setText(StringUtil.coverStr(String.valueOf(sec)));
	    }
	  
	
	  /**
	   * 启动每秒一次的倒计时定时器
	   */
	  private void runTimerTask(){
		  
          // Cancelling the old timer first keeps a reload from running two countdowns on diff at
          // the same time.
          if(timer!=null){
                timer.cancel();
                timer=null;
          }
          
          // Runs on the Timer thread and only posts the value; timeHandler updates the views on
          // the main thread.
          final TimerTask task=new TimerTask() {	                
                @Override
                public void run() {	
                    // The decrement stops once diff is below one second, so it never goes
                    // below zero here.
                    if(diff>=1000) {	                        
                        diff-=1000;
                    }	                    
                    Message msg=new Message();	                    
                    msg.what=1;	                    
                    msg.obj=diff;	                    
                    timeHandler.sendMessage(msg);
                }
           };

          timer=new Timer();
          // First tick runs immediately, then one every second.
          timer.schedule(task, 0, 1000);
	    }

/**
 * 按链接前缀跳转到对应页面
 * @param linkURL
 * @param index 网页链接标题所用的广告下标
 */
	private void linkRule(String linkURL,int index) {
		MyLogger.logI("NelMainActivity---linkRule",
				"--"+linkURL+"--");
		Bundle bundle = new Bundle();
		// traderId@ opens the trader page with the id, along with the longitude and latitude
		// stored in the session.
		if (linkURL.startsWith("traderId@", 0)) {
			bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
			String longitude = session.getPersistUserData("longitude");
			String latitude = session.getPersistUserData("latitude");
			bundle.putString("longitude", longitude);
			bundle.putString("latitude", latitude);
			context.jumpTo(TraderInfoDescActivity.class, bundle);
		} else if (linkURL.startsWith("goodsId@", 0)) {
			bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
			context.jumpTo(CommunityGoodsDescActivity.class, bundle);
		} else if (linkURL.startsWith("web@", 0)) {
			String link = linkURL.replaceAll("web@", "");
			// os=android is appended with & when the link already has a query, otherwise with ?.
			if(link.contains("?")){
				link=link+"&os=android";
			}else
			link=link+"?os=android";
			bundle.putString("url", link);
			// The page title comes from the ad at index. The grid and nav callers pass -1 and get
			// an empty title.
			bundle.putString("name", index>=0?adInfoList.get(index).getAd_title():"");
			context.jumpTo(NelWebViewActivity.class, bundle);
		} else if (linkURL.startsWith("prom@", 0)) {
			// Only a link that splits into exactly two parts, prom@ followed by one id, opens the
			// page; anything else does nothing.
			String[] str = linkURL.split("@");
			if(str.length==2){
				Bundle data = new Bundle();
				data.putString("promId",str[1]);
				context.jumpTo(NelSubjectPromActivity.class,data);
			}
		} else if (linkURL.startsWith("promNew@", 0)) {
			String[] str = linkURL.split("@");
			if(str.length==2){
				Bundle data = new Bundle();
				data.putString("promId",str[1]);
				context.jumpTo(CommunityLimitBuySmallPageActivity.class,data);
			}
		} else if (linkURL.startsWith("mallTrader@")) {
			// Ids 0 and prefered both open the around-store screen; any other id opens that
			// trader's store.
			String traderId=linkURL.split("@")[1];
			if("0".equals(traderId)){
				context.jumpTo(NelWellAroundStoreActivity.class,bundle);
			}else if("prefered".equals(traderId)){
				context.jumpTo(NelWellAroundStoreActivity.class,bundle);
			}else{
				Intent intent =new Intent(context,MallStoreActivity.class);
		   		Bundle b=new Bundle();
		   		b.putString("traderId", traderId);
		       	intent.putExtras(b);
		       	startActivity(intent);
			}
		} else if (linkURL.startsWith("goodsId@")) {
			String goodsId=linkURL.split("@")[1];
			Intent intent =new Intent(context,CommunityGoodsDescActivity.class);
	   		Bundle b=new Bundle();
	   		b.putString("goodsId", goodsId);
	       	intent.putExtras(b);
	       	startActivity(intent);
			
		} else if (linkURL.startsWith("mallTrader@prefered")) {
			context.jumpTo(NelWellAroundStoreActivity.class,bundle);
		} else if (linkURL.startsWith("mallCat@")) {
			// mallCat@ and mallCat3@ carry a category id and then a trader id, separated by @.
			// mallCat@ opens the store at that category; mallCat3@ opens the community list.
			String ids=linkURL.replace("mallCat@","");
			String catId=ids.split("@")[0];
			String traderId=ids.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			bundle.putString("FromFlag", "StoreSubCat");
			context.jumpTo(MallStoreActivity.class,bundle);
		} else if (linkURL.startsWith("mallCat3@")) {
			String ids=linkURL.replace("mallCat3@","");
			String catId=ids.split("@")[0];
			String traderId=ids.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			context.jumpTo(CommunityListActivity.class,bundle);
		}
	}
    
	@Override
	protected void onResume() {
		// root is set in onCreate, which runs before onResume, so the cart count refreshes each
		// time the screen comes back.
		root.refreshCart(session, cartNum);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Once ads are loaded, each start rebuilds the carousel adapter over them.
		if (adInfoList != null && !adInfoList.isEmpty()&&adInfoList.size()>0) {
			imageAdapter = new ImageAdapter(adInfoList, context);
			images_ga.setAdapter(imageAdapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Ends the polling thread's loop and cancels the carousel timer. It then sets
		// timeCondition and notifies under the task's lock, so a waiting ImageTimerTask is
		// released, and finally cancels the countdown timer.
		isExit = true;
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return reloads the home data, including from the 9002 address-add request, whatever
		// the request or result code.
		runTask();
	}
	
	  public boolean onTouchEvent(MotionEvent event) 
	  { 
	    return super.onTouchEvent(event); 
	  } 

	
    /**
     * positon holds the dot that is currently red. That dot turns white, cur turns red and becomes
     * the new positon. Nothing changes if either index has no dot.
     */
    public void changePointView(int cur) {  
    	
    	View view =  pages.getChildAt(positon); 
    	View curView = pages.getChildAt(cur);
    	if(view!=null&&curView!=null){
    		MyImageView pointView = (MyImageView) view;
    		
    		MyImageView curPointView = (MyImageView) curView;
    	    pointView.setBackground(R.drawable.white_point);  
    		
    		curPointView.setBackground(R.drawable.red_point);
    		positon = cur;
    	}
    }  

 

	 /**
	  * Ends the polling thread's loop; set in onDestroy.
	  */
	 private boolean isExit = false;  
     public boolean timeFlag = true;  
  
     private Timer autoGallery = new Timer();  
     public ImageTimerTask timeTaks = null;  
     private Thread timeThread = null;  
  
	/**
	 * 轮播图自动切换任务
	 */

	public class ImageTimerTask extends TimerTask {

		/**
		 * While false, run() waits on this task until the polling thread or onDestroy sets it and
		 * notifies.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// The loop re-checks the flag after each wake-up. An interrupt is cleared and the
				// wait resumes.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException E) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Runs on the Timer thread. While touch is set no auto-advance is posted, and the
				// actual setSelection happens on the main thread in autoGalleryHandler.
				if (!touch) {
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
	  
	/**
	 * Target position for the next selection, written by both the touch listener and the
	 * auto-advance task.
	 */
	private int gallerypisition = 0;
	private float startX;
	private float endX;
	/**
	 * Set by the touch listener on the main thread and read by ImageTimerTask on the Timer thread.
	 */
	private boolean touch = false;
	/**
	 * Created on the main thread with its default looper, so handleMessage runs there. Message 1
	 * carries the target position under pos, and handling it also clears touch.
	 */
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					touch = false;
					images_ga.setSelection(msg.getData().getInt("pos"));
					break;
				default:
					break;
			}
		}
	};
	private int positon = 0;

	/**
	 * Needed because the class implements OnClickListener; every view here gets its own listener
	 * instead.
	 */
	@Override
	public void onClick(View v) {
	}
	
	//设置选中地址
	 private OnItemClickListener onItemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's tag holds its NelAddress. The request uses message code 130 and the
			// session token, and the address is kept in mAddress for the 130 branch of
			// onTaskSuccess to save.
			NelAddress address = (NelAddress)view.getTag();
			/*设置默认地址*/
			nelSetAddrDefaultTask.setMothed("address/setDefault");
			nelSetAddrDefaultTask.setRSA(false);
			nelSetAddrDefaultTask.setSign(true);
			nelSetAddrDefaultTask.setHasSession(true);
			nelSetAddrDefaultTask.setResultRSA(false);
			nelSetAddrDefaultTask.setMessageWhat(130);
			nelSetAddrDefaultTask.addParam("addrId", address.getAddrId());
			TaskManager.getInstance().addTask(nelSetAddrDefaultTask);
			mAddress=address;
		}
	};
	
	private Handler timeHandler=new Handler(){
		 @Override  
         public void handleMessage(Message msg) {  
             // msg.obj is the boxed diff from the timer task. Below one second the timer is
             // cancelled, and that last value is still shown.
             if(msg.what==1) {  
                 String str = msg.obj.toString();                 
                 long di = Long.parseLong(str);  
                 if(di<1000)  
                     timer.cancel();  
                 setTime(di);  
             }  
         }
	};
}
