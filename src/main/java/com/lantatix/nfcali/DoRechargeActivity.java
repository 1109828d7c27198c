/*
 * Runs one NFC card recharge. onCreate parses the caller's query-style extra into a ComeInfoRe
 * through getInEcard; only when that returns "0000" does it set the service URLs, build
 * BrabeBexUtils and prepare NFC dispatch. A card from the intent leads to goCharge, which derives
 * a MAC from the server's APDU JSON and the hex amount, fills a BrabebexCity record and passes it
 * to BrabeBexUtils.iPay with the handler. Results come back as what 402 messages, and handle maps
 * each result code to a CheckCallback.backMessage outcome, mostly followed by finish(). getInEcard
 * must run before goCharge, because it sets cash10, cash16 and core.
 */
package com.lantatix.nfcali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantatix.nfc.AddAtr;
import com.lantatix.nfc.CRequest;
import com.lantatix.nfc.CardInfo;
import com.lantatix.nfc.CardIso;
import com.lantatix.nfc.ComeInfoRe;
import com.lantatix.nfc.DataManager;
import com.lantatix.nfc.DebugManager;
import com.lantatix.nfc.IsoForBase;
import com.lantatix.util.CheckCallback;
import com.lantatix.util.BrabeBexHelper;
import com.lantatix.util.StringUtil;
import com.brabebex.reutil.CityRechargeMess;
import com.aldelor.recharge.DoAnalyse;
import com.aldelor.recharge.BrabeBexAll;
import com.aldelor.recharge.BrabeBexUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DoRechargeActivity extends Activity implements OnClickListener {
	public static String TAG = "DoRechargeActivity";
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private Resources res;
	private ImageView chat_flip;
	ComeInfoRe core;

	/**
	 * Attempt flag passed to goCharge and iPay. It starts at 2, and handle lowers it to 1 after
	 * the first "6F00" reply, so only that first reply gets the keep-open treatment.
	 */
	int i = 2;
	/**
	 * Raw "message" extra from the launching intent, stored by getInEcard; it is null when the
	 * intent has no extras.
	 */
	String mess;
	/**
	 * Order amount padded by BrabeBexUtils.addZeroE from the decimal ord_amt text; goCharge passes
	 * it as the recharge cash.
	 */
	private String cash10 = "";
	/**
	 * The same amount as hexadecimal, padded the same way; for example, ord_amt "100" becomes "64"
	 * before padding. goCharge feeds it to DoAnalyse.back_analyse.
	 */
	private String cash16 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_recharge);
		chat_flip = (ImageView) findViewById(R.id.chat_flip);
		core = new ComeInfoRe();
		// getInEcard fills core and the amount fields. Any result other than "0000" means a
		// required parameter was missing or ord_amt was not an integer, and the activity closes
		// without NFC setup.
		String inmessage = getInEcard();
		if (inmessage != null&&inmessage.equals("0000")) {
			BrabeBexHelper.URLP =DoRechargeActivity.this
					.getResources().getString(R.string.bestpayurl);
			BrabeBexHelper.URLL =DoRechargeActivity.this
					.getResources().getString(R.string.bestemileurl);
			brabebexUtils = new BrabeBexUtils(DoRechargeActivity.this);
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			Resources res = getResources();
			this.res = res;
			// FLAG_ACTIVITY_SINGLE_TOP makes later tag discoveries reach this instance through
			// onNewIntent instead of starting a new activity.
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
					getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			// Handles any tag already carried by the launching intent, so a card present at launch
			// is loaded before the balance check below.
			onNewIntent(getIntent());
			// A "6F00" balance reply is treated as no card present; any other reply starts the
			// recharge at once with i still at 2.
			if (IsoForBase.Tag.getBalance(true).toString().equals("6F00")) {
				Toast.makeText(DoRechargeActivity.this,
						"找不到卡片，请将卡片重写贴到手机上", Toast.LENGTH_LONG).show();
			} else {
				goCharge(i);
			}
		} else {
			Toast.makeText(DoRechargeActivity.this,
					"处理数据出现问题,接收数据异常", Toast.LENGTH_LONG).show();
			finish();
		}
		// The flip image works as a cancel button: it reports code 000015 through CheckCallback
		// and closes the screen.
		chat_flip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CheckCallback.backMessage(0, "执行异常", "000015",
						"用户放弃充值贴卡");
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		CardInfo info;
		try {
			// An intent without a tag extra leaves ci null; otherwise DataManager loads the card
			// using the resources saved in onCreate.
			Parcelable p = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			info = p != null ? DataManager.load(p, res) : null;
			ci = info;
			// CardIso.add_card is static state that is read here and cleared in onDestroy. Only
			// "FINDCARD" with both ATS and cash present can start a recharge, and "FINDMIFARE"
			// only shows a toast.
			if (!TextUtils.isEmpty(CardIso.add_card)) {
				if (CardIso.add_card.equals("FINDCARD")) {
					if (!TextUtils.isEmpty(ci.getCard_ats())
							&& !TextUtils.isEmpty(ci.getCard_cash())) {

						// The recharge restarts only when AddAtr.initialiseCard returns
						// AllError.INITSUCCESS for the card name; any other result does nothing
						// visible.
						if (AddAtr.initialiseCard(ci.getCard_name()).equals(
								AllError.INITSUCCESS)) {
							goCharge(i);
						}
					} else {
						Toast.makeText(DoRechargeActivity.this, "请重新贴卡",
								Toast.LENGTH_LONG).show();
					}
				} else if (CardIso.add_card.equals("FINDMIFARE")) {
					Toast.makeText(DoRechargeActivity.this, "暂时不支持的卡类型",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(DoRechargeActivity.this, "请重新贴卡",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(DoRechargeActivity.this, DoMainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugManager.println("圈存唤醒nfc");
		// nfcAdapter stays null when getInEcard failed or the device has no NFC, and foreground
		// dispatch is skipped in that case.
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					DataManager.FILTERS, DataManager.TECHLISTS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugManager.println("当前视图终结");
		// Clears the shared static card state so a later screen does not act on this card's
		// result.
		CardIso.add_card = "";
	}

	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 402:
					// A reply whose first six characters equal AllError.CHECKSUCCESS ends in
					// success or failure, depending on CityRechargeMess.is_success.
					if (strRet != null && strRet.length() >= 6
							&& strRet.substring(0, 6)
									.equals(AllError.CHECKSUCCESS)) {
						if (CityRechargeMess.is_success) {

							DebugManager.println("DoRechargeActivity执行到这里");
							DebugManager.println("充值成功");
							CheckCallback.backMessage(1, "执行成功",
									"000000", "充值成功");
							finish();
						} else {
							DebugManager.println("DoRechargeActivity执行到这里");
							DebugManager.println("充值失败");
							CheckCallback.backMessage(0, "执行失败",
									"000014", "充值失败");
							finish();
						}
					} else if (strRet != null && strRet.equals("6F00")
							&& i == 2) {
						DebugManager.println("执行失败需要重新贴卡");
						i = 1;
					} else if (strRet != null
							&& strRet.equals(AllError.GETMACERROR)) {
						DebugManager.println("取的mac失败");
						CheckCallback.backMessage(0, "执行失败",
								strRet, "初始化卡片出现错误");
						DebugManager.println("执行失败，这里失败了" + strRet);
						finish();
					} else if (strRet != null && strRet.equals("999999")) {
						DebugManager.println("充值成功");
						CheckCallback.backMessage(1, "执行成功",
								"000000", "充值成功");
						DebugManager.println("充值成功" + strRet);
						finish();
					} else if (strRet != null && strRet.equals("911111")) {
						if (CityRechargeMess.failesign.equals("1")) {
							DebugManager.println("充值失败");
							CheckCallback.backMessage(0, "执行失败",
									"000014", "卡片充值失败");
							finish();
						} else if (CityRechargeMess.failesign.equals("2")) {
							Intent intent = new Intent();
							intent.setClass(DoRechargeActivity.this,
									NewNUnkowActivity.class);
							startActivityForResult(intent, 1);
						} else {
							DebugManager.println("充值失败");
							CheckCallback.backMessage(0, "执行失败",
									"000014", "卡片充值失败");
							finish();
						}
					} else if (strRet != null && strRet.equals("110076")) {
						DebugManager.println("充值失败");
						CheckCallback.backMessage(0, "执行失败",
								"000015", "商户订单号重复");
						finish();
					} else if (strRet != null && strRet.equals("110083")) {
						DebugManager.println("充值失败");
						CheckCallback.backMessage(0, "执行失败",
								"000016", "商户订单号异常");
						finish();
					} else if (strRet != null && strRet.equals("555555")) {
						DebugManager.println("获取数据超时,充值失败");
						CheckCallback.backMessage(0, "执行失败",
								"000002", "发送请求服务器无应答，网络超时");
						DebugManager.println("执行失败，这里失败了" + strRet);
						finish();
					} else {
						if (strRet.length() == 4) {
							CheckCallback.backMessage(0, "执行失败",
									strRet, BrabeBexHelper.errormsg);
							DebugManager.println("执行失败，这里失败了,可能是超时" + strRet);
							finish();
						} else {
							CheckCallback.backMessage(0, "执行失败",
									strRet, BrabeBexHelper.errormsg);
							DebugManager.println("执行失败，这里失败了,可能是超时" + strRet);
							finish();
						}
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

	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		// Only an OK result from the request code 1 screen, started for failesign "2", reports
		// 000010 (unknown result, reconciliation sent); any other result leaves the activity open.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				DebugManager.println("充值失败");
				CheckCallback.backMessage(0, "执行失败",
						"000010", "充值结果未知，记录对账信息已上送");
				finish();
			}
		}
	}

	// 充值主流程
	private void goCharge(int i) {
		// 初始化充值对象
		dcity = new com.aldelor.recharge.BrabebexCity();
		try {
			// BrabeBexAll.Apdu must hold JSON with cipher_first, card_face_no, card_no, syswatlen,
			// treat_date and treat_time. Bad JSON or a missing key lands in the catch and reports
			// 000006.
			JSONObject js = new JSONObject(BrabeBexAll.Apdu);

			// The MAC is derived from the hex amount cash16 and the card's first cipher, so
			// getInEcard must have set cash16 first.
			String backmac = DoAnalyse.back_analyse(cash16,
					js.getString("cipher_first"));
			if (backmac != null) {
				// Only a result longer than six characters counts as a MAC. A null or shorter
				// result is posted below as AllError.GETMACERROR, so it follows the same handler
				// path as a server reply.
				if (backmac.length() > 6) {
					// City number, merchant id and NFC id are fixed literals; the merchant id
					// keeps its trailing spaces.
					dcity.setCityno("1411");
					dcity.setMchnitid("714111101000113     ");
					dcity.setNfcid("207170024165");
					dcity.setRecharge_cash(cash10);
					dcity.setCardfaceno(js.getString("card_face_no"));
					dcity.setCard_nu(js.getString("card_no"));
					dcity.setWaterlen(js.getString("syswatlen"));
					dcity.setIndate(js.getString("treat_date"));
					dcity.setInmac(backmac);
					dcity.setIntime(js.getString("treat_time"));
					// The order id is the biz_id that getInEcard stored in core.
					dcity.setOrderid(core.getBiz_id());
					dcity.setNor_cash(BrabeBexAll.norcash);
					dcity.setSpecial_data(BrabeBexAll.specialdata);
					// iPay reports back by posting to handle, carrying the attempt flag i along
					// with the record.
					brabebexUtils.iPay(i, dcity, 622890,handle);
				}
			}
			if (backmac == null || backmac.length() <= 6) {
				handle.obtainMessage(402, AllError.GETMACERROR).sendToTarget();
			}
		} catch (Exception e) {
			DebugManager.println("充值失败");
			CheckCallback.backMessage(0, "执行失败",
					"000006", "后台服务JSON对象解析错误");
			finish();
			e.printStackTrace();
		}
	}

	// -------------------------------获取传过来的参数----------------------------------
	public String getInEcard() {
		// Returns "0000" only when every required parameter is present and the amount parses. Each
		// early return gives "error", which onCreate treats as a bad request.
		String returnString = "0000";
		Intent intent = this.getIntent();
		Bundle be = intent.getExtras();
		mess = be != null ? be.getString("message") : null;
		String mchnit_id = null;
		String service = null;
		String version = null;
		String city_code = null;
		String app_id = null;
		String order_amt = null;
		String biz_id = null;
		if (mess != null) {
			DebugManager.println("", mess);
			// CRequest.URLRequest splits the query-style message into a key map; keys not tested
			// below are ignored.
			Map<String, String> mapRequest = CRequest.URLRequest(mess);

			String strRequestKey = null;
			String strRequestValue = null;

			Iterator<String> it = mapRequest.keySet().iterator();
			while (it.hasNext()) {
				strRequestKey = it.next();
				strRequestValue = mapRequest.get(strRequestKey);
				if (strRequestKey.equals("mchnit_id")) {
					mchnit_id = strRequestValue;
					DebugManager.println("mchnit_id=", mchnit_id);
				}
				if (strRequestKey.equals("service")) {
					service = strRequestValue;
					DebugManager.println("service=", service);
				}
				if (strRequestKey.equals("version")) {
					version = strRequestValue;
					DebugManager.println("version=", version);
				}
				if (strRequestKey.equals("city_code")) {
					city_code = strRequestValue;
					DebugManager.println("city_code=", city_code);
				}
				if (strRequestKey.equals("app_id")) {
					app_id = strRequestValue;
					DebugManager.println("app_id=", app_id);
				}
				// The amount key is ord_amt. Its text is padded into cash10 and converted to hex
				// for cash16; for example, "1500" gives hex "5dc" before padding. Non-integer text
				// returns "error" at once.
				if (strRequestKey.equals("ord_amt")) {
					order_amt = strRequestValue;
					DebugManager.println("ord_amt=", order_amt);
					cash10 = BrabeBexUtils.addZeroE(order_amt);
					int cash;
					try {
						cash = Integer.parseInt(order_amt);
					} catch (NumberFormatException e) {
						return "error";
					}
					String endcash = Integer.toHexString(cash);
					cash16 = BrabeBexUtils.addZeroE(endcash);
					DebugManager.println("cash10=", cash10);
					DebugManager.println("cash16=", cash16);
				}
				if (strRequestKey.equals("biz_id")) {
					biz_id = strRequestValue;
					DebugManager.println("biz_id=", biz_id);
				}

			}
			// Only this one app_id value is accepted; any other value, or none at all, returns
			// "error".
			if (!TextUtils.isEmpty(app_id) && app_id.equals("dalianpay")) {
				core.setApp_id(app_id);
				if (!TextUtils.isEmpty(city_code)) {
					core.setCity_code(city_code);
				} else {
					return "error";
				}
				// mchnit_id is stored without a check and may be null; it is also copied into the
				// static BrabeBexHelper.meidid.
				core.setMchnit_id(mchnit_id);

				BrabeBexHelper.meidid = mchnit_id;

				if (!TextUtils.isEmpty(service)) {
					core.setService(service);
				} else {

					return "error";
				}
				if (!TextUtils.isEmpty(city_code)) {
					core.setCity_code(city_code);
				} else {
					return "error";
				}
				if (!TextUtils.isEmpty(order_amt)) {
				

					try {
						// Derived amounts go into shared static BrabeBexHelper fields: hexmsg
						// through StringUtil.changeF2Y, and yuanmsg as the amount's hex through
						// addZeroG. Failures here are only printed, so order_amt is still stored
						// in core.
						BrabeBexHelper.inputmsg = order_amt;

						BrabeBexHelper.hexmsg = StringUtil.changeF2Y(Long
								.valueOf(Long.parseLong(order_amt)));
						DebugManager.println("输入金额为", BrabeBexHelper.hexmsg);
						// bestpaycash is converted from BrabeBexHelper.card_cash, which this
						// method never sets; if the parse fails, the previous value is left in
						// place.
						try {
							BrabeBexHelper.bestpaycash = StringUtil.changeF2Y(Long
									.valueOf(Long.parseLong(BrabeBexHelper.card_cash)));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						BrabeBexHelper.yuanmsg = StringUtil
								.addZeroG(Long.toHexString(Long
										.parseLong(order_amt)));
						DebugManager.println("16进制金额为", BrabeBexHelper.yuanmsg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					core.setOrder_amt(order_amt);
				} else {
					return "error";
				}
				if (!TextUtils.isEmpty(biz_id)) {
					core.setBiz_id(biz_id);
				} else {
					return "error";
				}
			} else {
				return "error";
			}
		} else {
			return "error";
		}
		return returnString;
	}

	/**
	 * Card loaded by the latest onNewIntent, or null when that intent had no tag.
	 */
	CardInfo ci;
	/**
	 * Rebuilt on every goCharge call, so no values carry over from an earlier attempt.
	 */
	private com.aldelor.recharge.BrabebexCity dcity;
	/**
	 * Created only on the "0000" path of onCreate, before any goCharge call.
	 */
	private BrabeBexUtils brabebexUtils;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no key repeat reports a cancellation with 000015, the same as the flip image,
		// and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			CheckCallback.backMessage(0, "执行异常", "000015",
					"用户放弃充值贴卡");
			finish();
		}
		return false;
	}
}
