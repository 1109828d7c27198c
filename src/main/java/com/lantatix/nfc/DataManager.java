/*
 * Holds NFC dispatch settings and the card data gathered while a tag is read, and turns that data
 * into a CardInfo. For an ISO-DEP link, load records the historical bytes and then delegates to
 * PbocCard.load. Otherwise load only marks a MIFARE Classic tag. buildResult copies the static
 * card_ats, card_phyno and card_cashhex into its result, so it reflects whatever the last load and
 * BaseCpuCard.load left there.
 */
package com.lantatix.nfc;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Parcelable;
import android.text.TextUtils;

public final class DataManager {
	public static String[][] TECHLISTS;
	public static IntentFilter[] FILTERS;
	private static String card_ats = "";// 卡片的ATS数据

	static{
		try{
			TECHLISTS = new String[][] { { IsoDep.class.getName() },
					{ NfcV.class.getName() }, { NfcF.class.getName() },
					{ MifareClassic.class.getName() } };
			FILTERS = new IntentFilter[] { new IntentFilter(
					NfcAdapter.ACTION_TECH_DISCOVERED, "*/*") };
		}catch (Exception e) {
		}
		
		// Static initializers run in text order, so this block runs before the declarations below,
		// whose own initializers set the same fields to "" again.
		card_ats = "";
		card_phyno = "";
		card_cashhex = "";
	
		
	}
	public static String card_phyno = "";
	public static String card_cashhex = "";

	public static CardInfo buildResult(String name, String data, String cash,
			String morin, String no) {
		CardInfo ret = null;
		// All five inputs must be non-null and at least four characters long. For example, a cash
		// value of "12" makes the method return null.
		if (name != null && data != null && cash != null && morin != null
				&& no != null && name.length() >= 4 && data.length() >= 4
				&& cash.length() >= 4 && morin.length() >= 4
				&& no.length() >= 4) {
			ret = new CardInfo();
			 ret.setCard_name(name);
			ret.setCard_data(data);
			ret.setCard_cash(cash);
			ret.setCard_morin(morin);
			ret.setCard_no(no);
			ret.setCard_ats(card_ats);
			ret.setCard_phyno(card_phyno);
			ret.setCard_cashhex(card_cashhex);
		}
		return ret;

	}

	public static CardInfo load(Parcelable tagx, Resources res) {

		CardInfo info = null;
		// tagx must be an android.nfc.Tag, or this cast throws ClassCastException.
		Tag tag = (Tag) tagx;
		IsoForBase.Link isodep = IsoForBase.links.get(tag);

		  
			if (isodep != null) {
				// 如果是NFC卡片，获得ATS
				byte[] atr_get = isodep.getHistoricalBytes();
				String atr = DataUtil.toHexString(atr_get, 0, atr_get.length);
				DebugManager.println("取得到卡片的复位应答信息atr", atr);
				CardIso.add_card = "FINDCARD";
				card_ats = atr;
				// Zero historical bytes give an empty hex string, which is replaced by "0000".
				if(TextUtils.isEmpty(card_ats)){
					card_ats = "0000";
				}

				info = PbocCard.load(isodep, res);

			} else {
				// 如果是mifare卡片，只记录卡片类型
				MifareClassic mc = MifareClassic.get(tag);
				if (mc != null) {
					CardIso.add_card = "FINDMIFARE";
				}
			}

		return info;

	}
	
	public static String loadCard(){
		return null;
	}
}
