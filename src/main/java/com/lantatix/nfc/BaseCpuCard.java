/*
 * Builds a card object for one CPU card application. It selects the application by the name in
 * DFN_SRV, reads the info file and the balance, reads the transaction log, then returns to the
 * root to read file 05 and derive a city code. The private constructor copies the static city_name
 * into cardname, so load sets city_name before constructing. The PbocCard parse methods called at
 * the end turn the combined message, balance, info and log into the object's fields.
 */
package com.lantatix.nfc;

import android.content.res.Resources;

import com.brabebex.reutil.CityRechargeMess;
import com.aldelor.recharge.BrabeBexAll;

import java.util.ArrayList;

final class BaseCpuCard extends PbocCard {
	private final static byte[] DFN_SRV = { (byte) 0xA0, 0, 0, 0, 0x03, (byte) 0x86, (byte) 0x98,
			0x07, 0x01 };
	/**
	 * This value is shared across instances, and each successful load overwrites it with the city
	 * code of the card just read.
	 */
	private static String city_name = "城市一卡通";

	private BaseCpuCard(IsoForBase.Tag tag, Resources res) {
		super(tag);
		this.cardname = city_name;

	}

	/**
	 * Returns null unless the application selects and both the balance and the info file read
	 * succeed. As a side effect it sets static fields in BrabeBexAll, CityRechargeMess, DataManager
	 * and CardIso.
	 */
	final static BaseCpuCard load(IsoForBase.Tag tag, Resources res) {
		BaseCpuCard ret = null;
		IsoForBase.Response INFO;
		IsoForBase.Response CASH;
		ArrayList<byte[]> LOG;

		if (tag.selectByName(DFN_SRV).isOkey() && tag.selectByName(DFN_SRV).isOkey()) {

			INFO = tag.readBinary(21);
			CASH = IsoForBase.Tag.getBalance(true);

			// responcash and log are reset once the application is selected, even when the balance
			// or info read then fails.
			BrabeBexAll.responcash = CASH.toString();
			CityRechargeMess.log = "";
			if (CASH.isOkey() && INFO.isOkey()) {

				DataManager.card_cashhex = CASH.toString();
				DebugManager.println("卡片的余额为" + CASH.toString());
				CardIso.card_message = INFO.toString();
				// 读取卡片交易记录
				LOG = readLog(tag, 24);
				IsoForBase.Response begin_root = IsoForBase.Tag.getRoot();
				begin_root.isOkey();

				IsoForBase.Response get_name = IsoForBase.Tag.find05();
				if (get_name.toString() != null && get_name.isOkey()) {

					// 记录文件密文信息
					CardIso.card_message = CardIso.card_message + ":"
							+ get_name.toString();
					// 如果文件中所得城市号为0000，则使用信息文件中的城市号
					String city = get_name.toString().substring(4, 8);
					if (city != null && city.equals("0000")) {
						city = INFO.toString().substring(4, 8);
					}
					city_name = city;
					DebugManager.println("城市号" + city);
				} else {
					CardIso.card_message = CardIso.card_message + ":"
							+ "0000";
					String city = INFO.toString().substring(4, 8);
					city_name = city;
					DebugManager.println("城市号" + city);
				}
				ret = new BaseCpuCard(tag, res);
				ret.ParseCard(CardIso.card_message);
				ret.parseBalance(CASH);
				ret.parseInfo(INFO, 4, false);
				ret.parseLog(LOG);

			}
		}
		return ret;
	}

}
