/*
 * Shows the confirmation page for a utility bill before payment. onCreate picks a layout from the
 * checkFlag extra ("0" recharge, "1" water, electricity and gas, anything else the heating
 * layout), then initView copies the bill fields from the Intent into fields and labelled text
 * views. The pay button is wired before those fields are read and forwards them to
 * ConveniencePayActivity with request code 9004 when tapped, so it sends whatever values initView
 * last left in the fields. The button gets the gray background and is made unclickable when the
 * payable amount equals the fee, or, for checkFlag "1" and "2", when the payFlag extra is "1".
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 生活缴费订单支付界面
 * 
 */

public class ConveniencePayOrderActiviy extends BaseActivity {
	private Button payBtn;
	/**
	 * Label views; the checkFlag branch in initView sets their text, and each branch uses only
	 * some of them.
	 */
	private TextView project3, project4, project5, project6, project7,
	project8, project9, project10, project11, project12, project13;
	/**
	 * Value views; value1 shows personNum, value2 the company name or the collection office, and
	 * the rest show the figures of the chosen branch.
	 */
	private TextView value2, value1, value3, value4, value5, value6, value7,
	value8, value9, value10, value11, value12, value13, value14,
	value15, value16,jiaofei,jiaofei_tv;

	private String projectId;
	private String projectName;
	private String chargeCompanyCode;
	private String chargeCompanyName;
	private String contractNo;
	private String cityCode;
	/**
	 * Heating number, year and account name sent to the pay screen; only the checkFlag "2" branch
	 * assigns them, copying position44, position68 and position72, so for other flags they are
	 * sent as null.
	 */
	private String warmNo;
	private String warmYear;
	private String warmUsrNm;
	/**
	 * Each position field holds the raw extra of the same name and is read only in the branch for
	 * checkFlag "1" or "2".
	 */
	private String position17;
	private CharSequence position268;
	private CharSequence position278;
	private CharSequence position288;
	private String position34;
	private String position33;
	private String position44;
	private String position68;
	private String position72;
	private String position122;
	private String position222;
	private String position232;
	private String position238;
	private String position248;
	private String position258;
	private CharSequence position338;
	private String position104;
	private String position105;
	private String position106;
	private String position107;
	private String position108;
	private String position109;
	private String position110;
	private String position111;
	private String position112;
	private String position100;
	private String position113;
	private String cardId;
	private String balance;
	private String cardAmount;
	private String billAmount;
	private String payAmount;
	private String billAccount;
	private String message;
	private String payChannel;
	private String billFee;
	private String payFlg;
	private String cardid;
	private String checkFlag;
	private String mobileprice;
	/**
	 * Filled from the "personNum" extra; it is shown in value1 and forwarded to the pay screen
	 * under the key "billAccount", while the billAccount field itself is not sent.
	 */
	private String personNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		checkFlag = intent.getStringExtra("checkFlag");
		/**
		 * 0 充值，1 水电煤，2 采暖
		 */
		if (checkFlag.equals("0")) {
			initCommonParam(2, R.layout.convenience_pay_order_oufei,
					getString(R.string.conven_pay_order), null, null, null,
					null);
		} else if (checkFlag.equals("1")) {
			initCommonParam(2, R.layout.convenience_pay_order_sdm,
					getString(R.string.conven_pay_order), null, null, null,
					null);
		} else {
			// Any flag other than "0" or "1" uses this layout, but initView fills labels and
			// values only for "2".
			initCommonParam(2, R.layout.convenience_pay_order,
					getString(R.string.conven_pay_order), null, null, null,
					null);
		}

		initView(intent);
	}

	private void initView(Intent intent) {
		/**
		 * 通过Intent获取资源
		 */

		payBtn = (Button) findViewById(R.id.payBtn);
		// The listener reads the fields when tapped, not now, so it picks up the values initView
		// assigns below, including the "0.00" amounts.
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ConveniencePayOrderActiviy.this,
						ConveniencePayActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				// payFlg is always sent as "1" here, whatever payFlag extra this page received.
				intent.putExtra("fromactivityflag", "1");
				intent.putExtra("billAmount", billAmount);
				intent.putExtra("payAmount", payAmount);
				intent.putExtra("cardid", cardid);
				intent.putExtra("payFlg", "1");
				intent.putExtra("payChannel", payChannel);
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				intent.putExtra("billFee", billFee);
				intent.putExtra("chargeCompanyCode", chargeCompanyCode);
				intent.putExtra("contractNo", contractNo);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("warmNo", warmNo);
				intent.putExtra("warmYear", warmYear);
				intent.putExtra("warmUsrNm", warmUsrNm);
				// The pay screen's billAccount is this page's personNum, not the billAccount
				// extra.
				intent.putExtra("billAccount",personNum);
				// 9004 is the request code that the pay screen's result carries back.
				startActivityForResult(intent,9004);
			}
		});
		project3 = (TextView) findViewById(R.id.project3);
		project4 = (TextView) findViewById(R.id.project4);
		project5 = (TextView) findViewById(R.id.project5);
		project6 = (TextView) findViewById(R.id.project6);
		project7 = (TextView) findViewById(R.id.project7);
		project8 = (TextView) findViewById(R.id.project8);
		project9 = (TextView) findViewById(R.id.project9);
		project10 = (TextView) findViewById(R.id.project10);
		project11 = (TextView) findViewById(R.id.project11);
		project12 = (TextView) findViewById(R.id.project12);
		project13 = (TextView) findViewById(R.id.project13);
		value1 = (TextView)findViewById(R.id.value1);
		value2 = (TextView) findViewById(R.id.value2);
		value3 = (TextView) findViewById(R.id.value3);
		value4 = (TextView) findViewById(R.id.value4);
		value5 = (TextView) findViewById(R.id.value5);
		value6 = (TextView) findViewById(R.id.value6);
		value7 = (TextView) findViewById(R.id.value7);
		value8 = (TextView) findViewById(R.id.value8);
		value9 = (TextView) findViewById(R.id.value9);
		value10 = (TextView) findViewById(R.id.value10);
		value11 = (TextView) findViewById(R.id.value11);
		value12 = (TextView) findViewById(R.id.value12);
		value13 = (TextView) findViewById(R.id.value13);
		value14 = (TextView) findViewById(R.id.value14);
		value15 = (TextView) findViewById(R.id.value15);
		value16 = (TextView) findViewById(R.id.value16);
		jiaofei = (TextView)findViewById(R.id.jiaofei);
		jiaofei_tv = (TextView)findViewById(R.id.jiaofei_tv);
		payAmount = intent.getStringExtra("payAmount");
		
		billFee = intent.getStringExtra("billFee");

		personNum = intent.getStringExtra("personNum");
		cardid = intent.getStringExtra("cardid");
		cityCode = intent.getStringExtra("cityCode");
		// Read under the key "payFlag", while it is stored and later tested as payFlg.
		payFlg = intent.getStringExtra("payFlag");


		mobileprice = intent.getStringExtra("mobileprice");
		cardAmount = intent.getStringExtra("cardAmount");
		billAmount = intent.getStringExtra("billAmount");
		billAccount = intent.getStringExtra("billAccount");
		message = intent.getStringExtra("message");
		payChannel = intent.getStringExtra("payChannel");
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		billFee = intent.getStringExtra("billFee");
		chargeCompanyCode = intent.getStringExtra("chargeCompanyCode");
		chargeCompanyName = intent.getStringExtra("chargeCompanyName");
		contractNo = intent.getStringExtra("contractNo");
		value1.setText(personNum);
		// Both amounts must parse as floats, or Float.parseFloat throws NumberFormatException.
		// When they are equal, for example payAmount "5.00" and billFee "5.00", the difference is
		// 0, both become "0.00", the button is disabled and jiaofei_tv shows "0.00元". Otherwise
		// payAmount is shown unchanged with the 元 suffix.
		if(payAmount!=null&&billFee!=null){
			float payAmountInt = Float.parseFloat(payAmount);
			float billFeeInt = Float.parseFloat(billFee);
			if((payAmountInt-billFeeInt)==0){
				billFee = "0.00";
				payAmount = "0.00";
				payBtn.setClickable(false);
				payBtn.setSelected(false);
				payBtn.setBackgroundResource(R.drawable.version_btn_gray);
			}
			jiaofei_tv.setText(payAmount+"元");
		}
		// checkFlag为0时有余额字段
		if (checkFlag.equals("0")) {
			// Recharge case: balance and cardId come from their own extras, and value4 shows the
			// fee under the label set in project4.
			balance = intent.getStringExtra("balance");
			cardId = intent.getStringExtra("cardId");
			contractNo = intent.getStringExtra("contractNo");
			project3.setText(projectName);
			project4.setText("手续费");
			value2.setText(chargeCompanyName);
			value3.setText(balance);
			value4.setText(billFee);
		} else if (checkFlag.equals("1")) {
			// For utilities the balance is taken from the payAmount extra, not from a separate
			// balance extra.
			balance = intent.getStringExtra("payAmount");
			position100 = intent.getStringExtra("position100");
			position104 = intent.getStringExtra("position104");
			position105 = intent.getStringExtra("position105");
			position106 = intent.getStringExtra("position106");
			position107 = intent.getStringExtra("position107");
			position108 = intent.getStringExtra("position108");
			position109 = intent.getStringExtra("position109");
			position110 = intent.getStringExtra("position110");
			position111 = intent.getStringExtra("position111");
			position112 = intent.getStringExtra("position112");
			position113 = intent.getStringExtra("position113");
			position17 = intent.getStringExtra("position17");
			
			project3.setText("水费");
			project4.setText("电费");
			project5.setText("煤气费");
			project6.setText("卫生费");
			project7.setText("物业费");
			project8.setText("电梯费");
			project9.setText("滞纳金");
			project10.setText("手续费");
			value2.setText("联合收费处");
			// Each charge gets a 元 suffix; a missing extra shows as "null元", since string
			// concatenation turns null into "null".
			value3.setText(position104 + "元");
			value4.setText(position105 + "元");
			value5.setText(position106 + "元");
			value6.setText(position108 + "元");
			value7.setText(position109 + "元");
			value8.setText(position110 + "元");
			value9.setText(position112 + "元");
			value10.setText(billFee + "元");
			// When payFlag is "1", the button is disabled, gets the gray background and shows the
			// message extra in small red text; this test calls equals on payFlg, so the extra must
			// be present.
			if (payFlg.equals("1")) {
				payBtn.setClickable(false);
				payBtn.setSelected(false);
				payBtn.setBackgroundResource(R.drawable.version_btn_gray);
				payBtn.setTextSize(12);
				payBtn.setText(message);
				payBtn.setTextColor(getResources().getColor(R.color.red));
			}
		} else if (checkFlag.equals("2")) {
			balance = intent.getStringExtra("payAmount");
			position33 = intent.getStringExtra("position33");
			position34 = intent.getStringExtra("position34");
			position44 = intent.getStringExtra("position44");
			position68 = intent.getStringExtra("position68");
			position72 = intent.getStringExtra("position72");
			position122 = intent.getStringExtra("position122");
			position222 = intent.getStringExtra("position222");
			position232 = intent.getStringExtra("position232");
			position238 = intent.getStringExtra("position238");
			position248 = intent.getStringExtra("position248");
			position258 = intent.getStringExtra("position258");
			position268 = intent.getStringExtra("position268");
			position278 = intent.getStringExtra("position278");
			position288 = intent.getStringExtra("position288");
			position338 = intent.getStringExtra("position338");
			
			// These three copies are what the pay button forwards as warmUsrNm, warmYear and
			// warmNo.
			warmUsrNm = position72;
			warmYear = position68;
			warmNo = position44;

			project3.setText("采暖号");
			project4.setText("采暖年度");
			project5.setText("户名");
			project6.setText("地址");
			project7.setText("采暖面积");
			project8.setText("单价");
			project9.setText("合计");
			project10.setText("陈欠");
			project11.setText("已缴");
			project12.setText("欠费");
			project13.setText("违约金");

			value2.setText("联合收费处");
			value3.setText(position44);
			value4.setText(position68);
			value5.setText(position72);
			value6.setText(position122);
			// Area gets the ㎡ suffix and money values get 元, while value3 to value6, value14 and
			// value15 are shown as received.
			value7.setText(position222 + "㎡");
			value8.setText(position232 + "元");
			value9.setText(position238 + "元");
			value10.setText(position248 + "元");
			value11.setText(position258 + "元");
			value12.setText(position268 + "元");
			value13.setText(position278 + "元");
			value14.setText(position288);
			value15.setText(position338);
			// The fee goes last, in value16.
			value16.setText(billFee + "元");
			// Same lock as the utilities branch, so a payFlag of "1" blocks paying a heating bill
			// too.
			if (payFlg.equals("1")) {
				payBtn.setClickable(false);
				payBtn.setSelected(false);
				payBtn.setBackgroundResource(R.drawable.version_btn_gray);
				payBtn.setText(message);
				payBtn.setTextSize(12);
				payBtn.setTextColor(getResources().getColor(R.color.red));
			}

		}
	}
}
