/*
 * Shows a card's number and balance and a paged list of its payment details, fetched from the
 * server twelve at a time. onCreate reads the extras, builds the task, footer and adapter, then
 * loads page 0. When the footer comes into view, onLoadMoreAppear asks for the next page. The page
 * counter and the loadingMore flag are shared between refreshList and both result callbacks:
 * success appends to the list or replaces it, and a failed load-more rolls the page back. Replies
 * are matched by message code 111.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.YikaPaymentDetailsAdapter;
import com.wellaza.android.easylife.data.YikaPaymentDetail;
import com.wellaza.android.easylife.task.ECardGetCardBalanceListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

public class ECardBalancePageActivity extends BaseActivity {

	private ECardBalancePageActivity context;
	private LifeHandler lifeHandler;

	private TextView card_num;
	private TextView card_balance;
	private TextView changePwdBtn;

	private ListView balance_detail_list_view;
	private LoadMoreFooterView footerView;
	/**
	 * Starts empty, but becomes null if the extras exist without this key.
	 */
	private String cardNum = "";
	private String balance;
	/**
	 * True only while a next-page request is in flight; it tells onTaskSuccess to append rather
	 * than clear, and tells onTaskError to roll back.
	 */
	private boolean loadingMore = false;
	private YikaPaymentDetailsAdapter adapter;
	/**
	 * Zero-based page index sent as pageNum; a refresh resets it to 0 and each load-more adds one.
	 */
	private int page = 0;
	private ECardGetCardBalanceListTask task;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.balance_detailed_activity);
		lifeHandler = new LifeHandler(this);
		context = this;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			this.cardNum = b.getString("cardNum");
			this.balance = b.getString("balance");
		}

		task = new ECardGetCardBalanceListTask(lifeHandler, context);
		footerView = new LoadMoreFooterView(this);
		adapter = new YikaPaymentDetailsAdapter(this);

		initView();
		refreshList();
	}

	private void initView() {
		card_num = (TextView) findViewById(R.id.card_num);
		card_num.setText(cardNum);
		changePwdBtn = (TextView) this.findViewById(R.id.e_card_bar_change_pwd);
		
		ImageView e_card_desc_title_bar_back = (ImageView) super
				.findViewById(R.id.e_card_desc_title_bar_back);

		e_card_desc_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ECardBalancePageActivity.this.finish();
			}
		});
		
		changePwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", cardNum);
				jumpTo(ECardChangePwdActivity.class, bundle);
			}
		});
		card_balance = (TextView) findViewById(R.id.card_balance);
		// The balance line is only filled when a non-empty balance was passed; otherwise the
		// layout's own text stays.
		if (balance != null && !"".equals(balance)) {
			card_balance.setText("余额：￥"+balance);
		}
		balance_detail_list_view = (ListView) findViewById(R.id.balance_detail_list_view);
		// The footer is bound to the list but kept hidden until the first result shows whether
		// more pages exist.
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(balance_detail_list_view);
		footerView.hide();
		balance_detail_list_view.setAdapter(adapter);
	}

	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	private void refreshList(boolean loadMore) {
		// Nothing happens while isTaskRunning reports a task, so a load-more that arrives during a
		// refresh is dropped rather than queued.
		if (!isTaskRunning()) {
			if (loadMore) {
				if (!loadingMore) {
					// The page is incremented before the request, so it names the page being
					// fetched. After page 0, a load-more asks for page 1; if that fails,
					// onTaskError returns page to 0 and the next attempt asks for page 1 again.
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
	}

	private void runTask(String pageNum) {
		task.setMothed("onlycard/getCardDetail");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(111);
		task.addParam("cardNum", cardNum);
		// This page size must agree with the 12 used in onTaskSuccess to decide whether another
		// page may exist.
		task.addParam("type", "2");
		task.addParam("pageSize", "12");
		task.addParam("pageNum", Integer.toString(page));
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 111) {
			ArrayList<YikaPaymentDetail> detailList = bundle
					.getParcelableArrayList("data");

			// A load-more reply is appended to the rows already shown; a fresh load clears the
			// adapter and scrolls to the top first.
			if (this.loadingMore) {
				this.loadingMore = false;
			} else {
				adapter.clear();
				balance_detail_list_view.scrollTo(0, 0);
			}

			// a short page means there is nothing more to load
			if (detailList != null && detailList.size() < Integer.parseInt("12")) {
				this.footerView.hide();
			} else {
				this.footerView.show();
			}
			adapter.addAll(detailList);

			balance_detail_list_view.setFocusable(true);
			balance_detail_list_view.setVisibility(View.VISIBLE);
			super.hideProgress();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 111) {
			// A failed first load empties and hides the list. A failed load-more keeps the current
			// rows and shows a toast instead.
			if (!this.loadingMore) {
				adapter.clear();
				footerView.hide();
				balance_detail_list_view.setFocusable(false);
				balance_detail_list_view.setVisibility(View.GONE);
			} else {
				this.loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}
}
