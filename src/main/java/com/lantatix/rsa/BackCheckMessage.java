/*
 * Builds a card-verification request from card data held in BrabeBexHelper static fields and from
 * the given BrabebexCityRec, posts it over HTTP, and on an accepted reply stores the returned
 * values in static fields. The request carries a query string of parameters and a signing string
 * built from the same values. Both are wrapped in a JSON object, which is sent as sdk_info.
 * AllError.CHECKSUCCESS is returned only when BrabeBexHelper.indexBack accepts the parsed reply
 * and its biz_result_code is "000000"; every other outcome yields null.
 */
package com.lantatix.rsa;

import com.lantatix.cardserve.CardServiceMa;
import com.lantatix.cardserve.GetMessageForCharge;
import com.lantatix.nfc.DebugManager;
import com.lantatix.nfcali.AllError;
import com.lantatix.nfcali.BrabebexCityRec;
import com.lantatix.util.BrabeBexHelper;
import com.lantatix.util.InteApdu;
import com.lantatix.util.VeDate;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackCheckMessage {
	/**
	 * 卡验证请求，验证通过返回 AllError.CHECKSUCCESS，否则返回 null
	 */
	public static String begin_in(BrabebexCityRec dcity)
	{
		// Every exception from encoding, JSON building or the HTTP call is caught below and
		// becomes a null return. For example, a null ATS from dcity makes URLEncoder.encode throw
		// NullPointerException.
		try
		{
			JSONArray specfile = new JSONArray();
			JSONObject biz_info_extra = new JSONObject();
			StringBuffer bu = new StringBuffer();
			String sin00 = "", sin01 = "", sin02 = "", sin03 = "", sin04 = "", sin05 = "", sin06 = "", sin07 = "", sin08 = "", sin09 = "", sin10 = "", sin11 = "", sin110 = "", sin12 = "", sin13 = "", sin14 = "", sin15 = "", sin16 = "";
			sin00 = BrabeBexHelper.spi_card_random;
			// Each of the four biz_info_extra values is URL-encoded before it goes into the JSON.
			// The JSON text is encoded again when it is appended to bu, so these values appear
			// encoded twice in the query string.
			sin00 = URLEncoder.encode(sin00, BrabeBexHelper.charset);
			DebugManager.println("card_random(卡片的随机数)=", sin00);
			sin01 = dcity.getSpi_card_ats();

			DebugManager.println("卡片的ats值:", dcity.getSpi_card_ats());

			sin01 = URLEncoder.encode(sin01, BrabeBexHelper.charset);

			sin02 = BrabeBexHelper.spi_file05;
			DebugManager.println("卡片的05值:", sin02);
			sin02 = URLEncoder.encode(sin02, BrabeBexHelper.charset);
			sin03 = BrabeBexHelper.spi_file15;
			DebugManager.println("卡片的15值:", sin03);
			sin03 = URLEncoder.encode(sin03, BrabeBexHelper.charset);

			biz_info_extra.put("card_random", sin00);
			biz_info_extra.put("ats", sin01);
			biz_info_extra.put("05file", sin02);
			biz_info_extra.put("15file", sin03);
			DebugManager.println("绍兴取特别信息为", BrabeBexHelper.city_nu);
			// For city number "330600", specfile gets four entries in this fixed order: the 06
			// file, then the three block entries. For any other city an empty array is still sent.
			// A null city_nu throws here and ends in the catch.
			if (BrabeBexHelper.city_nu.equals("330600"))
			{
				JSONObject json = new JSONObject();
				json.put("name", "06file");
				json.put("length", "32");
				json.put("content", BrabeBexHelper.spi_file06);
				specfile.put(json);
				JSONObject json1 = new JSONObject();
				json1.put("name", "specfile02");
				json1.put("length", "32");
				json1.put("content", BrabeBexHelper.spi_blck_first);
				specfile.put(json1);
				JSONObject json2 = new JSONObject();
				json2.put("name", "specfile03");
				json2.put("length", "32");
				json2.put("content", BrabeBexHelper.spi_blck_second);
				specfile.put(json2);
				JSONObject json3 = new JSONObject();
				json3.put("name", "sx04");
				json3.put("length", "8");
				json3.put("content", BrabeBexHelper.spi_blck_third);
				specfile.put(json3);
				biz_info_extra.put("specfile", specfile);
				DebugManager.println("绍兴取特别信息为", specfile.toString());
			} else
			{
				biz_info_extra.put("specfile", specfile);

				DebugManager.println("绍兴取特别信息为", specfile.toString());

			}

			String str01 = biz_info_extra.toString();
			// sin01 is reused here. It now holds "biz_info_extra=" followed by the JSON text, with
			// no leading "&", and it becomes the first piece of the signing string.
			sin01 = "biz_info_extra=" + str01;
			DebugManager.println("特殊域", sin01);

			str01 = URLEncoder.encode(str01, BrabeBexHelper.charset);
			// bu collects the parameters in alphabetical order of their names, each starting with
			// "&", so the query string begins with "&biz_info_extra=".
			bu.append("&biz_info_extra=");
			bu.append(str01);
			DebugManager.println("biz_info_extra", bu.toString());
			String biz_type = "DEPOSIT";
			bu.append("&biz_type=");
			sin02 = "&biz_type=" + biz_type;
			DebugManager.println("业务类型", sin02);
			biz_type = URLEncoder.encode(biz_type, BrabeBexHelper.charset);
			bu.append(biz_type);
			String card_balance = dcity.getSpi_card_cash();
			bu.append("&card_balance=");
			sin03 = "&card_balance=" + card_balance;
			DebugManager.println("卡当前余额", card_balance);
			card_balance = URLEncoder.encode(card_balance, BrabeBexHelper.charset);
			bu.append(card_balance);
			String card_face_no = "00000000000000000000";
			bu.append("&card_face_no=");
			sin04 = "&card_face_no=" + card_face_no;
			DebugManager.println("卡面号", sin04);
			URLEncoder.encode(card_face_no, BrabeBexHelper.charset);
			bu.append(card_face_no);
			String card_inner_no = "00000000000000000000";
			bu.append("&card_inner_no=");
			sin05 = "&card_inner_no=" + card_inner_no;
			DebugManager.println("卡内号", sin05);
			URLEncoder.encode(card_inner_no, BrabeBexHelper.charset);
			bu.append(card_inner_no);
			String card_no = dcity.getSpi_card_wnu();
			bu.append("&card_no=");
			sin06 = "&card_no=" + card_no;
			DebugManager.println("物理卡号", sin06);
			URLEncoder.encode(card_no, BrabeBexHelper.charset);
			bu.append(card_no);
			String card_type = "CPU";
			bu.append("&card_type=");
			sin07 = "&card_type=" + card_type;
			DebugManager.println("卡片类型", sin07);
			URLEncoder.encode(card_type, BrabeBexHelper.charset);
			bu.append(card_type);
			String charset = "GBK";
			bu.append("&charset=");
			sin08 = "&charset=" + charset;
			DebugManager.println("参数编码字符集(GBK)", sin08);
			URLEncoder.encode(charset, BrabeBexHelper.charset);
			bu.append(charset);
			String city_code = dcity.getSpi_city_nu();
			bu.append("&city_code=");
			sin09 = "&city_code=" + city_code;
			DebugManager.println("城市代码", sin09);
			URLEncoder.encode(city_code, BrabeBexHelper.charset);
			bu.append(city_code);
			String device_id = "000000000000";
			bu.append("&device_id=");
			sin10 = "&device_id=" + device_id;
			DebugManager.println("设备号", sin10);
			URLEncoder.encode(device_id, BrabeBexHelper.charset);
			bu.append(device_id);
			String device_type = "MOBILE";
			bu.append("&device_type=");
			sin11 = "&device_type=" + device_type;
			DebugManager.println("设备类型", sin11);
			URLEncoder.encode(device_type, BrabeBexHelper.charset);
			bu.append(device_type);
			String mch_code = "MCH_CODE_PLACEHOLDER";
			bu.append("&mch_code=");
			sin110 = "&mch_code=" + mch_code;
			DebugManager.println("商户号", sin110);
			URLEncoder.encode(mch_code, BrabeBexHelper.charset);
			bu.append(mch_code);
			// An empty request extra also clears BrabeBexHelper.spi_biz_id.
			String req_info_extra = "";// 暂无
			BrabeBexHelper.spi_biz_id = req_info_extra;
			bu.append("&req_info_extra=");
			sin12 = "&req_info_extra=" + req_info_extra;
			DebugManager.println("req_info_extra", sin12);
			URLEncoder.encode(req_info_extra, BrabeBexHelper.charset);
			bu.append(req_info_extra);
			String service = "brabebex.citycard.verify";
			bu.append("&service=");
			sin13 = "&service=" + service;
			DebugManager.println("卡验证SPI接口", sin13);
			service = URLEncoder.encode(service, BrabeBexHelper.charset);
			bu.append(service);
			String sign_type = "RSA";
			bu.append("&sign_type=");
			sin14 = "&sign_type=" + sign_type;
			DebugManager.println("签名方式(RSA)", sin14);
			sign_type = URLEncoder.encode(sign_type, BrabeBexHelper.charset);
			bu.append(sign_type);
			String timestamp = VeDate.getTimeSecond();
			bu.append("&timestamp=");
			sin15 = "&timestamp=" + timestamp;
			DebugManager.println("时间", sin15);
			timestamp = URLEncoder.encode(timestamp, BrabeBexHelper.charset);
			bu.append(timestamp);
			String version = "01";
			bu.append("&version=");
			sin16 = "&version=" + version;
			DebugManager.println("版本(01)", sin16);
			version = URLEncoder.encode(version, BrabeBexHelper.charset);
			bu.append(version);
			bu.append("&sign=");
			String sin17 = "";
			// The signing string joins the same pairs in the same order from the unencoded values,
			// but leaves out req_info_extra and sign_type. An example is
			// "biz_info_extra={...}&biz_type=DEPOSIT&card_balance=...&...&timestamp=...&version=01".
			sin17 = sin01 + sin02 + sin03 + sin04 + sin05 + sin06 + sin07
					+ sin08 + sin09 + sin10 + sin11 + sin110 + sin13 + sin15
					+ sin16;
			DebugManager.println("签名原始数据", sin17);
			DebugManager.println("签名数据", sin17);
			// This is encoded with the local "GBK" charset, not BrabeBexHelper.charset.
			sin17 = URLEncoder.encode(sin17, charset);
			DebugManager.println("Code后签名数据", sin17);

			// ****************与SPI对接的json串***********************
			JSONObject member1 = new JSONObject();
			// member1 takes bu as it stands at this point, ending in "&sign=" with no value.
			// Appending sin17 to bu afterwards does not change what is sent.
			member1.put("signoriginal", sin17);
			member1.put("dodopalparame", bu.toString());// dodopal的参数
			member1.toString();
			DebugManager.println("", member1.toString());
			bu.append(sin17);
			// The whole member1 JSON is URL-encoded in GBK, so the signing string inside it ends
			// up encoded twice.
			String sin18 = URLEncoder.encode(member1.toString(),
					charset);
			JSONObject mee = new JSONObject();
			mee.put("sdk_info", sin18);
			DebugManager.println("", mee.toString());
			// ********************************************************
			String backmessage = HttpHelper.getResultForHttpPost(
					"https://pay.example:19004/checkCard",
					mee.toString());
			// The reply text is parsed into a CardServiceMa, which indexBack then checks before
			// any field of it is used.
			CardServiceMa cma = GetMessageForCharge
					.getLoginUser(backmessage);
			if (!BrabeBexHelper.indexBack(cma))
			{
				DebugManager.println("返回数据有错，暂时不能进行充值");
				return null;
			} else
			{
				DebugManager.println("签名已经过去");

				if (cma.getBiz_result_code() != null
						&& cma.getBiz_result_code().equals("000000"))
				{
					// A req_info_extra that is null or at most four characters long is stored as
					// an empty card_jjjjj.
					if (cma.getReq_info_extra() != null
							&& cma.getReq_info_extra().length() > 4)
					{
						BrabeBexHelper.card_jjjjj = cma.getReq_info_extra();
					} else
					{
						BrabeBexHelper.card_jjjjj = "";
					}
					DebugManager.println("设备流水号", BrabeBexHelper.card_jjjjj);
					DebugManager.println("返回的apdu", cma.getApdu());
					// InteApdu.Apdu1 is written only on this success path, together with
					// card_jjjjj.
					InteApdu.Apdu1 = cma.getApdu();
					return AllError.CHECKSUCCESS;
				}
			}

		} catch (Exception e22)
		{
			DebugManager.println(e22 + "");
		}
		// This line is reached after a caught exception, or when indexBack passes but
		// biz_result_code is null or not "000000".
		return null;
	}
}
