/*
 * Shows the questions and answers for one help topic in an expandable list. The topic comes in as
 * the "qureTag" intent extra. That tag picks both the group and child data that QuerAnswerData
 * returns and the header line above the list. The back image closes the screen.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.MainListExpandableListAdapter;
import com.wellaza.android.easylife.common.QuerAnswerData;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpDescPageActivity extends BaseActivity {

	List<List<Map<String, Object>>> childs;
	ArrayList<Map<String, Object>> findGroups;
	ArrayList<List<Map<String, Object>>> findChilds;
	List<Map<String, Object>> groups;
	ExpandableListView expandableListView;
	TextView qureTagText; // 标题
	private MainListExpandableListAdapter adapter = null;
	String qureTag;
	ImageView goBack; // 返回键

	@Override
	protected void onResume() {
		setTitle("帮助详情");
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null; it is passed to the lookups unchanged and matches none of
		// the header branches below.
		qureTag = this.getIntent().getStringExtra("qureTag");
		setContentView(R.layout.help_desc_page_activity);
		// groups and childs are new lists filled with the lookup results; the adapter is given
		// these lists.
		groups = new ArrayList<Map<String, Object>>();
		QuerAnswerData answerData = new QuerAnswerData();
		findGroups = answerData.getGroupListByTag(qureTag);
		groups.addAll(findGroups);

		findChilds = answerData.getchildListByTag(qureTag);

		childs = new ArrayList<List<Map<String, Object>>>();
		childs.addAll(findChilds);

		expandableListView = (ExpandableListView) findViewById(R.id.expandable_id);
		qureTagText = (TextView) findViewById(R.id.help_tag_qure_text);
		// Each known tag sets its own header text; a tag with no branch leaves the text from the
		// layout.
		if ("hotQure".equals(qureTag)) {
			qureTagText.setText("> 注册优生活");
		} else if ("loginRegQure".equals(qureTag)) {
			qureTagText.setText("> 下载优生活");
		} else if ("pwdQure".equals(qureTag)) {
			qureTagText.setText("> 我的钱包");
		} else if ("assestQure".equals(qureTag)) {
			qureTagText.setText("> 送货地址");
		} else if ("payQure".equals(qureTag)) {
			qureTagText.setText("> 配送时间");
		} else if ("otherQure".equals(qureTag)) {
			qureTagText.setText("> 缺货商品");
		} else if ("refuQure".equals(qureTag)) {
			qureTagText.setText("> 退换货政策");
		} else if ("refuInfoQure".equals(qureTag)) {
			qureTagText.setText("> 退换到账时间");
		} else if ("refuMsgQure".equals(qureTag)) {
			qureTagText.setText("> 退款");
		} else if ("otherMore".equals(qureTag)) {
			qureTagText.setText(">其它问题");
		} else if ("sendAmount".equals(qureTag)) {
			qureTagText.setText("> 配送费");
		} else if ("limitBuy".equals(qureTag)) {
			qureTagText.setText("> 限时商品");
		} else if ("buyGoods".equals(qureTag)) {
			qureTagText.setText("> 购买商品");
		}
		goBack = (ImageView) findViewById(R.id.help_desc_title_back);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The adapter gets the application context, not the activity.
		adapter = new MainListExpandableListAdapter(this.getApplicationContext(), groups, childs);

		expandableListView.setAdapter(adapter); // 完成和数据的绑定
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int arg2, int arg3, long arg4) {
				// Returning false means the child click is not consumed, so the list's default
				// handling still runs.
				return false;
			}

		});
	}

}
