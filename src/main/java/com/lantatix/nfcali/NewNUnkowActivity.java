/*
 * An Activity that waits for an NFC card tap and checks it. It plays a card animation, reads the
 * tapped card through DataManager, and accepts it only if its physical number matches
 * CityRechargeMess.wlnumber. It then builds a BrabebexCity request from the card data and sends it
 * with BrabeBexUtils.iPay using operation 4. The answer comes back on handle, which shows the card
 * balance or closes the screen. Card details pass between steps through mData and static fields of
 * BrabeBexAll.
 */
package com.lantatix.nfcali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.nfc.CardInfo;
import com.lantatix.nfc.DataManager;
import com.lantatix.nfc.DataUtil;
import com.lantatix.recharge.RechargeCash;
import com.lantatix.util.SDKDebugManager;
import com.brabebex.recharge.SpeciaDataTran;
import com.brabebex.reutil.CityRechargeMess;
import com.aldelor.recharge.BrabeBexAll;
import com.aldelor.recharge.BrabeBexUtils;
import com.aldelor.recharge.BrabebexCity;

public class NewNUnkowActivity extends Activity {

	private NfcAdapter nfcAdapter;

	private PendingIntent pendingIntent;

	private Resources res;

	private ImageView mCardAnimationIV;

	private AnimationDrawable animationDrawable;

	private ImageView spaceshipImage;

	private TextView spaceshipTv;
	private CardInfo mData;

	private static final String TAG = "NewNUnkowActivity";

	private TextView mTextTv;

	private TextView mTimeTv;

	private RechargeCash mcash;

	private TimeCount time;

	/**
	 * Set to "foo" once a matching card is read, so TimeCount.onFinish no longer closes the
	 * screen.
	 */
	private String timefinish = "on";

	private TextView tv_second;

	/**
	 * Stays "on" until the first onResume; onNewIntent handles tags only while it is "off".
	 */
	private String signfc = "on";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_nfcard_second);
		mCardAnimationIV = (ImageView) findViewById(R.id.card_animationIV);
		tv_second = (TextView) findViewById(R.id.tv_second);
		mCardAnimationIV.setImageResource(R.anim.card_animation);
		animationDrawable = (AnimationDrawable) mCardAnimationIV.getDrawable();
		animationDrawable.start();
		brabebexUtils = new BrabeBexUtils(NewNUnkowActivity.this);
		time = new TimeCount(30000, 1000);// 构造CountDownTimer对象
		time.start();
		time = new TimeCount(30000, 1000);// 构造CountDownTimer对象
		time.start();
		time.cancel();
		time.cancel();
		if (signfc.equals("on")) {

		}
		Resources res = getResources();
		this.res = res;
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// SINGLE_TOP sends later card taps to onNewIntent of this same instance instead of
		// starting a new one.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		// signfc is still "on" here, so the launch intent is not read; only tags arriving after
		// onResume are handled.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (signfc.equals("off")) {
			Parcelable tag = intent
					.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// Without a tag, mData becomes null, the next line throws, and the catch below
			// finishes the Activity.
			CardInfo cdata = null;
			try {
				if (tag != null)
					cdata = DataManager.load(tag, res);

				mData = cdata;

				if (mData.getCard_name() == null) {
					return;
				}
				// Card numbers of six characters or fewer are ignored, and the screen keeps
				// waiting for another tap.
				if (mData.getCard_no().length() > 6) {
					// A missing or different physical number gets a toast asking for another tap,
					// and nothing is sent.
					if (mData.getCard_phyno() == null
							|| !mData.getCard_phyno().equals(
									CityRechargeMess.wlnumber)) {
						Toast.makeText(NewNUnkowActivity.this, "卡片信息不一致,请重新贴卡",
								Toast.LENGTH_LONG).show();
						return;
					}
					timefinish = "foo";
					animationDrawable.stop();

					// Kept in a static field because go_check reads it back to build the special
					// data.
					BrabeBexAll.cardcash = SpeciaDataTran.get_specidata(
							mData.getCard_name(), mData.getCard_phyno(),
							mData.getCard_ats(), mData.getCard_no());
					go_check(4);
				} else {
					return;
				}
			} catch (Exception e) {
				finish();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before foreground dispatch is enabled, so every tag delivered from now on is
		// processed.
		signfc = "off";
		if (nfcAdapter != null)
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					DataManager.FILTERS, DataManager.TECHLISTS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the enable in onResume, because foreground dispatch may only be active while
		// this Activity is in front.
		if (nfcAdapter != null)
			nfcAdapter.disableForegroundDispatch(this);
	}

	private BrabebexCity dcity;
	private BrabeBexUtils brabebexUtils;
	/**
	 * The no-argument Handler binds to the thread that creates the Activity, so iPay results run
	 * on that looper.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// A non-String obj throws here; the catch only prints it and leaves the screen
				// open.
				String strRet = (String) msg.obj;
				SDKDebugManager.printlni(TAG, "strRet====" + strRet);
				SDKDebugManager.printlni(TAG, "msg.what====" + msg.what);
				switch (msg.what) {
				case 402:
					if (strRet != null && strRet.equals("101010")) {
						SDKDebugManager.printlni(TAG, "验卡已经完成,这里进行跳转");
						new AlertDialog.Builder(NewNUnkowActivity.this)
								.setTitle("提示")
								.setMessage(
										"卡片余额为：" + mData.getCard_cash() + "元")
								.setPositiveButton("点击关闭",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												setResult(RESULT_OK);
												finish();
											}
										}).show();
					} else {
						Toast.makeText(NewNUnkowActivity.this, "验卡失败", Toast.LENGTH_LONG)
								.show();
						finish();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void go_check(int op) {
		try {
			// A new request object is built on every call, so nothing is carried over from an
			// earlier card.
			dcity = new BrabebexCity();
			dcity.setUsertype("6");
			dcity.setMchnitid("714111101000113     ");
			dcity.setNfcid("207170024165");
			dcity.setCityno("1411");
			dcity.setCard_nu("");
			dcity.setRecharge_cash("00001000");
			// Special data is the card data, then the length of CityRechargeMess.log run through
			// DataUtil.HexToStr and padded by addZeroG, then the log itself.
			dcity.setSpecial_data(BrabeBexAll.cardcash
					+ SpeciaDataTran
							.addZeroG(DataUtil.HexToStr(CityRechargeMess.log
									.length())) + CityRechargeMess.log);
			BrabeBexAll.specialdata = dcity.getSpecial_data();
			// The balance is converted with changeY2F and padded with addZeroE before it is
			// stored.
			dcity.setNor_cash(BrabeBexUtils.addZeroE(String
					.valueOf(BrabeBexUtils.changeY2F(mData.getCard_cash()))));
			BrabeBexAll.norcash = dcity.getNor_cash();
			// The result comes back through handle; only what 402 with "101010" shows the balance
			// dialog, and other results close the screen.
			brabebexUtils.iPay(op, dcity, 622890, handle);
		} catch (Exception e) {
			// Any failure while building or sending the request shows a toast and closes the
			// screen.
			e.printStackTrace();
			Toast.makeText(NewNUnkowActivity.this, "验卡失败", Toast.LENGTH_LONG)
					.show();
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed, so the user cannot leave with it; all other keys keep
			// their default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once a card has been accepted, the timer ending does nothing; otherwise it closes
			// the Activity.
			if (timefinish.equals("foo")) {

			} else {
				timefinish = "on";
				finish();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds, so 29500 ms left is shown as 29.
			tv_second.setText("" + millisUntilFinished / 1000);
		}
	}
}
