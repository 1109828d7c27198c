/*
 * Static steps of a card recharge: each method makes sure the shared BrabeBexId.client exists,
 * then runs one request object's posSignIn with the same BrabebexCity record. recharge_card takes
 * the status-plus-JSON reply of DoRechargeBegin and sends the returned mac2 to the card through
 * IsoForBase.Tag. It then picks an outcome from the card's response, the
 * CityRechargeMess.unkow_state flag, a retry with the next counter or a balance re-read. Each
 * reported outcome fills dcity's order, tag, counter, finish result and final cash, then goes
 * through upresult_card, which turns the shared CityRechargeMess.is_success flag into the returned
 * code.
 */
package com.aldelor.recharge;

import com.lantatix.nfc.IsoForBase;
import com.lantatix.nfcali.AllError;
import com.lantatix.util.BrabeBexHelper;
import com.brabebex.reutil.CityRechargeMess;

import org.json.JSONException;
import org.json.JSONObject;

public final class BrabeBexAll {
	private static final String TAG = "BrabeBexAll";
	public static String Apdu = "";// 充值APdu
	public static String specialdata = "";// 特殊域
	public static String cardcash = "";// 卡里的钱
	public static String norcash = "";// 进入前的钱
	/**
	 * Only read here: the 6F00 branch of recharge_card compares the re-read card balance string
	 * against it.
	 */
	public static String responcash = "";// 返回的余额
	public static String cardrefuse = "";// 钱包锁定

	/**
	 * Creates the client if needed and runs DoCheckBeginSys; the result of posSignIn is discarded
	 * and the caller always gets 101010.
	 */
	public static String check_card_begin(BrabebexCity dcity) {
		if (BrabeBexId.client == null) {
			BrabeBexId.client = new TcpClient();
		}
		DoCheckBeginSys chainbeginsys = new DoCheckBeginSys();
		chainbeginsys.posSignIn(dcity);
		return "101010";
	}

	/**
	 * 进入充值
	 */
	public static String check_card(BrabebexCity dcity) {
		if (BrabeBexId.client == null) {
			BrabeBexId.client = new TcpClient();
		}

		// The step's reply, null included, is returned to the caller as is.
		DoCheckSecond chaincheckfirst = new DoCheckSecond();
		String backcode = chaincheckfirst.posSignIn(dcity);
		if (backcode == null) {
			backcode = null;
		}
		return backcode;

	}

	/**
	 * 充值
	 */
	public static String recharge_card(BrabebexCity dcity) {
		if (BrabeBexId.client == null) {
			BrabeBexId.client = new TcpClient();
		}

		// DoRechargeBegin returns a 6-character status, followed by JSON with mac2, card_counter
		// and sysback_order only when that status is 000000.
		DoRechargeBegin chaincheckfirst = new DoRechargeBegin();
		String backcode = chaincheckfirst.posSignIn(dcity);
		// Any reply whose first 6 characters are not AllError.CHECKSUCCESS skips the card steps
		// and is returned unchanged at the end; a null reply is returned as null.
		if ((backcode != null)
				&& (backcode.substring(0, 6).equals(AllError.CHECKSUCCESS))) {
			SDKDebugManager.printlni(TAG, "******执行APDU中。。。。*****");
			SDKDebugManager.printlni(TAG, backcode.substring(6,
					backcode.length()));
			try {
				// Cleared before talking to the card, so every path that does not set it true
				// reports failure through upresult_card.
				CityRechargeMess.is_success = false;
				// A missing key makes getString throw JSONException, which the handler below turns
				// into a null return.
				JSONObject rechargeback = new JSONObject(backcode.substring(6,
						backcode.length()));
				String mac2 = rechargeback.getString("mac2");
				String sysback_order = rechargeback.getString("sysback_order");
				String card_counter = rechargeback.getString("card_counter");

				SDKDebugManager.printlni("返回的apdu为mac2", mac2);
				SDKDebugManager.printlni("返回的apdu为card_counter", card_counter);

				IsoForBase.Response response = null;
				// The card gets the server's mac2 only when unkow_state is 0000 or 1; any other
				// state sends the constant mac21 instead.
				if (CityRechargeMess.unkow_state.equals("0000")
						|| CityRechargeMess.unkow_state.equals("1")) {
					response = IsoForBase.Tag.getMac(mac2);
				} else {
					String mac21 = "123432";
					response = IsoForBase.Tag.getMac(mac21);
				}

				// With unkow_state 1, a successful card response is still reported as failure:
				// finish result and failesign 2, tag FFFFFFFF, and final cash equal to the balance
				// before recharge.
				if (CityRechargeMess.unkow_state.equals("1")
						&& (response.isOkey())) {
					SDKDebugManager.printlni(TAG, "模拟加值可疑");
					CityRechargeMess.is_success = false;
					CityRechargeMess.failesign = "2";
					dcity.setSysorder(sysback_order);
					dcity.setBacktag("FFFFFFFF");
					// card_counter arrives as hex and is stored in decimal, e.g. 000A gives 10
					// before StringUtil.addZeroG pads it.
					dcity.setCardcounter(StringUtil.addZeroG(Long.valueOf(
							card_counter, 16).toString()));
					dcity.setFinishresult("2");
					dcity.setFinal_cash(dcity.getNor_cash());
					backcode = upresult_card(dcity);
					return backcode;
				}
				if (response.isOkey()) {
					// 充值成功
					SDKDebugManager.printlni(TAG, "执行APDU成功");
					CityRechargeMess.is_success = true;
					dcity.setSysorder(sysback_order);
					// The tag sent in the final report is the first 8 characters of the card's
					// response.
					dcity.setBacktag(response.toString().substring(0, 8));
					dcity.setCardcounter(StringUtil.addZeroG(Long.valueOf(
							card_counter, 16).toString()));
					dcity.setFinishresult("0");
					// Final balance = pre-recharge balance + BrabeBexHelper.inputmsg, padded to 8
					// digits, e.g. 1500 + 500 -> "00002000". A non-numeric value throws
					// NumberFormatException, which the JSONException handler does not catch.
					dcity.setFinal_cash(BrabeBexUtils.addZeroE(String
							.valueOf(Integer.parseInt(dcity.getNor_cash())
									+ Integer
											.parseInt(BrabeBexHelper.inputmsg))));
					backcode = upresult_card(dcity);
					return backcode;
				} else {
					// A failure other than 6F00 is retried once with the card counter plus one:
					// 000A becomes 11, Long.toHexString gives b, addZero pads it to 000b, and the
					// command sent is 805A000202000b.
					if (!response.toString().equals("6F00")) {
						// 充值没成功，开始二次取TAG
						Long card_counter_long = Long
								.valueOf(card_counter, 16) + 1;
						CityRechargeMess.card_counter = BrabeBexUtils
								.addZero(Long.toHexString(card_counter_long)
										.toString());
						IsoForBase.Response response_second = IsoForBase.Tag.getMac("805A000202"
								+ CityRechargeMess.card_counter);
						if (response_second.isOkey()) {
							// 二次取tag返回成功
							SDKDebugManager.printlni(TAG, "二次取tag执行APDU成功");
							CityRechargeMess.is_success = true;
							dcity.setSysorder(sysback_order);
							dcity.setBacktag(response_second.toString()
									.substring(0, 8));
							// The report keeps the original counter from the reply, not the
							// incremented one.
							dcity.setCardcounter(StringUtil.addZeroG(Long
									.valueOf(card_counter, 16).toString()));
							dcity.setFinishresult("0");
							dcity.setFinal_cash(BrabeBexUtils
									.addZeroE(String.valueOf(Integer
											.parseInt(dcity.getNor_cash())
											+ Integer
													.parseInt(BrabeBexHelper.inputmsg))));
							backcode = upresult_card(dcity);
							return backcode;
						} else if (response_second.toString().equals(
								"6F00")) {
							// 二次取tag返回异常
							SDKDebugManager.printlni(TAG, "执行APDU异常6F00");
							CityRechargeMess.is_success = false;
							CityRechargeMess.failesign = "2";
							dcity.setSysorder(sysback_order);
							dcity.setBacktag("FFFFFFFF");
							dcity.setCardcounter(StringUtil.addZeroG(Long
									.valueOf(card_counter, 16).toString()));
							dcity.setFinishresult("2");
							dcity.setFinal_cash(dcity.getNor_cash());
							backcode = upresult_card(dcity);
							return backcode;
						} else if (response_second.toString().equals(
								"9406")) {
							// 二次取tag返回金额异常
							if (CityRechargeMess.unkow_state.equals("2")) {
								SDKDebugManager.printlni(TAG, "模拟未加值可疑");
								CityRechargeMess.is_success = false;
								CityRechargeMess.failesign = "2";
								dcity.setSysorder(sysback_order);
								dcity.setBacktag("FFFFFFFF");
								dcity.setCardcounter(StringUtil.addZeroG(Long
										.valueOf(card_counter, 16).toString()));
								dcity.setFinishresult("2");
								dcity.setFinal_cash(dcity.getNor_cash());
								backcode = upresult_card(dcity);
								return backcode;
							} else {
								SDKDebugManager.printlni(TAG, "执行APDU异常9406");
								CityRechargeMess.is_success = false;
								CityRechargeMess.failesign = "1";
								dcity.setSysorder(sysback_order);
								dcity.setBacktag("FFFFFFFF");
								dcity.setCardcounter(StringUtil.addZeroG(Long
										.valueOf(card_counter, 16).toString()));
								dcity.setFinishresult("1");
								dcity.setFinal_cash(dcity.getNor_cash());
								backcode = upresult_card(dcity);
								return backcode;
							}
						} else {
							// 二次返回未知异常
							SDKDebugManager.printlni(TAG, "执行APDU异常else");
							CityRechargeMess.is_success = false;
							CityRechargeMess.failesign = "2";
							dcity.setSysorder(sysback_order);
							dcity.setBacktag("FFFFFFFF");
							dcity.setCardcounter(StringUtil.addZeroG(Long
									.valueOf(card_counter, 16).toString()));
							dcity.setFinishresult("2");
							dcity.setFinal_cash(dcity.getNor_cash());
							backcode = upresult_card(dcity);
							return backcode;
						}
					} else {
						// 第一次获取6F00,重新获取cash再读比对
						IsoForBase.Response cashresponse = (IsoForBase.Tag.getBalance(true));
						if (cashresponse.isOkey()
								&& (cashresponse.toString().equals(responcash))) {
							// cash正确
							SDKDebugManager.printlni(TAG, "执行APDU异常******");
							CityRechargeMess.is_success = false;
							CityRechargeMess.failesign = "1";
							dcity.setSysorder(sysback_order);
							dcity.setBacktag("FFFFFFFF");
							dcity.setCardcounter(StringUtil.addZeroG(Long
									.valueOf(card_counter, 16).toString()));
							dcity.setFinishresult("1");
							dcity.setFinal_cash(dcity.getNor_cash());
							backcode = upresult_card(dcity);
							return backcode;
						}

						if ((!cashresponse.isOkey())
								&& (cashresponse.toString().equals("6F00"))) {
							SDKDebugManager.printlni(TAG, "执行APDU异常&&&&&&");
							CityRechargeMess.is_success = false;
							CityRechargeMess.failesign = "1";
							dcity.setSysorder(sysback_order);
							dcity.setBacktag("FFFFFFFF");
							dcity.setCardcounter(StringUtil.addZeroG(Long
									.valueOf(card_counter, 16).toString()));
							dcity.setFinishresult("1");
							dcity.setFinal_cash(dcity.getNor_cash());
							backcode = upresult_card(dcity);
							return backcode;
						}
					}
				}
			} catch (JSONException e) {
				CityRechargeMess.is_success = false;
				SDKDebugManager.printlni(TAG, "******执行APDU失败*****");
				e.printStackTrace();
				return null;
			}
		}
		// Reached when the reply was not a success, or when the 6F00 balance check matched neither
		// case above; backcode is then still DoRechargeBegin's reply.
		if (backcode != null) {
			SDKDebugManager.printlni(TAG, "******执行APDU*****" + backcode);
		} else {
			backcode = null;
		}
		return backcode;
	}

	/**
	 * 充值最终返回
	 */
	public static String upresult_card(BrabebexCity dcity) {
		if (BrabeBexId.client == null) {
			BrabeBexId.client = new TcpClient();
		}
		// DoRechargeFinal sends the final report; its reply does not change the result, which is
		// 999999 when CityRechargeMess.is_success is true and 911111 otherwise, including for a
		// null reply.
		DoRechargeFinal chaincheckfirst = new DoRechargeFinal();
		String backcode = chaincheckfirst.posSignIn(dcity);
		if ((backcode != null) && (backcode.equals("000000"))) {
			// 处理成功返回,进行界面显示
			// 1.成功
			// 2.失败
			if (CityRechargeMess.is_success) {
				return "999999";
			} else {
				return "911111";
			}
		} else {
			// 1.成功
			// 2.失败
			if (CityRechargeMess.is_success) {
				return "999999";
			} else {
				return "911111";
			}
		}
	}
}
