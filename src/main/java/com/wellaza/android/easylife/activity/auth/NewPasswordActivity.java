/*
 * Lets the user set a new login password for the phone number passed in the "phone" extra. The
 * submit button stays disabled until the field holds non-blank text, and the checkbox toggles
 * whether that text is masked. A tap on submit validates the password locally and then queues the
 * change request. The reply returns through lifeHandler as message 18 to onTaskSuccess, which
 * opens the login screen on success or shows a failure toast.
 */
package com.wellaza.android.easylife.activity.auth;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.ChangePwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.CheckUtil;

/**
 * 设置登录密码
 *
 */

public class NewPasswordActivity extends BaseActivity implements OnClickListener{
	private EditText newEdit;
	private CheckBox showPwd;
	private TextView nextBtn;
	String state ="";
	String phone ="";
	private ChangePwdTask changePwdTask;
	LifeHandler lifeHandler;
	@Override
	protected void onResume() {
		setTitle("设置登录密码");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifeHandler = new LifeHandler(this);
		changePwdTask = new  ChangePwdTask(lifeHandler,this);
		// Mobile whose password is changed; it is read once here and sent unchanged with the
		// request.
		phone = getIntent().getStringExtra("phone");
		initCommonParam(1,R.layout.new_password_activity, getString(R.string.reg_password), null,null, null, null);
		initView();
	}
	public void initView(){
		newEdit = (EditText) findViewById(R.id.new_password_edit);
		showPwd = (CheckBox) findViewById(R.id.check);
		nextBtn = (TextView) findViewById(R.id.new_pwd_sub);
		nextBtn.setOnClickListener(this);
		// Stays disabled until the watcher below sees non-blank input, when it turns clickable and
		// red.
		nextBtn.setClickable(false);
		nextBtn.setBackgroundResource(R.drawable.shape_grey_bg);
		newEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(newEdit.getText().toString().trim().equals("")){
					nextBtn.setClickable(false);
					nextBtn.setBackgroundResource(R.drawable.shape_grey_bg);
				}else{
					nextBtn.setClickable(true);
					nextBtn.setBackgroundResource(R.drawable.shape_corner_red_back);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		showPwd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked masks the text and checked shows it; both keep the text class and only
				// switch the password variation.
				if(!isChecked){
					newEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
				}else{
					newEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
				}
				
			}
		});
		
		
		
	}

	@Override
	public void onClick(View v) {
		// Both CheckUtil rules must pass on the trimmed text. The first one that fails shows the
		// format message and returns without sending anything.
		if(v==nextBtn){
			if(!CheckUtil.isPassword(newEdit.getText().toString().trim())){
				Toast.makeText(this, getString(R.string.password_fromat), Toast.LENGTH_SHORT).show();
				return;
			}
			if(!CheckUtil.isPasswordBegin(newEdit.getText().toString().trim())){
				Toast.makeText(this, getString(R.string.password_fromat), Toast.LENGTH_LONG).show();
				return;
			}
			changeNewPwd();
		
		}
		
	}
	/**
	 * Sends the phone and the trimmed password RSA-encrypted and without a session; the reply
	 * arrives as message 18.
	 */
	public void changeNewPwd(){
		changePwdTask.setMothed("auth/changePwd");
		changePwdTask.setRSA(true);
		changePwdTask.setSign(false);
		changePwdTask.setHasSession(false);
		changePwdTask.setResultRSA(false);
		changePwdTask.setMessageWhat(18);
		changePwdTask.addParam("mobile", phone);
		changePwdTask.addParam("password", newEdit.getText().toString().trim());
		changePwdTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(changePwdTask);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 18) {
			// Data "1" means the change succeeded and sends the user to LoginActivity; any other
			// value shows the failure toast.
			if(bundle.getString("data").equals("1")){
				jumpTo(LoginActivity.class, new Bundle());
				Toast.makeText(this, "设置成功，请使用新密码登录", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "更改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}


	
}
