/*
 * Mobile top-up screen. The user types a phone number and taps the amount label to fetch the
 * top-up amounts available for that number, then picks one on ChoiceBillActivity and submits to
 * ConveniencePayActivity. The amount list arrives in onTaskSuccess under message code 47. The
 * picked amount comes back through onActivityResult as one comma-separated string that fills
 * amount, cardid, cardNum and mobileprice. Submission needs a login, a number accepted by
 * CheckUtil.isMobileNO and a chosen amount, and login is also checked on every resume.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.data.MobileSale;
import com.wellaza.android.easylife.task.GetPhoneTopUpListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.ArrayList;

/**
 * @ClassName: ConveniencePhonePayActivity
 * @Description 手机充值
 */
public class ConveniencePhonePayActivity extends BaseActivity {

	/**
	 * Self-reference used as the context for toasts, the task and navigation.
	 */
	private ConveniencePhonePayActivity context;
	/*
	 * label显示金额
	 */
	private TextView bill_much_text;

	/*
	 * input 手机号
	 */
	private EditText bill_num_edit;

	/*
	 * 提交button
	 */
	private Button bill_sub_btn;

	/**
	 * 充值金额
	 */
	private String amount = "";

	/**
	 * 充值卡id
	 */
	private String cardid = "";

	private String mobileprice = "";

	private String cardNum = "";

	/**
	 * 缴费账户
	 */
	private String billAccount = "";

	/* 充值金额的集合 */
	private ArrayList<MobileSale> list = new ArrayList<MobileSale>();

	/**
	 * Request code passed when opening ChoiceBillActivity.
	 */
	public static final int PRICE_RESULT = 1;

	/**
	 * 可充值金额列表 task
	 */
	private GetPhoneTopUpListTask getPhoneTopUpListTask;

	private LifeHandler lifeHandler;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initCommonParam(2, R.layout.convenience_phone_pay,
				getString(R.string.conven_title_text), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		getPhoneTopUpListTask = new GetPhoneTopUpListTask(lifeHandler, context);
		initView();
	}

	@Override
	protected void onResume() {
		// A logged-out user has the session cleared and is sent to LoginActivity, tagged with this
		// activity's name. This screen stays underneath, and super.onResume still runs.
		if (!session.isLogin()) {
			hideProgress();
			session.logout();
			session.clear();
			Intent intent = new Intent(this,
					LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromActivityName", "ConveniencePhonePayActivity");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		super.onResume();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		bill_sub_btn = (Button) findViewById(R.id.bill_sub_btn);
		bill_sub_btn.setOnClickListener(buttonOnClickListener);
		bill_num_edit = (EditText) findViewById(R.id.bill_num_edit);
		bill_much_text = (TextView) findViewById(R.id.bill_much_text);
		bill_much_text.setOnClickListener(myListener);
		bill_much_text.setText("请选择");
	}

	/** button的监听函数 */
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			 if(FastDoubleClickUtil.isFastDoubleClick()){
				   return;
	       }
			// Checks run in this order: debounce, login, non-empty phone, phone format, then a
			// chosen amount. The first failure shows a toast, or opens login, and stops.
			if (!session.isLogin()) {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "ConveniencePageActivity");
				jumpTo(LoginActivity.class, d);
				return;
			}
			Editable phoneEditable = bill_num_edit.getText();
			if (phoneEditable == null) {
				MyToast.getToast(context, "请输入手机号").show();
				return;
			} else {
				String phone = phoneEditable.toString().trim();
				if ("".equals(phone)) {
					MyToast.getToast(context, "请输入手机号").show();
					return;
				} else if (!CheckUtil.isMobileNO(phone)) {
					MyToast.getToast(context, "请输入正确的手机号").show();
					return;
				}
				// amount is cleared whenever a new list arrives, so the user must pick again after
				// each fetch.
				if (amount == null || "".equals(amount)) {
					MyToast.getToast(context, "请选择充值金额").show();
					return;
				}
				// Request code 9004 lets onActivityResult close this page when the pay screen
				// answers 9001. The extras carry the trimmed phone as billAccount, the chosen card
				// id and amount, plus fixed flags and a city code.
				Intent intent = new Intent(ConveniencePhonePayActivity.this,
						ConveniencePayActivity.class);
				Bundle bundle = new Bundle();
				billAccount = phone;
				intent.putExtras(bundle);
				intent.putExtra("fromactivityflag", "2");
				intent.putExtra("billAccount", billAccount);
				intent.putExtra("cardid", cardid);
				intent.putExtra("payFlg", "0");
				intent.putExtra("billAmount", amount);
				intent.putExtra("cityCode", "999999");
				startActivityForResult(intent, 9004);
			}
		}
	};

	/** 选择充值额度的方法事件 */
	private View.OnClickListener myListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}
			// Only emptiness is checked here; the format check happens in runPhoneTask.
			Editable phoneEditable = bill_num_edit.getText();
			if (phoneEditable == null) {
				MyToast.getToast(context, "请输入手机号").show();
				return;
			} else {
				String phone = phoneEditable.toString().trim();
				if ("".equals(phone)) {
					MyToast.getToast(context, "请输入手机号").show();
					return;
				}
			}
			runPhoneTask();
		}
	};

	

	/**
	 * 处理task结果
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// 47 matches the message code set in runPhoneTask.
		if (msg.what == 47) {
			String err = bundle.getString("errorMsg");
			// A non-empty errorMsg is shown as a toast, and the previous selection is kept.
			if (err != null && !"".equals(err)) {
				MyToast.getToast(context, err).show();
				hideProgress();
			} else {
				list = bundle.getParcelableArrayList("topUpList");
				// An empty or absent list removes the label's listener, and initView is the only
				// place that sets it, so no further fetch can be started from this page instance.
				if (list == null || list.size() < 1) {
					bill_much_text.setText("暂时无法充值，请稍候再试");
					bill_much_text.setOnClickListener(null);
				} else {
					Bundle data = new Bundle();
					data.putParcelableArrayList("topUpList", list);
					context.jumpToForResult(ChoiceBillActivity.class, data,
							PRICE_RESULT);
				}
				// After a successful fetch any earlier choice is discarded, so the next values
				// come only from the picker's result.
				amount = "";
				cardid = "";
				cardNum = "";
				mobileprice = "";
				hideProgress();
			}
		}
	}

	/**
	 * 请求可充值金额列表
	 */
	private void runPhoneTask() {
		// -1 is treated as having no network information, which blocks the request with a toast.
		int isWAP = NetworkControl.isWAP(this.getBaseContext());
		// 获取手机输入号码
		String phoneNO = bill_num_edit.getText().toString();
		if (!CheckUtil.isMobileNO(phoneNO)) {
			MyToast.getToast(context, this.getString(R.string.correct_phone_number)).show();
		} else {
			if (isWAP == -1) {
				MyLogger.logD("com.wellaza.android.easylife", "没有获取到网络连接信息");
				MyToast.getToast(context, this.getString(R.string.network_disconnect)).show();
			} else {
				context.showProgress();
				getPhoneTopUpListTask.setMothed("payment/getPhoneCardAmountList");
				getPhoneTopUpListTask.setRSA(false);
				getPhoneTopUpListTask.setSign(true);
				// Unlike the pay-status request elsewhere, this one is flagged as not carrying a
				// session, and the label's listener does not check login either.
				getPhoneTopUpListTask.setHasSession(false);
				getPhoneTopUpListTask.setResultRSA(false);
				getPhoneTopUpListTask.addParam("billAccount", phoneNO);
				getPhoneTopUpListTask.setMessageWhat(47);
				TaskManager.getInstance().addTask(getPhoneTopUpListTask);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch does not look at requestCode. Result code 1 carries msg as
		// "amount,cardid,cardNum,mobileprice". For example, "50,c1,50,49.5" sets amount "50" and
		// cardid "c1", and sets the label to "50.0" via Float.parseFloat on the third part.
		if (resultCode == 1) {
			Object msgObj = data.getExtras().get("msg");
			if (msgObj != null) {
				String[] msg = msgObj.toString().split(",");
				bill_much_text.setText(String.valueOf(Float
						.parseFloat(msg[2])));
				amount = msg[0];
				cardid = msg[1];
				cardNum = msg[2];
				mobileprice = msg[3];
			}
		}
		// Request 900 returning 9000, or the pay screen (9004) returning 9001, also closes this
		// page.
		if (requestCode == 900 && resultCode == 9000) {
			finish();
		}
		if (requestCode == 9004 && resultCode == 9001) {
			finish();
		}
	}
}
