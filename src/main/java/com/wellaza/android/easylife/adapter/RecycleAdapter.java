/*
 * Renders a store's home page in a RecyclerView from a list of Bean rows, where each row's integer
 * type picks both the layout and the binding branch. onCreateViewHolder maps types 0 to 7 to
 * holder classes, and onBindViewHolder fills them from the matching Bean: a banner gallery with
 * page dots, promo and category goods views, a theme image block, a sub-theme grid, a navigation
 * bar and a countdown label. Taps on banners, theme images and the nav bar pass link strings such
 * as "goodsId@..." to linkRule, which turns each prefix into an Activity launch. The banner code
 * keeps its state in adapter fields (gallerypisition, positon, lAdInfoList, startX, endX) shared
 * by the bind, the touch and selection listeners, ImageTimerTask and autoGalleryHandler, and it
 * calls the fragment's runTimerADTask and stopTimeAdTask. onViewRecycled empties the containers
 * that binding fills, so a reused holder starts with no children.
 */
package com.wellaza.android.easylife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.activity.community.CommunitySearchActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.activity.convenience.ConveniencePageActivity;
import com.wellaza.android.easylife.activity.convenience.NelWebViewActivity;
import com.wellaza.android.easylife.activity.fragment.SuperAwesomeCardFragment;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.data.Bean;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.NelModules;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.easylife.view.NelTraderGoodsForCatView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ImageHelper;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyGridView;
import com.wellaza.android.framework.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The two switches in onCreateViewHolder and onBindViewHolder both branch on Bean.getType(), so a
 * new row type needs a case in each.
 */
@SuppressWarnings("rawtypes")
public class RecycleAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Width passed in by the caller; it sizes the theme images through ImageHelper.countImageView
	 * and is handed to subThemeGridAdapter.
	 */
	int winWidth;
	/**
	 * Trader id put into the nav, search and goods intents, and built into "mallTrader@" + id for
	 * the all-goods button.
	 */
	private String mTraderID;
	/**
	 * The caller's list is kept by reference, so getItemCount and getItemViewType always read its
	 * current contents and the caller must notify the adapter after changing it.
	 */
	private List<Bean> mDataset;
	/**
	 * Used to start every Activity, and cast to BaseActivity for the "func@" links in linkRule, so
	 * those links need a BaseActivity here.
	 */
	Activity mContext;
	/**
	 * Receives runTimerADTask after each auto-scroll step and stopTimeAdTask when the banner is
	 * touched.
	 */
	private SuperAwesomeCardFragment mFragment;

	@SuppressWarnings("unchecked")
	public RecycleAdapter(List<Bean> myDataset, Activity context,
			String traderId, int winWidth, SuperAwesomeCardFragment fragment) {
		mContext = context;
		mDataset = myDataset;
		mTraderID = traderId;
		mFragment = fragment;
		this.winWidth = winWidth;
	}

	/**
	 * Any type outside 0 to 7 hits the default case and returns null, so every Bean must carry one
	 * of these eight types.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		RecyclerView.ViewHolder holer = null;
		View view = null;
		LinearLayout.LayoutParams lp = null;
		// Views are inflated with a null parent, so the layout's own root params are lost; these
		// params make each row fill the list's width and wrap its height.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		switch (viewType) {
		case 0:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_ad, null);
			view.setLayoutParams(lp);
			holer = new AdInfoHolder(view,mContext);
			break;
		case 1:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_limit, null);
			view.setLayoutParams(lp);
			holer = new PromoInfoHolder(view,mContext);
			break;
		case 2:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_modules, null);
			view.setLayoutParams(lp);
			holer = new MainThemeHolder(view,mContext);
			break;
			
		case 3:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_goods, null);
			view.setLayoutParams(lp);
			holer = new GoodsViewHolder(view,mContext);
			break;
			
		case 4:
			view = View.inflate(viewGroup.getContext(),R.layout.recycle_item_nav, null);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			holer = new NavHolder(view,mContext);
			break;
		case 5:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_modules_sub, null);
			view.setLayoutParams(lp);
			holer = new SubThemeHolder(view,mContext);
			break;
			
		case 6:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_limit_lable, null);
			view.setLayoutParams(lp);
			holer = new PromoInfoLibleHolder(view,mContext);
			break;
		case 7:
			view = View.inflate(viewGroup.getContext(),
					R.layout.recycle_item_iconline, null);
			view.setLayoutParams(lp);
			holer = new IconLineHolder(view,mContext);
			break;

		default:
			break;
		}
		return holer;
	}

	/**
	 * The Bean's own type value is what both switches dispatch on.
	 */
	@Override
	public int getItemViewType(int position) {
		return mDataset.get(position).getType();
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	/**
	 * X coordinate from ACTION_DOWN; compared with endX to tell which way a swipe went.
	 */
	private float startX;

	private float endX;

	private boolean isExit = false;

	private long diff;

	private Thread timeThread;

	public boolean timeFlag = true;
	/**
	 * End time of the last bound countdown row, read from its Promo.
	 */
	private String endTime;

	/**
	 * Gallery that autoGalleryHandler scrolls; the handler does nothing while this is null.
	 */
	GuideGallery image_gg;
	
	/**
	 * Last bound banner list, kept so the selection listener can wrap positions by its size.
	 */
	private ArrayList<AdInfo> lAdInfoList;
	/**
	 * Gallery index to select next: it picks the red dot when dots are built, is sent by
	 * ImageTimerTask, and is moved by swipes.
	 */
	private int gallerypisition = 0;
	private boolean touch = false;
	/**
	 * Index of the dot that is currently red; changePointView turns it white before it marks the
	 * new dot.
	 */
	private int positon = 0;
	
	private NelHomeGoodsGridViewAdapterNew goodsdapter;

	private boolean isDetached;

	private ImageTimerTask timeTaks;
	Timer autoGallery = new Timer();

	/**
	 * Each branch casts to the holder that onCreateViewHolder made for the same type and fills it
	 * from the Bean at this position.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		int type = this.getItemViewType(position);
		switch (type) {
		case 0: {
			AdInfoHolder adHolder = (AdInfoHolder) viewHolder;
			// Stored in the adapter field rather than the holder, so the listeners installed below
			// see the most recently bound banner list.
			lAdInfoList = mDataset.get(position).getmAdInfoList();

			if (lAdInfoList != null && lAdInfoList.size() > 0) {
				adHolder.nel_main_linear_ad.setVisibility(View.VISIBLE);
				// Dots are rebuilt from scratch on every bind, one white dot per ad, so repeated
				// binds do not pile them up.
				adHolder.pages.removeAllViews();
				for (AdInfo info1 : lAdInfoList) {
					// 初始化图片
					adHolder.image1 = new MyImageView(mContext, R.layout.my_image);
					adHolder.image1.setBackground(R.drawable.white_point);
					adHolder.pages.addView(adHolder.image1);
				}

				// Uses the old gallerypisition, before it is advanced below; an out-of-range index
				// returns null, e.g. 3 ads with gallerypisition 4 leaves every dot white.
				adHolder.image = (MyImageView) adHolder.pages
						.getChildAt(gallerypisition);
				if (adHolder.image != null) {
					adHolder.image.setBackground(R.drawable.red_point);
				}
				adHolder.v1.setImageBitmap(ImageHelper.readBitMap(mContext,
						R.drawable.default_user_image_h));

			} else {
				adHolder.nel_main_linear_ad.setVisibility(View.GONE);
			}

			// Advances by one from the gallery's current selection, e.g. selected item 5 gives 6,
			// which is selected below and later sent by the timer task.
			gallerypisition = adHolder.images_ga.getSelectedItemPosition()
					+ 1;
			// The list is handed over even in the empty branch, so the gallery adapter always
			// matches the current Bean.
			adHolder.imageAdapter.setimages(lAdInfoList);
			adHolder.imageAdapter.notifyDataSetChanged();
			// The listeners are installed again on each bind and capture this holder's gallery and
			// dot layout.
			initImages_ga(adHolder.images_ga, adHolder.pages);

			adHolder.images_ga.setSelection(gallerypisition);
			break;
		}
		case 1: {
			PromoInfoHolder promoInfoHolder = (PromoInfoHolder) viewHolder;
			Promo promoInfo = mDataset.get(position).getPromoInfo();
			if (promoInfo != null) {
				ArrayList<CommunityGoodsInfo> list = promoInfo
						.getList();
				// A holder whose container already has a child is left as it is, so rebinding does
				// not add a second goods view; onViewRecycled empties the container so a reused
				// holder is rebuilt.
				if (list == null || list.size() == 0
						|| promoInfoHolder.nel_limitbuy_linear.getChildCount() != 0) {
					break;
				} else {
					promoInfoHolder.ntgfc = new NelTraderGoodsForCatView(
							mContext, list, null, mTraderID, promoInfo);
					promoInfoHolder.nel_limitbuy_linear
							.addView(promoInfoHolder.ntgfc.getView());
				}
			}

			break;
		}
		case 2: {
			MainThemeHolder mainThemeHolder = (MainThemeHolder) viewHolder;
			List<NelModules> modulesList = mDataset.get(position).getModules();
			// Only the first three modules are shown: module 0 goes to img_01, module 1 to img_03
			// and module 2 to img_02, each with its own link. The list must be non-null here,
			// unlike case 5, which checks it.
			for (int j = 0; j < modulesList.size(); j++) {
				NelModules modules = modulesList.get(j);
				if (j == 0) {
					ImageHelper.countImageView(
							mainThemeHolder.nel_llb_classify_img_01, winWidth,
							0);
					String url = modules.getModPic();
					FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
					.displayFitCenter(mainThemeHolder.nel_llb_classify_img_01, url);
					mainThemeHolder.nel_llb_classify_img_01
							.setOnClickListener(new mainOnClickEvent(modules
									.getModLink()));
				}

				if (j == 1) {
					ImageHelper.countImageView(
							mainThemeHolder.nel_llb_classify_img_03, winWidth,
							2);
					String url = modules.getModPic();
					FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
					.displayFitCenter(mainThemeHolder.nel_llb_classify_img_03, url);
					mainThemeHolder.nel_llb_classify_img_03
							.setOnClickListener(new mainOnClickEvent(modules
									.getModLink()));
				}
				if (j == 2) {
					ImageHelper.countImageView(
							mainThemeHolder.nel_llb_classify_img_02, winWidth,
							0);
					String url = modules.getModPic();
					FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
					.displayFitCenter(mainThemeHolder.nel_llb_classify_img_02, url);
					mainThemeHolder.nel_llb_classify_img_02
							.setOnClickListener(new mainOnClickEvent(modules
									.getModLink()));
				}
			}
			break;
		}
		case 3: {
			GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
			CommunityGoods4Catagory cg4 = mDataset.get(position).getmGoodlist();
			if(cg4 == null || cg4.getList()==null){
				break;
			}
			
			ArrayList<CommunityGoodsInfo> list = cg4.getList();
			
			
			// Unlike case 1, this row is cleared and rebuilt on every bind, so it always shows the
			// current Bean's goods.
			goodsViewHolder.nel_catgoods_list_ll.removeAllViews();
			
			// Category rows pass the CommunityGoods4Catagory and a null Promo; promo rows in case
			// 1 pass null for the category and the Promo instead.
			goodsViewHolder.ntgfc = new NelTraderGoodsForCatView(
					mContext, list, cg4, mTraderID,
					null);

			goodsViewHolder.nel_catgoods_list_ll
					.addView(goodsViewHolder.ntgfc.getView());
			break;
		}
		case 4: {
			NavHolder navHolder = (NavHolder) viewHolder;
			String name =mDataset.get(position).getTridName();
			// onclickListen acts only when the clicked view's id is serch_rl.
			navHolder.serch_rl.setOnClickListener(new onclickListen());
			navHolder.search_edit.setHint(" 搜索" + name + "的商品");
			// 常去购买
			navHolder.nel_nav_often_buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Login is checked at click time, not at bind time, so logging in later takes
					// effect without a rebind.
					if (Session.getInstance().isLogin()) {
						Intent intent = new Intent(mContext,NelHotSaleActivity.class);
						intent.putExtra("fromFlag", "oftenBuy");
						intent.putExtra("traderId", mTraderID);
						mContext.startActivity(intent);
					} else {
						// A logged-out user sees a toast and is sent to login instead of the
						// often-bought list.
						Intent mIntent = new Intent(mContext,LoginActivity.class);
						mIntent.putExtra("fromActivityName","NelMainActivity");
						MyToast.getToast(mContext, "请先登录").show();
						mContext.startActivity(mIntent);
					}
				}
			});

			// 热销商品
			navHolder.nel_nav_hotsale.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,NelHotSaleActivity.class);
					intent.putExtra("fromFlag", "hotBuy");
					intent.putExtra("traderId", mTraderID);
					mContext.startActivity(intent);
				}
			});
			// 全部商品
			navHolder.nel_nav_all.setOnClickListener(new mainOnClickEvent(
					"mallTrader@" + mTraderID));
			break;
		}
		case 5: {
			SubThemeHolder subThemeHolder = (SubThemeHolder) viewHolder;
			List<NelModules> modules = mDataset.get(position).getModules();
			if (modules != null && modules.size() > 0) {
				// A new grid adapter is built on every bind; the recycle hook drops the holder's
				// reference to it.
				subThemeHolder.subThemeadapter = new subThemeGridAdapter(mContext,
						modules, winWidth);
				subThemeHolder.gridView.setAdapter(subThemeHolder.subThemeadapter);
				subThemeHolder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int arg2, long arg3) {
								// The module comes from the tag on the cell's nel_main_grid_img,
								// so a cell with no tag, or a module with a null or empty link,
								// does nothing when tapped.
								ImageView iv = (ImageView) view
										.findViewById(R.id.nel_main_grid_img);
								NelModules modules = (NelModules) iv.getTag();
								if (modules != null
										&& modules.getModLink() != null
										&& !"".equals(modules.getModLink())) {
									linkRule(modules.getModLink(), null);
								}
							}
						});
			}
			break;
		}
		case 6: {
			PromoInfoLibleHolder promoInfolableHold = (PromoInfoLibleHolder) viewHolder;
			Promo promoInfolable = mDataset.get(position).getPromoInfo();
			if (promoInfolable != null) {
				List<CommunityGoodsInfo> list = promoInfolable
						.getList();
				if (list == null || list.size() == 0) {
					break;
				} else {
					// A missing or empty end time shows 00:00:00 and never parses.
					endTime = promoInfolable.getDate_end();
					if (endTime == null || "".equals(endTime)) {
						promoInfolableHold.nel_limittime_hour.setText("00");
						promoInfolableHold.nel_limittime_min.setText("00");
						promoInfolableHold.nel_limittime_sec.setText("00");
					} else {
						try {
							// The holder's df parses "yyyy-MM-dd HH:mm:ss" in the device's default
							// time zone; a parse failure sets diff to 0, and so does an end time
							// already passed.
							Date d1 = promoInfolableHold.df.parse(endTime);
							Date d2 = new Date();
							diff = d1.getTime() - d2.getTime();

						} catch (Exception e) {
							diff = 0;
						}

						if (diff < 0) {
							diff = 0;
						}
						// Hours are not wrapped at 24: diff 93,784,000 ms gives 26 hours, then
						// 184,000 ms left gives 3 minutes, then 4,000 ms gives 4 seconds.
						long hour = diff / (1000 * 60 * 60);

						long min = diff % (1000 * 60 * 60) / (1000 * 60);

						long sec = diff % (1000 * 60 * 60) % (1000 * 60) / 1000;

						String houStr = String.valueOf(hour);
						// Hour strings longer than three digits are cut to their first two digits
						// plus "..", e.g. 12345 hours shows "12..".
						if (houStr.length() > 3) {
							houStr = String.valueOf(hour).substring(0, 2) + "..";

						}
						promoInfolableHold.nel_limittime_hour.setText(StringUtil
								.coverStr(houStr));
						promoInfolableHold.nel_limittime_min.setText(StringUtil
								.coverStr(String.valueOf(min)));
						promoInfolableHold.nel_limittime_sec.setText(StringUtil
								.coverStr(String.valueOf(sec)));

					}

				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Branches are tried in order and the first matching prefix wins, so a new prefix that begins
	 * like an existing one must come before it. title is used only by "web@" links. A null link or
	 * an unknown prefix does nothing.
	 */
	private void linkRule(String linkURL, String title) {
		MyLogger.logI("NelMainActivity---linkRule", "--" + linkURL + "--");
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		if (linkURL != null) {
			if (linkURL.startsWith("traderId@", 0)) {
				Intent intent1 = new Intent();
				// replaceAll takes a regex, but "traderId@" has no special characters, so every
				// literal occurrence is removed, not only the prefix.
				bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
				intent1.putExtras(bundle);
				String longitude = Session.getInstance().getPersistUserData(
						"longitude");
				String latitude = Session.getInstance().getPersistUserData(
						"latitude");
				intent1.putExtra("longitude", longitude);
				intent1.putExtra("latitude", latitude);
				intent1.setClass(mContext, TraderInfoDescActivity.class);
				mContext.startActivity(intent1);
			} else if (linkURL.startsWith("goodsId@", 0)) {
				Intent intent1 = new Intent();
				intent1.putExtra("goodId", linkURL.replaceAll("goodsId@", ""));
				intent1.setClass(mContext, CommunityGoodsDescActivity.class);
				mContext.startActivity(intent1);
			} else if (linkURL.startsWith("web@", 0)) {
				Intent intent1 = new Intent();
				String link = linkURL.replaceAll("web@", "");
				// Adds the os flag with the right separator, e.g. "web@/a?b=1" becomes
				// "/a?b=1&os=android" and "web@/a" becomes "/a?os=android".
				if (link.contains("?")) {
					link += "&os=android";
				} else {
					link += "?os=android";
				}
				intent1.putExtra("url", link);
				intent1.putExtra("name", title);
				intent1.setClass(mContext, NelWebViewActivity.class);
				mContext.startActivity(intent1);
			} else if (linkURL.startsWith("prom@", 0)) {
				Intent intent1 = new Intent();
				// Needs exactly one id after the @: "prom@12" sends promId "12", while "prom@"
				// (split drops the trailing empty part) or "prom@1@2" opens nothing.
				String[] str = linkURL.split("@");
				if (str.length == 2) {
					intent1.putExtra("promId", str[1]);
					intent1.setClass(mContext, NelSubjectPromActivity.class);
					mContext.startActivity(intent1);
				}
			} else if (linkURL.startsWith("promNew@", 0)) {
				Intent intent1 = new Intent();
				String[] str = linkURL.split("@");
				if (str.length == 2) {
					intent1.putExtra("promId", str[1]);
					intent1.setClass(mContext,
							CommunityLimitBuySmallPageActivity.class);
					mContext.startActivity(intent1);
				}
			} else if (linkURL.startsWith("mallTrader@")) {

				Intent intent1 = new Intent();
				// Expects an id after the @; "0" opens nothing, "prefered" opens the around-store
				// page, and any other id opens MallStoreActivity with that traderId.
				String traderId = linkURL.split("@")[1];
				if (!"0".equals(traderId)) {
					if ("prefered".equals(traderId)) {
						intent1.setClass(mContext,
								NelWellAroundStoreActivity.class);
						mContext.startActivity(intent1);
					} else {
						Intent intent2 = new Intent();
						intent2 = new Intent(mContext, MallStoreActivity.class);
						Bundle b = new Bundle();
						b.putString("traderId", traderId);
						intent2.putExtras(b);
						mContext.startActivity(intent2);
					}
				}
			} else if (linkURL.startsWith("goodsId@")) { // 跳转单品
				String goodsId = linkURL.split("@")[1];
				Intent intent1 = new Intent(mContext,
						CommunityGoodsDescActivity.class);
				Bundle b = new Bundle();
				b.putString("goodsId", goodsId);
				intent1.putExtras(b);
				mContext.startActivity(intent1);
			} else if (linkURL.startsWith("mallTrader@prefered")) {
				Intent intent1 = new Intent();
				intent1.setClass(mContext, NelWellAroundStoreActivity.class);
				mContext.startActivity(intent1);
			} else if (linkURL.startsWith("mallCat@")) {
				// Format is mallCat@catId@traderId, e.g. "mallCat@7@3" gives catId 7 and traderId
				// 3; "mallCat3@..." does not reach here, because the character after "mallCat" is
				// "3", not "@".
				intent = new Intent();
				String ids = linkURL.replace("mallCat@", "");
				String catId = ids.split("@")[0];
				String traderId = ids.split("@")[1];
				bundle.putString("catId", catId);
				bundle.putString("traderId", traderId);
				bundle.putString("FromFlag", "StoreSubCat");
				intent.putExtras(bundle);
				intent.setClass(mContext, MallStoreActivity.class);
				mContext.startActivity(intent);
			} else if (linkURL.startsWith("mallCat3@")) {
				// Same two-id format as mallCat@, but it opens CommunityListActivity and sets no
				// FromFlag.
				String ids = linkURL.replace("mallCat3@", "");
				String catId = ids.split("@")[0];
				String traderId = ids.split("@")[1];
				bundle.putString("catId", catId);
				bundle.putString("traderId", traderId);
				intent.putExtras(bundle);
				intent.setClass(mContext, CommunityListActivity.class);
				mContext.startActivity(intent);
			} else if ("func@wallet".equals(linkURL)) {
				// The func@ links use the BaseActivity's session and jumpTo; logged-out users go
				// to login with the target Activity's name as fromActivityName.
				BaseActivity base = (BaseActivity) mContext;
				// 钱包
				if (base.session.isLogin()) {
					base.jumpTo(WalletActivity.class);
				} else {
					// 跳到登录
					Bundle d = new Bundle();
					d.putString("fromActivityName", "WalletActivity");
					base.jumpTo(LoginActivity.class, d);
				}
			} else if ("func@pay".equals(linkURL)) {
				BaseActivity base = (BaseActivity) mContext;
				// 支付
				if (base.session.isLogin()) {
					base.jumpTo(ConveniencePageActivity.class);
				} else {
					Bundle d = new Bundle();
					d.putString("fromActivityName", "ConveniencePageActivity");
					base.jumpTo(LoginActivity.class, d);
				}
			} else if ("func@mzk".equals(linkURL)) {
				((BaseActivity) mContext).jumpTo(ConvenienceHomeActivity.class);
			}
		}// end if
	}

	/**
	 * 图片自动轮播任务线程
	 */
	public class ImageTimerTask extends TimerTask {

		/**
		 * Gallery handed in when the task is created.
		 */
		GuideGallery mIimages_ga;

		public ImageTimerTask(GuideGallery images_ga) {
			mIimages_ga = images_ga;
		}

		/**
		 * While this is false, run() stays in the wait loop; it is volatile so a write from
		 * another thread is seen by the timer thread.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			// wait() needs this object's monitor, so a caller that clears the flag must set it
			// true again and notify on this same task object to release it.
			synchronized (this) {
				while (!timeCondition) {
					try {
						Thread.sleep(100L);
						wait();
					} catch (InterruptedException ex) {
						Thread.interrupted();
					}
				}
			}
			try {
				// The timer thread does not touch views itself; it posts the current
				// gallerypisition as message 1 so the selection happens on the handler's thread.
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the adapter.
	 * Message 1 selects the sent position and then asks the fragment to schedule the next tick, so
	 * auto-scroll continues only while image_gg is set.
	 */
	final Handler autoGalleryHandler = new Handler() {

		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				if (image_gg != null) {
					int pos = message.getData().getInt("pos");
					image_gg.setSelection(pos);
					mFragment.runTimerADTask();
				}
				break;
			}
		}
	};

	/**
	 * Call this after the gallery's adapter is set, because the item-click handler reads its
	 * ImageAdapter back from the gallery.
	 */
	public void initImages_ga(final GuideGallery images_ga,
			final LinearLayout pages) {
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				// Taps do nothing on an empty adapter or on an ad whose link is blank; otherwise
				// the ad title goes along for web pages.
				ImageAdapter ad = (ImageAdapter) images_ga.getAdapter();
				if (ad.getItemCount() <= 0) {
					return;
				}
				AdInfo info = (AdInfo) ad
						.getItem(position);
				String linkURL = info.getLink_url();
				if (linkURL != null && !"".equals(linkURL.trim())) {
					linkRule(linkURL, info.getAd_title());
				}
			}

		});
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (lAdInfoList != null && !lAdInfoList.isEmpty()
						&& lAdInfoList.size() > 0) {
					// Maps the item id to a dot index by modulo, e.g. 3 ads and id 7 give dot 1,
					// so the dots keep up with a gallery whose ids run past the list size.
					int idfun = (int) (arg3 % lAdInfoList.size());
					changePointView(idfun, pages);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		images_ga.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// A press cancels pending scroll messages and stops the fragment's timer, so the
				// gallery does not jump while the user drags it.
				case MotionEvent.ACTION_DOWN:
					touch = true;
					startX = event.getX();
					autoGalleryHandler
							.removeMessages(1);
					mFragment.stopTimeAdTask();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:

					// Only release or cancel restarts the timer; move events update the swipe
					// position without restarting it.
					endX = event.getX();
					if (event.getAction() != MotionEvent.ACTION_MOVE) {
						mFragment.runTimerADTask();
					}
					// A drag to the right sets gallerypisition one before the current selection
					// and a drag to the left one after it; the next timer tick sends this value.
					if (endX - startX > 0) {
						gallerypisition = images_ga.getSelectedItemPosition() - 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						
					} else if (endX - startX < 0) {
						gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the gallery, so its own fling and scroll
				// still work.
				return false;
			}
		});
	}
	
	
	
	
	/**
	 * Empties the containers that binding fills, so a reused holder shows no leftover children;
	 * case 1 needs this because it adds its view only into an empty container.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		if(holder instanceof RecycleAdapter.AdInfoHolder){
			AdInfoHolder ad = (RecycleAdapter.AdInfoHolder)holder;
			if(ad.pages != null){
				ad.pages.removeAllViews();
			}
			
		}
		
		if(holder instanceof RecycleAdapter.GoodsViewHolder){
			GoodsViewHolder vv = (RecycleAdapter.GoodsViewHolder)holder;
			
			if(vv.nel_catgoods_list_ll!=null){
				vv.nel_catgoods_list_ll.removeAllViews();
			}
			if(vv.ntgfc!=null){
				vv.ntgfc=null;
			}
		}
		if(holder instanceof RecycleAdapter.PromoInfoHolder){
			PromoInfoHolder promo = (RecycleAdapter.PromoInfoHolder)holder;
			if(promo.nel_limitbuy_linear!=null){
				promo.nel_limitbuy_linear.removeAllViews();
			}
			if(promo.ntgfc!=null){
				promo.ntgfc=null;
			}
		}
		if(holder instanceof RecycleAdapter.SubThemeHolder){
			SubThemeHolder sub = (RecycleAdapter.SubThemeHolder)holder;
			if(sub.subThemeadapter!=null){
				sub.subThemeadapter=null;
			}
		}
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long row) {
			// The AdapterView's tag must be the List<CommunityGoodsInfo> behind it; the tapped
			// position picks the goods id to open.
			Intent intent = new Intent(mContext,CommunityGoodsDescActivity.class);
			List<CommunityGoodsInfo> list = (List<CommunityGoodsInfo>) parent
					.getTag();
			intent.putExtra("goodId", list.get(pos).getGoodsId());
			mContext.startActivity(intent);

		}

	};
	
	

	/**
	 * Turns the previously red dot white and the new one red, then records the new index. E.g.
	 * positon 0 and cur 2 gives dot 0 white, dot 2 red and positon 2. If either index has no
	 * child, nothing changes and positon is kept.
	 */
	public void changePointView(int cur, LinearLayout pages) {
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
	 * Builds its own ImageAdapter over an empty list and attaches it to the gallery once; each
	 * bind passes the current ads in through setimages. v1 is created in code and is not part of
	 * the layout.
	 */
	public static class AdInfoHolder extends RecyclerView.ViewHolder {
		private RelativeLayout nel_main_linear_ad;
		public GuideGallery images_ga;
		private LinearLayout pages;
		MyImageView image1;
		private MyImageView image;
		private ArrayList<AdInfo> adInfoList;
		private ImageView v1;
		ImageAdapter imageAdapter;

		public AdInfoHolder(View itemView, Context context) {
			super(itemView);
			
			nel_main_linear_ad = (RelativeLayout) itemView.findViewById(R.id.recycle_main_linear_ad);
			
			images_ga = (GuideGallery) itemView.findViewById(R.id.paper_adview);
			pages = (LinearLayout) itemView.findViewById(R.id.pages_image);
			adInfoList = new ArrayList<AdInfo>();
			v1 = new ImageView(context);
			imageAdapter = new ImageAdapter(adInfoList,context);
			images_ga.setAdapter(imageAdapter);
		}

	}// AdInfoHolder end

	/**
	 * Holds the three theme images that case 2 fills from the first three modules.
	 */
	public static class MainThemeHolder extends RecyclerView.ViewHolder {
		private ImageView nel_llb_classify_img_01;
		private ImageView nel_llb_classify_img_03;
		private ImageView nel_llb_classify_img_02;

		public MainThemeHolder(View itemView, Context context) {
			super(itemView);
			nel_llb_classify_img_01 = (ImageView) itemView.findViewById(R.id.recycle_llb_classify_img_01);
			nel_llb_classify_img_03 = (ImageView) itemView.findViewById(R.id.recycle_llb_classify_img_03);
			nel_llb_classify_img_02 = (ImageView) itemView.findViewById(R.id.recycle_llb_classify_img_02);
		}

	}// MainThemeHolder end

	public static class GoodsViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Kept so onViewRecycled can drop the goods view when the holder is reused.
		 */
		private NelTraderGoodsForCatView ntgfc;
		private LinearLayout nel_catgoods_list_ll;

		public GoodsViewHolder(View itemView, Context context) {
			super(itemView);
			nel_catgoods_list_ll = (LinearLayout) itemView.findViewById(R.id.recycle_catgoods_list_ll);
		}
	}// GoodsViewHolder end

	public static class PromoInfoHolder extends RecyclerView.ViewHolder {
		private LinearLayout nel_limitbuy_linear;
		/**
		 * Non-null after the first successful bind; case 1 then skips rebuilding until recycling
		 * clears the container.
		 */
		private NelTraderGoodsForCatView ntgfc;

		public PromoInfoHolder(View itemView, Context context) {
			super(itemView);
			nel_limitbuy_linear = (LinearLayout) itemView.findViewById(R.id.recycle_limitbuy_linear);
		}
	}// PromoInfoHolder end
	
	public static class IconLineHolder extends RecyclerView.ViewHolder {
		public IconLineHolder(View itemView, Context context) {
			super(itemView);
		}

	}// IconLineHolder end

	public static class NavHolder extends RecyclerView.ViewHolder {
		private RelativeLayout nel_nav_often_buy;//常去购买
		private RelativeLayout nel_nav_hotsale;//热销优惠
		private RelativeLayout nel_nav_all;//更多
		private RelativeLayout serch_rl;//搜索
		private TextView search_edit;

		public NavHolder(View itemView, Context context) {
			super(itemView);
			nel_nav_often_buy = (RelativeLayout) itemView.findViewById(R.id.nel_nav_often_buy_rl);
			nel_nav_hotsale = (RelativeLayout) itemView.findViewById(R.id.nel_fragment_nav_hotsale);
			nel_nav_all = (RelativeLayout) itemView.findViewById(R.id.nel_fragment_nav_all);
			serch_rl = (RelativeLayout) itemView.findViewById(R.id.serch_rl);
			search_edit = (TextView) itemView.findViewById(R.id.search_edit);

		}

	}// NavHolder end

	/**
	 * Countdown row: hour, minute and second labels, plus a date format kept in each holder for
	 * parsing end times.
	 */
	public static class PromoInfoLibleHolder extends RecyclerView.ViewHolder {

		private TextView nel_limittime_hour;
		private TextView nel_limittime_min;
		private TextView nel_limittime_sec;
		private LinearLayout nel_limit_layout;
		private SimpleDateFormat df;

		public PromoInfoLibleHolder(View itemView, Context context) {
			super(itemView);
			nel_limittime_hour = (TextView) itemView.findViewById(R.id.recycle_limittime_hour);
			nel_limittime_min = (TextView) itemView.findViewById(R.id.recycle_limittime_min);
			nel_limittime_sec = (TextView) itemView.findViewById(R.id.recycle_limittime_sec);
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

	}// PromoInfoLibleHolder end

	public static class SubThemeHolder extends RecyclerView.ViewHolder {
		private MyGridView gridView;
		/**
		 * Rebuilt on every bind of case 5 and dropped in onViewRecycled.
		 */
		private subThemeGridAdapter subThemeadapter;

		public SubThemeHolder(View itemView, Context context) {
			super(itemView);
			gridView = (MyGridView) itemView.findViewById(R.id.sub_theme_item);
		}
	}

	// 点击后按链接规则跳转
	class mainOnClickEvent implements View.OnClickListener {
		/**
		 * The link is fixed when the listener is built at bind time; a click passes it to linkRule
		 * with no title.
		 */
		String link = "";

		public mainOnClickEvent(String link) {
			this.link = link;
		}

		@Override
		public void onClick(View view) {
			linkRule(link, null);

		}

	}

	/**
	 * Opens community search for this trader; FastDoubleClickUtil ignores a repeated quick tap so
	 * only one search screen starts.
	 */
	class onclickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.serch_rl:
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					Intent mIntent = new Intent(mContext,CommunitySearchActivity.class);
					mIntent.putExtra("searchFlag", "commSearch");
					mIntent.putExtra("searchType", "1");
					mIntent.putExtra("traderId", mTraderID);
					mContext.startActivity(mIntent);
				}
				break;
			}
		}

	}

}
