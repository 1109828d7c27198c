/*
 * Drives the community-mall order confirmation screen. It parses the cart passed in the intent,
 * asks the server to price it, shows the pickup point and one row per trader, then submits the
 * order and hands payment to the Alipay SDK, a form posted into the embedded WebView, the UnionPay
 * plugin or ECardPayActivity, depending on payId. Server replies return through LifeHandler into
 * onTaskSuccess and are routed by message code: 117 for price, 95 for submit, 121 for the Alipay
 * notice and 82 for the UnionPay notice. onStart builds catMap and catForSession, which subOrder
 * later reuses; ordersList is filled on a successful submit and supplies the order ids for every
 * result screen.
 */
package com.wellaza.android.easylife.activity.community;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.adapter.PayTypeListAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.CommunityInfo;
import com.wellaza.android.easylife.data.CommunityMallOrderBackInfo;
import com.wellaza.android.easylife.data.CommunityOrderPriceInfo;
import com.wellaza.android.easylife.data.TraderOrder;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.ChinaPayNoticeTask;
import com.wellaza.android.easylife.task.CommuitySubOrderTask;
import com.wellaza.android.easylife.task.GetCommunityOrderInfoTask;
import com.wellaza.android.easylife.util.MyDeviceHelper;
import com.wellaza.android.easylife.view.CommunitySubListItemView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.PayTypeId;
import com.wellaza.android.framework.utils.PayTypeUtil;
import com.wellaza.android.framework.utils.Result;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class CommunitySubOrderActivity extends BaseActivity implements View.OnClickListener, PayTypeId {
	private TextView totelPrice;
	private LinearLayout orders;
	private TextView pointName, pointAdds, pointPsn, pointPhone, pointTime;
	private EditText subName, subPhone;
	private Button subBtn;
	private WebView sub_form_fragment_webview;
	private TextView orderPrice, orderFeright, orderTotelPrice;
	private ImageView goBack;

	private ListView payListView;
	private PayTypeListAdapter payAdapter;
	private ScrollView mallOrderScroll;
	private RelativeLayout cutView;
	private ImageView cutLine;
	private TextView cutMsg;
	CommunitySubOrderActivity mContext;
	LifeHandler lifeHandler;
 
	/**
	 * Trader key mapped to (goods id mapped to quantity string), parsed from the "mallCat" extra
	 * in the form trader@goods=qty#goods=qty, with entries joined by commas.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
	String pointId = "";
	String goodsIds = "";
	private int page = 0;
	String imei;
	CommuitySubOrderTask commuitySubOrderTask;
	private GetCommunityOrderInfoTask communityOrderInfoTask;
	HashMap<String, ArrayList<CommunityGoodsInfo>> catDataMap = new HashMap<String, ArrayList<CommunityGoodsInfo>>();
	ArrayList<CommunityMallOrderBackInfo> ordersList = new ArrayList<CommunityMallOrderBackInfo>();
	HashMap<String, String> numMap = new HashMap<String, String>();
	HashMap<String, String> priceMap = new HashMap<String, String>();
	private ChinaPayNoticeTask chinaPayNoticeTask;
	/**
	 * isInstall and isClickSub gate the UnionPay retry in onResume: a retry needs a tn, a plugin
	 * not yet confirmed as started, and a tap on submit.
	 */
	private boolean isInstall = false;
	private boolean isClickSub = false;
	private String traderStr = "";
	/**
	 * Trader name mapped to trader id, parsed from the "traders" extra as "name=id,name=id"; used
	 * to turn catMap keys into ids for catForSession.
	 */
	private HashMap<String, String> tradersMap;
	/**
	 * Cart encoded as "traderId|goodsId|qty@" for each good, sent as the "list" parameter to both
	 * the price call and the submit call.
	 */
	String catForSession = "";
	/**
	 * Both are taken from a chinapay: URL raised by the payment page; tn is what the UnionPay
	 * plugin is started with.
	 */
	String payCode, tn;
	private String payId = "1";// 默认是支付宝

	private AliNotifyTask task;
	String totelMoney;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The result is a list of key=value pairs joined by '&'; the out_trade_no
					// value, with its quotes removed, becomes payFlow. For example
					// out_trade_no="A1" gives A1. If the key is absent, payFlow stays "" and is
					// still sent.
					String[] ress = resultObj.result.split("&");
					String payFlow = "";
					for (String str : ress) {
						if (str.startsWith("out_trade_no")) {
							str = str.replaceAll("out_trade_no=", "").replaceAll("\"", "");
							payFlow = str;
							break;

						}
					}
					// 发通知
					showProgress();
					task.setMothed("alipaynotify/aliPayNotify");
					task.setRSA(false);
					task.setSign(true);
					task.setHasSession(true);
					task.setResultRSA(false);
					task.setMessageWhat(121);
					task.addParam("payFlow", payFlow);
					TaskManager.getInstance().addTask(task);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						MyToast.getToast(mContext, "支付结果确认中").show();

					} else {
						// Any other status sends the user to the order list with orderStatus 1,
						// the same target as the back key and the close: URL.
						MyToast.getToast(mContext, "支付失败").show();
						Bundle data = new Bundle();
						data.putInt("orderStatus", 1);
						jumpTo(MallOrderListActivity.class, data);
						finish();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				MyToast.getToast(mContext, "检查结果为：" + msg.obj).show();
				break;
			}
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_sub_order_activity);
		mContext = this;

		lifeHandler = new LifeHandler(this);
		commuitySubOrderTask = new CommuitySubOrderTask(lifeHandler, mContext);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, mContext);
		task = new AliNotifyTask(lifeHandler, mContext);// 支付宝接受结果
		communityOrderInfoTask = new GetCommunityOrderInfoTask(lifeHandler, mContext);
		tradersMap = new HashMap<String, String>();
		pointId = session.getPointId();
		imei = MyDeviceHelper.getDeviceSeq(mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			totelMoney = data.getString("totelPrice");
			traderStr = data.getString("traders");
			System.out.println("traderStr:" + traderStr);
			System.out.println("totelMoney:" + totelMoney);
		}
		initView();
		loadDataAndView();
	}

	@Override
	protected void onResume() {
		setTitle("商城订单提交");
		super.onResume();
		// A UnionPay payment started from the WebView may not have run because the plugin had to
		// be installed first; on return the payment is started again until startPay succeeds.
		if ((tn != null) && !"".equals(tn) && !isInstall && isClickSub) {
			// startPay returning -1 means the plugin is missing, so an install is offered; any
			// other value sets isInstall, so later resumes do not start the payment again.
			int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");
			if (ret == -1) {
				isInstall = false;
				UPPayAssistEx.installUPPayPlugin(mContext);
			} else {
				isInstall = true;
			}
		}
	}

	@Override
	protected void onStart() {
		// Rebuilds the cart every time the screen starts and then re-requests the price. Both
		// branches read the same "mallCat" extra. Each comma entry must contain '@' and each good
		// must contain '=', or split(...)[1] throws ArrayIndexOutOfBoundsException. Example:
		// "T1@G1=2#G2=1" gives catMap {T1: {G1: "2", G2: "1"}}.
		super.onStart();
		Intent intent = getIntent();
		String isPayAgain = intent.getStringExtra("isPayAgain");
		String catString;
		if ("isPayAgain".equals(isPayAgain)) {
			catString = intent.getStringExtra("mallCat");
		} else {
			catString = intent.getStringExtra("mallCat");
		}
		catMap.clear();
		if ((!"".equals(catString)) && (catString != null)) {
			// 麦当劳@父亲=1#母亲=1,一个总店@20%风=1#呼2=1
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

		Iterator<String> traderNameIter = catMap.keySet().iterator();
		while (traderNameIter.hasNext()) {
			String traderkey = traderNameIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				goodsIds += goodskey + ",";
			}
		}
		// Only entries that split into exactly two parts are kept, so "A=7" maps A to 7 while "B"
		// or "C=1=2" is ignored.
		String[] traderSp = traderStr.split(",");
		if (traderSp.length > 0) {
			tradersMap.clear();

			for (int tr = 0; tr < traderSp.length; tr++) {
				String traderNameAndIdStr = traderSp[tr];
				String[] traderNameAndIdSP = traderNameAndIdStr.split("=");
				if (traderNameAndIdSP.length == 2) {
					String traderName = traderNameAndIdSP[0];
					String traderId = traderNameAndIdSP[1];
					tradersMap.put(traderName, traderId);
				}
			}
		}
		// Example: tradersMap {T1: "7"} and catMap {T1: {G1: "2", G2: "1"}} produce
		// "7|G1|2@7|G2|1@" (goods order follows HashMap iteration).
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		catForSession = "";
		while (traderIter.hasNext()) {
			String catgoodsStrForSession = "";
			String traderName = traderIter.next();
			String traderId = tradersMap.get(traderName);
			HashMap<String, String> goodsval = catMap.get(traderName);
			Iterator<String> goodsIter = goodsval.keySet().iterator();

			while (goodsIter.hasNext()) {
				catgoodsStrForSession = "";
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				// Quantities must be integer text, since parseInt throws NumberFormatException
				// otherwise.
				num = num + Integer.parseInt(goodVal);
				catgoodsStrForSession += goodskey + "|" + goodVal + "@";
				catForSession += traderId + "|" + catgoodsStrForSession;
			}
		}
		getOrderInfo(catForSession);
	}

	/**
	 * Binds the views, pre-fills the consignee from the saved consignee name (falling back to the
	 * user name) and the phone from the session, and keeps the WebView hidden until a payment form
	 * is posted into it.
	 */
	public void initView() {
		totelPrice = (TextView) findViewById(R.id.mall_sub_money);
		orders = (LinearLayout) findViewById(R.id.mall_sub_orders);
		pointName = (TextView) findViewById(R.id.point_name);
		pointAdds = (TextView) findViewById(R.id.point_add);
		pointPsn = (TextView) findViewById(R.id.point_psn);
		pointPhone = (TextView) findViewById(R.id.point_phone);
		pointTime = (TextView) findViewById(R.id.point_time);
		subName = (EditText) findViewById(R.id.sub_uname);
		String name = session.getConsigneeName();
		if ((name == null) || "".equals(name)){
			 name = session.getUserName();
		}
		subName.setText(name);
		subPhone = (EditText) findViewById(R.id.sub_phone_edit);
		subPhone.setText(session.getMobile());
		subBtn = (Button) findViewById(R.id.mall_sub_center_sub);
		subBtn.setOnClickListener(this);

		sub_form_fragment_webview = (WebView) findViewById(R.id.sub_form_fragment_webview);
		sub_form_fragment_webview.setWebViewClient(client);
		sub_form_fragment_webview.setWebChromeClient(chromeClient);
		sub_form_fragment_webview.setVisibility(View.GONE);

		orderPrice = (TextView) findViewById(R.id.mall_sub_how_much);
		orderFeright = (TextView) findViewById(R.id.mall_sub_freight);
		orderTotelPrice = (TextView) findViewById(R.id.mall_sub_total_price);
		goBack = (ImageView) findViewById(R.id.mall_sub_title_back);
		goBack.setOnClickListener(this);

		payListView = (ListView) findViewById(R.id.pay_list_view);
		payAdapter = new PayTypeListAdapter(mContext, PayTypeUtil.getPayTypeList(mContext));
		payAdapter.addAll(PayTypeUtil.getPayTypeList(mContext));
		// The adapter calls back setPayId on this activity when the user picks a payment row.
		payAdapter.setPayIdFace(this);
		payListView.setAdapter(payAdapter);
		// Sizes the ListView to its rows so that all of them show inside the enclosing ScrollView.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, payListView, 60);

		mallOrderScroll = (ScrollView) findViewById(R.id.mall_sub_scroll);
		cutView = (RelativeLayout) findViewById(R.id.mall_sub_msg_form_cut);
		cutLine = (ImageView) findViewById(R.id.group_list_line_three);
		cutMsg = (TextView) findViewById(R.id.mall_sub_cut_message);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Once the payment form is visible the order already exists, so back goes to the order
		// list instead of returning to the confirmation form.
		if (sub_form_fragment_webview.getVisibility() != View.GONE) {
			Bundle data = new Bundle();
			data.putInt("orderStatus", 1);
			jumpTo(MallOrderListActivity.class, data);
			finish();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Parses the "mallCat" extra into catMap in the same format as onStart; onStart clears catMap
	 * and rebuilds it afterwards anyway.
	 */
	public void loadDataAndView() {
		catMap.clear();
		String catStr = this.getIntent().getStringExtra("mallCat");
		if ((!"".equals(catStr)) && (catStr != null)) {
			// 麦当劳@父亲=1#母亲=1,一个总店@20%风=1#呼2=1
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String[] goods = traderdata[i].split("@")[1].split("#");
				for (int j = 0; j < goods.length; j++) {
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
	}

	/**
	 * Requests the price for the encoded cart; the reply arrives as message 117. An orderId extra
	 * is present only when an existing unpaid order is paid again.
	 */
	public void getOrderInfo(String orderMessage) {
		super.showProgress();
		String orderId = this.getIntent().getStringExtra("orderId");
		communityOrderInfoTask.setMothed("communityMall/calculatePrice");
		communityOrderInfoTask.setRSA(false);
		communityOrderInfoTask.setSign(true);
		communityOrderInfoTask.setHasSession(true);
		communityOrderInfoTask.setResultRSA(false);
		communityOrderInfoTask.setMessageWhat(117);
		communityOrderInfoTask.addParam("list", orderMessage);
		communityOrderInfoTask.addParam("pointId", pointId);
		communityOrderInfoTask.addParam("deviceToken", imei);
		if ((orderId != null) && !"".equals(orderId)) {
			communityOrderInfoTask.addParam("orderId", orderId);// 再次支付的时候再发送订单号
		}
		TaskManager.getInstance().addTask(communityOrderInfoTask);
	}

	/**
	 * Saves the consignee name to the session so it is pre-filled next time. Re-payment of an
	 * existing orderId uses unpayOrderSub, and a new order uses addOrder. payId is sent as
	 * paymentGate and catForSession from onStart as the list. The reply arrives as message 95.
	 */
	public void subOrder() {
		super.showProgress();
		String consigneeName = subName.getText().toString();// 收货人
		session.setConsigneeName(consigneeName);
		session.save();
		String consigneePhone = subPhone.getText().toString();// 收货人电话
		String orderRemark = "";
		// -----再次支付接口略有不同---
		String orderId = this.getIntent().getStringExtra("orderId");
		if ((orderId != null) && !"".equals(orderId)) {
			commuitySubOrderTask.setMothed("communityMall/unpayOrderSub");
			commuitySubOrderTask.addParam("orderId", orderId);
		} else {
			commuitySubOrderTask.setMothed("communityMall/addOrder");
		}
		commuitySubOrderTask.setRSA(false);
		commuitySubOrderTask.setSign(true);
		commuitySubOrderTask.setHasSession(true);
		commuitySubOrderTask.setResultRSA(false);
		commuitySubOrderTask.setMessageWhat(95);
		commuitySubOrderTask.addParam("paymentGate", payId);
		commuitySubOrderTask.addParam("pointId", pointId);
		commuitySubOrderTask.addParam("consigneeName", consigneeName);
		commuitySubOrderTask.addParam("consigneePhone", consigneePhone);
		commuitySubOrderTask.addParam("orderRemark", orderRemark);
		commuitySubOrderTask.addParam("list", catForSession);
		commuitySubOrderTask.addParam("deviceToken", imei);
		TaskManager.getInstance().addTask(commuitySubOrderTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(str)) {
			runChinaPayNoticeTask();
		} else if ("fail".equalsIgnoreCase(str)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			finish();
		}
	}

	/**
	 * Trace number from the third ':' segment of a chinapay: URL; it is sent with the UnionPay
	 * notice.
	 */
	private String traceno = "";

	/**
	 * 获取银联支付交易结果
	 */
	private void runChinaPayNoticeTask() {
		// Unlike the other calls this one is sent without a session; the reply (82) posts a form
		// into the WebView.
		super.showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		chinaPayNoticeTask.setMessageWhat(82);
		chinaPayNoticeTask.addParam("traceno", traceno);
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// A non-empty errorCode means the submit failed. Unless the intent marks an unpaid
		// re-submit ("unpaySub" is "1"), the checked and unchecked cart strings are concatenated
		// back into the session cart and a reload is flagged, so nothing is lost from the cart.
		if (msg.what == 95) {
			String erroyString = bundle.getString("errorCode");

			if ((erroyString != null) && !"".equals(erroyString)) {
				Intent intent = this.getIntent();
				String mallCatUnCheck = intent.getStringExtra("mallCatUnCheck");
				String mallCat = intent.getStringExtra("mallCat");
				System.out.println("-----mallCatUnCheck-----" + mallCatUnCheck);
				System.out.println("------mallCat-----" + mallCat);
				String unpayFlag = intent.getStringExtra("unpaySub");
				if (!"1".equals(unpayFlag)) {
					session.setMallCat("mallCat", mallCat + mallCatUnCheck);
					session.setIsLoad("loadCat", true);
				}
				subBtn.setClickable(true);
				showError(erroyString);
			} else {
				Intent intent = this.getIntent();
				String mallCatUnCheck = intent.getStringExtra("mallCatUnCheck");
				// On success only the unchecked items remain in the saved cart, because the
				// checked ones are now ordered.
				session.setMallCat("mallCat", mallCatUnCheck);
				session.setIsLoad("loadCat", true);// 强制重新加载缓存
				// Filled before any payment starts so getOrderIds works in the later callbacks and
				// URL handlers.
				ArrayList<CommunityMallOrderBackInfo> list = bundle.getParcelableArrayList("data");
				ordersList.clear();
				ordersList.addAll(list);
				// 判断是否订单提交之后用什么方式去支付
				String webURL = bundle.getString("webURL");
				final String reqMSG = bundle.getString("reqMSG");
				// payId "2" posts "REQMSG=" followed by the request message to webURL inside the
				// WebView; that page then drives the flow through the URL prefixes handled in
				// client.
				if ("2".equals(payId)) {
					sub_form_fragment_webview.getSettings().setJavaScriptEnabled(true);
					sub_form_fragment_webview.setVisibility(View.VISIBLE);
					sub_form_fragment_webview.postUrl(webURL, EncodingUtils.getBytes("REQMSG=" + reqMSG, "BASE64"));
				} else if ("1".equals(payId)) {
					// ---------支付宝的调用------

					final String payInfo = reqMSG; // 订单信息

					// PayTask.pay blocks until the user finishes, so it runs on its own thread and
					// hands the result to mHandler as SDK_PAY_FLAG.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(mContext);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(payInfo);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					// 必须异步调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else if ("3".equals(payId)) {
					Bundle data = new Bundle();
					data.putString("payMsg", reqMSG);
					data.putString("payFrom", "comm");
					data.putParcelableArrayList("ordersList", ordersList);
					data.putString("orderIds", getOrderIds());
					jumpTo(ECardPayActivity.class, data);
					mContext.finish();
				}
				// On the error branch the progress is hidden instead by the neutral button of the
				// showError dialog.
				hideProgress();
			}
		} else if (msg.what == 121) {

			// "ok" opens the payment-success screen with the joined order ids; any other status
			// keeps the user here with a toast.
			hideProgress();
			String status = bundle.getString("data");
			if ("ok".equals(status)) {
				Bundle data = new Bundle();
				data.putString("orderIds", getOrderIds());
				jumpTo(CommunityPayOkActivity.class, data);
				MyToast.getToast(mContext, "支付成功").show();
				finish();
			} else {
				MyToast.getToast(mContext, "支付状态处理失败").show();
			}

		} else if (msg.what == 82) {
			// Here REQMSG is posted as the body without the "REQMSG=" prefix that the payId "2"
			// path adds.
			hideProgress();
			final String REQMSG = bundle.getString("REQMSG");
			final String webURL = bundle.getString("webURL");
			sub_form_fragment_webview.getSettings().setJavaScriptEnabled(true);
			sub_form_fragment_webview.setVisibility(View.VISIBLE);
			sub_form_fragment_webview.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64"));

		} else if (msg.what == 117) {
			// A non-empty promoMsg shows the discount banner and its divider, otherwise both are
			// hidden; a non-empty errorMsg closes the screen after a toast.
			String errorMsg = bundle.getString("errorMsg");
			String promoMsg = bundle.getString("promoMsg");
			if ((promoMsg != null) && !"".equals(promoMsg)) {
				cutMsg.setText(promoMsg);
				cutView.setVisibility(View.VISIBLE);
				cutLine.setVisibility(View.VISIBLE);
			} else {
				cutView.setVisibility(View.GONE);
				cutLine.setVisibility(View.GONE);
			}
			if ((errorMsg != null) && !"".equals(errorMsg)) {
				MyToast.getToast(mContext, errorMsg).show();
				finish();
			} else {
				CommunityOrderPriceInfo orderInfo = bundle.getParcelable("data");
				if (orderInfo != null) {
					List<TraderOrder> traderList = orderInfo.getList();
					CommunityInfo communityInfo = orderInfo.getPointInfo();
					if (communityInfo != null) {
						pointName.setText(communityInfo.getPoint_name());
						pointAdds.setText(communityInfo.getPoint_address());
						pointPsn.setText(communityInfo.getContact_person());
						pointPhone.setText(communityInfo.getContact_phone());
						pointTime.setText(communityInfo.getBusi_time());
					}

					if ((traderList != null) && (traderList.size() > 0)) {
						// Amounts arrive as numeric text in hundredths of a yuan and are divided
						// by 100 for display. Example: shipping "300" and "200" add up to 500,
						// shown as "5.0元"; totalAmount "2500" then shows goods as (2500 − 500) /
						// 100 = "20.0元", while payAmount is shown on its own.
						float allShoppintAmout = 0;
						orders.removeAllViews();
						for (int t = 0; t < traderList.size(); t++) {
							TraderOrder traderOrder = traderList.get(t);
							String shoppintAmout = traderOrder.getShippingAmount();
							if ((shoppintAmout != null) && !"".equals(shoppintAmout)) {
								float f = Float.parseFloat(shoppintAmout);
								allShoppintAmout = allShoppintAmout + f;
							}
							CommunitySubListItemView v = new CommunitySubListItemView(mContext, traderOrder);
							orders.addView(v);
						}
						orderFeright.setText(allShoppintAmout / 100 + "元");
						float orderTotelAmout = Float.parseFloat(orderInfo.getTotalAmount()) - allShoppintAmout;
						orderPrice.setText(String.valueOf(orderTotelAmout / 100) + "元");
						float payTotel = Float.parseFloat(orderInfo.getPayAmount());
						orderTotelPrice.setText(payTotel / 100 + "元");
						totelPrice.setText(payTotel / 100 + "元");
					}
				}
				// Reached only when there is no errorMsg; the error branch finishes the screen
				// instead.
				hideProgress();
			}
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// Only a failed submit re-enables the button that onClick disabled; other failures go
		// straight to the base handling.
		if (msg.what == 95) {
			subBtn.setClickable(true);
		}
		super.onTaskError(msg);
	}

	@Override
	public void NullMsg() {
		subBtn.setClickable(true);
		super.NullMsg();
	}

	private WebViewClient client = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			if (url.startsWith("easylife:")) {
				Bundle bundle = new Bundle();
				bundle.putString("orderIds", getOrderIds());
				jumpTo(CommunityPayOkActivity.class, bundle);
				flag = true;
				finish();
			} else if (url.startsWith("close:")) {
				Bundle data = new Bundle();
				data.putInt("orderStatus", 1);
				jumpTo(MallOrderListActivity.class, data);
				flag = true;
				finish();
			} else if (url.startsWith("chinapay:")) {
				// Expected form is "chinapay:<payCode>:<traceno>?..." with the query dropped.
				// Example: "chinapay:X:T9?a=1" gives the parts chinapay, X and T9. If there are
				// not exactly three parts, tn and traceno keep their earlier values.
				String[] u = url.split("\\?");
				String[] payStr = u[0].split(":");
				if (payStr.length == 3) {
					payCode = payStr[1];
					// payCode must have at least 21 characters, or substring throws
					// StringIndexOutOfBoundsException.
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}

				int ret = UPPayAssistEx.startPay(mContext, null, null, tn, "00");
				if (ret == -1) {
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(mContext);
				} else {
					isInstall = true;
				}
				flag = true;
			} else {
				flag = super.shouldOverrideUrlLoading(view, url);
			}
			return flag;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();// 证书校验失败时中止加载
		}
	};

	/**
	 * Each override defers to the default WebChromeClient behaviour for JavaScript dialogs.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};

	@Override
	public void onClick(View v) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == subBtn) {
				if (session.isLogin()) {
					isClickSub = true;
					session.setIsLoad("loadCat", true);
					if ("".equals(subName.getText().toString().trim())) {
						MyToast.getToast(mContext, "您还没有填写收货人").show();
					} else if (!(CheckUtil.isNumber(subPhone.getText().toString().trim()))
							|| "".equals(subPhone.getText().toString().trim())) {
						MyToast.getToast(mContext, "您输入的电话号码有误").show();
					} else {
						subBtn.setClickable(false);
						subOrder();
					}
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("fromActivityName", "CommunitySubOrderActivity");
					jumpTo(LoginActivity.class, bundle);
				}
			} else if (v == goBack) {
				finish();
			}
		}
	}

	/**
	 * Shows the server error as a single list entry; the neutral button also hides the progress
	 * that subOrder left showing.
	 */
	protected void showError(String errorCode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("温馨提示：");
		final String[] str = { errorCode };
		builder.setItems(str, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				hideProgress();

			}
		});
		builder.create().show();
	}

	// The result screen asks for the pay status of these orders, joined by commas.
	private String getOrderIds() {
		// Example: orders A and B give "A,B"; an empty ordersList gives "".
		String ids = "";
		for (CommunityMallOrderBackInfo info : ordersList) {
			ids += ("".equals(ids) ? "" : ",") + info.getOrderId();
		}
		return ids;
	}

	@Override
	public void setPayId(String id) {
		payId = id;
		payAdapter.notifyDataSetChanged();
		// 滚动在底部
		mallOrderScroll.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
