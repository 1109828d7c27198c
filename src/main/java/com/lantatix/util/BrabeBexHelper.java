/*
 * Runs a stored-value card top-up in two signed server round trips, and keeps all card, order and
 * request state in public static fields that every step reads and overwrites. next_recharge sends
 * apdu1 to the card and, on a long enough reply, calls init_mac. init_mac builds a parameter
 * string from the card fields and from the MAC-init response in write_mac, RSA-encrypts the card
 * identifiers, signs the request and posts it to URLP. When the reply verifies with code "000000"
 * and carries an APDU, write_card runs that APDU on the card, then reports the result and TAC to
 * URLL and checks the answer through indexBack. Callers must set write_mac, city_nu, card_cash,
 * inputmsg and the spi_ fields first, because these methods read them without checks.
 */
package com.lantatix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lantatix.cardserve.CardServiceMa;
import com.lantatix.cardserve.GetMessageForCharge;
import com.lantatix.cardserve.RSASignatureExample;
import com.lantatix.cardserve.ParamSort;
import com.lantatix.nfc.CRequest;
import com.lantatix.nfc.DebugManager;
import com.lantatix.nfc.IsoForBase;
import com.lantatix.nfcali.AllError;
import com.lantatix.nfcali.DataWriteCard;
import com.lantatix.nfcali.BrabebexCityRec;
import com.lantatix.rsa.BackCheckMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A static holder with no instances; since the state is shared, two top-ups running at once would
 * overwrite each other's fields.
 */
public final class BrabeBexHelper {

	public static final String PLAT = "3";
	public static final String PROGRESS_DIALOG_INIT_CONTENT = "正在努力加载...";
	public static final String PROGRESS_DIALOG_PAY_CONTENT = "正在发送请求,请稍侯...";
	public static final String PROGRESS_DIALOG_TITLE = "提示";
	public static final String UA = "TEMP_UA01";
	/**
	 * Sent as orderAmt in both the first and the second request, and included in the first
	 * signature text.
	 */
	public static String hexmsg = "";
	/**
	 * The order amount, sent as ord_amt; write_card adds it to card_cash with Integer.parseInt, so
	 * it must be a decimal integer string.
	 */
	public static String inputmsg = "";
	/**
	 * Sent as merchantId in both signed request strings.
	 */
	public static String meidid = "";
	public static String yuanmsg = "";
	/**
	 * Sent raw as req_info_extra; it joins the signature text only when it is longer than 4
	 * characters.
	 */
	public static String card_jjjjj = "";
	/**
	 * Set to the server's errorMsg on a reported failure, or to the exception text when a step
	 * throws.
	 */
	public static String errormsg = "";
	/**
	 * URL-encoded into the "ats" key of biz_info_extra in both requests.
	 */
	public static String spi_ats = "";
	/**
	 * The card number sent as card_no and placed in the encrypted card data; it is appended to the
	 * query string without URL-encoding.
	 */
	public static String card_nu_spi = "";// 物理卡号--spi
	public static String biz_info_extra = "";// 特殊域
	/**
	 * init_mac overwrites this with the URL-encoded biz id; the requests themselves always send
	 * the literal DEPOSIT.
	 */
	public static String biz_type = "DEPOSIT";// 业务类型
	public static String card_balance = "";// 卡片余额--spi
	public static String card_face_no = "";// 卡面号--spi
	public static String card_inner_no = "";// 卡内号--spi
	public static String card_type = "CPU";// 卡片类型
	public static String charset = "GBK";// 参数编码字符集(GBK)
	public static String city_code = "500100";// 城市代码
	public static String device_id = "123456789012";// 设备号
	public static String device_type = "MOBILE";// 设备类型
	public static String req_info_extra = "7";// 特殊请求域
	public static String service = "alipay.onecard.verify";// 接口名称
	public static String sign = "1";// 签名数据
	public static String sign_type = "2";// 签名方式
	public static String timestamp = "";// 时间
	public static String version = "01";// 版本
	// =====================================绍兴取特殊信息======================
	public static String spi_card_random = "";// 卡片随机数
	/**
	 * Goes into biz_info_extra as "05file" after URL-encoding.
	 */
	public static String spi_file05 = "";// 05域数据
	/**
	 * Goes into biz_info_extra as "15file" after URL-encoding.
	 */
	public static String spi_file15 = "";// 15域数据
	public static String specfile = "";
	// =====================================绍兴取特殊信息======================
	public static String spi_card_suiji = "";
	/**
	 * This field and the three spi_blck_ fields are sent only when city_nu is 330600, as specfile
	 * entries with declared lengths 32, 32, 32 and 8.
	 */
	public static String spi_file06 = "";
	public static String spi_blck_first = "";
	public static String spi_blck_second = "";
	public static String spi_blck_third = "";

	public static String URL = "";
	/**
	 * The endpoint for the first request (init_mac); the query built there is appended to this
	 * URL's trailing "?".
	 */
	public static String URLP = "http://webpaytestnew.bestpay.com.cn/transit/ecLoad?";
	/**
	 * The endpoint for the second request (write_card), which reports the result of the card
	 * write.
	 */
	public static String URLL = "http://webpaytestnew.bestpay.com.cn/transit/ecLoadConfirm?";

	/**
	 * Holds biz_id_ext from the first reply; write_card sends it back as biz_id_ext.
	 */
	public static String spi_biz_result_desc = "";
	/**
	 * Set by init_mac from dcity.getBiz_id() and reused as biz_id by write_card, so init_mac must
	 * run first.
	 */
	public static String spi_biz_id = "";
	/**
	 * Sent as card_face_no and placed in the encrypted card data as cardFaceNo.
	 */
	public static String spi_card_nu = "";
	/**
	 * Sent as card_inner_no and placed in the encrypted card data as cardInnerNo.
	 */
	public static String spi_card_innu = "";
	/**
	 * write_card sets this to FAIL or UNKNOW when the card rejects the write; on success it keeps
	 * its prior value, which starts as SUCCESS.
	 */
	public static String spi_result = "SUCCESS";
	/**
	 * The balance reported in the second request: the summed balance after a successful write,
	 * otherwise card_cash.
	 */
	public static String spi_card_balance = "";

	public static String city_ats = "";
	public static String sz_ats = "";

	/**
	 * Balance before top-up as a decimal integer string; write_card parses it and sends it as
	 * card_befbal.
	 */
	public static String card_cash = null;// 卡片余额
	/**
	 * Sent as cardBalance inside the RSA-encrypted card data.
	 */
	public static String bestpaycash = null;
	public static String cash_final = null;
	public static String lockcard = null;
	public static String card_nu = null;
	public static String card_face_nu = null;// 卡面号
	public static String sys_order = null;// 系统订单
	public static String sys_wat_len = null;
	public static String alipay_order = "0210524429454398567708711524888951098218883391244339508713513412";

	public static String treat_data = null;
	public static String treat_time = null;
	/**
	 * The MAC-init response, which must hold at least 32 hex characters: 0-8 balance, 8-12
	 * counter, 12-14 key version, 14-16 algorithm flag, 16-24 random, 24-32 MAC1.
	 */
	public static String write_mac = null;
	/**
	 * write_card fills this from the server APDU with its first 6 characters removed; characters
	 * 10 to 24 are sent as card_timestamp.
	 */
	public static String write_mac_second = null;
	public static String back_mess = null;
	public static String card_jishu_er = null;
	public static String back_tag = null;
	/**
	 * The city code; it must be non-null before init_mac or write_card runs, because both call
	 * equals on it.
	 */
	public static String city_nu = null;
	public static String pu_nu = "01";
	public static String recharge_result = "0";
	public static String add_bag = "00";
	public static String spical_sign = "0";

	public static String shebeiliushui = "000000000";

	public static String bolg_the = "";

	/**
	 * 用户信息
	 */

	public static String user_id = "0000003670";
	public static String posid = "974572714037";
	public static String szcard_result = "";
	public static String card_jishu = "";
	/**
	 * write_card sets "0000" after a successful card write and "0001" otherwise, and the value is
	 * sent as bizResultCode.
	 */
	public static String bizResultCode = "";
	/**
	 * The command that next_recharge sends to the card first.
	 */
	public static String apdu1 = "";

	/**
	 * Creates, shows and returns a progress dialog so the caller can dismiss it when the work
	 * ends.
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * This variant passes the cancelable flag through and calls onCancelListener when the user
	 * cancels the dialog.
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(onCancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 处理相同的数据
	 * 
	 * @param dcity
	 *            当前的信息的保存
	 */
	public static String getPhoneMessage(BrabebexCityRec dcity)
			throws UnsupportedEncodingException {
		// Delegates to BackCheckMessage.begin_in and returns its result, which may be null.
		String sw = BackCheckMessage.begin_in(dcity);
		if (sw == null) {
			sw = null;
		}
		return sw;
	}

	/**
	 * Sends apdu1 to the card through InteApdu.in_apdu. A reply longer than 10 characters counts
	 * as a card answer and leads into init_mac, whose result is returned. A null or shorter reply
	 * returns AllError.GETMACERROR.
	 */
	public static String next_recharge(BrabebexCityRec dcity) {

		String result = InteApdu.in_apdu(apdu1);
		if (result != null && result.length() > 10) {
			// 后四个代表tag标签
			result.substring(0, result.length() - 4);
			// From here the caller sees only init_mac's outcome, not the card's own reply.
			result = init_mac(dcity);

		} else {
			result = AllError.GETMACERROR;
		}

		return result;
	}

	/**
	 * Builds and sends the first request and returns one of four things: the server's errorCode
	 * when it reports failure, write_card's result when the reply passes checks and carries an
	 * APDU, null when the checks fail or there is no APDU, or AllError.GETMACERROR when any step
	 * throws.
	 */
	public static String init_mac(BrabebexCityRec dcity) {
		try {
			// The specfile array stays empty for any city other than 330600, but biz_info_extra
			// always gets a specfile key.
			JSONArray specfile = new JSONArray();
			JSONObject biz_info_extra = new JSONObject();
			StringBuffer b = new StringBuffer();
			String paramValue = "";

			// Each card value is URL-encoded in GBK before it goes into the JSON. The whole JSON
			// is encoded again further down, so these values reach the query string encoded twice.
			paramValue = BrabeBexHelper.spi_card_random;
			paramValue = URLEncoder.encode(paramValue, charset);
			DebugManager.println("card_random=", paramValue);
			biz_info_extra.put("card_random", paramValue);
			paramValue = BrabeBexHelper.spi_ats;
			paramValue = URLEncoder.encode(paramValue, charset);
			biz_info_extra.put("ats", paramValue);

			paramValue = BrabeBexHelper.spi_file05;
			paramValue = URLEncoder.encode(paramValue, charset);
			biz_info_extra.put("05file", paramValue);

			paramValue = BrabeBexHelper.spi_file15;
			paramValue = URLEncoder.encode(paramValue, charset);
			biz_info_extra.put("15file", paramValue);

			// A null city_nu throws NullPointerException here, and the catch at the end turns it
			// into GETMACERROR.
			if (city_nu.equals("330600")) {
				JSONObject hello2 = new JSONObject();
				hello2.put("name", "06file");
				hello2.put("length", "32");
				hello2.put("content", BrabeBexHelper.spi_file06);
				specfile.put(hello2);

				JSONObject awgente = new JSONObject();
				awgente.put("name", "specfile02");
				awgente.put("length", "32");
				awgente.put("content", BrabeBexHelper.spi_blck_first);
				specfile.put(awgente);

				JSONObject r = new JSONObject();
				r.put("name", "specfile03");
				r.put("length", "32");
				r.put("content", BrabeBexHelper.spi_blck_second);
				specfile.put(r);

				JSONObject t = new JSONObject();
				t.put("name", "sx04");
				t.put("length", "8");
				t.put("content", BrabeBexHelper.spi_blck_third);
				specfile.put(t);

				biz_info_extra.put("specfile", specfile);
				DebugManager.println("绍兴取特别信息为", specfile.toString());
			} else {
				biz_info_extra.put("specfile", specfile);
				DebugManager.println("绍兴取特别信息为", specfile.toString());
			}

			// The sinNN strings keep the unencoded "&name=value" pieces for the signature text,
			// while b collects the encoded query string that is actually sent.
			String data = biz_info_extra.toString();
			String sin01 = "&biz_info_extra=" + data;
			DebugManager.println("特殊域", sin01);
			data = URLEncoder.encode(data, charset);

			b.append("biz_info_extra=");
			b.append(data);
			DebugManager.println("biz_info_extra", b.toString());

			// The biz id is saved to spi_biz_id so that write_card can send the same id back.
			data = dcity.getBiz_id();
			spi_biz_id = data;
			b.append("&biz_id=");
			String sin02 = "biz_id=" + data;
			DebugManager.println("bestpayorder:", sin02);
			BrabeBexHelper.biz_type = URLEncoder.encode(data, charset);
			b.append(data);

			data = "DEPOSIT";
			b.append("&biz_type=");
			String sin03 = "&biz_type=" + data;
			DebugManager.println("业务类型", sin03);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&card_alg_flag=");
			// For example, write_mac "000003E8" "0012" "01" "02" "1A2B3C4D" "5E6F7081" gives
			// card_befbal 000003E8, card_counter 0012, card_key_ver 01, card_alg_flag 02, random
			// 1A2B3C4D and card_mac1 5E6F7081. A value shorter than 32 characters throws
			// StringIndexOutOfBoundsException, which ends as GETMACERROR.
			data = BrabeBexHelper.write_mac.substring(14, 16);
			String sin04 = "&card_alg_flag=" + data;
			DebugManager.println("算法标识", sin04);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&card_befbal=");
			data = BrabeBexHelper.write_mac.substring(0, 8);
			String sin05 = "&card_befbal=" + data;
			DebugManager.println("卡片余额", sin05);
			BrabeBexHelper.card_balance = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&card_counter=");
			data = BrabeBexHelper.write_mac.substring(8, 12);
			String sin06 = "&card_counter=" + data;
			DebugManager.println("卡计数器，卡片交易序号", sin06);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			data = BrabeBexHelper.spi_card_nu;
			b.append("&card_face_no=");
			String sin07 = "&card_face_no=" + BrabeBexHelper.spi_card_nu;
			DebugManager.println("卡面号", sin07);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			data = spi_card_innu;
			b.append("&card_inner_no=");
			String sin08 = "&card_inner_no=" + BrabeBexHelper.spi_card_innu;
			DebugManager.println("卡内号", sin08);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&card_key_ver=");
			data = BrabeBexHelper.write_mac.substring(12, 14);
			String sin09 = "&card_key_ver=" + data;
			DebugManager.println("密钥版本", sin09);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&card_mac1=");
			data = BrabeBexHelper.write_mac.substring(24, 32);
			String sin10 = "&card_mac1=" + data;
			DebugManager.println("mac1-->", sin10);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			// From card_no through device_type the values are appended as they are, without
			// URL-encoding.
			b.append("&card_no=");
			data = BrabeBexHelper.card_nu_spi;
			String sin11 = "&card_no=" + data;
			DebugManager.println("物理卡号", sin11);
			b.append(data);

			b.append("&card_type=");
			data = "CPU";
			String sin12 = "&card_type=" + data;
			DebugManager.println("卡片类型", sin12);
			b.append(data);

			b.append("&charset=");
			data = "GBK";
			String sin13 = "&charset=" + data;
			DebugManager.println("参数编码字符集(GBK)", sin13);
			b.append(data);

			b.append("&city_code=");
			data = BrabeBexHelper.city_nu;
			String sin14 = "&city_code=" + data;
			DebugManager.println("城市代码", sin14);
			b.append(data);

			b.append("&device_id=");
			data = "000000000000";
			String sin15 = "&device_id=" + data;
			DebugManager.println("设备号", sin15);
			b.append(data);

			b.append("&device_type=");
			data = "MOBILE";
			String sin16 = "&device_type=" + data;
			DebugManager.println("设备类型", sin16);
			b.append(data);

			b.append("&mch_code=");
			data = "MCH_CODE_PLACEHOLDER";
			String sin110 = "&mch_code=" + data;
			DebugManager.println("商户号", sin110);
			BrabeBexHelper.card_balance = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&ord_amt=");
			data = BrabeBexHelper.inputmsg;
			String sin17 = "&ord_amt=" + data;
			DebugManager.println("交易金额", sin17);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&ord_cur=");
			data = "CNY";
			String sin18 = "&ord_cur=" + data;
			DebugManager.println("交易币种", sin18);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&random=");
			data = BrabeBexHelper.write_mac.substring(16, 24);
			String sin19 = "&random=" + data;
			DebugManager.println("随机数为", sin19);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			// req_info_extra goes into the query raw, and into the signature text only when it is
			// longer than 4 characters.
			b.append("&req_info_extra=");
			data = BrabeBexHelper.card_jjjjj;
			String sin20 = "&req_info_extra=" + data;
			DebugManager.println("req_info_extra", sin20);
			b.append(data);

			b.append("&service=");
			data = "brabebex.citycard.deposit.instruction";
			String sin21 = "&service=" + data;
			DebugManager.println("卡验证SPI接口", sin21);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&sign_type=");
			data = "RSA";
			String sin22 = "&sign_type=" + data;
			DebugManager.println("签名方式(RSA)", sin22);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&timestamp=");
			// This local timestamp hides the static field of the same name, so the field itself is
			// left unchanged.
			String timestamp = VeDate.getTimeSecond();
			String sin23 = "&timestamp=" + timestamp;
			DebugManager.println("时间", sin23);
			timestamp = URLEncoder.encode(timestamp, charset);
			b.append(timestamp);

			b.append("&version=");
			data = "01";
			String sin24 = "&version=" + data;
			DebugManager.println("版本(01)", sin24);
			data = URLEncoder.encode(data, charset);
			b.append(data);

			b.append("&sign=");
			String backData = "";
			// The signature text starts with biz_id and has no leading "&", then biz_info_extra,
			// then the other parameters in the order of b.
			if (card_jjjjj != null && card_jjjjj.length() > 4) {// 有后缀需要处理
				backData = sin02 + sin01 + sin03 + sin04 + sin05 + sin06
						+ sin07 + sin08 + sin09 + sin10 + sin11 + sin12 + sin13
						+ sin14 + sin15 + sin16 + sin110 + sin17 + sin18
						+ sin19 + sin20 + sin21 + sin23 + sin24;
			} else {
				backData = sin02 + sin01 + sin03 + sin04 + sin05 + sin06
						+ sin07 + sin08 + sin09 + sin10 + sin11 + sin12 + sin13
						+ sin14 + sin15 + sin16 + sin110 + sin17 + sin18
						+ sin19 + sin21 + sin23 + sin24;
			}
			DebugManager.println("签名数据", backData);
			// The URL-encoded signature text becomes "signoriginal" in the JSON bundle built
			// below.
			data = URLEncoder.encode(backData, charset);
			// 取得了签名的数据
			// 开始组装数据-组装成json 数据
			CRequest.URLRequest(b.toString());

			// The bundle of signature text and query string is turned to JSON, URL-encoded, then
			// Base64-encoded, and the result is sent as sdk_info.
			JSONObject members = new JSONObject();
			members.put("signoriginal", data);
			members.put("dodopalparame", b.toString());
			String jsonString = members.toString();
			DebugManager.println("encode之前的字段" + jsonString);
			jsonString = URLEncoder.encode(jsonString, charset);
			DebugManager.println("转码前jsonString" + jsonString);
			// URLEncoder output holds only ASCII characters, so the default charset of getBytes
			// does not change the Base64 result.
			String base64 = new String(Base64.encodeBase64(jsonString
					.getBytes()));
			DebugManager.println("Base64after" + base64);

			String originaldata = base64;
			DebugManager.println("组装的数据为" + originaldata);
			/**
			 * 组合后发送给商盟的信息
			 */

			String cardNo = BrabeBexHelper.card_nu_spi;
			String cardInnerNo = BrabeBexHelper.spi_card_innu;
			String cardFaceNo = BrabeBexHelper.spi_card_nu;
			String cardBalance = BrabeBexHelper.bestpaycash;

			// 拼串加密信息
			data = "cardNo=" + cardNo + "&cardInnerNo=" + cardInnerNo
					+ "&cardFaceNo=" + cardFaceNo + "&cardBalance="
					+ cardBalance;
			DebugManager.println("卡数据原文" + data);

			String csdModulus = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCn4Su0tczy8ZLqnb2uHV5s0rnEjps2QLyj7MNK2RYxvBwR3qyoCdupqBt6xHbexzy0OIQwD/R+u6bI3i8S7b0E2xK3meyPukTueHc7hO6WiKZ/tQkFUZvbEwt08+6diS0CJR+Ud+b123k3Wq+wTfIPmljMVjeSIwZsp4I8ywnaNwIDAQAB";

			// 获取公钥
			PublicKey pubKey = RSAUtils.loadPublicKey(csdModulus);
			byte[] b1 = RSAUtils.encryptData(data.getBytes(), pubKey);
			String encryptData = new String(Base64.encodeBase64(b1));
			String doubleString = new String(Base64.encodeBase64(encryptData
					.getBytes()));
			DebugManager.println("卡数据密文" + doubleString);
			// reqDate is the timestamp after URL-encoding, with each "-" removed.
			data = timestamp.replace("-", "");
			// The text to sign lists its keys in alphabetical order, cardType through
			// transitOrderNo; the server checks the signature against this exact text.
			String bestpaysing = "cardType="
					+ "CPU"
					+ "&deviceId="
					+ "000000000000"
					+ "&deviceType="
					+ "0000000000"
					+ "&encInfo="
					+ doubleString
					+ "&merchantId="
					+ meidid
					+ "&orderAmt="
					+ hexmsg
					+ "&orderNo="
					+ dcity.getOrder_No()
					+ "&orderReqNo="
					+ dcity.getOrderReqNo()
					+ "&reqDate="
					+ data
					+ "&sdk_info="
					+ base64
					+ "&transitOrderNo="
					+ dcity.getBiz_id();
			// The same values go in a different order and with signtype added; the string starts
			// with "&", and "&sign=" is appended after it.
			String requestParams = "&deviceType=" + "0000000000" + "&deviceId="
					+ "000000000000" + "&merchantId=" + meidid
					+ "&reqDate=" + data + "&orderNo="
					+ dcity.getOrder_No() + "&orderAmt=" + hexmsg
					+ "&orderReqNo=" + dcity.getOrderReqNo()
					+ "&transitOrderNo=" + dcity.getBiz_id()
					+ "&signtype="
					+ "RSA" + "&cardType=" + "CPU" + "&encInfo="
					+ doubleString + "&sdk_info=" + base64;

			String sdk_info = "sdk_info=" + base64;// 商盟编码

			/**
			 * 走商盟的逻辑
			 */
			DebugManager.println("///签名原数据...", bestpaysing);
			// The signature from singStinBest is URL-encoded so that it can travel as a query
			// value.
			bestpaysing = RSASignatureExample.singStinBest(bestpaysing);
			DebugManager.println("签名信息", bestpaysing);
			bestpaysing = URLEncoder.encode(bestpaysing, charset);

			String backmessage = HttpUser.httpUrlConnection(URLP, requestParams
					+ "&sign=" + bestpaysing);
			// The reply must contain success, result, errorCode and errorMsg; getString throws
			// JSONException when a key is missing, which ends as GETMACERROR.
			JSONObject reply = new JSONObject(backmessage);
			String success = reply.getString("success");
			String result = reply.getString("result");
			String errorCode = reply.getString("errorCode");
			String errorMsg = reply.getString("errorMsg");

			// In the failure branch, the signature over the sorted merchantId, orderNo, service
			// and transitOrderNo is checked but only logged; the method stores errorMsg and
			// returns the server's errorCode.
			if (success != null && success.equals("false")) {
				JSONObject arr = new JSONObject(result);
				DebugManager.println("元素0", arr.toString());
				String content = arr.getString("content");
				arr.getString("extBizId");
				String merchantId = arr.getString("merchantId");
				String orderNo = arr.getString("orderNo");
				String serviceback = arr.getString("service");
				String signback = arr.getString("sign");
				String transitOrderNo = arr.getString("transitOrderNo");

				DebugManager.println("元素1", success);

				DebugManager.println("元素2", result);
				DebugManager.println("元素3", errorCode);
				DebugManager.println("元素4", errorMsg);
				Map signParams = new HashMap<String, String>();

				signParams.put("merchantId", merchantId);
				signParams.put("orderNo", orderNo);
				signParams.put("service", serviceback);
				signParams.put("transitOrderNo", transitOrderNo);
				DebugManager.println("组装签名", signParams.toString());
				DebugManager.println("排序的签名为"
						+ ParamSort.getParams(signParams));
				boolean backthing = RSASignatureExample
						.singBackStinBest(signback,
								ParamSort.getParams(signParams));
				DebugManager.println("排序的签名为" + backthing);
				content = URLDecoder.decode(content, charset);
				DebugManager.println("Decode后的数据" + content);
				errormsg = errorMsg;
				return errorCode;
			} else {
				// Any success value other than "false", including "true", takes this branch and
				// parses the reply content.
				JSONObject arr = new JSONObject(result);
				DebugManager.println("元素0", arr.toString());
				String content = arr.getString("content");
				String extBizId = arr.getString("extBizId");
				String merchantId = arr.getString("merchantId");
				arr.getString("orderNo");
				arr.getString("service");
				arr.getString("sign");
				arr.getString("transitOrderNo");

				DebugManager.println("元素1", success);

				DebugManager.println("元素2", result);
				DebugManager.println("元素3", errorCode);
				DebugManager.println("元素4", errorMsg);
				Map signParams = new HashMap<String, String>();

				signParams.put("content", content);
				signParams.put("extBizId", extBizId);
				signParams.put("merchantId", merchantId);
				signParams.put("orderNo", merchantId);
				signParams.put("service", merchantId);
				signParams.put("transitOrderNo", merchantId);
				DebugManager.println("组装签名", signParams.toString());
				DebugManager.println("排序的签名为"
						+ ParamSort.getParams(signParams));
				// The content arrives URL-encoded in GBK and is decoded before GetMessageForCharge
				// turns it into a CardServiceMa.
				content = URLDecoder.decode(content, charset);
				DebugManager.println("Decode后的数据" + content);
				CardServiceMa cmb = GetMessageForCharge
						.getLoginUser(content);
				// 存放定单的地方
				spi_biz_result_desc = cmb.getBiz_id_ext();
				DebugManager.println("系统订单号", spi_biz_result_desc);

				// The card is written only when indexBack verifies the reply signature and
				// biz_result_code is exactly "000000".
				boolean backbol = indexBack(cmb);// 返回验证通过否
				if (backbol && cmb.getBiz_result_code() != null
						&& cmb.getBiz_result_code().equals("000000")) {
					if (cmb.getApdu() != null) {// 有返回的apdu
						DebugManager.println("返回的apdu", cmb.getApdu());
						DebugManager.println("系统订单号", spi_biz_result_desc);
						spi_biz_result_desc = cmb.getBiz_id_ext();
						// The server's APDU goes to write_card, and its return value replaces
						// errorCode as the method's result.
						String result_write = write_card(cmb.getApdu(),
								dcity);
						errorCode = result_write;
						return errorCode;
					} else {
						// A null return means the reply passed its checks but carried no APDU, so
						// nothing was written to the card.
						return null;
					}
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			// 出错时记录原因并返回错误码
			errormsg = e.toString();
			DebugManager.println("init_mac", e.toString());
			return AllError.GETMACERROR;
		}
	}

	/**
	 * Runs the server APDU on the card, works out the outcome, then sends the signed second
	 * request. It returns "000000" on a verified success, null when the reply fails its checks,
	 * the server's errorCode on a reported failure, or "0009" when a step in the try block throws.
	 */
	public static String write_card(String apdu, BrabebexCityRec dcity) {
		// The first 6 characters of the server APDU are dropped, and the rest is what goes to the
		// card.
		write_mac_second = apdu.substring(6, apdu.length());
		String mac_result = IsoForBase.Tag.getMac(write_mac_second).toString();// 获取tag
		DebugManager.println("返回的tag", mac_result);
		String card_tag = "";
		// A reply ending in 9000 counts as success. A reply shorter than 4 characters throws here,
		// outside the try block, so the exception reaches the caller.
		if (mac_result.substring(mac_result.length() - 4, mac_result.length()).equals(
				"9000")) {
			// For example, card_cash "1000" and inputmsg "500" give spi_card_balance "1500".
			// Non-decimal input throws NumberFormatException here, outside the try block.
			spi_card_balance = String.valueOf(Integer
					.parseInt(BrabeBexHelper.card_cash)
					+ Integer.parseInt(BrabeBexHelper.inputmsg));
			// The first 8 characters of a successful reply are sent as card_tac.
			card_tag = mac_result.substring(0, 8);
			BrabeBexHelper.bizResultCode = "0000";
			// 到此写卡交易成功,这里返回给dodopal的数据必须都是成功
		} else if (mac_result.equals("6F00")) {
			BrabeBexHelper.bizResultCode = "0001";
			spi_card_balance = BrabeBexHelper.card_cash;
			card_tag = "FFFFFFFF";
			BrabeBexHelper.spi_result = "FAIL";
		} else {
			BrabeBexHelper.bizResultCode = "0001";
			spi_card_balance = BrabeBexHelper.card_cash;
			card_tag = "FFFFFFFF";
			BrabeBexHelper.spi_result = "UNKNOW";
		}
		if (mac_result != null) {
			try {
				// biz_info_extra is built the same way as in init_mac, including the extra
				// specfile entries for city 330600.
				JSONArray specfile = new JSONArray();
				JSONObject biz_info_extra = new JSONObject();
				StringBuffer b = new StringBuffer();
				String paramValue = "";

				paramValue = BrabeBexHelper.spi_card_random;
				paramValue = URLEncoder.encode(paramValue, charset);
				DebugManager.println("card_random=", paramValue);
				biz_info_extra.put("card_random", paramValue);
				paramValue = BrabeBexHelper.spi_ats;
				paramValue = URLEncoder.encode(paramValue, charset);
				biz_info_extra.put("ats", paramValue);

				paramValue = BrabeBexHelper.spi_file05;
				paramValue = URLEncoder.encode(paramValue, charset);
				biz_info_extra.put("05file", paramValue);

				paramValue = BrabeBexHelper.spi_file15;
				paramValue = URLEncoder.encode(paramValue, charset);
				biz_info_extra.put("15file", paramValue);

				if (city_nu.equals("330600")) {
					JSONObject hello2 = new JSONObject();
					hello2.put("name", "06file");
					hello2.put("length", "32");
					hello2.put("content", BrabeBexHelper.spi_file06);
					specfile.put(hello2);

					JSONObject awgente = new JSONObject();
					awgente.put("name", "specfile02");
					awgente.put("length", "32");
					awgente.put("content", BrabeBexHelper.spi_blck_first);
					specfile.put(awgente);

					JSONObject r = new JSONObject();
					r.put("name", "specfile03");
					r.put("length", "32");
					r.put("content", BrabeBexHelper.spi_blck_second);
					specfile.put(r);

					JSONObject t = new JSONObject();
					t.put("name", "sx04");
					t.put("length", "8");
					t.put("content", BrabeBexHelper.spi_blck_third);
					specfile.put(t);

					biz_info_extra.put("specfile", specfile);
					DebugManager.println("绍兴取特别信息为", specfile.toString());
				} else {
					biz_info_extra.put("specfile", specfile);
					DebugManager.println("绍兴取特别信息为", specfile.toString());
				}

				String data = biz_info_extra.toString();
				String sin01 = "&biz_info_extra=" + data;
				DebugManager.println("特殊域", sin01);
				data = URLEncoder.encode(data, charset);

				// Unlike init_mac, this query string starts with "&".
				b.append("&biz_info_extra=");
				b.append(data);
				DebugManager.println("biz_info_extra", b.toString());

				b.append("&biz_id=");
				data = BrabeBexHelper.spi_biz_id;
				String sin02 = "biz_id=" + data;
				DebugManager.println("支付宝支付订单号", sin02);// 支付宝支付订单号
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				// The value saved from the first reply ties this report to that instruction.
				b.append("&biz_id_ext=");
				data = BrabeBexHelper.spi_biz_result_desc;
				String sin03 = "&biz_id_ext=" + data;
				DebugManager.println("系统订单号", sin03);// 系统订单号
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&biz_result=");
				data = BrabeBexHelper.spi_result;
				String sin04 = "&biz_result=" + data;
				DebugManager.println("业务结果", sin04);// 业务结果
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				// biz_result_desc is always sent empty and is not part of the signature text.
				b.append("&biz_result_desc=");
				data = "";
				b.append(data);// 业务结果描述

				b.append("&biz_type=");
				data = "DEPOSIT";
				String sin05 = "&biz_type=" + data;
				DebugManager.println("业务类型", sin05);// 业务类型
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_balance=");
				data = BrabeBexHelper.spi_card_balance;
				String sin06 = "&card_balance=" + data;
				DebugManager.println("卡片余额", sin06);// 卡片余额
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_befbal=");
				data = BrabeBexHelper.card_cash;
				String sin07 = "&card_befbal=" + data;
				DebugManager.println("圈存前卡余额", sin07);// 圈存前卡余额
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				// The counter still comes from write_mac, so write_mac must hold the same init
				// response that init_mac used.
				b.append("&card_counter=");
				data = BrabeBexHelper.write_mac.substring(8, 12);
				String sin08 = "&card_counter=" + data;
				DebugManager.println("卡计数器，卡片交易序号", sin08);// 卡计数器，卡片交易序号
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_face_no=");
				data = BrabeBexHelper.spi_card_nu;
				String sin09 = "&card_face_no="
						+ BrabeBexHelper.spi_card_nu;
				DebugManager.println("卡面号", sin07);// 卡面号
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_inner_no=");
				data = BrabeBexHelper.spi_card_innu;
				String sin10 = "&card_inner_no="
						+ BrabeBexHelper.spi_card_innu;
				DebugManager.println("卡内号", sin08);// 卡内号
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				// From card_no through mch_code the values are appended without URL-encoding,
				// because each encode result here is discarded.
				b.append("&card_no=");
				data = BrabeBexHelper.card_nu_spi;
				String sin11 = "&card_no=" + data;
				DebugManager.println("卡面号", sin11);
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_tac=");
				data = card_tag;
				String sin111 = "&card_tac=" + data;
				DebugManager.println("卡片的tac", sin111);// 卡片的tac
				data = URLEncoder
						.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_timestamp=");
				// Characters 10 to 24 (14 characters) of write_mac_second become card_timestamp,
				// so the server APDU must be at least 30 characters long.
				data = BrabeBexHelper.write_mac_second.substring(10, 24);// 卡交易日期时间, 动态取
				String sin12 = "&card_timestamp=" + data;
				DebugManager.println("卡交易日期时间   动态取", sin12);
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&card_type=");
				data = "CPU";
				String sin13 = "&card_type=" + data;
				DebugManager.println("卡片类型", sin13);// 卡片类型
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&charset=");
				data = "GBK";
				String sin14 = "&charset=" + data;
				DebugManager.println("参数编码字符集(GBK)", sin14);// 参数编码字符集(GBK)
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&city_code=");
				data = BrabeBexHelper.city_nu;
				String sin15 = "&city_code=" + data;
				DebugManager.println("城市代码", sin15);// 城市代码
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&device_id=");
				data = "000000000000";
				String sin16 = "&device_id=" + data;
				DebugManager.println("设备号", sin16);// 设备号
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&device_type=");
				data = "MOBILE";
				String sin17 = "&device_type=" + data;
				DebugManager.println("设备类型", sin17);// 设备类型
				URLEncoder.encode(data, BrabeBexHelper.charset);
				b.append(data);

				b.append("&mch_code=");
				data = "MCH_CODE_PLACEHOLDER";
				String sin110 = "&mch_code=" + data;
				DebugManager.println("商户号", sin110);// 商户号
				URLEncoder.encode(data, charset);
				b.append(data);

				b.append("&ord_amt=");
				data = BrabeBexHelper.inputmsg;
				String sin18 = "&ord_amt=" + data;
				DebugManager.println("交易金额", sin18);// 交易金额
				data = URLEncoder.encode(data, charset);
				b.append(data);

				b.append("&ord_cur=");
				data = "CNY";
				String sin19 = "&ord_cur=" + data;
				DebugManager.println("交易币种", sin19);// 交易币种
				data = URLEncoder.encode(data, charset);
				b.append(data);

				// req_info_extra is appended raw and joins the signature text only when card_jjjjj
				// is longer than 4 characters.
				b.append("&req_info_extra=");
				data = BrabeBexHelper.card_jjjjj;
				String sinwill = "&req_info_extra=" + data;
				b.append(data);

				b.append("&service=");
				data = "brabebex.citycard.deposit.confirm";
				String sin20 = "&service=" + data;
				DebugManager.println("卡验证SPI接口", sin20);// 卡验证SPI接口
				data = URLEncoder.encode(data, charset);
				b.append(data);

				b.append("&sign_type=");
				data = "RSA";
				String sin21 = "&sign_type=" + data;
				DebugManager.println("签名方式(RSA)", sin21);// 签名方式(RSA)
				data = URLEncoder.encode(data, charset);
				b.append(data);

				b.append("&timestamp=");
				data = VeDate.getTimeSecond();
				String sin22 = "&timestamp=" + data;
				DebugManager.println("timestamp", sin22);// 时间
				data = URLEncoder.encode(data, charset);
				b.append(data);

				b.append("&version=");
				data = "01";
				String sin23 = "&version=" + data;
				DebugManager.println("版本(01)", sin23);// 版本(01)
				data = URLEncoder.encode(data, charset);
				b.append(data);

				b.append("&sign=");
				String backData = "";
				// This signature text runs biz_id, then biz_id_ext, then biz_info_extra, then the
				// rest in query order, with card_tac after card_no.
				if (card_jjjjj != null && card_jjjjj.length() > 4) {// 有后缀需要处理
					backData = sin02 + sin03 + sin01 + sin04 + sin05 + sin06
							+ sin07 + sin08 + sin09 + sin10 + sin11 + sin111
							+ sin12 + sin13 + sin14 + sin15 + sin16 + sin17
							+ sin110 + sin18 + sin19 + sinwill + sin20 + sin22
							+ sin23;
				} else {
					backData = sin02 + sin03 + sin01 + sin04 + sin05 + sin06
							+ sin07 + sin08 + sin09 + sin10 + sin11 + sin111
							+ sin12 + sin13 + sin14 + sin15 + sin16 + sin17
							+ sin110 + sin18 + sin19 + sin20 + sin22 + sin23;
				}
				DebugManager.println("签名数据", backData);
				data = URLEncoder.encode(backData, charset);
				DebugManager.println("Code后签名数据", data);
				// 取得了签名的数据
				// 开始组装数据-组装成json 数据
				CRequest.URLRequest(b.toString());

				// As in init_mac, the JSON bundle is URL-encoded and Base64-encoded to form
				// sdk_info.
				JSONObject members = new JSONObject();
				members.put("signoriginal", data);
				String url = "http://203.0.113.10:9997/fapaycardcommservice/cardServiceMg.action?";
				URLEncoder.encode(url, charset);
				members.put("dodopalparame", b.toString());
				String jsonString = members.toString();
				DebugManager.println("encode之前的字段" + jsonString);
				jsonString = URLEncoder.encode(jsonString, charset);
				DebugManager.println("转码前jsonString" + jsonString);
				String base64 = new String(Base64.encodeBase64(jsonString
						.getBytes()));
				DebugManager.println("Base64after" + base64);
				String originaldata = base64;
				DebugManager.println("组装的数据为" + originaldata);

				// The signed text lists its keys alphabetically, from attach to transitOrderNo,
				// and carries the bizResultCode decided above.
				String bestpaysing = "attach=haha" + "&bizResultCode="
						+ bizResultCode + "&merchantId=" + meidid + "&orderNo="
						+ dcity.getOrder_No() + "&orderReqNo="
						+ dcity.getOrderReqNo() + "&sdk_info=" + base64
						+ "&transitOrderNo=" + dcity.getBiz_id();
				String requestParams = "&attach=haha" + "&bizResultCode=" + bizResultCode
						+ "&merchantId=" + meidid + "&orderNo="
						+ dcity.getOrder_No() + "&orderReqNo="
						+ dcity.getOrderReqNo() + "&transitOrderNo="
						+ dcity.getBiz_id() + "&signtype="
						+ "RSA" + "&sdk_info=" + base64;

				String sdk_info = "sdk_info=" + base64;// 商盟编码

				/**
				 * 走商盟的逻辑
				 */
				DebugManager.println("///签名原数据...", bestpaysing);
				bestpaysing = RSASignatureExample.singStinBest(bestpaysing);
				DebugManager.println("签名信息", bestpaysing);
				bestpaysing = URLEncoder.encode(bestpaysing, charset);

				// 成功后的上传方法
				String backmessage  = HttpUser.httpUrlConnection(URLL, requestParams + "&sign=" + bestpaysing);
				JSONObject reply = new JSONObject(backmessage);
				String success = reply.getString("success");
				String result = reply.getString("result");
				String errorCode = reply.getString("errorCode");
				String errorMsg = reply.getString("errorMsg");

				// In the failure branch, the reply signature check is only logged, errorMsg is
				// stored and the server's errorCode is returned.
				if (success != null && success.equals("false")) {
					JSONObject arr = new JSONObject(result);
					DebugManager.println("元素0", arr.toString());
					String content = arr.getString("content");
					arr.getString("extBizId");
					String merchantId = arr.getString("merchantId");
					String orderNo = arr.getString("orderNo");
					String serviceback = arr.getString("service");
					String signback = arr.getString("sign");
					String transitOrderNo = arr.getString("transitOrderNo");

					DebugManager.println("元素1", success);

					DebugManager.println("元素2", result);
					DebugManager.println("元素3", errorCode);
					DebugManager.println("元素4", errorMsg);
					Map signParams = new HashMap<String, String>();

					signParams.put("merchantId", merchantId);
					signParams.put("orderNo", orderNo);
					signParams.put("service", serviceback);
					signParams.put("transitOrderNo", transitOrderNo);
					DebugManager.println("组装签名", signParams.toString());
					DebugManager.println("排序的签名为"
							+ ParamSort.getParams(signParams));
					boolean backthing = RSASignatureExample
							.singBackStinBest(signback,
									ParamSort.getParams(signParams));
					DebugManager.println("排序的签名为" + backthing);
					content = URLDecoder.decode(content, charset);
					DebugManager.println("Decode后的数据" + content);
					errormsg = errorMsg;
					return errorCode;
				} else {// 首先对返回来的进行签名,比较签名
					JSONObject arr = new JSONObject(result);
					DebugManager.println("元素0", arr.toString());
					String content = arr.getString("content");
					String extBizId = arr.getString("extBizId");
					String merchantId = arr.getString("merchantId");
					arr.getString("orderNo");
					arr.getString("service");
					arr.getString("sign");
					arr.getString("transitOrderNo");

					DebugManager.println("元素1", success);

					DebugManager.println("元素2", result);
					DebugManager.println("元素3", errorCode);
					DebugManager.println("元素4", errorMsg);
					Map signParams = new HashMap<String, String>();

					signParams.put("content", content);
					signParams.put("extBizId", extBizId);
					signParams.put("merchantId", merchantId);
					signParams.put("orderNo", merchantId);
					signParams.put("service", merchantId);
					signParams.put("transitOrderNo", merchantId);
					DebugManager.println("组装签名", signParams.toString());
					DebugManager.println("排序的签名为"
							+ ParamSort.getParams(signParams));
					content = URLDecoder.decode(content, charset);
					DebugManager.println("Decode后的数据" + content);
					CardServiceMa cmb = GetMessageForCharge
							.getLoginUser(content);
					// Success needs both a verified signature from indexBack and a biz_result_code
					// of "000000"; anything else returns null.
					boolean backbol =indexBack(cmb);//返回验证通过否
					if(backbol){
						DebugManager.println("返回的数据", cmb.getBiz_result_code());
						if (cmb.getBiz_result_code() != null
								&& cmb.getBiz_result_code().equals("000000")) {
							DebugManager.println("签名过去");
							return "000000";
						} else {
							return null;
						}
					}else{
						DebugManager.println("返回的数据", cmb.getBiz_result_code());
						return null;
					}
				}
			} catch (Exception e) {
				// 出错时记录原因并返回数据错误
				errormsg = e.toString();
				mac_result = "0009";
			}

		} else {
			mac_result = "0009";// 返回的数据错误
		}

		return mac_result;

	}

	// ///单独写的过程
	public static String[] cardKeyRequest(String rev) {
		// 请求卡识别码
		DataWriteCard ACardKeyRequst;

		ACardKeyRequst = new DataWriteCard();

		String moban[] = ACardKeyRequst.getGet_message_back();// 取得相似的数据
		String frist = StringUtil.StringTostringA(rev, moban)[1];// 取得第一个字节的长度
		// A field that is not valid hex throws NumberFormatException to the caller.
		int s2 = Integer.valueOf(frist, 16);
		int s4 = Integer.parseInt(s2 + "");
		String tyu = "";

		for (int i = 0; i != s4; i++) {
			tyu += "0";
		}
		moban[2] = tyu;// 匹配的moban
		return StringUtil.StringTostringA(rev, moban);
	}

	/**
	 * Left-pads with zeros to 4 characters, so "1F" becomes "001F"; longer strings come back
	 * unchanged, and null throws.
	 */
	public static String addZero(String s) {
		while (s.length() < 4) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Left-pads with zeros to 8 characters, so "3E8" becomes "000003E8".
	 */
	public static String addZeroE(String s) {
		while (s.length() < 8) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Left-pads with zeros to 2 characters, so "A" becomes "0A".
	 */
	public static String addZeroF(String s) {
		while (s.length() < 2) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Right-pads with zeros up to the next multiple of 16, so a 3-character string becomes 16
	 * characters and a 16-character or empty string stays as it is.
	 */
	public static String addZeroEnd(String s) {
		while (s.length() % 16 != 0) {
			s = s + "0";
		}
		return s;
	}

	/**
	 * Rebuilds the reply's signed text from its non-empty fields in a fixed order, apdu through
	 * service, and verifies cma.getSign() against it with singBackStin. Empty or null fields are
	 * left out.
	 */
	public static boolean indexBack(CardServiceMa cma) {
		String sinback = "";
		if (cma.getApdu() != null && !cma.getApdu().equals("")) {
			sinback = "apdu=" + cma.getApdu();
		}
		if (cma.getApdu_type() != null && !cma.getApdu_type().equals("")) {
			sinback += ("&apdu_type=" + cma.getApdu_type());
		}
		if (cma.getBiz_id() != null && !cma.getBiz_id().equals("")) {
			// Only biz_id checks what came before it: it gets "&" only when apdu or apdu_type came
			// first. Every later field always gets a leading "&".
			if (sinback.equals("")) {
				sinback += ("biz_id=" + cma.getBiz_id());
			} else {
				sinback += ("&biz_id=" + cma.getBiz_id());
			}
		}
		if (cma.getBiz_id_ext() != null && !cma.getBiz_id_ext().equals("")) {
			sinback += ("&biz_id_ext=" + cma.getBiz_id_ext());
		}
		if (cma.getBiz_info_extra() != null
				&& !cma.getBiz_info_extra().equals("")) {
			sinback += ("&biz_info_extra=" + cma.getBiz_info_extra());
		}
		if (cma.getBiz_result_code() != null
				&& !cma.getBiz_result_code().equals("")) {
			sinback += ("&biz_result_code=" + cma.getBiz_result_code());
		}
		if (cma.getBiz_result_desc() != null
				&& !cma.getBiz_result_desc().equals("")) {
			sinback += ("&biz_result_desc=" + cma.getBiz_result_desc());
		}
		if (cma.getCharset() != null && !cma.getCharset().equals("")) {
			sinback += ("&charset=" + cma.getCharset());
		}
		if (cma.getReq_info_extra() != null
				&& !cma.getReq_info_extra().equals("")) {
			sinback += ("&req_info_extra=" + cma.getReq_info_extra());
		}
		if (cma.getRes_timestamp() != null
				&& !cma.getRes_timestamp().equals("")) {
			sinback += ("&res_timestamp=" + cma.getRes_timestamp());
		}
		if (cma.getService() != null && !cma.getService().equals("")) {
			sinback += ("&service=" + cma.getService());
		}

		DebugManager.println("自己组建的签名", sinback);
		DebugManager
				.println("返回的签名", cma.getSign());
		// The boolean from singBackStin is returned unchanged; init_mac and write_card use it to
		// decide whether to trust the reply.
		boolean result = RSASignatureExample.singBackStin(cma.getSign(),
				sinback);
		DebugManager.println("签名", sinback);
		return result;
	}

}
