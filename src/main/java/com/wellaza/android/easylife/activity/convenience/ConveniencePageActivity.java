/*
 * Drives a two-part recharge and bill-payment screen: a mobile top-up form and a utility bill
 * lookup. Typing an 11-digit number fetches top-up options (reply 47). The chosen option comes
 * back through onActivityResult, and submit then opens WalletChoiceActivity. The bill side chains
 * city, type and unit requests (replies 79, 123, 166), each filling a list that a picker dialog
 * reads and storing its selection in fields. The bill query then sends reply 124, or reply 130,
 * which is re-polled through handler. Every task reports to one LifeHandler, and onTaskSuccess
 * routes each reply by its message code.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.WebViewActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.more.WalletChoiceActivity;
import com.wellaza.android.easylife.data.MobileSale;
import com.wellaza.android.easylife.data.TypeInfo;
import com.wellaza.android.easylife.data.UnitInfo;
import com.wellaza.android.easylife.data.UtilitiesCity;
import com.wellaza.android.easylife.task.GetPhoneTopUpListTask;
import com.wellaza.android.easylife.task.GetTypeListTask;
import com.wellaza.android.easylife.task.GetUnitListTask;
import com.wellaza.android.easylife.task.GetUtilitiesCityTask;
import com.wellaza.android.easylife.task.QueryPaymentTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生活缴费
 */
public class ConveniencePageActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Shows the "belong" string from the latest reply 47.
	 */
	private TextView bill_operators;
	private EditText bill_num_edit;

	/**
	 * Created once in onCreate and reused for every 11-character entry in the phone field.
	 */
	private GetPhoneTopUpListTask getPhoneTopUpListTask;
	/**
	 * Set from the picked type in showTypeDialog and forwarded to ConveniencePayOrderActiviy.
	 */
	private String projectName = "";
	/**
	 * Set from the picked type in showTypeDialog, then overwritten by reply 124 when that reply
	 * succeeds.
	 */
	private String billFee ="";
	private ConveniencePageActivity context;
	private Button bill_sub_btn;
	private ImageView go_choice_comp;
	private TextView bill_much_text, bill_price,pay_agreement,where_city_spinner, where_type_spinner,where_comp_spinner;
	/**
	 * Shared by all five tasks, so every reply comes back through onTaskSuccess or onTaskError and
	 * is told apart only by msg.what.
	 */
	private LifeHandler lifeHandler;
	/**
	 * The picked type's remark with each "|" turned into a line break, as shown in
	 * channelRemarkTv.
	 */
	private String channelRemark ;
	private TextView  channelRemarkTv;
	private String belong = "";
	private TextView where_home_text;
	/**
	 * Filled by reply 123 and read by index in showTypeDialog. It is emptied before each refill,
	 * so a failed reply leaves it empty.
	 */
	private ArrayList<TypeInfo> typeList;
	/**
	 * Filled by reply 166 and read by index in showUnitDialog. It is emptied before each refill.
	 */
	private ArrayList<UnitInfo> unitList;
	/**
	 * City names from reply 79, in reply order. showCityDialog maps a picked index back to a name
	 * through this list.
	 */
	private ArrayList<String> cityList;
	private GetTypeListTask getTypeListTask;
	private GetUnitListTask unitlistTast;
	private QueryPaymentTask queryPaymentTask;
	private GetUtilitiesCityTask getUtilitiesCityTask;
	private Button lookBill;
	/**
	 * Holds whichever picker dialog was shown last. Each show replaces it.
	 */
	public Dialog dialog;
	/**
	 * Taken from reply 124 and forwarded to ConveniencePayOrderActiviy, including from the
	 * reply-130 path.
	 */
	private String contractNo = "";
	private String payAmount;
	/**
	 * Set from position100 (project 5) or position34 (project 6) in reply 130.
	 */
	private String billAmount;

	/**
	 * Counts payFlag "2" replies in the current poll. It is reset to 0 on a final answer, on the
	 * retry limit, on the back key and when a new type is picked. onKeyDown reads it to decide
	 * whether a poll is running.
	 */
	private int doNum=0;
	/**
	 * Set by the back key so that a reply-130 answer already in flight is dropped. Set false again
	 * before each new bill query.
	 */
	private boolean pollStopped = false;

	/**
	 * Top-up options from reply 47, passed as-is to ChoiceBillActivity.
	 */
	private ArrayList<MobileSale> list = new  ArrayList<MobileSale>();
	private String typeId = "";
	private String account = "";
	private String projectId = "";
	private String payChannel = "";
	/**
	 * amount, cardid, cardNum and mobileprice come from the ChoiceBillActivity result. Each new
	 * reply 47 clears them, and submit refuses an empty amount.
	 */
	private String amount = "";
	private String cardid = "";
	private String mobileprice = "";
	private String cardNum = "";
	private String chargeCompanyCode = "";
	private String chargeCompanyName = "";
	private String billAccount= "";
	private String payYearMonth="";
	/**
	 * Looked up in cityMap from the picked city name. Sent with the type, unit and bill requests.
	 */
	private String cityCode="";
	private String cityName="";
	private TextView billText;

	private String  warmUsrNm ="";   //户名
	private String  warmYear ="";    //交费年月
	private String  warmNo ="";		//用户号



	/**
	 * Maps city name to city code from reply 79. Because HashMap.put overwrites, a repeated name
	 * keeps the code of its last occurrence.
	 */
	private HashMap<String, String> cityMap=null;

	@Override
	protected void onResume() {
		// The title is set before super.onResume on every resume.
		this.setTitle("充值缴费");
		super.onResume();

		//未登录时跳转登录页面
		if(!session.isLogin()){
			// When not logged in, the session is logged out and cleared, then LoginActivity opens
			// for result 900. A 9000 result from it closes this screen in onActivityResult.
			String catFlag = "1";
			this.hideProgress();
			session.logout();
			// 清除并退出
			session.clear();
			Intent intent = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("catFlag", catFlag);
			bundle.putString("fromActivityName", "ConveniencePageActivity");
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 900);
		}
	}

	public static final int PRICE_RESULT = 1;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Matched on resultCode, not requestCode. PRICE_RESULT (1) is both the request code
    	// myListener uses and the code this branch expects back.
    	if(resultCode == PRICE_RESULT){
    		Object msgObj = data.getExtras().get("msg");
    		if(msgObj != null){
    			// Expects at least four comma-separated fields: amount, card id, card count and
    			// price. Fields 2 and 3 must parse as floats, or parseFloat throws.
    			String[] msg = msgObj.toString().split(",");
    			// Example: "A,B,50,49.8" shows "50.0" here and "49.8元" below, since Float's
    			// toString always keeps a decimal part.
    			bill_much_text.setText(String.valueOf(Float.parseFloat(msg[2])));
    			bill_price.setText(String.valueOf(Float.parseFloat(msg[3]))+"元");
    			amount = msg[0];
    			cardid = msg[1];
    			cardNum = msg[2];
    			mobileprice = msg[3];
    		}
		}


		// Login opened for request 900 (from onResume or onTaskAuthFail). A result of 9000 closes
		// this screen.
		if(requestCode==900){
			if(resultCode==9000){
				this.finish();
			}
		}

		// WalletChoiceActivity opened by submit for request 9004. A result of 9001 closes this
		// screen.
		if(requestCode==9004){
			if(resultCode==9001){
				this.finish();
			}
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initCommonParam(2, R.layout.conven_page_activity,
				getString(R.string.conven_title_text), null, null, null, null);
		// The handler and the context field must exist before the tasks below, because each task
		// is built with both.
		lifeHandler = new LifeHandler(this);
		context = this;

		typeList = new ArrayList<TypeInfo>();
		unitList = new ArrayList<UnitInfo>();
		cityList = new ArrayList<String>();
		cityMap = new HashMap<String, String>();

		// Each task object is built once here and reconfigured on every request, so one instance
		// serves repeated queries.
		getPhoneTopUpListTask = new GetPhoneTopUpListTask(lifeHandler, context);
		getUtilitiesCityTask = new GetUtilitiesCityTask(lifeHandler,context);
		channelRemarkTv = (TextView) findViewById(R.id.channelRemark);
		getTypeListTask = new GetTypeListTask(lifeHandler, context);
		unitlistTast = new GetUnitListTask(lifeHandler, context);
		queryPaymentTask = new QueryPaymentTask(lifeHandler, context);
		initView();
	}

	private void initView() {
		bill_num_edit = (EditText) findViewById(R.id.bill_num_edit);
		// The watcher fires the top-up request once the number reaches 11 characters and trims
		// input longer than 11.
		bill_num_edit.addTextChangedListener(mTextWatcher);
		// to 充值协议
		pay_agreement = (TextView) findViewById(R.id.pay_agreement);
		pay_agreement.setOnClickListener(this);



		//电信 充值 金额
		bill_much_text = (TextView) findViewById(R.id.bill_much_text);
		// Clickable from the start. Reply 47 removes the listener when it brings no options and
		// restores it when it does.
		bill_much_text.setOnClickListener(myListener);

		//电信 充值 实际支付金额
		bill_price = (TextView) findViewById(R.id.bill_price);

		//电信 运营商
		bill_operators = (TextView) findViewById(R.id.bill_operators);

		//缴费单位 选择箭头
		go_choice_comp = (ImageView) findViewById(R.id.go_choice_comp);

		//电信 充值 提交 按钮
		bill_sub_btn = (Button) findViewById(R.id.bill_sub_btn);
		// Submit goes through the login and phone checks in buttonOnClickListener.
		bill_sub_btn.setOnClickListener(buttonOnClickListener);


		//账单  布局1：所在城市
		where_city_spinner = (TextView) findViewById(R.id.where_city_spinner);
		where_city_spinner.setOnClickListener(this);

		//账单 布局2：缴费项目
		where_type_spinner = (TextView) findViewById(R.id.where_type_spinner);
		where_type_spinner.setOnClickListener(this);

		//账单 布局3：缴费单位
		where_comp_spinner = (TextView) findViewById(R.id.where_comp_spinner);
		where_comp_spinner.setOnClickListener(this);

		//账单 布局4：号码用户
		where_home_text = (TextView) findViewById(R.id.where_home_text);

		//账单  布局5：查看账单按钮
		lookBill = (Button) findViewById(R.id.bill_btn);
		lookBill.setOnClickListener(this);

		billText = (TextView) findViewById(R.id.bill_how_much_text);
		// The amount label is made visible here regardless of the layout's default.
		billText.setVisibility(TextView.VISIBLE);
	}

	/**
	 * 获取城市列表
	 */
	private void getCityList(){
		// Each tap on the city field re-fetches the list. The picker opens only when reply 79
		// arrives.
		this.showProgress();
		//交易请求
		getUtilitiesCityTask.setMothed("payment/getOtherUtilitiesCity");
		getUtilitiesCityTask.setRSA(false);
		getUtilitiesCityTask.setSign(true);
		getUtilitiesCityTask.setHasSession(false);
		getUtilitiesCityTask.setResultRSA(false);
		// Reply 79 refills cityList and cityMap, then opens showCityDialog.
		getUtilitiesCityTask.setMessageWhat(79);
		TaskManager.getInstance().addTask(getUtilitiesCityTask);
	}


	/**
	 * 获取对应城市缴费类型列表
	 */
	private void getTypeList(String cityCode){
		this.showProgress();
		//交易请求
		getTypeListTask.setMothed("payment/getOtherUtilitiesKinds");
		getTypeListTask.setRSA(false);
		getTypeListTask.setSign(true);
		getTypeListTask.setHasSession(false);
		getTypeListTask.setResultRSA(false);
		getTypeListTask.setMessageWhat(123);
		// The code arrives as an argument. showCityDialog passes the cityCode field it has just
		// set.
		getTypeListTask.addParam("cityCode", cityCode);

		TaskManager.getInstance().addTask(getTypeListTask);
	}

	/**
	 * 获取缴费单位
	 */
	private void getUnitList(){
		this.showProgress();
		//交易请求
		unitlistTast.setMothed("payment/getOtherUtilitiesUnits");
		unitlistTast.setRSA(false);
		unitlistTast.setSign(true);
		unitlistTast.setHasSession(false);
		unitlistTast.setResultRSA(false);
		unitlistTast.setMessageWhat(166);
		// Reads the cityCode, projectId and payChannel fields, so it must run after showTypeDialog
		// has assigned them, which is the order used there.
		unitlistTast.addParam("cityCode", cityCode);
		unitlistTast.addParam("projectId", projectId);
		unitlistTast.addParam("payChannel", payChannel);

		TaskManager.getInstance().addTask(unitlistTast);
	}

	/**
	 * 获取账单
	 */
	private void getOWE(){
		this.showProgress();
		//交易请求
		queryPaymentTask.setMothed("payment/getOtherUtilitiesOwe");
		queryPaymentTask.setRSA(false);
		queryPaymentTask.setSign(true);
		// Only the two bill queries set HasSession true. The list requests above set it false.
		queryPaymentTask.setHasSession(true);
		queryPaymentTask.setResultRSA(false);
		queryPaymentTask.setMessageWhat(124);
		queryPaymentTask.addParam("cityCode", cityCode);
		queryPaymentTask.addParam("cityName", cityName);
		queryPaymentTask.addParam("chargeCompanyCode", chargeCompanyCode);
		queryPaymentTask.addParam("chargeCompanyName", chargeCompanyName);
		// account is read from where_home_text in onClick just before this call.
		queryPaymentTask.addParam("billAccount", account);
		queryPaymentTask.addParam("projectId", projectId);
		queryPaymentTask.addParam("payChannel", payChannel);
		TaskManager.getInstance().addTask(queryPaymentTask);
	}


	/**
	 * 获取未缴账单
	 */
	private void getOWEUn(){
		this.showProgress();
		//交易请求
		queryPaymentTask.setMothed("payment/getOtherUtilitiesOwe");
		queryPaymentTask.setRSA(false);
		queryPaymentTask.setSign(true);
		queryPaymentTask.setHasSession(true);
		queryPaymentTask.setResultRSA(false);
		// Uses the same task object as getOWE but reply code 130, which onTaskSuccess treats as a
		// pollable status query.
		queryPaymentTask.setMessageWhat(130);
		queryPaymentTask.addParam("cityCode", cityCode);
		queryPaymentTask.addParam("cityName", cityName);
		queryPaymentTask.addParam("chargeCompanyCode", chargeCompanyCode);
		queryPaymentTask.addParam("chargeCompanyName", chargeCompanyName);
		queryPaymentTask.addParam("projectId", projectId);
		queryPaymentTask.addParam("billAccount", account);
		queryPaymentTask.addParam("projectId", projectId);
		queryPaymentTask.addParam("payChannel", payChannel);
		queryPaymentTask.addParam("warmNo", warmNo);
		queryPaymentTask.addParam("warmYear", warmYear);
		queryPaymentTask.addParam("warmUsrNm", warmUsrNm);
		TaskManager.getInstance().addTask(queryPaymentTask);
	}




	@Override
	public void onTaskError(Message msg) {
		// Code 47 (top-up list) gets its own message. Every other failure goes to the base
		// handling.
		if (msg.what == 47) {
			MyToast.getToast(context, "由于系统原因，暂时不能充值噢").show();
		}else {
			super.onTaskError(msg);
		}
		// Progress is hidden on every error, whichever branch ran.
		this.hideProgress();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Reply 47: a non-empty errorMsg is shown and the rest is skipped. Otherwise the operator
		// and options are loaded.
		if (msg.what == 47) {
			String err = bundle.getString("errorMsg");
			if (err != null && !"".equals(err)) {
				MyToast.getToast(context, err).show();
				this.hideProgress();
			}else{
				belong = bundle.getString("belong");
				bill_operators.setText(belong);
				// Replaces the option list that myListener hands to ChoiceBillActivity.
				list = bundle.getParcelableArrayList("topUpList");
				if (list == null || list.size() < 1|| list.size() == 0) {
					bill_price.setText("");
					bill_much_text.setText("暂时无法充值，请稍候再试");
					bill_much_text.setOnClickListener(null);
				} else {
					bill_much_text.setText("请选择");
					bill_much_text.setOnClickListener(myListener);

				}
				// The earlier choice is cleared on every successful reply, so an amount chosen for
				// a previous number cannot be submitted with the new one.
				bill_price.setText("");
				amount="";
				cardid="";
				cardNum="";
				mobileprice="";
				this.hideProgress();
			}
		}else if(msg.what==48){


			Bundle data = new Bundle();
			super.hideProgress();

			// Reply 48 forwards only webURL and REQMSG to WebViewActivity.
			data.putString("webURL", bundle.getString("webURL"));
			data.putString("REQMSG", bundle.getString("REQMSG"));

			this.jumpTo(WebViewActivity.class,data);

		}else if(msg.what==79){
			ArrayList<UtilitiesCity> list = bundle
					.getParcelableArrayList("data");
			// The list is cleared before refilling, so repeated taps do not duplicate cities.
			// cityMap is not cleared and keeps older entries.
			if (cityList.size() != 0)
				cityList.clear();
			for (UtilitiesCity vo : list) {
				// The display name is the map key, so selection later resolves a code from the
				// text the user picked.
				cityMap.put(vo.getCityName(), vo.getCityCode());
				cityList.add(vo.getCityName());
			}
			//弹出dialog
			showCityDialog();
			this.hideProgress();
		}else if(msg.what == 80){
			this.hideProgress();
		}else if(msg.what==123){
			// Cleared first, so a reply with retCode other than "1" leaves no types and the type
			// click shows its "not supported" toast.
			typeList.clear();
			ArrayList<TypeInfo> list = bundle
					.getParcelableArrayList("typeList");
			String errorMsg = bundle.getString("errorMsg");
			String retCode = bundle.getString("retCode");

			// retCode "1" means success. Any other value shows errorMsg.
			if(retCode.equals("1")){
				if(list!=null)
					typeList.addAll(list);
			}else{
				MyToast.getToast(context, errorMsg).show();
			}
			this.hideProgress();
		}else if(msg.what==166){
			// Same refill pattern as reply 123, for the unit picker.
			unitList.clear();
			this.hideProgress();
			ArrayList<UnitInfo> list = bundle
					.getParcelableArrayList("unitList");
			String errorMsg = bundle.getString("errorMsg");
			String retCode = bundle.getString("retCode");

			if(retCode.equals("1")){
				if(list!=null)
					unitList.addAll(list);
			}else{
				MyToast.getToast(context, errorMsg).show();
			}
		}else if(msg.what == 124) {
			this.hideProgress();

			String retCode = bundle.getString("retCode");
			String isCanProcess = bundle.getString("isCanProcess");
			String infoMsg = bundle.getString("infoMsg");

			// isCanProcess "0" blocks the bill with infoMsg, whatever retCode says.
			if (isCanProcess != null && isCanProcess.equals("0")) {
				MyToast.getToast(context, infoMsg).show();
			} else {

				// On retCode "1" the bill details go to ConveniencePayOrderActiviy with checkFlag
				// "0". Otherwise errMsg is shown.
				if (retCode.equals("1")) {

					String balance = bundle.getString("balance");
					cardid = bundle.getString("cardId");
					contractNo = bundle.getString("contractNo");
					payAmount = bundle.getString("payAmount");
					billFee = bundle.getString("billFee");

					Intent intent = new Intent(this,
							ConveniencePayOrderActiviy.class);
					// balance is sent under both "billAmount" and "balance".
					intent.putExtra("billAmount", balance);
					intent.putExtra("balance", balance);
					intent.putExtra("cardid", cardid);
					intent.putExtra("contractNo", contractNo);
					intent.putExtra("payAmount", payAmount);
					intent.putExtra("billFee", billFee);
					intent.putExtra("payAmount", payAmount);
					intent.putExtra("checkFlag", "0");
					intent.putExtra("personNum", account);
					intent.putExtra("projectName", projectName);
					intent.putExtra("projectId", projectId);
					intent.putExtra("cityCode", cityCode);
					intent.putExtra("payChannel", payChannel);
					intent.putExtra("chargeCompanyCode", chargeCompanyCode);
					intent.putExtra("chargeCompanyName", chargeCompanyName);

					this.startActivity(intent);

				} else {

					String errMsg = bundle.getString("errMsg");
					MyToast.getToast(context, errMsg).show();
				}
			}

		}else if(msg.what ==130){
			// Set by the back key. A reply that was already in flight is ignored and the poll does
			// not continue.
			if (pollStopped) {
				this.hideProgress();
				return;
			}
			String messageWarm = bundle.getString("messageWarm");
			String payFlag = bundle.getString("payFlag");
			String isCanProcess = bundle.getString("isCanProcess");
			String infoMsg = bundle.getString("infoMsg");

			// Checked in order: isCanProcess "0" blocks; then payFlag "3" shows messageWarm; then
			// only projectId "5" and "6" have handling here.
			if (isCanProcess != null && isCanProcess.equals("0")) {
				MyToast.getToast(context, infoMsg).show();
				this.hideProgress();
			} else {

				// payFlag "3" ends the query with messageWarm and schedules no further poll.
				if (payFlag != null && payFlag.equals("3")) {
					MyToast.getToast(context, messageWarm).show();
					this.hideProgress();

				}else{
					// Project "5": payFlag "2" means keep polling. Otherwise position39 "00" opens
					// the order page and any other value shows messageWarm.
					if(projectId.equals("5")){
						String position39 = bundle.getString("position39");

						// Trace: the first reply sets doNum to 1 and later replies raise it. The
						// fifth "2" reply makes doNum 5, which cancels the just-posted run, so
						// five queries are sent in all.
						if (payFlag.equals("2")) {
							// 处理中，2秒后重新查询，最多重试约5次
							handler.postDelayed(runnable, 2000);

							// The run is posted before the count is checked, so the limit branch
							// must remove it again.
							doNum=doNum+1;
							if(doNum>4){
								handler.removeCallbacks(runnable);
								MyToast.getToast(context, "查询失败,请重试").show();
								this.hideProgress();
								doNum=0;
							}

						} else {

							// Any final answer cancels a pending run, so a poll scheduled earlier
							// cannot fire after this result.
							if (!position39.equals("00")) {
								handler.removeCallbacks(runnable);
								this.hideProgress();
								MyToast.getToast(context, messageWarm).show();
							}else{
								// doNum is reset so that the back key closes the screen again
								// instead of cancelling a poll.
								doNum=0;
								handler.removeCallbacks(runnable);

								this.hideProgress();
								String payAmount = bundle.getString("payAmount");
								String position100 = bundle.getString("position100");
								billAmount = position100;
								String position104 = bundle.getString("position104");
								String position105 = bundle.getString("position105");
								String position106 = bundle.getString("position106");
								String position107 = bundle.getString("position107");
								String position108 = bundle.getString("position108");
								String position109 = bundle.getString("position109");
								String position110 = bundle.getString("position110");
								String position111 = bundle.getString("position111");
								String position112 = bundle.getString("position112");
								String position113 = bundle.getString("position113");
								String position17 = bundle.getString("position17");
								String position278 = bundle.getString("position278");
								String position268 = bundle.getString("position268");


								bundle.putString("position17", position17);
								bundle.putString("position268", position268);
								bundle.putString("position278", position278);

									// checkFlag "1" marks the project-5 layout. billAmount is
									// taken from position100.
									Intent intent = new Intent(this,
											ConveniencePayOrderActiviy.class);
									intent.putExtra("position17", position17);
									intent.putExtra("position39", position39);
									intent.putExtra("payFlag", payFlag);
									intent.putExtra("position100", position100);
									intent.putExtra("position104", position104);
									intent.putExtra("position105", position105);
									intent.putExtra("position106", position106);
									intent.putExtra("position107", position107);
									intent.putExtra("position108", position108);
									intent.putExtra("position109", position109);
									intent.putExtra("position110", position110);
									intent.putExtra("position111", position111);
									intent.putExtra("position112", position112);
									intent.putExtra("position113", position113);
									intent.putExtra("position17", position17);
									intent.putExtra("payAmount", payAmount);
									intent.putExtra("checkFlag", "1");
									intent.putExtra("personNum", account);
									intent.putExtra("payChannel", payChannel);
									intent.putExtra("projectId", projectId);
									intent.putExtra("projectName", projectName);
									intent.putExtra("billFee", billFee);
									intent.putExtra("chargeCompanyCode", chargeCompanyCode);
									intent.putExtra("chargeCompanyName", chargeCompanyName);
									intent.putExtra("payYearMonth", payYearMonth);
									intent.putExtra("contractNo", contractNo);
									intent.putExtra("cityCode", cityCode);
									intent.putExtra("billAmount", billAmount);
									intent.putExtra("billAccount", account);
									intent.putExtra("cardid", cardid);
									intent.putExtra("payFlag", payFlag);
									intent.putExtra("message", messageWarm);

									this.startActivity(intent);
							}
						}
					}else if(projectId.equals("6")){
						String position39 = bundle.getString("position39");

						// Same count and limit as project 5: at most five queries before
						// "查询失败,请重试".
						if (payFlag.equals("2")) {
							handler.postDelayed(runnable, 2000);
							doNum=doNum+1;
							if(doNum>4){
								MyToast.getToast(context, "查询失败,请重试").show();
								handler.removeCallbacks(runnable);
								this.hideProgress();
								doNum=0;
							}

						} else {

							if (!position39.equals("00")) {
								handler.removeCallbacks(runnable);
								this.hideProgress();
								MyToast.getToast(context, messageWarm).show();
							}else{
								doNum=0;
								handler.removeCallbacks(runnable);
								this.hideProgress();
								bundle.getString("position33");
								String position34 = bundle.getString("position34");
								String position44 = bundle.getString("position44");
								String position72 = bundle.getString("position72");
								String position68 = bundle.getString("position68");

								// billAmount is taken from position34 for this project.
								billAmount=position34;
								String position122 = bundle.getString("position122");
								String position222 = bundle.getString("position222");
								String position232 = bundle.getString("position232");
								String position238 = bundle.getString("position238");
								String position248 = bundle.getString("position248");
								String position258 = bundle.getString("position258");
								String position268 = bundle.getString("position268");
								String position278 = bundle.getString("position278");
								String position288 = bundle.getString("position288");
								String position338 = bundle.getString("position338");

								String payAmount = bundle.getString("payAmount");


								Intent intent = new Intent(this,
										ConveniencePayOrderActiviy.class);
								intent.putExtra("payAmount", payAmount);
								intent.putExtra("position34", position34);
								intent.putExtra("position44", position44);
								intent.putExtra("position72", position72);
								intent.putExtra("position68", position68);
								intent.putExtra("position122", position122);
								intent.putExtra("position222", position222);
								intent.putExtra("position232", position232);
								intent.putExtra("position238", position238);
								intent.putExtra("position248", position248);
								intent.putExtra("position258", position258);
								intent.putExtra("position268", position268);
								intent.putExtra("position278", position278);
								intent.putExtra("position288", position288);
								intent.putExtra("position338", position338);
								intent.putExtra("personNum", account);
								intent.putExtra("payChannel", payChannel);
								intent.putExtra("projectId", projectId);
								intent.putExtra("projectName", projectName);
								intent.putExtra("billFee", billFee);
								intent.putExtra("chargeCompanyCode", chargeCompanyCode);
								intent.putExtra("chargeCompanyName", chargeCompanyName);
								intent.putExtra("payYearMonth", payYearMonth);
								intent.putExtra("contractNo", contractNo);
								intent.putExtra("cityCode", cityCode);
								intent.putExtra("billAmount", billAmount);
								intent.putExtra("billAccount", account);
								intent.putExtra("cardid", cardid);
								intent.putExtra("payFlag", payFlag);
								intent.putExtra("message", messageWarm);
								// checkFlag "2" marks the project-6 layout for
								// ConveniencePayOrderActiviy.
								intent.putExtra("checkFlag", "2");

								this.startActivity(intent);
							}
						}
					}
				}
			}
		}
	}

	//弹出城市列表
	private void showCityDialog(){
		// Built from cityList each time, so it reflects the latest reply 79.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择城市");
		final List<String> list =cityList;
		// toArray fills the presized array, so item order matches cityList indexes.
		String[] citys = new String[list.size()];
		String[] citys1 = list.toArray(citys);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				// which indexes both the dialog items and cityList, since both come from the same
				// list.
				where_city_spinner.setText(list.get(which));
				cityName = list.get(which);
				// The code is resolved through cityMap by the picked name.
				cityCode = cityMap.get(cityName);
				// A new city invalidates the type and unit, so their labels and fields are reset
				// and a fresh type list is requested.
				getTypeList(cityCode);
				where_type_spinner.setText("请选择缴费项目");
				where_comp_spinner.setText("请选择缴费单位");
				// Clearing projectId makes the unit click ask for a project first.
				chargeCompanyCode = "";
				chargeCompanyName = "";
				projectId ="";

			}
		};
		builder.setItems(citys1, listener);
		dialog = builder.create();
		dialog.show();
	}



	//弹出缴费类型列表
	private void showTypeDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择缴费类型");

		ArrayList<String> tNameList = new ArrayList<String>();
		// Names are added in typeList order, so which in the click handler indexes typeList
		// directly.
		for(int i =0;i<typeList.size();i++){
			tNameList.add(typeList.get(i).getProjectName());
		}
		String[] types = new String[tNameList.size()];
		String[] types1 = tNameList.toArray(types);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				// All selection fields come from the same TypeInfo entry.
				where_type_spinner.setText(typeList.get(which).getProjectName());

				projectId = typeList.get(which).getProjectId();
				payChannel = typeList.get(which).getPayChannel();
				projectName = typeList.get(which).getProjectName();
				billFee = typeList.get(which).getBillFee();
				String aa = typeList.get(which).getChannelRemark();

				// Resets the poll counter so that a new type starts from zero retries.
				doNum=0;
				if(aa != null){
					// Example: "a|b" becomes "a" and "b" on two lines.
					channelRemark = aa.replace("|", "\n");
					if (channelRemark != null){
						channelRemarkTv.setText(channelRemark);
					} else {
						channelRemarkTv.setText(aa);
					}
				}
				// Only the "LifePayIFByOF" channel fetches and allows a unit choice. Other
				// channels get a fixed unit label and the unit picker is disabled.
				if(payChannel.equals("LifePayIFByOF")){
					getUnitList();
					where_comp_spinner.setClickable(true);
					where_comp_spinner.setSelected(true);
					go_choice_comp.setVisibility(go_choice_comp.VISIBLE);
					where_comp_spinner.setText("请选择缴费单位");
					chargeCompanyCode = "";
					chargeCompanyName = "";
				}else{

					// This text differs from "请选择缴费单位", so the look-bill check in onClick lets
					// these channels pass without a unit choice.
					where_comp_spinner.setText("联合收费处");
					channelRemarkTv.setText(channelRemark);
					where_comp_spinner.setClickable(false);
					where_comp_spinner.setSelected(false);
					go_choice_comp.setVisibility(go_choice_comp.GONE);
				}
			}
		};
		builder.setItems(types1, listener);
		dialog = builder.create();
		dialog.show();
	}


	//弹出缴费单位列表
	private void showUnitDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择缴费单位");

		ArrayList<String> uNameList = new ArrayList<String>();
		// Built in unitList order so that which maps straight to unitList.
		for(int i =0;i<unitList.size();i++){
			uNameList.add(unitList.get(i).getChargeCompanyName());
		}

		String[] units = new String[uNameList.size()];
		String[] units1 = uNameList.toArray(units);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {

				// Code and name are both sent with the bill queries.
				where_comp_spinner.setText(unitList.get(which).getChargeCompanyName());
				chargeCompanyCode = unitList.get(which).getChargeCompanyCode();
				chargeCompanyName = unitList.get(which).getChargeCompanyName();

			}
		};
		builder.setItems(units1, listener);
		dialog = builder.create();
		dialog.show();
	}

	//账单区域及充值协议的点击处理
	@Override
	public void onClick(View v) {
		// Taps that FastDoubleClickUtil flags as fast repeats are ignored.
		if(!FastDoubleClickUtil.isFastDoubleClick()){
			// Steps must go in order: city, then type (needs a city label), then unit (needs
			// projectId), then the bill.
			if(v == where_city_spinner){
				//选择城市
				getCityList();
			}else if(v == where_type_spinner){
				//选择缴费类型
				if(!"".equals(where_city_spinner.getText().toString().trim())
						&& !"请选择缴费城市".equals(where_city_spinner.getText().toString().trim())){
					// An empty typeList means reply 123 failed or returned nothing for this city.
					if(typeList.size()==0){
						MyToast.getToast(context, "您所选择的城市暂不支持").show();
					}
					else{
						showTypeDialog();
					}
				}else
					MyToast.getToast(context, "请选择缴费城市").show();
			}else if(v == where_comp_spinner){
				//选择缴费单位
				if("".equals(projectId))
					MyToast.getToast(context, "请选择缴费项目").show();
				else
					showUnitDialog();
			}else if(v == lookBill){
				//查看账单
				account = where_home_text.getText().toString().trim();
				// The unit label still showing its placeholder blocks the query. The label text is
				// the test, not chargeCompanyCode.
				if ("请选择缴费单位".equals(where_comp_spinner.getText().toString().trim())) {
					MyToast.getToast(context, "请选择缴费单位").show();
				}else if (account == null || account.equals("")) {
					MyToast.getToast(context, "请输入正确的户号").show();
				}else if(payChannel.equals("LifePayIFByOF")){
					getOWE();
				}
				else{
					// Cleared before the new query, so a back press during an earlier poll does
					// not make this reply be dropped.
					pollStopped = false;
					getOWEUn();
				}
			}else if(v ==pay_agreement){
				// The agreement link opens its own web screen.
				jumpTo(ConvenienceRegisterWebViewActivity.class);
			}
		}
	}

	private View.OnClickListener myListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Only checks that a number is present. The number format is not validated here.
			if(!FastDoubleClickUtil.isFastDoubleClick()){
				Editable phoneEditable = bill_num_edit.getText();
				if (phoneEditable == null) {
					MyToast.getToast(context, "请输入手机号").show();
				} else {
					String phone = phoneEditable.toString().trim();
					if ("".equals(phone)) {
						MyToast.getToast(context, "请输入手机号").show();
					}else{

						Bundle data = new Bundle();
						data.putParcelableArrayList("topUpList", list);
						// The result comes back through onActivityResult with resultCode
						// PRICE_RESULT.
						context.jumpToForResult(ChoiceBillActivity.class, data,PRICE_RESULT);

					}
				}
			}
		}
	};

	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!FastDoubleClickUtil.isFastDoubleClick()){

				// Not logged in: login opens without a request code and submit stops here.
				if(!session.isLogin()){

					Bundle d = new Bundle();
					d.putString("fromActivityName", "ConveniencePageActivity");
					jumpTo(LoginActivity.class, d);
					return;
				}

				Editable phoneEditable = bill_num_edit.getText();
				if (phoneEditable == null) {
					MyToast.getToast(context, "请输入手机号").show();
				} else {
					String phone = phoneEditable.toString().trim();
					if ("".equals(phone)) {
						MyToast.getToast(context, "请输入手机号").show();
					} else if (!CheckUtil.isMobileNO(phone)) {
						MyToast.getToast(context, "请输入正确的手机号").show();
					} else if(amount == null || "".equals(amount)){
						MyToast.getToast(context, "请选择充值金额").show();
					}else {
						// The typed phone becomes billAccount, and the chosen card and price go to
						// the wallet screen.
						Intent intent = new Intent(ConveniencePageActivity.this, WalletChoiceActivity.class);
						Bundle bundle = new Bundle();
						billAccount = phone;
						intent.putExtras(bundle);
						intent.putExtra("fromactivityflag", "1");
						intent.putExtra("billAccount", billAccount);
						intent.putExtra("cardid", cardid);
						intent.putExtra("payFlg", "0");
						intent.putExtra("mobileprice",mobileprice);
						intent.putExtra("cardAmount", amount);
						intent.putExtra("cityCode", "999999");
						// Request 9004. A 9001 result closes this screen in onActivityResult.
						ConveniencePageActivity.this.startActivityForResult(intent, 9004);

					}
				}
			}
		}
	};



	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
			// Keeps the CharSequence from before the change. The length checks in afterTextChanged
			// read this reference.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = bill_num_edit.getSelectionStart();
			editEnd = bill_num_edit.getSelectionEnd();
			// At exactly 11 characters the number is validated, then the network is checked, then
			// the top-up list is requested.
			if (temp.length() == 11) {
				// 检验手机号是否合法
				if (!CheckUtil.isMobileNO(s.toString())) {
					MyToast.getToast(context,
							getString(R.string.correct_phone_number)).show();
					return;
				}

				// isWAP returning -1 means no connection info, so only a toast is shown and
				// nothing is requested.
				int isWap = NetworkControl.isWAP(getBaseContext());
				switch (isWap) {
				case -1:
					MyLogger.logD("com.wellaza.android.easylife",
							"没有获取到网络连接信息");
					MyToast.getToast(context,
							getString(R.string.network_disconnect)).show();
					break;
				default:
					// Progress stays up until reply 47 or an error hides it.
					context.showProgress();
					// 发起获取充值金额列表交易
					getPhoneTopUpListTask.setMothed("payment/getPhoneCardAmountList");
					getPhoneTopUpListTask.setRSA(false);
					getPhoneTopUpListTask.setSign(true);
					getPhoneTopUpListTask.setHasSession(false);
					getPhoneTopUpListTask.setResultRSA(false);
					getPhoneTopUpListTask.addParam(
							"billAccount", s.toString());
					getPhoneTopUpListTask
					.setMessageWhat(47);
					TaskManager.getInstance().addTask(getPhoneTopUpListTask);
					break;
				}
			}
			// Example: twelve digits typed with the cursor at 12 delete the range 11 to 12, the
			// last typed character.
			if (temp.length() > 11) {
				MyToast.getToast(context, "你输入的字数已经超过了限制！").show();
				// Uses the cursor position read at the top of this method, so the character just
				// typed is removed.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				bill_num_edit.setText(s);
				bill_num_edit.setSelection(tempSelection);
			}
		}
	};

	/**
	 * Runs runnable with a 2000 ms delay for each payFlag "2" reply. removeCallbacks here cancels
	 * any run still pending.
	 */
	Handler handler =new Handler();

	/**
	 * Each run sends the unpaid-bill query again (reply code 130). A payFlag "2" reply schedules
	 * the next run, so there is one poll chain; onTaskSuccess or the back key stops it with
	 * handler.removeCallbacks(runnable).
	 */
	Runnable runnable = new Runnable() {

		public void run() {
			// This method runs in the same thread as the UI.
			getOWEUn();
		}
	};

	@Override
	public void onTaskAuthFail() {
		// The same logout and login flow as onResume, but it reports "BaseActivity" as the origin.
		// A 9000 result on request 900 closes this screen.
		String catFlag = "1";
		this.hideProgress();
		session.logout();
		// 清除并退出
		session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", catFlag);
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 900);
	}

	/**
	 * While doNum is non-zero a poll is running, so a back press only cancels it and clears the
	 * counter. A press with doNum at 0 closes the screen. Other keys get super's result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(doNum!=0){
				doNum =0;
				// Stops a reply-130 answer already sent from restarting the poll after the pending
				// run is removed.
				pollStopped = true;
				handler.removeCallbacks(runnable);
			}else{
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
