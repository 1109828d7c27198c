/*
 * Slices a card number out of the 05 or 15 file strings, choosing offsets by the shared static
 * BrabeBexHelper.city_nu, which must be set before either method is called. backCardNo and
 * backInNo follow the same city dispatch and differ only in a few slices. For 360100 and 370200,
 * both methods keep the first 8 characters and rewrite the last 8 from hex into zero-padded
 * decimal.
 */
package com.lantatix.nfcali;

import com.lantatix.nfc.DebugManager;
import com.lantatix.util.BrabeBexHelper;

public class BackCardNo {
	/**
	 * Picks the card number out of the 05 or 15 file contents at fixed character offsets chosen by
	 * BrabeBexHelper.city_nu. A null or unlisted city returns "". A string shorter than the chosen
	 * range throws StringIndexOutOfBoundsException.
	 */
	public static String backCardNo(String cardName,String str5,String str15){
		DebugManager.println("05文件为" , str5);
		DebugManager.println("15文件为" , str15);
		String card_no = "";
		if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("350200")){
			card_no = str5.substring(40, 56);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("500100")){
			card_no = str5.substring(24, 40);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("330200")){
			// This city takes a 20-character slice, while the other branches take 16.
			card_no = str5.substring(20, 40);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("360100")){
			card_no = str5.toString().substring(16, 32);
			String card_bef = card_no.substring(0, 8);
			String card_after = card_no.substring(8, 16);
			DebugManager.println("卡片号码", card_bef);
			DebugManager.println("卡片号码", card_after);
			// The lower half is read as base 16, so "000000FF" becomes 255 and is padded to
			// "00000255". A value at or above 10^8, such as "FFFFFFFF" (4294967295), stays 10
			// digits and gives 18 characters in all. Non-hex characters throw
			// NumberFormatException.
			String card_fin = String.valueOf(Long.parseLong(card_after, 16)); 
			while ((card_fin.length() < 8)) {
				card_fin = "0" + card_fin;
			}
			card_no = card_bef+card_fin;
			return card_no;
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("330400")){
			// Only this city and 370200 read the 15 file in this method.
			card_no = str15.substring(20, 40);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("330600")){
			card_no = str5.toString().substring(16, 32);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("370200")){
			card_no = str15.substring(24, 40);
			String card_bef = card_no.substring(0, 8);
			String card_after = card_no.substring(8, 16);
			DebugManager.println("卡片号码", card_bef);
			DebugManager.println("卡片号码", card_after);
			String card_fin = String.valueOf(Long.parseLong(card_after, 16)); 
			while ((card_fin.length() < 8)) {
				card_fin = "0" + card_fin;
			}
			card_no = card_bef+card_fin;
			return card_no;
		}
		return card_no;
	}
	
	/**
	 * Uses the same dispatch as backCardNo, except that 350200 slices 20..36 and 330600 reads the
	 * 15 file. A null or unlisted city gives "", and a string too short for the slice throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String backInNo(String cardName,String str5,String str15){
		String card_no = "";
		if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("350200")){
			card_no = str5.substring(20, 36);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("500100")){
			card_no = str5.substring(24, 40);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("330200")){
			card_no = str5.substring(20, 40);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("330600")){
			card_no = str15.substring(16, 32);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("360100")){
			card_no = str5.toString().substring(16, 32);
			String card_bef = card_no.substring(0, 8);
			String card_after = card_no.substring(8, 16);
			DebugManager.println("卡片号码", card_bef);
			DebugManager.println("卡片号码", card_after);
			// Same hex-to-decimal conversion as in backCardNo, with the same padding and the same
			// 18-character case.
			String card_fin = String.valueOf(Long.parseLong(card_after, 16)); 
			while ((card_fin.length() < 8)) {
				card_fin = "0" + card_fin;
			}
			card_no = card_bef+card_fin;
			return card_no;
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("330400")){
			card_no = str15.substring(20, 40);
		}else if(BrabeBexHelper.city_nu != null &&BrabeBexHelper.city_nu.equals("370200")){
			card_no = str15.substring(24, 40);
			String card_bef = card_no.substring(0, 8);
			String card_after = card_no.substring(8, 16);
			DebugManager.println("卡片号码", card_bef);
			DebugManager.println("卡片号码", card_after);
			String card_fin = String.valueOf(Long.parseLong(card_after, 16)); 
			while ((card_fin.length() < 8)) {
				card_fin = "0" + card_fin;
			}
			card_no = card_bef+card_fin;
			return card_no;
		}
		return card_no;
	}
	
}
