/*
 * Lists wallet bills twelve per page and opens a detail screen for tapped bills. onCreate binds
 * the views and requests page 0. Each reply, message 139, adds to allList and refreshes the
 * adapter, and a page shorter than twelve stops further loading. Stopping a scroll at the end, or
 * the load-more callback, asks for the next page through refreshList. The loadingMore flag and the
 * running-task check keep that to one request at a time. A tap picks a detail activity by order
 * type and bill type.
 */
package com.wellaza.android.easylife.activity.more;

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
import com.wellaza.android.easylife.activity.mycard.EcardPayInfoActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderInfoActivity;
import com.wellaza.android.easylife.adapter.WalletBillListAdapter;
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

public class WalletBillActivity extends BaseActivity {
	private WalletBillActivity context = this ;
	private LifeHandler lifeHandler;
	private WalletBillListTask walletBillListTask;
	private WalletBillListAdapter adapter;
	private ListView nel_wallet_bill_lv;
	private LoadMoreFooterView footerView; 
	/**
	 * True while a next-page request is outstanding. It starts true so the first reply is appended
	 * rather than treated as a reset, and refreshList advances a page only when it is false.
	 */
	private boolean loadingMore = true ;
	/**
	 * Zero-based page number sent as pageNum.
	 */
	int page = 0;
	/**
	 * First visible position plus visible count, updated by onScroll.
	 */
	private int lastItem = 0;
	private boolean noMorePages = false; // set by a page of fewer than 12 bills: no page follows
	private ArrayList<PsnBill> allList = new ArrayList<PsnBill>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_wallet_bill_activity);
		lifeHandler = new LifeHandler(context);
		walletBillListTask = new WalletBillListTask(lifeHandler,context); 
		initTitle();
		initView();
		runTask();
	}
	
	private void initView(){
		nel_wallet_bill_lv = (ListView)findViewById(R.id.nel_wallet_bill_lv);
		nel_wallet_bill_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				
				View tv = view.findViewById(R.id.nel_wallet_bill_time_tv);
				// The bill for the row is read from the tag on its time view.
				PsnBill bill = (PsnBill) tv.getTag();
				String billType = bill.getBillType();
				String orderType = bill.getOrderType();
				// Type 6 needs a non-empty orgOrderId but passes refOrderId; type 7 needs bill
				// type 2; type 9 needs bill type 1, 2 or 3; any other type needs bill type 2 or 3
				// plus an orgOrderId. Any other combination does nothing on tap.
				if(orderType != null && "6".equals(orderType)){
					if(bill.getOrgOrderId() != null && !"".equals(bill.getOrgOrderId())){
						Intent intent = new Intent(context,ConveniencePayInfoActivity.class);
						intent.putExtra("orderIds", bill.getRefOrderId());
						intent.putExtra("fromActivity", "WalletBillActivity");
						startActivity(intent);
					}
				}else if(orderType != null && "7".equals(orderType)){
					if ("2".equals(billType)) {
						Intent intent = new Intent(context,mzkPayInfoActivity.class);
						intent.putExtra("orderIds", bill.getRefOrderId());
						intent.putExtra("fromActivity", "WalletBillActivity");
						startActivity(intent);
					}
				}else if(orderType != null && "9".equals(orderType)){
					if ("1".equals(billType) || "2".equals(billType)|| "3".equals(billType)) {
						Intent intent = new Intent(context,EcardPayInfoActivity.class);
						intent.putExtra("orderIds", bill.getRefOrderId());
						intent.putExtra("fromActivity", "WalletBillActivity");
						startActivity(intent);
					}
				}else{
					if("2".equals(billType) || "3".equals(billType))
					if(bill.getOrgOrderId() != null && !"".equals(bill.getOrgOrderId())){
						Intent intent = new Intent(context,MallOrderInfoActivity.class);
						Bundle bunlde = new Bundle();
						bunlde.putString("orderId", bill.getOrgOrderId());
						intent.putExtras(bunlde);
						startActivity(intent);
					}
				}
			}
		});
		nel_wallet_bill_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView v,
					int state) {
				// With 12 rows loaded, the first visible at 5 and 7 visible, lastItem is 12, so an
				// idle stop there asks for the next page unless the last page was short.
				if (!noMorePages && lastItem >= adapter.getCount() && state == SCROLL_STATE_IDLE) {
					refreshList(true);
					MyLogger.logI("onScrollStateChanged", "lastItem:"+lastItem);
					MyLogger.logI("onScrollStateChanged", "state:"+state);
				}
			}

			@Override
			public void onScroll(AbsListView v,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				System.out.println("lastItem:"+lastItem);
				MyLogger.logI("onScroll", "lastItem:"+lastItem);
			}
			
		});
		
		adapter = new WalletBillListAdapter(context);
		adapter.setAllData(allList);
		nel_wallet_bill_lv.setAdapter(adapter);
		new HeadView(this);
		footerView = new LoadMoreFooterView(this);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		
	}
	
	private void initTitle(){
		ImageView title_back = (ImageView)findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WalletBillActivity.this.finish();
			}
		});
		
		TextView   title_text = (TextView)findViewById(R.id.nel_common_title_text);
		title_text.setText("账单");
		
	}
	

	@Override
	protected void onResume() {
		super.setTitle("订单提交");
		super.onResume();
	}
	
	private void runTask() {
		super.showProgress();
		walletBillListTask.setMothed("wallet/getBill");
		walletBillListTask.setRSA(false);
		walletBillListTask.setSign(true);
		walletBillListTask.setHasSession(true);
		walletBillListTask.setResultRSA(false);
		walletBillListTask.setMessageWhat(139);
		// Must match the shortness test in onTaskSuccess, which treats fewer than 12 rows as the
		// last page.
		walletBillListTask.addParam("pageSize", "12");
		walletBillListTask.addParam("pageNum", page+"");
		TaskManager.getInstance().addTask(walletBillListTask);
	}
	
	@Override
	public void onLoadMoreAppear(View paramView) {
		super.onLoadMoreAppear(paramView);
		refreshList(true);
	}
	private void refreshList(boolean more) {
		if (!isTaskRunning()) {
			if (more) {
				// page is raised before the request and loadingMore is set so the reply is
				// appended; from page 0 this asks for page 1.
				if (!loadingMore) {
					page++;
					runTask();
					loadingMore = true;
				}
			} else {
				// This path goes back to page 0 with loadingMore false, so the reply clears the
				// list and scrolls to the top before adding rows.
				super.showProgress();
				page = 0;
				runTask();
			}
		}
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		if(msg.what == 139){
			// loadingMore tells an appended page from a fresh load: true keeps the existing rows,
			// and false replaces them.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				allList.clear();
				nel_wallet_bill_lv.scrollTo(0, 0);
			}
			Bundle bundle = msg.getData();
			ArrayList<PsnBill> arrayList = bundle.getParcelableArrayList("data");
			// A reply of exactly 12 rows keeps loading on, so when the last page holds exactly 12
			// the next scroll still asks for another page.
			noMorePages = arrayList.size() < 12;
			if (arrayList.size() > 0) {
				int pageNum ;
				int pageSize;
				if (arrayList != null) {
					pageNum = Integer.parseInt("12");
					pageSize = arrayList.size();
				}
				allList.addAll(arrayList);
				adapter.notifyDataSetChanged();
			}else{
				// loadingMore is always false by this point, so each empty reply lowers page.
				// After an empty page 3, page goes back to 2 and a later scroll asks for page 3
				// again.
				if(!loadingMore){
					page--;
				}
				MyToast.getToast(context, "没有查询到相关数据").show();
			}
			super.hideProgress();
		}
	}

}
