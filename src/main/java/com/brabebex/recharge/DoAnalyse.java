/*
 * Turns a server reply holding several encrypted card commands into calls on the card.
 * cardKeyRequest splits one command record using a DataWriteCard length template, after resizing
 * the template's variable-length field. back_analyse reads the command count, passes each command
 * to the card through IsoForBase.Tag.getMac, and cuts the consumed part off the remaining text. It
 * stops at the first rejected command.
 */
package com.brabebex.recharge;

import com.lantatix.nfc.IsoForBase;
import com.lantatix.util.SDKDebugManager;
import com.brabebex.reutil.DataWriteCard;
import com.brabebex.reutil.StringUtil;

/**
 * 城市公交发送报文解析类
 * 
 */
public class DoAnalyse {
	private static final String TAG = "DoAnalyse";

	/**
	 * 城市公交卡密钥拆包解析
	 * 
	 * @param str 待拆包的报文
	 * @return 拆包后的各字段
	 */
	public static String[] cardKeyRequest(String str) {
		// The template is split twice. The first pass only reads field 1, a hex length, and the
		// second pass splits again with field 2 set to that many placeholder characters.
		DataWriteCard card_k = new DataWriteCard();
		String[] card_key = card_k.getGet_message_back();
		String[] dCs = StringUtil.StringTostringA(str, card_key);
		// Field 1 is read as hex and converted to an int. For example, "0A" gives 10, so entry 2
		// becomes ten zeros. A value that is not hex throws NumberFormatException.
		int da = Integer.parseInt(Integer.valueOf(dCs[1], 16).toString());
		String tyu = "";
		for (int i = 0; i != da; i++) {
			tyu += "0";
		}
		card_key[2] = tyu;
		dCs = StringUtil.StringTostringA(str, card_key);
		return dCs;
	}

	/**
	 * 城市公交交易前服务器端返回密文解析形成待写入卡内部的密文报文形式
	 * 
	 * @param city
	 *            城市卡信息
	 * @param back_mac
	 *            服务器返回的密文数据
	 * @return String 最后一次成功写卡的返回数据，back_mac 为 null 时返回 null
	 */
	public static String back_analyse(BrabebexCity city, String back_mac) {
		String back_infos = "";

		if (back_mac != null) {
			// The first two characters are read as a decimal count, not hex; "03" means three
			// commands follow.
			int j = Integer.parseInt(back_mac.substring(0, 2));// 数据条目
			SDKDebugManager.printlni(TAG, "数据条目" + j);
			String bem = back_mac.substring(2, back_mac.length());
			for (int i = 0; i < j; i++) {
				String[] ncard_key = DoAnalyse.cardKeyRequest(bem);
				String message = ncard_key[2];
				if (message != null) {
					SDKDebugManager.printlni(TAG, "第" + i + "条密文数据"
							+ ncard_key[2]);
					IsoForBase.Response mac_result;
					// Commands starting with 8050 are rebuilt from a fixed header, the city's hex
					// amount and characters 20 to 31 of the server command.
					if (message.substring(0, 4).equals("8050")) {
						SDKDebugManager.printlni(TAG, "数据"
								+ "805000020B01" + city.getHexcash()
								+ message.substring(20, 32));
						mac_result = IsoForBase.Tag.getMac("805000020B01" + city.getHexcash()
										+ message.substring(20, 32));
					} else {
						mac_result = IsoForBase.Tag.getMac(message);
					}
					SDKDebugManager.printlni(TAG, "第" + i + "次卡片返回"
							+ mac_result.toString());
					// On success the last four characters (the status word) are dropped. The
					// remaining text is then shortened by the command's length plus four, so the
					// next call starts at the next record.
					if (mac_result.isOkey()) {
						back_infos = mac_result.toString().substring(0,
								mac_result.toString().length() - 4);
						SDKDebugManager.printlni(TAG, "backinfo"
								+ mac_result.toString());
						// 取下一条的密文数据
						bem = bem.substring(message.length() + 4, bem.length());
						SDKDebugManager.printlni(TAG, "写卡mac_result"
								+ mac_result);
					} else {
						// Returns the reply to the last accepted command, or an empty string if
						// the first command is rejected.
						return back_infos;
					}

				}
			}
		} else {
			return null;
		}
		return back_infos;
	}
}
