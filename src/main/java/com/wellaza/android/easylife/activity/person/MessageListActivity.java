/*
 * Shows the user's message list, fetched from the server each time the screen resumes, and lets
 * the user tick messages and delete them. getMessageList queues a GetMyMessageListTask tagged with
 * what 69. onTaskSuccess matches that tag, reloads the shared adapter and shows or hides the empty
 * placeholder. The click handler moves between browse and edit mode by toggling the adapter's
 * check boxes together with the delete icon, cancel text and bottom button bar, and these must
 * stay in step. Tapping a row opens the detail screen for that message's id.
 */
package com.wellaza.android.easylife.activity.person;

import android.content.Context;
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
import com.wellaza.android.easylife.adapter.MessageListAdapter;
import com.wellaza.android.easylife.data.MessageInfo;
import com.wellaza.android.easylife.task.GetMyMessageListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	ListView msgListView;
	MessageListAdapter adapter;
	GetMyMessageListTask  getMyMessageListTask;
	LifeHandler lifeHandler;
	LinearLayout empty;
	ImageView goback;
	ImageView delImage;
	TextView cancelText;
	boolean isEditor = false;
	TextView choiceAll;
	TextView delBtn;
	RelativeLayout btnView;
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_activity);
		lifeHandler = new LifeHandler(this);
		mContext = this;
		// One task instance serves every fetch, and getMessageList sets its method and flags again
		// before each queueing.
		getMyMessageListTask = new GetMyMessageListTask(lifeHandler, MessageListActivity.this);
		adapter = new MessageListAdapter(this);
		 initView();
	}
	@Override
	protected void onResume() {
		setTitle("消息列表");
		super.onResume();
		// Fetching here rather than in onCreate also reloads the list each time the user comes
		// back from the detail screen.
		getMessageList();
	}
	
	public void initView(){
		
		goback = (ImageView) findViewById(R.id.message_title_back);
		goback.setOnClickListener(this);
		delImage = (ImageView) findViewById(R.id.msg_title_del_image);
		delImage.setOnClickListener(this);
		msgListView = (ListView)findViewById(R.id.message_list);
		msgListView.setOnItemClickListener(this);
		btnView = (RelativeLayout) findViewById(R.id.btn_view);
		// The bottom select-all and delete bar starts hidden and is shown only by the edit-mode
		// branches of onClick.
		btnView.setVisibility(View.GONE);
		choiceAll = (TextView) findViewById(R.id.msg_choice_all);
		choiceAll.setOnClickListener(this);
		delBtn = (TextView) findViewById(R.id.msg_del_btn);
		delBtn.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.msg_cencel_del_text);
		cancelText.setOnClickListener(this);
		empty = (LinearLayout) findViewById(R.id.message_list_empty);
		
	}
	
	public void getMessageList(){
		showProgress();
		getMyMessageListTask.setMothed("msg/getContentList");
		getMyMessageListTask.setRSA(false);
		getMyMessageListTask.setSign(true);
		getMyMessageListTask.setHasSession(true);
		getMyMessageListTask.setResultRSA(false);
		// 69 is the tag onTaskSuccess checks to recognise this result, so the two values must
		// match.
		getMyMessageListTask.setMessageWhat(69);
		TaskManager.getInstance().addTask(getMyMessageListTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 69){
			ArrayList<MessageInfo> list = bundle.getParcelableArrayList("data");
			
			// A null list leaves the previous adapter rows in place, and the empty check below
			// then judges those old rows.
			if(list != null){
				adapter.clear();
				adapter.addAll(list);
				msgListView.setAdapter(adapter);
			}
			if(adapter.getData().size() <= 0){
				
				empty.setVisibility(View.VISIBLE);
				
			}else {
				empty.setVisibility(View.GONE);
			}
			
			// Progress is hidden only inside the 69 branch, so a result with any other tag leaves
			// it showing.
			super.hideProgress();
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v == goback){
			finish();
		}else if(v == delImage){
			//显示删除选框
			isEditor = true;
			adapter.showcheckBox(true);
			delImage.setVisibility(View.GONE);
			cancelText.setVisibility(View.VISIBLE);
			btnView.setVisibility(View.VISIBLE);
		}else if(v == cancelText){
			//隐藏选框
			isEditor = false;// 不在编辑模式下
			adapter.showcheckBox(false);
			delImage.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.GONE);
			btnView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}else if(v == delBtn){
			// With no rows, delete does nothing and the screen stays in edit mode.
			if(adapter.getData().size() > 0){
				isEditor = false;// 不在编辑模式下
				adapter.showcheckBox(false);
				adapter.delItems();
				delImage.setVisibility(View.VISIBLE);
				cancelText.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				btnView.setVisibility(View.GONE);
				// Ticks are cleared after delItems so the next edit session starts with nothing
				// selected.
				adapter.selectAll(false);
			}
		}else if(v == choiceAll){
			// Sets the same edit-mode controls as the delete icon does, then ticks every row.
			isEditor = true;
			adapter.showcheckBox(true);
			adapter.selectAll(true);
			delImage.setVisibility(View.GONE);
			cancelText.setVisibility(View.VISIBLE);
			btnView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(arg0 == msgListView){
			MessageInfo messageInfo = (MessageInfo) arg0.getItemAtPosition(arg2);
			// The read flag is changed on the local item only; the list is fetched again on return
			// through onResume.
			messageInfo.setIs_read("1");
			Intent i = new Intent();
			i.setClass(mContext,MessageDescActivity.class);
			// Only the message id is passed to the detail screen.
			i.putExtra("info_id",messageInfo.getInfo_id());
			startActivity(i);
		}
		
	}
}
