/*
 * Loads one message by its info_id extra and fills in the title, date and body. onCreate sends a
 * signed, session-bound msg/getContentList request tagged what 69. Because the reply is a list
 * rather than a single record, onTaskSuccess searches it for the entry with the same id. If
 * nothing matches, the body shows a not-found notice and the title is hidden.
 */
package com.wellaza.android.easylife.activity.person;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.MessageInfo;
import com.wellaza.android.easylife.task.GetMyMessageListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

/**
 * 消息详情：按 extra "info_id" 取这条消息（msg/getContentList 带 infoId，服务端同时标为已读）
 */
public class MessageDescActivity extends BaseActivity {

	private GetMyMessageListTask getMyMessageListTask;
	private TextView title;
	private TextView date;
	private TextView content;
	private String infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.message_desc_activity, "消息详情", null, null, null, null);
		// May be null; in that case no entry can match and the not-found text is shown.
		infoId = getIntent().getStringExtra("info_id");
		title = (TextView) findViewById(R.id.message_desc_title);
		date = (TextView) findViewById(R.id.message_desc_date);
		content = (TextView) findViewById(R.id.message_desc_content);
		getMyMessageListTask = new GetMyMessageListTask(new LifeHandler(this), this);

		// The spinner is hidden only when the what 69 reply arrives.
		showProgress();
		getMyMessageListTask.setMothed("msg/getContentList");
		getMyMessageListTask.setRSA(false);
		getMyMessageListTask.setSign(true);
		getMyMessageListTask.setHasSession(true);
		getMyMessageListTask.setResultRSA(false);
		getMyMessageListTask.setMessageWhat(69);
		getMyMessageListTask.addParam("infoId", infoId);
		TaskManager.getInstance().addTask(getMyMessageListTask);
	}

	@Override
	protected void onResume() {
		// Sets the title again on every resume, before the base class's onResume runs.
		setTitle("消息详情");
		super.onResume();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 69) {
			hideProgress();
			ArrayList<MessageInfo> list = msg.getData().getParcelableArrayList("data");
			if (list != null) {
				for (MessageInfo info : list) {
					// The null check skips entries without an id. The first match wins, and the
					// return skips the fallback below.
					if (info.getInfo_id() != null && info.getInfo_id().equals(infoId)) {
						title.setText(info.getInfo_title());
						date.setText(info.getCreate_date());
						content.setText(info.getInfo_content());
						return;
					}
				}
			}
			// Reached when the list is missing or holds no entry with this id.
			content.setText("消息不存在或已删除");
			title.setVisibility(View.GONE);
		}
	}
}
