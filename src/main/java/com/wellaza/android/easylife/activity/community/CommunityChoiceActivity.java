package com.wellaza.android.easylife.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.CommunityChoiceListAdapter;
import com.wellaza.android.easylife.data.CommunityInfo;
import com.wellaza.android.easylife.task.GetCommunityListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

/**
 * 选择小区、写字楼。按名称搜索城市（cityCode，缺省为当前城市）中的小区；
 * 选中后返回9012和commId、commName、pointId；不是为结果打开时直接存为当前小区
 */
public class CommunityChoiceActivity extends BaseActivity {

	private CommunityChoiceListAdapter adapter;
	private GetCommunityListTask task;
	private EditText searchEt;
	private String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_choice_activity);
		cityCode = getIntent().getStringExtra("cityCode");
		if (cityCode == null || "".equals(cityCode)) {
			cityCode = session.getCityCode();
		}
		task = new GetCommunityListTask(new LifeHandler(this), this);
		adapter = new CommunityChoiceListAdapter(this);
		searchEt = (EditText) findViewById(R.id.community_choice_search_et);
		ListView listView = (ListView) findViewById(R.id.community_choice_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(adapter.getItem(position));
			}
		});
		findViewById(R.id.community_choice_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runTask();
			}
		});
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		runTask();
	}

	private void runTask() {
		showProgress();
		task.setMothed("communityMall/getCommunityList");
		task.setSign(true);
		task.setHasSession(false);
		task.setMessageWhat(88);
		task.addParam("cityCode", cityCode);
		task.addParam("longitude", session.getPersistUserData("longitude"));
		task.addParam("latitude", session.getPersistUserData("latitude"));
		task.addParam("commName", searchEt.getText().toString().trim());
		task.addParam("pageSize", "12");
		task.addParam("pageNum", "0");
		TaskManager.getInstance().addTask(task);
	}

	private void choose(CommunityInfo info) {
		if (getCallingActivity() == null) {
			session.setPersistUserData("commId", info.getComm_id());
			session.setPersistUserData("commName", info.getComm_name());
			session.setPersistUserData("commAdd", info.getComm_address());
			session.setPersistUserData("pointId", info.getPoint_id());
			session.save();
		} else {
			Intent data = new Intent();
			data.putExtra("commId", info.getComm_id());
			data.putExtra("commName", info.getComm_name());
			data.putExtra("pointId", info.getPoint_id());
			setResult(9012, data);
		}
		finish();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 88) {
			ArrayList<CommunityInfo> list = msg.getData().getParcelableArrayList("data");
			adapter.clear();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
			hideProgress();
		}
	}
}
