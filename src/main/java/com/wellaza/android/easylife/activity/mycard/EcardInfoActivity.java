/*
 * Shows the wallet bill list, loading it from the "wallet/getBill" service in pages of 12 and
 * opening a detail screen when a row is tapped. onCreate builds the task and views, then runTask
 * sends the first request. Results come back through onTaskSuccess with message code 139, which
 * adds them to allList and tells the adapter to refresh. Scrolling to the end, or the base class's
 * load-more callback, goes through refreshList, which advances page and requests the next page.
 * The flags loadingMore and noMorePages, together with lastItem, decide whether a result appends
 * to or replaces the list and whether another page is requested.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.convenience.ConveniencePayInfoActivity;
import com.wellaza.android.easylife.activity.convenience.mzk.mzkPayInfoActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderInfoActivity;
import com.wellaza.android.easylife.adapter.EcardInfoItemAdapter;
import com.wellaza.android.easylife.data.PsnBill;
import com.wellaza.android.easylife.task.WalletBillListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.view.HeadView;

import java.util.ArrayList;

/**
 * 钱包账单Activity
 */
public class EcardInfoActivity extends BaseActivity {

	private ListView  nel_wallet_bill_lv; //钱包账单列表
	private EcardInfoItemAdapter adapter;
	private EcardInfoActivity context = this;
	private LifeHandler lifeHandler;
	private WalletBillListTask walletBillListTask;
	private LoadMoreFooterView footerView;   //加载更多的布局样式
	/**
	 * Starts true, so the first result, from the onCreate request, is treated as an append into
	 * the empty list. refreshList only sends a load-more request while this is false, so at most
	 * one such request is outstanding.
	 */
	private boolean loadingMore = true; // 是否正在加载更多数据
	/**
	 * Zero-based page index, sent as pageNum.
	 */
	int page = 0; // 维护页码的
	/**
	 * One past the index of the last visible row, updated in onScroll.
	 */
	private int lastItem = 0; // 用来记最后一项的位置
	private boolean noMorePages = false; // 最后一页不满12条时不再加载
	private ArrayList<PsnBill>  allList = new ArrayList<PsnBill>();  //钱包账单展示界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_wallet_bill_activity);
		// 初始化Task
		lifeHandler = new LifeHandler(context);
		walletBillListTask = new WalletBillListTask(lifeHandler, context);
		//初始化界面
		initTitle();   //标题栏
		initView();    //主界面信息布局
		//加载信息列表
		runTask();
	}
   /**
    *  帐单主界面展示信息
    */
	private void initView() {
		//钱包账单信息展示区域布局
		nel_wallet_bill_lv = (ListView)findViewById(R.id.nel_wallet_bill_lv);
		nel_wallet_bill_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The row's time TextView carries the PsnBill as its tag. The branch below is
				// chosen by orderType first and falls back to billType.
				PsnBill bill=(PsnBill)view.findViewById(R.id.nel_wallet_bill_time_tv).getTag();
				//获得账单类型
				String billType=bill.getBillType();
				//获得订单类型
				String orderType=bill.getOrderType();
				// Order type "6" opens the convenience payment detail, but only when orgOrderId is
				// non-empty, and that screen is given refOrderId.
				if(orderType!=null && "6".equals(orderType)){
					/**便利生活类型订单**/
					if(bill.getOrgOrderId()==null || "".equals(bill.getOrgOrderId())){
						return;
					}
					Intent intent=new Intent(context,ConveniencePayInfoActivity.class);
					intent.putExtra("orderIds", bill.getRefOrderId());
					intent.putExtra("fromActivity", "WalletBillActivity");
					startActivity(intent);
					
				}else if(orderType!=null && "7".equals(orderType)){
					/**接入类型订单**/
					if("2".equals(billType)){
						// 账单类型为2时跳转支付详情
						Intent intent=new Intent(context,mzkPayInfoActivity.class);
						intent.putExtra("orderIds", bill.getRefOrderId());
						intent.putExtra("fromActivity", "WalletBillActivity");
						startActivity(intent);
						
					}
					
				}else if("2".equals(billType)|| "3".equals(billType)){
					/**商城类型订单*/
					if(bill.getOrgOrderId()==null || "".equals(bill.getOrgOrderId())){
						return;
					}
					Intent intent=new Intent(context,MallOrderInfoActivity.class);
					Bundle bunlde=new Bundle();
					bunlde.putString("orderId", bill.getOrgOrderId());
					intent.putExtras(bunlde);
					startActivity(intent);
				}
			}
		});
		/**
		 *  lastItem 是上一个最后一条
		 *  adapter.getCount() 是当前总条数 ,state==0 为静止状态
		 *  */
		nel_wallet_bill_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
				// Loads the next page only when the list has come to rest with its last visible
				// row at or past the adapter's count. For example, 12 rows loaded, first visible 5
				// and 7 visible gives lastItem 12, which is >= 12.
				if (!noMorePages && lastItem >= adapter.getCount() && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					refreshList(true);
					MyLogger.logI("onScrollStateChanged","lastItem:"+lastItem);
					MyLogger.logI("onScrollStateChanged","state:"+state);
				}
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				System.out.println("lastItem:"+lastItem);
				MyLogger.logI("onScroll","lastItem:"+lastItem);
			}

		});

		adapter = new EcardInfoItemAdapter(context);
		adapter.setAllData(allList);
		nel_wallet_bill_lv.setAdapter(adapter);
		new HeadView(this);
		footerView = new LoadMoreFooterView(this);
		footerView.getFooterView().setBackgroundResource(
				R.drawable.blank);
	}
	
	
	/**
	 * 初始化标题栏控件
	 * */
	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView nel_common_title_text =(TextView)findViewById(R.id.nel_common_title_text);
		nel_common_title_text.setText("账单");
	}
		
	@Override
	protected void onResume() {
		// 设置标题栏里的文字
		super.setTitle("订单提交");
		super.onResume();
	}
	/**
	 * 获取钱包账单异步
	 */
    private void runTask() {
    	super.showProgress();
		// The request is signed and carries the session, with no RSA on the request or the result.
		// 139 is the message code that onTaskSuccess matches.
		walletBillListTask.setMothed("wallet/getBill");
		walletBillListTask.setRSA(false);
		walletBillListTask.setSign(true);
		walletBillListTask.setHasSession(true);
		walletBillListTask.setResultRSA(false);
		walletBillListTask.setMessageWhat(139);
		//添加参数
		walletBillListTask.addParam("pageSize", "12");
		walletBillListTask.addParam("pageNum", page + "");
		//添加任务
		TaskManager.getInstance().addTask(walletBillListTask);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);

	}
	/**
	 *  刷新列表
	 *   @param more 是否加载更多
	 * */
	private void refreshList(boolean more) {
		// Returns without requesting anything while the base class reports a running task.
		if (isTaskRunning()) {
			return;
		}
		if (more) {
			if (!loadingMore) {
				// page is advanced before runTask reads it into pageNum. loadingMore is set so the
				// result is appended rather than replacing the list.
				page++; // 页码加1
				runTask();
				loadingMore = true;
			}
		} else {
			// A full refresh restarts from page 0. loadingMore is left as it is here, so when it
			// is false onTaskSuccess clears the list before adding the result.
			super.showProgress(); // 刷新要显示ProgressDialog
			page = 0; // 页码就置0
			runTask();
		}
	}
	
	/**
	 * 任务成功
	 * @param msg
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what ==139) {
			// True means the result is an appended page. False means a refresh, so the old rows
			// are cleared and the list is scrolled to the top first.
			if (loadingMore) {
				// 加载更多
				loadingMore = false;
			}else {
				adapter.clear();
				allList.clear();
				nel_wallet_bill_lv.scrollTo(0,0);
			}
			Bundle bdl = msg.getData();
			ArrayList<PsnBill> arrayList = bdl.getParcelableArrayList("data");
			// A short page marks the end: 7 rows gives true and the scroll listener stops loading,
			// while exactly 12 keeps it loading.
			noMorePages = arrayList.size() < 12;
			if ( arrayList.size() > 0) {
				if (arrayList != null && arrayList.size() == Integer.parseInt("12")) {
				}
				allList.addAll(arrayList);
				adapter.notifyDataSetChanged();  //设置更新刷新
			} else {
				if (!loadingMore) {
					// An empty page steps page back by one, so the next load-more request asks for
					// the same page number again.
					page--;
				}
				// 其他情况
				MyToast.getToast(context, "没有查询到相关数据").show();
			}
			// Progress is hidden only for code 139.
			super.hideProgress();
		}
	}
	

}
