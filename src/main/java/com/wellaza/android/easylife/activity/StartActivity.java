/*
 * Runs the startup screen: it checks the network, waits for a location fix, opens the local mall
 * database and gives a push-service event up to four seconds before starting a chain of server
 * requests. Worker threads report back through mHandler, while server tasks report through
 * onTaskSuccess, which moves from the push sync to the supported-city list, the version check and
 * finally the start/start base-data request. The location step fills the cityName, latitude,
 * longitude and address fields, which the supported-city step reads and persists into the session.
 * Base data is written to session maps and to el_mall tables on separate threads. The user then
 * sees the guide pages on first start, or NelMainActivity otherwise, and any task error opens the
 * home page directly.
 */
package com.wellaza.android.easylife.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Area;
import com.wellaza.android.easylife.data.Brand;
import com.wellaza.android.easylife.data.BrandCatMapping;
import com.wellaza.android.easylife.data.CatInfo;
import com.wellaza.android.easylife.data.CatagoryForMall;
import com.wellaza.android.easylife.data.StartResult;
import com.wellaza.android.easylife.data.ThemeInfo;
import com.wellaza.android.easylife.data.TraderClassInfo;
import com.wellaza.android.easylife.data.VersionCheckVO;
import com.wellaza.android.easylife.receiver.ActionReceiver;
import com.wellaza.android.easylife.table.MallBrand;
import com.wellaza.android.easylife.table.MallBrandCatMapping;
import com.wellaza.android.easylife.table.MallCatagory;
import com.wellaza.android.easylife.table.TraderAllClass;
import com.wellaza.android.easylife.task.GetGeTuiTask;
import com.wellaza.android.easylife.task.QuerySupportCityListTask;
import com.wellaza.android.easylife.task.StartTask;
import com.wellaza.android.easylife.task.VersionCheckTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.location.LocationInfo;
import com.wellaza.android.framework.common.location.LocationProvider;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.view.MoveListener;
import com.wellaza.android.framework.view.ScrollLayout;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * 功能：启动页面
 *
 */
public class StartActivity extends BaseActivity {

    /**
     * Message codes for mHandler, posted by the worker threads started in this activity; they are
     * a separate numbering from the request codes (6, 43, 120, 129) that onTaskSuccess checks.
     */
    private final static int CHECK_NETWORK_FLAG = 0;
    private final static int LOCATION_FLAG = 1;
    private final static int DISPOSEAREALIST_FLAG = 2;
    private final static int DISPOSEBUSLIST_FLAG = 3;
    private final static int DISPOSECATLIST_FLAG = 4;
    private final static int DISPOSETHEMELIST_FLAG = 5;
    private final static int DISPOSEMALLCATLIST_FLAG = 6;
    private final static int DISPOSEMALLBRANDLIST_FLAG = 7;
    private final static int DISPOSEMALLBRANDCATLIST_FLAG = 8;
    private final static int DISPOSECLASSLIST_FLAG = 9;
    private final static int DISPOSEVERSIONCHECKVO_FLAG = 10;
    /**
     * Set once a push event with session flag "1" has started the device sync; the timeout
     * runnable and onRestart both check it, so neither of them starts the supported-city request
     * after that.
     */
    private boolean geTuiFlag = false;
    /**
     * 0 by default, set to 1 by disposeVersionCheckVO when the server reports a newer version;
     * goHomePage passes it on to NelMainActivity.
     */
    private int versionFlag = 0;
    private GetGeTuiTask geTuiTask;
    private LifeHandler lifeHandler;
    private Context mContext;

    /**
     * Assigned on a background thread in onCreate; the mall and trader-class dispose methods use
     * it later, so they rely on that thread having run.
     */
    private FinalDb el_mall;//社区数据库

    private LocationProvider locationProvider;
    private StartTask task;
    private boolean queryAreaTaskRunning = false;
    private boolean qureyBusiTaskRunning = false;
    private boolean getMallCategoryTaskRunning = false;
    private boolean getMallBrandTaskRunning = false;
    private boolean getMallBrandCatMappingTaskRunning = false;
    private boolean getTraderClassesTaskRunning = false;
    //引导界面
    private ScrollLayout guiderView;
    private ImageView goBtn;
    private ImageView guide_load_image;//启动页图片
    //基础数据
    private String cityCode;
    /**
     * Filled by the LOCATION_FLAG message or by the fallback in startData, then read and persisted
     * by the supported-city branch of onTaskSuccess.
     */
    private String cityName;
    private String address;
    private String latitude;
    private String longitude;

    Long start;
    /**
     * Marks when the location step finished; the base-data branch of onTaskSuccess logs the time
     * elapsed since then.
     */
    Long startData;

    /**
     * Stays null until the first supported-city request; onRestart treats null as meaning that
     * request has not begun.
     */
    private QuerySupportCityListTask querySupportCityListTask;

    private VersionCheckTask versionCheckTask;
    private boolean oneTaskStatus = false;
    private boolean twoTaskStatus = false;
    private boolean threeFlag = false;
    String TAG = "StartActivity";

    private MoveListener move = new MoveListener() {

        @Override
        public void moveTo(View parent, int pre, int cur) {
        }

        @Override
        public void cancelMove(View parent, int index) {
        }
    };

    /**
     * Go button on the last guide page: the double-click check drops a second fast tap, and the
     * push listener is removed before leaving, so a late push event cannot start the device sync
     * from here.
     */
    private View.OnClickListener goBtnOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!FastDoubleClickUtil.isFastDoubleClick()) {
                EventBus.getDefault().unregister(StartActivity.this);
                goHomePage();
            }
        }
    };

    /**
     * Runs on the main thread and receives results from the worker threads started in onCreate and
     * in the base-data branch of onTaskSuccess, so dialogs, toasts and view changes happen here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case CHECK_NETWORK_FLAG:

                    // The value comes from NetworkControl.isWAP: -1 asks the user whether to exit,
                    // 1 only shows a toast, and any other value lets startup continue silently.
                    int isWAP = (Integer) msg.obj;

                    switch (isWAP) {
                        case -1:
                            String title = "是否退出？";
                            String text = getString(R.string.network_disconnect);
                            showAlertDialog(title, text);
                            break;
                        case 1:
                            MyToast.getToast(mContext, getString(R.string.network_disconnect)).show();
                            break;
                    }

                    break;

                case LOCATION_FLAG:
                    Log.i(TAG,"定位---");
                    // A result has arrived, so location updates stop before it is read; the
                    // station may be null if no fix was obtained.
                    locationProvider.stopListener();
                    Object obj = msg.obj;
                    if (obj != null) {
                        LocationInfo.SItude station = (LocationInfo.SItude) obj;
                        cityName = station.city;
                        // The last character of the city name is dropped, e.g. "大连市" becomes "大连",
                        // the same form as the fallback name in startData; coordinates and address
                        // are taken only when a city name is present.
                        if (cityName != null && cityName.length() > 0){
                            cityName = cityName.substring(0, cityName.length() - 1);
                            latitude = Double.toString(station.latitude);
                            longitude = Double.toString(station.longitude);
                            address = station.address;
                        }
                    }

                // Runs even when no usable fix arrived, so startData can fill in the fallback
                // city.
                startData = System.currentTimeMillis();
                startData();

                    break;

                // Each DISPOSE*_FLAG message marks its list as stored and then calls isFinish.
                case DISPOSEAREALIST_FLAG:
                    queryAreaTaskRunning = true;
                    isFinish();

                    break;

                case DISPOSEBUSLIST_FLAG:
                    qureyBusiTaskRunning = true;
                    isFinish();
                    break;

                case DISPOSEMALLCATLIST_FLAG:
                    getMallCategoryTaskRunning = true;
                    isFinish();
                    break;

                case DISPOSEMALLBRANDLIST_FLAG:
                    getMallBrandTaskRunning = true;
                    isFinish();
                    break;

                case DISPOSEMALLBRANDCATLIST_FLAG:
                    getMallBrandCatMappingTaskRunning = true;
                    isFinish();
                    break;

                case DISPOSECLASSLIST_FLAG:
                    getTraderClassesTaskRunning = true;
                    isFinish();
                    break;

                // Same first-start decision as the version-check branch of onTaskSuccess: the
                // guide pages are shown once, and the home page opens on every later start.
                case 9900:
                    if (session.IsFristStart("isFrist")) { // 是否第一次启动
                        guide_load_image.setVisibility(View.GONE);
                        guiderView.setVisibility(View.VISIBLE);
                        session.setIsFristStart("isFrist", false);
                    } else {

                        System.out.println("##########goHomePage()11111111");
                        goHomePage();

                    }
                    break;

            }
        }
    };
    /**基础数据
     *
     */
    private void startData() {
        Log.i(TAG, "startData()");
        // Acts only when no city name was obtained. setDefultLocationInfo runs first if any
        // persisted location value or the saved city is missing, and then the fields always get
        // the fixed fallback city, code, coordinates and address, whether or not persisted data
        // exists.
        if (cityName == null || "".equals(cityName)){
            if (session.getPersistUserData("latitude") == null
                    || session.getPersistUserData("longitude") == null
                    || session.getPersistUserData("address") == null
                    || session.getCityCode() == null
                    || session.getCityName() == null) {
                setDefultLocationInfo();
            }
            // 未定位到城市时使用默认位置
            cityCode = "2102";cityName="大连";latitude="38.927676";longitude="121.651293";address="辽宁省大连市中山广场";
        }
    }

    /**
     * Clears the first-start flag so the guide pages do not appear again, and opens
     * NelMainActivity with begin=gesturePwd and the current versionFlag; reached from the go
     * button, the version-check result and the error callbacks.
     */
    private void goHomePage() {
        Log.i(TAG, "goHomePage()");
        session.setIsFristStart("isFrist", false);
        Bundle data = new Bundle();
        data.putString("begin", "gesturePwd");
        data.putInt("versionFlag", versionFlag);
        jumpTo(NelMainActivity.class, data);
        Long end = System.currentTimeMillis();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: EventBus registration comes before the four-second timeout is
        // posted, lifeHandler exists before the push task that takes it, and locationProviderInit
        // runs before the thread whose location() call reads locationProvider.
        Long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_activity);
        EventBus.getDefault().register(this);
        mContext = this;
        AnalyticsConfig.enableEncrypt(true);// 加密在线参数
        // 友盟集成之自动更新在线参数
        MobclickAgent.updateOnlineConfig(mContext);

        lifeHandler = new LifeHandler(this);
        geTuiTask = new GetGeTuiTask(lifeHandler, mContext);
        PushManager.getInstance().initialize(getApplicationContext());

        setCancelable(false);

        /**
         *  退出app
         */
        disposeExitFlag();

        // The network check runs off the main thread, and its result reaches mHandler as
        // CHECK_NETWORK_FLAG.
        new Thread(new Runnable() {

            @Override
            public void run() {

                int isWAP = checkNetwork();

                Message msg = new Message();
                msg.what = CHECK_NETWORK_FLAG;
                msg.obj = isWAP;
                mHandler.sendMessage(msg);

            }
        }).start();


        // /UI初始化
        initView();
        // /定位初始化
        locationProviderInit();
        // location() keeps polling until the provider reports a result, so it runs on its own
        // thread; the station, possibly null, reaches mHandler as LOCATION_FLAG.
        new Thread(new Runnable() {

            @Override
            public void run() {

                LocationInfo.SItude station = location();

                Message msg = new Message();
                msg.what = LOCATION_FLAG;
                msg.obj = station;
                mHandler.sendMessage(msg);

            }
        }).start();

        // Only assigns el_mall; no step in this method waits for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                finalDBInit();
            }
        }).start();


        Long end = System.currentTimeMillis();
        MyLogger.logD("=======UI 线程完成用时========", String.valueOf(end - start));

        // 等待个推结果，超时后直接获取支持城市列表
        handler.postDelayed(runnable, 4000);
    }

    /**
     * 个推结果等待超时处理
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Fires 4000 ms after onCreate, or after onRestart while still waiting. If no push
            // event with flag "1" arrived by then, it stops listening for push events and goes
            // straight to the supported-city request, so startup does not wait on the push service.
            if (!geTuiFlag){
                EventBus.getDefault().unregister(StartActivity.this);
                handler.removeCallbacks(runnable);
                getSupportCityList();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back before the city request or the push sync started: wait for the push result again.
        if (querySupportCityListTask == null && !geTuiFlag) {
            EventBus.getDefault().register(this);
            handler.postDelayed(runnable, 4000);
        }
    }

    /**
     * Rechecks the intent's exit flag each time the activity starts, not only when it is created.
     */
    @Override
    protected void onStart() {
        super.onStart();

        /**
         *  退出app
         */
        disposeExitFlag();
    }

    @Override
    protected void onResume() {
        setTitle("启动页面");
        super.onResume();

    }

    /**
     * Also stops location updates, which otherwise stop only when LOCATION_FLAG is handled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("############onDestroy");
        EventBus.getDefault().unregister(this);
        locationProvider.stopListener();

    }

    /**
     * Removing the listener and the pending timeout pairs with onRestart, which registers and arms
     * them again if the supported-city request has not started yet.
     */
    @Override
    protected void onStop() {
        System.out.println("############onStop");
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * When the intent's data URI carries flag=outApp, this disables the ActionReceiver component
     * without killing the app, finishes the activity and exits the process. A missing URI, a
     * missing flag or any other flag value does nothing.
     */
    private void disposeExitFlag() {
        Log.i(TAG, "disposeExitFlag()");
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String flag = uri.getQueryParameter("flag");

            if (flag == null) {
                return;
            }

            if ("outApp".equals(flag)) {
                PackageManager pm = getPackageManager();
                ComponentName compName = new ComponentName(getApplicationContext(), ActionReceiver.class);
                pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                finish();
                System.exit(0);

            }
        }
    }

    /**
     *
     * 功能：社区数据库等初始化
     */
    private void finalDBInit() {
        Log.i(TAG, "finalDBInit()");
        // FinalDb.create from the afinal library opens el_mall.db, creating it if needed.
        el_mall = FinalDb.create(this, "el_mall.db");

    }

    /**
     * 功能：定位初始化
     */
    private void locationProviderInit() {
        // Listening starts here; location() polls this provider, and the LOCATION_FLAG message
        // stops it.
        locationProvider = new LocationProvider(this);
        locationProvider.startLocation();

    }

    /**
     * 功能：启动预加载界面初始化
     */
    private void initView() {
        // The guide pager cannot be swiped left, and its last page holds the go button that leads
        // to the home page.
        guiderView = (ScrollLayout) findViewById(R.id.guide_views);
        guiderView.setMoveListener(move);
        guiderView.setCanMoveLeft(false);
        goBtn = (ImageView) findViewById(R.id.guide_third_image_btn);
        goBtn.setOnClickListener(goBtnOnClick);
        guide_load_image = (ImageView) findViewById(R.id.guide_load_image);
    }

    private int checkNetwork() {
        Log.i(TAG, "checkNetwork()");
        return NetworkControl.isWAP(getBaseContext());
    }

    // 弹出对话框按退出键退出确认按钮
    private void showAlertDialog(String title, String text) {
        // Confirm builds an easylife URI with flag=outApp, the flag disposeExitFlag acts on, and
        // hands it to goHome4Exit; cancel only closes the dialog, and startup continues.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse("easylife://StartActivity?flag=outApp");
                goHome4Exit(uri);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Calls getLocation until getResult reports true and returns the station from the last call,
     * which may be null; it blocks its caller, so it is only called from the worker thread started
     * in onCreate.
     */
    private LocationInfo.SItude location() {
        LocationInfo.SItude station = null;
        do {
            // /定位获取坐标
            station = locationProvider.getLocation();
        } while (!locationProvider.getResult());

        return station;

    }

    /**
     * 获取支持区域列表
     */
    private void getSupportCityList(){
        Log.i(TAG, "getSupportCityList()");
        start = System.currentTimeMillis();
        // Reached from the timeout runnable or from the push-sync result (129). The task object is
        // created once and reused, and it posts code 6, which onTaskSuccess turns into the version
        // check.
        if (querySupportCityListTask == null) {
            querySupportCityListTask = new QuerySupportCityListTask(lifeHandler, this);
        }
        querySupportCityListTask.setMothed("area/city");
        querySupportCityListTask.setRSA(false);
        querySupportCityListTask.setSign(true);
        querySupportCityListTask.setHasSession(false);
        querySupportCityListTask.setResultRSA(false);
        querySupportCityListTask.setMessageWhat(6);
        TaskManager.getInstance().addTask(querySupportCityListTask);
    }

    /**
     * Builds the start/start base-data request with result code 120. city_code comes from the
     * session, so it reflects the city saved by the supported-city step.
     */
    protected void runningTask() {
        if (task == null) {
            task = new StartTask(lifeHandler, this);
        }
        task.setMothed("start/start");
        task.setMessageWhat(120);
        task.setRSA(false);
        task.setSign(true);
        task.setHasSession(false);
        task.setResultRSA(false);
        task.addParam("city_code", session.getCityCode());
        task.addParam("os", "easylife|android"); //系统类型|android | ios
        task.addParam("version", "2.62"); //客户端版本
        String mobile = "";
        String psn_id = "";
        String device_id = "";
        boolean isLogin = session.isLogin();
        // For a logged-in user, mobile and psn_id are sent, and device_id becomes
        // userId|channelId, e.g. "u1|c9", only when both ids are non-empty; otherwise all three go
        // out as empty strings.
        if (isLogin) {
            if (session.getBdChannelId() == null || session.getBdChannelId().equals("")
                    || session.getBdUserId() == null || session.getBdUserId().equals("")) {

            } else {
                device_id =
                        session.getBdUserId() + "|" + session.getBdChannelId();
            }
            mobile = session.getMobile();
            psn_id = session.getUserId();
        }

        task.addParam("mobile", mobile);
        task.addParam("psn_id", psn_id);
        task.addParam("device_id", device_id);
        TaskManager.getInstance().addTask(task);
    }

    @Override
    public void onTaskSuccess(Message msg) {

        Bundle bundle = msg.getData();

        // The request codes chain the startup steps: 129 (push sync) leads to 6 (supported
        // cities), 6 leads to 43 (version check), and 43 leads to the guide or the home page, or
        // only to the upgrade screen when the upgrade is forced.
        if (msg.what == 6){
            Log.i(TAG, "onTaskSuccess :　WHAT_QEREY_SUPPORT_CITY");

            // Each supported area is recorded in the session as name to code, and then the located
            // cityName is looked up, e.g. a located "大连" with a list entry 大连→2102 gives cityCode
            // "2102"; a city outside the list yields no code.
            ArrayList<Area> list = bundle.getParcelableArrayList("data");
            Iterator<Area> it = list.iterator();
            while (it.hasNext()) {
                Area city = it.next();
                session.setSupportCityMap(city.getAreaName(), city.getAreaCode());
            }
            cityCode = session.getSupportCityMap(cityName);

            // For an unsupported city, the located values are not saved; setDefultLocationInfo
            // runs only if some persisted location value or the saved city is missing.
            if (cityCode == null || "".equals(cityCode)) {

                if (session.getPersistUserData("latitude") == null
                        || session.getPersistUserData("longitude") == null
                        || session.getPersistUserData("address") == null
                        || session.getCityCode() == null
                        || session.getCityName() == null) {
                    setDefultLocationInfo();
                }
            } else {
                // Both branches persist the current coordinates and address; a changed city is saved
                // too.
                if (!cityCode.equals(session.getCityCode())) {

                    session.setPersistUserData("latitude", latitude);
                    session.setPersistUserData("longitude", longitude);
                    session.setPersistUserData("address", address);
                    session.saveCityCode(cityCode);
                    session.saveCityName(cityName);

                    session.save();

                } else {

                    session.setPersistUserData("latitude", latitude);
                    session.setPersistUserData("longitude", longitude);
                    session.setPersistUserData("address", address);

                    session.save();

                }
            }

            Long end = System.currentTimeMillis();
            System.out.println("########### WHAT_QEREY_SUPPORT_CITY");
            // The version check starts only after the city data has been stored.
            runCheckVersionTask();
            oneTaskStatus = true;
        }else if (msg.what == 120) {
            Log.i(TAG, "onTaskSuccess :　WHAT_START");
            StartResult result = bundle.getParcelable("data");
            Long end = System.currentTimeMillis();
            System.out.println("=======基础数据获取完成用时========" + String.valueOf(end - startData));
            // Category and theme lists are stored here on the main thread. The other five lists
            // each get a worker thread, and these threads run concurrently; each posts its
            // DISPOSE*_FLAG to mHandler when done.
            if (result != null) {
                disposeCatList(result.getCatList());
                disposeThemeList(result.getThemeList());

                // 省市行政区数据
                final List<Area> areaList = result.getAreaList();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Long start = System.currentTimeMillis();
                        disposeAreaList(areaList);
                        Message msg = new Message();
                        msg.what = DISPOSEAREALIST_FLAG;
                        mHandler.sendMessage(msg);
                        Long end = System.currentTimeMillis();
                        System.out.println("=======行政区划数据处理完成用时========" + String.valueOf(end - start));
                    }
                }).start();

                // 商圈数据
                final List<Area> busList = result.getBusList();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Long start = System.currentTimeMillis();
                        disposeBusList(busList);
                        Message msg = new Message();
                        msg.what = DISPOSEBUSLIST_FLAG;
                        mHandler.sendMessage(msg);
                        Long end = System.currentTimeMillis();
                        MyLogger.logD("=======商圈数据处理完成用时========", String.valueOf(end - start));
                    }

                }).start();

                // 社区假日淘分类
                final List<CatagoryForMall> mallCatList = result.getMallCatList();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Long start = System.currentTimeMillis();
                        disposeMallCatList(mallCatList);
                        Message msg = new Message();
                        msg.what = DISPOSEMALLCATLIST_FLAG;
                        mHandler.sendMessage(msg);
                        Long end = System.currentTimeMillis();
                        MyLogger.logD("=======社区分类数据处理完成用时========", String.valueOf(end - start));
                    }
                }).start();

                // 社区假日淘品牌
                final List<Brand> mallBrandList = result.getMallBrandList();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Long start = System.currentTimeMillis();
                        disposeMallBrandList(mallBrandList);
                        Message msg = new Message();
                        msg.what = DISPOSEMALLBRANDLIST_FLAG;
                        mHandler.sendMessage(msg);
                        Long end = System.currentTimeMillis();
                        MyLogger.logD("=======社区品牌数据处理完成用时========", String.valueOf(end - start));
                    }
                }).start();

                // 社区假日淘品牌与分类
                final List<BrandCatMapping> mallBrandCatList = result.getMallBrandCatList();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Long start = System.currentTimeMillis();
                        disposeMallBrandCatList(mallBrandCatList);
                        Message msg = new Message();
                        msg.what = DISPOSEMALLBRANDCATLIST_FLAG;
                        mHandler.sendMessage(msg);
                        Long end = System.currentTimeMillis();
                        MyLogger.logD("=======社区分类品牌关系数据处理完成用时========", String.valueOf(end - start));
                    }
                }).start();

                // 商户分类信息
                final List<TraderClassInfo> classList = result.getClassList();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Long start = System.currentTimeMillis();
                        disposeClassList(classList);
                        Message msg = new Message();
                        msg.what = DISPOSECLASSLIST_FLAG;
                        mHandler.sendMessage(msg);
                        Long end = System.currentTimeMillis();
                        MyLogger.logD("=======商户分类关系数据处理完成用时========", String.valueOf(end - start));
                    }
                }).start();

            }
        } else if (msg.what == 43) {
            Log.i(TAG, "onTaskSuccess :　43");
            VersionCheckVO vo = bundle.getParcelable("data");

            disposeVersionCheckVO(vo);
            // disposeVersionCheckVO finishes this activity for a forced upgrade, so the base-data
            // request and the navigation below are skipped in that case.
            if (isFinishing()) {
                return;
            }

            twoTaskStatus = true;
            runningTask();
            // 判断是否是第一次启动
            if (session.IsFristStart("isFrist")) {
                guide_load_image.setVisibility(View.GONE);
                guiderView.setVisibility(View.VISIBLE);
                session.setIsFristStart("isFrist", false);
            } else {
                System.out.println("########### goHomePage()");
                goHomePage();
            }

        } else if (msg.what == 129) {
            Log.i(TAG, "onTaskSuccess :　WHAT_GETUI");
            System.out.println("########### bundle = " + bundle.getString("status"));
            // The sync status is only logged, and any success moves on to the supported-city
            // request.
            getSupportCityList();
        }

    }
    private void runCheckVersionTask() {
        // lifeHandler is recreated only if it is null. The request uses code 43 and sends the app
        // name, the os and the same client version string as runningTask.
        if (lifeHandler == null) {
            lifeHandler = new LifeHandler(this);
        }
        versionCheckTask = new VersionCheckTask(lifeHandler, mContext);
        versionCheckTask.setMothed("upgrade/checkVersion");
        versionCheckTask.setMessageWhat(43);
        versionCheckTask.setRSA(false);
        versionCheckTask.setSign(true);
        versionCheckTask.setHasSession(false);
        versionCheckTask.setResultRSA(false);
        versionCheckTask.addParam("appName", "easylife");
        versionCheckTask.addParam("os", "android");
        versionCheckTask.addParam("version", "2.62");

        TaskManager.getInstance().addTask(versionCheckTask);
    }

    /**
     * Handled like onTaskError: startup skips the remaining steps and opens the home page.
     */
    @Override
    public void NullMsg() {
        super.NullMsg();
        Log.i(TAG, "NullMsg");
        goHomePage();

    }

    /**
     * A failed request at any step of the chain leads straight to the home page, so startup does
     * not stop on a request error.
     */
    @Override
    public void onTaskError(Message msg) {
        super.onTaskError(msg);
        Log.i(TAG, "onTaskError");
        goHomePage();

    }

    /**
     * 功能：行政区划数据处理
     *
     * @param areaList
     */
    private void disposeAreaList(List<Area> areaList) {
        Log.i(TAG, "disposeAreaList()");
        // Fills the session maps in both directions, name to code and code to name, and saves each
        // map once after the loop; runs on a worker thread.
        Iterator<Area> it = areaList.iterator();
        while (it.hasNext()) {
            Area area = it.next();
            session.setAreaMap(area.getAreaName(), area.getAreaCode());
            session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());

        }
        session.saveAreaMap();
        session.saveAreaCodeMap();
    }

    /**
     * 功能：商圈数据处理
     *
     * @param busList
     */
    private void disposeBusList(List<Area> busList) {
        Log.i(TAG, "disposeBusList()");
        // Sorts numerically, so code 9 comes before 10, which is not string order; every code must
        // parse as a long, or parseLong throws.
        Collections.sort(busList, new Comparator<Area>() {
            @Override
            public int compare(Area o1, Area o2) {
                Long a = Long.parseLong(o1.getAreaCode());
                Long b = Long.parseLong(o2.getAreaCode());
                return a.compareTo(b);
            }
        });

        Iterator<Area> it = busList.iterator();
        while (it.hasNext()) {
            Area busi = it.next();
            // Business-area names are grouped under their parent area code. The existing list is
            // extended, and duplicates are then removed through a HashSet, so the list keeps the
            // set's iteration order; e.g. a parent holding [A] that receives A again still holds
            // one A.
            List<String> busiList = session.getBusiNameListByAreaCode(busi.getParentCode());
            if (busiList == null) {
                busiList = new ArrayList<String>();
            }
            busiList.add(busi.getAreaName());
            Set<String> set = new HashSet<String>();
            set.addAll(busiList);
            busiList.clear();
            busiList.addAll(set);

            session.setAreaToBusiMap(busi.getParentCode(), busiList);
            System.out.println("%%%busiList " + busiList.size());
            // Each business area is also recorded name to code, code to name and code to parent
            // code; all four maps are saved once after the loop.
            session.setBusiMap(busi.getAreaName(), busi.getAreaCode());
            session.setBusiCodeMap(busi.getAreaCode(), busi.getAreaName());
            session.setBusiToAreaMap(busi.getAreaCode(), busi.getParentCode());
        }
        session.saveAreaToBusiMap();
        session.saveBusiMap();
        session.saveBusiCodeMap();
        session.saveBusiToAreaMap();
    }

    /**
     * 功能：社区活动分类数据处理
     *
     * @param catList
     */
    private void disposeCatList(List<CatInfo> catList) {
        Log.i(TAG, "disposeCatList()");
        // Fills name-to-id and id-to-name category maps, and saves each map once after the loop.
        for (CatInfo info : catList) {
            session.setCatMap(info.getCatName(), info.getCatId());
            session.setCatIdMap(info.getCatId(), info.getCatName());

        }
        session.saveCatMap();
        session.saveCatIdMap();
    }

    /**
     * 功能：社区活动主题数据处理
     *
     * @param themeList
     */
    private void disposeThemeList(List<ThemeInfo> themeList) {
        Log.i(TAG, "disposeThemeList()");
        // Same two-way pattern as the categories, for theme names and ids.
        for (ThemeInfo info : themeList) {
            session.setThemeMap(info.getThemeName(), info.getThemeId());
            session.setThemeIdMap(info.getThemeId(), info.getThemeName());

        }
        session.saveThemeMap();
        session.saveThemeIdMap();
    }

    /**
     * 功能：社区假日淘分类信息处理
     *
     * @param mallCatList
     */
    private void disposeMallCatList(List<CatagoryForMall> mallCatList) {
        // Replaces the whole table: old rows are deleted, and new rows are built from the server
        // list and saved in one batch call; an empty list leaves the table empty.
        el_mall.deleteAll(MallCatagory.class);
        List<MallCatagory> list = new ArrayList<MallCatagory>();
        for (CatagoryForMall v : mallCatList) {
            MallCatagory vo = new MallCatagory();
            vo.setCatId(v.getCatId());
            vo.setCatLevel(v.getCatLevel());
            vo.setCatName(v.getCatName());
            vo.setIfValid(v.getIfValid());
            vo.setParentId(v.getParentId());
            vo.setParentName(v.getParentName());
            list.add(vo);
        }
        el_mall.saveMallCatagory(list);
    }

    /**
     * 功能：社区假日淘品牌信息处理
     *
     * @param mallBrandList
     */
    private void disposeMallBrandList(List<Brand> mallBrandList) {
        // Same replace pattern for brands: the table is cleared, then refilled in one batch.
        el_mall.deleteAll(MallBrand.class);
        List<MallBrand> list = new ArrayList<MallBrand>();
        for (Brand v : mallBrandList) {
            MallBrand vo = new MallBrand();
            vo.setBrandDesc(v.getBrandDesc());
            vo.setBrandId(v.getBrandId());
            vo.setBrandName(v.getBrandName());
            vo.setIfValid(v.getIfValid());
            list.add(vo);
        }
        el_mall.saveMallBrand(list);
    }

    /**
     * 功能：社区假日淘品牌及分类关联信息处理
     *
     * @param mallBrandCatList
     */
    private void disposeMallBrandCatList(List<BrandCatMapping> mallBrandCatList) {
        el_mall.deleteAll(MallBrandCatMapping.class);
        List<MallBrandCatMapping> list = new ArrayList<MallBrandCatMapping>();
        // Rows get sequential ids in list order starting at 1, e.g. three mappings get "1", "2"
        // and "3"; since the table is emptied first, numbering restarts on every run.
        int i = 1;
        for (BrandCatMapping v : mallBrandCatList) {
            MallBrandCatMapping vo = new MallBrandCatMapping();
            vo.setBrand_id(v.getBrand_id());
            vo.setCat_id(v.getCat_id());
            vo.setId(String.valueOf(i));
            i++;
            list.add(vo);
        }
        el_mall.saveMallBrandCatMapping(list);
    }

    /**
     * 功能：商户分类信息处理
     *
     * @param classList
     */
    private void disposeClassList(List<TraderClassInfo> classList) {
        // Same replace pattern, but each row is saved on its own with el_mall.save.
        el_mall.deleteAll(TraderAllClass.class);
        for (TraderClassInfo v : classList) {
            TraderAllClass vo = new TraderAllClass();
            vo.setClassId(v.getClassId());
            vo.setClassLevel(v.getClassLevel());
            vo.setClassName(v.getClassName());
            vo.setParentClass(v.getParentClass());
            el_mall.save(vo);
        }
    }

    /**
     * 功能：版本检测信息处理
     *
     * @param vo
     */
    private void disposeVersionCheckVO(VersionCheckVO vo) {
        // 存在最新版本
        if (vo != null && vo.getIfNewVersion() > 0) {
            // A newer version sets versionFlag and persists its number, force flag, store address,
            // package link, date and description under the version.* keys.
            versionFlag = 1;
            MyLogger.logI("StartActivity---disposeVersionCheckVO", "--" + vo.getLatestVersionNo());
            int mustUpdate = vo.getMustUpdate(); // 大于0时强制升级
            session.setPersistUserData("version.new", vo.getLatestVersionNo());
            session.setPersistUserData("version.force", String.valueOf(mustUpdate));
            session.setPersistUserData("version.store", vo.getStoreAddress());
            session.setPersistUserData("version.package", vo.getPackageLink());
            session.setPersistUserData("version.date", vo.getUpgradeDate());
            session.setPersistUserData("version.desc", vo.getUpgradeDesc());
            session.save();
            // A forced upgrade opens VersionUpgradeActivity and finishes this activity; the caller
            // checks isFinishing to stop there.
            if (mustUpdate > 0) {
                jumpTo(VersionUpgradeActivity.class);
                finish();
                return;
            }

        } else {
            // When there is no newer version or no result at all, every version.* key is cleared
            // to an empty string.
            session.setPersistUserData("version.new", "");
            session.setPersistUserData("version.force", "");
            session.setPersistUserData("version.store", "");
            session.setPersistUserData("version.package", "");
            session.setPersistUserData("version.date", "");
            session.setPersistUserData("version.desc", "");
            session.save();
        }
        // Whenever a result exists, version.new ends up as the server's latest version number,
        // even when that version is not newer.
        if (vo != null) {
            session.setPersistUserData("version.new", vo.getLatestVersionNo());
        }
    }

    private void isFinish() {
        if (queryAreaTaskRunning && qureyBusiTaskRunning && getMallCategoryTaskRunning
                && getMallBrandTaskRunning && getMallBrandCatMappingTaskRunning) {

        }
    }
    /**
     * EventBus calls this on the main thread for String events while the activity is registered.
     * The push status is read from the session flag, not from the event string: "1" cancels the
     * timeout and sends auth/syncPushDevice with code 129 and login_status 1 if logged in or 2
     * otherwise; any other value only logs, which leaves the timeout to start the city request.
     */
    public void onEventMainThread(String geTuiListener){
        // 个推服务开启
        String device_id = session.getDevice_id();
        String getuiEventFlag = session.getGetui_event_flag();
        Log.i(TAG, "onEventMainThread : getuiEventFlag = " + getuiEventFlag);
        if (getuiEventFlag.equals("1")){
            geTuiFlag = true;
            handler.removeCallbacks(runnable);
            String isLogin;
            if (session.isLogin()){
                isLogin = "1";
            }else{
                isLogin = "2";
            }
            geTuiTask.setMothed("auth/syncPushDevice");
            geTuiTask.setRSA(true);
            geTuiTask.setSign(false);
            geTuiTask.setHasSession(false);
            geTuiTask.setResultRSA(false);
            geTuiTask.setMessageWhat(129);
            geTuiTask.addParam("device_id", device_id);
            geTuiTask.addParam("device_os", "android");
            geTuiTask.addParam("device_app", "1");
            geTuiTask.addParam("psn_id", "0");
            geTuiTask.addParam("login_status", isLogin); //1 已登录  2 未登录
            TaskManager.getInstance().addTask(geTuiTask);
        }else{
            System.out.println("onEventMainThread #######222222222");
        }
    }
}
