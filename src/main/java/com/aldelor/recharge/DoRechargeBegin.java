/*
 * Sends the 2102 recharge request and shapes its reply for BrabeBexAll.recharge_card. posSignIn
 * fills a DataCheckCard template from dcity and fixed values, wraps it with
 * DoInMessage.changeMess, exchanges it over BrabeBexId.client and unwraps the reply with
 * DoInMessage.getMess. The result is 555555 when createSocket returns -3, or 666666 for a null
 * reply. Otherwise it is the 6-character code at positions 30 to 36, followed by JSON when the
 * reply type at 4 to 8 is 2102 and that code is 000000.
 */
package com.aldelor.recharge;

import org.json.JSONException;
import org.json.JSONObject;

public class DoRechargeBegin {
	private static final String TAG = "DoRechargeBegin";

	public String posSignIn(BrabebexCity dcity) {

		String send[] = new DataCheckCard().getTrueRechargeCard();
		send[3] = VeDate.getStringToday().replace("-", "");

		send[7] = dcity.getCityno();
		send[9] = dcity.getMchnitid();
		send[10] = "00002222";
		send[11] = "0000000000";
		send[13] = dcity.getNfcid();
		send[14] = dcity.getWaterlen();
		// The order id is followed by 43 spaces.
		send[17] = dcity.getOrderid() + "          " + "          "
				+ "          " + "          " + "   ";
		send[19] = dcity.getCard_nu();
		send[20] = dcity.getCardfaceno();
		send[21] = dcity.getIndate();
		send[22] = dcity.getIntime();
		send[23] = dcity.getRecharge_cash();
		send[24] = dcity.getInmac();
		send[25] = dcity.getSpecial_data();

		int send_length = StringUtil.stringAToString(send).length();
		send[0] = StringUtil.replaceHQ(send[0], "" + send_length);

		// The special-field length is the full message length less 8 and 301, taken after field 0
		// holds the total: a 400-character message gives 91.
		int special_length = StringUtil.stringAToString(send).length() - 8
				- 301;
		send[5] = StringUtil.replaceHQ(send[5], "" + special_length);

		String mess = "消息长度" + send[0] + "消息类型" + send[1] + "版本号" + send[2]
				+ "发送时间" + send[3] + "特殊域启用标志" + send[4] + "特殊域长度" + send[5]
				+ "应答码" + send[6] + "城市代码" + send[7] + "商户类型" + send[8]
				+ "商户号" + send[9] + "银行编号" + send[10] + "用户编号" + send[11]
				+ "设备类型" + send[12] + "设备编号" + send[13] + "设备流水号"
				+ send[14] + "操作员号" + send[15] + "系统订单号" + send[16]
				+ "支付订单号" + send[17] + "卡物理类型" + send[18] + "卡号" + send[19]
				+ "卡面号" + send[20] + "交易日期" + send[21] + "交易时间" + send[22]
				+ "交易额" + send[23] + "mac" + send[24] + "特殊域" + send[25]
				+ "保留字段" + send[26];
		SDKDebugManager.printlni(TAG, mess);
		SDKDebugManager.printlni(TAG, "封装好发送的报文2102："
				+ StringUtil.stringAToString(send));

		String intemesssend = DoInMessage.changeMess(StringUtil
				.stringAToString(send));
		SDKDebugManager.printlni(TAG, "充值第二个报文发送的时间为"
				+ VeDate.getStringToday().replace("-", ""));

		BrabeBexId.client.setSendContent(intemesssend);
		int signint = BrabeBexId.client.createSocket();
		// Only -3 ends the step here; any other return goes on to read the reply.
		if (signint == -3) {
			SDKDebugManager.printlni(TAG, "socket超时异常");
			return "555555";
		}
		String backmess = BrabeBexId.client.getRecieveContent();
		SDKDebugManager.printlni(TAG, "接到第二个报文发送的时间为"
				+ VeDate.getStringToday().replace("-", ""));

		try {
			backmess = DoInMessage.getMess(backmess);
		} finally {
			// The socket is closed even when unwrapping the reply throws.
			BrabeBexId.client.closeSocket();
		}
		SDKDebugManager.printlni(TAG, "返回的报文充值2102：" + backmess);

		if (backmess != null) {
			String rechage = backmess.substring(4, 8);
			if ((rechage != null) && (rechage.equals("2102"))
					&& (backmess.substring(30, 36).equals("000000"))) {
				SDKDebugManager.printlni(TAG, "开始取得密文");
				String[] after = cityKeyRequest(backmess);
				SDKDebugManager.printlni(TAG, "取得密文" + after[25]);

				// 返回数据
				JSONObject jsback = new JSONObject();
				try {
					// mac2 drops the first 6 characters of field 25, and card_counter is
					// characters 8 to 12 of field 24, which recharge_card later reads as hex.
					jsback.put("mac2",
							after[25].substring(6, after[25].length()));
					jsback.put("card_counter", after[24].substring(8, 12));
					jsback.put("sysback_order", after[16]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SDKDebugManager.printlni(TAG, "返回数据" + jsback.toString());

				return backmess.substring(30, 36) + jsback.toString();
			} else {
				return backmess.substring(30, 36);
			}
		} else {
			return "666666";
		}

	}

	/**
	 * Splits the reply with the recharge reply template, sets field 25 to as many zeros as field 5
	 * gives, capped at the input length, and splits again with that template.
	 */
	public String[] cityKeyRequest(String str) {
		String send[] = new DataCheckCard().getTrueRechargeBack();

		String back[] = StringUtil.StringTostringA(str, send);
		int all = Integer.parseInt(back[5]);
		String send_special = "";
		for (int i = 0; i < all && i < str.length(); i++) {
			send_special = send_special + "0";
		}
		send[25] = send_special;
		SDKDebugManager.printlni(TAG, "密文数据" + send[25]);
		return StringUtil.StringTostringA(str, send);
	}

}
