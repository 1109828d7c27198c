/*
 * Shows the user's mall orders as a paged list filtered by four status tabs, and runs the
 * follow-up actions on each order: paying again, cancelling, asking for a refund, and opening the
 * detail or QR screens. Every server call is a task that is given a method path and a message
 * code, queued on TaskManager, and answered through onTaskSuccess or onTaskError, which branch on
 * that code (30 list, 31 payment submit, 34 cancel, 113 refund, 121 Alipay notify). The list state
 * lives in page, loadingMore and orderStatusI, which refreshList, runTask and onTaskSuccess read
 * and update in turn. An Alipay payment runs on a worker thread and posts its result to mHandler,
 * which queues the notify task; a confirmed notify reloads the first page.
 */
package com.wellaza.android.easylife.activity.person.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.order.NelPayActivity;
import com.wellaza.android.easylife.activity.pay.WebView4PayActivity;
import com.wellaza.android.easylife.adapter.MallOrderListAdapter;
import com.wellaza.android.easylife.adapter.PayTypeListAdapter;
import com.wellaza.android.easylife.data.Goods;
import com.wellaza.android.easylife.data.MallOrder4List;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.CancelMallOrderTask;
import com.wellaza.android.easylife.task.GetMallOrderListTask;
import com.wellaza.android.easylife.task.MallSubPayTask;
import com.wellaza.android.easylife.task.SubRefundTask;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.PayTypeId;
import com.wellaza.android.framework.utils.PayTypeUtil;
import com.wellaza.android.framework.utils.Result;
import com.wellaza.android.framework.view.HeadView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PayTypeId so that the pay-type dialog's adapter can report the chosen gateway back
 * through setPayId.
 */
@SuppressLint("InflateParams")
public class MallOrderListActivity extends BaseActivityWithMenuBar implements PayTypeId {

	/**
	 * One list task instance serves every page request; runTask sets its parameters again before
	 * each time it is queued.
	 */
	private GetMallOrderListTask task;
	/**
	 * True while a next-page request is out; onTaskSuccess then appends instead of clearing, and
	 * onTaskError rolls page back.
	 */
	private boolean loadingMore = false;
	private ListView listView;
	private MallOrderListAdapter adapter;
	private LoadMoreFooterView footerView;
	/**
	 * Status filter sent as orderStatus; the tabs use 0, 1, 2 and 4, and the starting value comes
	 * from the "orderStatus" extra.
	 */
	private int orderStatusI = 0;
	private TextView noPayTabTV;
	private TextView payTabTV;
	private TextView dealTabTV;
	private MallOrderListActivity context;
	private TextView mall_order_list_all_textview;
	/**
	 * ListView position of the last visible row, counting the header row; onScroll updates it and
	 * onScrollStateChanged reads it.
	 */
	private int lastItem = 0;
	/**
	 * Gateway code picked in the pay-type dialog; onTaskSuccess code 31 handles "1" with the
	 * Alipay SDK, "2" with a web view and "3" with the e-card screen.
	 */
	private String payId = "1";
	private View mall_order_list_all_line;
	private View mall_order_list_no_pay_line;
	private View mall_order_list_pay_line;
	private View mall_order_list_deal_line;
	/**
	 * Status whose list was shown last; starting at -1 makes the first load scroll to the top.
	 */
	private int curTab = -1;
	private AliNotifyTask aliTask;
	/**
	 * Message codes for mHandler; only SDK_PAY_FLAG is posted in this class, by the Alipay worker
	 * thread.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * orderCode, goodName and totelPrice are filled from the payment-submit reply and reused for
	 * the e-card and success screens.
	 */
	private String orderCode;
	private String goodName;
	private String totelPrice;
	private MallSubPayTask mallSubPayTask;
	private ListView payListView;
	private PayTypeListAdapter payAdapter;
	private LinearLayout nel_myorder_empty_ll;
	/**
	 * Holds this activity as a PayTypeId for PayTypeListAdapter.setPayIdFace.
	 */
	private PayTypeId payTypeId;
	/**
	 * Code of the order whose pay button was pressed, set before the submit task runs; later
	 * passed to the e-card and success screens.
	 */
	private String oldOrderCode;
	private TextView cartNum;
	/**
	 * Every task in this class is built with this handler, so all replies come back to
	 * onTaskSuccess, onTaskError or onTaskAuthFail.
	 */
	private LifeHandler lifeHandler;

	@Override
	protected void onResume() {
		// The title is set on every resume, before the base class resumes.
		setTitle("我的订单列表");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payTypeId = this;

		// initView looks up views in R.layout.mall_order_list_activity, so it has to run after
		// this call.
		super.initCommonParam(1,
				R.layout.mall_order_list_activity,
				getString(R.string.title_bar_text_order_mall), null, null,
				null, null);
		this.lifeHandler = new LifeHandler(this);
		this.context = this;
		// Without extras, orderStatusI keeps 0 and the "all" tab is shown; with extras but no key,
		// getInt also returns 0.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			orderStatusI = data.getInt("orderStatus");
		}
		// The submit, list and notify tasks are made once here and reused for every request.
		mallSubPayTask = new MallSubPayTask(this.lifeHandler, this);
		this.task = new GetMallOrderListTask(this.lifeHandler, this);
		this.aliTask = new AliNotifyTask(this.lifeHandler, this);
		adapter = new MallOrderListAdapter(this);
		// The footer is created before initView, which styles and hides it.
		footerView = new LoadMoreFooterView(this);
		initView();
		initRootNav();
	}

	/**
	 * 底部导航栏的初始化
	 */
	private void initRootNav() {
		cartNum = (TextView) findViewById(R.id.nel_main_cart_num_tv);
		// cartNum goes to the bottom navigation together with the navbar and cart views.
		NelRootNav nav = new NelRootNav(this, findViewById(R.id.nel_main_navbar), findViewById(R.id.nel_main_navbar_cart),
				cartNum);
		nav.setCurPage(NelRootNav.NEL_MAIN_ORDER_CUR);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, such as coming back from the
		// pay or detail screens, so the list is rebuilt from page 0 for the current tab.
		page = 0;
		this.changeSelectedTab(orderStatusI);
		this.refreshList();
	}

	private void initView()
	{
		this.noPayTabTV = (TextView) this.findViewById(R.id.mall_order_list_no_pay_textview);
		this.payTabTV = (TextView) this.findViewById(R.id.mall_order_list_pay_textview);
		this.dealTabTV = (TextView) this.findViewById(R.id.mall_order_list_deal_textview);
		this.mall_order_list_all_textview = (TextView) this.findViewById(R.id.mall_order_list_all_textview);
		this.listView = (ListView) this.findViewById(R.id.mall_order_list_listview);
		HeadView head = new HeadView(this);
		// The header is added before setAdapter and takes position 0, so order rows sit at
		// positions 1..n.
		listView.addHeaderView(head);
		this.footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		// Hidden at first; onTaskSuccess adds or removes the footer based on the size of each
		// reply.
		this.footerView.hide();
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
				// Because of the header, the last order is at position adapter.getCount(): with 12
				// orders, rows run 0..12, so lastItem reaches 12 only when the last order shows
				// and scrolling stops.
				if (lastItem >= adapter.getCount() && state == OnScrollListener.SCROLL_STATE_IDLE) {

					// The check uses the total number of loaded orders, so a first page with fewer
					// than 12 orders never asks for a next page.
					if (adapter.getData().size() >= Integer.parseInt("12")) {
						refreshList(true);
					}
					MyLogger.logI("onScrollStateChanged", "lastItem:" + lastItem);
				}
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 5 and visibleItemCount 8 give lastItem 12.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				System.out.println("lastItem:" + lastItem);
				MyLogger.logI("onScroll", "lastItem:" + lastItem);
			}
		});
		TextView nel_myorder_gobuy_tv = (TextView) findViewById(R.id.nel_myorder_gobuy_tv);
		nel_myorder_gobuy_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jumpTo(NelMainActivity.class);
			}
		});
		mall_order_list_all_line=findViewById(R.id.mall_order_list_all_line);
		mall_order_list_no_pay_line=findViewById(R.id.mall_order_list_no_pay_line);
		mall_order_list_pay_line=findViewById(R.id.mall_order_list_pay_line);
		mall_order_list_deal_line=findViewById(R.id.mall_order_list_deal_line);
		nel_myorder_empty_ll=(LinearLayout) findViewById(R.id.nel_myorder_empty_ll);
	}
	
	@Override
	protected void changeSelectedTab(int tab) {
		// Greys out all four tabs and attaches their click listeners again; the tabs react to
		// clicks only after the first call, from onStart.
		this.clearAllSelectedTab();
		// Status 3 has no tab; any value other than 0, 1, 2 or 4 leaves every tab grey and the
		// underlines as they were.
		switch (tab) {
		case 0:
			this.mall_order_list_all_textview.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
			this.mall_order_list_all_line.setVisibility(View.VISIBLE);
			this.mall_order_list_no_pay_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_pay_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_deal_line.setVisibility(View.INVISIBLE);
			break;
		case 1:
			this.noPayTabTV.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
			this.mall_order_list_all_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_no_pay_line.setVisibility(View.VISIBLE);
			this.mall_order_list_pay_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_deal_line.setVisibility(View.INVISIBLE);
			break;
		case 2:
			this.payTabTV.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
			this.mall_order_list_all_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_no_pay_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_pay_line.setVisibility(View.VISIBLE);
			this.mall_order_list_deal_line.setVisibility(View.INVISIBLE);
			break;
		case 4:
			this.dealTabTV.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
			this.mall_order_list_all_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_no_pay_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_pay_line.setVisibility(View.INVISIBLE);
			this.mall_order_list_deal_line.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void clearAllSelectedTab() {
		this.mall_order_list_all_textview.setTextColor(getResources().getColor(R.color.nel_black_474646));
		this.mall_order_list_all_textview.setOnClickListener(allTabTVOnClickListerner);
		this.noPayTabTV.setTextColor(getResources().getColor(R.color.nel_black_474646));
		this.noPayTabTV.setOnClickListener(noPayTabTVOnClickListerner);
		this.payTabTV.setTextColor(getResources().getColor(R.color.nel_black_474646));
		this.payTabTV.setOnClickListener(payTabTVOnClickListerner);
		this.dealTabTV.setTextColor(getResources().getColor(R.color.nel_black_474646));
		this.dealTabTV.setOnClickListener(dealTabTVOnClickListerner);
	}

	/**
	 * Each tab listener stores its status, restyles the tabs and reloads from page 0 in replace
	 * mode.
	 */
	private OnClickListener allTabTVOnClickListerner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			orderStatusI = 0;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};
	private OnClickListener noPayTabTVOnClickListerner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			orderStatusI = 1;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};
	private OnClickListener payTabTVOnClickListerner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			orderStatusI = 2;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};

	private OnClickListener dealTabTVOnClickListerner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			orderStatusI = 4;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};

	/**
	 * Replaces the list with page 0 of the current status.
	 */
	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		this.refreshList(true);
	}

	/**
	 * Zero-based page index of the last request; refreshList moves it forward, onTaskError moves
	 * it back.
	 */
	int page = 0;

	private void refreshList(boolean more) {
		// A request made while another task runs is dropped, not queued.
		if (!this.isTaskRunning()) {
			if (more) {
				// While a next page is loading, more load-more calls do nothing; page goes up
				// before the request and onTaskError undoes that on failure.
				if (!loadingMore) {
					page++;
					this.runTask(Integer.toString(page));
					loadingMore = true;
				}
			} else {
				page = 0;
				this.runTask(Integer.toString(page));
			}
		}
	}

	private void runTask(String pageNum) {

		// With no connection nothing is queued and no progress indicator shows.
		if (CheckUtil.isNetConnect(this.context)) {
			this.showProgress();
			this.task.setMothed("communityMall/getMallOrderList");
			this.task.setRSA(false);
			this.task.setSign(true);
			this.task.setHasSession(true);
			this.task.setResultRSA(false);
			// Message code 30 routes the reply to the list branch of onTaskSuccess and
			// onTaskError.
			this.task.setMessageWhat(30);
			this.task.addParam("orderStatus", Integer.toString(orderStatusI));
			// Page size 12 matches the 12 used in the scroll listener and in onTaskSuccess.
			this.task.addParam("pageSize", "12");
			this.task.addParam("pageNum", pageNum);
			TaskManager.getInstance().addTask(this.task);
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 30) {
			ArrayList<MallOrder4List> list = bundle.getParcelableArrayList("data");
			// In load-more mode the new page is appended; otherwise the adapter is cleared and
			// scrolled to the top first.
			if (loadingMore) {
				loadingMore = false;
			} else {
				this.adapter.clear();
				this.listView.scrollTo(0, 0);
			}
			// An empty reply for page 0 swaps the list for the empty layout, whose button opens
			// NelMainActivity; an empty later page leaves the list as it is.
			if (page == 0 && (list == null || list.size() == 0)) {
				listView.setVisibility(View.GONE);
				nel_myorder_empty_ll.setVisibility(View.VISIBLE);
				super.hideProgress();
			} else {
				listView.setVisibility(View.VISIBLE);
				nel_myorder_empty_ll.setVisibility(View.GONE);
				// A reply with 12 or fewer orders removes the load-more footer; only a longer
				// reply adds it.
				if (list != null && list.size() <= Integer.parseInt("12")) {
					this.listView.removeFooterView(this.footerView.getFooterView());
				} else {
					this.listView.addFooterView(this.footerView.getFooterView());
				}
				this.adapter.addAll(list);
				this.listView.setFocusable(true);
				this.listView.setVisibility(View.VISIBLE);
				// The list goes back to its first row only when the tab differs from the one shown
				// before.
				if (this.curTab != this.orderStatusI) {
					this.listView.requestFocusFromTouch();
					this.listView.setSelection(0);
				}
				this.curTab = this.orderStatusI;
				super.hideProgress();
			}
		} else if (msg.what == 31) {
			super.hideProgress();
			Bundle data = new Bundle();
			this.orderCode = bundle.getString("orderCode");
			this.goodName = bundle.getString("goodsName");
			this.totelPrice = bundle.getString("totalAmount");
			final String payInfo = bundle.getString("REQMSG");
			String errorMsg = bundle.getString("errorMsg");
			// A non-empty errorMsg is shown and no payment starts.
			if (errorMsg != null && !"".equals(errorMsg)) {
				MyToast.getToast(context, errorMsg).show();
			} else {
				// For "2" every reply field, webURL included, is passed to the web payment screen.
				if ("2".equals(payId)) {
					data.putString("orderCode", bundle.getString("orderCode"));
					data.putString("goodsName", bundle.getString("goodsName"));
					data.putString("totalAmount", bundle.getString("totalAmount"));
					data.putString("webURL", bundle.getString("webURL"));
					data.putString("REQMSG", bundle.getString("REQMSG"));
					jumpTo(WebView4PayActivity.class, data);
				} else if ("1".equals(payId)) {
					// PayTask.pay waits until the Alipay flow ends, so it runs on a new thread and
					// hands the result string to mHandler.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(MallOrderListActivity.this);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else if ("3".equals(payId)) {
					data.putString("payMsg", bundle.getString("REQMSG"));
					data.putString("payFrom", "comm");
					data.putString("orderCode", oldOrderCode);
					data.putString("orderTotelPrice", totelPrice);
					data.putString("orderItemName", goodName);
					jumpTo(ECardPayActivity.class, data);
				}
			}
		} else if(msg.what==121){ 
			String status=bundle.getString("data");
			if("ok".equals(status)){
				Bundle data = new Bundle();
				data.putString("orderCode", oldOrderCode);
				data.putString("orderTotelPrice", totelPrice);
				data.putString("orderItemName", goodName);
				jumpTo(CommunityPayOkActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				// After a confirmed payment, runTask reloads the first page for the current tab
				// directly, skipping the isTaskRunning check.
				page = 0;
				runTask(Integer.toString(page));
			}else{
				MyToast.getToast(context, "支付状态处理失败").show();
			}
		}else if(msg.what==34){
			super.hideProgress();
			int status=Integer.parseInt(bundle.getString("status"));
			if(status>0){
				MyToast.getToast(context, "取消订单成功").show();
				page = 0;
				runTask(Integer.toString(page));
			}else{
				MyToast.getToast(context, "取消订单失败").show();
			}
		}else if(msg.what==113){
			super.hideProgress();
			String status=bundle.getString("data");
			if("1".equals(status)){
				MyToast.getToast(context, "申请退货成功").show();
				page = 0;
				runTask(Integer.toString(page));
			}else{
				MyToast.getToast(context, status).show();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result is built from the raw SDK string; its resultStatus picks the branch and
				// its result holds the &-separated fields.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Example: a result of partner="p"&out_trade_no="A1"&... gives payFlow A1;
					// with no out_trade_no field payFlow stays "".
					String []ress=resultObj.result.split("&");
					String payFlow="";
					for(String str: ress){
						if(str.startsWith("out_trade_no")){
							payFlow=str.replaceAll("out_trade_no=", "").replaceAll("\"", "");
							break;
						}
					}
					// Message code 121 routes the notify reply to onTaskSuccess, which opens the
					// success screen and reloads page 0.
					aliTask.setMothed("alipaynotify/aliPayNotify");
					aliTask.setRSA(false);
					aliTask.setSign(true);
					aliTask.setHasSession(true);
					aliTask.setResultRSA(false);
					aliTask.setMessageWhat(121);
					aliTask.addParam("payFlow", payFlow);
					TaskManager.getInstance().addTask(aliTask);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MallOrderListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(MallOrderListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(MallOrderListActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 30) {
			// A failed first page empties and hides the list and footer.
			if (!loadingMore) {
				this.adapter.clear();
				this.footerView.hide();
				this.listView.setFocusable(false);
				this.listView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多订单").show();
			} else {
				// A failed next page moves page back, so the next scroll asks for the same page
				// again.
				this.loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}

	private OnClickListener payTvOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each button's tag holds the adapter position of its order.
			MallOrder4List item = adapter.getItem((Integer) v.getTag());
			String mallCat = "";// 用户选择的商品的中文和数量
			String orderId = item.getOrderId();
			List<Goods> list = item.getList();
			String traderName = "";
			String traders = "";// 存放用户选择的商品的商家名称和id
			// Goods of the same trader next to each other join one segment. Example: A goods 1 x2,
			// A goods 3 x1, B goods 5 x4 give mallCat "A@1=2#3=1#,B@5=4#," and traders
			// "A=idA,B=idB,". A trader that shows up again after another trader starts a new
			// segment.
			for (Goods aGoods : list) {
				String goodsId = aGoods.getGoodsId();
				String goodsNum = aGoods.getBuyNum();
				String traderId = aGoods.getTraderId();
				if (!traderName.equals(aGoods.getTraderName())) {// 累加
					traders += aGoods.getTraderName() + "=" + traderId + "," + "";
					mallCat += aGoods.getTraderName() + "@" + goodsId + "=" + goodsNum + "#" + "" + ",";
				} else {// 累加
					if (mallCat.endsWith(",")) {
						mallCat = mallCat.substring(0, mallCat.length() - 1);// 去掉末尾的，
					}
					mallCat += goodsId + "=" + goodsNum + "#" + "" + ",";
				}
				traderName = aGoods.getTraderName();
			}
			// 去掉开头的，
			if (mallCat.startsWith(",")) {
				mallCat = mallCat.substring(1, mallCat.length());
			} else {
				mallCat = mallCat.substring(0, mallCat.length());
			}
			Intent intent = new Intent();
			Bundle data = new Bundle();
			DecimalFormat myformat = new DecimalFormat();
			myformat.applyPattern("0.00");
			// totalAmount is in cents: "1250" becomes 12.50, and "50" becomes 0.50. A non-integer
			// amount makes Long.parseLong throw NumberFormatException.
			data.putString("totelPrice", myformat.format(Long.parseLong(item.getTotalAmount()) / 100.0));
			data.putString("traders", traders);// 商家id和名字
			data.putString("orderIds", orderId);
			// isPayAgain and unpaySub="1" are passed as extras, along with the order ids, traders
			// and cart string.
			data.putString("isPayAgain", "isPayAgain");
			data.putString("mallCat", mallCat);
			data.putString("unpaySub", "1");
			intent.setClass(context, NelPayActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	};
	private OnClickListener orderInfoOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MallOrder4List vo = adapter.getItem((Integer) v.getTag());
			Bundle data = new Bundle();
			// The detail screen gets the current tab status together with the order code.
			data.putInt("orderStatus", orderStatusI);
			data.putString("orderCode", vo.getOrderCode());
			jumpTo(MallOrderInfoActivity.class, data);
		}
	};

	private OnClickListener qrcodeOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MallOrder4List vo = adapter.getItem((Integer) v.getTag());
			Bundle data = new Bundle();
			data.putString("orderCode", vo.getOrderCode());
			jumpTo(MallOrderQrcodeActivity.class, data);
		}
	};

	public OnClickListener getPayTvOnClickListener() {
		return this.payTvOnClickListener;
	}

	/**
	 * Builds the gateway chooser for one order; each opening resets payId to "1" until setPayId
	 * changes it.
	 */
	private void showPayTypeDialog(MallOrder4List item) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.pay_type_dialog);
		payId = "1";
		payListView = (ListView) window.findViewById(R.id.pay_type_dialog_list_view);
		payAdapter = new PayTypeListAdapter(context, PayTypeUtil.getPayTypeList(context));
		payAdapter.addAll(PayTypeUtil.getPayTypeList(context));
		payAdapter.setPayIdFace(payTypeId);
		payListView.setAdapter(payAdapter);
		ListViewHelpUtil.setListViewHeightBasedOnChildren(context, payListView, 60);
		TextView subBtn = (TextView) window.findViewById(R.id.pay_list_dialog_btn);
		// The order rides on the submit button's tag and is read back in its click handler.
		subBtn.setTag(item);
		subBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// oldOrderCode is saved here because the code-31 reply uses it for the e-card and
				// success screens.
				MallOrder4List info = (MallOrder4List) v.getTag();
				oldOrderCode=info.getOrderCode();
				context.showProgress();
				mallSubPayTask.setMothed("communityMall/mallOrderSubPay");
				mallSubPayTask.setRSA(false);
				mallSubPayTask.setSign(true);
				mallSubPayTask.setHasSession(true);
				mallSubPayTask.setResultRSA(false);
				mallSubPayTask.setMessageWhat(31);
				// paymentGate carries the payId chosen in the dialog; the reply comes back as
				// message 31.
				mallSubPayTask.addParam("paymentGate", payId);
				mallSubPayTask.addParam("orderId", info.getOrderId());
				TaskManager.getInstance().addTask(mallSubPayTask);
				// The dialog closes once the task is queued; the progress indicator stays until
				// the reply is handled.
				dlg.dismiss();
			}
		});
	}

	public OnClickListener getOrderInfoOnClickListener() {
		return this.orderInfoOnClickListener;
	}

	public OnClickListener getQrcodeOnClickListener() {
		return qrcodeOnClickListener;
	}

	@Override
	public void setPayId(String id) {
		this.payId = id;
		this.payAdapter.notifyDataSetChanged();
	}

	public OnClickListener getCancelOnOnClickListener() {
		return cancelOnOnClickListener;
	}

	public OnClickListener cancelOnOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each cancel click builds a new task; its reply comes back as message 34, which
			// reloads page 0 on success.
			CancelMallOrderTask cancelTask = new CancelMallOrderTask(MallOrderListActivity.this.lifeHandler, context);
			MallOrder4List vo = adapter.getItem((Integer) v.getTag());
			// 显示加载处理
			context.showProgress();
			cancelTask.setMothed("communityMall/cancelOrder");
			cancelTask.setRSA(false);
			cancelTask.setSign(true);
			cancelTask.setHasSession(true);
			cancelTask.setResultRSA(false);
			cancelTask.setMessageWhat(34);
			cancelTask.addParam("orderCode", vo.getOrderCode());
			TaskManager.getInstance().addTask(cancelTask);
		}
	};

	private OnClickListener retTvOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A refund request is sent only after the positive button of this confirmation is
			// pressed.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("退款金额将于1~3个工作日退回至您的原支付账户中，确定退款？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The clicked view is kept so runningRefundTask can read the order position
					// from its tag.
					runningRefundTask(v);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	};

	// 已发货可申请退款
	private OnClickListener yiFaHuoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same confirm-then-refund flow as retTvOnClickListener, with a different prompt; both
			// end in runningRefundTask.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("我们将在1个工作日内与您联系并确认退款，确定退款？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					runningRefundTask(v);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	};

	/**
	 * The adapter gets the two refund listeners through getRunningRefundListener and
	 * yiFaHuoListener().
	 */
	public OnClickListener getRunningRefundListener() {
		return retTvOnClickListener;
	}

	public OnClickListener yiFaHuoListener() {
		return yiFaHuoListener;
	}

	private void runningRefundTask(View v) {
		// Example: an order with goods 7 and 9 sends goodsId "7,9," with a trailing comma.
		MallOrder4List vo = adapter.getItem((Integer) v.getTag());
		String goodsIds = "";
		for (Goods goods : vo.getList()) {
			goodsIds += goods.getGoodsId() + ",";
		}
		context.showProgress();
		SubRefundTask subRefundTask = new SubRefundTask(MallOrderListActivity.this.lifeHandler, context);
		subRefundTask.setMothed("communityMall/subRefund");
		subRefundTask.setRSA(false);
		subRefundTask.setSign(true);
		subRefundTask.setHasSession(true);
		subRefundTask.setResultRSA(false);
		// Message code 113 routes the reply to the refund branch of onTaskSuccess.
		subRefundTask.setMessageWhat(113);
		subRefundTask.addParam("orderId", vo.getOrderId());
		subRefundTask.addParam("goodsId", goodsIds);
		TaskManager.getInstance().addTask(subRefundTask);
	}
	
	@Override
	public void onTaskAuthFail() {
		String catFlag="1";
		super.hideProgress();
		super.session.logout();
		super.session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", catFlag);
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		startActivityForResult(intent, 900);
	}
	

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	if (requestCode == 900) {
	    		// Only result code 9000 from login closes this screen; any other result returns to
	    		// it, and onStart reloads the list.
	    		if (resultCode == 9000) {
	    			this.finish();
	    		}
	    	}
	    }
	
}
