/*
 * Shows a paged list of payment records from the server, with a filter panel that opens and closes
 * from the title. onCreate builds the handler, adapter, task and footer, then initView wires the
 * views and getPaymentList loads page 0. Every request goes through refreshList, which either
 * restarts at page 0 behind a progress indicator or, when the footer appears, asks for the next
 * page. runTask fills the shared GetPaymentListTask and queues it. Results come back to
 * onTaskSuccess or onTaskError under message code 57, which replace or extend the adapter and keep
 * page and loadingMore consistent.
 */
package com.wellaza.android.easylife.activity.assest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.PaymentListAdapter;
import com.wellaza.android.easylife.data.PaymentListItem;
import com.wellaza.android.easylife.task.GetPaymentListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

public class PaymentPageActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView goBack;
	private TextView titleText;
	private ListView paymentListView;
	private RelativeLayout paymentChoiceView;
	
	private RelativeLayout choiceAllView;
	private ImageView yesChoiceAll;
	private RelativeLayout choicePayView;
	private ImageView yesChoicePay;
	private RelativeLayout choiceInComeView;
	private ImageView yesChoiceImcome;
	
	PaymentListAdapter adapter;
	GetPaymentListTask getPaymentListTask;
	/**
	 * Tracks whether the filter panel is showing; title clicks flip it and picking any filter
	 * resets it to false.
	 */
	boolean isShowChoiceView = false;
	/**
	 * Set while a next-page request is in flight, so further page requests are blocked and the
	 * result handlers know to append instead of replace.
	 */
	private boolean loadingMore = false;
	/**
	 * Zero-based page index sent as pageNum: reset to 0 on a fresh load, raised by one before a
	 * next-page request, and lowered again if that page fails.
	 */
	private int page = 0;
		
	private LoadMoreFooterView footerView;

	LifeHandler lifeHandler;
	
	/**
	 * Filter sent as the "type" parameter; starts as "2", the same value the all-records row sets.
	 */
	String typeFun = "2";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_page_activity);
		lifeHandler = new LifeHandler(this);
		adapter = new PaymentListAdapter(this);
		// One task object is reused for every request, so runTask sets all of its options and
		// parameters again each time.
		getPaymentListTask = new GetPaymentListTask(lifeHandler, this);
		footerView = new LoadMoreFooterView(this);
		initView();
		getPaymentList();
	}
	
	@Override
	protected void onResume() {
		this.setTitle("收支明细");
		super.onResume();
	}
	
	public void initView(){

		this.titleText = (TextView) findViewById(R.id.payment_title_text);
		titleText.setOnClickListener(this);
		this.paymentListView  = (ListView)findViewById(R.id.payment_list);
		// The footer is bound to the list but hidden until the first result shows whether another
		// page may exist.
		this.footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		this.footerView.bind(this.paymentListView);
		this.footerView.hide();
		
		paymentListView.setAdapter(adapter);
		goBack = (ImageView) findViewById(R.id.payment_title_back);
		goBack.setOnClickListener(this);
		paymentChoiceView = (RelativeLayout) findViewById(R.id.payment_choice_view);
		choiceAllView = (RelativeLayout) findViewById(R.id.payment_choice_all_view);
		choiceAllView.setOnClickListener(this);
		yesChoiceAll = (ImageView) findViewById(R.id.payment_choice_all_image);
		choicePayView = (RelativeLayout) findViewById(R.id.payment_choice_pay_view);
		choicePayView.setOnClickListener(this);
		yesChoicePay = (ImageView) findViewById(R.id.payment_choice_pay_image);
		choiceInComeView = (RelativeLayout) findViewById(R.id.payment_choice_income_view);
		choiceInComeView.setOnClickListener(this);
		yesChoiceImcome = (ImageView) findViewById(R.id.payment_choice_income_image);
	}


	@Override
	public void onClick(View v) {
		if (v == titleText){
			if (!isShowChoiceView){
				paymentChoiceView.setVisibility(View.VISIBLE);
				isShowChoiceView = true;
			}else if (isShowChoiceView){
				paymentChoiceView.setVisibility(View.GONE);
				isShowChoiceView = false;
			}
		}else if (v == choiceAllView){
			yesChoiceAll.setVisibility(View.VISIBLE);
			yesChoicePay.setVisibility(View.GONE);
			yesChoiceImcome.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			isShowChoiceView = false;
			typeFun = "2";
			titleText.setText("收支明细");
			this.getPaymentList();
		}else if (v == choicePayView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoicePay.setVisibility(View.VISIBLE);
			yesChoiceImcome.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			isShowChoiceView = false;
			typeFun = "0";
			titleText.setText("支出");
			this.getPaymentList();
		}else if (v == choiceInComeView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoicePay.setVisibility(View.GONE);
			yesChoiceImcome.setVisibility(View.VISIBLE);
			paymentChoiceView.setVisibility(View.GONE);
			isShowChoiceView = false;
			typeFun = "1";
			titleText.setText("收入");
			this.getPaymentList();
		}else if (v == goBack){
			this.finish();
		}
		
	}

	public void getPaymentList(){
		refreshList();
	}
	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		// Asks for the next page, which is appended to the rows already shown.
		refreshList(true);
	}
	
	private void refreshList(){
		refreshList(false);
	}
	
	private void refreshList(boolean more) {
		// Nothing happens while a task is running. After page 0 arrives, showing the footer
		// requests page 1 and sets loadingMore; a second appearance before the reply is ignored. A
		// non-more call drops back to page 0.
		if (!isTaskRunning()) {
			if (more) {
				if (!this.loadingMore) {
					this.page++;
					runTask(Integer.toString(page));
					this.loadingMore = true;
				}
			} else {
				super.showProgress();
				this.page = 0;
				runTask(Integer.toString(page));
			}
		}
	}
	
	private void runTask(String pageNum) {
		this.getPaymentListTask.setMothed("assets/getPaymentDetails");
		this.getPaymentListTask.setRSA(false);
		this.getPaymentListTask.setSign(true);
		this.getPaymentListTask.setHasSession(true);
		this.getPaymentListTask.setResultRSA(false);
		// Code 57 is the value onTaskSuccess and onTaskError match to recognise this request's
		// result.
		this.getPaymentListTask.setMessageWhat(57);
		this.getPaymentListTask.addParam("pageSize", "12");
		this.getPaymentListTask.addParam("pageNum", Integer.toString(page));
		this.getPaymentListTask.addParam("type", typeFun);
		TaskManager.getInstance().addTask(this.getPaymentListTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		
		if (msg.what == 57) {
			ArrayList<PaymentListItem> list = bundle.getParcelableArrayList("data");
			// loadingMore marks an appended page. Otherwise the list is replaced and, once its rows
			// are in, goes back to the top.
			if (loadingMore) {
				this.loadingMore = false;
			} else {
				adapter.clear();
			}
			
			// A page shorter than the pageSize of 12 is taken as the last one, so the footer
			// hides. With 7 rows it hides; with 12 it stays and scrolling fetches more. A null
			// list takes the show branch.
			if (list != null && list.size() < Integer.parseInt("12")) {
				this.footerView.hide();
			} else {
				this.footerView.show();
			}
			
			adapter.addAll(list);
			// Only a first-page load jumps back to the top; appended pages keep the scroll
			// position.
			if (page == 0) {
				paymentListView.setSelection(0);
			}
			// The list is made visible and focusable again because a failed fresh load hides it.
			paymentListView.setFocusable(true);
			paymentListView.setVisibility(View.VISIBLE);
			super.hideProgress();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
    	if (msg.what == 57) {
			// A failed fresh load empties and hides the list and footer. A failed next page clears
			// loadingMore and undoes the page increment: if page 2 fails, page returns to 1, and
			// the next footer appearance asks for page 2 again.
			if (!loadingMore) {
				adapter.clear();
				this.footerView.hide();
				paymentListView.setFocusable(false);
				paymentListView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多明细").show();
				
			}
			else {
				
				this.loadingMore = false;
				this.page--;
				MyToast.getToast(this,"没有更多了").show();
				
			}
		}
    	
	}
}
