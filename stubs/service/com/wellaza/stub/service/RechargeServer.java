/*
 * Stand-in for the recharge server of the NFC top-up (aldelor BrabeBexId, 203.0.113.10:49999): a TCP
 * server speaking the message format of the app's com.aldelor.recharge chain. One request per
 * connection, ASCII; envelope len4 | 8888888888888888 | 00 | 00 | 02 | MD5(body + "<sign-key>") | body,
 * body = fixed-width fields (first the body length, the type, ..., the result code at 30..36).
 * 2011 check -> 2012: a serial, the card numbers and the card command list (INIT FOR LOAD template
 * with this server's terminal); 2101 top-up -> 2102: MAC1 checked with the issuer's load key, the
 * CREDIT FOR LOAD command with MAC2 and a system order; 2201 result report -> 2202: the order's
 * result is recorded (TAC checked on success). Every reply is one write, or two (a flush and a short
 * pause between) while splitReplies is set. The issuer's load key is the one the card stand-in
 * (stubs/src TransitCard) holds.
 * The app is pointed here with -Deasylife.recharge.host / -Deasylife.recharge.port.
 */
package com.wellaza.stub.service;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RechargeServer {

	static final String SIGN_KEY = "<sign-key>";
	/** The card issuer's load key (the same as in the cards, stubs/src TransitCard). */
	static final byte[] LOAD_KEY = hex("3F8A1C5D7E2B4960A1B2C3D4E5F60718");
	/** Registered merchant (20) + device (12). */
	static final Set<String> DEVICES = new HashSet<String>(Arrays.asList("714111101000113     207170024165"));
	/** The city whose cards this server tops up. */
	static final String CITY = "1160";
	/** Transaction type of a load in the MAC data. */
	private static final byte[] LOAD = { 0x02 };

	// field widths; -1 = the special field (its width is field 5)
	private static final int[] F2011 = { 4, 4, 2, 14, 2, 4, 6, 4, 2, 20, 2, 4, 0, 4, 0, 8, 10, 2, 12, 9, 16, 20, 64, 2, 20, 20, 8, 6, 8, 8, -1, 10 };
	private static final int[] F2101 = { 4, 4, 2, 14, 2, 4, 6, 4, 2, 20, 8, 10, 2, 12, 9, 16, 20, 64, 2, 20, 20, 8, 6, 8, 32, -1, 10 };
	private static final int[] F2201 = { 4, 4, 2, 14, 2, 4, 6, 4, 1, 2, 20, 8, 10, 2, 12, 9, 16, 20, 64, 2, 20, 20, 8, 6, 8, 8, 8, 4, 8, -1, 10 };

	static class Check {
		String serial, cardNo, terminal, device;
	}

	/** A top-up: result null while open, then the reported finish result ("0" ok, "1" failed, "2" unknown). */
	public static class Load {
		public String sysOrder, orderId, cardNo, result;
		public long amount;
		byte[] sessionKey, terminal, date, time;
		public boolean tacOk;
	}

	private final ServerSocket socket;
	private final Map<String, Check> checks = new HashMap<String, Check>();
	public final Map<String, Load> loads = new HashMap<String, Load>();
	private final Set<String> orderIds = new HashSet<String>();
	private final Set<String> blocked = new HashSet<String>();
	private long seq = 1;
	/** Writes each reply in two parts, as TCP may deliver it. */
	public volatile boolean splitReplies;

	private RechargeServer(int port) throws Exception {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!socket.isClosed()) {
					try (Socket s = socket.accept()) {
						serve(s);
					} catch (Exception e) {
						if (!socket.isClosed()) {
							e.printStackTrace();
						}
					}
				}
			}
		}, "recharge-server");
		t.setDaemon(true);
		t.start();
	}

	/** Starts on 127.0.0.1:port (0 = a free port). */
	public static RechargeServer start(int port) throws Exception {
		return new RechargeServer(port);
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() throws Exception {
		socket.close();
	}

	/** Reports the card as blocked (lost): its checks are refused with 011002. */
	public synchronized void block(String cardNo) {
		blocked.add(cardNo);
	}

	private void serve(Socket s) throws Exception {
		s.setSoTimeout(10000);
		InputStream in = s.getInputStream();
		byte[] buf = new byte[8192];
		int n = 0;
		while (n < 4 || n < Integer.parseInt(new String(buf, 0, 4, StandardCharsets.ISO_8859_1))) {
			int r = in.read(buf, n, buf.length - n);
			if (r < 0) {
				return;
			}
			n += r;
		}
		String env = new String(buf, 0, n, StandardCharsets.ISO_8859_1);
		String body = env.substring(58);
		String type = body.substring(4, 8);
		String reply;
		synchronized (this) {
			if (!env.substring(26, 58).equals(md5(body + SIGN_KEY))) {
				reply = reply(type, F2011, new HashMap<Integer, String>(), "100001");// 签名错误
			} else if (type.equals("2011")) {
				reply = check(fields(body, F2011));
			} else if (type.equals("2101")) {
				reply = load(fields(body, F2101));
			} else if (type.equals("2201")) {
				reply = report(fields(body, F2201));
			} else {
				reply = reply(type, F2011, new HashMap<Integer, String>(), "100003");
			}
		}
		String out = "8888888888888888" + "00" + "00" + "02" + md5(reply + SIGN_KEY) + reply;
		OutputStream os = s.getOutputStream();
		byte[] b = (String.format("%04d", out.length() + 4) + out).getBytes(StandardCharsets.ISO_8859_1);
		int half = splitReplies ? b.length / 2 : b.length;
		os.write(b, 0, half);
		os.flush();
		if (splitReplies) {
			Thread.sleep(100);
		}
		os.write(b, half, b.length - half);
		os.flush();
	}

	/** 2011: checks the device and the card (from the special field), opens a check. */
	private String check(String[] f) {
		Map<Integer, String> r = new HashMap<Integer, String>();
		if (!DEVICES.contains(f[9] + f[18])) {
			return reply("2012", F2011, r, "100002");// 商户或设备未登记
		}
		String[] files = cardFiles(f[30]);
		if (files == null) {
			return reply("2012", F2011, r, "100003");// 报文格式错误
		}
		String ef05 = files[0], ef15 = files[1];
		if (!ef05.substring(4, 8).equals(CITY)) {
			return reply("2012", F2011, r, "100004");// 不支持的城市
		}
		Check c = new Check();
		c.serial = String.format("%09d", seq++);
		c.cardNo = ef15.substring(20, 40);
		c.device = f[9] + f[18];
		c.terminal = f[18];
		if (blocked.contains(c.cardNo.substring(4))) {
			return reply("2012", F2011, r, "011002");// 卡片启用标志异常
		}
		checks.put(c.serial, c);
		r.put(19, c.serial);
		r.put(21, String.format("%020d", seq++));
		r.put(24, c.cardNo);
		r.put(25, "0000" + ef05.substring(16, 32));
		r.put(30, "01" + command("805000020B01" + "00000000" + c.terminal));
		return reply("2012", F2011, r, "000000");
	}

	/** 2101: checks MAC1 of the card's INIT FOR LOAD answer, answers the CREDIT FOR LOAD command. */
	private String load(String[] f) {
		Map<Integer, String> r = new HashMap<Integer, String>();
		Check c = checks.get(f[14]);
		if (c == null) {
			return reply("2102", F2101, r, "100006");// 流水不存在
		}
		if (!c.device.equals(f[9] + f[13]) || !c.cardNo.equals(f[19])) {
			return reply("2102", F2101, r, "100002");
		}
		String orderId = f[17].trim();
		if (orderId.length() == 0) {
			return reply("2102", F2101, r, "110083");// 商户订单号异常
		}
		if (orderIds.contains(orderId)) {
			return reply("2102", F2101, r, "110076");// 商户订单号重复
		}
		// INIT FOR LOAD answer: balance 4, online counter 2, key version 1, algorithm 1, random 4, MAC1 4
		byte[] init = hex(f[24]);
		Load l = new Load();
		l.amount = Long.parseLong(f[23]);
		l.terminal = hex(c.terminal);
		l.date = hex(f[21]);
		l.time = hex(f[22]);
		l.sessionKey = sessionKey(LOAD_KEY, Arrays.copyOfRange(init, 8, 12),
				Arrays.copyOfRange(init, 4, 6));
		byte[] amount = hex(String.format("%08X", l.amount));
		byte[] mac1 = mac(l.sessionKey, cat(Arrays.copyOfRange(init, 0, 4), amount, LOAD, l.terminal));
		if (!Arrays.equals(mac1, Arrays.copyOfRange(init, 12, 16))) {
			return reply("2102", F2101, r, "100005");// MAC1校验失败
		}
		byte[] mac2 = mac(l.sessionKey, cat(amount, LOAD, l.terminal, l.date, l.time));
		l.sysOrder = String.format("%020d", seq++);
		l.orderId = orderId;
		l.cardNo = c.cardNo;
		orderIds.add(orderId);
		checks.remove(c.serial);
		loads.put(l.sysOrder, l);
		r.put(16, l.sysOrder);
		r.put(24, f[24]);
		r.put(25, "01" + command("805200000B" + f[21] + f[22] + hex(mac2) + "04"));
		return reply("2102", F2101, r, "000000");
	}

	/** 2201: records the result of the card write. */
	private String report(String[] f) {
		Map<Integer, String> r = new HashMap<Integer, String>();
		Load l = loads.get(f[17]);
		if (l == null || l.result != null) {
			return reply("2202", F2201, r, "100006");
		}
		l.result = f[8];
		if ("0".equals(l.result)) {
			byte[] amount = hex(String.format("%08X", l.amount));
			byte[] tac = mac(l.sessionKey, cat(hex(String.format("%08X", Long.parseLong(f[26]))),
					amount, LOAD, l.terminal, l.date, l.time));
			l.tacOk = hex(tac).equals(f[28]);
		}
		return reply("2202", F2201, r, "000000");
	}

	/** The card fields of the special field: phyno, then length-prefixed (2 hex) ATS, [card data,] file 05, file 15, then the log (4 hex length). */
	private static String[] cardFiles(String sp) {
		for (int start : new int[] { 8, 14, 20 }) {
			java.util.List<String> parts = new java.util.ArrayList<String>();
			int i = start;
			try {
				while (i < sp.length()) {
					int rest = sp.length() - i;
					if (rest >= 4 && Integer.parseInt(sp.substring(i, i + 4), 16) == rest - 4 && parts.size() >= 3) {
						return new String[] { parts.get(parts.size() - 2), parts.get(parts.size() - 1) };
					}
					int len = Integer.parseInt(sp.substring(i, i + 2), 16);
					parts.add(sp.substring(i + 2, i + 2 + len));
					i += 2 + len;
				}
			} catch (RuntimeException e) {
				// not this phyno length
			}
		}
		return null;
	}

	/** One card command: sequence, 2 hex length, the APDU. */
	private static String command(String apdu) {
		return "01" + String.format("%02X", apdu.length()) + apdu;
	}

	private static String[] fields(String body, int[] widths) {
		String[] f = new String[widths.length];
		int i = 0;
		for (int k = 0; k < widths.length; k++) {
			int w = widths[k] < 0 ? Integer.parseInt(f[5]) : widths[k];
			f[k] = body.substring(i, Math.min(body.length(), i + w));
			i += w;
		}
		return f;
	}

	private static String reply(String type, int[] widths, Map<Integer, String> values, String code) {
		String[] f = new String[widths.length];
		for (int k = 0; k < widths.length; k++) {
			f[k] = values.containsKey(k) ? values.get(k) : widths[k] < 0 ? "" : String.format("%0" + Math.max(widths[k], 1) + "d", 0).substring(0, widths[k]);
		}
		int special = 0;
		for (int k = 0; k < widths.length; k++) {
			if (widths[k] < 0) {
				special = f[k].length();
			}
		}
		f[1] = type;
		f[2] = "01";
		f[3] = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		f[4] = "10";
		f[5] = String.format("%04d", special);
		f[6] = code;
		f[0] = String.format("%04d", String.join("", f).length());
		return String.join("", f);
	}

	private static byte[] cat(byte[]... parts) {
		StringBuilder sb = new StringBuilder();
		for (byte[] p : parts) {
			sb.append(hex(p));
		}
		return hex(sb.toString());
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Session key of a load: 3DES(load key, random || online counter || 8000). */
	static byte[] sessionKey(byte[] key, byte[] random4, byte[] counter2) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cat(key, Arrays.copyOf(key, 8)), "DESede"));
			return c.doFinal(cat(random4, counter2, hex("8000")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 4-byte MAC: single-DES CBC over data padded with 80 00.., IV zero. */
	static byte[] mac(byte[] key8, byte[] data) {
		try {
			byte[] padded = Arrays.copyOf(cat(data, new byte[] { (byte) 0x80 }), (data.length / 8 + 1) * 8);
			Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key8, "DES"), new IvParameterSpec(new byte[8]));
			byte[] out = c.doFinal(padded);
			return Arrays.copyOfRange(out, out.length - 8, out.length - 4);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	/** Starts the server: java ... com.wellaza.stub.service.RechargeServer [port] (default 49999). */
	public static void main(String[] args) throws Exception {
		RechargeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 49999);
		System.out.println("recharge server on 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}
}
