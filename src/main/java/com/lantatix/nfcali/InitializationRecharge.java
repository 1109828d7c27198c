/*
 * Serializable pair of strings, a checksum PIN and a recharge MAC. The constructor sets both
 * together, and setters can replace each one later. toString prints both values as they are.
 */
package com.lantatix.nfcali;

import java.io.Serializable;

public class InitializationRecharge  implements Serializable{
private static final long serialVersionUID = 1L;
public InitializationRecharge(String checksum_pin2, String recharge_mac2) {
	this.checksum_pin=checksum_pin2;
	this.recharge_mac=recharge_mac2;
	}

private String checksum_pin;
private String recharge_mac;

/**
 * The output includes the PIN and MAC text verbatim, with no masking.
 */
@Override
public String toString() {
	return "InitializationRecharge [checksum_pin=" + checksum_pin
			+ ", recharge_mac=" + recharge_mac + "]";
}

public String getChecksum_pin() {
	return checksum_pin;
}

public void setChecksum_pin(String checksum_pin) {
	this.checksum_pin = checksum_pin;
}

public String getRecharge_mac() {
	return recharge_mac;
}

public void setRecharge_mac(String recharge_mac) {
	this.recharge_mac = recharge_mac;
}

}
