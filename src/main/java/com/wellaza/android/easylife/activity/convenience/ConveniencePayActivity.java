/*
 * Lets the user pick a payment channel for either a bill payment or a card top-up, creates the
 * server order for that channel, and hands the returned request message to the chosen channel.
 * onCreate reads the intent extras and picks the layout from "fromactivityflag". A button tap sets
 * payGate, and selectedTask queues either the card order (message 152) or the bill order (message
 * 136) through TaskManager. onTaskSuccess branches on the message code and payGate: Alipay runs
 * PayTask on a worker thread and posts its result to mHandler, which queues a notify task answered
 * as message 121; the e-card gate opens ECardPayActivity; WeChat fills a PayReq and sends it.
 * payGate, orderIds and amountStr are shared between the tap that creates an order and the
 * callback that uses the reply, so each reply is read with the gate of the latest tap.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.adapter.ChoiceAdapterForMzk;
import com.wellaza.android.easylife.data.MallPayInfoForConven;
import com.wellaza.android.easylife.data.OrderForICCardInfo;
import com.wellaza.android.easylife.manager.MainApplication;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.SubOrderForICCardPayTask;
import com.wellaza.android.easylife.task.SubOrderForLifePayTask;
import com.wellaza.android.easylife.util.MyDeviceHelper;
import com.wellaza.android.easylife.util.MyDialog;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.Result;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;

/**
 * 便民缴费及卡充值的支付方式选择
 */
public class ConveniencePayActivity extends BaseActivity {

	/**
	 * Alias of the activity, used as the Context inside anonymous listeners, tasks and the Alipay
	 * thread.
	 */
	private ConveniencePayActivity context = this;
	private LifeHandler lifeHandler;
	/**
	 * payGate holds the gate code of the last tapped button ("1" Alipay, "3" e-card, "4" WeChat).
	 * It is sent as paymentGate and read again when the order reply arrives. orderIds is
	 * overwritten by each order reply.
	 */
	private String payGate = "", imei = "", orderIds = "";
	private SubOrderForLifePayTask forLifePayTask;
	/**
	 * When true, one Back press only clears this flag instead of asking whether to cancel.
	 */
	private boolean webFlag = false;
	private AliNotifyTask task;
	private TextView pay_balance,gooids_info;
	private String cardid,cityCode,payFlg,billAmount,billAccount,payAmount,payChannel,projectId,projectName,billFee,chargeCompanyCode,contractNo,warmNo,warmYear,warmUsrNm;
	/**
	 * What-code for Alipay SDK results posted to mHandler; the card branch posts the literal 1,
	 * which must stay equal to this value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * True while a new Alipay order may be started; cleared on the tap and set again on any reply
	 * or error that ends the attempt.
	 */
	private boolean alreayClick = true;
	/**
	 * Created during field initialization with this activity as context; sendWxPayReq registers
	 * the app before each send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * A single PayReq reused for every WeChat attempt; genPayReq overwrites all seven fields each
	 * time.
	 */
	PayReq req;
	private String fromFlag;
	/**
	 * Card top-up amount in cents as text, set by addOrderForICCard and reused by the 152 reply
	 * for the e-card extras and for MainApplication.
	 */
	private String  amountStr;
	private ArrayList<String> list = new ArrayList<String>();
	private ChoiceAdapterForMzk  adapter;
	private SubOrderForICCardPayTask iCCardPayTask;
	private String mzkCardNo;//卡号
	private String mzkCardType;//卡类型
	private String mzkCardBalance;//余额
	private String mzkCardAmountLimit;//充值金额限制
	/**
	 * Stays empty until a grid cell is tapped, and while empty the card order is refused.
	 */
	private String mzkOrderAmount = "";
	private GridView listview;
	private LinearLayout convenience_ll,mzk_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conven_pay_activity);
		imei = MyDeviceHelper.getDeviceSeq(context);
		lifeHandler = new LifeHandler(this);
		// Both tasks report to the same lifeHandler, so onTaskSuccess tells their replies apart
		// only by the message code each one sets.
		forLifePayTask = new SubOrderForLifePayTask(lifeHandler, context);
		iCCardPayTask = new SubOrderForICCardPayTask(lifeHandler,context);
		initTitle();
		// Must run before the intent handling below, which uses pay_balance, convenience_ll and
		// mzk_ll found here.
		initView();
		req = new PayReq();
		task = new AliNotifyTask(lifeHandler, context);
		Intent intent = getIntent();
		cardid = intent.getStringExtra("cardid");
		cityCode = intent.getStringExtra("cityCode");
		payFlg = intent.getStringExtra("payFlg");
		billAmount = intent.getStringExtra("billAmount");
		billAccount = intent.getStringExtra("billAccount");
		payAmount = intent.getStringExtra("payAmount");
		payChannel = intent.getStringExtra("payChannel");
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		billFee = intent.getStringExtra("billFee");
		chargeCompanyCode = intent.getStringExtra("chargeCompanyCode");
		contractNo = intent.getStringExtra("contractNo");
		warmNo = intent.getStringExtra("warmNo");
		warmYear = intent.getStringExtra("warmYear");
		warmUsrNm = intent.getStringExtra("warmUsrNm");
		fromFlag = intent.getStringExtra("fromactivityflag");
		// "2" shows billAmount as the amount; "3" swaps to the card top-up layout and reads the
		// card extras; any other value shows payAmount.
		if (fromFlag.equals("2")) {
			pay_balance.setText(billAmount+"元");
		}else if (fromFlag.equals("3")) {
			convenience_ll.setVisibility(View.GONE);
			mzk_ll.setVisibility(View.VISIBLE);
			//获取
			mzkCardNo = intent.getStringExtra("cardNum");
			mzkCardBalance = intent.getStringExtra("cardAmount");
			mzkCardType = intent.getStringExtra("cardType");
			mzkCardAmountLimit = intent.getStringExtra("cardAmountLimit");
			
		}else {
			pay_balance.setText(payAmount+"元");
		}
		// Built in every mode, including card top-up, from billAccount and billAmount.
		String info = "为【"+billAccount+"】缴费 "+billAmount+" 元";
		gooids_info.setText(info);
		// Set before any user action, so leaving without an order returns 9030 to the caller. Handing
		// an order to the e-card page returns 9001, which closes the caller too.
		setResult(9030);
	}
	/**
	 * The title back arrow asks for confirmation with the same dialog as the Back key and finishes
	 * only on "确定".
	 */
	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyDialog.getDialog(context, "您确定取消支付？", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});
			}
		});
		TextView title_content = (TextView) findViewById(R.id.nel_common_title_text);
		title_content.setText("选择支付方式");
	}

	/**
	 * Fixed top-up choices in yuan with two decimals; addOrderForICCard parses the chosen one as a
	 * float.
	 */
	private void initData() {
		list.add("20.00");
		list.add("50.00");
		list.add("100.00");
	}
	/**
	 * 布局初始化
	 */
	private void initView() {
		LinearLayout nel_pay_yikapay_ll = (LinearLayout) findViewById(R.id.nel_pay_yikapay_ll);
		LinearLayout nel_pay_wxpay_ll = (LinearLayout) findViewById(R.id.nel_pay_wx_ll);
		pay_balance = (TextView) findViewById(R.id.pay_balance_tv);
		gooids_info = (TextView) findViewById(R.id.gooids_info);
		nel_pay_yikapay_ll.setOnClickListener(mClickEvent);
		nel_pay_wxpay_ll.setOnClickListener(mClickEvent);
		findViewById(R.id.nel_pay_alipay_ll).setOnClickListener(mClickEvent);
		findViewById(R.id.nel_pay_accountpay_ll).setOnClickListener(mClickEvent);
		
		// The list must be filled before the adapter is built from it.
		initData();
		adapter = new ChoiceAdapterForMzk(this, list);
		listview = (GridView) findViewById(R.id.choice_list_mzk);
		listview.setVisibility(View.VISIBLE);
		listview.setEnabled(true);
		listview.setAdapter(adapter);
		// The listener records the chosen amount in mzkOrderAmount and highlights its cell.
		listview.setOnItemClickListener(listener);
		
		/**
		 * 缴费布局和卡充值布局
		 */
		convenience_ll = (LinearLayout) findViewById(R.id.convenience_ll);
		mzk_ll = (LinearLayout) findViewById(R.id.mzk_ll);
		
	}
	@Override
	public void onTaskSuccess(Message msg) {
		super.hideProgress();
		Bundle bundle = msg.getData();
		if (msg.what == 136) {
			String erroyString = bundle.getString("errorMsg");
			String retCode = bundle.getString("retCode");
			String isCanProcess =bundle.getString("isCanProcess");
			String infoMsg =bundle.getString("infoMsg");
			// The server refuses the order when isCanProcess is "0" (infoMsg shown) or retCode is
			// "0" (errorMsg shown); either way the Alipay button is re-enabled.
			if (isCanProcess != null && isCanProcess.equals("0")) {
				MyToast.getToast(context, infoMsg).show();
				alreayClick = true;
			} else if (retCode.equals("0")) {
				MyToast.getToast(context, erroyString).show();
				alreayClick = true;
			}else {
			
			
			// Otherwise the "data" parcel holds the order; REQMSG is the channel-specific request
			// string.
			MallPayInfoForConven orderInfo = (MallPayInfoForConven) bundle.getParcelable("data");
			final String reqMSG = orderInfo.getREQMSG();
			orderIds = orderInfo.getOrderCode();
			// PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread, and
			// its result is posted to mHandler for handling on the main thread.
			if ("1".equals(payGate)) {
				final String payInfo = reqMSG;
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
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}else if ("3".equals(payGate)) {
				Bundle data = new Bundle();
				data.putString("payMsg", reqMSG);
				data.putString("payFrom", "conven");
				data.putString("orderIds", orderIds);
				jumpTo(ECardPayActivity.class, data);
				// The result code must be set before finish so the caller receives it.
				setResult(9001);
				finish();
			} else if("0".equals(payGate)){
				// For gate "0" the error string doubles as a status: only "0000" counts as
				// success. The 2 s sleep runs on the main thread before the success page opens
				// with the reply bundle plus orderIds.
				String payStatus = erroyString;
				if ("0000".equals(payStatus)) {
					int millis = 2000;
					try {
						Thread.sleep(millis);
					} catch (Exception e) {
						MyLogger.logE("NelPayActivity---shouldOverrideUrlLoading", e.getMessage());
					}
					bundle.putString("orderIds", orderIds);
					jumpTo(CommunityPayOkActivity.class, bundle);
					finish();
				} else {
					MyToast.getToast(context, getString(R.string.network_disconnect)).show();
				}
			}else if ("4".equals(payGate)) {
				// Order id and type are kept in MainApplication static fields, which outlive this
				// activity.
				MainApplication.orderID = orderIds;
				MainApplication.orderType = "conven";
				// "[|]" matches a literal bar, since a bare "|" is regex alternation;
				// "a|b|c|d|e|f|g" gives the seven fields genPayReq reads by index.
				String[] reqArray = reqMSG.split("[|]");
				genPayReq(reqArray);
				sendWxPayReq(req);
			}
		  }
		}else if(msg.what == 142){
			// Message 142 only shows errorMsg when it is non-empty; progress is hidden in both
			// cases.
			String error = msg.getData().getString("errorMsg");
			if (error !=null && !"".equals(error) ) {
				MyToast.getToast(context, error).show();
				super.hideProgress();
			}else {
				super.hideProgress();
			}
		}else if (msg.what == 121) {
			hideProgress();
			// Reply to the Alipay notify task queued in mHandler; "ok" opens the success page with
			// the current orderIds.
			String status = bundle.getString("data");
			if ("ok".equals(status)) {
				Bundle data = new Bundle();
				data.putString("orderIds", orderIds);
				jumpTo(CommunityPayOkActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				finish();
			} else {
				MyToast.getToast(context, "支付状态处理失败").show();
			}
		}else if (msg.what == 152) {
			OrderForICCardInfo orderInfo = (OrderForICCardInfo) bundle.getParcelable("data");
			// Card orders report errors inside the parcel: any non-empty value other than "0000"
			// is shown and ends the attempt.
			String erroyString = orderInfo.getErrorMsg();
			orderIds = orderInfo.getOrderId();
			if (erroyString != null && !"".equals(erroyString) && !"0000".equals(erroyString)) {
				MyToast.getToast(context, erroyString).show();
				alreayClick = true;
				super.hideProgress();
			}else {
				orderInfo.getWebURL();
				final String reqMSG = orderInfo.getREQMSG();
				
				if ("1".equals(payGate)) {
					final String payInfo = reqMSG;
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(context);
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							// Literal 1 equals SDK_PAY_FLAG, so card results take the same
							// mHandler path as bill results.
							msg.what = 1;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}else if ("3".equals(payGate)) {
					Bundle data = new Bundle();
					data.putString("payMsg", reqMSG);
					data.putString("payFrom", "mzk");
					// Unlike the bill branch, the card e-card branch also passes the amount in
					// cents and neither sets a result nor finishes.
					data.putString("orderTotelPrice", amountStr);
					data.putString("orderIds", orderIds);
					jumpTo(ECardPayActivity.class, data);
				} else if("0".equals(payGate)){
					String payStatus = erroyString;
					if ("0000".equals(payStatus)) {
						int millis = 2000;
						try {
							Thread.sleep(millis);
						} catch (Exception e) {
							MyLogger.logE("NelPayActivity---shouldOverrideUrlLoading", e.getMessage());
						}
						bundle.putString("orderIds", orderIds);
						jumpTo(CommunityPayOkActivity.class, bundle);
						finish();
					} else {
						MyToast.getToast(context, getString(R.string.network_disconnect)).show();
					}
				}else if ("4".equals(payGate)) {
					MainApplication.orderID = orderIds;
					MainApplication.orderType = "mzk";
					// The card amount is stored too; the request is sent only when REQMSG has
					// exactly seven fields, otherwise nothing further happens.
					MainApplication.mzkOrderAmount = amountStr;
					String[] reqArray = reqMSG.split("[|]");
					if (reqArray.length == 7) {
						genPayReq(reqArray);
						sendWxPayReq(req);		
					}
					
				}
			}
			
		}	
	}
	@Override
	public void onTaskError(Message msg) {
		// A failed order request brings no SDK result, so the Alipay button is re-enabled here.
		alreayClick = true;
		super.onTaskError(msg);
	}
	@Override
	protected void onResume() {
		super.setTitle("订单支付");
		super.onResume();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (true is returned), so the activity closes only through the
		// dialog.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (webFlag) {
				webFlag = false;
			} else {
				MyDialog.getDialog(context, "您确定取消支付？", "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});
			}
		} else {
			// Other keys go to the superclass, and its result is returned.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	/**
	 * E-card and WeChat taps have no alreayClick guard, so each such tap queues a new order.
	 * Wallet opens WalletActivity with rootJumpTo "0" and creates no order.
	 */
	private View.OnClickListener mClickEvent = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.nel_pay_yikapay_ll:// 一卡通
					payGate = "3";
					selectedTask();
					break;
				case R.id.nel_pay_accountpay_ll:// 钱包
					Intent intent = new Intent(context, WalletActivity.class);
					Bundle b = new Bundle();
					b.putString("rootJumpTo", "0");
					intent.putExtras(b);
					startActivity(intent);
				break;
				case R.id.nel_pay_alipay_ll:// 支付宝
					// Only the first tap starts an order. Further taps are ignored until mHandler
					// receives the SDK result or the order is not created.
					if (alreayClick) {
						alreayClick = false;
						payGate = "1";
						selectedTask();
					}
					break;
				case R.id.nel_pay_wx_ll:// 微信
					 payGate = "4";
					 selectedTask();
					break;
			}
		};
	};
	/**
	 * Built with the no-argument Handler constructor on the thread that creates the activity, so
	 * handleMessage runs on that thread's looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG:
					alreayClick = true;
					// Result parses the raw SDK string into resultStatus and result.
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.resultStatus;
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						// 从返回结果中取出商户订单号 out_trade_no
						String[] ress = resultObj.result.split("&");
						// Stays empty when no out_trade_no pair is found, and is then sent as an
						// empty payFlow. The pair out_trade_no="123" yields 123.
						String payFlow = "";
						for (String str : ress) {
							if (str.startsWith("out_trade_no")) {
								payFlow = str.replaceAll("out_trade_no=", "").replaceAll("\"", "");
								break;
							}
						}
						showProgress();
						task.setMothed("alipaynotify/aliPayNotify");
						task.setRSA(false);
						task.setSign(true);
						task.setHasSession(true);
						task.setResultRSA(false);
						// Message code 121 routes the notify reply to the matching branch of
						// onTaskSuccess.
						task.setMessageWhat(121);
						task.addParam("payFlow", payFlow);
						TaskManager.getInstance().addTask(task);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// "8000" only shows a toast; no notify task is queued for a pending
						// result.
						MyToast.getToast(context, "支付结果确认中").show();
					} else {
						MyToast.getToast(context,"支付失败").show();
					}
					break;
				case SDK_CHECK_FLAG:
					MyToast.getToast(context,"检查结果为：" + msg.obj).show();
					break;
				default:
					break;
			}
		};
	};
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View v, int pos,long row) {
			// The amount is taken from the list by position before the cells are recoloured.
			mzkOrderAmount = list.get(pos);
			if (parent.getItemAtPosition(pos)!=null){
				// Walks getCount() items but fetches views with getChildAt(i), which indexes the
				// child views currently laid out in the grid.
				for(int i = 0;i<parent.getCount();i++){
					View view = parent.getChildAt(i);
					TextView vv = (TextView)view.findViewById(R.id.price);
				if(pos==i){
					view.setBackgroundResource(R.drawable.nel_frame_gray_corners_selecd);
					vv.setTextColor(getResources().getColor(R.color.white));
				}else{
					view.setBackgroundResource(R.drawable.nel_frame_gray_corners);
					vv.setTextColor(getResources().getColor(R.color.black));
			    }
			}
		 }
		}
	};
	
	private void sendWxPayReq(PayReq payReq) {
		// Registers the app id before every send.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(payReq);
	}

	private void genPayReq(String[] mprepayID) {
		// Field order of the split REQMSG: appId, nonceStr, package, partnerId, prepayId,
		// timeStamp, sign.
		req.appId = mprepayID[0];
		req.nonceStr = mprepayID[1];
		req.packageValue = mprepayID[2];
		req.partnerId = mprepayID[3];
		req.prepayId = mprepayID[4];
		req.timeStamp = mprepayID[5];
		req.sign = mprepayID[6];
	}

	private String genAppSign(List<NameValuePair> params) {
		// Joins params as name=value& in list order, appends "key=" and the key, and returns the
		// uppercase MD5 hex; [a=1, b=2] hashes "a=1&b=2&key=" followed by the key.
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

	private long genTimeStamp() {
		// Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
		return System.currentTimeMillis() / 1000;
	}

	private String genNonceStr() {
		Random random = new Random();
		// MD5 hex of a random integer from 0 to 9999 written in decimal.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private void selectedTask(){
		// "3".equals tolerates a null fromFlag; card top-up creates a card order, everything else
		// a bill order.
		if ("3".equals(fromFlag)) {
			addOrderForICCard();
		}else{
			addOrderForLifePayTast();
		}
	}
	/**
	 * 卡充值生成订单
	 */
	private void addOrderForICCard() {
		// With no amount chosen, nothing is queued and the Alipay button is re-enabled.
		if (mzkOrderAmount.equals("")) {
			MyToast.getToast(context, "请选择充值金额").show();
			alreayClick = true;
		}else {
			showProgress();
			// Yuan to cents: "50.00" parses to 50.0, times 100 is 5000.0, its text "5000.0" loses
			// ".0" and gives "5000"; "100.00" gives "10000".
			float amount = Float.parseFloat(mzkOrderAmount)*100;
		    amountStr = String.valueOf(amount).replace(".0", "");
			iCCardPayTask.setMothed("iccard/addOrderForICCard");
			iCCardPayTask.setRSA(false);
			iCCardPayTask.setSign(true);
			iCCardPayTask.setHasSession(true);
			iCCardPayTask.setResultRSA(false);
			iCCardPayTask.addParam("paymentGate", payGate);
			iCCardPayTask.addParam("orderAmount", amountStr);
			// City code comes from the session here, not from the cityCode intent extra.
			iCCardPayTask.addParam("cityCode", session.getCityCode());
			iCCardPayTask.addParam("cardNo", mzkCardNo);
			iCCardPayTask.addParam("cardBalance",mzkCardBalance);
			iCCardPayTask.setMessageWhat(152);
			TaskManager.getInstance().addTask(iCCardPayTask);
		}
		
	}
	/**
	 * 便民缴费生成订单
	 */
	private void addOrderForLifePayTast() {
		// billAmount is sent both as cardAmount and as billAmount; the reply arrives as message
		// 136.
		showProgress();
		forLifePayTask.setMothed("payment/addOrderForLifePay");
		forLifePayTask.setRSA(false);
		forLifePayTask.setSign(true);
		forLifePayTask.setHasSession(true);
		forLifePayTask.setResultRSA(false);
		forLifePayTask.addParam("paymentGate", payGate);
		forLifePayTask.addParam("cardAmount", billAmount);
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
		forLifePayTask.addParam("contractNo", contractNo);
		forLifePayTask.addParam("warmNo", warmNo);
		forLifePayTask.addParam("warmYear", warmYear);
		forLifePayTask.addParam("warmUsrNm", warmUsrNm);
		forLifePayTask.setMessageWhat(136);
		TaskManager.getInstance().addTask(forLifePayTask);
	}
}
