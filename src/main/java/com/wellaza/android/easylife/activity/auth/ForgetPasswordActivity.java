/*
 * Starts a password reset from a phone number and an image code made on the device. initView draws
 * the first code image and keeps its text in code, and two text watchers keep the next button grey
 * and unclickable while either field is blank. On a next click the phone format and the typed code
 * are checked locally, then hasMobile queues a server lookup under message code 97. onTaskSuccess
 * opens WriteCodeActivity with flag "2" and the phone number unless the server returns status "0".
 */
package com.wellaza.android.easylife.activity.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.HasMobileTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.Code;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	
	private EditText phone;
	private EditText codeEdit;
	private TextView next;
	private ImageView clearBtn;
	private RelativeLayout rushBtn;
	private ImageView codeImage;
	private Code codeFac;
	/**
	 * Text of the image now on screen; it is replaced together with the image on every refresh, so
	 * only the latest image's text is accepted.
	 */
	private String code;
	/**
	 * Captured at submit time so onTaskSuccess passes on the number that passed the checks, even
	 * if the field is edited while the lookup runs.
	 */
	private String phoneStr;
	
	private HasMobileTask task;
	private LifeHandler lifeHandler;

	
	@Override
    protected void onResume() {
    	// 修改标题栏显示的标题
         setTitle("忘记密码");
    	super.onResume();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(1, R.layout.forget_password_activity, 
				getString(R.string.forget_password_title), null,
				null, null, null);
		codeFac = Code.getInstance();
		lifeHandler = new LifeHandler(this);
		task = new HasMobileTask(lifeHandler, this);
		initView();
	}
	
	public void initView(){

		// The code text is read right after the bitmap is made, the same order used on refresh, so
		// code matches the image shown.
		Bitmap image = codeFac.createBitmap();
		code = codeFac.getCode();
		
		phone = (EditText) this.findViewById(R.id.forget_uname);
		codeEdit = (EditText) this.findViewById(R.id.code_edit);
		clearBtn = (ImageView) this.findViewById(R.id.clean_edit_btn);
		clearBtn.setOnClickListener(this);
		rushBtn = (RelativeLayout) this.findViewById(R.id.code_rush_view);
		rushBtn.setOnClickListener(this);
		codeImage = (ImageView) this.findViewById(R.id.code_image);
		codeImage.setImageBitmap(image);
		next = (TextView) this.findViewById(R.id.forget_sub);
		next.setOnClickListener(this);
		// Starts disabled because both fields begin empty.
		next.setClickable(false);
		next.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_grey_bg));
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each watcher checks both fields, since an edit to either can change the result;
				// text made only of spaces counts as empty after trim.
				if("".equals(phone.getText().toString().trim()) || "".equals(codeEdit.getText().toString().trim())){
					next.setClickable(false);
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}else{
					next.setClickable(true);
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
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
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if("".equals(phone.getText().toString().trim()) || "".equals(codeEdit.getText().toString().trim())){
					next.setClickable(false);
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}else{
				
					next.setClickable(true);
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
					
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

	@Override
	public void onClick(View v) {
		if (v == rushBtn){
			Bitmap image = codeFac.createBitmap();
			codeImage.setImageBitmap(image);
			code = codeFac.getCode();
		}else if (v == clearBtn){
			// Only the code field is cleared; its watcher then greys out and disables next.
			codeEdit.setText("");
		}else if (v == next){
			// Checks run in order and the first failure shows a toast and stops the submit; the
			// blank checks still matter because next is only disabled, not hidden.
			if ("".equals(phone.getText().toString().trim())){
				Toast.makeText(ForgetPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if (!CheckUtil.isMobileNO(phone.getText().toString().trim())){
				Toast.makeText(ForgetPasswordActivity.this, this.getString(R.string.correct_phone_number), Toast.LENGTH_SHORT).show();
			}else if ("".equals(codeEdit.getText().toString().trim())){
				Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if  (!code.toUpperCase().equals(codeEdit.getText().toString().trim().toUpperCase())){
				Toast.makeText(ForgetPasswordActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
			}else {
				phoneStr = phone.getText().toString().trim();
				hasMobile(phoneStr);
			}
		}
		
	}
	
	
	public void hasMobile(String mobile){
		
		// Sent signed and without a session id; the result comes back under message code 97, which
		// onTaskSuccess matches.
		this.task.setMothed("auth/hasMobile");	
		this.task.setRSA(false);//是否使用RSA
		this.task.setSign(true);//是否加sign
		this.task.setHasSession(false);//是否带SessionID
		this.task.setResultRSA(false);//返回是否做RSA
		this.task.setMessageWhat(97);
		this.task.addParam("mobile", mobile);
		
		TaskManager.getInstance().addTask(this.task);
	}
	
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 97){
			String status = bundle.getString("data");
			// Status "0" keeps the user on this screen with a toast; any other value, null
			// included, moves on to WriteCodeActivity.
			if ("0".equals(status)){
				MyToast.getToast(ForgetPasswordActivity.this, "此手机号不存在").show();
			}else{
				Intent i = new Intent();
				i.putExtra("flag", "2");
				i.putExtra("phoneNum", phoneStr);
				i.setClass(ForgetPasswordActivity.this, WriteCodeActivity.class);
				startActivity(i);
			}
		}
	}
	
	
}
