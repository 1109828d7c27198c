/*
 * Verifies a phone number by a code the server sends, then finishes one of several account flows
 * chosen by the "flag" extra. onCreate reads the intent, asks for an SMS code and starts a
 * 60-second countdown that locks the resend button. Each code reply stores the expected code and a
 * "has" marker, and the confirm button compares the typed text with that stored code. Depending on
 * the flag, the confirm button then registers, opens the reset-password screen, or changes the
 * login or payment password. Registration chains through the register, optional login and
 * city-code requests before going home; every reply comes back through onTaskSuccess keyed by its
 * message number.
 */
package com.wellaza.android.easylife.activity.auth;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.data.CodeInfo;
import com.wellaza.android.easylife.data.LoginData;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.task.ChangePayPwdTask;
import com.wellaza.android.easylife.task.ChangePwdTask;
import com.wellaza.android.easylife.task.GetMessageCodeTask;
import com.wellaza.android.easylife.task.GetVoiceMessageCodeTask;
import com.wellaza.android.easylife.task.LoginTask;
import com.wellaza.android.easylife.task.RegistTask;
import com.wellaza.android.easylife.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each request task is given a number with setMessageWhat, and onTaskSuccess branches on that same
 * msg.what: 11 and 127 are code replies, 15 register, 3 login, 72 city-code update, 18
 * login-password change, 53 pay-password change.
 */
public class WriteCodeActivity extends BaseActivity {
	private TextView voice_tv;
	private  LinearLayout voice_info_tv,voice_after_tv;
	private GetMessageCodeTask getMessageCodeTask;
	//语音验证码
	private GetVoiceMessageCodeTask getMessageCodeTaskForVoice;
	private RegistTask registTask;
	private LoginTask loginTask;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;
	private ChangePwdTask changePwdTask;
	private ChangePayPwdTask changePayPwdTask;
	private TextView codeMessage;
	private EditText codeText;
	//区分注册、重置密码、修改密码等流程
	private String flag;
	private TextView sendMessage;
	private String phone;
	private TextView writeCodeNext;
	/**
	 * Seconds left before resend. Each tick decrements first, so the button shows 59 down to 0; on
	 * the next tick num is -1, the label becomes "重新发送" and num resets to 60, about 61 seconds
	 * after the code was sent.
	 */
	private int num = 60;
	private int voice_num=60;
	/**
	 * True while a countdown runs; the resend listener does nothing until the countdown clears it.
	 */
	private boolean isTimer = true;
	private boolean voiceIsTimer=true;
	private Timer timer;
	private String pushNumStr;
	/**
	 * Empty for the first request from onCreate, "1" for an SMS resend, "2" for a voice request;
	 * sent as the sendType parameter.
	 */
	private String sendType="";
	private LifeHandler lifeHandler;
	/**
	 * Expected code from the latest code reply; it stays null until a reply arrives, so any typed
	 * code fails the comparison before then.
	 */
	private String code;
	private String id;
	/**
	 * Server marker on the phone: with flag "1" only "0" allows registering, and with flag "2" the
	 * value "0" rejects the number.
	 */
	private String has;
	private LoginData loginData;
	private NelAddress address;
	private String password;
	private CodeInfo codeInfo;

	@Override
	protected void onResume() {
		setTitle("填写校验码");
		super.onResume();

	}
	@Override
	protected void onDestroy() {
		// Stops every task on the current timer so countdown ticks no longer touch the views after
		// the screen is destroyed.
		timer.cancel();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,R.layout.regist_phone_code_activity,getString(R.string.write_code),null,null,null,null);
		lifeHandler = new LifeHandler(this);
		getMessageCodeTask = new GetMessageCodeTask(this, lifeHandler);
		getMessageCodeTaskForVoice = new GetVoiceMessageCodeTask(this, lifeHandler);
		loginTask = new LoginTask(lifeHandler, this);
		changePwdTask = new ChangePwdTask(lifeHandler, this);
		changePayPwdTask=new ChangePayPwdTask(lifeHandler, this);
		registTask = new RegistTask(lifeHandler, this, "");
		timer = new Timer();
		// phone must be present and at least 8 characters long, because initView slices it for the
		// masked hint.
		Intent i = getIntent();
		phone = i.getStringExtra("phoneNum");
		password = i.getStringExtra("passWord");
		flag = i.getStringExtra("flag");
		pushNumStr=i.getStringExtra("pushNum");
		// The first code request goes out with sendType still empty, before the views exist; its
		// reply is handled as message 11.
		getCodefromSer();
		initView();
	}

	public void initView() {
		// Keeps the first three characters and everything from index 8, so "13812345678" shows as
		// "138****678".
		String phoneStr = phone.substring(0, 3) + "****"+ phone.substring(8,phone.length());
		voice_tv=(TextView) findViewById(R.id.voice_tv);
		voice_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		voice_info_tv=(LinearLayout) findViewById(R.id.voice_info_tv);
		// The voice-code hint appears only in the registration flow.
		if(flag!=null && "1".equals(flag)){
			voice_info_tv.setVisibility(View.VISIBLE);
		}
		voice_after_tv=(LinearLayout) findViewById(R.id.voice_after_tv);
		codeMessage = (TextView) findViewById(R.id.code_message);
		codeMessage.setText("输入手机" + phoneStr + "收到的短信校验码");
		codeText = (EditText) findViewById(R.id.code_edit);
		sendMessage = (TextView) findViewById(R.id.send_code);
		// Both buttons start disabled: the text watcher enables "next", and the end of the
		// countdown enables resend.
		sendMessage.setClickable(false);
		writeCodeNext = (TextView) findViewById(R.id.regist_btn);
		writeCodeNext.setClickable(false);
		writeCodeNext.setBackgroundResource(R.drawable.shape_grey_bg);
		writeCodeNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration: a matching code with has "0" registers; a matching code with any
				// other has reports the user as registered; a wrong code reports a bad code.
				if ("1".equals(flag)) {//注册时的验证码
					if (codeText.getText().toString().trim().equals(code)
							&& "0".equals(has)) {
						regist();  //注册最后一步注册
					} else if (codeText.getText().toString().trim().equals(code)) {
						Toast.makeText(WriteCodeActivity.this, "该用户已经注册",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WriteCodeActivity.this, "验证码有误",
								Toast.LENGTH_SHORT).show();
					}
				}
				//进入重置密码的逻辑
				else if("2".equals(flag)){
					 // Reset: a matching code on a known number opens the new-password screen. has
					 // "0" reports a bad number whatever was typed. With has null, because no
					 // reply has come yet, the last branch reports a bad code.
					 if(codeText.getText().toString().trim().equals(code)&&!"0".equals(has)){
						 goNewPasswordActivity();
					 }else if("0".equals(has)){
					     Toast.makeText(WriteCodeActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
					 }else if (!"0".equals(has)&&!codeText.getText().toString().trim().equals(code)){
					     Toast.makeText(WriteCodeActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
					 }
				}
				else if("3".equals(flag)){
					//登录密码修改
					 if (codeText.getText().toString().trim().equals(code)){
					     changeNewPwd();
					 }
				}
				else if("4".equals(flag)){
					//支付密码修改
					if (codeText.getText().toString().trim().equals(code)){
						changePayPwd();
						
					}
				}
				
			}
		});
		sendMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isTimer) {
					sendType="1";
					MyToast.getToast(WriteCodeActivity.this,"验证码发送成功，请及时查收").show();
					// Sends the SMS request again with sendType "1"; the toast is shown before any
					// reply.
					getCodefromSer();
					sendMessage.setTextColor(getResources().getColor(R.color.black_424141));
					sendMessage.setBackgroundResource(R.drawable.edit_shape);
					
					// A cancelled Timer cannot schedule tasks, so the old one is cancelled and
					// replaced before the new countdown starts.
					timer.cancel();
					timer = new Timer();
					isTimer = true;
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									num--;
									sendMessage.setText(num + "秒后重发");
									sendMessage.setClickable(false);
									if (num < 0) {
										// 只取消当前倒计时任务
										cancel();
										num = 60;
										isTimer = false;
										sendMessage.setText("重新发送");
										sendMessage.setTextColor(getResources().getColor(R.color.white));
										sendMessage.setClickable(true);
										sendMessage.setBackgroundResource(R.drawable.shape_corner_red_back_for_resend);
									}
								}
							});
						}
					}, 1000, 1000);
				}
			}
		});
		// The voice request is not locked by the countdown. It swaps the hint row for the "after"
		// row and uses a separate task whose reply is message 127.
		voice_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendType="2";
				MyToast.getToast(WriteCodeActivity.this,"验证码发送成功，请及时查收").show();
				voice_after_tv.setVisibility(View.VISIBLE);
				voice_info_tv.setVisibility(View.GONE);
				getCodefromSerForVoice();
			}
			
		});

		codeText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only emptiness is checked while typing; the code itself is compared when "next"
				// is clicked.
				if (codeText.getText().toString().trim().equals("")) {
					writeCodeNext.setClickable(false);
					writeCodeNext
							.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				} else {
					writeCodeNext.setClickable(true);
					writeCodeNext
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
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
		// Starts the countdown for the code requested in onCreate: first tick after one second,
		// then one tick every second.
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * Registers with the phone and password from the launching intent and the referrer number
	 * (which may be null), with empty gesture and payment passwords; the reply is message 15.
	 */
	public void regist() {
		registTask.setMothed("auth/reg");
		registTask.setRSA(true);
		registTask.setSign(false);
		registTask.setHasSession(false);
		registTask.setResultRSA(false);
		registTask.setMessageWhat(15);
		registTask.addParam("mobile", phone);
		registTask.addParam("password", password);
		registTask.addParam("gesturePwd", "");
		registTask.addParam("paymentPwd", "");
		registTask.addParam("os","easylife|android");
		registTask.addParam("invite_mobile", pushNumStr);
		TaskManager.getInstance().addTask(registTask);
	}
	/**
	 * Requests an SMS code using the current flag and sendType; the reply is message 11, which
	 * refreshes code, id and has.
	 */
	public void getCodefromSer() {
		getMessageCodeTask.setMothed("auth/sendSMS");
		getMessageCodeTask.setRSA(false);
		getMessageCodeTask.setSign(true);
		getMessageCodeTask.setHasSession(false);
		getMessageCodeTask.setResultRSA(true);
		getMessageCodeTask.setMessageWhat(11);
		getMessageCodeTask.addParam("flag", flag);
		getMessageCodeTask.addParam("mobile", phone);
		getMessageCodeTask.addParam("sendType", sendType);
		getMessageCodeTask.addParam("os","easylife|android");
		TaskManager.getInstance().addTask(getMessageCodeTask);
	}
	/**
	 * Same endpoint as getCodefromSer, but a separate task whose reply is message 127; sendType is
	 * "2" when called from the voice link.
	 */
	public void getCodefromSerForVoice() {
		getMessageCodeTaskForVoice.setMothed("auth/sendSMS");
		getMessageCodeTaskForVoice.setRSA(false);
		getMessageCodeTaskForVoice.setSign(true);
		getMessageCodeTaskForVoice.setHasSession(false);
		getMessageCodeTaskForVoice.setResultRSA(true);
		getMessageCodeTaskForVoice.setMessageWhat(127);
		getMessageCodeTaskForVoice.addParam("flag", flag);
		getMessageCodeTaskForVoice.addParam("mobile", phone);
		getMessageCodeTaskForVoice.addParam("sendType", sendType);
		getMessageCodeTaskForVoice.addParam("os","easylife|android");
		TaskManager.getInstance().addTask(getMessageCodeTaskForVoice);
	}
	public void goPayPasswordActivity() {
		Bundle data = new Bundle();
		data.putString("phone", phone);
		data.putString("password", password);
		data.putString("pushNum", pushNumStr);
		jumpTo(PayPasswordActivity.class, data);
	}

	/**
	 * Passes only the phone number on; the code has already been checked here.
	 */
	public void goNewPasswordActivity() {
		Intent i = new Intent();
		i.setClass(this, NewPasswordActivity.class);
		i.putExtra("phone", phone);
		startActivity(i);
	}
	
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle=msg.getData();
		// Stores the code reply; a missing id becomes "". With flag "1", has "1" warns that the
		// number is registered; with flags "2" or "5", has "0" warns that the number does not
		// exist.
		if (msg.what == 11) {
			code = bundle.getString("code");
			id = bundle.getString("id");
			id=id==null?"":id;
			has = bundle.getString("has");
			if ("1".equals(flag)) {
				if ("1".equals(has)) {
					MyToast.getToast(WriteCodeActivity.this, "此手机号已注册").show();
				}
			} else if ("2".equals(flag)||"5".equals(flag)) {
				if ("0".equals(has)) {
					MyToast.getToast(WriteCodeActivity.this, "此手机号不存在").show();
				}
			}

		}
		else if (msg.what == 18) {
            // Login-password change: data "1" closes the screen with a success toast, and any
            // other value shows a failure toast.
            if (bundle.getString("data").equals("1")){
                Toast.makeText(WriteCodeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                Toast.makeText(WriteCodeActivity.this, "更改失败", Toast.LENGTH_SHORT).show();
            }
        }
		else if (msg.what == 53) {
			String add = bundle.getString("data");
			// Pay-password change succeeds when data parses to a positive integer, and the screen
			// closes; zero or less shows nothing, and non-numeric text makes parseInt throw.
			int num = Integer.parseInt(add);
			if (num > 0){
				MyToast.getToast(WriteCodeActivity.this, "修改成功！").show();
				finish();
			}
		}else if (msg.what == 15) {
			// Status 1 continues the registration chain: with an existing session it goes straight
			// to the city-code update, otherwise it logs in first (message 3). Status -1 and -2
			// show errors, and any other status shows nothing.
			int status = bundle.getInt("data");
			if (status == 1) {
				if (session.isLogin()) {
					updatePsn();
				}else {
					runLoginTask();
				}
			} else if (status == -1) {
				hideProgress();
				MyToast.getToast(WriteCodeActivity.this, "手机号已被注册").show();
			} else if (status == -2) {
				hideProgress();
				MyToast.getToast(WriteCodeActivity.this, "推荐人无效").show();
			}
		} else if (msg.what == 72) {
			bundle.getString("status");
			hideProgress();
			jumpToHome(NelMainActivity.class);
			MyToast.getToast(WriteCodeActivity.this, "注册成功").show();
		} else if (msg.what == 3) {
			// The session must be filled before updatePsn, because that request uses the session
			// and reads the mobile number from it.
			loginData = (LoginData) bundle.getParcelable("data");
			session.login(loginData.getUname(), loginData.getMobile(), loginData.getUid(),
					loginData.getSessionId(), loginData.getToken(), loginData.getGesturepwd(),
					loginData.getPsnSign(), loginData.getSex(), loginData.getIsAuthenticate(),loginData.getPsnpic());
			updatePsn();
		}
		else if (msg.what == 127) {
			bundle.getInt("data");
				code = bundle.getString("code");
				id = bundle.getString("id");
				id=id==null?"":id;
				has = bundle.getString("has");
				if ("1".equals(flag)) {
					if ("1".equals(has)) {
						MyToast.getToast(WriteCodeActivity.this, "此手机号已注册").show();
					}
				} else if ("2".equals(flag)||"5".equals(flag)) {
					if ("0".equals(has)) {
						MyToast.getToast(WriteCodeActivity.this, "此手机号不存在").show();
					}
				}	
		}
	}
	
	/**
	 * Initial countdown. After task.cancel() this TimerTask cannot be scheduled again, which is
	 * why resend builds a new TimerTask.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					num--;
					sendMessage.setText(num + "秒后重发");
					sendMessage.setClickable(false);
					if (num < 0) {
						task.cancel();
						num = 60;
						isTimer = false;
						sendMessage.setText("重新发送");
						sendMessage.setTextColor(getResources().getColor(R.color.white));
						sendMessage.setClickable(true);
						sendMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back_for_resend));
					}

				}
			});
		}
	};
	/**
	 * Logs in with the registered phone and password plus the session's device id; the reply is
	 * message 3.
	 */
	private void runLoginTask() {
		loginTask.setMothed("auth/login");
		loginTask.setRSA(true);
		loginTask.setSign(false);
		loginTask.setHasSession(false);
		loginTask.setResultRSA(false);
		loginTask.setMessageWhat(3);
		loginTask.addParam("uname", phone);
		loginTask.addParam("device_id", session.getDevice_id());
		loginTask.addParam("password", password);
		loginTask.addParam("os","easylife|android");
		TaskManager.getInstance().addTask(loginTask);
	}
	/**
	 * Builds a fresh task on every call. The city code falls back to "2102" when the session has
	 * none. device_id is sent as "user|channel" (for example "u1|c9") only when both values are
	 * non-empty, otherwise "". The reply is message 72.
	 */
	private void updatePsn() {
		showProgress();
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this, false);
		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);
		updatePSNCityCodeTask.addParam("city_code", session.getCityCode() == null ? "2102" : session.getCityCode());
		updatePSNCityCodeTask.addParam("os","easylife|android");
		if (session.getBdChannelId() != null && !"".equals(session.getBdChannelId()) && session.getBdUserId() != null && !"".equals(session.getBdUserId())){
			updatePSNCityCodeTask.addParam("device_id", session.getBdUserId() + "|" + session.getBdChannelId());
		}else {
			updatePSNCityCodeTask.addParam("device_id", "");
		}
		updatePSNCityCodeTask.addParam("mobile", session.getMobile());
		updatePSNCityCodeTask.setMessageWhat(72);
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}
	/**
	 * Sends the password from the launching intent as the new login password; the reply is message
	 * 18.
	 */
	public void changeNewPwd(){
        changePwdTask.setMothed("auth/changePwd");
        changePwdTask.setRSA(true);
        changePwdTask.setSign(false);
        changePwdTask.setHasSession(false);
        changePwdTask.setResultRSA(false);
        changePwdTask.setMessageWhat(18);
        changePwdTask.addParam("mobile", phone);
        changePwdTask.addParam("password", password);
        changePwdTask.addParam("os","easylife|android");
        TaskManager.getInstance().addTask(changePwdTask);
    }
	/**
	 * Sends the intent's password as paymentPwd; the reply is message 53.
	 */
	public void changePayPwd(){
		changePayPwdTask.setMothed("auth/updatePaymentPwd");
		changePayPwdTask.setRSA(true);
		changePayPwdTask.setSign(false);
		changePayPwdTask.setHasSession(false);
		changePayPwdTask.setResultRSA(false);
		changePayPwdTask.setMessageWhat(53);
		changePayPwdTask.addParam("mobile", phone);
		changePayPwdTask.addParam("paymentPwd", password);
		changePayPwdTask.addParam("os","easylife|android");
		TaskManager.getInstance().addTask(changePayPwdTask);
	}
	
	public void saveAddress(NelAddress address){
    	if (address != null){
    		session.setPersistUserData("recName", address.getRecName());
    		session.setPersistUserData("recPhone", address.getRecPhone());
    		session.setPersistUserData("recAddr", address.getRecAddr());
    	}
    	
    }
}
