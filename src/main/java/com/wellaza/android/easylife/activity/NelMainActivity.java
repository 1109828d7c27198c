/*
 * Runs a home screen that shows one pager tab per trader, an address drop-down for picking the
 * delivery community, and a cart badge built from a cart string kept in the session. Network work
 * goes through tasks queued on TaskManager, and each reply comes back through onTaskSuccess under
 * the message code that was set on the task: 89 for the trader list, 92 for the deliverability
 * check, 128 for the address list and 130 for setting the default address. Choosing an address
 * writes its community, point and city into the session, and then the trader list is fetched
 * again, because that request reads those session values. Adding goods first asks the server
 * whether they can be delivered, and only on a "1" reply does rushCat update the stored cart
 * string and the badge.
 */
package com.wellaza.android.easylife.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.address.NelAddressAddActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.community.CommunitySearchActivity;
import com.wellaza.android.easylife.activity.fragment.SuperAwesomeCardFragment;
import com.wellaza.android.easylife.adapter.NelAddressListAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.data.Trader4Index;
import com.wellaza.android.easylife.task.GetHotTraderListTask;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.task.NelAddressTask;
import com.wellaza.android.easylife.task.NelSetAddrDefaultTask;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.easylife.view.NelMainAddressView;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


public class NelMainActivity extends BaseActivityWithMenuBar {

	/**
	 * Pager tabs; bound to the pager only once a trader list reply (code 89) has arrived.
	 */
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	/**
	 * Traders behind the pager pages, replaced on each code 89 reply; the adapter reads it for
	 * titles and page count.
	 */
	private ArrayList<Trader4Index> list;
	private NelMainActivity mContext;
	private GetHotTraderListTask getHotTraderListTask;
	private NelRootNav root;
	private PopupWindow popupWindow;
	private TextView nel_title_target_tv;
	private LinearLayout nel_title_target_ll;
	LifeHandler lifeHandler;
	GetIsSelfTask getIsSelfTask;
	/**
	 * Goods waiting for the isSelf reply; the code 92 handler passes it to rushCat.
	 */
	CommunityGoodsInfo addGood;
	/**
	 * Holds the "fromActivityName" intent extra, not a Bundle; the value "login" makes onResume
	 * fetch the trader list again.
	 */
	private String bundle;
	private LinearLayout nel_address_list_ll;
	private NelAddressListAdapter addressAdapter;
	private TextView cartNum;
	/**
	 * Set only by the code 92 handler: true when the last checked goods could be added.
	 */
	public boolean canAdd = false;
	/**
	 * Address picked in the drop-down, kept until the code 130 reply so it can be written to the
	 * session.
	 */
	private NelAddress mAddress;
	private NelSetAddrDefaultTask nelSetAddrDefaultTask;
	private String fromActivityName;
	/**
	 * Backs the drop-down adapter; the code 128 handler refills it in place and then notifies the
	 * adapter.
	 */
	private ArrayList<NelAddress> defAddressList = new ArrayList<NelAddress>();
	/**
	 * Cart parsed by rushCat, keyed by trader and then by goods id, with counts kept as strings.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fetch here runs on every create; onResume adds another one when the screen was
		// opened from login.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_activity);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getHotTraderListTask = new GetHotTraderListTask(lifeHandler, mContext,
				true);
		nelSetAddrDefaultTask = new NelSetAddrDefaultTask(lifeHandler, mContext);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, mContext);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		// May be null, which onResume checks before comparing.
		bundle = getIntent().getStringExtra("fromActivityName");
		initView();
		initRootNav();
		initTitle();
		getHotTraderListTask();
		// setCancelable is defined by the base activity, so what false changes is not visible
		// here.
		setCancelable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the address list (or resets the title when logged out) and recounts
		// the badge, so changes made on other screens show up.
		initTitleTarget();
		refreshCart();
		if (bundle != null) {
			if (bundle.equals("login")) {
				getHotTraderListTask();
			}
		}
	}

	/**
	 * Recounts the badge from the stored cart without changing it. Example:
	 * "t1@g1=2#g2=3#,t2@g5=1#," splits into two trader parts (the trailing empty part is dropped
	 * by split), giving 2+3+1 = 6.
	 */
	public void refreshCart() {
		// mallCat format: traderId@goodsId=count#goodsId=count#,traderId@...
		String catString = session.getMallCat("mallCat");
		HashMap<String, HashMap<String, String>> mCatMap = new HashMap<String, HashMap<String, String>>();
		mCatMap.clear();
		// A null or empty cart leaves the map empty, so the badge shows the formatted value of 0.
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

		Iterator traderIter = mCatMap.keySet().iterator();
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = (String) traderIter.next();
			HashMap<String, String> goodsval = mCatMap
					.get(traderkey);
			Iterator goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = (String) goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
			}
		}

		// StringUtil.catNumLimit turns the total into the badge text; its exact format lives in
		// that helper.
		String numStr = StringUtil.catNumLimit(num);
		cartNum.setText(numStr);
	}

	private void initView() {

		initPopupWindow();

		nel_address_list_ll = (LinearLayout) findViewById(R.id.nel_address_list_ll);
		nel_title_target_ll = (LinearLayout) findViewById(R.id.nel_title_target_ll);
		nel_title_target_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login instead of getting the address drop-down.
				if (session.isLogin()) {
					// Shows or hides the list layout by the popup's current state before showing
					// the popup as a drop-down under the title bar.
					if (popupWindow.isShowing()) {
						nel_address_list_ll.setVisibility(View.GONE);
					} else {
						nel_address_list_ll.setVisibility(View.VISIBLE);
					}
					popupWindow.showAsDropDown(findViewById(R.id.nel_main_title_i));
				} else {
					jumpTo(LoginActivity.class);
				}
			}
		});
		nel_title_target_tv = (TextView) findViewById(R.id.nel_title_target_tv);
		nel_title_target_tv.setText("示例小区");
	}

	/**
	 * Picking an address only asks the server to make it the default; the session and title change
	 * later, when the code 130 reply reports status 0.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			NelAddress address = (NelAddress) view.getTag();
			nelSetAddrDefaultTask.setMothed("address/setDefault");
			nelSetAddrDefaultTask.setRSA(false);
			nelSetAddrDefaultTask.setSign(true);
			nelSetAddrDefaultTask.setHasSession(true);
			nelSetAddrDefaultTask.setResultRSA(false);
			nelSetAddrDefaultTask.setMessageWhat(130);
			nelSetAddrDefaultTask.addParam("addrId", address.getAddrId());
			TaskManager.getInstance().addTask(nelSetAddrDefaultTask);
			// The reply handler reads mAddress, so it must point at the picked address by the time
			// code 130 arrives.
			mAddress = address;
		}
	};

	/**
	 * Builds the drop-down once; the adapter wraps defAddressList, so refilling that list and
	 * notifying the adapter updates the popup without rebuilding it.
	 */
	private void initPopupWindow() {
		NelMainAddressView view = new NelMainAddressView(mContext, "");
		view.setAddNewAddressListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (session.isLogin()) {
					Intent intent = new Intent(mContext,
							NelAddressAddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("addFrom", "1");
					intent.putExtras(bundle);
					// Opens the add-address screen with addFrom "1" under request code 9002.
					startActivityForResult(intent, 9002);
				} else {
					Bundle b = new Bundle();
					b.putString("fromActivityName", "NelMainActivity");
					MyToast.getToast(mContext, "请先登录").show();
					jumpTo(LoginActivity.class, b);
				}
			}
		});
		addressAdapter = new NelAddressListAdapter(defAddressList, mContext,
				"");
		view.setAdapter(addressAdapter);
		view.setOnItemClickListener(onItemClick);
		popupWindow = new PopupWindow(view.getView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable plus focusable and outside-touchable settings let a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.nel_alpha_bg));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// Every dismissal hides the list layout and queues a new trader list request, so the pages
		// follow the current session point.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				nel_address_list_ll.setVisibility(View.GONE);
				getHotTraderListTask();
			}
		});
	}

	private void initTitle() {
		ImageView title_search_iv = (ImageView) findViewById(R.id.nel_title_search_iv);
		title_search_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle data = new Bundle();
				data.putString("searchFlag", "commSearch");
				data.putString("searchType", "1");
				jumpTo(CommunitySearchActivity.class, data);
			}
		});
	}

	private void initRootNav() {
		cartNum = (TextView) findViewById(R.id.nel_main_cart_num_tv);
		root = new NelRootNav(mContext, findViewById(R.id.nel_main_navbar),
				findViewById(R.id.nel_main_navbar_cart), cartNum);

		root.setCurPage(NelRootNav.NEL_MAIN_HOME_CUR);
	}

	/**
	 * The same task object is set up again on each call; the city code and point id are read from
	 * the session at call time, so session updates must happen before this call.
	 */
	public void getHotTraderListTask() {
		getHotTraderListTask.setMothed("communityMall/getTraderList4Index");
		getHotTraderListTask.setRSA(false);
		getHotTraderListTask.setSign(true);
		getHotTraderListTask.setHasSession(false);
		getHotTraderListTask.setResultRSA(false);
		getHotTraderListTask.setMessageWhat(89);
		getHotTraderListTask.addParam("cityCode", session.getCityCode());
		getHotTraderListTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(getHotTraderListTask);
	}


	/**
	 * Returns canAdd as it stands now, meaning the result of the last code 92 reply handled; the
	 * check for info is only queued here.
	 */
	public boolean rushCatTask(CommunityGoodsInfo info) {
		addGood = info;

		isSelf(addGood);

		return canAdd;
	}

	/**
	 * Shows a progress indicator that the code 92 reply hides, then asks whether these goods can
	 * be delivered to the session's point.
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

	/**
	 * Caches one fragment per position; destroyItem drops the entry, so a page scrolled back into
	 * range gets a new fragment from its Trader4Index.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Removes full-width parenthesised text, for example "Shop（East）" becomes "Shop";
			// because ".+" is greedy, everything from the first "（" to the last "）" goes.
			return list.get(position).getTraderName()
					.replaceAll("（.+）", "");
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f;
			if (map.containsKey(position)) {
				f = map.get(position);
			} else {
				Trader4Index trader4Index = list.get(position);
				f = SuperAwesomeCardFragment.newInstance(trader4Index);
				map.put(position, f);
			}
			return f;

		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			return super.instantiateItem(arg0, arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			map.remove(position);
		}

		@Override
		public int getItemPosition(Object object) {
			System.out.println("%%%%%%%%%%%%%%%% getItemPosition  ");
			// POSITION_NONE makes the pager treat every page as gone whenever notifyDataSetChanged
			// is called, so all pages are rebuilt.
			return POSITION_NONE;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onTaskSuccess(Message msg) {

		Bundle bundle = msg.getData();
		// Trader list reply: a new adapter is created instead of updating the old one, so its
		// fragment cache starts empty each time.
		if (msg.what == 89) {
			super.showProgress();
			list = bundle.getParcelableArrayList("data");
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(adapter);
			// Keeps one page on each side of the current one alive; others are destroyed and
			// removed from the cache.
			pager.setOffscreenPageLimit(1);
			// Converts a 4dp gap between pages into pixels for this screen's density.
			int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
							.getDisplayMetrics());
			pager.setPageMargin(pageMargin);
			tabs.setViewPager(pager);

			// With the launch extra versionFlag set to 1, the update dialog opens on each trader
			// list reply, using the stored version number and description.
			int versionFlag = getIntent().getIntExtra("versionFlag", 0);
			if (versionFlag == 1) {
				String latestVersionNo = session
						.getPersistUserData("version.new");
				String versionMsg = session.getPersistUserData("version.desc");
				// Falls back to a built-in upgrade question that includes the version number when
				// no description is stored.
				if (versionMsg == null || "".equals(versionMsg)) {
					versionMsg = "新版本发布，是否立即升级到" + latestVersionNo + "版？";
				}
				showUpdateAlert(versionMsg, latestVersionNo);
			}

		} else if (msg.what == 92) {
			super.hideProgress();
			String status = bundle.getString("data");
			// Status "1" means deliverable: the goods are added to the stored cart and canAdd
			// becomes true.
			if ("1".endsWith(status)) {
				canAdd = true;
				rushCat(addGood);
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
			} else if ("0".endsWith(status)) {
				MyToast.getToast(mContext, "该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			}
			else if ("2".equals(status)) {
				MyToast.getToast(mContext, "该商品已售罄").show();
				canAdd = false;
			}

		} else if (msg.what == 128) {
			// Puts the default address first, then the rest in server order. With no addresses the
			// list is cleared and the adapter is notified.
			defAddressList.clear();
			ArrayList<NelAddress> addressList = msg.getData().getParcelableArrayList("data_address");
			if(addressList!=null && addressList.size()>0){
				for (NelAddress address : addressList) {
					if ("1".equals(address.getIfDefault())) {
						nel_title_target_tv.setText(address.getCommName());
						defAddressList.add(address);
						// Removing inside the for-each loop works only because the loop breaks
						// right away, before the iterator moves again.
						addressList.remove(address);
						// The first address marked as default becomes the session's community,
						// point and city.
						setSession(address);
						break;
					}
				}
				// Whatever is left is appended in server order after the default address.
				defAddressList.addAll(addressList);
				addressAdapter.notifyDataSetChanged();
			}else{
				addressAdapter.notifyDataSetChanged();
				nel_title_target_tv.setText("示例小区");
			}
		} else if (msg.what == 130) {
			// Status 0 means the server accepted the new default address.
			int status = msg.getData().getInt("status");
			if (status == 0) {
				// Dismissing also fires the popup's dismiss listener, which queues a trader list
				// request before the session changes; the request after setSession uses the new
				// point.
				popupWindow.dismiss();
				setSession(mAddress);
				getHotTraderListTask();
				initTitleTarget();
			}
		}
	}

	/**
	 * Copies the address into the session and saves it; commAdd is always cleared, and the city
	 * code set here feeds later trader list requests.
	 */
	private void setSession(NelAddress address) {
		session.setPersistUserData("commId", address.getCommId());
		session.setPersistUserData("commName", address.getCommName());
		session.setPersistUserData("commAdd", "");
		session.setPersistUserData("pointId", address.getPointId());
		session.setPersistUserData("recName", address.getRecName());
		session.setPersistUserData("recPhone", address.getRecPhone());
		session.setPersistUserData("recAddr", address.getRecAddr());
		session.saveCityCode(address.getCityCode());
		session.saveCityName(address.getCityName());
		session.save();
	}

	/**
	 * Logged-in users get the address list (code 128), which also sets the title; otherwise the
	 * title shows the placeholder community name.
	 */
	private void initTitleTarget() {
		if (session.isLogin()) {
			NelAddressTask addressTask = new NelAddressTask(lifeHandler,
					mContext);
			addressTask.setMothed("address/list");
			addressTask.setRSA(false);
			addressTask.setSign(true);
			addressTask.setHasSession(true);
			addressTask.setResultRSA(false);
			addressTask.setMessageWhat(128);
			TaskManager.getInstance().addTask(addressTask);
		} else {
			nel_title_target_tv.setText("示例小区");
		}
	}

	/**
	 * Parses the stored cart, adds one unit of info, writes the cart back and updates the badge.
	 * Example: if the entry for this goods id under this key is "2", it becomes "3"; a missing
	 * goods id or key starts at "1".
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

		// The cart key for the trader is taken from getTraderName here, while the variable is
		// named as an id.
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();

		if (catMap.containsKey(triderId)) {
			HashMap<String, String> goodsMap = catMap
					.get(triderId);
			if (goodsMap.containsKey(goodId)) {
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

		// Re-serialises in the format noted in refreshCart, each goods entry ending with "#" and
		// each trader part with ","; the order follows HashMap iteration, so it may differ from
		// the stored string.
		Iterator traderIter = catMap.keySet().iterator();
		int num = 0;
		String catForSession = "";
		while (traderIter.hasNext()) {

			String traderkey = (String) traderIter.next();
			HashMap<String, String> goodsval = catMap
					.get(traderkey);
			Iterator goodsIter = goodsval.keySet().iterator();
			String catgoodsStrForSession = "";
			while (goodsIter.hasNext()) {
				String goodskey = (String) goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession = catgoodsStrForSession + goodskey + "="
						+ goodVal + "#";
			}
			catForSession = catForSession + traderkey + "@"
					+ catgoodsStrForSession + ",";
		}

		session.setMallCat("mallCat", catForSession);

		String numStr = StringUtil.catNumLimit(num);
		cartNum.setText(numStr);
	}


	/**
	 * Update dialog; the custom layout is set on the window after show(), and the buttons are
	 * looked up in that window.
	 */
	private void showUpdateAlert(String msg, String code) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.update_dialog);
		TextView versionMsg = (TextView) window.findViewById(R.id.version_msg);
		TextView versioncode = (TextView) window
				.findViewById(R.id.find_new_version);
		versionMsg.setText(msg);
		versioncode.setText("发现新版本：" + code);
		TextView ok = (TextView) window.findViewById(R.id.update_version);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops a second tap that comes too soon after the first, so the upgrade screen is
				// not opened twice.
				if (FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
				jumpTo(VersionUpgradeActivity.class);
				dlg.dismiss();
			}
		});
		TextView cancel = (TextView) window.findViewById(R.id.cancel_version);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
				dlg.cancel();
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs the same deliverability check as rushCatTask for goods handed in from outside, without
	 * returning a result.
	 */
	public void onEventMainThread(CommunityGoodsInfo lAddGood) {
		addGood = lAddGood;
		isSelf(addGood);
	}

}
