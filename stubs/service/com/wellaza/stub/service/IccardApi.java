/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): the transit-card top-up orders (iccard/*).
 * An order tops up one card by an amount (fen); it is paid with an e-card (gate 3, through
 * ConvApi.payable and yika/yikaPay) or by the Alipay/WeChat stand-ins (gates 1 and 4, which answer
 * unpaid). Status: "1" unpaid, "2" paid, then the app reports the card write: "3" topped up,
 * "4" failed. Orders are kept per user in user.list("icCardOrders").
 */
package com.wellaza.stub.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONObject;

class IccardApi implements StubService.Area {

	public void install(StubService s) {
		s.on("iccard/addOrderForICCard", this::addOrder);
		s.on("iccard/getOrderStatus", this::orderStatus);
		s.on("iccard/updateOrderStatus", this::updateStatus);
		s.on("iccard/getICCardOrder", this::order);
	}

	private Object addOrder(Call c) {
		State.User user = c.user();
		JSONObject o = new JSONObject();
		long amount;
		try {
			amount = Long.parseLong(c.str("orderAmount"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		String gate = c.str("paymentGate");
		if (amount <= 0) {
			o.put("errorMsg", "充值金额不正确");
			return o;
		}
		if (!"1".equals(gate) && !"3".equals(gate) && !"4".equals(gate)) {
			o.put("errorMsg", "不支持的支付方式");
			return o;
		}
		final JSONObject order = new JSONObject();
		String orderId = c.state().nextId("icCardOrder");
		order.put("orderId", orderId);
		order.put("orderStatus", "1");
		order.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("cardNo", c.str("cardNo"));
		order.put("cardBalance", c.str("cardBalance"));
		order.put("payAmount", String.valueOf(amount));
		order.put("paymentGate", gate);
		order.put("cityCode", c.str("cityCode"));
		Runnable onPaid = new Runnable() {
			public void run() {
				order.put("orderStatus", "2");
			}
		};
		if ("3".equals(gate)) {
			o.put("REQMSG", ConvApi.payable(c.state(), amount, onPaid));
		} else if ("4".equals(gate)) {
			o.put("REQMSG", "wx0000000000000000|" + orderId + "|Sign=WXPay|1000000001|wx" + orderId + "|"
					+ System.currentTimeMillis() / 1000 + "|" + Long.toHexString(orderId.hashCode()));
		} else {
			o.put("REQMSG", "out_trade_no=\"" + orderId + "\"&subject=\"公交卡充值\"&total_fee=\""
					+ String.format("%.2f", amount / 100.0) + "\"");
		}
		user.list("icCardOrders").add(order);
		o.put("orderId", orderId);
		o.put("webURL", "");
		o.put("errorMsg", "");
		return o;
	}

	private JSONObject find(Call c) {
		for (JSONObject o : c.user().list("icCardOrders")) {
			if (o.getString("orderId").equals(c.str("orderId"))) {
				return o;
			}
		}
		return null;
	}

	private Object orderStatus(Call c) {
		JSONObject order = find(c);
		JSONObject o = new JSONObject();
		if (order == null) {
			o.put("retCode", "0");
			o.put("errorMsg", "订单不存在");
			return o;
		}
		o.put("retCode", "1");
		o.put("errorMsg", "");
		o.put("orderStatus", order.getString("orderStatus"));
		o.put("billTime", order.getString("orderTime"));
		o.put("payProject", "公交卡充值");
		o.put("billFee", "0");
		o.put("payAmount", order.getString("payAmount"));
		o.put("billAmount", order.getString("payAmount"));
		o.put("payGate", order.getString("paymentGate"));
		o.put("billAccount", order.getString("cardNo"));
		return o;
	}

	/** The app's report of the card write: "3" topped up or "4" failed, only for a paid order. */
	private Object updateStatus(Call c) {
		JSONObject order = find(c);
		String status = c.str("orderStatus");
		JSONObject o = new JSONObject();
		if (order == null) {
			o.put("errorMsg", "订单不存在");
		} else if (!"2".equals(order.getString("orderStatus")) || !"3".equals(status) && !"4".equals(status)) {
			o.put("errorMsg", "订单状态不能修改");
		} else {
			order.put("orderStatus", status);
			order.put("outOrderNo", c.str("outOrderNo"));
			order.put("resultCode", c.str("resultCode"));
			order.put("resultStatus", c.str("resultStatus"));
			o.put("errorMsg", "");
		}
		return o;
	}

	private Object order(Call c) {
		JSONObject order = find(c);
		JSONObject info = new JSONObject();
		for (String k : new String[] { "orderStatus", "orderTime", "cardNo", "cardBalance", "payAmount", "paymentGate" }) {
			info.put(k, order == null ? null : order.getString(k));
		}
		JSONObject o = new JSONObject();
		o.put("icCardOrderInfo", info);
		return o;
	}
}
