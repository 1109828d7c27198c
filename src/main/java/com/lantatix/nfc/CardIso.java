package com.lantatix.nfc;

/**
 * 最近一次贴卡的结果："FINDCARD"（CPU卡）、"FINDMIFARE"（M1卡）或 ""；card_message 为 "15文件:05文件"。
 */
public class CardIso {
	public static String add_card = "";
	public static String card_message = "";
}
