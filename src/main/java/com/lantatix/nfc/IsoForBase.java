/*
 * Builds ISO 7816 command APDUs as hex strings, sends them over a Link and wraps each reply in a
 * Response. A Link comes from the replaceable links factory, which by default wraps Android
 * IsoDep. Constructing a Tag makes it the static current card, and every static command goes to
 * that card, so a new Tag redirects all later static calls. Callers check isOkey instead of
 * catching exceptions.
 */
package com.lantatix.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * 卡片的APDU通道。load 时的卡片存为当前卡片（静态），各界面和充值流程通过 Tag 的静态方法
 * 向它发指令；无卡或读写异常时返回 "6F00"。
 */
public class IsoForBase {

	/** 卡片的收发通道：IsoDep，或宿主给的替身卡（stubs/） */
	public interface Link {
		byte[] getId();

		byte[] getHistoricalBytes();

		byte[] transceive(byte[] apdu) throws IOException;
	}

	/** 按 Tag 取通道 */
	public interface LinkFactory {
		Link get(android.nfc.Tag tag);
	}

	/** 默认用卡片的 IsoDep；宿主可换成别的工厂 */
	public static LinkFactory links = new LinkFactory() {
		@Override
		public Link get(final android.nfc.Tag tag) {
			// Tags without IsoDep give a null Link; a Tag built on it turns every send into 6F00
			// through the caught exception.
			final IsoDep dep = IsoDep.get(tag);
			if (dep == null) {
				return null;
			}
			return new Link() {
				public byte[] getId() {
					return tag.getId();
				}

				public byte[] getHistoricalBytes() {
					return dep.getHistoricalBytes();
				}

				public byte[] transceive(byte[] apdu) throws IOException {
					// Connects on the first command, so callers never open the channel themselves.
					if (!dep.isConnected()) {
						dep.connect();
					}
					return dep.transceive(apdu);
				}
			};
		}
	};

	/**
	 * This reference is only replaced when the next Tag is constructed; nothing here clears it.
	 */
	private static Tag current;

	private static final byte[] DFN_SRV = { (byte) 0xA0, 0, 0, 0, 0x03,
			(byte) 0x86, (byte) 0x98, 0x07, 0x01 };

	public static final class Response {
		private final byte[] raw;// 数据+状态字

		Response(byte[] raw) {
			// A reply shorter than two bytes cannot hold a status word. Replacing it with 6F00
			// keeps isOkey's indexes in range.
			this.raw = (raw == null || raw.length < 2) ? new byte[] { 0x6F, 0x00 } : raw;
		}

		public boolean isOkey() {
			return raw[raw.length - 2] == (byte) 0x90 && raw[raw.length - 1] == 0;
		}

		public byte[] getBytes() {
			return raw;
		}

		@Override
		public String toString() {
			return DataUtil.toHexString(raw, 0, raw.length);
		}
	}

	public static final class Tag {
		private final Link link;

		public Tag(Link link) {
			this.link = link;
			current = this;
		}

		public Response selectByName(byte[] name) {
			// Lc is the name length as one byte: a 9-byte name gives "00A40400", then "09", then
			// the name in hex.
			return send("00A40400" + DataUtil.toHexString(new byte[] { (byte) name.length }, 0, 1)
					+ DataUtil.toHexString(name, 0, name.length));
		}

		public Response readBinary(int sfi) {
			// Setting bit 0x80 in P1 makes the low bits a short file id; sfi 5 gives "00B0850000".
			return send("00B0" + DataUtil.toHexString(new byte[] { (byte) (0x80 | sfi) }, 0, 1) + "0000");
		}

		Response send(String apdu) {
			try {
				return new Response(link.transceive(toBytes(apdu)));
			} catch (Exception e) {
				return new Response(null);
			}
		}

		private static Response cmd(String apdu) {
			// Until a Tag exists, every static command returns 6F00 without touching a card.
			return current == null ? new Response(null) : current.send(apdu);
		}

		/** 选择根目录 MF */
		public static Response getRoot() {
			return cmd("00A40000023F00");
		}

		/** 选择支付系统环境 1PAY.SYS.DDF01 */
		public static Response getRootSec() {
			return cmd("00A404000E315041592E5359532E4444463031");
		}

		/** 读05文件（发卡信息） */
		public static Response find05() {
			return cmd("00B0850000");
		}

		/** 读06文件 */
		public static Response find06() {
			return cmd("00B0860000");
		}

		/** 成都卡：根目录下读05文件 */
		public static Response findchengdu05() {
			return cmd("00B0850000");
		}

		/** 个性化数据1：11文件第1条记录 */
		public static Response blck_first() {
			return cmd("00B2018C00");
		}

		/** 个性化数据2：11文件第2条记录 */
		public static Response blck_second() {
			return cmd("00B2028C00");
		}

		/** 选择钱包应用：true 按文件标识 1001，false 按应用名 */
		public static Response selectUse(boolean byId) {
			if (byId) {
				return cmd("00A40000021001");
			}
			// Lc 09 matches the nine bytes of DFN_SRV.
			return cmd("00A4040009" + DataUtil.toHexString(DFN_SRV, 0, DFN_SRV.length));
		}

		/** 按应用名选择钱包应用 */
		public static Response selectUseCostum() {
			return selectUse(false);
		}

		/** 读15文件（公共应用基本数据） */
		public static Response selectZFive() {
			return cmd("00B0950000");
		}

		/** 大连卡：按应用名选择，FCI 的 9F0C 数据即15文件（前18字节为FCI头） */
		public static Response selectDLFiveML() {
			return selectUse(false);
		}

		/** 读电子存折余额（805C） */
		public static Response sel_card() {
			return getBalance(false);
		}

		/** 取4字节随机数 */
		public static Response getSuij() {
			return cmd("0084000004");
		}

		/** 发送给定的APDU（十六进制） */
		public static Response getMac(String hexApdu) {
			return cmd(hexApdu);
		}

		/** 读余额：true 电子钱包，false 电子存折 */
		public static Response getBalance(boolean purse) {
			return cmd(purse ? "805C000204" : "805C000104");
		}
	}

	/**
	 * Expects even-length hex. An odd trailing digit is ignored, and a non-hex pair throws; inside
	 * send, that throw becomes 6F00.
	 */
	static byte[] toBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
