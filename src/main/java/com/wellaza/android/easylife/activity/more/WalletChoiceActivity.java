/*
 * Lets the user pay for either a wallet recharge card or a life bill by placing the order on the
 * server, then passing the returned request message to the chosen payment route. onCreate reads
 * the flow flag and its extras. Each click sets payType and calls selectTask, which queues the
 * matching order. onTaskSuccess then branches on payType: it opens a web payment, starts Alipay on
 * a worker thread, opens the card payment screen or sends a WeChat request. An Alipay result goes
 * through mHandler to a notify task whose reply (121) closes the screen with result 9001, as does
 * a successful web payment returned to onActivityResult.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.WebViewActivity;
import com.wellaza.android.easylife.data.MallPayInfoForConven;
import com.wellaza.android.easylife.data.RechargeCardInfo;
import com.wellaza.android.easylife.manager.MainApplication;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.SubOrderForLifePayTask;
import com.wellaza.android.easylife.task.WalletAddTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.Result;
import com.wellaza.android.framework.utils.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Payment-method chooser for two flows: a wallet recharge card (flag "0") or a life bill (flag
 * "1"). The wallet order reports back as 138 and the bill order as 136, handled alike; payType
 * picks which payment follows.
 */
public class WalletChoiceActivity extends BaseActivity {

	/**
	 * Lets the handler, runnable and listener pass the activity as a Context.
	 */
	private WalletChoiceActivity context = this;
	/**
	 * SDK_PAY_FLAG carries the Alipay result string from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private WalletAddTask walletAddTask;
	private SubOrderForLifePayTask forLifePayTask;
	private RechargeCardInfo rci;
	private AliNotifyTask task;
	/**
	 * Created when the activity is constructed; sendWxPayReq registers the app on it before each
	 * send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Set by the click listener before an order is queued: "1" Alipay, "3" card payment, "4"
	 * WeChat; onTaskSuccess also handles "2" (web page). It is sent to the server as paymentGate.
	 */
	private String payType = "";
	/**
	 * True while the Alipay button may start an order; it starts true.
	 */
	private boolean alreayClick = true;
	/**
	 * Flow flag from the intent: "0" wallet recharge, "1" life bill; selectTask ignores any other
	 * value.
	 */
	private String fromActivity = "";

	private String paymentGate = "";
	private String billAmount = "";// 账单金额 must
	private String payAmount = "";// 实际支付金额 must
	private String cityCode = "";// 物业缴费城市代码 非物业为空
	private String billAccount = "";// 账单号 非物业为空
	private String cardid = "";// 物业缴费公司ID
	private String payFlg = "";// 物业缴费
	private String payChannel = "";// 物业缴费公司代码
	private String projectId = "";// 物业缴费项目ID
	private String projectName = "";// 物业缴费项目名称
	private String billFee = "";// 物业缴费非标准应收
	private String chargeCompanyCode = "";// 水电气公司代码
	private String payYearMonth = "";// 物业缴费账单账期
	private String mobileprice = "";// 手机充值
	private String cardAmount = "";// 手机充值
	private String contractNo = "";//手机充值
	private String warmNo="";//供热缴费参数
	private String warmYear="";
	private String warmUsrNm="";

	private LifeHandler lifeHandler;
	PayReq req;

	/**
	 * Created on the main thread, so the Alipay result posted from the pay thread is handled where
	 * it can show toasts and queue the notify task.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				alreayClick = true;
				@SuppressWarnings("unchecked")
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					String res = resultObj.result;
					// The result is a list of key=value pairs joined by &. For an entry
					// out_trade_no="A1" the loop strips the key and the quotes and keeps A1 as
					// payFlow; if no entry matches, payFlow stays empty and is still sent.
					String[] ress = res.split("&");
					String payFlow = "";
					for (String entry : ress) {
						if (entry.startsWith("out_trade_no")) {
							entry = entry.replaceAll("out_trade_no=", "");
							entry = entry.replaceAll("\"", "");
							payFlow = entry;
							break;
						}
					}
					// Reuses the one notify task made in onCreate; its reply arrives as 121, which
					// onTaskSuccess turns into result 9001 and finish.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_choice_activity);

		lifeHandler = new LifeHandler(context);
		walletAddTask = new WalletAddTask(lifeHandler, context);
		task = new AliNotifyTask(lifeHandler, context);
		forLifePayTask = new SubOrderForLifePayTask(lifeHandler, context);
		req = new PayReq();
		// 得到上一个Activity传过来的参数
		fromActivity = getIntent().getStringExtra("fromactivityflag");
		// For "0" only the parcelled recharge card is read. For "1" each bill field takes its
		// extra, and a missing extra makes the field null instead of "".
		if (fromActivity.equals("0")) {
			rci = getIntent().getParcelableExtra("recharge");
		} else if (fromActivity.equals("1")) {
			Intent intent = getIntent();
			cardid = intent.getStringExtra("cardid");
			cityCode = intent.getStringExtra("cityCode");
			payFlg = intent.getStringExtra("payFlg");
			mobileprice = intent.getStringExtra("mobileprice");
			cardAmount = intent.getStringExtra("cardAmount");
			billAmount = intent.getStringExtra("billAmount");
			billAccount = intent.getStringExtra("billAccount");
			payChannel = intent.getStringExtra("payChannel");
			projectId = intent.getStringExtra("projectId");
			projectName = intent.getStringExtra("projectName");
			billFee = intent.getStringExtra("billFee");
			chargeCompanyCode = intent.getStringExtra("chargeCompanyCode");
			contractNo = intent.getStringExtra("contractNo");
			warmNo=intent.getStringExtra("warmNo");
			warmYear=intent.getStringExtra("warmYear");
			warmUsrNm=intent.getStringExtra("warmUsrNm");
		}

		initView();
	}

	private void initView() {
		TextView wallet_choice_title_text_pay = (TextView) findViewById(R.id.wallet_choice_title_text_pay);
		TextView wallet_choice_title_text_show = (TextView) findViewById(R.id.wallet_choice_title_text_show);
		// Only the wallet flow shows the card's pay and credited amounts; the bill flow hides both
		// title lines.
		if (fromActivity.equals("0")) {
			wallet_choice_title_text_show.setText("充" + StringUtil.moneyFormatInt(rci.getPayAmount()) + "得" + StringUtil.moneyFormatInt(rci.getCardAmount()));
			wallet_choice_title_text_pay.setText("￥" + StringUtil.moneyFormatInt(rci.getPayAmount()));
		} else {
			wallet_choice_title_text_pay.setVisibility(View.GONE);
			wallet_choice_title_text_show.setVisibility(View.GONE);
		}

		LinearLayout wallet_pay_by_one = (LinearLayout) findViewById(R.id.wallet_pay_by_one);
		wallet_pay_by_one.setOnClickListener(mOnclick);
		LinearLayout wallet_pay_by_weixin = (LinearLayout) findViewById(R.id.wallet_pay_by_weixin);
		wallet_pay_by_weixin.setOnClickListener(mOnclick);
		LinearLayout wallet_pay_by_alipay = (LinearLayout) findViewById(R.id.wallet_pay_by_alipay);
		wallet_pay_by_alipay.setOnClickListener(mOnclick);
		LinearLayout wallet_pay_by_wechat = (LinearLayout) findViewById(R.id.wallet_pay_by_wechat);
		wallet_pay_by_wechat.setOnClickListener(mOnclick);
	}

	/**
	 * Queues the wallet order for card rci with the chosen gate; its reply comes back through
	 * lifeHandler to onTaskSuccess as 138. Unlike the bill order, it does not call showProgress
	 * itself.
	 */
	private void runTask(String payType) {
		walletAddTask.setMothed("wallet/addOrderForWallet");
		walletAddTask.setRSA(false);
		walletAddTask.setSign(true);
		walletAddTask.setHasSession(true);
		walletAddTask.setResultRSA(false);
		walletAddTask.setMessageWhat(138);
		walletAddTask.addParam("paymentGate", payType);
		walletAddTask.addParam("cardId", rci.getCardId());
		TaskManager.getInstance().addTask(walletAddTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Both order replies are handled alike; only where reqMSG is read differs.
		if (msg.what == 138 || msg.what == 136) {

			// A non-empty errorMsg means the server refused the order, so the Alipay button is
			// re-armed and the progress hidden before returning.
			String erroyString = bundle.getString("errorMsg");
			if (erroyString != null && !"".equals(erroyString)) {
				alreayClick = true;
				MyToast.getToast(context, erroyString).show();
				super.hideProgress();
				return;
			}
			bundle.getString("webURL");
			// For 136 the request message comes from the parcelled MallPayInfoForConven, otherwise
			// from the plain reqMSG string.
			final String reqMSG = msg.what == 136 ? ((MallPayInfoForConven) bundle.getParcelable("data")).getREQMSG() : bundle.getString("reqMSG");

			// "2" hands the same reply bundle, with the request message and a wallet result flag,
			// to a web page started for request 9025; onActivityResult reads its answer.
			if ("2".equals(payType)) {

				bundle.putString("REQMSG", reqMSG);
				bundle.putString("resultFlag", "wallet");
				jumpToForResult(WebViewActivity.class, bundle, 9025);
			} else if ("1".equals(payType)) {
				final String payInfo = reqMSG;
				// PayTask.pay waits until Alipay finishes, so it runs on a new thread and posts
				// its result string to mHandler as SDK_PAY_FLAG.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						PayTask alipay = new PayTask(context);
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
			} else if ("3".equals(payType)) {

				// Card payment gets a fresh bundle, not the reply bundle, and this activity stays
				// open behind it.
				Bundle data = new Bundle();
				data.putString("payMsg", reqMSG);
				data.putString("payFrom", "comm");
				// The order total comes from rci in the wallet flow and from billAmount in the bill flow.
				data.putString("orderTotelPrice", rci != null ? rci.getPayAmount() : billAmount);
				data.putString("payFor", "wallet");
				jumpTo(ECardPayActivity.class, data);
			} else if ("4".equals(payType)) {
				hideProgress();
				// The request message is split on | into the seven fields genPayReq reads in
				// order: app id, nonce, package, partner id, prepay id, timestamp, sign.
				String[] reqArray = reqMSG.split("[|]");
				genPayReq(reqArray);
				sendWxPayReq(req);
			}

			// Reached for every payType, so with Alipay the progress is hidden while the pay
			// thread still runs.
			super.hideProgress();

		}

		// 121 is the reply to the Alipay notify task queued from mHandler; result 9001 is the same
		// code a successful web payment returns to the caller.
		if (msg.what == 121) {
			hideProgress();
			setResult(9001);
			finish();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// A failed order request brings no Alipay result, so the Alipay button is re-enabled here.
		alreayClick = true;
		super.onTaskError(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 网页支付返回的结果
		if (requestCode == 9025 && resultCode == 9025) {
			Bundle bundle = data.getExtras();
			String status = bundle.getString("payStatus");
			if ("1".equals(status)) {
				MyToast.getToast(context, "支付成功").show();
				setResult(9001);
				finish();
			} else {
				MyToast.getToast(context, "支付失败").show();
			}
		}
	}

	/**
	 * Registers and sends the request, then finishes at once; the WeChat outcome is not awaited
	 * here.
	 */
	private void sendWxPayReq(PayReq payReq) {
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(payReq);
		finish();
	}

	/**
	 * Needs at least seven entries, or indexing throws ArrayIndexOutOfBoundsException; it fills
	 * the one shared req made in onCreate.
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

	private View.OnClickListener mOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.wallet_pay_by_alipay: {
				// The first tap clears the flag, so repeat taps start no second order. An
				// Alipay result in mHandler, a refused order or a failed request sets it again.
				if (alreayClick) {
					payType = "1";
					selectTask(fromActivity);
				}
				alreayClick = false;
				break;
			}
			// WeChat shows progress first and sets MainApplication.orderType before ordering;
			// unlike Alipay it has no repeat-tap guard.
			case R.id.wallet_pay_by_weixin: {
				showProgress();
				payType = "4";
				MainApplication.orderType = "2222";
				selectTask(fromActivity);
				break;
			}
			// This entry only shows a toast and starts no order.
			case R.id.wallet_pay_by_wechat: {
				MyToast.getToast(context, "正在建设中").show();
				break;
			}
			// Card payment has no repeat-tap guard either, and in the wallet flow no progress is
			// shown before its order.
			case R.id.wallet_pay_by_one: {
				payType = "3";

				selectTask(fromActivity);

				break;
			}
			}
		}
	};

	/**
	 * Every bill field is sent even when empty. The task posts its reply as 136 (its REQMSG inside
	 * the "data" parcel), which onTaskSuccess handles like the wallet order's 138.
	 */
	private void addOrderForLifePayTast() {
		// Shown before queuing; onTaskSuccess hides it when a 138 or 136 reply arrives.
		showProgress();

		forLifePayTask.setMothed("payment/addOrderForLifePay");
		forLifePayTask.setRSA(false);
		forLifePayTask.setSign(true);
		forLifePayTask.setHasSession(true);
		forLifePayTask.setResultRSA(false);
		forLifePayTask.addParam("paymentGate", payType);
		forLifePayTask.addParam("billAmount", billAmount);
		forLifePayTask.addParam("cityCode", cityCode);
		forLifePayTask.addParam("billAccount", billAccount);
		forLifePayTask.addParam("cardId", cardid);
		forLifePayTask.addParam("payFlg", payFlg);
		forLifePayTask.addParam("payChannel", payChannel);
		forLifePayTask.addParam("projectId", projectId);
		forLifePayTask.addParam("projectName", projectName);
		forLifePayTask.addParam("billFee", billFee);
		forLifePayTask.addParam("chargeCompanyCode", chargeCompanyCode);
		forLifePayTask.addParam("payYearMonth", payYearMonth);
		forLifePayTask.addParam("contractNo", contractNo);
		forLifePayTask.addParam("mobileprice", mobileprice);
		forLifePayTask.addParam("cardAmount", cardAmount);
		forLifePayTask.addParam("warmNo", warmNo);
		forLifePayTask.addParam("warmYear", warmYear);
		forLifePayTask.addParam("warmUsrNm", warmUsrNm);
		// The reply code is 138, the same code runTask uses, so onTaskSuccess reads this order's
		// request message from the reqMSG string.
		forLifePayTask.setMessageWhat(138);
		TaskManager.getInstance().addTask(forLifePayTask);
	}

	/**
	 * Routes by flow flag: "0" queues the wallet order and "1" the bill order; an empty or other
	 * flag queues nothing.
	 */
	private void selectTask(String flag) {
		if (flag.equals("") || null == flag) {

		} else {
			if (flag.equals("0")) {
				runTask(payType);
			} else if (flag.equals("1")) {
				addOrderForLifePayTast();
			}
		}
	}
}
