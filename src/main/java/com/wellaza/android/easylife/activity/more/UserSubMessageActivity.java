/*
 * Collects feedback text and submits it to the server through a background task, for a logged-in
 * session. onCreate builds the handler and task and binds the button. onStart sends a logged-out
 * user to LoginActivity. A click with non-blank text configures and queues the task, and the reply
 * arrives in onTaskSuccess as message 60, which closes the screen when the server reports 1.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.SubUserMsgTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class UserSubMessageActivity extends BaseActivity implements View.OnClickListener {
	LifeHandler lifeHandler;
	SubUserMsgTask subUserMsgTask;
	EditText userSubMsg;
	Button usersubMsgBtn;
	
	@Override
	protected void onResume() {
		setTitle("意见反馈");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initCommonParam(2, R.layout.user_sub_message_activity, getString(R.string.user_sub_title_text), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		subUserMsgTask = new SubUserMsgTask(lifeHandler, this);
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so each return to this screen while still logged out opens login
		// again.
		if(!session.isLogin()){
			Bundle d = new Bundle();
			d.putString("fromActivityName", "UserSubMessageActivity");
			jumpTo(LoginActivity.class,d);
		}
	}

	
	public void initView(){
		userSubMsg = (EditText)findViewById(R.id.user_sub_msg_edit);
		usersubMsgBtn = (Button)findViewById(R.id.user_sub_msg_btn);
		usersubMsgBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v==usersubMsgBtn){
			// The blank check uses trimmed text, so input of only spaces is rejected, but the
			// untrimmed text is what gets sent.
			if(!"".equals(userSubMsg.getText().toString().trim())){
				subUserMsg();
			}else{
				Toast.makeText(this, "不能提交空内容", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void subUserMsg(){
    	subUserMsgTask.setMothed("upgrade/feedBack");
    	subUserMsgTask.setRSA(false);
    	subUserMsgTask.setSign(true);
    	subUserMsgTask.setHasSession(true);
    	subUserMsgTask.setResultRSA(false);
    	// 60 is the code onTaskSuccess matches to recognize this reply.
    	subUserMsgTask.setMessageWhat(60);
    	subUserMsgTask.addParam("context", userSubMsg.getText().toString());
    	TaskManager.getInstance().addTask(subUserMsgTask);
    }
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 60){
			String add = bundle.getString("data");
			// Only a data value of exactly 1 closes the screen; any other number leaves the form
			// open with no message.
			if(Integer.parseInt(add)==1){
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				this.finish();
			}
			
		}
	}

}
