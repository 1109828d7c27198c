/*
 * Reads a launch message of request parameters into a ComeInfo, then waits for an NFC card and,
 * once a card with a non-empty balance is read, passes the card data and the request to
 * DoCheckActivity and closes. onCreate calls getInEcard first, and only a "0000" result sets up
 * the help bar, the adapter and the PendingIntent. onResume uses that PendingIntent for foreground
 * dispatch, so tags seen while this screen is in front arrive at onNewIntent. The static
 * CardIso.add_card flag chooses the branch in onNewIntent, and onDestroy resets it to an empty
 * string.
 */
package com.lantatix.nfcali;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantatix.nfc.CRequest;
import com.lantatix.nfc.CardInfo;
import com.lantatix.nfc.CardIso;
import com.lantatix.nfc.ComeInfo;
import com.lantatix.nfc.DataManager;
import com.lantatix.nfc.DebugManager;
import com.lantatix.util.MineAlert;
import com.brabebex.reutil.CityRechargeMess;

import java.util.Iterator;
import java.util.Map;

public final class DoMainActivity extends Activity {

	Button btnNfc;

	/**
	 * Card read by the latest onNewIntent; null when the intent carried no tag or DataManager.load
	 * returned null.
	 */
	CardInfo ci;

	private NfcAdapter nfcAdapter;// nfc感应适配器

	private PendingIntent pendingIntent;// 用于response Discover的Intent

	private Resources res;// Resource，用于得到提示信息

	private View mViewBar;

	private LinearLayout mHelpLl;

	private ImageView	mHelpInfoLl;

	private Animation mAnimEnter, mAnimExit;

	/**
	 * Filled by getInEcard with the parsed request fields and forwarded as "checkinfo".
	 */
	ComeInfo co;

	ImageView chat_flip;

	/**
	 * Raw "message" extra, or null when the launch intent has none.
	 */
	String mess;
	String verifystring;

	MineAlert ma;

	Button btnlogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_card);

		co = new ComeInfo();

		// Must run after co is created, since getInEcard writes the parsed fields into co.
		String inmessage = getInEcard();//for ecard

		chat_flip = (ImageView) findViewById(R.id.chat_flip);

		// "0000" means either no message extra at all or a message with every required field;
		// "error" closes the screen.
		if (inmessage != null && inmessage.equals("0000")) {

			mViewBar = findViewById(R.id.ll_bottom_bar);
			mHelpLl = (LinearLayout) findViewById(R.id.ll_help);
			mHelpInfoLl = (ImageView) findViewById(R.id.ll_help_info);
			mHelpLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mViewBar.setVisibility(View.VISIBLE);
					showBottomBar();
				}
			});
			mHelpInfoLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideBottomBar();
				}
			});

			nfcAdapter = NfcAdapter.getDefaultAdapter(this);

			if (nfcAdapter == null) {
				Toast.makeText(DoMainActivity.this, "您的手机没有NFC芯片，无法提供公交卡充值查询服务",
						Toast.LENGTH_SHORT).show();
				finish();
			}

			Resources res = getResources();
			this.res = res;

			// SINGLE_TOP makes dispatched tags reach this running instance through onNewIntent
			// instead of starting a new activity.
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
					getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

			// Handles a launch intent that already carries a tag; for a plain launch the tag extra
			// is null, so ci becomes null.
			onNewIntent(getIntent());
		} else {
			Toast.makeText(DoMainActivity.this, "处理数据出现问题,接收数据异常",
					Toast.LENGTH_LONG).show();
			finish();
		}

		chat_flip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Parcelable p = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		ci = p != null ? DataManager.load(p, this.res) : null;
		// A card read with an empty balance is treated as a failed read, and the user is asked to
		// tap again.
		if (ci != null && CardIso.add_card.equals("FINDCARD")) {
			if (!TextUtils.isEmpty(ci.getCard_cash())) {
				// Stored in a static field so later screens can read the card's physical number.
				CityRechargeMess.wlnumber = ci.getCard_phyno();
				Intent intent1 = new Intent();
				intent1.setClass(DoMainActivity.this,
						DoCheckActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("cardinfo", ci);
				bundle.putParcelable("checkinfo", co);
				intent1.putExtras(bundle);
				startActivity(intent1);
				// Closing here means a further tap is not handled by this screen.
				finish();
			} else {
				Toast.makeText(DoMainActivity.this, "请重新贴卡",
						Toast.LENGTH_LONG).show();
			}
		} else if (CardIso.add_card.equals("FINDMIFARE")) {
			// This branch is checked even when ci is null, as it depends only on the static flag.
			Toast.makeText(DoMainActivity.this, "暂时不支持的卡类型",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugManager.println("唤醒nfc");
		// 查看一下是否打开了NFC功能
		refreshStatus();
		// The adapter is null on the "error" path and on devices without NFC, and dispatch is then
		// skipped.
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					DataManager.FILTERS, DataManager.TECHLISTS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugManager.println("当前视图终结");
		// Clears the static flag so a later instance does not act on this one's result.
		CardIso.add_card = "";
	}

	private void showBottomBar() {
		// The animation is loaded once and reused, and it shares one listener with the exit
		// animation.
		if (mAnimEnter == null) {
			mAnimEnter = AnimationUtils.loadAnimation(this,
					R.anim.push_up_in);
			mAnimEnter.setAnimationListener(mAnimationListener);
		}

		mViewBar.startAnimation(mAnimEnter);
	}

	private void hideBottomBar() {
		if (mAnimExit == null) {
			mAnimExit = AnimationUtils.loadAnimation(this,
					R.anim.push_down_out);
			mAnimExit.setAnimationListener(mAnimationListener);
		}

		// Skips when the bar is already hidden or the exit animation is running, so repeated taps
		// do not restart it.
		if (mViewBar.isShown() && mViewBar.getAnimation() != mAnimExit) {
			mViewBar.startAnimation(mAnimExit);
		}
	}

	/**
	 * Drives visibility: the bar is made visible when the enter animation starts and GONE only
	 * when the exit animation ends, so it stays on screen while sliding out.
	 */
	private AnimationListener mAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			if (animation == mAnimEnter) {
				mViewBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mAnimExit == animation) {
				mViewBar.setVisibility(View.GONE);
			}
		}
	};

	private void refreshStatus() {
		Resources res = this.res;
		// An adapter that exists but is switched off sends the user to the system NFC settings.
		if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
			Toast.makeText(DoMainActivity.this, "NFC开关已经关闭请打开", Toast.LENGTH_LONG)
					.show();
			startActivityForResult(
					new Intent(android.provider.Settings.ACTION_NFC_SETTINGS),
					0);
		}
	}

	/**
	 * Returns "0000" or "error". For example, a message with the accepted app_id plus city_code,
	 * mchnit_id and service but no mobile_nu sets those four fields on co, then returns "error" at
	 * the mobile_nu check.
	 */
	public String getInEcard() {
		String returnString = "0000";
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		mess = bundle != null ? bundle.getString("message") : null;
		// 解析请求参数
		Map<String, String> mapRequest = null;

		String mchnit_id = null;
		String service = null;
		String app_id = null;
		String city_code = null;
		String mobile_nu = null;

		if (mess != null) {

			DebugManager.println("", mess);

			mapRequest = CRequest.URLRequest(mess);

			// Keys other than the five below are ignored.
			Iterator<String> iterator = mapRequest.keySet().iterator();
			while (iterator.hasNext()) {
				String strRequestKey = iterator.next();
				String strRequestValue = mapRequest
						.get(strRequestKey);

				if (strRequestKey.equals("mchnit_id")) {
					mchnit_id = strRequestValue;
					DebugManager.println("mchnit_id=", mchnit_id);
				} else if (strRequestKey.equals("service")) {
					service = strRequestValue;
					DebugManager.println("service=", service);
				} else if (strRequestKey.equals("app_id")) {
					app_id = strRequestValue;
					DebugManager.println("app_id=", app_id);
				} else if (strRequestKey.equals("city_code")) {
					city_code = strRequestValue;
					DebugManager.println("city_code=", city_code);
				} else if (strRequestKey.equals("mobile_nu")) {
					mobile_nu = strRequestValue;
					DebugManager.println("mobile_nu=", mobile_nu);
				}

			}

			// Any other or missing app_id is rejected, whatever the other fields hold.
			if (!TextUtils.isEmpty(app_id) && app_id.equals("dalianpay")) {
				co.setApp_id(app_id);
				if (TextUtils.isEmpty(city_code)) {
					returnString = "error";
					return returnString;
				} else {
					co.setCity_code(city_code);
				}

				if (TextUtils.isEmpty(mchnit_id)) {
					returnString = "error";
					return returnString;
				} else {
					co.setMchnit_id(mchnit_id);
				}

				if (TextUtils.isEmpty(service)) {
					returnString = "error";
					return returnString;
				} else {
					co.setService(service);
				}

				if (TextUtils.isEmpty(mobile_nu)) {
					returnString = "error";
					return returnString;
				} else {
					co.setMobile_nu(mobile_nu);
				}

			} else {
				returnString = "error";
				return returnString;
			}

		}

		// Reached only when there is no message or all five fields were present and stored in co.
		return returnString;
	}

}
