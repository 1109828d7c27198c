/*
 * Signs a user in with a phone number and a one-time code. The user asks for a code by SMS or by
 * voice call, and onTaskSuccess stores the code the server returns. The next button compares the
 * typed code against that stored code before it sends the login request. A successful login reply
 * fills the session and sends a city-code update, and only that update's reply closes the screen
 * and routes the user onward. Each request is a task queued on TaskManager, and its reply returns
 * through lifeHandler tagged with the message number set on the task (11, 127, 3 or 72), while one
 * shared Timer drives the resend countdown using num and isTimer.
 */
package com.wellaza.android.easylife.activity.auth;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.address.NelAddressAddActivity;
import com.wellaza.android.easylife.activity.more.AgreementActivity;
import com.wellaza.android.easylife.data.LoginData;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.task.GetMessageCodeTask;
import com.wellaza.android.easylife.task.GetVoiceMessageCodeTask;
import com.wellaza.android.easylife.task.LoginTask;
import com.wellaza.android.easylife.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 填写校验码
 */

public class LoginActivity extends BaseActivity implements MessageProcessor, OnClickListener {
	private EditText codeText;
	private TextView sendMessage, writeCodeNext;
	/**
	 * Code from the last send-code reply (message 11 or 127). It stays null until a reply arrives,
	 * so until then no typed code can match it.
	 */
	private String code;
	private String phone;
	private String id;
	/**
	 * has comes from the send-code reply, and together with flag it decides which warning toast
	 * onTaskSuccess shows.
	 */
	private String has, flag; // flag 1:register 2:chpwd

	/**
	 * Extra from the starting intent. When it is non-empty, a finished login just closes this
	 * screen instead of opening the main screen.
	 */
	private String fromActivityName;
	private LifeHandler lifeHandler;
	private GetMessageCodeTask getMessageCodeTask;
	private GetVoiceMessageCodeTask getMessageCodeTaskForVoice;
	private LoginTask loginTask;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;
	private LoginActivity mContext;
	private TextView message;
	private TextView voice_tv;
	private LinearLayout voice_info_tv;
	private LinearLayout voice_after_tv;
	private TextView phone_number_et;
	private Button phone_number_delete;
	/**
	 * Seconds left in the resend countdown; it is reset to 60 whenever a countdown ends.
	 */
	private int num = 60;
	private Timer timer;
	/**
	 * True while a countdown runs, and the send-code handler ignores taps while it is set.
	 */
	private boolean isTimer = false;
	/**
	 * Kept from the login reply (message 3) so that the later city-code reply (message 72) can
	 * read its address.
	 */
	private LoginData loginData;
	private NelAddress address;
	private String pushNumStr;
	private String password;
	/**
	 * "1" for SMS and "2" for voice; it is sent as the sendType parameter of the code request.
	 */
	private String sendType = "";

	@Override
	protected void onResume() {
		setTitle("填写校验码");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Discards any scheduled countdown ticks so that none run after the screen is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.nel_login_activity, getString(R.string.nel_login_title), myBackClick, null, null, null);

		// All four tasks report to this handler, which calls onTaskSuccess with the message number
		// each task was given.
		lifeHandler = new LifeHandler(this);
		getMessageCodeTask = new GetMessageCodeTask(this, lifeHandler);
		getMessageCodeTaskForVoice = new GetVoiceMessageCodeTask(this, lifeHandler);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this, false);
		mContext = this;
		loginTask = new LoginTask(lifeHandler, this);
		timer = new Timer();

		fromActivityName = null;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			fromActivityName = bundle.getString("fromActivityName");
		}

		initView();
	}

	public void initView() {
		phone_number_et = (TextView) findViewById(R.id.phone_number_et);
		phone_number_delete = (Button) findViewById(R.id.phone_number_delete);
		phone_number_delete.setOnClickListener(this);
		message = (TextView) findViewById(R.id.message);
		message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(AgreementActivity.class);
			}
		});
		
		// A mobile number already stored in the session is filled in and made non-focusable, so
		// only the delete button makes it editable again.
		String phoneNum = session.getMobile();
		if (phoneNum != null && !"".equals(phoneNum)) {
			phone_number_et.setText(phoneNum);
			phone_number_et.setFocusable(false);
		}

		voice_tv = (TextView) findViewById(R.id.voice_tv);
		voice_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		voice_info_tv = (LinearLayout) findViewById(R.id.voice_info_tv);
		// The voice-code hint is shown only when flag is "1".
		if(flag != null && "1".equals(flag)) {
			voice_info_tv.setVisibility(View.VISIBLE);
		}
		voice_after_tv = (LinearLayout) findViewById(R.id.voice_after_tv);
		
		codeText = (EditText) findViewById(R.id.code_edit);
		sendMessage = (TextView) findViewById(R.id.login_send_code);
		writeCodeNext = (TextView) findViewById(R.id.regist_btn);

		// Next starts disabled and greyed, and the code watcher below enables it once the trimmed
		// input is non-empty.
		writeCodeNext.setClickable(false);
		writeCodeNext.setBackgroundResource(R.drawable.shape_grey_bg);

		writeCodeNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// The check is local: the trimmed input must equal the code from the last
					// send-code reply before the login request is sent.
					if(codeText.getText().toString().trim().equals(code)) {
						runLoginTask();
					}else {
						MyToast.getToast(mContext,"验证码错误,请重新输入").show();
					}
				}
			}
		});

		sendMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone field is locked before validation, so even a rejected number stays
				// locked until the delete button resets it.
				String phoneStr = phone_number_et.getText().toString();
				phone_number_et.setSelected(false);
				phone_number_et.setFocusable(false);
				phone_number_et.setEnabled(false);
				if(!isTimer) {
					// The number must be exactly 11 characters; a 10-digit entry, for example,
					// reaches the else branch and only shows a toast.
					if (phoneStr.length() == 11 && !phoneStr.equals("") && phoneStr != null) {
						sendType = "1";
						getCodefromSer();
						sendMessage.setBackgroundResource(R.drawable.shape_corner_grey_back);
						isTimer = true;
						// Ticks every second after a one-second delay, and each tick runs on the
						// UI thread and lowers num, so the first tick shows 59. On the 61st tick
						// num reaches -1 and the label is overwritten with the resend text. The
						// task then cancels itself (the bare cancel() resolves to the enclosing
						// TimerTask) and num goes back to 60, while the Timer stays alive for the
						// next countdown.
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
											cancel();
											num = 60;
											isTimer = false;
											sendMessage.setText("重新发送");
											sendMessage.setTextColor(getResources().getColor(R.color.white));
											sendMessage.setClickable(true);
											sendMessage.setBackgroundResource(R.drawable.shape_corner_red_back);
										}
									}
								});
							}
						}, 1000, 1000);
					}else {
						MyToast.getToast(mContext, "请输入正确的11位手机号").show();
					}
				}
			}
		});
		
		// The voice request neither checks the number's length nor starts the countdown; it swaps
		// the voice hint for the after-request panel.
		voice_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phone_number_et.setSelected(false);
				phone_number_et.setFocusable(false);
				phone_number_et.setEnabled(false);
				
				sendType = "2";
				voice_after_tv.setVisibility(View.VISIBLE);
				voice_info_tv.setVisibility(View.GONE);
				getCodefromSerForVoice();
			}
		});
		
		// Keeps the next button's clickable state and background in step with whether the trimmed
		// code is empty.
		codeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (codeText.getText().toString().trim().equals("")) {
					writeCodeNext.setClickable(false);
					writeCodeNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}else {
					writeCodeNext.setClickable(true);
					writeCodeNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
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

	}

	/**
	 * Reads the phone from the field at call time into phone and queues the SMS code request,
	 * whose reply arrives as message 11.
	 */
	public void getCodefromSer() {
		phone = phone_number_et.getText().toString();
		getMessageCodeTask.setMothed("auth/sendSMS");
		getMessageCodeTask.setRSA(false);
		getMessageCodeTask.setSign(true);
		getMessageCodeTask.setHasSession(false);
		getMessageCodeTask.setResultRSA(true);
		getMessageCodeTask.setMessageWhat(11);
		getMessageCodeTask.addParam("flag", "6");
		getMessageCodeTask.addParam("mobile", phone);
		getMessageCodeTask.addParam("sendType", sendType);
		getMessageCodeTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(getMessageCodeTask);
	}
	
	/**
	 * Same request as getCodefromSer, but on its own task instance and tagged 127 so that
	 * onTaskSuccess can tell the voice reply apart; sendType is already "2" when this runs.
	 */
	public void getCodefromSerForVoice() {
		phone = phone_number_et.getText().toString();
		getMessageCodeTaskForVoice.setMothed("auth/sendSMS");
		getMessageCodeTaskForVoice.setRSA(false);
		getMessageCodeTaskForVoice.setSign(true);
		getMessageCodeTaskForVoice.setHasSession(false);
		getMessageCodeTaskForVoice.setResultRSA(true);
		getMessageCodeTaskForVoice.setMessageWhat(127);
		getMessageCodeTaskForVoice.addParam("flag", "6");
		getMessageCodeTaskForVoice.addParam("mobile", phone);
		getMessageCodeTaskForVoice.addParam("sendType", sendType);
		getMessageCodeTaskForVoice.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(getMessageCodeTaskForVoice);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Messages 11 and 127 are the SMS and voice code replies. Both store code, id (null
		// becomes "") and has, then warn when has contradicts flag: an already registered number
		// for flag "1", or an unknown number for flag "2" or "5".
		if (msg.what == 11) {
			code = bundle.getString("code");
			id = bundle.getString("id");
			id = id == null ? "" : id;
			has = bundle.getString("has");
			if ("1".equals(flag)) {
				if ("1".equals(has)) {
					MyToast.getToast(this, "此手机号已注册").show();
				}
			} else if ("2".equals(flag) || "5".equals(flag)) {
				if ("0".equals(has)) {
					MyToast.getToast(this, "此手机号不存在").show();
				}
			}
		} else if (msg.what == 72) {
			String status = bundle.getString("status");
			super.hideProgress();
			if (fromActivityName != null && !"".equals(fromActivityName)) {
				finish();
			}else {
				Intent jumpIntent = new Intent(this, NelMainActivity.class);
				jumpIntent.putExtra("fromActivityName", "login");
				startActivity(jumpIntent);
				finish();
			}
			MyToast.getToast(this, "登录成功！").show();
			address = loginData.getAddress();
			if (address == null) {
				jumpTo(NelAddressAddActivity.class);
			} else {
				saveAddress(address);
			}
		} else if(msg.what == 127) {
			int data = bundle.getInt("data");
			code = bundle.getString("code");
			id = bundle.getString("id");
			id = id == null ? "" : id;
			has = bundle.getString("has");
			if ("1".equals(flag)) {
				if ("1".equals(has)) {
					MyToast.getToast(this, "此手机号已注册").show();
				}
			} else if ("2".equals(flag) || "5".equals(flag)) {
				if ("0".equals(has)) {
					MyToast.getToast(this, "此手机号不存在").show();
				}
			}
		} else if (msg.what == 3) {
			loginData = (LoginData) bundle.getParcelable("data");
			session.login(loginData.getUname(), loginData.getMobile(), loginData.getUid(), loginData.getSessionId(), loginData.getToken(), loginData.getGesturepwd(), loginData.getPsnSign(), loginData.getSex(), loginData.getIsAuthenticate(), loginData.getPsnpic());
			updatePsn();
		}
	}

	/**
	 * Sends the session's city code, or "2102" when none is stored, with the session attached; its
	 * reply is message 72.
	 */
	private void updatePsn() {
		showProgress();
		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);
		updatePSNCityCodeTask.addParam("city_code", session.getCityCode() == null ? "2102" : session.getCityCode());
		updatePSNCityCodeTask.addParam("os", "easylife|android");
		// device_id is "userId|channelId" only when both push ids are non-empty; otherwise an
		// empty string is sent.
		if (session.getBdChannelId() == null || "".equals(session.getBdChannelId()) || session.getBdUserId() == null || "".equals(session.getBdUserId())) {
			updatePSNCityCodeTask.addParam("device_id", "");
		} else {
			updatePSNCityCodeTask.addParam("device_id", session.getBdUserId() + "|" + session.getBdChannelId());
		}

		updatePSNCityCodeTask.addParam("mobile", session.getMobile());
		updatePSNCityCodeTask.setMessageWhat(72);
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}

	/**
	 * 新登陆
	 */
	private void runLoginTask() {
		// Unlike the code requests, this one is RSA-encrypted and unsigned, and its reply comes
		// back as message 3.
		super.showProgress();
		loginTask.setMothed("auth/loginNew");
		loginTask.setRSA(true);
		loginTask.setSign(false);
		loginTask.setHasSession(false);
		loginTask.setResultRSA(false);
		loginTask.setMessageWhat(3);
		loginTask.addParam("mobile", phone_number_et.getText().toString());
		loginTask.addParam("device_id", session.getDevice_id());
		loginTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(loginTask);
	}


	/**
	 * Copies the address fields into persistent session data and records the city name; a null
	 * address changes nothing.
	 */
	public void saveAddress(NelAddress address) {
		if (address != null) {
			session.setPersistUserData("recName", address.getRecName());
			session.setPersistUserData("recPhone", address.getRecPhone());
			session.setPersistUserData("recAddr", address.getRecAddr());
			session.setPersistUserData("cityName", address.getCityName());
			session.setPersistUserData("pointId", address.getPointId());
			session.setPersistUserData("commName", address.getCommName());
			session.saveCityName(address.getCityName());
		}
	}

	@Override
	public void onClick(View v) {
		// The delete button clears the phone and makes it editable again, undoing the lock set by
		// the send buttons or by a stored session mobile.
		switch (v.getId()) {
		case R.id.phone_number_delete:
			phone_number_et.setText("");
			phone_number_et.setFocusable(true);
			phone_number_et.setFocusableInTouchMode(true);
			phone_number_et.setSelected(true);
			phone_number_et.setEnabled(true);
			break;
		}
	}

	/**
	 * Title-bar back action, handled the same way as the hardware back key.
	 */
	private OnClickListener myBackClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			unLoginFinish();
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here; repeats while the key is held fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			unLoginFinish();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * When the starting intent carried catFlag "1", result code 9000 is set, so the caller
	 * receives it when this screen closes without a login.
	 */
	private void unLoginFinish() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String catFlag = bundle.getString("catFlag") ;
			if("1".equals(catFlag)) {
				setResult(9000, new Intent());
			}
		}
	}
	
	/**
	 * Same countdown body as the task scheduled in the send-code handler, but it cancels itself
	 * through this field and ends on the resend background. Like any TimerTask, it can be
	 * scheduled only once.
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
						sendMessage.setTextColor(getResources()
								.getColor(R.color.white));
						sendMessage.setClickable(true);
						sendMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back_for_resend));
					}
				}
			});
		}
	};
}
