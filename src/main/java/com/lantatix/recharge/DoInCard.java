/*
 * Maps a six-digit city operator code to the city number and card order number used for recharge,
 * storing both in static fields of CityRechargeMess. It also supplies three helpers that left-pad
 * a string with zeros to two, four or eight characters.
 */
package com.lantatix.recharge;

import com.lantatix.util.SDKDebugManager;
import com.brabebex.reutil.CityRechargeMess;

public class DoInCard {
	private static final String TAG = "DoInCard";
	public DoInCard(){
		
	};

	 /**
	  * Returns true and overwrites both CityRechargeMess fields when the code matches one of the
	  * listed branches. On null or an unknown code it logs the code and returns false, leaving
	  * both fields unchanged. Several codes share results: 310000 and 315000 both give city 1574
	  * with order number 310000-1574, and 518000 and 175500 both give 518000-1755. Because the
	  * fields are static, later readers see the values from the most recent successful call.
	  */
	 public static boolean rechargeornot(String ciyt_operator){
		 boolean ifornot = true;
		 
		 if(ciyt_operator != null && ciyt_operator.equals("318000")){
			 CityRechargeMess.city_no = "1576";
			 CityRechargeMess.card_order_no = "318000-1576";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("330000")){
			 CityRechargeMess.city_no="1791";
			 // This branch builds the order number from city_no, which gives 330000-1791, the same
			 // form the other branches write out literally.
			 CityRechargeMess.card_order_no = "330000-"+CityRechargeMess.city_no;	
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("310000")){
			 CityRechargeMess.city_no = "1574";
			 CityRechargeMess.card_order_no = "310000-1574";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("361000")){
			 CityRechargeMess.city_no = "1592";
			 CityRechargeMess.card_order_no = "361000-1592";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("400000")){
			 CityRechargeMess.city_no = "1123";
			 CityRechargeMess.card_order_no = "400000-1123";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("266000")){
			 CityRechargeMess.city_no="1532";
			 CityRechargeMess.card_order_no = "266000-1532";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("518000")){
			 CityRechargeMess.city_no="1755";
			 CityRechargeMess.card_order_no = "518000-1755";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("112800")){
			 CityRechargeMess.city_no = "1128";
			 CityRechargeMess.card_order_no = "610000-1128";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("312000")){
			 CityRechargeMess.city_no = "1575";
			 CityRechargeMess.card_order_no = "312000-1575";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("175500")){
			 CityRechargeMess.city_no="1755";
			 CityRechargeMess.card_order_no = "518000-1755";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("215500")){
			 CityRechargeMess.city_no="1520";
			 CityRechargeMess.card_order_no = "215500-1520";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("314000")){
			 CityRechargeMess.city_no="1573";
			 CityRechargeMess.card_order_no = "314000-1573";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("261000")){
			 CityRechargeMess.city_no="1536";
			 CityRechargeMess.card_order_no = "261000-1536";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("230000")){
			 CityRechargeMess.city_no = "1551";
			 CityRechargeMess.card_order_no = "230000-1551";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("050000")){
			 CityRechargeMess.city_no = "1311";
			 CityRechargeMess.card_order_no = "950000-1311";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("315000")){
			 CityRechargeMess.city_no = "1574";
			 CityRechargeMess.card_order_no = "310000-1574";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("321000")){
			 CityRechargeMess.city_no = "1579";
			 CityRechargeMess.card_order_no = "321000-1579";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("610000")){
			 CityRechargeMess.city_no = "1128";
			 CityRechargeMess.card_order_no = "610000-1128";
		 }
		 else if(ciyt_operator != null && ciyt_operator.equals("300000")){
			 CityRechargeMess.city_no = "1122";
			 CityRechargeMess.card_order_no = "300000-1122";
		 }
		 else{
			 ifornot = false;
			 SDKDebugManager.printlni(TAG, "没有找到匹配的城市,暂时不支持该城市圈存"+ciyt_operator);
		 }
		 
		 return ifornot;
	 };
	 
	 
	 
	 
	 /**
	  * Prepends zeros until the length is 4, so "7" becomes "0007". A string already 4 or more
	  * characters long is returned unchanged, and null throws NullPointerException.
	  */
	 public static String addZero(String a){
		 for(;a.length()<4;){
			 a = "0" + a;
		 }
		 return a;		 
	 }
	 
	 /**
	  * Pads the same way to 2 characters, so "5" becomes "05".
	  */
	 public static String addZeroF(String a){
		 for(;a.length()<2;){
			 a = "0" + a;
		 }
		 return a;		 
	 }
	 /**
	  * Pads the same way to 8 characters, so "123" becomes "00000123".
	  */
	 public static String addZeroE(String a){
		 for(;a.length()<8;){
			 a = "0" + a;
		 }
		 return a;		 
	 }
}
