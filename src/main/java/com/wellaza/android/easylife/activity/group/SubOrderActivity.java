/*
 * Runs the group-purchase order form: it shows the product passed in the launching Intent, lets
 * the user set a quantity capped at 999 and pick a payment type, submits the order through
 * SubOrderTask, and then hands off to the chosen payment channel. Background tasks report back
 * through onTaskSuccess, keyed by the message code each task was given: 10 for the order, 82 for
 * the UnionPay notice and 121 for the Alipay notify. The Alipay SDK result arrives on mHandler,
 * and the UnionPay plugin result arrives in onActivityResult. The WebView client watches custom
 * URL schemes to finish, close or start the UnionPay plugin, and stores tn and traceno for
 * onResume and runChinaPayNoticeTask to reuse.
 */
package com.wellaza.android.easylife.activity.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.pay.SuccessPayActivity;
import com.wellaza.android.easylife.activity.person.order.OrderListActivity;
import com.wellaza.android.easylife.adapter.PayTypeListAdapter;
import com.wellaza.android.easylife.data.Product;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.ChinaPayNoticeTask;
import com.wellaza.android.easylife.task.SubOrderTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.PayTypeId;
import com.wellaza.android.framework.utils.PayTypeUtil;
import com.wellaza.android.framework.utils.Result;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

@SuppressWarnings("deprecation")
public class SubOrderActivity extends BaseActivity implements
		View.OnClickListener, PayTypeId {
	/**
	 * Kept as a field so anonymous listeners and tasks can refer to the activity without
	 * qualifying this.
	 */
	private SubOrderActivity context;
	/**
	 * Set only from the "prod" Intent extra in onCreate; when it is null, initView never runs and
	 * the view fields below stay null.
	 */
	private Product product;
	private String prodType;
	// 返回btn
	ImageView goBack;
	// Name
	private TextView subProName;
	// 是否随时可退
	private ImageView anytimeImage;
	// 是否过期可退
	private ImageView overdueImage;
	// 随时可退
	TextView anyTimeText;
	// 过期可退
	TextView overDueText;
	// 价格
	private TextView subPrice;
	// 减少数量
	private ImageView subtractBtn;
	// 数量
	private EditText proEdit;
	// 现价
	private TextView lastPrice;
	// 增加数量
	private ImageView plusBtn;
	// 提交订单
	private TextView subBtn;
	/**
	 * Shared by all three tasks so their results come back into onTaskSuccess.
	 */
	private LifeHandler lifeHandler;

	/**
	 * Filled from the order result (code 10) and forwarded to the success page or the e-card page
	 * after payment.
	 */
	String orderCode;
	// 是否实体票--1需要配送
	private String needDelivery;
	private RelativeLayout needView;
	// 收货人姓名电话
	private EditText uname;
	private EditText uPhone;
	private EditText uAdds;
	// SubOrderTask
	private SubOrderTask subOrderTask;
	// ChinaPayNoticeTask
	private ChinaPayNoticeTask chinaPayNoticeTask;
	boolean isChange = false;
	/**
	 * UnionPay transaction number cut from a chinapay: URL; onResume only acts once it is
	 * non-empty.
	 */
	String tn;
	String payCode;
	/**
	 * Sent to the server by runChinaPayNoticeTask, so it must be parsed from the chinapay: URL
	 * before the plugin reports success.
	 */
	private String traceno = "";
	/**
	 * Becomes true when UPPayAssistEx.startPay does not return -1; onResume retries the start
	 * while it is false.
	 */
	private boolean isInstall = false;
	// 是否已点击提交
	private boolean isClickSub = false;

	// 银联小程序
	private WebView wb;

	// 选择支付类型
	private PayTypeListAdapter adapter;
	private ListView payListView;
	/**
	 * Payment type chosen in the list, defaulting to "1"; onTaskSuccess branches on it ("1" Alipay
	 * SDK, "2" UnionPay web page, "3" ECardPayActivity) and it is sent as paymentGate.
	 */
	private String payId = "1";

	// 支付宝
	private AliNotifyTask task;
	/**
	 * Message codes used only between the pay thread and mHandler, separate from the task codes
	 * handled in onTaskSuccess.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * The Handler is built while the activity is constructed on the main thread, so the pay
	 * thread's result is handled where Toasts and activity jumps are allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The result string is split on "&" and the out_trade_no pair is stripped of
					// its key and quotes; for example out_trade_no="ABC" yields ABC as payFlow,
					// and the pay flow stays empty if no pair matches.
					String[] ress = resultObj.result.split("&");
					String payFlow = "";
					for (String str : ress) {
						if (str.startsWith("out_trade_no")) {
							payFlow = str.replaceAll("out_trade_no=", "")
									.replaceAll("\"", "");
							break;
						}
					}
					// The notify task reports back with code 121, which onTaskSuccess turns into
					// the success page or a failure toast.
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
						Toast.makeText(SubOrderActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(SubOrderActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						// 回到订单列表页
						Bundle data = new Bundle();
						// Any other status sends the user to the order list filtered by
						// orderStatus "1" and closes this form.
						data.putString("type", prodType);
						data.putString("orderStatus", "1");
						jumpTo(OrderListActivity.class, data);
						finish();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(SubOrderActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// Once the payment WebView is showing, the order already exists, so back leads to the
		// order list instead of returning to the form.
		if (wb != null && wb.getVisibility() != View.GONE) {
			// 回到订单列表页
			Bundle data = new Bundle();
			data.putString("type", prodType);
			data.putString("orderStatus", "1");
			jumpTo(OrderListActivity.class, data);
			finish();
		} else {
			super.onBackPressed();
		}
		return;
	}

	@Override
	protected void onResume() {
		setTitle("团购提交");
		super.onResume();

		// Each resume retries the UnionPay start while a tn exists, submit was pressed and the
		// plugin has not yet started; a -1 result calls installUPPayPlugin again.
		if (tn != null && !"".equals(tn)) {
			if (!isInstall && isClickSub) {
				if (UPPayAssistEx.startPay(this, null, null, tn, "00") == -1) {
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode keeps the focused quantity or address field visible above the soft keyboard
		// without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.sub_form_activity);
		lifeHandler = new LifeHandler(this);
		context = this;
		// The tasks are created once and reused, so every submit or notify call reconfigures the
		// same task object before queueing it.
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, context);
		subOrderTask = new SubOrderTask(lifeHandler, context);
		task = new AliNotifyTask(lifeHandler, context);
		Bundle data = this.getIntent().getExtras();
		// A missing extras bundle leaves product null, which leads to the "获取失败" toast.
		if (data != null) {
			product = data.getParcelable("prod");
			prodType = data.getString("prodType");
			needDelivery = data.getString("needDelivery");
		}
		if (product == null) {
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
		} else {
			initView();
		}
	}

	/**
	 * Binds the views, fills in the product data, and installs the quantity watcher, the
	 * payment-type list and the delivery fields; it runs only when product is non-null.
	 */
	private void initView() {
		goBack = (ImageView) findViewById(R.id.sub_form_back);
		goBack.setOnClickListener(this);
		subProName = (TextView) findViewById(R.id.sub_pro_name);
		anytimeImage = (ImageView) findViewById(R.id.pro_is_anytime_refund);
		overdueImage = (ImageView) findViewById(R.id.pro_is_overdue_refund);
		subPrice = (TextView) findViewById(R.id.sub_pro_price);
		subtractBtn = (ImageView) findViewById(R.id.le_click);
		subtractBtn.setOnClickListener(this);
		plusBtn = (ImageView) findViewById(R.id.mo_click);
		plusBtn.setOnClickListener(this);
		proEdit = (EditText) findViewById(R.id.pro_edit);
		// The quantity starts at 1, and the cursor is moved to the end so typing appends digits.
		proEdit.setText("1");
		CharSequence text = proEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		lastPrice = (TextView) findViewById(R.id.sub_pro_lastprice);
		anytimeImage = (ImageView) findViewById(R.id.pro_is_anytime_refund);
		overdueImage = (ImageView) findViewById(R.id.pro_is_overdue_refund);
		anyTimeText = (TextView) findViewById(R.id.is_anytime_refund_text);
		overDueText = (TextView) findViewById(R.id.is_overdue_refund_text);
		subBtn = (TextView) findViewById(R.id.sub_btn);
		subBtn.setOnClickListener(this);
		// 赋值
		// 名称
		subProName.setText(product.getProdName());
		// The sale price is held in hundredths; "1250" is shown as ￥12.5 for both the unit price
		// and the initial total.
		float fnprice = Float.parseFloat(product.getSalePrice()) / 100;
		// price
		subPrice.setText("￥" + fnprice);
		// 现价默认 总计
		lastPrice.setText("￥" + fnprice);

		// The refund markers appear only when the flag is exactly "1"; otherwise they are made
		// INVISIBLE, so the layout keeps their space.
		if ("1".equals(product.getCanRefund())) {
			anytimeImage.setVisibility(View.VISIBLE);
			anyTimeText.setVisibility(View.VISIBLE);
			anytimeImage.setImageDrawable(getResources().getDrawable(
					R.drawable.yes_do_image));
		} else {
			anytimeImage.setVisibility(View.INVISIBLE);
			anyTimeText.setVisibility(View.INVISIBLE);
		}

		if ("1".equals(product.getExpiredRefund())) {
			overdueImage.setVisibility(View.VISIBLE);
			overDueText.setVisibility(View.VISIBLE);
			overdueImage.setImageDrawable(getResources().getDrawable(
					R.drawable.yes_do_image));
		} else {
			overdueImage.setVisibility(View.INVISIBLE);
			overDueText.setVisibility(View.INVISIBLE);
		}
		
		// 加载银联小程序
		wb = (WebView) findViewById(R.id.sub_form_fragment_webview);
		// The WebView stays hidden until a UnionPay order result makes it visible; onBackPressed
		// relies on that visibility.
		wb.setVisibility(View.GONE);
		// 数量限 制999
		proEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Above 999 only a warning is shown here; afterTextChanged does the trimming.
				// Otherwise the total is recomputed, for example salePrice "1250" × 3 = 3750 / 100
				// = ￥37.5, and empty text counts as 0.
				if ((proEdit.getText().toString() != null && !"".equals(proEdit
						.getText().toString()))
						&& Integer.parseInt(proEdit.getText().toString()) > 999) {
					MyToast.getToast(context, "最多只能买999个").show();
				} else {
					float price = Float.parseFloat(product.getSalePrice());
					String num = proEdit.getText().toString();
					if(num == null || "".equals(num)){
						num = "0";
					}
					float nowAllPrice = (price * Integer.parseInt(num)) / 100;
					lastPrice.setText("￥" + nowAllPrice);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// The text seen before the edit is kept for the length check in afterTextChanged.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 超过999时删除刚输入的字符，并把光标放回编辑位置
				editStart = proEdit.getSelectionStart();
				editEnd = proEdit.getSelectionEnd();
				// When the value exceeds 999, the character just before the cursor (editStart - 1
				// up to editEnd) is deleted, the text is set again and the cursor is put back at
				// editStart.
				if (temp.length() > 3
						&& Integer.parseInt(proEdit.getText().toString()) > 999) {
					MyToast.getToast(context, "最多只能够买999件！")
							.show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					proEdit.setText(s);
					proEdit.setSelection(tempSelection);
				}
			}
		});

		payListView = (ListView) findViewById(R.id.pay_list_view);
		// 为适配器绑定数据
		adapter = new PayTypeListAdapter(context, PayTypeUtil.getPayTypeList(context));
		// The list is passed to the constructor and also added with addAll; the adapter calls back
		// into setPayId through setPayIdFace.
		adapter.addAll(PayTypeUtil.getPayTypeList(context));
		adapter.setPayIdFace(this);
		// 显示列表
		payListView.setAdapter(adapter);
		// A ListView's height is fixed from its children so the payment list shows all rows within
		// the form.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(context, payListView, 60);
		needView = (RelativeLayout) findViewById(R.id.need_view);
		// 是否实体票--1需要配送
		if ("1".equals(needDelivery)) {
			// The delivery block appears only for needDelivery "1"; the same flag makes submit
			// require all three fields.
			needView.setVisibility(View.VISIBLE);
		} else {
			needView.setVisibility(View.GONE);
		}
		uname = (EditText) findViewById(R.id.uname);
		uPhone = (EditText) findViewById(R.id.uname_phone);
		uAdds = (EditText) findViewById(R.id.uname_adds);

	}

	/**
	 * Single click handler for the minus, plus, submit and back views, matched by reference.
	 */
	@Override
	public void onClick(View v) {
		if (v == subtractBtn) {
			// 判断是否是单张票的时候
			if (TextUtils.isEmpty(proEdit.getText().toString().trim())
					|| 1 >= Integer.parseInt(proEdit.getText().toString().trim())) {
				// At a quantity of 1 or less, or with empty text, minus is disabled and keeps the
				// value; the total is still recomputed below.
				subtractBtn.setClickable(false);
				subtractBtn
						.setImageDrawable(getResources().getDrawable(
								R.drawable.les_unclick));
			} else {
				subtractBtn.setClickable(true);
				subtractBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.les_click));
				String numStr = proEdit.getText().toString().trim();
				if("".equals(numStr)){
					numStr = "0";
				}
				int num = Integer.parseInt(numStr);
				int lesNum = --num;
				// Going from 2 to 1 swaps in the greyed icon but leaves the button clickable; the
				// next press hits the disabled branch above.
				if (lesNum == 1) {
					subtractBtn
							.setClickable(true);
					subtractBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.les_unclick));
				}
				proEdit.setText(lesNum + "");
			}

			// The total is recomputed from the edited text; empty text gives 0, so the total shows
			// ￥0.0.
			float price = Float.parseFloat(product.getSalePrice());
			int numnow = TextUtils.isEmpty(proEdit.getText().toString().trim()) ? 0
					: Integer.parseInt(proEdit.getText().toString().trim());
			float lastPriceText = price * numnow;
			float nowAllPrice = lastPriceText / 100;
			lastPrice.setText("￥" + nowAllPrice);
		} else if (v == plusBtn) {
			// Plus always re-enables minus; the value is clamped at 999, so 999 + 1 shows a
			// warning and stays 999.
			subtractBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.les_click));
			subtractBtn.setClickable(true);
			String numStr = proEdit.getText().toString().trim();
			if ("".equals(numStr)) {
				numStr = "0";
			}
			int num = Integer.parseInt(numStr);
			int lesNum = ++num;
			if (lesNum > 999) {
				MyToast.getToast(context, "最多只能买999个").show();
				lesNum = 999;
			}
			proEdit.setText(lesNum + "");

			float price = Float.parseFloat(product.getSalePrice());
			numStr = proEdit.getText().toString().trim();
			if ("".equals(numStr)) {
				numStr = "0";
			}
			int numnow = Integer.parseInt(numStr);
			float lastPriceText = price * numnow;
			float nowAllPrice = lastPriceText / 100;
			lastPrice.setText("￥" + nowAllPrice);
		} else if (v == subBtn) {
			// 订单提交
			if (session.isLogin()) {
				// 判断是否是需要配送的 是否填写
				isClickSub = true;
				// For delivered items the name, phone and address must be non-blank after
				// trimming; the first empty one shows a toast and stops the submit.
				if ("1".equals(needDelivery)) {
					if ("".equals(uname.getText().toString().trim())) {
						MyToast.getToast(context, "请输入收货人姓名").show();
						return;
					}
					if ("".equals(uPhone.getText().toString().trim())) {
						MyToast.getToast(context, "请输入收货人电话").show();
						return;
					}
					if ("".equals(uAdds.getText().toString().trim())) {
						MyToast.getToast(context, "请输入收货人地址").show();
						return;
					}
				}
				// 购买数量判断
				if ((proEdit.getText().toString().trim() == null || ""
						.equals(proEdit.getText().toString().trim()))
						|| Long.parseLong(product.getSalePrice())
								* Long.parseLong(proEdit.getText().toString()
										.trim()) <= 0) {
					// A blank quantity, or a price × quantity that is not positive (for example 0
					// items), is rejected before any request is sent.
					MyToast.getToast(context, "请输入正确的购买数量").show();
				} else {
					subOrder(product);
				}
			} else {
				// 未登录时跳转登录页面
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "SubOrderActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		} else if (v == goBack) {
			context.finish();
		}
	}

	// 提交订单
	public void subOrder(Product product) {
		// Queues the order request; its result comes back to onTaskSuccess with code 10.
		subOrderTask.setMothed("order/addSub");
		subOrderTask.setRSA(false);
		subOrderTask.setSign(true);
		subOrderTask.setHasSession(true);
		subOrderTask.setResultRSA(false);
		subOrderTask.setMessageWhat(10);
		subOrderTask.addParam("paymentGate", payId);
		subOrderTask.addParam("prodId", product.getProdId());
		subOrderTask.addParam("prodCode", product.getProdCode());
		subOrderTask.addParam("total", proEdit.getText().toString());
		subOrderTask.addParam("price", product.getSalePrice());
		// totalPrice stays in the same hundredths unit as price; "1250" × 2 sends "2500".
		subOrderTask.addParam("totalPrice", Long.toString(Long
				.parseLong(product.getSalePrice())
				* Long.parseLong(proEdit.getText().toString().trim())));
		subOrderTask.addParam("consignee", uname.getText().toString()
				.toString());
		subOrderTask.addParam("mobilePhone", uPhone.getText().toString()
				.toString());
		subOrderTask.addParam("address", uAdds.getText().toString().toString());
		subOrderTask.addParam("needDelivery", needDelivery);
		TaskManager.getInstance().addTask(subOrderTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Code 10 is the order result; REQMSG and webURL both "-1" signals stock or quantity limit
		// failure, and any other pair is routed by payId.
		if (msg.what == 10) {
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			orderCode = bundle.getString("orderCode");
			// 判断是否 超出 订单上限
			if ("-1".equals(REQMSG) && "-1".equals(webURL)) {
				MyToast.getToast(context, "商品库存不足或购买数量超过限制")
						.show();
			} else if ("2".equals(payId)) {
				// 银联支付
				// setWebViewClient方法，是让html网页在本WebView内打开，不用推荐使用系统的WebView来打开网页。
				wb.setWebViewClient(client);
				// 打开支持Js弹框的方法
				wb.setWebChromeClient(chromeClient);
				// For UnionPay, JavaScript is enabled and REQMSG is posted as a form field to
				// webURL; the custom schemes handled by client then drive the rest of the flow.
				wb.getSettings().setJavaScriptEnabled(true);
				wb.setVisibility(View.VISIBLE);
				// 请求的值 加载网页
				wb.postUrl(webURL,
						EncodingUtils.getBytes("REQMSG=" + REQMSG, "BASE64"));

				anytimeImage.setVisibility(View.INVISIBLE);
				anyTimeText.setVisibility(View.INVISIBLE);
				overdueImage.setVisibility(View.INVISIBLE);
				overDueText.setVisibility(View.INVISIBLE);
			} else if ("1".equals(payId)) {
				/**
				 * 完整的符合支付宝参数规范的订单信息 来自于服务器查询
				 */
				final String payInfo = REQMSG;

				// The Alipay SDK pay call blocks, so it runs on its own thread and posts the raw
				// result to mHandler as SDK_PAY_FLAG.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(SubOrderActivity.this);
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
				// 调用易可刷支付办法
				Bundle data = new Bundle();
				// The e-card payment continues in ECardPayActivity with the order data, and this
				// form closes.
				data.putString("payMsg", REQMSG);
				data.putString("payFrom", "group");
				data.putString("orderCode", orderCode);
				data.putString("prodType", prodType);
				jumpTo(ECardPayActivity.class, data);
				finish();
			}
		} else if (msg.what == 82) {
			hideProgress();
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			// setWebViewClient方法，是让html网页在本WebView内打开，不用推荐使用系统的WebView来打开网页
			wb.setWebViewClient(client);
			// 打开支持Js弹框的方法
			wb.setWebChromeClient(chromeClient);
			wb.getSettings().setJavaScriptEnabled(true);
			wb.setVisibility(View.VISIBLE);
			// 请求的值 加载网页
			wb.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64"));
		} else if (msg.what == 121) {
			// Code 121 is the Alipay notify result; only the exact string "ok" counts as paid.
			String status = bundle.getString("data");
			if ("ok".equals(status)) {
				Bundle data = new Bundle();
				data.putString("orderCode", orderCode);
				data.putString("prodType", prodType);
				jumpTo(SuccessPayActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				finish();
			} else {
				MyToast.getToast(context, "支付状态处理失败").show();
			}
		}
	}

	private WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 根据请求的返回值来分析操作
			boolean isFlag = true;
			// Returning true for easylife:, close: and chinapay: keeps the WebView from loading
			// these scheme URLs; other URLs fall back to the default handling.
			if (url.startsWith("easylife:")) {

				Bundle bundle = new Bundle();
				// easylife: carries the paid order's code in its orderCode query parameter.
				bundle.putString("orderCode", Uri.parse(url)
						.getQueryParameter("orderCode"));
				bundle.putString("prodType", prodType);
				jumpTo(SuccessPayActivity.class, bundle);
				finish();
			} else if (url.startsWith("close:")) {
				// 回到订单列表页
				Bundle data = new Bundle();
				data.putString("type", prodType);
				data.putString("orderStatus", "1");
				jumpTo(OrderListActivity.class, data);
				finish();
			} else if (url.startsWith("chinapay:")) {
				// 切分url参数
				String[] u = url.split("\\?");
				// A chinapay: URL is read as chinapay:payCode:traceno before any "?"; tn is the
				// first 21 characters of payCode, and if the part count is not 3 the earlier tn
				// and traceno are kept.
				String[] payStr = u[0].split(":");
				if (payStr.length == 3) {
					payCode = payStr[1];
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				// 调用银联支付
				String serverMode = "00";
				// Server mode "00" is passed to the plugin; a -1 return calls installUPPayPlugin
				// and leaves isInstall false so onResume tries again.
				if (UPPayAssistEx
						.startPay(SubOrderActivity.this, null, null, tn, serverMode) == -1) {
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
			} else {
				isFlag = super.shouldOverrideUrlLoading(view, url);
			}

			return isFlag;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();// 证书校验失败时拒绝加载
		}

	};

	// 打开支持Js弹框的方法
	private WebChromeClient chromeClient = new WebChromeClient() {

		// These overrides only delegate to WebChromeClient; having a chrome client set is what
		// lets page alert, confirm and prompt dialogs appear.
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			// 调用父方法
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Receives the UnionPay plugin result in the pay_result extra of the returned Intent.
		super.onActivityResult(requestCode, resultCode, data);
		// 接受返回值结果
		if (data == null) {
			// A null Intent, such as from a result that carried no data, is ignored.
			return;
		}

		String str = data.getExtras().getString("pay_result");

		// Compared case-insensitively; success asks the server to confirm, fail and cancel close
		// the form, and other values do nothing.
		if ("success".equalsIgnoreCase(str)) {
			// 支付成功（success:）。
			// 发送后台验证
			runChinaPayNoticeTask();
		} else if ("fail".equalsIgnoreCase(str)) {
			// 支付失败（fail）。
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			// 支付被取消(cancel)。
			finish();
		}
	}

	/**
	 * 发送后台查询银联支付结果
	 */
	private void runChinaPayNoticeTask() {
		// The progress indicator stays up until the code 82 result calls hideProgress; unlike the
		// other tasks, this one is sent without a session.
		showProgress();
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
	public void setPayId(String id) {
		// Called back by the payment-type adapter; refreshing it updates the row marked as
		// selected.
		payId = id;
		adapter.notifyDataSetChanged();
	}

}
