/*
 * Turns replies from a PBOC wallet card into display strings and passes them on as a CardInfo.
 * load records the card UID and creates the Tag that becomes the current card. It then lets
 * BaseCpuCard read the card and gives the fields that the parse methods filled to DataManager.
 * readLog collects raw records for parseLog.
 */
package com.lantatix.nfc;

import android.content.res.Resources;

import java.util.ArrayList;

/**
 * PBOC 电子钱包卡片的读取结果：城市号、信息、余额（元）、交易记录、05/15文件。
 */
public class PbocCard {
	protected String cardname;
	private String data;
	private String cash;
	private String morin;
	private String no;

	protected PbocCard(IsoForBase.Tag tag) {
	}

	/**
	 * 读取通道上的卡片，记下物理卡号（卡片UID），卡片读不全时返回 null。
	 */
	public static CardInfo load(IsoForBase.Link link, Resources res) {
		byte[] id = link.getId();
		// A missing UID is stored as an empty string, not null.
		DataManager.card_phyno = id == null ? "" : DataUtil.toHexString(id, 0, id.length);
		PbocCard card = BaseCpuCard.load(new IsoForBase.Tag(link), res);
		if (card == null) {
			return null;
		}
		return DataManager.buildResult(card.cardname, card.data, card.cash,
				card.morin, card.no);
	}

	/** 卡号信息："15文件:05文件"（均含状态字） */
	protected void ParseCard(String message) {
		no = message;
	}

	/** 余额：前4字节为分，转成元 */
	protected void parseBalance(IsoForBase.Response r) {
		byte[] b = r.getBytes();
		// Big-endian and unsigned: bytes 00 00 04 D2 give 1234 fen, shown as "12.34".
		long fen = ((b[0] & 0xFFL) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
		cash = yuan(fen);
	}

	/** 信息：从第 skip 字节起的文件内容，withSw 时带状态字 */
	protected void parseInfo(IsoForBase.Response r, int skip, boolean withSw) {
		String hex = r.toString();
		// The last four hex characters are the status word. With skip 2 on a 10-byte reply,
		// characters 4 to 16 are kept, or 4 to 20 with withSw.
		data = hex.substring(2 * skip, withSw ? hex.length() : hex.length() - 4);
	}

	/**
	 * 交易记录，每条以 "&lt;br /&gt;" 开头："yyyy-MM-dd HH:mm 金额" 加两个空格和12位终端号；消费金额带 "-"。
	 * 没有记录时为 "0000"。
	 */
	protected void parseLog(ArrayList<byte[]> log) {
		StringBuilder sb = new StringBuilder();
		for (byte[] r : log) {
			// 记录：交易序号2 透支限额3 金额4 类型1 终端号6 日期4 时间3
			String hex = DataUtil.toHexString(r, 0, r.length);
			// Parsed as unsigned through a long: amount bytes 00 00 01 F4 are 500 fen, "5.00".
			// Types 01 and 02 get no sign.
			long amt = Long.parseLong(hex.substring(10, 18), 16);
			int type = r[9];
			sb.append("<br />").append(hex, 32, 36).append('-').append(hex, 36, 38)
					.append('-').append(hex, 38, 40).append(' ').append(hex, 40, 42)
					.append(':').append(hex, 42, 44).append(' ')
					.append(type == 0x01 || type == 0x02 ? "" : "-").append(yuan(amt))
					.append("  ").append(hex, 20, 32);
		}
		morin = sb.length() == 0 ? "0000" : sb.toString();
	}

	/** 读交易明细文件（18文件）的前 max 条记录，遇到空记录为止 */
	public static ArrayList<byte[]> readLog(IsoForBase.Tag tag, int max) {
		ArrayList<byte[]> ret = new ArrayList<byte[]>();
		for (int i = 1; i <= max; i++) {
			IsoForBase.Response r = tag.send("00B2"
					+ DataUtil.toHexString(new byte[] { (byte) i }, 0, 1) + "C417");
			// The first non-9000 status ends the read, so a card holding three records stops at
			// record 4.
			if (!r.isOkey()) {
				break;
			}
			byte[] b = r.getBytes();
			byte[] rec = new byte[b.length - 2];
			System.arraycopy(b, 0, rec, 0, rec.length);
			ret.add(rec);
		}
		return ret;
	}

	private static String yuan(long fen) {
		// Pads the cents to two digits: 1234 gives "12.34", 5 gives "0.05", 100 gives "1.00".
		return fen / 100 + "." + (fen % 100 < 10 ? "0" : "") + fen % 100;
	}
}
