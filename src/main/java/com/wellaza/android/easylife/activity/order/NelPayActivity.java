/*
 * Loads the amounts for the orders named by the "orderIds" extra, lets the user pick a payment
 * gate, and hands the order to the matching payment path. Each onResume calls runCartOrderPayTask,
 * and its reply (message 142) fills the amount views, picks which gate panel shows and stores
 * vouchersInstId. A gate click sets payGate and calls runTask (message 136), and onTaskSuccess
 * uses payGate again to route the reply: a WebView post, an Alipay thread, ECardPayActivity, a
 * delayed success screen or a WeChat PayReq. Alipay results come back through mHandler, which on
 * "9000" sends a notify task answered as message 121. runTask reads orderAmountInfo, so a 142
 * reply must have set it before any gate is tapped.
 */
package com.wellaza.android.easylife.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.redbag.RedBagHomeActivity;
import com.wellaza.android.easylife.data.MallPayInfo;
import com.wellaza.android.easylife.data.NelOrderAmountInfo;
import com.wellaza.android.easylife.data.PsnVouchers;
import com.wellaza.android.easylife.manager.MainApplication;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.NelCartOrderPayTask;
import com.wellaza.android.easylife.task.NelOrderPayTask;
import com.wellaza.android.easylife.util.MyDeviceHelper;
import com.wellaza.android.easylife.util.MyDialog;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.Result;
import com.wellaza.android.framework.utils.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.List;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;

/**
 * 订单支付页面
 */
public class NelPayActivity extends BaseActivity {
	/**
	 * The activity itself, passed as the Context to tasks, dialogs and toasts.
	 */
	private NelPayActivity context = NelPayActivity.this;
	/**
	 * Gate code: "0" account, "1" Alipay, "3" one-card, "4" WeChat, "6" web form. It is read again
	 * when the 136 reply arrives, so a later click changes how an earlier reply is routed.
	 */
	private String payGate = "";
	private LifeHandler lifeHandler;
	private NelOrderAmountInfo orderAmountInfo;
	private static final String TAG = "NelPayActivity";
	private String imei = "";
	/**
	 * Read once from the launching intent, sent with every request, and passed on to the success
	 * and one-card screens.
	 */
	private String orderIds = "";
	private LinearLayout nel_pay_other_paygate_ll;
	private LinearLayout nel_pay_psnaccount_ll;
	private LinearLayout nel_pay_disacount_ll;
	private TextView redbag_add_value;
	private TextView nel_pay_disacount_price_tv;
	private TextView nel_pay_disacount_title_tv;
	private TextView nel_pay_real_price_tv;
	private Button nel_pay_psnaccount_btn;
	private RelativeLayout redbag_add;
	private WebView sub_form_fragment_webview;
	/**
	 * True while the payment WebView is visible; onKeyDown then hides the page instead of asking
	 * to cancel.
	 */
	private boolean webFlag = false;
	/**
	 * Guards only the Alipay option: cleared when Alipay is tapped and set back by an error reply,
	 * onTaskError or the Alipay SDK result.
	 */
	private boolean alreayClick = true;
	/**
	 * Empty until the 142 reply or the voucher picker sets it; sent with both the amount request
	 * and the pay request.
	 */
	private String vouchersInstId = "";
	// 支付宝
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private AliNotifyTask task;
	// 微信支付
	PayReq req;
	/**
	 * Built once per activity instance; the app id is registered again on each send in
	 * sendWxPayReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private static final int WX_PAY_FLAG = 3;

	private NelOrderPayTask nelOrderPayTask;
	// 从购物车发起的支付
	private NelCartOrderPayTask nelCartOrderPayTask;
	/**
	 * Total from the 142 reply; handed to the voucher picker only once it is non-null.
	 */
	private String totalAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.nel_pay_activity);
		imei = MyDeviceHelper.getDeviceSeq(context);
		// All three tasks share this handler, so their replies arrive in onTaskSuccess or
		// onTaskError, told apart by message what (136, 142, 121).
		lifeHandler = new LifeHandler(this);
		nelOrderPayTask = new NelOrderPayTask(lifeHandler, context);
		nelCartOrderPayTask = new NelCartOrderPayTask(lifeHandler, context);
		req = new PayReq();
		task = new AliNotifyTask(lifeHandler, context);
		orderIds = getIntent().getStringExtra("orderIds");
		initTitle();
		initView();
		// No other setResult call appears here, so the caller receives 9030 whenever this activity
		// finishes.
		setResult(9030);
	}

	private void initTitle() {
		// 返回按钮的初始化及其处理事件
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page closes only after the user confirms; dismissing the dialog keeps the
				// payment screen open.
				MyDialog.getDialog(context, "您确定取消支付？", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
			}
		});
		((TextView) findViewById(R.id.nel_common_title_text)).setText("选择支付方式");
	}

	private View.OnClickListener mClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Quick repeat taps are dropped by FastDoubleClickUtil, so none of the cases below run
			// for them.
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				switch (view.getId()) {
				case R.id.redbag_add:
					Bundle mbundle = new Bundle();
					mbundle.putString("fromFlag", "nelPay");
					if (totalAmount != null)
						mbundle.putString("totalAmount", totalAmount);
					// Request code 99, but onActivityResult tests only the result code 151 and
					// ignores the request code.
					jumpToForResult(RedBagHomeActivity.class, mbundle, 99);
					break;
				// Opens the wallet with rootJumpTo "0" and sends no payment; paying from the
				// account goes through nel_pay_psnaccount_btn instead.
				case R.id.nel_pay_accountpay_ll:
					Intent intent = new Intent(context, WalletActivity.class);
					Bundle b = new Bundle();
					b.putString("rootJumpTo", "0");
					intent.putExtras(b);
					startActivity(intent);
					break;
				case R.id.nel_pay_alipay_ll:
					// Tapping again before the flag is reset does nothing, because the flag is
					// cleared whether or not the task ran.
					if (alreayClick) {
						payGate = "1";
						runTask();
					}
					alreayClick = false;
					break;
				// Unlike Alipay, these gates have no flag of their own, so each accepted tap
				// submits a new orderPay request.
				case R.id.nel_pay_wx_ll:
					payGate = "4";
					runTask();
					break;
				case R.id.nel_pay_yikapay_ll:
					// 一卡付
					payGate = "3";
					runTask();
					break;
				case R.id.nel_pay_jingdong_ll:
					payGate = "6";
					runTask();
					break;
				}
			}
		}
	};

	private void initView() {
		// 支付方式
		LinearLayout nel_pay_accountpay_ll = (LinearLayout) findViewById(R.id.nel_pay_accountpay_ll);
		LinearLayout nel_pay_alipay_ll = (LinearLayout) findViewById(R.id.nel_pay_alipay_ll);
		LinearLayout nel_pay_yikapay_ll = (LinearLayout) findViewById(R.id.nel_pay_yikapay_ll);
		LinearLayout nel_pay_wxpay_ll = (LinearLayout) findViewById(R.id.nel_pay_wx_ll);
		LinearLayout nel_pay_jingdong_ll = (LinearLayout) findViewById(R.id.nel_pay_jingdong_ll);
		nel_pay_accountpay_ll.setOnClickListener(mClickEvent);
		nel_pay_alipay_ll.setOnClickListener(mClickEvent);
		nel_pay_yikapay_ll.setOnClickListener(mClickEvent);
		nel_pay_wxpay_ll.setOnClickListener(mClickEvent);
		nel_pay_jingdong_ll.setOnClickListener(mClickEvent);
		redbag_add_value =  (TextView) findViewById(R.id.redbag_add_value);
		sub_form_fragment_webview = (WebView) findViewById(R.id.sub_form_fragment_webview);
		sub_form_fragment_webview.setWebViewClient(client);
		sub_form_fragment_webview.setWebChromeClient(chromeClient);
		sub_form_fragment_webview.setVisibility(View.GONE);
		nel_pay_psnaccount_ll = (LinearLayout) findViewById(R.id.nel_pay_psnaccount_ll);
		nel_pay_other_paygate_ll = (LinearLayout) findViewById(R.id.nel_pay_other_paygate_ll);
		nel_pay_disacount_ll = (LinearLayout) findViewById(R.id.nel_pay_disacount_ll);
		nel_pay_disacount_title_tv = (TextView) findViewById(R.id.nel_pay_disacount_title_tv);
		nel_pay_disacount_price_tv = (TextView) findViewById(R.id.nel_pay_disacount_price_tv);
		nel_pay_real_price_tv = (TextView) findViewById(R.id.nel_pay_real_price_tv);
		redbag_add = (RelativeLayout) findViewById(R.id.redbag_add);
		redbag_add.setOnClickListener(mClickEvent);
		// Shown only when the pay amount is zero (see initPayGate), so gate "0" is used when
		// nothing is left to pay externally.
		nel_pay_psnaccount_btn = (Button) findViewById(R.id.nel_pay_psnaccount_btn);
		nel_pay_psnaccount_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				payGate = "0";
				runTask();
			}
		});
	}

	/**
	 * Amounts are whole-number strings here: a pay amount of "1500" shows the external gates, "0"
	 * shows the account-pay button.
	 */
	private void initPayGate() {
		String payAmount = orderAmountInfo.getPayAmount();
		if (Integer.parseInt(payAmount) > 0) {
			nel_pay_other_paygate_ll.setVisibility(View.VISIBLE);
			nel_pay_psnaccount_ll.setVisibility(View.GONE);
		} else {
			nel_pay_other_paygate_ll.setVisibility(View.GONE);
			nel_pay_psnaccount_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Comparing "".equals first is still null-safe, because equals(null) is false. The row is only
	 * made visible here and never hidden again.
	 */
	private void initDiscountView() {
		if (!"".equals(orderAmountInfo.getDiscountAmount()) && orderAmountInfo.getDiscountAmount() != null
				&& !"0".equals(orderAmountInfo.getDiscountAmount())) {
			nel_pay_disacount_ll.setVisibility(View.VISIBLE);
			nel_pay_disacount_title_tv.setText(orderAmountInfo.getDiscountTitle());
			nel_pay_disacount_price_tv.setText(StringUtil.moneyFormat(orderAmountInfo.getDiscountAmount()));
		}
	}

	private void runTask() {
		// Gate 1 gets no progress dialog; every other gate shows one while the request runs.
		if (!"1".equals(payGate)) {
			super.showProgress();
		}
		nelOrderPayTask.setMothed("communityMall/orderPay");
		nelOrderPayTask.setRSA(false);
		nelOrderPayTask.setSign(true);
		nelOrderPayTask.setHasSession(true);
		nelOrderPayTask.setResultRSA(false);
		nelOrderPayTask.setMessageWhat(136);
		nelOrderPayTask.addParam("orderIds", orderIds);
		nelOrderPayTask.addParam("paymentGate", payGate);
		// bankAmount is the part still to pay through the gate.
		nelOrderPayTask.addParam("bankAmount", orderAmountInfo.getPayAmount());
		nelOrderPayTask.addParam("vouchersInstId", vouchersInstId);
		// accountAmount is realAmount minus payAmount, for example real "2000" and pay "1500" give
		// "500".
		nelOrderPayTask.addParam("accountAmount", (Integer.parseInt(orderAmountInfo.getRealAmount()) - Integer.parseInt(orderAmountInfo.getPayAmount())) + "");
		nelOrderPayTask.addParam("deviceToken", imei);
		TaskManager.getInstance().addTask(nelOrderPayTask);
	}

	// 从购物车发起的订单
	private void runCartOrderPayTask() {
		// Sends vouchersFlag "1" and the current vouchersInstId, so after a voucher pick the
		// amounts are fetched again with that voucher; the reply arrives as message 142.
		super.showProgress();
		nelCartOrderPayTask.setMothed("communityMall/cartOrderPay");
		nelCartOrderPayTask.setRSA(false);
		nelCartOrderPayTask.setSign(true);
		nelCartOrderPayTask.setHasSession(true);
		nelCartOrderPayTask.setResultRSA(false);
		nelCartOrderPayTask.setMessageWhat(142);
		nelCartOrderPayTask.addParam("orderIds", orderIds);
		nelCartOrderPayTask.addParam("deviceToken", imei);
		nelCartOrderPayTask.addParam("vouchersFlag","1");
		nelCartOrderPayTask.addParam("vouchersInstId", vouchersInstId);
		TaskManager.getInstance().addTask(nelCartOrderPayTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 151 is handled, and its intent is expected to carry extras.
		if (resultCode == 151) {
			Bundle mBundle = data.getExtras();
			// 红包
			PsnVouchers psnVouchers = mBundle.getParcelable("returnvalue");
			if(null != psnVouchers){
				if (null != psnVouchers.getInstAmount()) {
					redbag_add_value.setTextSize(16);
					redbag_add_value.setText(StringUtil.moneyFormat(psnVouchers.getInstAmount()));
				}
				// The voucher id is taken even when its amount is null, then the amounts are
				// fetched again so the totals reflect the choice.
				vouchersInstId = psnVouchers.getVouchersInstId();
				runCartOrderPayTask();
			}
		}
	}

	/** 设置TextView */
	private void setTextView(String display, int resourcesID) {
		TextView tv = (TextView) findViewById(resourcesID);
		tv.setText(display);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 136) {
			String erroyString = bundle.getString("errorMsg");
			// A null, empty or "0000" errorMsg counts as success; any other text is shown as a
			// toast and re-enables Alipay.
			if (null == erroyString || "".equals(erroyString) || "0000".equals(erroyString)) { // 成功
				MallPayInfo orderInfo = bundle.getParcelable("data");
				String webURL = orderInfo.getWebURL();
				String reqMSG = orderInfo.getREQMSG();
				if ("6".equals(payGate)) { // 判断是不是京东支付
					super.hideProgress();
					sub_form_fragment_webview.getSettings().setJavaScriptEnabled(true);
					sub_form_fragment_webview.setVisibility(View.VISIBLE);
					// JavaScript is switched on and reqMSG is posted as the request body to
					// webURL; webFlag lets the back key close the page.
					sub_form_fragment_webview.postUrl(webURL, reqMSG.getBytes());
					webFlag = true;
				} else if ("1".equals(payGate)) {
					// PayTask.pay blocks, so it runs off the main thread; its result string
					// reaches mHandler as SDK_PAY_FLAG and is handled back on the main thread.
					final String payInfo = reqMSG;
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(NelPayActivity.this);
							// 调用支付接口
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
				} else if ("3".equals(payGate)) {// 一卡通接口对接
					Bundle data = new Bundle();
					data.putString("payMsg", reqMSG);
					data.putString("payFrom", "comm");
					data.putString("orderTotelPrice", orderAmountInfo.getPayAmount());
					data.putString("orderIds", orderIds);
					jumpTo(ECardPayActivity.class, data);
				} else if ("0".equals(payGate)) { // 账户支付
					String payStatus = erroyString;
					// Only "0000" means success for account payment: a null or empty errorMsg
					// passes the outer test but ends in the toast branch.
					if ("0000".equals(payStatus)) {
						final Bundle okBundle = bundle;
						// After two seconds the reply bundle, with orderIds added, opens the
						// success screen and this activity finishes.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								okBundle.putString("orderIds", orderIds);
								jumpTo(CommunityPayOkActivity.class, okBundle);
								finish();
							}
						}, 2000);
					} else {
						MyToast.getToast(context, this.getString(R.string.network_disconnect)).show();
					}
				} else if ("4".equals(payGate)) { // 微信支付
					// Kept in MainApplication static fields before the request is sent, so they
					// outlive this screen.
					MainApplication.orderID = orderIds;
					MainApplication.orderType = "mallGoods";
					// "[|]" matches a literal bar, since a bare "|" is regex alternation. Exactly
					// seven fields build and send the PayReq; any other count sends nothing.
					String[] reqArray = reqMSG.split("[|]");
					if (reqArray.length == 7) {
						genPayReq(reqArray);
						sendWxPayReq(req);
					}
				}
			} else {
				MyToast.getToast(context, erroyString).show();
				alreayClick = true;
				super.hideProgress();
			}
		} else if (msg.what == 142) {
			String error = msg.getData().getString("errorMsg");
			if (null == error || "".equals(error)) {
				// Reply to runCartOrderPayTask; the views are filled only when both errorMsg is
				// empty and the amount info is present.
				orderAmountInfo = msg.getData().getParcelable("orderAmountInfo");
				if (null != orderAmountInfo) {
					totalAmount = orderAmountInfo.getTotalAmount();
					initDiscountView();
					initPayGate();
					// Compares the formatted text, so any amount that formats to "0.00" hides the
					// voucher value.
					if(!StringUtil.moneyFormat(orderAmountInfo.getVouchersAmount()).equals("0.00")){
						redbag_add_value.setText(StringUtil.moneyFormat(orderAmountInfo.getVouchersAmount()));
						redbag_add_value.setVisibility(View.VISIBLE);
					}else{
						redbag_add_value.setVisibility(View.GONE);
					}
					// The voucher id from the server replaces any earlier choice and is what the
					// next runTask sends.
					vouchersInstId = orderAmountInfo.getVouchersInstId();
					setTextView(StringUtil.moneyFormat(totalAmount),R.id.nel_pay_total_tv);
					nel_pay_real_price_tv.setText(StringUtil.moneyFormat(orderAmountInfo.getRealAmount()));
					setTextView(StringUtil.moneyFormat(orderAmountInfo.getBalance()),R.id.nel_pay_balance_tv);
					setTextView(StringUtil.moneyFormat(orderAmountInfo.getPayAmount()),R.id.nel_pay_needpay_tv);
					super.hideProgress();
				}
			} else {
				MyToast.getToast(context, error).show();
				super.hideProgress();
			}
		} else if (msg.what == 121) {
			// Reply to the Alipay notify task: "ok" opens the success screen and finishes,
			// anything else only shows a toast.
			super.hideProgress();
			String status = bundle.getString("data");
			if ("ok".equals(status)) { // 成功
				Bundle data = new Bundle();
				data.putString("orderIds", orderIds);
				jumpTo(CommunityPayOkActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				finish();
			} else {
				MyToast.getToast(context, "支付状态处理失败").show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.setTitle("订单支付");
		super.onResume();
		// Runs on every resume, so the amounts are fetched again whenever the user comes back from
		// another screen.
		runCartOrderPayTask();
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// Back is always consumed here: it closes an open WebView first, otherwise asks before
		// finishing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (webFlag) { // 此时webView处于显示状态
				webFlag = false;
				sub_form_fragment_webview.setVisibility(View.GONE);
			} else {  //没有打开网页
				MyDialog.getDialog(context, "您确定取消支付？", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onTaskError(Message msg) {
		// A failed order request brings no Alipay result, so the Alipay button is re-enabled here.
		alreayClick = true;
		super.onTaskError(msg);
	}

	// 拦截webView加载地址
	private WebViewClient client = new WebViewClient() {
		private boolean isInstall = false;
		String tn,traceno,payCode;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			boolean isOver = true;
			// Custom schemes are handled here and returned as true so the WebView does not try to
			// load them: "easylife:" opens the success screen after two seconds, "close:" hides
			// the page, "chinapay:" starts UnionPay.
			if (url.startsWith("easylife:")) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putString("orderIds", orderIds);
						jumpTo(CommunityPayOkActivity.class, bundle);
						finish();
					}
				}, 2000);
			} else if (url.startsWith("close:")) { // 点的叉叉
				Bundle b = new Bundle();
				b.putInt("orderStatus", 1);
				sub_form_fragment_webview.setVisibility(View.GONE);
				// 设置flag
				webFlag = false;
			} else if (url.startsWith("chinapay:")) { // 银联支付网页
				// For "chinapay:CODE:TRACE?query" the query is dropped and the rest splits into
				// three parts; tn is the first 21 characters of CODE, so CODE needs at least 21.
				// With any other part count, tn keeps its earlier value.
				String[] u=url.split("\\?");
				String[] payStr = u[0].split(":");
				if(payStr.length == 3){
				    payCode =  payStr[1];
				    tn = payCode.substring(0, 21);
				    traceno = payStr[2];
				}
				int ret = UPPayAssistEx.startPay(NelPayActivity.this,null,null,tn, "00");
				// -1: 未安装银联插件
				if (ret == -1) {
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
			} else {
				// Ordinary http URLs fall through to the default handling and load in the WebView.
				isOver = super.shouldOverrideUrlLoading(view, url);
			}
			return isOver;
		}

		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so the page stops instead of continuing.
			handler.cancel();
		}
	};

	// 支付宝支付结果处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The SDK has returned, so Alipay may be tapped again whatever the outcome.
			case SDK_PAY_FLAG: {
				alreayClick = true;
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					String resultInfo = resultObj.result;
					// Finds the out_trade_no pair and strips the key and quotes, so
					// out_trade_no="123" gives 123. If no pair matches, payFlow stays empty and is
					// still sent.
					String[] ress = resultInfo.split("&");
					String payFlow = "";
					for (String str : ress) {
						if (str.startsWith("out_trade_no")) {
							str = str.replaceAll("out_trade_no=", "");
							str = str.replaceAll("\"", "");
							payFlow = str;
							break;
						}
					}
					NelPayActivity.this.showProgress();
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
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						MyToast.getToast(context, "支付结果确认中").show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						MyToast.getToast(context, "支付失败").show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				MyToast.getToast(context, "检查结果为：" + msg.obj).show();
				break;
			}
			default:
				break;
			}
		};
	};

	// web从sdk获得相应信息
	private WebChromeClient chromeClient = new WebChromeClient() {
		// Each override returns the default WebChromeClient behavior.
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

	/* ---------------微信支付--------------- */
	private void sendWxPayReq(PayReq payReq) {
		// Registers the app id before every send; the result is delivered outside this activity.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(payReq);
	}

	/**
	 * Fills the shared req in this order: appId, nonceStr, package, partnerId, prepayId,
	 * timeStamp, sign; the caller has checked that there are exactly seven entries.
	 */
	private void genPayReq(String[] mprepayID) {
		req.appId = mprepayID[0];
		req.nonceStr = mprepayID[1];
		req.packageValue = mprepayID[2];
		req.partnerId = mprepayID[3];
		req.prepayId = mprepayID[4];
		req.timeStamp = mprepayID[5];
		req.sign = mprepayID[6];
	}

	/**
	 * Joins the pairs as name=value& in list order, appends key= and the key text, then returns
	 * the upper-case MD5 of the bytes, which is also logged.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * Unix time in whole seconds.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * MD5 of a random number from 0 to 9999 written as decimal text.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
}
