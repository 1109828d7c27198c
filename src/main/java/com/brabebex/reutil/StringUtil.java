/*
 * Fixed-width string helpers for building and splitting messages: right-aligned overwrite, space
 * padding, joining arrays, slicing by template field widths and left zero padding.
 */
package com.brabebex.reutil;

import com.lantatix.util.SDKDebugManager;

public class StringUtil {

		private final static String TAG = "StringUtil";
	/**
	 * 获取新的字符串之后，根据截长补短的思路，替换旧字符串的后面的值，即作为字符串尾部的补码或截取
	 * @param oldString 旧的字符串
	 * @param newString 新的字符串
	 * @return 替换后的字符串，新字符串较长时返回null
	 */
	public static String replaceHQ(String oldString,String newString)
	{
		SDKDebugManager.printlni(TAG, "oldString"+oldString);
		SDKDebugManager.printlni(TAG, "newString"+newString);
		if(oldString.length()>=newString.length())
		{
		    // Keeps the leading part of the old width, e.g. old "0000" and new "123" give "0" +
		    // "123" = "0123".
		    oldString=(oldString.substring(0, oldString.length()-newString.length()))+newString;
			return oldString;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 根据截长补短，加空格
	 * @param oldString  旧的字符串
	 * @param le 总长度
	 */
	public static String replaceKG(String oldString,int le){
		String re = oldString;
		// If le is not above the current length, r is zero or negative and the string comes back
		// unchanged, never truncated.
		int r = le-oldString.length();
		for (int i = 0; i < r; i++) {
			re += " ";
		}
		return re;
	}
	
	/**
	 * 字符串数组转字符串
	 */
	public static String stringAToString(String[] arr) {
		String re="";
		if(arr!=null){
		for(int i = 0;i!=arr.length;i++){
			re = re + arr[i];
		}
		return re;
		}
		return re;
	}
	
	/**
	 * 字符串数据拆成字符串数组
	 * 循环遍历样板各元素的长度，截取指定的字符串
	 * @param baowen 拆字符串的数据
	 * @param arrl 目标数据的样板，以字符串数组存在
	 * @return 返回拆分后的字符串数组
	 */
	public static String[] StringTostringA(String baowen,String[] arrl) {
		if(arrl!=null&&baowen!=null){ 
			int j = 0;
			for(int i = 0;i!=arrl.length;i++){
			// Each element's current length is its field width; the slice overwrites it in place,
			// so the caller's template array is changed and returned, e.g. widths 4 and 2 on
			// "ABCDEF" give "ABCD" and "EF"; input shorter than the widths throws
			// StringIndexOutOfBoundsException.
			arrl[i] = baowen.substring(j, arrl[i].length()+j);
			SDKDebugManager.printlni(TAG, "数据 "+arrl[i]);
			j = j + arrl[i].length();}
			return arrl;
			}
			return arrl;
	}
	
	/**
	 * 将字符串补齐字符串长度=2，不足2位在前面补0
	 */
	public static String addZeroF(String str){
		while(str.length()<2){
			str = "0"+str;
		}
		return str;
	}
	
	/**
	 * 将字符串补齐字符串长度=4，不足4位在前面补0
	 */
	public static String addZero(String str){
		while(str.length()<4){
			str = "0"+str;
		}
		return str;
	}
	
	/**
	 * 将字符串补齐字符串长度=4，不足4位在前面补0
	 */
	public static String addZeroG(String str){
		return addZero(str);
	}
}
