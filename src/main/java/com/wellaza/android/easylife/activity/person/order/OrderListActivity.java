/*
 * Shows the user's orders for the type passed in the intent, split into an unpaid tab (orderStatus
 * "1") and a paid tab ("2"), and lets an unpaid order be paid from the list. Tab clicks, onStart
 * and the load-more footer all go through refreshList, which queues a GetOrderListTask whose reply
 * comes back to onTaskSuccess with message code 21. Paying an item opens a pay-type dialog and
 * queues SubPayTask (code 22). Its reply is routed by payId to a web page, an e-card screen or the
 * PayTask SDK on a worker thread, whose result returns through mHandler and is confirmed to the
 * server by AliNotifyTask (code 121). The fields page and loadingMore carry paging state between
 * each request and its reply.
 */
package com.wellaza.android.easylife.activity.person.order;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ECardPayActivity;
import com.wellaza.android.easylife.activity.pay.SuccessPayActivity;
import com.wellaza.android.easylife.activity.pay.WebView4PayActivity;
import com.wellaza.android.easylife.activity.person.CenterPageActivity;
import com.wellaza.android.easylife.adapter.OrderListAdapter;
import com.wellaza.android.easylife.adapter.PayTypeListAdapter;
import com.wellaza.android.easylife.data.Order4List;
import com.wellaza.android.easylife.task.AliNotifyTask;
import com.wellaza.android.easylife.task.GetOrderListTask;
import com.wellaza.android.easylife.task.SubPayTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.PayTypeId;
import com.wellaza.android.framework.utils.PayTypeUtil;
import com.wellaza.android.framework.utils.Result;

import java.util.ArrayList;

/**
 * 团购的列表和旅游门票的列表
 * 
 */
public class OrderListActivity extends BaseActivity implements PayTypeId{

	private OrderListAdapter adapter;


	private GetOrderListTask task;

	private LifeHandler lifeHandler;
	private ListView listView;

	/**
	 * Order category sent with each list request and forwarded to the detail and payment screens;
	 * "1" and "2" also choose the title in onCreate.
	 */
	private String type = "1";

	/**
	 * 页面title
	 */
	private String title;
	/**
	 * 是否加载更多
	 */
	private boolean loadingMore = false;

	private LoadMoreFooterView footerView;
	private OrderListActivity context;
	private AliNotifyTask aliTask;
	private TextView noPayTVTab;
	private TextView payTVTab;
	/**
	 * 请求页面的状态：未支付、支付成功、
	 */
	private String orderStatus;
	/**
	 * Selected payment gate, reset to "1" whenever the dialog opens and changed through setPayId;
	 * onTaskSuccess reads it after code 22 to choose the payment route.
	 */
	private String payId = "1";
	private View.OnClickListener noPayTVTabOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only a real tab change recolors the tabs and reloads; tapping the tab already shown
			// does nothing.
			if(!"1".equals(orderStatus)){
				noPayTVTab.setTextColor(resource.getColor(R.color.black));
				payTVTab.setTextColor(resource.getColor(R.color.grey_999999));
				orderStatus = "1";
				refreshList();

			}
		}
	};
	private View.OnClickListener payTVTabOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(!"2".equals(orderStatus)){
				noPayTVTab.setTextColor(resource.getColor(R.color.grey_999999));
				payTVTab.setTextColor(resource.getColor(R.color.black));
				orderStatus = "2";
				refreshList();
			}
		}
	};
	private String orderCode;
	private ListView payListView;
	private PayTypeListAdapter payAdapter;
	/**
	 * Holds this activity as the PayTypeId callback, handed to the pay-type adapter so that
	 * choosing a row calls setPayId.
	 */
	private PayTypeId payTypeId;
	
	private static final int SDK_PAY_FLAG = 1;//支付宝支付

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created on the main thread, so the payment result posted from the worker thread is handled
	 * where toasts can be shown and tasks queued.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The result is '&'-separated key=value pairs; the out_trade_no entry,
					// stripped of its key and quotes, becomes payFlow, e.g. out_trade_no="A1"
					// gives A1. If no entry matches, payFlow stays empty.
					String[] ress = resultObj.result.split("&");
					String payFlow = "";
					for (String str : ress) {
						if (str.startsWith("out_trade_no")) {
							str = str.replaceAll("out_trade_no=", "").replaceAll("\"","");
							payFlow = str;
							break;
						}
					}
					aliTask.setMothed("alipaynotify/aliPayNotify");
					aliTask.setRSA(false);
					aliTask.setSign(true);
					aliTask.setHasSession(true);
					aliTask.setResultRSA(false);
					aliTask.setMessageWhat(121);
					aliTask.addParam("payFlow",payFlow);
					// The server's answer arrives in onTaskSuccess with what 121.
					TaskManager.getInstance().addTask(aliTask);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderListActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	
	
	@Override
	protected void onResume() {
		
		setTitle("团购订单列表");
		super.onResume();
	}
	// 选择支付方式的dalog
	private void showPayTypeDialog(Order4List item) {
		final AlertDialog dlg = new AlertDialog.Builder(OrderListActivity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		// 2.设置窗口内容(关联布局文件)
		window.setContentView(R.layout.pay_type_dialog);

		// Every dialog starts with gate "1" preselected, whatever was chosen last time.
		payId="1";
		
		payListView = (ListView) window.findViewById(R.id.pay_type_dialog_list_view);
		payAdapter = new PayTypeListAdapter(context,PayTypeUtil.getPayTypeList(context));
		payAdapter.addAll(PayTypeUtil.getPayTypeList(context));
		payAdapter.setPayIdFace(payTypeId);
		payListView.setAdapter(payAdapter);

		ListViewHelpUtil.setListViewHeightBasedOnChildren(context, payListView,60);

		TextView subBtn = (TextView) window
				.findViewById(R.id.pay_list_dialog_btn);
		// The order rides on the button's tag, so the click handler pays for the item this dialog
		// was opened with.
		subBtn.setTag(item);
		subBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Order4List info = (Order4List) v.getTag();
				context.showProgress();

				subPayTask.setMothed("order/subPay");
				subPayTask.setRSA(false);
				subPayTask.setSign(true);
				subPayTask.setHasSession(true);
				subPayTask.setResultRSA(false);
				// The reply comes back to onTaskSuccess with what 22, which hides the progress
				// shown just above.
				subPayTask.setMessageWhat(22);
				subPayTask.addParam("prodId", info.getProdId());
				subPayTask.addParam("orderId", info.getOrderId());
				// payId is read at click time, so the gate last picked in the dialog is the one
				// sent.
				subPayTask.addParam("paymentGate", payId);
				TaskManager.getInstance().addTask(subPayTask);
				dlg.dismiss();
			}
		});
	};
	/**
	 * 点击支付直接通过此接口进行支付
	 */
	private SubPayTask subPayTask;
	private Resources resource;
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads from page 0 each time the activity becomes visible, e.g. when returning from a
		// payment or detail screen.
		refreshList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle data = getIntent().getExtras();
		payTypeId = this;
		
		if (data != null) {
			// orderStatus is taken only when that extra is present; otherwise the else branch
			// below sets it to "1".
			type = data.getString("type");
			if(data.getString("orderStatus")!=null){
				orderStatus = data.getString("orderStatus");
			}
		}
		if ("1".equals(type)) {
			title = getString(R.string.title_bar_text_order_group);
		} else if ("2".equals(type)) {
			title = getString(R.string.title_bar_text_order_spots);
		}
		super.initCommonParam(2, R.layout.order_list_activity, title, null, null,
				null, null);
		lifeHandler = new LifeHandler(this);
		context = this;
		task = new GetOrderListTask(lifeHandler, this);
		subPayTask = new SubPayTask(lifeHandler,this);
		aliTask = new AliNotifyTask(lifeHandler, this);
		adapter = new OrderListAdapter(this);

		footerView = new LoadMoreFooterView(this);

		resource = getBaseContext().getResources();
		// Tab colors follow the incoming status: "2" highlights the paid tab, and anything else,
		// including null, highlights the unpaid tab and forces orderStatus to "1". Both branches
		// bind the same two listeners.
		if(orderStatus != null && "2".equals(orderStatus)){
			payTVTab = (TextView) findViewById(R.id.order_list_activity_pay_textview);
			payTVTab.setTextColor(resource.getColor(R.color.black));

			payTVTab.setOnClickListener(payTVTabOnClickListener);
			noPayTVTab = (TextView) findViewById(R.id.order_list_activity_no_pay_textview);

			noPayTVTab.setTextColor(resource.getColor(R.color.grey_999999));

			noPayTVTab.setOnClickListener(noPayTVTabOnClickListener);
		}else{
			noPayTVTab = (TextView) findViewById(R.id.order_list_activity_no_pay_textview);
			noPayTVTab.setTextColor(resource.getColor(R.color.black));
			orderStatus = "1";
			noPayTVTab.setOnClickListener(noPayTVTabOnClickListener);
			payTVTab = (TextView) findViewById(R.id.order_list_activity_pay_textview);

			payTVTab.setTextColor(resource.getColor(R.color.grey_999999));

			payTVTab.setOnClickListener(payTVTabOnClickListener);
		}

		listView = (ListView) findViewById(R.id.order_list_activity_listview);

		// The footer starts hidden; onTaskSuccess shows it once a full page arrives.
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(listView);
		footerView.hide();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);


	}

   /**
    * Public accessor for the pay-click listener; whoever binds it must tag the clicked view with
    * the row's Integer position.
    */
   public View.OnClickListener getPayTVOnClickListener(){
	   return payTVOnClickListener;
   }
	
	private View.OnClickListener payTVOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tag that is not an Integer throws ClassCastException, and a null tag throws on
			// unboxing.
			Order4List item = adapter.getItem((Integer) v.getTag());
			showPayTypeDialog(item);

		}
	};

	
	
	
	
	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	/**
	 * 刷新列表
	 * 
	 */
	private void refreshList(boolean more) {
		// While a task is running, the call is dropped, so rapid tab switches or footer
		// appearances do not queue extra requests.
		if (isTaskRunning()) {
			return;
		}

		// Load-more raises page before asking and sets loadingMore so only one page is in flight;
		// a fresh load resets page to 0. E.g. after pages 0 and 1, the next footer appearance asks
		// for "2".
		if (more) {
			if (!loadingMore) {

				page++;
				runTask(Integer.toString(page));
				loadingMore = true;
			}
		} else {
			super.showProgress();
			page = 0;
			runTask(Integer.toString(page));
		}

	}

	private void runTask(String pageNum) {
		task.setMothed("order/getOrderList");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(21);
		task.addParam("type", type);
		task.addParam("orderStatus", orderStatus);
		// Page size "12" must match the full-page check in onTaskSuccess that decides whether the
		// footer stays visible.
		task.addParam("pageSize", "12");
		task.addParam("pageNum", pageNum);
		TaskManager.getInstance().addTask(task);
	}

	/**
	 * 任务成功
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Dispatch on message code: 21 is an order page, 22 the pay submission, 121 the payment
		// confirmation.
		if (msg.what == 21) {
			ArrayList<Order4List> list = bundle
					.getParcelableArrayList("data");

			// A load-more reply is appended and clears the flag; a fresh-load reply first clears
			// the old rows.
			if (loadingMore) {
				// 一页List的结束
				loadingMore = false;
			} else {
				adapter.clear();
			}

			// A page shorter than 12 rows is taken as the last, so the footer hides; a full page
			// keeps it visible to trigger onLoadMoreAppear. E.g. 12 rows shows it, 5 rows hides
			// it.
			if (list != null
					&& list.size() < Integer.parseInt("12")) {
				footerView.hide();
			} else {
				footerView.show();
			}
			adapter.addAll(list);
			// A fresh load (page 0) returns to the first row, once its rows are in the list.
			if (page == 0) {
				listView.setSelection(0);
			}

			listView.setFocusable(true);
			listView.setVisibility(View.VISIBLE);
			super.hideProgress();

		 }else if(msg.what == 22){

			Bundle data = new Bundle();
			orderCode = bundle.getString("orderCode");
			super.hideProgress();
			// An orderCode of "-1" stops here with a toast that the item is off the shelf, and no
			// payment starts.
			if("-1".equals(bundle.getString("orderCode"))){
				MyToast.getToast(context, "商品已下架，请选择其他商品").show();
			}else{
				// payId chooses the route: "2" opens web payment with the server's URL and request
				// message, "1" hands REQMSG to PayTask, and "3" opens ECardPayActivity.
				if("2".equals(payId)){
				//跳网页
				data.putString("webURL", bundle.getString("webURL"));
				data.putString("REQMSG", bundle.getString("REQMSG"));
				data.putString("prodType", type);
				jumpTo(WebView4PayActivity.class, data);
			}else if("1".equals(payId)){
				final String payInfo = bundle.getString("REQMSG");
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(OrderListActivity.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						// Posting to mHandler as SDK_PAY_FLAG moves result handling back onto the
						// main thread.
						mHandler.sendMessage(msg);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}else if("3".equals(payId)){
				
				data.putString("payMsg", bundle.getString("REQMSG"));
				data.putString("payFrom", "group");
				data.putString("orderCode", orderCode);
				data.putString("prodType", type);
				jumpTo(ECardPayActivity.class, data);
			}
		}

		}else if(msg.what == 121){
			String status = bundle.getString("data");
			// "ok" means the server accepted the payment; the success screen gets the orderCode
			// saved at step 22, and finish() keeps Back from returning to this list.
			if("ok".equals(status)){
				Bundle data = new Bundle();
				data.putString("orderCode", orderCode);
				data.putString("prodType", type);
				jumpTo(SuccessPayActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				finish();
			}else{
				MyToast.getToast(context, "支付状态处理失败").show();
			}


		}

	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);

		if (msg.what == 21) {
			// A failed fresh load empties and hides the list. A failed load-more keeps the rows
			// shown, releases the flag and steps the page back so it is asked for again.
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				listView.setFocusable(false);
				listView.setVisibility(View.GONE);
				MyToast.getToast(OrderListActivity.this, "没有找到更多订单").show();
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(OrderListActivity.this, "没有更多了").show();
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
			// Positions without an item are ignored; otherwise the detail screen receives the
			// order ids plus the current status and type.
			if (parent.getItemAtPosition(pos) != null) {
				Order4List vo = (Order4List) parent.getItemAtPosition(pos);
				Bundle data = new Bundle();
				data.putString("prodId", vo.getProdId());
				data.putString("orderId",vo.getOrderId());
				data.putString("orderStatus",orderStatus);
				data.putString("type",type);
				jumpTo(OrderInfoActivity.class, data);
			}

		}
	};

	/**
	 * Zero-based index of the last requested page: raised by load-more, reset by a fresh load, and
	 * stepped back when a load-more fails.
	 */
	int page = 0;

	@Override
	public void onBackPressed() {
		// Back always goes to CenterPageActivity through jumpToHome instead of popping this
		// activity.
		jumpToHome(CenterPageActivity.class);
	}
	@Override
	public void setPayId(String id) {
		payId=id;
		// Redraws the dialog list so the selection follows the new id; payAdapter exists only
		// after a dialog has been opened.
		payAdapter.notifyDataSetChanged();
	}
}
