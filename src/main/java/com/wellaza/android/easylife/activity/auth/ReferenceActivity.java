/*
 * Shows and sets the referrer's mobile number for the logged-in account. On creation it fetches
 * the user's record (message code 162). If that record already names a referrer, the number is
 * shown as text and the input row and submit button are hidden. Otherwise the input row is shown,
 * and the submit button becomes clickable once the field is non-blank. A submit checks that the
 * number is non-empty, exactly 11 characters and not the session's own mobile, then sends it
 * (message code 163) and, on success, switches to the same read-only display.
 */
package com.wellaza.android.easylife.activity.auth;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.PsnUserData;
import com.wellaza.android.easylife.task.GetInfoTask;
import com.wellaza.android.easylife.task.UpdateInviteMobileTast;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 设置推荐人
 */
public class ReferenceActivity extends BaseActivity implements View.OnClickListener{

	private ReferenceActivity mContext;
	private TextView nextBtn;
	private UpdateInviteMobileTast updateInvite;
	/**
	 * Filled from the code-162 reply and only read there.
	 */
	private PsnUserData userData;
	private LifeHandler lifeHandler;
	private GetInfoTask infoTask;
	private EditText phone_number_et;
	/**
	 * Trimmed input captured at click time; runUpdateinviteTask sends it and the code-163 branch
	 * displays it.
	 */
	private String phoneNo;
	private Button phone_number_delete;
	private TextView  tuijian_phone_number_tv;
	private RelativeLayout tuijian_phone_num_view;
	private View phone_line3;
	private String phone;
	
	/**
	 * initView runs before runPsnUserTask because the reply handler changes the visibility of
	 * views that initView looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.people_code,
				getString(R.string.forget_password_title), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		mContext = this;
		infoTask = new GetInfoTask(lifeHandler,this);
		updateInvite = new UpdateInviteMobileTast(lifeHandler,this);
		initView();
		runPsnUserTask();
	}
	
	/**
	 * Shows progress, which onTaskSuccess hides when the code-162 reply arrives.
	 */
	private void runPsnUserTask(){
		super.showProgress();
		infoTask.setMothed("auth/getPsnUser");
		infoTask.setRSA(false);
		infoTask.setSign(true);
		infoTask.setHasSession(true);
		infoTask.setResultRSA(false);
		infoTask.setMessageWhat(162);
		TaskManager.getInstance().addTask(infoTask);
	}
	
	/**
	 * Reads phoneNo, so it must only be called after onClick has set it.
	 */
	private void runUpdateinviteTask(){
		super.showProgress();
		updateInvite.setMothed("auth/updateInviteMobile");
		updateInvite.setRSA(false);
		updateInvite.setSign(true);
		updateInvite.setHasSession(true);
		updateInvite.setResultRSA(false);
		updateInvite.setMessageWhat(163);
		updateInvite.addParam("inviteMobile", phoneNo);
		TaskManager.getInstance().addTask(updateInvite);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		// Progress is hidden for every successful reply, before branching on the code.
		super.hideProgress();
		Bundle data = msg.getData();
		if(msg.what == 162){
			userData = (PsnUserData)data.getSerializable("data");
			// A null record leaves the views as initView set them, with the referrer text hidden.
			if(userData!=null){
				// A non-empty existing referrer makes the screen read-only: the text and line are
				// shown, and the input row and submit button are hidden.
				if(userData.getInviteMobile()!=null&&!userData.getInviteMobile().equals("")){
					tuijian_phone_number_tv.setText(userData.getInviteMobile());
					tuijian_phone_number_tv.setVisibility(View.VISIBLE);
					phone_line3.setVisibility(View.VISIBLE);
					tuijian_phone_num_view.setVisibility(View.GONE);
					nextBtn.setVisibility(View.GONE);
				}else{
					tuijian_phone_num_view.setVisibility(View.VISIBLE);
					tuijian_phone_number_tv.setVisibility(View.GONE);
					phone_line3.setVisibility(View.GONE);
				}
			}
		}else if(msg.what == 163){
			// Any status other than "0" counts as success; on "0" the input stays editable and no
			// message appears.
			if (!data.getString("status").equals("0")) {
				tuijian_phone_number_tv.setText(phoneNo);
				tuijian_phone_number_tv.setVisibility(View.VISIBLE);
				phone_line3.setVisibility(View.VISIBLE);
				tuijian_phone_num_view.setVisibility(View.GONE);
				nextBtn.setVisibility(View.GONE);
				MyToast.getToast(mContext, "更新推荐人成功!").show();
			} 
		}	
	}
	
	@Override
	protected void onResume() {
		setTitle("推荐人");
		super.onResume();
	}
	
	public void initView() {
		phone_number_et = (EditText)findViewById(R.id.tuijian_phone_number_et);
		phone_number_delete = (Button) findViewById(R.id.tuijian_phone_number_delete);
		phone_number_delete.setOnClickListener(this);
		tuijian_phone_number_tv = (TextView)findViewById(R.id.tuijian_phone_number_tv);
		nextBtn = (TextView) findViewById(R.id.people_code_sub);
		tuijian_phone_num_view = (RelativeLayout) findViewById(R.id.tuijian_phone_num_view);
		tuijian_phone_number_tv.setVisibility(View.GONE);
		phone_line3 = findViewById(R.id.phone_line3);
		nextBtn.setOnClickListener(this);
		nextBtn.setClickable(false);
		nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		// The button is clickable only while the trimmed field is non-empty; e.g. typing two
		// spaces keeps it grey.
		phone_number_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (phone_number_et.getText().toString().trim().equals("")) {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				} else {
					nextBtn.setClickable(true);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks that FastDoubleClickUtil reports as quick repeats are dropped, so a double tap
		// cannot send the update twice.
		if(!FastDoubleClickUtil.isFastDoubleClick()){
			if(v == nextBtn){
				phoneNo = phone_number_et.getText().toString().trim();
				if("".equals(phoneNo)){
					MyToast.getToast(ReferenceActivity.this, "手机号不能为空")
					.show();
				}else{
					// Only the length of the trimmed text is checked here; e.g. 10 or 12
					// characters are rejected.
					if(phoneNo.length() != 11){
						MyToast.getToast(ReferenceActivity.this, "请输入正确的11位手机号码")
						.show();
					}else{
						// Compares against the logged-in session's mobile, so a user cannot name
						// their own number.
						if (phoneNo.equals(session.getMobile())) {
							MyToast.getToast(ReferenceActivity.this, "很抱歉,不能推荐自己")
							.show();
						}else{
							 runUpdateinviteTask();
						}   	
					}
				}
			}else if(v == phone_number_delete){
				// Clears the field; the text watcher then greys the submit button again.
				phone_number_et.setText("");
				phone_number_et.setFocusable(true);
				phone_number_et.setFocusableInTouchMode(true);
			}
		}
		
		
	}
	
	
}
