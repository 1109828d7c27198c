/*
 * Each call returns a new array, so callers can fill its slots.
 */
package com.brabebex.reutil;

/**
 * 写卡指令串的拆分模板：2位序号、2位十六进制长度、指令（长度由前一段给出）。
 */
public class DataWriteCard {
	public String[] getGet_message_back() {
		return new String[] { "00", "00", "" };
	}
}
