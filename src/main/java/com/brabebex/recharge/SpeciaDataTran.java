/*
 * Builds the special-data string for a card request, chosen by request type. The default form is
 * the given prefix, then the length-prefixed signed card data, then the physical and face card
 * numbers, each with its last four characters removed and a two-digit hex length in front. Types
 * 3120 and 1128 initialise the card and, if the result is "000000", use prepared CityRechargeMess
 * data instead of the card numbers. Type 0500 returns only the shortened physical number, and type
 * 5115 appends a stored domain. Type 1160 reads a card file, inserts it into the result, and
 * stores the card type and its top-up limit in CityRechargeMess.
 */
package com.brabebex.recharge;

import com.lantatix.nfc.DataUtil;
import com.lantatix.nfc.DebugManager;
import com.lantatix.nfc.IsoForBase;
import com.lantatix.recharge.InitialiseCard;
import com.lantatix.util.SDKDebugManager;
import com.brabebex.reutil.CityRechargeMess;

public class SpeciaDataTran {
	
	/*
	 *  构建特殊域相关数据
	 *  @param String 请求交易码，交易数据，卡面号，物理卡号
	 *  @return String 特殊域内容
	 */
	public static String get_specidata(String requestype,String speci_str,String card_signed,String card_no){
		SDKDebugManager.printlni("SpeciaDataTranj...", "1============" + requestype);
		SDKDebugManager.printlni("SpeciaDataTranj...", "1============" + speci_str);
		SDKDebugManager.printlni("SpeciaDataTranj...", "1============" + card_signed);
		SDKDebugManager.printlni("SpeciaDataTranj...", "1============" + card_no);
		// The length is written as hex and padded to two digits; the string is not truncated if it
		// needs more.
		String sign_count = addZeroF(DataUtil.HexToStr(card_signed.length()));
		String ats = sign_count + card_signed;
		// card_no must look like "face:physical". For "1234567890:ABCDEF12", the face part becomes
		// "123456" and the physical part "ABCD". A missing colon, or a part shorter than four
		// characters, throws.
		String[] carf = card_no.split(":");
		String physicard_s = carf[1].substring(0, carf[1].length() - 4);// 去掉后四位
		String cardface_s = carf[0].substring(0, carf[0].length() - 4);// 去掉后四位
		String physicard = addZeroF(DataUtil.HexToStr(physicard_s.length()));//不足2位前面添加足位
		String cardface = addZeroF(DataUtil.HexToStr(cardface_s.length()));
		String speciadata = speci_str + ats + physicard + physicard_s + cardface
				+ cardface_s;//组成特殊域
		// A null or unknown request type keeps the default form built above.
		if (requestype != null && requestype.equals("3120")) {
			String is = InitialiseCard.initialiseCard("3120");	
			// Any other initialisation result leaves the default form in place.
			if(is.equals("000000")){
				speciadata = speci_str + ats + CityRechargeMess.write_sx;		
			}
			
		}else if(requestype != null && requestype.equals("1128")){
			String is = InitialiseCard.initialiseCard("1128");	
			if(is.equals("000000")){
				speciadata = speci_str + ats + CityRechargeMess.write_cd;
			}
		}
		else if (requestype != null && requestype.equals("0500")){
			speciadata = physicard_s;
		}else if (requestype != null && requestype.equals("5115")){
			speciadata = speci_str + ats + CityRechargeMess.special_domain_qingyuan;			
		}else if (requestype != null && requestype.equals("1160")){
			IsoForBase.Response card_15_mul = IsoForBase.Tag.selectDLFiveML();		
			String speci_card = card_15_mul.toString();
			// 去掉前 36 位和末尾 4 位状态字
			speci_card = speci_card.substring(36, speci_card.length() - 4);
			String limit = addZeroF(DataUtil.HexToStr(speci_card.length()));
			SDKDebugManager.printlne("SprciaDataTran", "15文件目录" + " ======== "+ speci_card);
			speciadata = speci_str + ats + limit + speci_card + physicard + physicard_s + cardface + cardface_s;//特殊域								
			SDKDebugManager.printlne("SprciaDataTran", "特殊域  " + "=========== "+ speciadata);
			// The first two characters of the file content are taken as the card type and mapped
			// to a limit.
			CityRechargeMess.dl_card_type = speci_card.substring(0, 2);//取其中的卡类型
			if (CityRechargeMess.dl_card_type != null){		//根据卡的类型判断充值额
				getCardLimit();
			}
			DebugManager.println("SprciaDataTran", "dl_card_type" + "  =========== "+ CityRechargeMess.dl_card_type+"dl_card_limit" + "  =========== "+ CityRechargeMess.dl_card_limit);
		} 
		return speciadata;
	}	
	
	
	
	/**
	* 判断卡片的类型，获取当前卡所能充值的金额
	*/
	public static void getCardLimit(){		
		// Types not listed get a limit of "0".
		if(CityRechargeMess.dl_card_type.equals("01")){
			// Matching is case-sensitive, so "0a" gets "0". The method throws if dl_card_type is
			// null.
			CityRechargeMess.dl_card_limit = "1000";
		}else if(CityRechargeMess.dl_card_type.equals("02")
			|| CityRechargeMess.dl_card_type.equals("08") 
			|| CityRechargeMess.dl_card_type.equals("0A")){
			CityRechargeMess.dl_card_limit = "200";
		}else if(CityRechargeMess.dl_card_type.equals("03") || CityRechargeMess.dl_card_type.equals("09")){
			CityRechargeMess.dl_card_limit = "0";
		}else{
			CityRechargeMess.dl_card_limit = "0";
		}
	}
	
	
	/**
	 * 16进制不满两位前面补齐0
	 */
	public static String addZeroF(String str) {
		// Pads on the left only. "A" becomes "0A", while "ABC" is returned unchanged.
		while (str.length() < 2) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 16进制不满四位前面补齐0
	 */
	public static String addZeroG(String str) {
		// Same as addZeroF but pads to four characters. "1A" becomes "001A", and longer strings
		// pass through unchanged.
		while (str.length() < 4) {
			str = "0" + str;
		}
		return str;
	}
	
	
}
