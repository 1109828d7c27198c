/*
 * Shows a grid of goods, either a hot-sale ranking or the user's often-bought list as chosen by
 * the fromFlag extra, and lets goods be added to a cart kept as a string in the session. onCreate
 * sends one of two list requests; both reply with message 135, which onTaskSuccess turns into the
 * grid adapter, or into the no-data view when the list is empty. Adding a good, from rushCatTask
 * or an EventBus event, first sends an isSelf check that replies with message 92, and only status
 * "1" runs rushCat, which rewrites the stored cart and the badge count. refreshCart recounts the
 * badge on each onResume, and Anim with setAnim fly a copy of the good's image onto the cart icon.
 */
package com.wellaza.android.easylife.activity.hotsale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityCatActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.adapter.NelHotSaleBigThemeAdapter;
import com.wellaza.android.easylife.adapter.NelHotSaleBigThemeAdapterNew;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoInfo;
import com.wellaza.android.easylife.task.GetIsSelfTask;
import com.wellaza.android.easylife.task.HotSaleTask;
import com.wellaza.android.easylife.view.NelHotSaleBigThemeItemView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyCatIcon;
import com.wellaza.android.framework.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements OnClickListener only for the back-to-top button; the cart and back buttons use their
 * own anonymous listeners.
 */
public class NelHotSaleActivity extends BaseActivity implements OnClickListener {

	
	private String fromFlag;
	private MyGridView mGridView;
	/**
	 * Set only in onTaskSuccess from the latest isSelf reply: true on status "1", false on "0" or
	 * "2", and left unchanged for any other status.
	 */
	public boolean canAdd = false;
	private MyGridView grid_view;
	private ImageView catBtn;
	private TextView catNum;
	private ViewGroup anim_mask_layout;
	/**
	 * The good waiting for the isSelf reply; rushCat reads it when status "1" arrives, so a second
	 * add made before that reply replaces it.
	 */
	CommunityGoodsInfo addGood;
	GetIsSelfTask getIsSelfTask;
	private LifeHandler lifeHandler;
	private HotSaleTask hotSaleTask;
	private String traderId;
	private LinearLayout nodata_view;
	NelHotSaleBigThemeItemView itemList;
	private boolean showSamll=true;//显示小图标
	private ImageView SBSwhitch;
	private NelHotSaleActivity context;
	private NelHotSaleBigThemeAdapter adapter;
	private ImageView goTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_hotsale_activity);
		// Both tasks share this handler and are told apart only by the message number each is
		// given, 135 for the lists and 92 for isSelf.
		lifeHandler=new LifeHandler(this);
		context=this;
		hotSaleTask=new HotSaleTask(lifeHandler, context);
		getIsSelfTask=new GetIsSelfTask(lifeHandler, context);
		
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		
		// Extras may be absent; then fromFlag stays null, the title keeps its layout text and no
		// list request is sent, so the grid stays empty.
		Bundle mBundle=this.getIntent().getExtras();
		if(mBundle!=null){
			fromFlag=mBundle.getString("fromFlag");
			traderId=mBundle.getString("traderId");
		}
		initTitle();
		initView();

		// Both requests reuse hotSaleTask and reply with message 135, so the same grid code in
		// onTaskSuccess serves both lists.
		if(fromFlag!=null&&fromFlag.equals("hotBuy")){//热卖榜单
			runTask();
		}else if(fromFlag!=null&&fromFlag.equals("oftenBuy")){//常买
			runTaskOftenBuy();
		}
	}
	
	private void initView() {
		nodata_view=(LinearLayout)findViewById(R.id.nodata_view);
		catBtn=(ImageView) findViewById(R.id.nel_root_cart_iv);
		catBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle b=new Bundle();
				b.putString("rootJumpTo", "0");
				jumpTo(CommunityCatActivity.class,b);

			}
		});
		catNum=(TextView) findViewById(R.id.nel_root_cart_num);
		grid_view=(MyGridView)findViewById(R.id.hot_gridview);
		grid_view.setOnTouchListener(new TouchListenerImpl());
		SBSwhitch=(ImageView)findViewById(R.id.prom_go_big_icon);
		SBSwhitch.setImageDrawable(getResources().getDrawable(
				R.drawable.nel_big_small_change_icon));
		goTop=(ImageView)findViewById(R.id.go_top_hot);
		goTop.setOnClickListener(this);
		
		}
	/**
	 * Shows the back-to-top button once the grid has scrolled past 3500 pixels during a move and
	 * hides it below that; returning false leaves the event to the grid, so its own scrolling
	 * still works.
	 */
	private class TouchListenerImpl implements OnTouchListener {
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if(view.getScrollY()>3500){
					goTop.setVisibility(View.VISIBLE);
				}else{
					goTop.setVisibility(View.GONE);
				}

				break;
			}

			return false;
		}
	}
	
	
	private void initTitle() {
		TextView nel_common_title_text=(TextView)findViewById(R.id.nel_common_title_text);
		if(fromFlag!=null&&fromFlag.equals("hotBuy")){//热卖榜单
			nel_common_title_text.setText("热卖榜单");
		}else if(fromFlag!=null&&fromFlag.equals("oftenBuy")){//常买
			nel_common_title_text.setText("我常买");
		}
		ImageView help_title_back=(ImageView)findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while in the foreground, so onEventMainThread handles goods only between
		// onResume and onPause; refreshCart runs each time so a count changed on another screen is
		// shown on return.
		EventBus.getDefault().register(this);
		refreshCart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Sends a good posted on the EventBus through the same isSelf check as rushCatTask before it
	 * can reach the cart.
	 */
	public void onEventMainThread(CommunityGoodsInfo lAddGood) {
		addGood = lAddGood;
		isSelf(addGood);
	}

	/**
	 * 描述：热卖列表
	 */
	private void runTask(){
		// The progress shown here is hidden when the message 135 reply is handled in
		// onTaskSuccess.
		super.showProgress();
		hotSaleTask.setMothed("communityMall/getGoodsListForHot");
		hotSaleTask.setRSA(false); // 接口是否加密
		hotSaleTask.setSign(true); // 设置是否需要数字签名
		hotSaleTask.setHasSession(false); // 是否验证session
		hotSaleTask.setResultRSA(false); // 返回参数是否进行RSA解密
		hotSaleTask.setMessageWhat(135);
		hotSaleTask.addParam("pointId", session.getPointId());
		hotSaleTask.addParam("traderId", traderId);

		TaskManager.getInstance().addTask(hotSaleTask);
	}
	/**
	 * 描述：常买列表
	 */
	private void runTaskOftenBuy(){
		super.showProgress();
		hotSaleTask.setMothed("communityMall/getGoodsListForMyMore");
		hotSaleTask.setRSA(false); // 接口是否加密
		hotSaleTask.setSign(true); // 设置是否需要数字签名
		// Only the often-bought request sets hasSession true; the hot list is sent without the
		// session.
		hotSaleTask.setHasSession(true); // 是否验证session
		hotSaleTask.setResultRSA(false); // 返回参数是否进行RSA解密
		hotSaleTask.setMessageWhat(135);
		hotSaleTask.addParam("pointId", session.getPointId());
		hotSaleTask.addParam("traderId", traderId);

		TaskManager.getInstance().addTask(hotSaleTask);
	}
	/**
	 * Trader key to a map of good id to count as text; cleared and rebuilt from the session string
	 * on every rushCat call.
	 */
	HashMap<String, HashMap<String,String>> catMap=new HashMap<String, HashMap<String,String>>();
	int width = 0;
	/**
	 * 加入购物车页面数量变化
	 * @param info
	 */
	public void rushCat(CommunityGoodsInfo info) {
		// The stored cart string has the form trader@id=count#id=count#, one block per trader,
		// each followed by a comma; for "12@5=2#7=1#," the split gives trader 12 with goods 5 at 2
		// and 7 at 1, as String.split drops trailing empty pieces.
		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			// 按照","分割购物车字符串
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				// 获取store,ID
				String triderId = traderdata[i].split("@")[0];
				// 获取同一个商家所有商品
				String goodString = traderdata[i].split("@")[1];
				// 按照#分割商品字符串
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// 获取good ID
					String goodId = goods[j].split("=")[0];
					// 获取good Num
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}

		// In the example, adding good 7 to trader 12 raises its count from 1 to 2; a good or
		// trader not yet in the map starts at 1.
		String triderId = info.getTraderName();
		// 获取good ID
		String goodId = info.getGoodsId();
		if (catMap.containsKey(triderId)) {
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				// 获取good Num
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

		// Writes the whole cart back and sums every count, so the example becomes 12@5=2#7=2#,
		// with a total of 4; trader and good order follows HashMap iteration and may differ from
		// the stored order.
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
				catgoodsStrForSession += goodskey + "=" + goodVal + "#";
			}
			catForSession += traderkey + "@" + catgoodsStrForSession + ",";
		}
		session.setMallCat("mallCat", catForSession);
		String numStr = StringUtil.catNumLimit(num);
		catNum.setText(numStr);
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		// Message 135 is the reply to either list request.
		if (msg.what == 135) {// 热门
			ArrayList<CommunityGoodsInfo> list = msg.getData().getParcelableArrayList("data");
			if(list!=null&&list.size()!=0){
				PromoInfo promoInfo = new PromoInfo();
				promoInfo.setList(list);
				NelHotSaleBigThemeAdapterNew hotSaledapter=new NelHotSaleBigThemeAdapterNew(context, list);
				grid_view.setAdapter(hotSaledapter);
				//给item加监听
				grid_view.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The clicked item is the CommunityGoodsInfo held by the adapter; a good
						// with a null or empty id opens nothing.
						CommunityGoodsInfo good = (CommunityGoodsInfo) arg0
						.getItemAtPosition(arg2);
						String oneGoodId = good.getGoodsId();
						if (oneGoodId != null
								&& !"".equals(oneGoodId)) {
							Intent intent = new Intent(context,
									CommunityGoodsDescActivity.class);
							Bundle data = new Bundle();
							data.putString("goodId", oneGoodId);
							if (data != null) {
								intent.putExtras(data);
							}
							context.startActivity(intent);
						}
					}
				});

			}else{
				// A null or empty list shows the no-data view instead; the progress is hidden in
				// both cases.
				nodata_view.setVisibility(View.VISIBLE);
			}
			super.hideProgress();
		}else if (msg.what == 92) {
			String status = msg.getData().getString("data");
			if ("1".equals(status)) {
				canAdd = true;
				rushCat(addGood);
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(status)) {
				MyToast.getToast(context,
						"该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			} else if ("2".equals(status)) {
				MyToast.getToast(context, "该商品已售罄").show();
				canAdd = false;
			}
			super.hideProgress();
		}
	}
	
	/**
	 * Called with a view whose tag holds a CommunityGoodsInfo. The return value is canAdd as left
	 * by the last isSelf reply, because this call only hands the check for this good to
	 * TaskManager, and canAdd changes only when a message 92 reply is handled.
	 */
	public boolean rushCatTask(View view) {
		// 向购物车添加
		addGood = (CommunityGoodsInfo) view.getTag();
		v = view;
		isSelf(addGood);
		return canAdd;
	}
	private View v;
	/**
	 * 描述：是否为自建商家
	 */
	public void isSelf(CommunityGoodsInfo info) {
		super.showProgress();

		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false); // 接口是否加密
		getIsSelfTask.setSign(true); // 设置是否需要数字签名
		getIsSelfTask.setHasSession(false); // 是否验证session
		getIsSelfTask.setResultRSA(false); // 返回参数是否进行RSA解密
		getIsSelfTask.setMessageWhat(92);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", session.getPointId());

		TaskManager.getInstance().addTask(getIsSelfTask);
	}
	
	/**
	 * Flies a copy of the tapped good's image from the tapped view to the cart icon; a good with a
	 * null or empty image gets an empty image string.
	 */
	public void Anim(View v) {
		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();
		int[] start_location = new int[2];// 获取点击视图的位置
		v.getLocationInWindow(start_location);
		start_location[0] = start_location[0];
		start_location[1] = start_location[1];
		MyCatIcon buyImg = new MyCatIcon(context);
		if (item.getGoodsImage() != null
				&& !"".equals(item.getGoodsImage())) {
			buyImg.setImage(item.getGoodsImage());
		} else {
			buyImg.setImage("");
		}
		context.setAnim(buyImg, start_location);
	}
	
	/**
	 * @Description: 创建动画层并播放加入购物车动画
	 */
	public void setAnim(final View v, int[] start_location) {
		// Each call builds a new full-window overlay on the decor view, so the flying icon can
		// pass over any other view in the window.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 购物车的位置
		catBtn.getLocationInWindow(end_location);
		// Offsets are measured from the start position in window coordinates; from (100, 800) to a
		// cart at (600, 1700) they give endX 500 and endY 900.
		int endX = 0 - start_location[0] + end_location[0] + 0;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// X moves linearly while Y accelerates, so the icon falls along a curve rather than a
		// straight line.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f);
		scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
		scaleAnimation.setFillAfter(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		// false lets each child keep its own interpolator; the 800 ms duration set on the set
		// applies to all three children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// 动画开始时
				v.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// The icon is hidden when the flight ends, and the cart icon then plays the shake
			// animation as confirmation.
			public void onAnimationEnd(Animation animation) {
				// 动画结束时
				v.setVisibility(View.GONE);
				// 购物车动画
				Animation shake = AnimationUtils.loadAnimation(context,
						R.anim.shake);// 加载动画资源文件
				catBtn.startAnimation(shake); // 给组件播放动画效果
			}
		});

	}

	/**
	 * 创建动画层
	 */

	private ViewGroup createAnimLayout() {
		// Added to the window's decor view so the layer spans the whole window and its coordinates
		// match those from getLocationInWindow.
		ViewGroup rootView = (ViewGroup) (this.getWindow().getDecorView());
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);// 设置组件ID
		animLayout.setBackgroundResource(android.R.color.transparent);// 设置背景为透明色
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将View添加到动画层
	 * 
	 * @param vg
	 * @param view
	 * @param location
	 * @return
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// Margins equal to the window position place the copy exactly over the tapped view inside
		// the full-window overlay.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;// 设置左边
		lp.topMargin = y;// 设置顶端
		view.setLayoutParams(lp);// 设置指定布局参数
		return view;
	}
	
	/**
	 * 进入界面刷新商品数量
	 */
	public void refreshCart() {
		// Only counts the stored cart; it writes to the session only to clear a string that fails
		// to parse.
		String catString = session.getMallCat("mallCat");
		HashMap<String, HashMap<String, String>> mCatMap = new HashMap<String, HashMap<String, String>>();
		mCatMap.clear();
		// A malformed cart string clears the stored cart, and the traders parsed before the failure
		// with it, so the number shown is 0.
		if (!"".equals(catString) && catString != null) {
			try {
				// 按照","分割购物车字符串
				String[] traderdata = catString.split(",");
				for (int i = 0; i < traderdata.length; i++) {
					HashMap<String, String> goodMap = new HashMap<String, String>();
					// 获取store,ID
					String triderId = traderdata[i].split("@")[0];
					// 获取同一个商家所有商品
					String goodString = traderdata[i].split("@")[1];
					// 按照#分割商品字符串
					String[] goods = goodString.split("#");
					for (int j = 0; j < goods.length; j++) {
						// 获取good ID
						String goodId = goods[j].split("=")[0];
						// 获取good Num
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
		// Sums counts across all traders; with no stored cart, an empty one or one cleared by the
		// catch, the badge shows the text for 0.
		Iterator<String> traderIter = mCatMap.keySet().iterator();
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = mCatMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
			}
		}
		String numStr = StringUtil.catNumLimit(num);
		catNum.setText(numStr);
	}
	@Override
	public void onClick(View v) {
		// Taps that FastDoubleClickUtil reports as too quick after the last one are ignored.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
		switch (v.getId()) {
		case R.id.go_top_hot:
			// Scrolls the grid back to the top and hides the button until a later move passes 3500
			// pixels again.
			grid_view.scrollTo(0, 0);
			goTop.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		}
	}
}
