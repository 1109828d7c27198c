/*
 * Lets a user either top up an existing card by card number and amount, or buy several cards of
 * one face value, switching between the two panels with a pair of tab buttons. onCreate builds the
 * two network tasks on one LifeHandler, sets flag to "1" so initView opens on the top-up panel,
 * and prefills a card number passed in the starting intent. A single onClick handles every click
 * and shares moneys, buyNums and cardNum with two text watchers. chargeMoney and buyCard queue
 * their tasks with message codes 104 and 105, and onTaskSuccess opens ECardWebViewActivity with
 * the returned web address and request message when the status is "1".
 */
package com.wellaza.android.easylife.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.ECardRechargeECardTask;
import com.wellaza.android.easylife.task.EcardBuyCardTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.math.BigDecimal;
import java.util.Locale;

public class ECardPageActivity extends BaseActivity implements
		View.OnClickListener {

	private ECardPageActivity mContext;
	private LifeHandler lifeHandler;
	private ECardRechargeECardTask rechargeECardTask;
	private EcardBuyCardTask buyCardTask;
	
	private TextView titleText;
	private ImageView goBack;
	private TextView myECardBtn;//我的卡包按钮
	
	private RelativeLayout eCardRechargeBtn;//点击充值按钮
	private TextView eCardRechargeText;//点击充值显示文字
	private ImageView eCardRechargeGreyLine;//点击充值灰色下划线
	private ImageView eCardRechargeRedLine;//点击充值红色下划线
	private RelativeLayout eCardBuyBtn;//点击批量购卡
	private TextView eCardBuyText;//点击批量购卡显示文字
	private ImageView eCardBuyGreyLine;//点击批量购卡灰色下划线
	private ImageView eCardBuyRedLine;//点击批量购卡红色下划线
	private RelativeLayout eCardRechargeView;//点击充值布局
	private EditText eCardRechargeNumEdittext;//点击充值卡号输入框
	private EditText eCardRechargeMuchEdittext;//点击充值输入金额框
	private Button rechargeBtn;//点击充值布局的充值按钮
	private RelativeLayout eCardBuyView;//点击批量购卡的布局
	private TextView oneHundred;//一百元
	private TextView twoHundred;//二百元
	private TextView fiveHundred;//五百元
	private TextView otherText;//其他文字
	private EditText otherMoney;//其他输入金额
	private TextView lowBtn;//减按钮
	private TextView upBtn;//加按钮
	private EditText buyNum;//购卡数量输入框
	private TextView buyText;//注意事项文字
	private Button buyBtn;//点击批量购卡的购卡按钮
	
	/**
	 * Purchase amount sent by buyCard, kept as the face value times 100: the default "10000"
	 * matches the one-hundred preset. Choosing "other" sets it to "0" until the otherMoney watcher
	 * fills it.
	 */
	private String moneys = "10000";
	/**
	 * Card count as text, kept in step with the buyNum field by its watcher; lowBtn and upBtn
	 * parse it with Integer.parseInt.
	 */
	private String buyNums = "1";
	private String cardNum = "";
	
	/**
	 * onCreate sets this to "1" before initView, so the title and visible panel are always the
	 * top-up ones when the screen first opens.
	 */
	private String flag = "0";//0在线购卡;1在线充值

	@Override
	public void onClick(View v) {
		// All branches are skipped when FastDoubleClickUtil reports a repeated click too soon
		// after the last one.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {			
			if (v == myECardBtn) {
				// A guest gets a toast, then the login screen with fromActivityName set to this
				// activity.
				if (session.isLogin()) {
					jumpTo(MyEcardListPageActivity.class);
				}else {
					MyToast.getToast(mContext, "请登录后查看").show();
					Bundle bundle = new Bundle();
					bundle.putString("fromActivityName", "ECardPageActivity");
					jumpTo(LoginActivity.class, bundle);
				}
			} else if (v == goBack) {
				mContext.finish();
			} else if (v == buyText) {
				// Opens a confirm dialog that can call the fixed service number.
				callTraderPhone("4000000000");
			} else if (v == otherText) {
				// Swaps the "other" label for its input and clears the input. It resets the count
				// to 1 and moneys to "0", so a purchase sends 0 until an amount is typed, and it
				// removes the green highlight from all three presets.
				otherText.setVisibility(View.GONE);
				otherMoney.setVisibility(View.VISIBLE);
				
				buyNums = "1";
				buyNum.setText(buyNums);
				otherMoney.setText("");
				moneys  = "0";
				
				oneHundred.setBackgroundResource(R.drawable.edit_shape);
				twoHundred.setBackgroundResource(R.drawable.edit_shape);
				fiveHundred.setBackgroundResource(R.drawable.edit_shape);
			} else if (v == eCardRechargeBtn) {
				// Top-up tab: red label and underline, shows its panel and clears both fields. The
				// number field is made focusable again even if initView locked it for a prefilled
				// card number.
				eCardRechargeText.setTextColor(getResources().getColor(R.color.red_e60012));
				eCardRechargeRedLine.setVisibility(View.VISIBLE);
				eCardRechargeGreyLine.setVisibility(View.GONE);
				eCardRechargeView.setVisibility(View.VISIBLE);
				
				eCardRechargeNumEdittext.setText("");
				eCardRechargeMuchEdittext.setText("");
				eCardRechargeNumEdittext.setFocusable(true);
				eCardRechargeNumEdittext.setBackgroundResource(R.drawable.edit_shape);
				
				eCardBuyText.setTextColor(getResources().getColor(R.color.grey_666666));
				eCardBuyGreyLine.setVisibility(View.VISIBLE);
				eCardBuyRedLine.setVisibility(View.GONE);
				eCardBuyView.setVisibility(View.GONE);
			} else if (v == eCardBuyBtn) {
				// Buy tab: the mirror of the top-up tab, with grey styling on the top-up side and
				// red on the buy side.
				eCardRechargeText.setTextColor(getResources().getColor(R.color.grey_666666));
				eCardRechargeRedLine.setVisibility(View.GONE);
				eCardRechargeGreyLine.setVisibility(View.VISIBLE);
				eCardRechargeView.setVisibility(View.GONE);
				
				eCardBuyText.setTextColor(getResources().getColor(R.color.red_e60012));
				eCardBuyGreyLine.setVisibility(View.GONE);
				eCardBuyRedLine.setVisibility(View.VISIBLE);
				eCardBuyView.setVisibility(View.VISIBLE);
			}  else if (v == rechargeBtn) {
				String rechargeNum = eCardRechargeNumEdittext.getText().toString().trim();
				String rechangeMuch = eCardRechargeMuchEdittext.getText().toString().trim();
				// The typed amount is multiplied by 100, the same unit as moneys: "12.5" becomes
				// 1250.0 and is sent as "1250.0". An empty or invalid field counts as 0.
				float much = ("".equals(rechangeMuch) || !CheckUtil.isMoney(rechangeMuch)) ? 0 : new BigDecimal(rechangeMuch).movePointRight(2).floatValue();
				String monryMuch = String.valueOf(much);
				// cardNum is stored before the login check, so the typed number is kept even when
				// the user is sent to log in.
				cardNum = rechargeNum;
				if(session.isLogin()){					
					// Checks run in order and only the first failure is shown: empty number,
					// CheckUtil.isCode rejecting it, then an empty or non-money amount.
					// chargeMoney runs only when all three pass.
					if ("".equals(rechargeNum)) {
						
						MyToast.getToast(mContext, "请输入正确的卡号").show();
						
					}else if (!CheckUtil.isCode(cardNum)) {
						
						MyToast.getToast(mContext, "请输入正确的19位卡号").show();
						
					}else if("".equals(rechangeMuch) || !CheckUtil.isMoney(rechangeMuch)){
						
						MyToast.getToast(mContext, "请输入正确的金额").show();
						
					}else{
						chargeMoney(rechargeNum,monryMuch);
					}
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("fromActivityName", "ECardPageActivity");
					jumpTo(LoginActivity.class, bundle);
				}
			} else if (v == oneHundred) {
				// Preset choice: the chosen option is highlighted green and moneys is set to the
				// face value times 100 (100 becomes "10000"). The count resets to 1 and the
				// "other" label is shown again.
				oneHundred.setBackgroundResource(R.drawable.green_shape);
				twoHundred.setBackgroundResource(R.drawable.edit_shape);
				fiveHundred.setBackgroundResource(R.drawable.edit_shape);
				
				moneys = "10000";
				buyNums = "1";
				buyNum.setText(buyNums);
				otherText.setVisibility(View.VISIBLE);
				
				lowBtn.setClickable(true);
				upBtn.setClickable(true);
				
				buyNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (v == twoHundred) {
				oneHundred.setBackgroundResource(R.drawable.edit_shape);
				twoHundred.setBackgroundResource(R.drawable.green_shape);
				fiveHundred.setBackgroundResource(R.drawable.edit_shape);
				
				moneys = "20000";
				buyNums = "1";
				buyNum.setText(buyNums);
				otherText.setVisibility(View.VISIBLE);
				
				lowBtn.setClickable(true);
				upBtn.setClickable(true);
				
				buyNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (v == fiveHundred) {
				oneHundred.setBackgroundResource(R.drawable.edit_shape);
				twoHundred.setBackgroundResource(R.drawable.edit_shape);
				fiveHundred.setBackgroundResource(R.drawable.green_shape);
				
				moneys = "50000";
				buyNums = "1";
				buyNum.setText(buyNums);
				otherText.setVisibility(View.VISIBLE);
				
				lowBtn.setClickable(true);
				upBtn.setClickable(true);
				
				buyNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (v == lowBtn) {
				// Decrements only when the count is above 1, so this button never takes it below
				// 1. For example "3" becomes "2", and setText fires the buyNum watcher, which
				// stores the new value in buyNums.
				int num = Integer.parseInt(buyNums);
				if (num>1) {
					int laterNum = num-1;
					String laterNumStr = String.valueOf(laterNum);
					buyNum.setText(laterNumStr);
				}
			}else if (v == upBtn) {
				// No upper limit is applied; "4" becomes "5" and the watcher updates buyNums.
				int num = Integer.parseInt(buyNums);
				int laterNum = num+1;
				String laterNumStr = String.valueOf(laterNum);
				buyNum.setText(laterNumStr);
			} else if (v == buyBtn) {
				if(session.isLogin()){
					// A trailing ".0" is dropped before sending, so "10000.0" goes out as "10000".
					if(moneys.endsWith(".0")){
						moneys = moneys.substring(0,moneys.length()-2);
					}
					buyCard(moneys, buyNums);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("fromActivityName", "ECardPageActivity");
					jumpTo(LoginActivity.class, bundle);
				}
			}
		}
	}
	@Override
	protected void onResume() {
		// The page title is set before the base class resumes.
		setTitle("壹卡主页");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_page_activity);
		mContext = this;
		// Both tasks report through the same handler. onTaskSuccess tells them apart by the
		// message codes set in chargeMoney (104) and buyCard (105).
		lifeHandler = new LifeHandler(this);
		rechargeECardTask = new ECardRechargeECardTask(lifeHandler,mContext);
		buyCardTask = new EcardBuyCardTask(lifeHandler,mContext);
		// An optional "cardNum" extra prefills the top-up field. initView then locks that field
		// when the value is not empty.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			cardNum = data.getString("cardNum");
		}
		flag = "1";
		initView();
	}

	public void initView() {
		titleText = (TextView) findViewById(R.id.e_card_page_title_textview);
		// The title text follows flag: "0" is online purchase and "1" is online top-up.
		if ("0".equals(flag)) {
			titleText.setText("在线购卡");
		} else if ("1".equals(flag)) {
			titleText.setText("在线充值");
		}

		goBack = (ImageView) findViewById(R.id.e_card_page_title_back);
		goBack.setOnClickListener(this);
		
		myECardBtn = (TextView) findViewById(R.id.my_e_card);
		myECardBtn.setOnClickListener(this);
		
		eCardRechargeBtn = (RelativeLayout) findViewById(R.id.e_card_recharge_btn);
		eCardRechargeBtn.setOnClickListener(this);
		eCardRechargeText = (TextView) findViewById(R.id.e_card_recharge_text);
		eCardRechargeGreyLine = (ImageView) findViewById(R.id.e_card_recharge_grey_line);
		eCardRechargeRedLine = (ImageView) findViewById(R.id.e_card_recharge_red_line);
		eCardBuyBtn = (RelativeLayout) findViewById(R.id.e_card_buy_btn);
		eCardBuyBtn.setOnClickListener(this);
		eCardBuyText = (TextView) findViewById(R.id.e_card_buy_text);
		eCardBuyGreyLine = (ImageView) findViewById(R.id.e_card_buy_grey_line);
		eCardBuyRedLine = (ImageView) findViewById(R.id.e_card_buy_red_line);
		
		eCardRechargeView = (RelativeLayout) findViewById(R.id.e_card_recharge_view);
		eCardRechargeNumEdittext = (EditText) findViewById(R.id.e_card_recharge_view_num_edittext);
		// With a prefilled number the field becomes unfocusable with a grey background, so the
		// number cannot be edited. An empty value leaves it editable.
		eCardRechargeNumEdittext.setText(cardNum);
		if ("".equals(cardNum)) {
			eCardRechargeNumEdittext.setFocusable(true);
			eCardRechargeNumEdittext.setBackgroundResource(R.drawable.edit_shape);
		}else {
			eCardRechargeNumEdittext.setFocusable(false);
			eCardRechargeNumEdittext.setBackgroundResource(R.drawable.edit_grey_shape);
		}
		eCardRechargeMuchEdittext = (EditText) findViewById(R.id.e_card_recharge_view_much_edittext);
		rechargeBtn = (Button) findViewById(R.id.e_card_recharge_view_recharge_btn);
		rechargeBtn.setOnClickListener(this);
		
		eCardBuyView = (RelativeLayout) findViewById(R.id.e_card_buy_view);
		
		// Only one panel is visible at a time, chosen by flag.
		if ("0".equals(flag)) {
			eCardRechargeView.setVisibility(View.GONE);
			eCardBuyView.setVisibility(View.VISIBLE);
		} else if ("1".equals(flag)) {
			eCardRechargeView.setVisibility(View.VISIBLE);
			eCardBuyView.setVisibility(View.GONE);
		}
		
		oneHundred = (TextView) findViewById(R.id.e_card_buy_view_one_hundred_text);
		oneHundred.setOnClickListener(this);
		twoHundred = (TextView) findViewById(R.id.e_card_buy_view_two_hundred_text);
		twoHundred.setOnClickListener(this);
		fiveHundred = (TextView) findViewById(R.id.e_card_buy_view_five_hundred_text);
		fiveHundred.setOnClickListener(this);
		lowBtn = (TextView) findViewById(R.id.e_card_buy_view_low_btn);
		lowBtn.setOnClickListener(this);
		upBtn = (TextView) findViewById(R.id.e_card_buy_view_up_btn);
		upBtn.setOnClickListener(this);
		buyNum = (EditText) findViewById(R.id.e_card_buy_view_num_edit);
		// The field starts at "1" to match the initial buyNums.
		buyNum.setText("1");
		buyBtn = (Button) findViewById(R.id.e_card_buy_view_buy_btn);
		buyBtn.setOnClickListener(this);
		
		buyNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Normalises the count as it is typed. Leading zeros are stripped ("05" becomes
				// "5"), and zero is replaced by "1". Each setText re-enters this watcher with the
				// normalised text. An empty field leaves buyNums at its previous value.
				if (buyNum.getText().toString()!=null && !"".equals(buyNum.getText().toString())) {	
					buyNums = buyNum.getText().toString().trim();
					if (!"".equals(buyNums) && buyNums.startsWith("0") && Integer.parseInt(buyNums)!=0) {
						int numInt = Integer.parseInt(buyNums);
						String lat = String.valueOf(numInt);
						buyNum.setText(lat);
					}
					if ("".equals(buyNums) || Integer.parseInt(buyNums)==0) {
						buyNums="1";
						buyNum.setText(buyNums);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart = buyNum.getSelectionStart();
				editEnd = buyNum.getSelectionEnd();
			}
			private CharSequence temp;
			private int editStart;
			private int editEnd;
		});
		
		buyText = (TextView) findViewById(R.id.buy_msg);
		// Colours three ranges of the notice text red: offsets 15–22, 27–31 and the last 16
		// characters. The string resource must be at least 31 characters long, or setSpan throws.
		SpannableStringBuilder style=new SpannableStringBuilder(buyText.getText().toString());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_e35a52)),15,22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_e35a52)),27,31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_e35a52)),buyText.getText().toString().length()-16,buyText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyText.setText(style);
		buyText.setOnClickListener(this);
		
		otherText = (TextView) findViewById(R.id.e_card_buy_view_other_text);
		otherText.setOnClickListener(this);
		otherMoney = (EditText) findViewById(R.id.e_card_buy_view_other_edit);
		otherMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty input or a lone "." sets moneys to "0". Any other input is parsed as a
				// float, formatted to two decimals with US locale, and scaled by 100: "88.8"
				// becomes "88.80", then "8880".
				String oMoney= otherMoney.getText().toString().trim();
				if (oMoney !=null && !"".equals(oMoney) && !".".equals(oMoney)) {					
					String othermoneys=String.valueOf(Float.parseFloat(oMoney));
					float f = Float.parseFloat(othermoneys);
					String result = String.format(Locale.US, "%.2f", f);
					// moneys holds the typed amount times 100. "88.8" is first formatted to
					// "88.80", then becomes "8880".
					moneys=new BigDecimal(result).movePointRight(2).toPlainString();
					String currentMoneys = moneys;
				}else {
					moneys="0";
				}
				
				// Input starting with "0" is cleared at once, so amounts below 1 such as "0.5"
				// cannot be entered.
				if (oMoney.startsWith("0")) {					
					otherMoney.setText("");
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
	/*
	 * 壹卡通充值
	 * 
	 * String cardNum 卡编号
	 * 
	 *    String amount 充值金额 
	 * */
	public void chargeMoney(String num,String money){
		// The progress indicator shown here is hidden in onTaskSuccess. The task is signed, uses
		// the session and no RSA, and posts message 104. The amount arrives from onClick already
		// scaled by 100, for example "1250.0".
		super.showProgress();
		rechargeECardTask.setMothed("onlycard/recharging");
		rechargeECardTask.setRSA(false);
		rechargeECardTask.setSign(true);
		rechargeECardTask.setHasSession(true);
		rechargeECardTask.setResultRSA(false);
		rechargeECardTask.setMessageWhat(104);
		rechargeECardTask.addParam("cardNum",num);
		rechargeECardTask.addParam("amount", money);
		TaskManager.getInstance().addTask(rechargeECardTask);
	}
	
	/*
	 * 批量购买壹卡通
	 * 
	 * */
	public void buyCard(String moneys,String nums){
		// Same setup as chargeMoney but posts message 105. It sends the count and the amount
		// scaled by 100, for example count "2" and amount "20000" for two 200 cards.
		super.showProgress();
		buyCardTask.setMothed("onlycard/orderCards");
		buyCardTask.setRSA(false);
		buyCardTask.setSign(true);
		buyCardTask.setHasSession(true);
		buyCardTask.setResultRSA(false);
		buyCardTask.setMessageWhat(105);
		buyCardTask.addParam("count",nums);
		buyCardTask.addParam("amount", moneys);
		TaskManager.getInstance().addTask(buyCardTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Top-up result: status "1" opens the web view with webURL, reqMSG and an empty
		// resultFlag. Any other status shows a failure toast. Progress is hidden in both cases.
		if (msg.what == 104) {
			String status = bundle.getString("status");
			if ("1".equals(status)) {
				String reqMsg = bundle.getString("reqMSG");
				String webUrl = bundle.getString("webURL");
				Bundle data = new Bundle();
				data.putString("webURL", webUrl);
				data.putString("reqMSG", reqMsg);
				data.putString("resultFlag", "");
				jumpTo(ECardWebViewActivity.class,data);
			} else {
				MyToast.getToast(mContext, "充值失败").show();
			}
			super.hideProgress();
		}else if (msg.what == 105) {
			String status = bundle.getString("status");
			// Purchase result: the same as top-up, but it also passes orderNo to the web view.
			if ("1".equals(status)) {
				String reqMsg = bundle.getString("reqMSG");
				String webUrl = bundle.getString("webURL");
				String orderNo = bundle.getString("orderNo");
				Bundle data = new Bundle();
				data.putString("webURL", webUrl);
				data.putString("reqMSG", reqMsg);
				data.putString("orderNo", orderNo);
				data.putString("resultFlag", "");
				jumpTo(ECardWebViewActivity.class,data);
			} else {
				// On failure the raw status value itself is shown as the toast text.
				MyToast.getToast(mContext,status).show();
			}
			super.hideProgress();
		}
	}
	protected void callTraderPhone(final String phone) {
		// Both the single list item and the neutral button start ACTION_CALL, which dials directly
		// and needs the CALL_PHONE permission. The negative button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));

		builder.setTitle("提示：");
		final String[] str = { "拨打商家电话？" };
		builder.setItems(str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}

		});

		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
