/*
 * Shows a paged list of the user's vouchers from "vouchers/getVouchersList", with a "can use" tab
 * (status "1") and a "history" tab (status "2"). onCreate builds the handler and task, initView
 * wires the views and reads the intent extras, and runTask queues a request for the current page
 * and status. Replies reach onTaskSuccess with what 150 and are appended to allList, the list the
 * adapter shows. Pulling up asks for the next page until a page returns fewer than 12 items. When
 * started with fromFlag "nelPay", the tabs are hidden and tapping a row returns that voucher with
 * result code 151.
 */
package com.wellaza.android.easylife.activity.redbag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.RedBagListAdapter;
import com.wellaza.android.easylife.data.PsnVouchers;
import com.wellaza.android.easylife.task.RedbagListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class RedBagHomeActivity extends BaseActivity implements
		View.OnClickListener {
	private RedBagHomeActivity context = this;
	private LifeHandler lifeHandler;
	private PullToRefreshListView redbaglist;
	private RedbagListTask redbagListTask;
	private RedBagListAdapter adapter;
	// 加载更多
	private boolean loadingMore = true;
	/**
	 * Sent as pageNum. It starts at 0, goes back to 0 on each tab switch, and rises by one before
	 * each further request.
	 */
	int page = 0;

	/**
	 * 所有数据
	 */
	private ArrayList<PsnVouchers> allList = new ArrayList<PsnVouchers>();
	private RelativeLayout redbag_can_use;
	private RelativeLayout redbag_history;
	private ImageView redbag_can_use_grey_line;
	private ImageView redbag_can_use_red_line;
	private ImageView redbag_grey_line;
	private ImageView redbag_card_red_line;
	private TextView redbag_history_tv;
	private TextView redbag_can_use_tv;
	private LinearLayout redbag_info;

	private TextView nel_title_right_tv;

	private TextView redbag_overtime;

	/**
	 * Sent as the status parameter: "1" while the can-use tab is selected, "2" for the history
	 * tab.
	 */
	private String statusFlag = "1";
	private String fromFlag = "";
	/**
	 * Sent as the totalAmount parameter; "-1" is kept when the caller passes no amount.
	 */
	private String totalAmount = "-1";
	private LinearLayout redbag_nodata_lin;
	private ImageView redbag_nodata_imageview;
	private LinearLayout redbag_choice_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_bag_home);
		lifeHandler = new LifeHandler(context);
		redbagListTask = new RedbagListTask(lifeHandler, context);
		initTitle();
		initView();
		// Runs after initView, so fromFlag, totalAmount and statusFlag are already set when the
		// first request is built.
		runTask();
	}

	private void initView() {
		redbaglist = (PullToRefreshListView) findViewById(R.id.redbag_list);
		redbag_can_use = (RelativeLayout) findViewById(R.id.redbag_can_use);
		redbag_can_use.setOnClickListener(this);
		redbag_history = (RelativeLayout) findViewById(R.id.redbag_history);
		redbag_history.setOnClickListener(this);
		redbag_choice_view = (LinearLayout) findViewById(R.id.redbag_choice_view);
		redbag_info = (LinearLayout) findViewById(R.id.redbag_info);
		redbag_nodata_lin = (LinearLayout) findViewById(R.id.redbag_nodata_lin);
		redbag_grey_line = (ImageView) findViewById(R.id.redbag_grey_line);
		redbag_card_red_line = (ImageView) findViewById(R.id.redbag_card_red_line);
		redbag_can_use_grey_line = (ImageView) findViewById(R.id.redbag_can_use_grey_line);
		redbag_can_use_red_line = (ImageView) findViewById(R.id.redbag_can_use_red_line);
		redbag_history_tv = (TextView) findViewById(R.id.redbag_history_tv);
		redbag_can_use_tv = (TextView) findViewById(R.id.redbag_can_use_tv);
		redbag_overtime = (TextView) findViewById(R.id.redbag_overtime);
		nel_title_right_tv = (TextView) findViewById(R.id.nel_title_right_tv);
		nel_title_right_tv.setOnClickListener(this);
		nel_title_right_tv.setVisibility(View.VISIBLE);
		redbag_nodata_imageview = (ImageView) findViewById(R.id.redbag_nodata_imageview);

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// getString returns null for a missing key, which is why fromFlag and totalAmount are
			// null-checked below.
			fromFlag = mBundle.getString("fromFlag");
			totalAmount = mBundle.getString("totalAmount");
			if (fromFlag != null && !fromFlag.equals("")) {
				// Selection mode for a payment screen: the tabs are hidden and a tapped row ends
				// this activity with its voucher as the result.
				if (fromFlag.equals("nelPay")) {
					redbag_choice_view.setVisibility(View.GONE);
					redbaglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The row's voucher is read from the tag on its price text view, so
							// each row must carry that tag for the selection to return a voucher.
							PsnVouchers redbag = (PsnVouchers) view
									.findViewById(R.id.redbag_price_tv)
									.getTag();
							Intent intent = new Intent();
							intent.putExtra("returnvalue", redbag);
							// The caller reads the chosen voucher from the "returnvalue" extra
							// when the result code is 151.
							setResult(151, intent);
							finish();
						}
					});
				}
			}
		}
		// Covers both missing extras and a missing "totalAmount" key, so the request never sends a
		// null amount.
		if (totalAmount == null) {
			totalAmount = "-1";
		}

		adapter = new RedBagListAdapter(context);
		adapter.setAllData(allList);

		redbaglist.setAdapter(adapter);
		// 只允许上拉加载更多
		redbaglist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		redbaglist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshList(true);
					}
				});
		super.showProgress();
		// The can-use tab is the starting tab, and its progress spinner stays up until
		// onTaskSuccess hides it.
		statusFlag = "1";
	}

	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title_text = (TextView) findViewById(R.id.nel_common_title_text);
		title_text.setText("我的红包");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void runTask() {
		redbagListTask.setMothed("vouchers/getVouchersList");
		redbagListTask.setRSA(false);
		redbagListTask.setSign(true);
		redbagListTask.setHasSession(true);
		redbagListTask.setResultRSA(false);
		redbagListTask.setMessageWhat(150);
		// The 12 here must match the 12 in onTaskSuccess, which treats any shorter page as the
		// last one.
		redbagListTask.addParam("pageSize", "12");
		redbagListTask.addParam("pageNum", "" + page);
		redbagListTask.addParam("status", statusFlag);
		redbagListTask.addParam("useChannel", "1");
		redbagListTask.addParam("useFunc", "2");
		// The current page and statusFlag are read at call time, so callers must update them
		// before calling runTask.
		redbagListTask.addParam("totalAmount", totalAmount);
		TaskManager.getInstance().addTask(redbagListTask);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
	}

	/**
	 * 加载下一页数据
	 */
	private void refreshList(boolean more) {
		// Skips the pull while a request is still in flight, so the same page is not asked for
		// twice.
		if (!isTaskRunning()) {
			if (loadingMore) { // 还有更多数据时才请求下一页
				// The page number goes up before the request. For example, after the first page
				// (0), one pull asks for page 1.
				page++;
				runTask();
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		// Only replies from the list request (what 150, set in runTask) are handled.
		if (msg.what == 150) {
			super.hideProgress();
			redbaglist.onRefreshComplete();
			Bundle bundle = msg.getData();
			ArrayList<PsnVouchers> arrayList = bundle
					.getParcelableArrayList("data");
			if (arrayList != null && arrayList.size() != 0) {
				int num = 0;
				// Counts the vouchers in this page whose ifValid is "1". The count replaces the
				// shown number each time, so if page 0 has 3 such vouchers and page 1 has none,
				// the text ends as 0.
				for (PsnVouchers psnVouchers : arrayList) {
					if (psnVouchers.getIfValid().equals("1")
							&& psnVouchers.getIfValid().equals("1")) {
						num++;
					}
				}
				// The info banner shows only on the can-use tab, and only when the latest page had
				// at least one counted voucher.
				if (num != 0 && !statusFlag.equals("2")) {
					redbag_info.setVisibility(View.VISIBLE);
				} else {
					redbag_info.setVisibility(View.GONE);
				}
				redbag_overtime.setText(String.valueOf(num));
				if (arrayList.size() > 0) {
					if (arrayList != null
							&& arrayList.size() < Integer.parseInt("12")) {
						// 没有更多数据,禁用加载更多
						redbaglist.setMode(PullToRefreshBase.Mode.DISABLED);
						loadingMore = false; // 到底标识
					} else {
						loadingMore = true;
					}
					// Pages are appended, so later pages extend the list rather than replace it.
					allList.addAll(arrayList);
					if (allList.size() == 0) {
						redbag_nodata_lin.setVisibility(View.VISIBLE);
						redbaglist.setVisibility(View.GONE);
					} else {
						redbag_nodata_lin.setVisibility(View.GONE);
						redbaglist.setVisibility(View.VISIBLE);
					}
					redbaglist.setFocusable(true);
					adapter.notifyDataSetChanged();
				}
				super.hideProgress();
			} else {
				// 查询结果为空时
				redbaglist.setMode(PullToRefreshBase.Mode.DISABLED);
				redbaglist.setVisibility(View.VISIBLE);
				if (allList.size() == 0) {
					redbag_nodata_lin.setVisibility(View.VISIBLE);
					redbaglist.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Fast repeated taps are ignored, so one tap starts at most one request.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			redbag_nodata_lin.setVisibility(View.GONE);// 点击其余按钮隐藏主页无数据的页面
			switch (v.getId()) {
			case R.id.nel_title_right_tv:
				jumpTo(RedBagInstruction.class);
				break;
			case R.id.redbag_can_use:
				// A tab switch starts from scratch: it clears the rows and loadingMore, and turns
				// pull-up back on after a short page may have turned it off.
				allList.clear();
				loadingMore = true;
				redbaglist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				redbag_can_use_grey_line.setVisibility(View.GONE);
				redbag_can_use_red_line.setVisibility(View.VISIBLE);
				redbag_grey_line.setVisibility(View.VISIBLE);
				redbag_card_red_line.setVisibility(View.GONE);
				redbag_nodata_imageview
						.setImageResource(R.drawable.redbag_nodata_now);
				redbag_history_tv.setTextColor(getResources().getColor(
						R.color.black_2a2a2a));
				redbag_can_use_tv.setTextColor(getResources().getColor(
						R.color.red_d35d2e));
				// statusFlag and page are set before runTask because runTask reads both when
				// building the request.
				statusFlag = "1";
				page = 0;
				runTask();
				super.showProgress();
				break;
			case R.id.redbag_history:
				allList.clear();
				page = 0;
				loadingMore = true;
				redbaglist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				// The history tab never shows the info banner; onTaskSuccess also keeps it hidden
				// while statusFlag is "2".
				redbag_info.setVisibility(View.GONE);
				redbag_grey_line.setVisibility(View.GONE);
				redbag_card_red_line.setVisibility(View.VISIBLE);
				redbag_can_use_grey_line.setVisibility(View.VISIBLE);
				redbag_can_use_red_line.setVisibility(View.GONE);
				redbag_nodata_imageview
						.setImageResource(R.drawable.redbag_history_icon);
				redbag_history_tv.setTextColor(getResources().getColor(
						R.color.red_d35d2e));
				redbag_can_use_tv.setTextColor(getResources().getColor(
						R.color.black_2a2a2a));
				statusFlag = "2";
				super.showProgress();
				runTask();
				break;

			default:
				break;
			}
		}
	}
}
