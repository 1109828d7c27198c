/*
 * Supplies the fixed list of payment methods offered for an order, each pairing an id string with
 * its display name.
 */
package com.wellaza.android.framework.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单可用的支付方式：1 支付宝，2 网银在线，3 壹卡支付
 */
public class PayTypeUtil {

	public static List<PayType> getPayTypeList(Context context) {
		// A fresh list is built on each call, in the order 1, 2, 3, so a caller can change it
		// without affecting later calls.
		List<PayType> list = new ArrayList<PayType>();
		list.add(new PayType("1", "支付宝支付"));
		list.add(new PayType("2", "网银在线支付"));
		list.add(new PayType("3", "壹卡支付"));
		return list;
	}

	/**
	 * Holds one id and one name, set once in the constructor and read only through the getters.
	 */
	public static class PayType {
		private String payId;
		private String payName;

		public PayType(String payId, String payName) {
			this.payId = payId;
			this.payName = payName;
		}

		public String getPayId() {
			return payId;
		}

		public String getPayName() {
			return payName;
		}
	}
}
