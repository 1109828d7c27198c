/*
 * Builds and drives the scrolling home page for one trader in a RecyclerView. newInstance stores
 * the trader in the arguments, and onCreateView reads it back. The view is then filled either from
 * saved state or by queuing a NelMainTask request. The success callback turns the response into an
 * ordered list of typed Bean rows and hands it to parseData, which installs a fresh
 * RecycleAdapter. Two java.util.Timer jobs post to timeHandler to refresh the countdown row and
 * rotate the ad row. Scrolling, pull-to-refresh, visibility changes and pause/destroy start or
 * stop those timers, and link strings from rows are routed to screens by linkRule.
 */
package com.wellaza.android.easylife.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.activity.convenience.ConveniencePageActivity;
import com.wellaza.android.easylife.activity.convenience.NelWebViewActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.adapter.RecycleAdapter;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.data.Bean;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.easylife.data.NelMainBadges;
import com.wellaza.android.easylife.data.NelMainNavs;
import com.wellaza.android.easylife.data.NelModules;
import com.wellaza.android.easylife.data.NelTrader;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.easylife.data.Trader4Index;
import com.wellaza.android.easylife.task.NelMainTask;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for one trader's home feed; the lazy-loading flags isPrepared and isVisible and the
 * session object come from BaseFragment.
 */
public class SuperAwesomeCardFragment extends BaseFragment{

    /**
     * Bundle key under which newInstance stores the Trader4Index parcelable and getArgumentsType
     * reads it back.
     */
    private static final String ARG_TRADERID = "trader4Index";

    private RecyclerView recyclerview_home;
    public View view;
    private ArrayList<Bean> myDataset;

    ArrayList<NelMainBadges> badgesList;
    ArrayList<NelTrader> traderList;
    ArrayList<CommunityGoods4Catagory> mGoodlist;
    ArrayList<AdInfo> mAdInfoList;
    Promo promoInfo;
    ArrayList<NelMainNavs> navsList;
    LinearLayoutManager layoutManager = null;
    /**
     * Last first-visible position handled by the scroll listener; starting at -1 makes the first
     * scroll callback always re-evaluate the timers and the back-to-top button.
     */
    int scrollPosition = -1;
    public ImageTimerTask timeTaks=null;    //图片滚动任务
    public boolean timeFlag = true;
    /**
     * Gallery index that ImageTimerTask computed last and sent to autoGalleryHandler.
     */
    private int gallerypisition = 0;
    /**
     * True while the user touches the gallery; ImageTimerTask skips advancing while it is set, and
     * autoGalleryHandler clears it after each programmatic selection.
     */
    private boolean touch = false;
    /**
     * Index of the indicator dot currently drawn red, used by changePointView to repaint the
     * previous dot white.
     */
    private int positon = 0;
    private LinearLayout pages;
    public GuideGallery images_ga;
    private Trader4Index mTrader4Index;
    private String mTraderId, mTraderName;
    private RecycleAdapter recycleadapter;
    MaterialRefreshLayout swipe;



    private NelMainTask nelMainTask;

    /**
     * Countdown value carried by the limit-buy timer; each tick lowers it by 1000 while it is
     * above 1000, so it never drops below 1000 once it starts above it.
     */
    private long diff;
    private LifeHandler lifeHandler;
    private Activity context;
    private Timer timer;
    TimerTask task ;
    private Timer ADtimer;
    private TimerTask ADtask ;
    public ArrayList<AdInfo> adInfoList;
    private int winWidth;
    View top;

    /**
     * Runs on the looper of the thread that constructs the fragment, so gallery selection changes
     * requested from ImageTimerTask's timer thread are applied there.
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

    /**
     * Factory that puts the trader into the arguments bundle so that getArgumentsType can read it
     * back when the view is created.
     */
    public static SuperAwesomeCardFragment newInstance(Trader4Index trader4Index) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putParcelable(ARG_TRADERID, trader4Index);
        f.setArguments(b);
        return f;
    }

    /**
     * Casts the parcelable stored by newInstance; it throws if the fragment was built without
     * newInstance and so has no arguments.
     */
    public Trader4Index getArgumentsType() {
        return (Trader4Index) getArguments().getParcelable(ARG_TRADERID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        isPrepared = true;
        view = inflater.inflate(R.layout.new_home_framgent, container, false);
        mTrader4Index = getArgumentsType();
        mTraderId = mTrader4Index.getTraderId();
        // Strips a full-width parenthesised suffix with a greedy regex, e.g. "Store（East）" becomes
        // "Store"; this cleaned name is what the nav row shows.
        mTraderName = mTrader4Index.getTraderName().replaceAll("（.+）", "");
        System.out.println("@@@@@@@@@ onCreateView name = " + mTraderName);
        recyclerview_home = (RecyclerView) view.findViewById(R.id.recyclerview_home);
        top = view.findViewById(R.id.top);
        // Back-to-top button: jumps the list to the first row and hides itself; the scroll
        // listener shows it again once the first visible row is not 0.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview_home.scrollToPosition(0);
                top.setVisibility(View.GONE);
            }
        });
        swipe = (MaterialRefreshLayout) view.findViewById(R.id.home_swipe_refresh);
        // Pull-to-refresh stops both timers first, so that a new adapter does not inherit running
        // jobs, then forces isPrepared so lazyLoad re-sends the request when the page is visible.
        swipe.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                stopTimelimitTask();
                stopTimeAdTask();
                isPrepared = true;
                lazyLoad();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_home.setLayoutManager(layoutManager);
        recyclerview_home.setHasFixedSize(true);

        // Timers run only while their rows are on screen, and the checks repeat only when the
        // first visible position changes, not on every pixel of scroll.
        recyclerview_home.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //在用户滚动的过程中，获取第1个可见子条目的位置然后再此设置给scrollPosition
                //并且获取最后一个可见子条目位置
                if (null != recycleadapter) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Position 2 is treated as the countdown row: the timer runs only while first
                    // <= 2 <= last, e.g. first=1,last=4 runs it, first=3 stops it.
                    if (first != scrollPosition) {

                        // 限时抢购条目可见时运行倒计时，否则停止
                        if (first<=2 && last>=2 && recycleadapter != null) {
                            runTimerTask();
                        } else {
                            stopTimelimitTask();
                        }
                        // 广告条目可见时自动轮播，否则停止
                        if (first<1 && last<5 && recycleadapter != null) {
                            // The ad row rotates only when the list starts at row 0 and the last
                            // visible row is below 5; findFirstVisibleItemPosition returns -1 when
                            // nothing is visible, which also passes first<1.
                            runTimerADTask();
                        } else {
                            stopTimeAdTask();
                        }

                        // Remembered so the next onScrolled call with the same first position
                        // skips the timer and button logic.
                        scrollPosition = first;
                        if (first == 0) {
                            top.setVisibility(View.GONE);
                        } else {
                            top.setVisibility(View.VISIBLE);
                        }
                    }


                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // On recreation the saved rows are reused without a network call; isPrepared is cleared so
        // lazyLoad will not refetch. If the page is not visible yet, the rows are shown later by
        // onResume.
        if (savedInstanceState != null) {
            myDataset = savedInstanceState.getParcelableArrayList("myDataset");
            mAdInfoList = savedInstanceState.getParcelableArrayList("AdInfoList");
            promoInfo = savedInstanceState.getParcelable("promoInfo");
            // An empty or missing saved list counts as no saved state and falls through to a fresh
            // request.
            if (myDataset != null && myDataset.size() > 0) {
                isPrepared = false;
                if (isVisible) {
                    parseData(myDataset);
                }
            } else {
                isPrepared = true;
                lazyLoad();
            }
        } else {
            isPrepared = true;
            lazyLoad();
        }
        // A view cannot have two parents, so any existing parent is detached before the view is
        // returned to the fragment manager.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Only requests data when the view has been set up (isPrepared) and the page is visible, so
     * off-screen pages in a pager do not all load at once.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            runTask();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and the task are created once per fragment instance; runTask reuses the same
        // NelMainTask and only resets its settings and parameters before queueing it.
        lifeHandler = new LifeHandler(this);
        context = getActivity();
        nelMainTask = new NelMainTask(lifeHandler, context); // 获取首页的任务
        adInfoList = new ArrayList<AdInfo>();
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics includes system decoration in the width; it was added in API 17, which
        // the NewApi suppression on this method relates to. The width is passed on to the adapter.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        winWidth = metric.widthPixels;  // 屏幕宽度（像素）

    }
    /**
     * Repaints the dot at the old index white and the dot at cur red, then records cur. If either
     * child is missing, nothing changes and positon keeps its old value.
     */
    public void changePointView(int cur) {
        View view = pages.getChildAt(positon);
        View curView = pages.getChildAt(cur);
        if (view != null && curView != null) {
            MyImageView pointView = (MyImageView) view;
            MyImageView curPointView = (MyImageView) curView;
            pointView.setBackground(R.drawable.white_point);
            curPointView.setBackground(R.drawable.red_point);
            positon = cur;
        }
    }
    /**
     * Shows the activity's progress indicator, then queues the home request. The reply arrives in
     * onTaskSuccess under message 127 or in onTaskError.
     */
    private void runTask() {
        if (((BaseActivity) getActivity()) != null) {
            ((BaseActivity) getActivity()).showProgress();
        }
        String cityCode = session.getCityCode();
        nelMainTask.setMothed("index/v26"); // 大接口
        nelMainTask.setRSA(false);
        nelMainTask.setSign(true);
        nelMainTask.setHasSession(false);
        nelMainTask.setResultRSA(false);
        nelMainTask.setMessageWhat(127);
        // Falls back to a fixed city code when the session has none or an empty one.
        nelMainTask.addParam("cityCode", (cityCode != null && !"".equals(cityCode)) ? cityCode : "2102");
        nelMainTask.addParam("pointId", session.getPointId());
        nelMainTask.addParam("traderId", mTraderId);

        // TaskManager runs the request; results come back through lifeHandler to onTaskSuccess or
        // onTaskError.
        TaskManager.getInstance().addTask(nelMainTask);
    }

    /**
     * Builds the row list in a fixed order of Bean types: 0 ads, 4 nav, 6 promo label, 1 promo, 2
     * main modules, 5 sub modules, 7 divider, 3 one per goods. With ads, promo, five modules and
     * two goods the list is [0,4,6,1,2,5,7,3,3].
     */
    @Override
    public void onTaskSuccess(Message msg) {
        if (msg.what == 127) {
            myDataset = new ArrayList<Bean>();
            // 存入广告
            mAdInfoList = msg.getData().getParcelableArrayList("data_adInfo");
            // The ad row is added only when the response has at least one ad, so without ads every
            // later row moves up one position.
            if (mAdInfoList != null && mAdInfoList.size() > 0) {
                Bean adinfo = new Bean(0);
                adinfo.setmAdInfoList(mAdInfoList);
                myDataset.add(adinfo);
            }
            // Nav
            Bean nav = new Bean(4);
            // The nav row is always present and carries the trader name cleaned in onCreateView.
            nav.setTridName(mTraderName);
            myDataset.add(nav);

            // promo
            promoInfo = msg.getData().getParcelable("limitBuy");
            if (promoInfo != null) {
                Bean promlable = new Bean(6);
                promlable.setPromoInfo(promoInfo);
                myDataset.add(promlable);
            }

            // One promo object yields two rows, the label (type 6) and the body (type 1), both
            // added only when limitBuy is present.
            if (promoInfo != null) {
                Bean prom = new Bean(1);
                prom.setPromoInfo(promoInfo);
                myDataset.add(prom);
            }

            // module
            traderList = msg.getData().getParcelableArrayList("sections");
            List<NelModules> mainModules = new ArrayList<NelModules>();
            List<NelModules> subModulesList = new ArrayList<NelModules>();
            if (traderList != null && traderList.size() > 0) {
                List<NelModules> modulesList = traderList.get(0).getModules();
                for (int i = 0; i < modulesList.size(); i++) { // 遍历
                    if (i < 3)
                        mainModules.add(modulesList.get(i));  // mainModule
                }

                // The main row is kept only if its first module has a non-empty link; otherwise
                // mainModules is emptied, which also blocks the sub row below.
                if (mainModules.size() > 0) {   // main Module add
                    if (mainModules.get(0).getModLink() != null && !mainModules.get(0).getModLink().equals("")) {
                        Bean modules = new Bean(2);
                        modules.setModules(mainModules);
                        myDataset.add(modules);
                    } else
                        mainModules.clear();
                }
                // Example: with 5 modules, indexes 3 and 4 go to the sub list; with 3 or fewer
                // modules the sub list stays empty.
                for (int i = 0; i < modulesList.size(); i++) { // 遍历module
                    if (i > 2) {
                        subModulesList.add(modulesList.get(i));  // subModule
                    }
                }

                // The sub row needs a non-empty link on its first module and a surviving main row.
                if (subModulesList.size() > 0 && subModulesList.get(0).getModLink() != null && !subModulesList.get(0).getModLink().equals("") && mainModules.size() > 0) {  // 3个都有数据的情况下，才能出来
                    Bean subModules = new Bean(5);
                    subModules.setModules(subModulesList);
                    myDataset.add(subModules);
                }
            }

            // The divider row is always added, so the list is never empty and parseData always
            // installs an adapter on success.
            Bean line = new Bean(7);
            myDataset.add(line);

            // mGoodlist
            mGoodlist = msg.getData().getParcelableArrayList("data_goodlist");
            // Each goods entry becomes its own type-3 row, in response order.
            if (mGoodlist != null && mGoodlist.size() > 0) {
                for (int i = 0; i < mGoodlist.size(); i++) {
                    Bean goods = new Bean(3);
                    goods.setmGoodlist(mGoodlist.get(i));
                    myDataset.add(goods);
                }
            }
            // The adapter is rebuilt before the refresh spinner is closed; the progress dialog is
            // hidden inside parseData.
            parseData(myDataset);
            swipe.finishRefresh();
        } else if (msg.what == 130) {   // 促销
            int status = msg.getData().getInt("status");
        } else if (msg.what == 128) {   // module
            int status = msg.getData().getInt("status");
        }
    }

    /**
     * On failure both the progress dialog and the pull-to-refresh spinner are closed, so neither
     * stays on screen.
     */
    @Override
    public void onTaskError(Message msg) {
        ((BaseActivity) getActivity()).hideProgress();
        swipe.finishRefresh();
        super.onTaskError(msg);
    }

    /**
     * Replaces any existing adapter with a new one over the given rows, hides the progress dialog,
     * and starts the timers if the page is visible. An empty or null list leaves the screen
     * unchanged.
     */
    private void parseData(List<Bean> myDataset) {
        System.out.println("@@@@@@ parseData name = " + mTraderName);
        if (null != myDataset && myDataset.size() > 0) {
            // The fragment is passed to the adapter along with the trader id and screen width.
            recycleadapter = new RecycleAdapter(myDataset, context, mTraderId, winWidth,this);
            recyclerview_home.setAdapter(recycleadapter);
            if (((BaseActivity) getActivity()) != null) {
                ((BaseActivity) getActivity()).hideProgress();
            }

            // The start methods check their own preconditions, so calling them again while a timer
            // already runs does not create a second one.
            if (promoInfo != null && isVisible)
                runTimerTask();

            // adInfoList is created in onCreate; runTimerADTask itself requires at least two
            // entries in mAdInfoList before it schedules anything.
            if ((adInfoList != null && isVisible))
                runTimerADTask();

        }
    }

    /**
     * Redraws adapter position 2, the countdown row; the time argument is not used, so the row
     * reads its remaining time itself.
     */
    private void setTime(long time) {
        if(recycleadapter != null){
            recycleadapter.notifyItemChanged(2);
        }
    }


    /**
     * Starts a one-second repeating tick only if no countdown timer exists and the promo has a
     * non-empty end date; each tick posts message 1 to timeHandler.
     */
    private void runTimerTask() {
        if (timer == null && promoInfo != null && promoInfo.getDate_end() != null && !"".equals(promoInfo.getDate_end())) {

            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // Example: diff 5000 becomes 4000, 3000, 2000, 1000 on successive ticks and
                    // then stays at 1000.
                    if (diff > 1000)
                        diff = diff - 1000;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = diff;
                    timeHandler.sendMessage(msg);
                }
            };
            // The first tick fires at once, so the countdown row redraws immediately after the
            // timer starts.
            timer.schedule(task, 0, 1000); // 时间：1000 = 1s 的意思

        }
    }

    /**
     * Cancelling the Timer ends its thread; the field is nulled so runTimerADTask and onVisible
     * can create a new one.
     */
    public void stopTimeAdTask() {
        if (ADtimer != null) {
            ADtimer.cancel();
            ADtimer = null;
        }
        if (ADtask != null) {
            ADtask = null;
        }
    }

    /**
     * Same teardown for the countdown timer; the null check in runTimerTask depends on timer being
     * reset here.
     */
    public void stopTimelimitTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task = null;

        }
    }

    /**
     * Rotates ads every 5 seconds after an initial 5-second wait, only when there are at least two
     * ads and no rotation timer exists.
     */
    public void runTimerADTask() {
        if (ADtimer == null && mAdInfoList != null && mAdInfoList.size() >= 2) {
            ADtask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    timeHandler.sendMessage(msg);
                }
            };
            ADtimer = new Timer();
            ADtimer.schedule(ADtask, 5000, 5000);
        }
    }




    /**
     * Receives timer ticks from background threads and applies them to the adapter: 1 redraws the
     * countdown row, 2 redraws the ad row at position 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The tick sends a boxed Long as msg.obj, which is read back by parsing its
                    // string form.
                    long timediff = Long.parseLong(msg.obj.toString());
                    setTime(timediff);
                    break;
                case 2:
                    // A tick that arrives after onStop or onDestroy has dropped the adapter is
                    // ignored.
                    if (recycleadapter != null)
                        recycleadapter.notifyItemChanged(0);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Click listener that routes a fixed link string through linkRule with index -1, so web links
     * opened through it get an empty page title.
     */
    class mainOnClickEvent implements View.OnClickListener {
        String link = "";

        public mainOnClickEvent(String link) {
            this.link = link;
        }

        @Override
        public void onClick(View view) {
            linkRule(link, -1);
        }


    };

    /**
     * Dispatches on the link's prefix, e.g. "traderId@", "goodsId@", "web@", "prom@", "mallCat@"
     * or "func@…", and opens the matching screen with the id parsed from the rest of the string.
     * The first matching branch wins.
     */
    private void linkRule(String linkURL, final int index) {
        MyLogger.logI("NelMainActivity---linkRule", "--" + linkURL + "--");
        Bundle bundle = new Bundle();
        String[] linkArr = null;

        // The trader id is the link with the prefix removed; the stored longitude and latitude go
        // along so the detail screen can use the user's position.
        if (linkURL.startsWith("traderId@", 0)) {
            bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
            String longitude = session.getPersistUserData("longitude");
            String latitude = session.getPersistUserData("latitude");
            bundle.putString("longitude", longitude);
            bundle.putString("latitude", latitude);
            ((BaseActivity) getActivity()).jumpTo(TraderInfoDescActivity.class, bundle);
        } else if (linkURL.startsWith("goodsId@", 0)) {
            bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
            ((BaseActivity) getActivity()).jumpTo(CommunityGoodsDescActivity.class, bundle);
            return;
        } else if (linkURL.startsWith("web@", 0)) {// 网页链接追加 os 参数，并传入广告标题
            // Adds os=android with the right separator: "page?id=3" becomes
            // "page?id=3&os=android", while "page" becomes "page?os=android".
            String link = linkURL.replaceAll("web@", "");
            if (link.contains("?")) {
                link += "&os=android";
            } else {
                link += "?os=android";
            }
            bundle.putString("url", link);
            // A non-negative index takes the title from the ad at that position in adInfoList; any
            // other caller passes -1 and gets an empty title.
            bundle.putString("name", index >= 0 ? adInfoList.get(index).getAd_title() : "");
            ((BaseActivity) getActivity()).jumpTo(NelWebViewActivity.class, bundle);
        } else if (linkURL.startsWith("prom@", 0)) {
            // The promo link must split into exactly two parts, e.g. "prom@42" gives promId "42";
            // anything else opens nothing.
            if ((linkArr = linkURL.split("@")).length == 2) {
                Bundle data = new Bundle();
                data.putString("promId", linkArr[1]);
                ((BaseActivity) getActivity()).jumpTo(NelSubjectPromActivity.class, data);
            }
        } else if (linkURL.startsWith("promNew@", 0)) {
            if ((linkArr = linkURL.split("@")).length == 2) {
                Bundle data = new Bundle();
                data.putString("promId", linkArr[1]);
                ((BaseActivity) getActivity()).jumpTo(CommunityLimitBuySmallPageActivity.class, data);
            }
        } else if (linkURL.startsWith("mallTrader@")) {
            // A trader id of "0" opens nothing, "prefered" opens the nearby-store list, and any
            // other id opens that trader's mall store.
            String traderId = linkURL.split("@")[1];
            if (!"0".equals(traderId)) {
                if ("prefered".equals(traderId)) {
                    ((BaseActivity) getActivity()).jumpTo(NelWellAroundStoreActivity.class, bundle);
                } else {
                    Intent intent = new Intent(context, MallStoreActivity.class);
                    Bundle b = new Bundle();
                    b.putString("traderId", traderId);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        }else if (linkURL.startsWith("goodsId@")){
            String goodsId = linkURL.split("@")[1];
            Intent intent = new Intent(context, CommunityGoodsDescActivity.class);
            Bundle b = new Bundle();
            b.putString("goodsId", goodsId);
            intent.putExtras(b);
            startActivity(intent);
        } else if (linkURL.startsWith("mallTrader@prefered")) {
            ((BaseActivity) getActivity()).jumpTo(NelWellAroundStoreActivity.class, bundle);
        } else if (linkURL.startsWith("mallCat@")) {  // mall中的disch_goodList
            // Expects "mallCat@cat@trader", e.g. "mallCat@12@34" gives catId "12" and traderId
            // "34"; FromFlag tells the store screen to open in sub-category mode.
            String linkURL2 = linkURL.replace("mallCat@", "");
            String catId = linkURL2.split("@")[0];
            String traderId = linkURL2.split("@")[1];
            bundle.putString("catId", catId);
            bundle.putString("traderId", traderId);
            bundle.putString("FromFlag", "StoreSubCat");
            ((BaseActivity) getActivity()).jumpTo(MallStoreActivity.class, bundle);
        } else if (linkURL.startsWith("mallCat3@")) { // mall的提示 -- 更多
            String linkURL2 = linkURL.replace("mallCat3@", "");
            String catId = linkURL2.split("@")[0];
            String traderId = linkURL2.split("@")[1];
            bundle.putString("catId", catId);
            bundle.putString("traderId", traderId);
            ((BaseActivity) getActivity()).jumpTo(CommunityListActivity.class, bundle);
        } else if ("func@wallet".equals(linkURL)) {
            // Wallet needs a login; otherwise the login screen opens with the name of the screen
            // to return to.
            if (session.isLogin()) {
                ((BaseActivity) getActivity()).jumpTo(WalletActivity.class);
            } else {
                Bundle d = new Bundle();
                d.putString("fromActivityName", "WalletActivity");
                ((BaseActivity) getActivity()).jumpTo(LoginActivity.class, d);
            }
        } else if ("func@pay".equals(linkURL)) {
            if (session.isLogin()) {
                ((BaseActivity) getActivity()).jumpTo(ConveniencePageActivity.class);
            } else {
                Bundle d = new Bundle();
                d.putString("fromActivityName", "ConveniencePageActivity");
                ((BaseActivity) getActivity()).jumpTo(LoginActivity.class, d);
            }
        } else if ("func@mzk".equals(linkURL)) {
            ((BaseActivity) getActivity()).jumpTo(ConvenienceHomeActivity.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Drops the adapter reference so pending timer messages stop redrawing rows; onResume builds a
     * new adapter from myDataset.
     */
    @Override
    public void onStop() {
        if (recycleadapter != null) {
            recycleadapter =  null;
        }
        super.onStop();
    }

    /**
     * Stops both timers so their threads do not outlive the fragment, after clearing the adapter
     * and the list's child views.
     */
    @Override
    public void onDestroy() {
        System.out.println("@@@@@@@@@ onDestroy name = " + mTraderName);
        if (recycleadapter != null) {
            recycleadapter =  null;
        }
        if (recyclerview_home != null) {
            recyclerview_home.removeAllViews();
        }
        stopTimelimitTask();
        stopTimeAdTask();



        super.onDestroy();
    }

    /**
     * Hides the back-to-top button and rebuilds the adapter from the last rows, which also
     * restarts the timers when the page is visible.
     */
    @Override
    public void onResume() {
        top.setVisibility(View.GONE);
        if (myDataset != null) {
            parseData(myDataset);
        }
        super.onResume();
    }

    /**
     * Both timers stop while paused; onResume or onVisible start them again.
     */
    @Override
    public void onPause() {
        stopTimelimitTask();
        stopTimeAdTask();
        super.onPause();
    }

    /**
     * Restarts only timers that are not already running when the page becomes visible.
     */
    @Override
    protected void onVisible() {
        if (timer == null)
            runTimerTask();
        if (ADtimer == null)
            runTimerADTask();
        super.onVisible();
    }

    /**
     * Stops both timers when the page is hidden, such as when the user switches to another tab.
     */
    @Override
    protected void onInvisible() {
        stopTimelimitTask();
        stopTimeAdTask();
        super.onInvisible();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Saves the rows, the ad list and the promo so onCreateView can rebuild the page without a
     * network request.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("myDataset", myDataset);
        outState.putParcelableArrayList("AdInfoList", mAdInfoList);
        outState.putParcelable("promoInfo", promoInfo);
    }


    /**
     * Gallery auto-scroll job: while timeCondition is false it blocks in wait() on this task;
     * otherwise it asks autoGalleryHandler to select the next item.
     */
    public class ImageTimerTask extends TimerTask {

        public volatile boolean timeCondition = true;
        public void run() {

            // The loop rechecks timeCondition after every wake-up, so only a notify on this task
            // after timeCondition is set back to true lets it continue.
            synchronized (this) {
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
                // Skips advancing while the user touches the gallery; any exception raised here is
                // printed rather than thrown, so it does not reach the timer thread.
                if (!touch) { // 如果当前没有触摸
                    // Requests the next position, e.g. selected item 3 gives 4; the handler
                    // applies it on its own thread.
                    gallerypisition = images_ga.getSelectedItemPosition() + 1; // 逐个滚动
                    Message msg = new Message();
                    Bundle msgData = new Bundle();
                    msgData.putInt("pos", gallerypisition);
                    msg.setData(msgData);
                    msg.what = 1;
                    autoGalleryHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
