/*
 * Home screen for the convenience services, with four tiles: phone top-up, utilities, a card
 * top-up flow and a card list. Each tile first checks the session. A user who is not logged in
 * goes to LoginActivity, with "fromActivityName" naming this screen. The card top-up tile first
 * sends BaseDodo's order info through CheckCallback. Only a "000000" reply opens
 * ConveniencePayActivity, and it carries the parsed card fields. The title-bar back and the
 * hardware back both go to NelMainActivity and close this screen. The bottom nav bar is built with
 * the wallet page marked as current.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.convenience.mzk.BaseDodo;
import com.wellaza.android.easylife.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.framework.base.BaseActivity;
import com.lantatix.util.CheckCallback;
import com.lantatix.util.CheckCallbackInterface;

/**
 * 便民首页
 */
public class ConvenienceHomeActivity extends BaseActivity implements View.OnClickListener {

	ConvenienceHomeActivity mContext;

	private LinearLayout phonePayBtn;
	private LinearLayout sdmPayBtn;
	private LinearLayout cnPayBtn;
	private LinearLayout yikaBtn;

	private NelRootNav root;
	private TextView cartNum;

	/**
	 * Title-bar back action, passed to initCommonParam below; it does the same as the hardware
	 * back in onKeyDown.
	 */
	View.OnClickListener paramBackOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			jumpTo(NelMainActivity.class);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call supplies the content view (convenience_home), so it has to run before any of
		// the findViewById lookups below.
		this.initCommonParam(2, R.layout.convenience_home, getString(R.string.conven_title_text), paramBackOnClickListener, null, null, null);
		mContext = this;

		phonePayBtn = (LinearLayout) findViewById(R.id.phonePayBtn);
		phonePayBtn.setOnClickListener(this);

		sdmPayBtn = (LinearLayout) findViewById(R.id.sdmBtn);
		sdmPayBtn.setOnClickListener(this);

		cnPayBtn = (LinearLayout) findViewById(R.id.mzkBtn);
		cnPayBtn.setOnClickListener(this);

		yikaBtn = (LinearLayout) findViewById(R.id.yikaBtn);
		yikaBtn.setOnClickListener(this);

		initRootNav();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.phonePayBtn:// 话费充值

			// The same login gate repeats in every case, so a new tile should copy it to keep
			// guests out of the payment screens.
			if (!session.isLogin()) {
				Bundle indata = new Bundle();
				indata.putString("fromActivityName", "ConvenienceHomeActivity");
				jumpTo(LoginActivity.class, indata);
			} else {
				jumpTo(ConveniencePhonePayActivity.class);
			}

			break;
		case R.id.sdmBtn:// 水电煤

			if (!session.isLogin()) {
				Bundle indata = new Bundle();
				indata.putString("fromActivityName", "ConvenienceHomeActivity");
				jumpTo(LoginActivity.class, indata);
			} else {
				jumpTo(ConveniencePageActivity.class);
			}
			break;
		case R.id.mzkBtn:// 民族卡

			if (!session.isLogin()) {
				Bundle indata = new Bundle();
				indata.putString("fromActivityName", "ConvenienceHomeActivity");
				jumpTo(LoginActivity.class, indata);
			} else {
				jumpToMzk();
			}
			break;
		case R.id.yikaBtn:

			if (!session.isLogin()) {
				Bundle indata = new Bundle();
				indata.putString("fromActivityName", "ConvenienceHomeActivity");
				jumpTo(LoginActivity.class, indata);
			} else {
				jumpTo(MyEcardListPageActivity.class);
			}

			break;

		default:
			break;
		}
	}

	private void initRootNav() {
		cartNum = (TextView) findViewById(R.id.nel_main_cart_num_tv);

		// The bar needs the navbar, its cart view and the cart-count TextView looked up from this
		// layout, so those ids must exist in convenience_home.
		root = new NelRootNav(mContext, findViewById(R.id.nel_main_navbar), findViewById(R.id.nel_main_navbar_cart), cartNum);

		root.setCurPage(NelRootNav.NEL_MAIN_WALLET_CUR);

	}

	// 获取卡信息
	private void jumpToMzk() {

		// 点击民族卡充值 跳转到充值页面
		String info_check = BaseDodo.getOrderInfo();
		CheckCallback cb = new CheckCallback(this, new CheckCallbackInterface() {

			@Override
			public void success(int resultStatus, String memo, String result_code, String card_mation) {
				// Any code other than "000000" drops to the else branch and shows the server's
				// memo instead of navigating.
				if (result_code.equals("000000")) {
					// The pipe is wrapped in a character class because split takes a regex and a
					// bare "|" would match the empty string. Fields are positional: "a|b|c|d"
					// gives amount a, number b, type c and limit d. A reply with fewer than four
					// fields throws here.
					String[] infoArray = card_mation.split("[|]");
					String cardNum = infoArray[1];
					String cardAmount = infoArray[0];
					String cardType = infoArray[2];
					String cardAmountLimit = infoArray[3];
					// 跳转到民族卡支付界面
					Intent intent = new Intent(ConvenienceHomeActivity.this, ConveniencePayActivity.class);
					// ConveniencePayActivity reads "fromactivityflag" together with the four card
					// extras below.
					intent.putExtra("fromactivityflag", "3");
					intent.putExtra("cardNum", cardNum);
					intent.putExtra("cardAmount", cardAmount);
					intent.putExtra("cardType", cardType);
					intent.putExtra("cardAmountLimit", cardAmountLimit);
					mContext.startActivity(intent);

				} else {
					Toast.makeText(ConvenienceHomeActivity.this, memo, Toast.LENGTH_LONG).show();
				}

			}

			// A failed check does nothing here, so the user stays on this screen with no message.
			@Override
			public void fail(int resultStatus, String memo, String result_code, String card_mation) {

			}
		});

		// The order info string from BaseDodo is what the check sends; the result comes back
		// through success or fail above.
		cb.execute(info_check);

	}

	/**
	 * Back always reopens the main screen instead of the default back behaviour. Other keys are
	 * passed to super and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Checks the event's own key code rather than the keyCode parameter; the two carry the
		// same value for a key press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			jumpTo(NelMainActivity.class);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}
}
