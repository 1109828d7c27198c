/*
 * Shows a card read over NFC (balance, city, card number and history) and decides whether it may
 * be recharged. Each outcome goes to CheckCallback.backMessage, and then the activity finishes.
 * onCreate reads the CardInfo and ComeInfo extras and copies card values into shared
 * BrabeBexHelper statics. Recharge is enabled only when the card's city matches the order's, the
 * card initialises and the device model is listed. A recharge tap either reports a refusal or
 * calls goCharge, which sends a BrabebexCity request to BrabeBexUtils.iPay. The result comes back
 * to the handler, which maps the returned status string to a result and reports it.
 */
package com.lantatix.nfcali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.nfc.AddAtr;
import com.lantatix.nfc.CardInfo;
import com.lantatix.nfc.CardIso;
import com.lantatix.nfc.ComeInfo;
import com.lantatix.nfc.DataManager;
import com.lantatix.nfc.DataUtil;
import com.lantatix.nfc.DebugManager;
import com.lantatix.util.CheckCallback;
import com.lantatix.util.BrabeBexHelper;
import com.lantatix.util.SDKDebugManager;
import com.lantatix.util.SDKBrabebexSwitch;
import com.brabebex.recharge.SpeciaDataTran;
import com.brabebex.reutil.CityRechargeMess;
import com.aldelor.recharge.BrabeBexAll;
import com.aldelor.recharge.BrabeBexUtils;

public class DoCheckActivity extends Activity implements OnClickListener {

	private Button btn_do_recharge;
	private ImageView chat_flip;
	String[] command_back = null;
	private TextView tv_card_no;
	private TextView tv_card_balance;
	private TextView tv_card_city;
	private LinearLayout layout_hist_list;
	private TextView tv_none_hist;
	private String date = null;
	private String time = null;
	private String cash = null;
	private Context context;
	private BrabeBexUtils brabebexUtils;
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private com.aldelor.recharge.BrabebexCity dcity = null;

	/**
	 * action_code, action, action_nu and card_mation are the four values every report passes to
	 * CheckCallback.backMessage; action_code is 1 or 0 and action_nu is a six-digit result number.
	 */
	int action_code = 1;
	String action = "";
	String action_nu = "";
	/**
	 * Set true when the device model is in the supported list and forced false on a city mismatch;
	 * it chooses which branch the recharge button runs.
	 */
	boolean auth = false;

	String spi_card_cash = "";
	String spi_city_nu = "";
	String spi_card_nu = "";
	String spi_card_face = "";
	String spi_card_ats = "";
	/**
	 * Starts as BrabeBexHelper.card_cash once the card initialises, and stays null otherwise; most
	 * result branches append the card number, card type and limit, separated by '|'.
	 */
	String card_mation = null;

	private Button mJiazhikeyiBtn;
	private Button mWeijiazhikeyiBtn;
	private Button mShibaiBtn;
	private Button mChengGongBtn;
	private LinearLayout mDebugLl;
	CardInfo mData;
	ComeInfo mOrder;
	int begin = 1;

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				// Only what 402 is acted on; any other code falls to default and is ignored.
				case 402:
					// Success is recognised by the first six characters alone, so anything after
					// the prefix is treated as payload.
					if (strRet != null
							&& strRet.substring(0, 6).equals(
									AllError.CHECKSUCCESS)) {
						// Keeps the reply minus its six-character prefix; for example, the prefix
						// followed by "ABCD" leaves Apdu as "ABCD".
						BrabeBexAll.Apdu = strRet;
						BrabeBexAll.Apdu = BrabeBexAll.Apdu.substring(6,
								BrabeBexAll.Apdu.length());
						action_code = 1;
						action = "验卡成功";
						action_nu = "000000";
						card_mation = card_mation + "|"
								+ BrabeBexHelper.spi_card_nu + "|"
								+ CityRechargeMess.dl_card_type + "|"
								+ CityRechargeMess.dl_card_limit;
						DebugManager
								.println("验卡成功，第三方可以进行选金额扣款" + strRet);
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
					} else if (strRet != null && strRet.equals("020003")) {
						action_code = 0;
						action = "查询成功,环境异常";
						action_nu = "000003";
						card_mation = card_mation + "|"
								+ BrabeBexHelper.spi_card_nu + "|"
								+ CityRechargeMess.dl_card_type + "|"
								+ CityRechargeMess.dl_card_limit;
						DebugManager
								.println("验卡成功，第三方可以进行选金额扣款" + strRet);
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
					} else if (strRet != null && strRet.equals("555555")) {
						action_code = 1;
						action = "查询成功，环境异常不可充值";
						action_nu = "000003";
						card_mation = card_mation + "|"
								+ BrabeBexHelper.spi_card_nu + "|"
								+ CityRechargeMess.dl_card_type + "|"
								+ CityRechargeMess.dl_card_limit;
						DebugManager
								.println("查询成功，环境异常不可充值" + strRet);
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
					} else if (strRet != null && strRet.equals("011002")) {
						action_code = 0;
						action = "卡片启用标志异常";
						action_nu = "000001";
						card_mation = card_mation + "|"
								+ BrabeBexHelper.spi_card_nu + "|"
								+ CityRechargeMess.dl_card_type + "|"
								+ CityRechargeMess.dl_card_limit;
						DebugManager.println("卡片启用标志异常" + strRet);
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
					} else if (strRet != null && strRet.equals("000002")) {
						action_code = 0;
						action = "验卡失败";
						action_nu = "000001";
						DebugManager.println("执行失败，这里失败了,可能是超时"
								+ strRet);
						CheckCallback.backMessage(action_code, action, action_nu, card_mation);
						finish();
					} else {
						action_code = 0;
						action = "验卡失败";
						action_nu = "000001";
						DebugManager.println("执行失败，这里失败了,可能是超时"
								+ strRet);
						CheckCallback.backMessage(action_code, action, action_nu, card_mation);
						finish();
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override()
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recharge);
		brabebexUtils = new BrabeBexUtils(DoCheckActivity.this);
		dcity = new com.aldelor.recharge.BrabebexCity();
		context = this;
		// Both extras are dereferenced below without checks, so the launching intent has to supply
		// both.
		mData = getIntent().getParcelableExtra("cardinfo");
		mOrder = getIntent().getParcelableExtra("checkinfo");

		mDebugLl = (LinearLayout) findViewById(R.id.debug_ll);
		// With the debug switch on, four buttons let a tester preset CityRechargeMess.unkow_state
		// to "1", "2", "3" or "0000" before recharging.
		if (SDKBrabebexSwitch.bDebugManager) {
			mDebugLl.setVisibility(View.VISIBLE);
			// 加值可疑
			mJiazhikeyiBtn = (Button) findViewById(R.id.jiazhikeyi_btn);
			mWeijiazhikeyiBtn = (Button) findViewById(R.id.weijiazhikeyi_btn);
			mShibaiBtn = (Button) findViewById(R.id.shibai_btn);
			mChengGongBtn = (Button) findViewById(R.id.chenggong_btn);

			mJiazhikeyiBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CityRechargeMess.unkow_state = "1";
					Toast.makeText(DoCheckActivity.this, "加值可疑",
							Toast.LENGTH_SHORT).show();
				}
			});
			// 未加值可疑
			mWeijiazhikeyiBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CityRechargeMess.unkow_state = "2";
					Toast.makeText(DoCheckActivity.this, "未加值可疑",
							Toast.LENGTH_SHORT).show();
				}
			});
			// 失败
			mShibaiBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CityRechargeMess.unkow_state = "3";
					Toast.makeText(DoCheckActivity.this, "失败", Toast.LENGTH_SHORT)
							.show();
				}
			});
			// 成功
			mChengGongBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CityRechargeMess.unkow_state = "0000";
					Toast.makeText(DoCheckActivity.this, "成功",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mDebugLl.setVisibility(View.GONE);
		}

		btn_do_recharge = (Button) findViewById(R.id.btn_do_recharge);
		chat_flip = (ImageView) findViewById(R.id.chat_flip);
		tv_card_no = (TextView) findViewById(R.id.tv_card_no);
		tv_card_balance = (TextView) findViewById(R.id.tv_card_balance);
		tv_card_city = (TextView) findViewById(R.id.tv_card_city); // 卡城市
		layout_hist_list = (LinearLayout) findViewById(R.id.layout_hist_list);
		tv_none_hist = (TextView) findViewById(R.id.tv_none_hist);
		// History rows are rebuilt from the card's record string further down, so any earlier rows
		// are cleared first.
		layout_hist_list.removeAllViews();

		tv_card_balance.setText("余额:" + mData.getCard_cash() + "元");
		// These BrabeBexHelper statics are shared outside this activity. city_nu is compared with
		// the order's city code further down.
		BrabeBexHelper.card_cash = BrabeBexUtils.changeY2F(mData.getCard_cash());
		BrabeBexHelper.card_nu_spi = mData.getCard_phyno();
		BrabeBexHelper.city_nu = AddAtr.setSpiNo(mData.getCard_name(), context);

		tv_card_city.setText(AddAtr.setCardName(mData.getCard_name(), context));

		// card_no is expected as two parts separated by ':'; index 1 needs the colon, and
		// BackCardNo receives the second part before the first.
		String cardNoArray[] = (mData.getCard_no().split(":"));
		tv_card_no.setText("卡号:"
				+ BackCardNo.backCardNo(mData.getCard_name(), cardNoArray[1],
						cardNoArray[0]));
		BrabeBexHelper.spi_card_nu = BackCardNo.backCardNo(
				mData.getCard_name(), cardNoArray[1], cardNoArray[0]);
		BrabeBexHelper.spi_card_innu = BackCardNo.backInNo(mData.getCard_name(),
				cardNoArray[1], cardNoArray[0]);
		String city_nu_in = mOrder.getCity_code();

		// Hyphens and spaces are stripped before the case-insensitive comparison, so a model "SM-G
		// 9300" matches a list entry "smg9300".
		String model = android.os.Build.MODEL;
		model = model.replace("-", "");
		model = model.replace(" ", "");
		DebugManager.println("DoCheckActivity", model);
		String[] arr = getResources().getStringArray(R.array.all_phone_model);
		for (int i = 0; i < arr.length; i++) {
			if (model.equalsIgnoreCase(arr[i])) {
				auth = true;
			}
		}

		// City match comes first; a mismatch skips initialisation and marks the card refused.
		if (BrabeBexHelper.city_nu.equals(city_nu_in)) {
			if ((AddAtr.initialiseCard(mData.getCard_name())).equals(AllError.INITSUCCESS)) {
				BrabeBexHelper.spi_ats = mData.getCard_ats();
				card_mation = BrabeBexHelper.card_cash;
				if (auth) {
					// This value is later placed at the front of the request's special-data field
					// in goCharge.
					BrabeBexAll.cardcash = SpeciaDataTran.get_specidata(
							mData.getCard_name(), mData.getCard_phyno(),
							mData.getCard_ats(), mData.getCard_no());
					// A limit of "0" marks a card that cannot be recharged; the button's listener
					// repeats this test.
					if (CityRechargeMess.dl_card_limit.equals("0")) {
						btn_do_recharge.setText("该卡片不支持充值");
					} else {
						btn_do_recharge.setText("充值");
					}
				} else {
					btn_do_recharge.setText("该机型暂不支持充值");
				}
			} else {
				// Initialisation failure reports at once with null card information and closes the
				// activity.
				btn_do_recharge.setText("初始化失败,请稍后再试");
				action_code = 0;
				action = "卡片数据没读取完全,请将卡片放到手机后面等待出现结果";
				action_nu = "000001";
				DebugManager.println("执行失败，这里失败了,可能是超时");
				CheckCallback.backMessage(action_code, action, action_nu, null);
				finish();
			}
		} else {
			btn_do_recharge.setText("暂不支持该城市充值");
			btn_do_recharge.setBackgroundResource(R.drawable.ic_bottom_bar_bg);
			// setOnClickListener below makes the button clickable again, so a tap still runs the
			// listener and reaches the cardrefuse branch.
			btn_do_recharge.setClickable(false);
			// Read by the recharge listener's non-auth branch to report the card as unsupported
			// rather than the model.
			BrabeBexAll.cardrefuse = "1";
			auth = false;
		}

		chat_flip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_do_recharge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (auth) {
					SDKDebugManager.printlni(
							"DoCheckActivity",
							"limit====="
									+ Double.parseDouble(CityRechargeMess.dl_card_limit));
					SDKDebugManager.printlni("DoCheckActivity", "cash======"
							+ Double.parseDouble(mData.getCard_cash()));
					// balance after a 10 yuan top-up, added in float precision
					double cash1 = Float.parseFloat(mData.getCard_cash()) + 10.0F;
					SDKDebugManager.printlni("DoCheckActivity", "+10元======"
							+ cash1);

					if (CityRechargeMess.dl_card_limit.equals("0")) {
						action_code = 0;
						action = "该卡片不支持充值";
						action_nu = "000001";
						card_mation = "000000";
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
					} else if (cash1 > Double
							.parseDouble(CityRechargeMess.dl_card_limit)) {
						action_code = 0;
						action = "充值金额超限";
						action_nu = "000002";
						card_mation = card_mation + "|"
								+ BrabeBexHelper.spi_card_nu + "|"
								+ CityRechargeMess.dl_card_type + "|"
								+ CityRechargeMess.dl_card_limit;
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
					} else {
						goCharge(1);
					}
				} else {
					// Set only by the city-mismatch path in onCreate within this activity.
					if (BrabeBexAll.cardrefuse.equals("1")) {
						action_code = 0;
						action = "该卡片不支持充值";
						action_nu = "000001";
						card_mation = "000000";
						CheckCallback.backMessage(action_code, action,
								action_nu, card_mation);
						finish();
						return;
					}
					// Here the suffix is "CPU" and the city number rather than the card type and
					// limit.
					action_code = 0;
					action = "该机型不支持充值";
					action_nu = "100000";
					card_mation = card_mation + "|" + BrabeBexHelper.spi_card_nu
							+ "|" + "CPU" + "|" + BrabeBexHelper.city_nu;
					CheckCallback.backMessage(action_code, action, action_nu,
							card_mation);
					finish();
				}
			}
		});

		// History is shown only when the record string is non-empty and not "0000"; entries are
		// split on the HTML line-break tag.
		if (!TextUtils.isEmpty(mData.getCard_morin())
				&& !mData.getCard_morin().equals("0000")) {
			tv_none_hist.setVisibility(View.GONE);
			SDKDebugManager.printlni("DoCheckActivity",
					"mData.getCard_morin()====" + mData.getCard_morin());
			String[] s = mData.getCard_morin().split("<br />");
			addListItem(s, layout_hist_list);
		} else {
			tv_none_hist.setVisibility(View.VISIBLE);
		}

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// The pending intent targets this activity with SINGLE_TOP, so foreground dispatch in
		// onResume sends tag intents to this instance.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		onNewIntent(this.getIntent());
	}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is consumed to finish; repeats and other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Builds a fresh request each call and hands it to iPay with the handler, which receives the
	 * outcome asynchronously.
	 */
	private void goCharge(final int i) {

		try {
			dcity = new com.aldelor.recharge.BrabebexCity();
			dcity.setUsertype("6");
			dcity.setMchnitid("714111101000113     ");
			dcity.setNfcid("207170024165");
			dcity.setCityno("1411");
			dcity.setCard_nu("");
			dcity.setRecharge_cash("00001000");
			// Special data is the card data from onCreate, then the log length converted by
			// DataUtil.HexToStr and padded by addZeroG, then the log itself.
			dcity.setSpecial_data(BrabeBexAll.cardcash
					+ SpeciaDataTran.addZeroG(DataUtil.HexToStr(
							CityRechargeMess.log.length()))
					+ CityRechargeMess.log);
			// These values are mirrored into BrabeBexAll statics, which are shared outside this
			// activity.
			BrabeBexAll.specialdata = dcity.getSpecial_data();

			// The current balance is converted with changeY2F and padded with addZeroE before
			// being sent.
			dcity.setNor_cash(BrabeBexUtils.addZeroE(String
					.valueOf(BrabeBexUtils.changeY2F(mData.getCard_cash()))));
			BrabeBexAll.norcash = dcity.getNor_cash();
			// Any exception while building or sending is printed and swallowed, so no result
			// reaches the caller in that case.
			brabebexUtils.iPay(i, dcity, 622890, handle);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void addListItem(String[] s, LinearLayout ll) {
		// Starts at index 1, skipping the text before the first line break.
		for (int i = 1; i < s.length; i++) {
			if (s != null) {
				DebugManager.println("取得的数据长度" + s.length);
				View item = getItemView(s, i);
				if (item != null) {
					ll.addView(item);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private View getItemView(String[] s, int i) {
		// entry layout: date, time, then the amount
		date = s[i].substring(0, 10);
		time = s[i].substring(11, 16);
		// The amount runs from index 17 up to 14 characters before the end; for a 40-character
		// entry that is characters 17 to 25.
		cash = s[i].substring(17, s[i].length() - 14);
		DebugManager.println(
				"NFCard>>>>",
				"i===" + s[i] + "year" + date + "time" + time + "cash"
						+ cash.substring(0));

		View v = View.inflate(this, R.layout.list_item_hist, null);
		TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
		TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
		TextView tv_chongzhi = (TextView) v.findViewById(R.id.tv_chongzhi);
		TextView tv_cash = (TextView) v.findViewById(R.id.tv_cash);
		ImageView iv_line = (ImageView) v.findViewById(R.id.iv_line);

		// The first row has no divider line above it.
		if (i == 1) {
			iv_line.setVisibility(View.GONE);
		} else {
			iv_line.setVisibility(View.VISIBLE);
		}
		tv_date.setText(date);
		tv_time.setText(time);
		tv_cash.setText(cash + "元");
		// A leading '-' marks a spend in black; anything else is shown as a recharge in blue.
		if (cash.substring(0, 1).equals("-")) {
			tv_chongzhi.setText("消费");
			tv_chongzhi.setTextColor(Color.BLACK);
			tv_date.setTextColor(Color.BLACK);
			tv_time.setTextColor(Color.BLACK);
			tv_cash.setTextColor(Color.BLACK);
		} else {
			tv_chongzhi.setText("充值");
			tv_chongzhi.setTextColor(0xff299be8);
			tv_date.setTextColor(0xff299be8);
			tv_time.setTextColor(0xff299be8);
			tv_cash.setTextColor(0xff299be8);
		}
		return v;
	}

	protected void onResume() {
		super.onResume();
		DebugManager.println("唤醒nfc");

		// No adapter means no NFC hardware, and then dispatch is skipped.
		if (nfcAdapter != null)
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					DataManager.FILTERS, DataManager.TECHLISTS);

	};

	protected void onDestroy() {
		super.onDestroy();
		DebugManager.println("当前视图终结");
		// Clears the shared CardIso.add_card value when this screen is destroyed.
		CardIso.add_card = "";
	}
}
