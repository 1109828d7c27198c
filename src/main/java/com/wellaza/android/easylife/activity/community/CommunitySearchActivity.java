/*
 * Runs the mall search page, keeping a per-caller search history in Session under the searchFlag
 * key. History is stored as one comma-joined string, with each new term appended. onResume reloads
 * it, reverses it so the newest terms come first, and drops repeats. It then rebuilds the views
 * and list in that order. A term can be submitted in three ways: the search button, the Enter key
 * or a history tap. Depending on searchType the term either opens CommunityListActivity ("1") or
 * is returned to the caller with result code 4 ("2").
 */
package com.wellaza.android.easylife.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.SearchHisListAdapter;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunitySearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView goBack; // 搜索页面返回界面
	private EditText searchEdit; // 搜索框
	private ImageView cleanSearch; // 清除搜索框
	private TextView cleanHistoryBtn; // 清除搜索记录
	private RelativeLayout searchNoHisView; // 无搜索记录界面
	private RelativeLayout searchHisListView; // 有搜索记录界面
	private ListView hisListView;
	private TextView searchBtn; // 搜索按键

	InputMethodManager imm;
	CommunitySearchActivity mContext;
	ScrollView scrollView;

	SearchHisListAdapter searchAdpter;

	String hisString = "";
	/**
	 * Mirrors the stored history string and grows by "term," on each search, e.g. "tea," then
	 * "tea,rice,".
	 */
	String listString = "";
	String pointId = "";
	/**
	 * Defaults to "1" only without extras; if extras exist but lack the key it becomes null and
	 * submitting saves history but goes nowhere.
	 */
	String searchType = "1";
	String traderId = "";

	ArrayList<String> hisList = new ArrayList<String>();
	HashMap<String, String> hisDataMap = new HashMap<String, String>();

	private String searchFlag;

	@Override
	protected void onResume() {
		setTitle("商城搜索");
		super.onResume();
		if (searchEdit == null) {
			searchEdit = (EditText) findViewById(R.id.search_edit);
		}

		if (session == null) {
			session = Session.getInstance();
		}
		// Cleared first because onResume runs on every return to the page and would otherwise
		// append the history again.
		hisDataMap.clear();
		hisList.clear();
		try {
			// 加载历史记录
			String hisStrings = session.getSearch(searchFlag);
			if (!"".equals(hisStrings) && hisStrings != null) {
				// Seeding listString from storage makes new terms append to the existing history
				// instead of replacing it.
				listString = hisStrings;
				if (!"".equals(listString) && listString != null) {
					// 列表数组
					String[] listStrings = (listString).split(",");
					String tmpStr;
					// Reverses in place so the newest term comes first; split drops the trailing
					// empty entry. For example "x,y,x,z," splits to [x,y,x,z] and reverses to
					// [z,x,y,x].
					for (int i = 0; i < listStrings.length / 2; i++) {
						tmpStr = listStrings[i];
						listStrings[i] = listStrings[listStrings.length - 1 - i];
						listStrings[listStrings.length - 1 - i] = tmpStr;
					}
					for (int i = 0; i < listStrings.length; i++) {
						// Keeps the first (newest) occurrence of each term, so [z,x,y,x] yields
						// the list z, x, y.
						if (!hisList.contains((listStrings[i]))) {
							hisList.add(listStrings[i]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initView must come before setListData, because hisListView is first assigned in
		// initView.
		initView();
		setListData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pointId = session.getPointId();
		setContentView(R.layout.mall_search_activity);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			searchFlag = bundle.getString("searchFlag");
			searchType = bundle.getString("searchType");
			traderId = bundle.getString("traderId");
		}
	}

	private void setListData() {
		// 加载搜索历史列表
		searchAdpter = new SearchHisListAdapter(this, hisList);
		hisListView.scrollTo(0, 0);
		hisListView.setAdapter(searchAdpter);
		ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext,
				hisListView, 60);
		searchAdpter.notifyDataSetChanged();
		hisListView.setVisibility(View.VISIBLE);
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.search_title_back);
		goBack.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(onKey);
		cleanSearch = (ImageView) findViewById(R.id.search_edit_clean);
		cleanSearch.setOnClickListener(this);
		searchNoHisView = (RelativeLayout) findViewById(R.id.no_history_search_view);
		searchHisListView = (RelativeLayout) findViewById(R.id.search_history_view);
		scrollView = (ScrollView) findViewById(R.id.search_scroll_view);
		// Chooses which of the two views to show from the history just loaded.
		if (hisList.size() <= 0) {
			searchNoHisView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			searchNoHisView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		cleanHistoryBtn = (TextView) findViewById(R.id.clean_history_btn);
		cleanHistoryBtn.setOnClickListener(this);
		hisListView = (ListView) findViewById(R.id.history_list);
		hisListView.setOnItemClickListener(this);
		searchBtn = (TextView) findViewById(R.id.comm_search_btn);
		searchBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == goBack) {
				// imm is set only after Enter has been handled once; before that the keyboard is
				// not hidden here.
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				mContext.finish();
			} else if (v == cleanSearch) {
				// 清空搜索
				searchEdit.setText("");
			} else if (v == cleanHistoryBtn) {
				// 清空历史记录
				hisList.clear();
				scrollView.setVisibility(View.GONE);
				searchNoHisView.setVisibility(View.VISIBLE);
				// Resets both the stored string and listString, so the next search starts a fresh
				// history.
				session.setSearch(searchFlag, "");
				listString = "";
			} else if (v == searchBtn) {
				hisString = searchEdit.getText().toString();
				if (hisString != null && !"".equals(hisString)) {
					// 保存历史记录
					listString += hisString + ",";
					session.setSearch(searchFlag, listString);
					session.setSearchData("mallSearchData", hisString);
					if ("1".equals(searchType)) {
						// 查询商品
						searchGoToCommListActivity(pointId, hisString,
								traderId);
					} else if ("2".equals(searchType)) {
						// 返回搜索词
						Intent intent = new Intent();
						intent.putExtra("goodsName", hisString);
						// Result code 4 together with the "goodsName" extra is what the calling
						// activity receives for searchType "2".
						mContext.setResult(4, intent);
						mContext.finish();
					}
				}
			}
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Enter delivers both down and up events; the down event is consumed so that the
				// search runs once, on release.
				if (event.getAction() != KeyEvent.ACTION_UP) {
					return true;
				}
				// Kept in the field so the back button can later hide the keyboard too.
				imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				hisString = searchEdit.getText().toString();

				if (hisString != null && !"".equals(hisString)) {
					// 保存历史记录
					listString += hisString + ",";
					session.setSearch(searchFlag, listString);
					session.setSearchData("mallSearchData", hisString);
					if ("1".equals(searchType)) {
						// 查询商品
						searchGoToCommListActivity(pointId, hisString,
								traderId);
					} else if ("2".equals(searchType)) {
						// 返回搜索词
						Intent intent = new Intent();
						intent.putExtra("goodsName", hisString);
						mContext.setResult(4, intent);
						mContext.finish();
					}
				}

				// Consuming Enter stops the EditText from also handling the key; any other key
				// returns false and is handled normally.
				return true;
			}
			return false;
		}
	};

	// 小区搜索
	public void searchGoToCommListActivity(String pointid, String goodsName,
			String traderId) {
		// pointId comes from the session at onCreate, and traderId comes from the intent extras.
		Bundle bundle = new Bundle();
		bundle.putString("traderId", traderId);
		bundle.putString("pointId", pointid);
		bundle.putString("goodsName", goodsName);
		jumpTo(CommunityListActivity.class, bundle);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0 == hisListView) {
			// A history tap does not add to listString, since the term is already in the stored
			// history.
			session.setSearchData("mallSearchData", hisList.get(arg2));
			if ("1".equals(searchType)) {
				// 查询商品
				searchEdit.setText(hisList.get(arg2));
				searchGoToCommListActivity(pointId, hisList.get(arg2), traderId);
			} else if ("2".equals(searchType)) {
				// 返回搜索词
				Intent intent = new Intent();
				intent.putExtra("goodsName", hisList.get(arg2));
				mContext.setResult(4, intent);
				mContext.finish();
			}
		}
	}
}
