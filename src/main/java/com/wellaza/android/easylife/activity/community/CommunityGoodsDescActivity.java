/*
 * Shows one community-mall product's details and lets the user add it to a cart kept as a string
 * in the session. onCreate finds the views, starts a five-second timer that moves the picture
 * gallery forward, and sends the goods-info request. onTaskSuccess then fills prices, stock,
 * description images, share data and gallery dots from the response under code 91. Pressing buy
 * first sends a delivery check under code 92; a "1" answer runs rushCat, which rewrites the
 * session cart string and the badge, and then the fly-to-cart animation. The cart string is parsed
 * the same way in onResume and rushCat, and the slideshow pause flags are shared between the timer
 * task, a helper thread and the lifecycle callbacks.
 */
package com.wellaza.android.easylife.activity.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.adapter.ProInfoImageAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.Desc;
import com.wellaza.android.easylife.data.Pic;
import com.wellaza.android.easylife.task.CollectionAddTask;
import com.wellaza.android.easylife.task.CollectionDelTask;
import com.wellaza.android.easylife.task.GetCommunityGoodsInfoDescTask;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.GoodDescImage;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so one onClick handles buy, cart, back, the three tabs and the trader
 * row; the share button has its own listener.
 */
public class CommunityGoodsDescActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Appended to every share text and used as the title link, content link and site link of each
	 * share.
	 */
	private static final String DOWNLOAD_ADDRESS = "http://app.shop.example/download/app.html";

	private ImageView goBack;
	private TextView goodName;
	private TextView saleNum;
	private TextView goodprice;
	private TextView buyBtn, canBuyNum;
	private TextView introText;
	private TextView salePriceText;// 销售价

	private TextView lisMoney;

	ScrollView mallProScroll;
	private ImageView catImage;
	private TextView catNum;
	private LinearLayout descTraderNameView;

	private RelativeLayout goodIntroView, goodDescView, goodImageView;
	private RelativeLayout goodIntroTag, goodDescTag, goodImagetag;
	TextView goodIntroText, goodDescText, goodImageText;

	TextView goodIntroViewText;

	RelativeLayout introBottomImg, descBottomImg, imageBottomImg;

	private TextView imageTraderName, goods_trader_shipping_info;

	private TextView store_name;
	private ImageView store_logo;

	ImageView goodDescViewText;
	ImageView goodImageViewImage;
	private LinearLayout good_desc_view_ly;
	private LinearLayout good_image_view_ly;
	private ViewGroup anim_mask_layout;

	LifeHandler lifeHandler;
	public HashMap<String, String> goodCatIdMap;
	GetCommunityGoodsInfoDescTask getGoodInfoTask;

	private CollectionAddTask collectionAddTask;

	ImageView shareBtn;
	private RelativeLayout good_intro, good_desc, good_image;
	private CollectionDelTask collectionDelTask;
	GetIsSelfTask getIsSelfTask;
	String catString = "";

	CommunityGoodsInfo goodInfo;

	ProInfoImageAdapter imageAdapter;
	public GuideGallery images_ga;
	public ArrayList<String> imageList;
	private LinearLayout pages;
	public final int LOGIN_RESULT = 0x01;

	/**
	 * Cart contents by outer key, each inner map going from a goods id to its count as a string;
	 * rebuilt from the session string in onResume and rushCat.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Pickup point id read from the session in onCreate; sent with the delivery check and passed
	 * on the jump to the trader's store.
	 */
	String pointId = "";
	public boolean canAdd = false;
	private TextView goodsNumTv;
	private EditText nel_tocart_num_et;
	/**
	 * Index into imageList of the picture the gallery last selected; Anim uses it to pick the
	 * image that flies to the cart.
	 */
	private int nowInt = 0;

	/**
	 * Created in onCreate; onPause, the helper thread and onDestroy toggle its timeCondition to
	 * pause or resume the slideshow.
	 */
	public ImageTimerTask timeTaks = null;
	int gallerypisition = 0;
	Timer autoGallery = new Timer();
	/**
	 * Cleared by onResume under the timeTaks lock; the helper thread sees false, wakes the timer
	 * task and sets it back to true.
	 */
	public boolean timeFlag = true;
	private Thread timeThread = null;
	/**
	 * Index of the dot currently drawn red in pages; changePointView turns it white and moves it
	 * to the new index.
	 */
	private int positon = 0;
	/**
	 * Title, text and imageUrl for sharing, filled when the goods info arrives; null until then,
	 * and the share listener then uses fixed strings.
	 */
	private HashMap<String, String> shareHashMap;

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the slideshow: the next timer run blocks in its wait loop until timeCondition is
		// true again.
		timeTaks.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		// Makes the helper thread leave its loop at its next check.
		isExit = true;
		autoGallery.cancel();
		// Sets the condition and notifies so that a timer run blocked in wait can finish instead
		// of staying parked.
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		super.onDestroy();
	}

	/**
	 * Tells the helper thread to stop; set only in onDestroy.
	 */
	private boolean isExit = false;

	CommunityGoodsDescActivity mContext;
	String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_mall_good_desc);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		goodCatIdMap = new HashMap<String, String>();
		getGoodInfoTask = new GetCommunityGoodsInfoDescTask(lifeHandler, this);

		collectionAddTask = new CollectionAddTask(lifeHandler, this);

		collectionDelTask = new CollectionDelTask(lifeHandler, this);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, mContext);

		pointId = session.getPointId();
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// goodsId stays null when the intent carries no extras.
			goodsId = data.getString("goodId");
		}
		imageList = new ArrayList<String>();
		imageList.clear();

		timeTaks = new ImageTimerTask();
		// First run after 5000 ms and then every 5000 ms, each one moving the gallery one step
		// unless paused.
		autoGallery.schedule(timeTaks, 5 * 1000, 5 * 1000);
		// Helper loop: every 1.5 s, if onResume has cleared timeFlag, it sets timeCondition and
		// wakes the timer task, then sets timeFlag again so the wake happens once per resume. It
		// exits once isExit is set.
		timeThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					if (!isExit) {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						synchronized (timeTaks) {
							if (!timeFlag) {
								timeTaks.timeCondition = true;
								timeTaks.notifyAll();
							}
							timeFlag = true;
						}
					} else {
						break;
					}
				}
			}
		};
		timeThread.start();
		// initView must run first because the response handler and the onResume badge update write
		// into the views it looks up.
		initView();
		getGoodInfo(goodsId);
	}

	@Override
	protected void onResume() {
		setTitle("商品详情");
		super.onResume();
		session.setIsLoad("loadCat", true);// 通知购物车，可以加载
		// Asks for a slideshow restart; the helper thread acts on it within about 1.5 s.
		synchronized (timeTaks) {
			timeFlag = false;
		}
		// The session cart string has the form trader@goodsId=count#goodsId=count#, repeated and
		// separated by commas. For "t1@g1=2#g2=3#," split drops the trailing empty pieces, giving
		// catMap {t1: {g1: "2", g2: "3"}}.
		String catString = session.getMallCat("mallCat");
		catMap.clear();
		if (!"".equals(catString) && catString != null) {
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
		}

		// Sums every count over all traders for the badge; with the example above num is 5.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
			}
		}
		setCartNum(num);

	}

	private void setCartNum(int num) {
		// Badge text is capped at two digits: 120 shows "99+", while 99 shows "99".
		if (num > 99) {
			catNum.setText("99+");
		} else {
			catNum.setText(num + "");
		}
	}

	public void initView() {

		images_ga = (GuideGallery) findViewById(R.id.mall_message_image);
		images_ga.setImageActivity(this);
		// 图片翻页
		images_ga
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						int idfun = 0;

						if (imageList != null && !imageList.isEmpty()
								&& imageList.size() > 0) {
							// The gallery id is taken modulo the picture count, so id 7 with 3
							// pictures selects dot 1, which also becomes nowInt.
							idfun = (int) (id % imageList.size());
							changePointView(idfun);
							nowInt = idfun;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mallProScroll = (ScrollView) findViewById(R.id.mall_message_view);

		salePriceText = (TextView) findViewById(R.id.mall_sale_price);
		goodprice = (TextView) findViewById(R.id.mall_price);

		goodName = (TextView) findViewById(R.id.mall_good_name);
		// Makes the text bold through the paint rather than through a bold typeface.
		goodName.getPaint().setFakeBoldText(true);
		introText = (TextView) findViewById(R.id.mall_good_intro);
		lisMoney = (TextView) findViewById(R.id.lis_money);
		saleNum = (TextView) findViewById(R.id.sale_num);

		goBack = (ImageView) findViewById(R.id.mall_good_info_back);
		goBack.setOnClickListener(this);

		catImage = (ImageView) findViewById(R.id.mall_title_cat_image);
		catImage.setOnClickListener(this);

		catNum = (TextView) findViewById(R.id.mall_num_text);

		good_image_view_ly = (LinearLayout) findViewById(R.id.good_image_view_ly);
		good_desc_view_ly = (LinearLayout) findViewById(R.id.good_desc_view_ly);

		buyBtn = (TextView) findViewById(R.id.buy_now);
		buyBtn.setOnClickListener(this);

		pages = (LinearLayout) findViewById(R.id.pages_image);

		goodIntroTag = (RelativeLayout) findViewById(R.id.good_intro);
		goodIntroTag.setOnClickListener(this);

		goodDescTag = (RelativeLayout) findViewById(R.id.good_desc);
		goodDescTag.setOnClickListener(this);

		goodImagetag = (RelativeLayout) findViewById(R.id.good_image);
		goodImagetag.setOnClickListener(this);

		goodIntroView = (RelativeLayout) findViewById(R.id.good_intro_view);
		goodDescView = (RelativeLayout) findViewById(R.id.good_desc_view);
		goodImageView = (RelativeLayout) findViewById(R.id.good_image_view);

		goodIntroText = (TextView) findViewById(R.id.good_intro_text);
		goodDescText = (TextView) findViewById(R.id.good_desc_text);
		goodImageText = (TextView) findViewById(R.id.good_image_text);

		goodIntroViewText = (TextView) findViewById(R.id.good_intro_view_text);
		// Start state: the intro tab is highlighted, the other two labels are grey and their
		// bottom markers hidden, matching the intro branch of onClick.
		goodIntroText.setTextColor(getResources().getColor(R.color.white));
		goodDescText.setTextColor(getResources().getColor(R.color.grey_666666));
		goodImageText
				.setTextColor(getResources().getColor(R.color.grey_666666));

		introBottomImg = (RelativeLayout) findViewById(R.id.intor_bottom_sp_view);
		descBottomImg = (RelativeLayout) findViewById(R.id.desc_bottom_sp_view);
		descBottomImg.setVisibility(View.GONE);
		imageBottomImg = (RelativeLayout) findViewById(R.id.image_bottom_sp_view);
		imageBottomImg.setVisibility(View.GONE);

		shareBtn = (ImageView) findViewById(R.id.mall_good_title_share);
		shareBtn.setOnClickListener(defaultShareOnClickListener);

		descTraderNameView = (LinearLayout) findViewById(R.id.desc_trader_name_view);
		descTraderNameView.setOnClickListener(this);

		imageTraderName = (TextView) findViewById(R.id.image_trader_message);

		canBuyNum = (TextView) findViewById(R.id.mall_can_buy);
		goodsNumTv = (TextView) findViewById(R.id.goods_num_text);

		store_name = (TextView) findViewById(R.id.store_name);
		store_logo = (ImageView) findViewById(R.id.store_logo);

		// These are looked up by the same ids as goodIntroTag, goodDescTag and goodImagetag, so
		// each pair refers to one view.
		good_intro = (RelativeLayout) findViewById(R.id.good_intro);
		good_desc = (RelativeLayout) findViewById(R.id.good_desc);
		good_image = (RelativeLayout) findViewById(R.id.good_image);

		goods_trader_shipping_info = (TextView) findViewById(R.id.goods_trader_shipping_info);

		// 购买数量加减
		ImageView nel_tocart_sub_btn = (ImageView) findViewById(R.id.nel_tocart_sub_btn);
		ImageView nel_tocart_plus_btn = (ImageView) findViewById(R.id.nel_tocart_plus_btn);
		nel_tocart_num_et = (EditText) findViewById(R.id.nel_tocart_num_et);
		nel_tocart_sub_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String s = nel_tocart_num_et.getText().toString();
				// A non-numeric entry leaves numInt at 1, so the field resets to "1"; "3" becomes
				// "2", and 1 stays at the floor of 1.
				int numInt = 1;
				try {
					numInt = Integer.parseInt(s);
				} catch (Exception e) {
				}

				if (numInt > 1) {
					nel_tocart_num_et.setText(numInt - 1 + "");
				} else {
					nel_tocart_num_et.setText("1");
				}
			}
		});

		nel_tocart_plus_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String s = nel_tocart_num_et.getText().toString();
				// An unparsable entry resets to "1"; "3" becomes "4", and the watcher below turns
				// 1000 back into 1.
				try {
					int numInt = Integer.parseInt(s);
					nel_tocart_num_et.setText(numInt + 1 + "");
				} catch (Exception e) {
					nel_tocart_num_et.setText("1");
				}
			}
		});

		// 输入框限制
		nel_tocart_num_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String value = nel_tocart_num_et.getText().toString();

				if (!"".equals(value) && value != null) {
					// Non-numeric text leaves valueInt at 1 and is kept as typed; empty text is
					// skipped so the user can clear the field.
					int valueInt = 1;
					try {
						valueInt = Integer.parseInt(value);
					} catch (Exception e) {
					}
					// Values outside 1..999, such as "0" or "1000", reset to "1". The setText
					// re-enters this watcher once, and "1" passes, so it stops there.
					if (valueInt <= 0 || valueInt > 999) {
						valueInt = 1;
						nel_tocart_num_et.setText(valueInt + "");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	public void changePointView(final int cur) {

		// positon holds the previous red dot. If either index has no child, nothing changes and
		// positon keeps its old value.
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
	 * 商品详情
	 * 
	 * @param goodsId
	 */
	private void getGoodInfo(String goodsId) {
		// The progress indicator is hidden at the end of the code-91 branch of onTaskSuccess.
		showProgress();
		getGoodInfoTask.setMothed("communityMall/getGoodsInfo");
		getGoodInfoTask.setRSA(false);
		getGoodInfoTask.setSign(true);
		getGoodInfoTask.setHasSession(false);
		getGoodInfoTask.setResultRSA(false);
		// onTaskSuccess branches on this code 91 to fill the page.
		getGoodInfoTask.setMessageWhat(91);
		getGoodInfoTask.addParam("goodsId", goodsId);
		getGoodInfoTask.addParam("psnId", session.getUserId());
		TaskManager.getInstance().addTask(getGoodInfoTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {

		Bundle b = msg.getData();

		if (msg.what == 91) {

			// 处理返回回来的数据
			goodInfo = (CommunityGoodsInfo) b.getParcelable("data");
			
			// goodInfo, read from the "data" parcelable, is kept and used later by buy, the trader
			// jump, the animation and the code 13, 14 and 92 branches.
			store_name.setText(goodInfo.getTraderName());
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
					.displayForCenterInside(store_logo, goodInfo.getMallLogo());

			// Any ifLimitBuy other than "0" shows the promotion price with an original-price
			// label; "0" shows the sale price with a market-price label.
			if (!"0".equals(goodInfo.getIfLimitBuy())) { // 限购
				// Prices arrive as strings in hundredths: "1250" shows "￥12.5", while "1200" gives
				// "12.0", whose ".0" is cut so it shows "￥12".
				String timePrice = String.valueOf(Float.parseFloat(goodInfo
						.getPromoPrice()) / 100);
				if (timePrice.endsWith(".0")) {
					// 转换字符串的小数点
					String endprice = timePrice.substring(0,
							(timePrice.length() - 2));
					salePriceText.setText("￥" + endprice); // 销售价
				} else {
					salePriceText.setText("￥"
							+ Float.parseFloat(goodInfo.getPromoPrice()) / 100); // 销售价
				}

				// Equal strings hide the second price; otherwise it is shown divided by 100, with
				// a strike-through added to the paint's existing flags.
				if (goodInfo.getPromoPrice().equals(goodInfo.getGoodsPrice())) {
					goodprice.setVisibility(View.GONE);
				} else {
					Float goodPrice = Float.parseFloat(goodInfo.getGoodsPrice());
					goodprice.setText("原价:￥"
							+ String.valueOf(goodPrice / 100));// 原价
					// Adds strike-through to the paint's existing flags.
					goodprice.getPaint().setFlags(goodprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}

			} else { // 不限购

				String priceStr = String.valueOf(Float.parseFloat(goodInfo
						.getSalePrice()) / 100);
				if (priceStr.endsWith(".0")) {
					// 转换字符串的小数点
					String endprice = priceStr.substring(0,
							(priceStr.length() - 2));
					salePriceText.setText("￥" + endprice); // 销售价
				} else {
					salePriceText.setText("￥"
							+ Float.parseFloat(goodInfo.getSalePrice()) / 100); // 销售价
				}

				if (goodInfo.getSalePrice().equals(goodInfo.getGoodsPrice())) {
					goodprice.setVisibility(View.GONE);
				} else {
					Float goodPrice = Float.parseFloat(goodInfo.getGoodsPrice());
					goodprice.setText("市场价:￥"
							+ String.valueOf(goodPrice / 100));// 市场价
					goodprice.getPaint().setFlags(goodprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}

			String goodsNum = goodInfo.getGoodsNum();
			goodsNumTv.setText("剩余" + goodsNum + "件");

			// A stock of "0" disables buying and relabels the button as sold out.
			if ("0".equals(goodsNum)) {
				buyBtn.setEnabled(false);
				buyBtn.setBackgroundResource(R.drawable.shape_corner_greyd2d2d2_back);
				buyBtn.setText("已售罄");

				// 如果有未付款订单
				String hasUnpay = goodInfo.getHasUnpay();
				if (!"0".equals(hasUnpay)) {
					// This id is the same view as goodsNumTv, so the unpaid-order notice replaces
					// the remaining-stock text.
					TextView has_unpay_order_tv = (TextView) findViewById(R.id.goods_num_text);
					has_unpay_order_tv.setText("有人未付款, 待会儿再来看看!");
					has_unpay_order_tv.setVisibility(View.VISIBLE);
				}

			}

			goodName.setText(goodInfo.getGoodsName());
			shareHashMap = new HashMap<String, String>();
			shareHashMap.put("title", goodInfo.getGoodsName());

			// Description and detail images are loaded at screen width minus 20 dp; for example
			// 1080 px minus 40 px at density 2.0.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidthPx = dm.widthPixels;

			ArrayList<Desc> desList = (ArrayList<Desc>) goodInfo
					.getGoodsDescList();
			if (desList != null && desList.size() > 0) {
				// 分享文本取第一条描述
				shareHashMap.put("text", desList.get(0).getDescName());
				introText.setText(desList.get(0).getDescName());
				goodDescViewText = new ImageView(this);
				// The ImageView returned by display replaces the one just created, and that
				// returned view is what setIma attaches as the layout's only child.
				goodDescViewText = FinalBitMapHelper
						.getInstance(this)
						.getFinalBitmap()
						.display(
								this,
								good_desc_view_ly,
								goodDescViewText,
								desList.get(0).getDescValue(),
								screenWidthPx - dip2px(this, 20));
				setIma(good_desc_view_ly, goodDescViewText);
			} else {
				introText.setText("");
			}

			goodIntroViewText.setText(goodInfo.getGoodsIntro());

			Integer.parseInt(goodInfo.getIfColl());

			String goodsDetail = goodInfo.getGoodsDetail();
			// The detail image is loaded only for a non-empty goodsDetail; otherwise the image tab
			// layout keeps what it already holds.
			if (goodsDetail != null && !"".equals(goodsDetail)) {
				goodImageViewImage = new ImageView(this);
				goodImageViewImage = FinalBitMapHelper
						.getInstance(this)
						.getFinalBitmap()
						.display(
								this,
								good_image_view_ly,
								goodImageViewImage,
								goodsDetail,
								screenWidthPx - dip2px(this, 20));
				setIma(good_image_view_ly, goodImageViewImage);
			}

			// 交易人信息
			imageTraderName.setText(goodInfo.getTraderServiceInfo());

			// 配送信息
			goods_trader_shipping_info.setText(goodInfo
					.getTraderShippingInfo());


			if (!"0".equals(goodInfo.getCanRefund())) {
				if ("1".equals(goodInfo.getCanRefund())) {

				}
			}

			// A positive buyLimit shows the purchase limit; otherwise the limit label is hidden
			// and a non-empty gift title is shown in its place.
			if (goodInfo.getBuyLimit() != null
					&& !"".equals(goodInfo.getBuyLimit())
					&& Integer.parseInt(goodInfo.getBuyLimit()) > 0) {
				canBuyNum.setText("限购" + goodInfo.getBuyLimit() + "个");
			} else {
				if (goodInfo.getGiftTitle() != null
						&& !"".equals(goodInfo.getGiftTitle())) {
					TextView mall_prom_type = (TextView) findViewById(R.id.mall_prom_type);
					mall_prom_type.setText(goodInfo.getGiftTitle());
					mall_prom_type.setVisibility(View.VISIBLE);
				}

				canBuyNum.setVisibility(View.GONE);
			}

			Integer.parseInt(goodInfo.getRemainDays() == null ? "0"
					: goodInfo.getRemainDays());

			List<Pic> list = goodInfo.getGoodsPicList();
			if (list != null && list.size() > 0) {
				new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				FinalBitMapHelper.getInstance(mContext).getFinalBitmap();
				int i = 0;
				// The goods info is stored as the gallery's tag so that Anim can read it back from
				// the view.
				images_ga.setTag(goodInfo);
				// The dots and the URL list are rebuilt from scratch, one white dot per picture;
				// the first picture's URL also becomes the share image.
				pages.removeAllViews();
				imageList.clear();
				for (Pic pic : list) {
					imageList.add(pic.getPicUrl());
					MyImageView myImageView = new MyImageView(mContext,
							R.layout.my_image);
					myImageView.setBackground(R.drawable.white_point);
					pages.addView(myImageView, i);

					if (i == 0) {
						// 分享取第一张图
						shareHashMap.put("imageUrl", pic.getPicUrl());
					}
					i++;
				}

				// Marks the first dot red as the starting selection.
				MyImageView myImageView = (MyImageView) pages.getChildAt(0);
				if (myImageView != null) {
					myImageView.setBackground(R.drawable.red_point);
				}

				imageAdapter = new ProInfoImageAdapter(imageList, mContext);
				images_ga.setAdapter(imageAdapter);
			}

			super.hideProgress();
		} else if (msg.what == 13) {
			// Codes 13 and 14 set ifColl to "1" or "0" on the current goods info and toast the
			// result.
			goodInfo.setIfColl("1");
			MyToast.getToast(mContext, "收藏成功").show();
		} else if (msg.what == 14) {
			goodInfo.setIfColl("0");
			MyToast.getToast(mContext, "取消收藏成功").show();
		} else if (msg.what == 92) {
			// Answer to the delivery check sent by isSelf: "1" adds to the cart, runs the
			// animation and toasts; "0" toasts that the item cannot be delivered to the chosen
			// community.
			String status = b.getString("data");

			// 0:超出小区配送范围 1:加入购物车
			if ("1".endsWith(status)) {
				rushCat(goodInfo);
				Anim(images_ga);
				MyToast.getToast(mContext, "商品已加入购物车").show();
			} else if ("0".endsWith(status)) {
				MyToast.getToast(mContext, "该商品暂不能配送到您选择的小区！").show();
			}
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View view) {
		// Ignores a click that FastDoubleClickUtil reports as coming too soon after the previous
		// one.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (view == buyBtn) {
			if (goodInfo != null) {
				// Only sends the delivery check; the cart itself changes in the code-92 branch of
				// onTaskSuccess once the answer arrives.
				rushCatTask(goodInfo);
				// The toast and the cart-icon shake run right away, without waiting for the
				// delivery check's outcome.
				Toast.makeText(mContext, "添加成功", 0).show();
				Animation shake = AnimationUtils.loadAnimation(mContext,
						R.anim.shake);
				catImage.startAnimation(shake);
			}
		} else if (view == catImage) {
			Bundle b = new Bundle();
			b.putString("rootJumpTo", "0");
			// Opens the cart screen with rootJumpTo set to "0".
			jumpTo(CommunityCatActivity.class, b);
		} else if (view == goBack) {
			mContext.finish();
		} else if (view == goodIntroTag) {
			// Each tab branch shows its own panel, whitens its label, shows its bottom marker and
			// gives its tab the red background, while greying the other two.
			goodIntroView.setVisibility(View.VISIBLE);
			goodDescView.setVisibility(View.GONE);
			goodImageView.setVisibility(View.GONE);
			goodIntroText.setTextColor(getResources().getColor(R.color.white));
			goodDescText.setTextColor(getResources().getColor(
					R.color.grey_666666));
			goodImageText.setTextColor(getResources().getColor(
					R.color.grey_666666));
			introBottomImg.setVisibility(View.VISIBLE);
			descBottomImg.setVisibility(View.GONE);
			imageBottomImg.setVisibility(View.GONE);
			good_intro.setBackgroundColor(getResources().getColor(
					R.color.nel_red_e35a52));
			good_desc.setBackgroundColor(getResources().getColor(
					R.color.grey_f2f2f2));
			good_image.setBackgroundColor(getResources().getColor(
					R.color.grey_f2f2f2));
		} else if (view == goodDescTag) {
			goodIntroView.setVisibility(View.GONE);
			goodDescView.setVisibility(View.VISIBLE);
			goodImageView.setVisibility(View.GONE);
			goodIntroText.setTextColor(getResources().getColor(
					R.color.grey_666666));
			goodDescText.setTextColor(getResources().getColor(R.color.white));
			goodImageText.setTextColor(getResources().getColor(
					R.color.grey_666666));
			introBottomImg.setVisibility(View.GONE);
			descBottomImg.setVisibility(View.VISIBLE);
			imageBottomImg.setVisibility(View.GONE);
			good_intro.setBackgroundColor(getResources().getColor(
					R.color.grey_f2f2f2));
			good_desc.setBackgroundColor(getResources().getColor(
					R.color.nel_red_e35a52));
			good_image.setBackgroundColor(getResources().getColor(
					R.color.grey_f2f2f2));
		} else if (view == goodImagetag) {
			goodIntroView.setVisibility(View.GONE);
			goodDescView.setVisibility(View.GONE);
			goodImageView.setVisibility(View.VISIBLE);
			goodIntroText.setTextColor(getResources().getColor(
					R.color.grey_666666));
			goodDescText.setTextColor(getResources().getColor(
					R.color.grey_666666));
			goodImageText.setTextColor(getResources().getColor(R.color.white));
			introBottomImg.setVisibility(View.GONE);
			descBottomImg.setVisibility(View.GONE);
			imageBottomImg.setVisibility(View.VISIBLE);
			good_intro.setBackgroundColor(getResources().getColor(
					R.color.grey_f2f2f2));
			good_desc.setBackgroundColor(getResources().getColor(
					R.color.grey_f2f2f2));
			good_image.setBackgroundColor(getResources().getColor(
					R.color.nel_red_e35a52));
		} else if (view == descTraderNameView) {
			// Opens the trader's store with no category and level "0"; goodInfo must already have
			// arrived, since it is read here without a null check.
			goCommGoodsList("", "0", goodInfo.getTraderId(), pointId,
					goodInfo.getTraderName());
		}
	}

	/**
	 * Asks whether to call the given number; the list item and the confirm button both start
	 * ACTION_CALL with a tel: URI, and cancel only dismisses.
	 */
	protected void dialog(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示：");
		String[] str = new String[] { "拨打商家电话？" };
		builder.setItems(str, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 跳转到商家店铺
	 * 
	 * @param catId
	 *            分类ID
	 * @param catagoryLevel
	 *            类目级别
	 */
	public void goCommGoodsList(String catId, String catagoryLevel,
			String traderId, String pointId, String traderName) {
		Bundle data = new Bundle();
		data.putString("catId", catId);
		data.putString("catagoryLevel", catagoryLevel);
		data.putString("traderId", traderId);
		data.putString("pointId", pointId);
		data.putString("traderName", traderName);
		// MallStoreActivity receives all five values as string extras.
		jumpTo(MallStoreActivity.class, data);
	}

	public boolean rushCatTask(CommunityGoodsInfo info) {
		// Sends the asynchronous check and returns canAdd as it stands at that moment; the check's
		// answer comes later through onTaskSuccess.
		isSelf(info);
		return canAdd;
	}

	public void rushCat(CommunityGoodsInfo info) {

		// Parses the session cart string again, in the same format as onResume, before adding to
		// it.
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

		// 商品信息
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();

		// 购买数量
		String numStr = nel_tocart_num_et.getText().toString();
		int numInt = 1;
		try {
			numInt = Integer.parseInt(numStr);// 数量
		} catch (Exception e) {
		}

		// Adds the chosen quantity to an existing entry or creates a new one: with g1 at "2" and a
		// quantity of 3 the entry becomes "5"; an unparsable quantity counts as 1.
		if (catMap.containsKey(triderId)) {
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				int velNumNow = velNum + numInt;
				String velNow = String.valueOf(velNumNow);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			} else {
				goodsMap.put(goodId, numInt + "");
				catMap.put(triderId, goodsMap);
			}
		} else {
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, numInt + "");
			catMap.put(triderId, goodsMap);
		}

		// Rebuilds the session string and the badge total in one pass; for example {A: {g1: "5"}}
		// becomes "A@g1=5#,". Trader and goods order follows HashMap iteration, not the order
		// items were added.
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
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession = catgoodsStrForSession + goodskey + "="
						+ goodVal + "#";
			}
			catForSession = catForSession + traderkey + "@"
					+ catgoodsStrForSession + ",";
		}
		session.setMallCat("mallCat", catForSession);
		setCartNum(num);
	}

	/**
	 * 发送加入购物车验证请求
	 * 
	 * @param info
	 */
	public void isSelf(CommunityGoodsInfo info) {
		// The progress indicator stays up until the code-92 branch hides it.
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		// onTaskSuccess branches on 92 for this answer.
		getIsSelfTask.setMessageWhat(92);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(getIsSelfTask);

	}

	private OnClickListener defaultShareOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			String text = "";
			String title = "";
			String imageUrl = "";

			// Before the goods info arrives shareHashMap is null, and a fixed welcome title and
			// promotion text are used instead.
			if (shareHashMap != null) {
				title = shareHashMap.get("title");
				if (title == null || "".equals(title)) {
					title = "欢迎使用优生活！";
				}

				text = shareHashMap.get("text");
				if (text == null || "".equals(text)) {
					text = "欢迎使用优生活！";
				}

				// 加下载链接地址
				text = text + DOWNLOAD_ADDRESS;

				// May be null when the goods have no pictures; the image check below then falls
				// back to a local image.
				imageUrl = shareHashMap.get("imageUrl");
			} else {
				title = "欢迎使用优生活！";
				text = "超市生鲜百货1小时送货上门，立即下载体验" + DOWNLOAD_ADDRESS;
			}

			OnekeyShare oks = new OnekeyShare();

			oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));

			// title标题
			oks.setTitle(title);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(DOWNLOAD_ADDRESS);
			// text是分享文本
			oks.setText(text);
			// 有网络图片时用图片地址，否则用本地图片
			if (imageUrl != null && !"".equals(imageUrl)) {
				// Every ".webp" in the URL is removed before it is shared.
				oks.setImageUrl(imageUrl.replace(".webp", ""));
			} else {
				// Without a picture URL, a local image path is prepared and shared instead.
				mContext.initImagePath();
				oks.setImagePath(TEST_IMAGE);
			}

			oks.setUrl(DOWNLOAD_ADDRESS);
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl(DOWNLOAD_ADDRESS);

			// 启动分享GUI
			oks.setSilent(true);
			// Silent mode and the customization callback are applied to the OnekeyShare instance
			// before it is shown.
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

			oks.show(mContext);

		}
	};

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 20 dp at density 1.5 gives 30.5, which the cast truncates
		// to 30.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setIma(LinearLayout pa, ImageView ima) {
		// Leaves pa holding only ima; removal repeats until no child is left, then ima is added.
		if (ima.getParent() != null) {
			pa.removeAllViews();
			pa.removeAllViewsInLayout();
		}
		while (pa.getChildCount() > 0) {
			pa.removeAllViews();
			pa.removeAllViewsInLayout();
		}
		pa.addView(ima);
	}

	/**
	 * 加入购物车，小球飞入购物车动画
	 */
	public void Anim(View v) {
		// Reads the goods info from the gallery tag set in onTaskSuccess, falling back to
		// goodInfo.
		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();

		if (item == null) {
			item = goodInfo;
		}

		// 起始点

		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);

		// Start point: x fixed at 80 px, and y 120 px below the view's top in the window.
		start_location[0] = 80;
		start_location[1] = start_location[1] + 120;

		GoodDescImage buyImg = new GoodDescImage(mContext);

		if (item.getGoodsPicList() == null || item.getGoodsPicList().size() == 0) {
			buyImg.setImage("");
		} else {
			// nowInt is the last selected gallery index, so the picture on screen is the one that
			// flies; an empty URL gives an empty image.
			String url = item.getGoodsPicList().get(nowInt).getPicUrl();
			if(url!=null && !"".equals(url)){
				buyImg.setImage(item.getGoodsPicList().get(nowInt).getPicUrl());
			}else{
				buyImg.setImage("");
			}
		}
		mContext.setAnim(buyImg, start_location);// 开始执行动画
	}

	public void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		// Each call adds a new transparent overlay to the decor view and puts the ball in it.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 购物车的坐标
		catImage.getLocationInWindow(end_location);
		// Target: 50 px left of the cart icon's x, plus the vertical gap from start to cart; with
		// the cart at y 60 and the start at y 520, endY is -460.
		int endX = 0 + end_location[0] - 50;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f);
		scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
		scaleAnimation.setFillAfter(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		// With shareInterpolator false each animation keeps its own interpolator, linear in x and
		// accelerating in y, so the ball curves while it fades over the 800 ms set below.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画结束后的
		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils
						.loadAnimation(mContext, R.anim.shake);
				catImage.startAnimation(shake);
			}
		});

	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		// Added on top of the window's decor view so the ball can move across the whole screen.
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @param vg
	 *            动画层
	 * @param view
	 *            要移动的view
	 * @param location
	 *            view的坐标
	 * @Description: 设置view在动画层中的位置
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins place the ball at the given location inside the overlay LinearLayout; the same
		// view passed in is returned.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Timer job that moves the gallery one step per run; while timeCondition is false it blocks on
	 * its own monitor until the helper thread or onDestroy notifies it.
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;// 为true时用来继续播放图片，false时暂停播放图片

		@Override
		public void run() {
			synchronized (this) {
				// Loops because wait can return before the condition holds; the 100 ms sleep
				// happens while the lock is held, before each wait.
				while (!timeCondition) {// timeCondition为false时暂停播放图片
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status and loops back to check timeCondition again.
						Thread.interrupted();
					}
				}
			}
			try {
				// The next position is read on the timer thread and sent to the main-thread
				// handler, which does the actual setSelection.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("pos", gallerypisition);
				msg.setData(b);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there; code 1 selects the position carried as "pos".
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			default:
				break;
			}
		}
	};

}
