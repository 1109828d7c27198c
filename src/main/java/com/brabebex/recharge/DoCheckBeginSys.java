/*
 * Builds and sends the POS sign-in message and parses its reply. posSignIn fills a DataCheckCard
 * field template from the BrabebexCity object and from shared static CityRechargeMess values, and
 * records the generated date and times back into CityRechargeMess. It then computes the length
 * fields, encodes the message with DoInMessage.changeMess and sends it through the shared
 * BrabeBexId.client. CityRechargeMess.log must be non-null before posSignIn runs, because its
 * length is taken. cityKeyRequest splits a reply with the same template-resizing method DoAnalyse
 * uses, here with a decimal length.
 */
package com.brabebex.recharge;

import com.lantatix.nfc.DataUtil;
import com.lantatix.util.SDKDebugManager;
import com.brabebex.reutil.CityRechargeMess;
import com.brabebex.reutil.DataCheckCard;
import com.brabebex.reutil.BrabeBexId;
import com.brabebex.reutil.DoInMessage;
import com.brabebex.reutil.StringUtil;
import com.brabebex.reutil.VeDate;

public class DoCheckBeginSys {
	private static final String TAG = "DoCheckBeginSys";

	/**
	 * POS签到发送报文
	 * 
	 * @param city
	 *            城市卡信息
	 */
	public void posSignIn(BrabebexCity city) {

		DataCheckCard rech = new DataCheckCard();
		String[] message_app = rech.getRechargeCard();
		message_app[2] = "01";// 版本号
		// The send date and the transaction date and time are also stored in CityRechargeMess, so
		// the exact values sent can be read elsewhere.
		message_app[3] = VeDate.getStringToday().replace("-", "");// 发送日期
		CityRechargeMess.treat_datatime = message_app[3];
		message_app[7] = CityRechargeMess.city_no;// 城市代码
		message_app[9] = CityRechargeMess.mc_id;// 商户号
		message_app[15] = "00007778";// 银行编号
		message_app[18] = CityRechargeMess.pos_id;// 设备编号
		message_app[26] = VeDate.getStringDateShort().replace("-", "");// 交易日期
		CityRechargeMess.treat_data = message_app[26];
		message_app[27] = VeDate.getTimeShort().replace(":", "");// 交易时间
		CityRechargeMess.treat_time = message_app[27];
		message_app[28] = city.getRecharge_cash();// 交易金额
		message_app[29] = city.getNor_cash();// 交易前余额
		// 特殊域特殊处理
		message_app[30] = city.getSpecial_data()
				+ SpeciaDataTran.addZeroG(DataUtil
						.HexToStr(CityRechargeMess.log.length()))
				+ CityRechargeMess.log;
		// Field 30 above is the special data, then the log length as hex left-padded to four
		// digits by addZeroG, then the log itself. For example, a HexToStr result of "1A" becomes
		// "001A".
		SDKDebugManager.printlni(TAG, "交易记录为"
				+ SpeciaDataTran.addZeroG(DataUtil
						.HexToStr(CityRechargeMess.log.length()))
				+ CityRechargeMess.log);

		// The total length is measured while field 0 still holds its template value, and the
		// result is written into field 0.
		int bc = StringUtil.stringAToString(message_app).length();
		message_app[0] = StringUtil.replaceHQ(message_app[0], bc + "");
		// The length is measured again after field 0 changes, and the constant 295 is subtracted
		// to give the special-field length stored in field 5.
		int lengt = StringUtil.stringAToString(message_app).length();
		int length = lengt - 295;
		message_app[5] = StringUtil.replaceHQ(message_app[5], length + "");
		String lgotest = "消息长度" + message_app[0] + "消息类型" + message_app[1]
				+ "版本号" + message_app[2] + "发送时间" + message_app[3] + "特殊域启用标志"
				+ message_app[4] + "特殊域长度" + message_app[5] + "应答码"
				+ message_app[6] + "城市代码" + message_app[7] + "商户类型"
				+ message_app[8] + "商户号" + message_app[9] + "商户签名算法"
				+ message_app[10] + "待签数据长度" + message_app[11] + "待签名数据"
				+ message_app[12] + "签名值长度" + message_app[13] + "签名值"
				+ message_app[14] + "银行编号" + message_app[15] + "用户编号"
				+ message_app[16] + "设备类型" + message_app[17] + "设备编号"
				+ message_app[18] + "设备流水号" + message_app[19] + "操作员号"
				+ message_app[20] + "系统订单号" + message_app[21] + "支付订单号"
				+ message_app[22] + "卡物理类型" + message_app[23] + "卡号"
				+ message_app[24] + "卡面号" + message_app[25] + "交易日期"
				+ message_app[26] + "交易时间" + message_app[27] + "交易金额"
				+ message_app[28] + "交易前余额" + message_app[29] + "特殊域"
				+ message_app[30] + "保留字段" + message_app[31];
		SDKDebugManager.printlni(TAG, lgotest);
		SDKDebugManager.printlni(TAG, "封装好发送的报文验卡2011："
				+ StringUtil.stringAToString(message_app));
		String message_send = DoInMessage.changeMess(StringUtil
				.stringAToString(message_app));
		// 记录一下第一个报文发送的时间
		SDKDebugManager.printlni(TAG, "第一个报文发送的时间为"
				+ VeDate.getStringToday().replace("-", ""));
		// The content must be set before createSocket, which opens the connection that sends it.
		BrabeBexId.client.setSendContent(message_send);
		BrabeBexId.client.createSocket();
	}

	/**
	 * 城市公交密钥拆包解析
	 * 
	 * @param str 待拆包的报文
	 * @return 拆包后的各字段
	 */
	public String[] cityKeyRequest(String str) {
		DataCheckCard card_k = new DataCheckCard();
		String[] city_key = card_k.getRechargeBack();
		String[] dCs = StringUtil.StringTostringA(str, city_key);
		// Unlike DoAnalyse, the length is read as decimal, so "0040" gives 40. Field 30 then
		// becomes 40 zeros and the reply is split again.
		int da = Integer.parseInt(dCs[5]);
		String tyu = "";
		for (int i = 0; i != da; i++) {
			tyu += "0";
		}
		city_key[30] = tyu;
		dCs = StringUtil.StringTostringA(str, city_key);
		return dCs;
	}
}
