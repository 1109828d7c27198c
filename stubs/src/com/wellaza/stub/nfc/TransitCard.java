/*
 * Stand-in for a city transit card: a PBOC electronic purse on an ISO-DEP tag (here a Dalian card,
 * city 1160), the device the app reads and tops up over NFC. It answers the APDUs the app sends from
 * its own state: SELECT of MF / ADF 1001 / the purse AID (FCI with file 15 as 9F0C), READ BINARY of
 * files 05 (MF) and 15 (ADF), READ RECORD of the log file 18, GET BALANCE, GET CHALLENGE, INIT FOR
 * LOAD and CREDIT FOR LOAD (session key from the issuer's load key, MAC1/MAC2/TAC as single-DES
 * CBC-MACs; the recharge server stand-in holds the same key) and GET TRANSACTION PROOF.
 * Tapping it: card.tag() is the Tag of the NFC intent, and IsoForBase.links = TransitCard.READER
 * hands the card to the app where it takes the tag's IsoDep. remove() takes it off the phone.
 */
package com.wellaza.stub.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.lantatix.nfc.IsoForBase;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TransitCard implements IsoForBase.Link {

	/** The issuer's load key (the recharge server stand-in derives the same session keys). */
	public static final byte[] LOAD_KEY = hex("3F8A1C5D7E2B4960A1B2C3D4E5F60718");

	private static final Map<String, TransitCard> ON_READER = new HashMap<String, TransitCard>();

	/** The reader: the card lying on the phone for a tag. */
	public static final IsoForBase.LinkFactory READER = new IsoForBase.LinkFactory() {
		public IsoForBase.Link get(Tag tag) {
			synchronized (ON_READER) {
				return ON_READER.get(hex(tag.getId()));
			}
		}
	};

	private static final byte[] AID = hex("A00000000386980701");
	private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();
	private static final int ISO_DEP = 3;// android.nfc.tech.TagTechnology.ISO_DEP

	private final byte[] uid;
	private final byte[] hist = hex("2060");
	private final byte[] ef05;
	private final byte[] ef15;
	private byte[] loadKey = LOAD_KEY;
	private long balance;
	private int onlineCounter;
	private int offlineCounter;
	private final List<byte[]> log = new ArrayList<byte[]>();// newest first, at most 10
	private boolean present;
	private boolean inAdf;
	private final SecureRandom random = new SecureRandom();

	// INIT FOR LOAD in progress
	private byte[] sessionKey;
	private byte[] loadAmount;
	private byte[] loadTerminal;
	// last completed load, for GET TRANSACTION PROOF
	private int proofCounter = -1;
	private byte[] proof;

	/**
	 * @param uid      the tag's UID, 8 hex digits
	 * @param city     the city code in files 05 and 15, e.g. "1160"
	 * @param cardType the card type (file 15 byte 0), e.g. 0x01
	 * @param cardNo   16 digits
	 */
	public TransitCard(String uid, String city, int cardType, String cardNo, long balanceFen) {
		this.uid = hex(uid);
		String type = String.format("%02X", cardType);
		ef05 = hex("0001" + city + type + "010000" + cardNo + "20200101" + "20351231");
		ef15 = hex(type + "00" + city + "0000FFFF" + "0201" + "0000" + cardNo + "20200101" + "20351231" + "0000");
		balance = balanceFen;
	}

	/** Puts the card on the phone: the Tag an NFC intent carries (EXTRA_TAG). */
	public Tag tag() {
		Bundle extras = new Bundle();
		extras.putByteArray(IsoDep.EXTRA_HIST_BYTES, hist);
		synchronized (ON_READER) {
			ON_READER.put(hex(uid), this);
		}
		present = true;
		inAdf = false;
		return Tag.createMockTag(uid, new int[] { ISO_DEP }, new Bundle[] { extras }, 0);
	}

	/** Takes the card off the phone: every command then fails as a lost tag. */
	public void remove() {
		present = false;
	}

	/** Gives the card another load key (a card the recharge server cannot authenticate). */
	public void setLoadKey(byte[] key) {
		loadKey = key;
	}

	public long balance() {
		return balance;
	}

	public String cardNo() {
		return hex(ef15).substring(24, 40);
	}

	/** A ride: a bus reader takes fare (fen) from the purse and writes a purchase record. */
	public void spend(long fare, String terminal, String yyyyMMddHHmmss) {
		balance -= fare;
		offlineCounter++;
		record(offlineCounter, fare, 0x06, hex(terminal), hex(yyyyMMddHHmmss.substring(0, 8)),
				hex(yyyyMMddHHmmss.substring(8)));
	}

	public byte[] getId() {
		return uid;
	}

	public byte[] getHistoricalBytes() {
		return hist;
	}

	public synchronized byte[] transceive(byte[] apdu) throws IOException {
		if (!present) {
			throw new IOException("Tag was lost.");
		}
		int ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
		byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
		switch (ins) {
		case 0xA4:
			return select(p1, data);
		case 0xB0:
			int sfi = p1 & 0x1F;
			if (sfi == 0x05 && !inAdf) {
				return ok(ef05);
			}
			if (sfi == 0x15 && inAdf) {
				return ok(ef15);
			}
			return sw("6A82");
		case 0xB2:
			if ((p2 >> 3) != 0x18 || !inAdf) {
				return sw("6A82");
			}
			return p1 >= 1 && p1 <= log.size() ? ok(log.get(p1 - 1)) : sw("6A83");
		case 0x5C:
			return p2 == 0x02 && inAdf ? ok(int4(balance)) : sw("6A86");
		case 0x84:
			byte[] r = new byte[4];
			random.nextBytes(r);
			return ok(r);
		case 0x50:
			return initForLoad(data);
		case 0x52:
			return creditForLoad(data);
		case 0x5A:
			int ctr = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			return ctr == proofCounter ? ok(proof) : sw("9406");
		default:
			return sw("6D00");
		}
	}

	private byte[] select(int p1, byte[] data) {
		if (p1 == 0x00 && Arrays.equals(data, hex("3F00")) || p1 == 0x04 && Arrays.equals(data, PSE)) {
			inAdf = false;
			return sw("9000");
		}
		if (p1 == 0x00 && Arrays.equals(data, hex("1001"))) {
			inAdf = true;
			return sw("9000");
		}
		if (p1 == 0x04 && Arrays.equals(data, AID)) {
			inAdf = true;
			// FCI: 6F { 84 AID, A5 { 9F0C file 15 } }
			return ok(cat(hex("6F2E8409"), AID, hex("A5219F0C1E"), ef15));
		}
		return sw("6A82");
	}

	private byte[] initForLoad(byte[] data) {
		if (!inAdf) {
			return sw("6985");
		}
		if (data[0] != 0x01) {
			return sw("9403");
		}
		loadAmount = Arrays.copyOfRange(data, 1, 5);
		loadTerminal = Arrays.copyOfRange(data, 5, 11);
		byte[] rnd = new byte[4];
		random.nextBytes(rnd);
		byte[] ctr = { (byte) (onlineCounter >> 8), (byte) onlineCounter };
		sessionKey = sessionKey(loadKey, rnd, ctr);
		byte[] mac1 = mac(sessionKey, cat(int4(balance), loadAmount, new byte[] { 0x02 }, loadTerminal));
		return ok(cat(int4(balance), ctr, new byte[] { 0x01, 0x00 }, rnd, mac1));
	}

	private byte[] creditForLoad(byte[] data) {
		if (sessionKey == null) {
			return sw("6901");
		}
		byte[] date = Arrays.copyOfRange(data, 0, 4), time = Arrays.copyOfRange(data, 4, 7);
		byte[] mac2 = Arrays.copyOfRange(data, 7, 11);
		byte[] key = sessionKey;
		sessionKey = null;
		if (!Arrays.equals(mac2, mac(key, cat(loadAmount, new byte[] { 0x02 }, loadTerminal, date, time)))) {
			return sw("9302");
		}
		long amount = ((loadAmount[0] & 0xFFL) << 24) | ((loadAmount[1] & 0xFF) << 16)
				| ((loadAmount[2] & 0xFF) << 8) | (loadAmount[3] & 0xFF);
		balance += amount;
		onlineCounter++;
		byte[] tac = mac(key, cat(int4(balance), loadAmount, new byte[] { 0x02 }, loadTerminal, date, time));
		record(onlineCounter, amount, 0x02, loadTerminal, date, time);
		proofCounter = onlineCounter;
		proof = cat(mac2, tac);
		return ok(tac);
	}

	private void record(int counter, long amount, int type, byte[] terminal, byte[] date, byte[] time) {
		log.add(0, cat(new byte[] { (byte) (counter >> 8), (byte) counter, 0, 0, 0 }, int4(amount),
				new byte[] { (byte) type }, terminal, date, time));
		if (log.size() > 10) {
			log.remove(10);
		}
	}

	/** Session key of a load: 3DES(load key, random || online counter || 8000). */
	public static byte[] sessionKey(byte[] loadKey, byte[] random4, byte[] counter2) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cat(loadKey, Arrays.copyOf(loadKey, 8)), "DESede"));
			return c.doFinal(cat(random4, counter2, hex("8000")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 4-byte MAC: single-DES CBC over data padded with 80 00.., IV zero. */
	public static byte[] mac(byte[] key8, byte[] data) {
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

	private static byte[] int4(long v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	private static byte[] ok(byte[] data) {
		return cat(data, hex("9000"));
	}

	private static byte[] sw(String sw) {
		return hex(sw);
	}

	static byte[] cat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) {
			n += p.length;
		}
		byte[] out = new byte[n];
		int i = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, i, p.length);
			i += p.length;
		}
		return out;
	}

	public static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	public static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}
}
