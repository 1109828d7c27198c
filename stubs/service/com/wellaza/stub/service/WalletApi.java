/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): the personal centre and wallet. Each
 * user gets the welcome messages and vouchers of seed/account.json on first use; the wallet balance
 * (cents) moves only through move() (user list "ledger"), which the other areas call too; the bill
 * list, the income list and the TX12 bill detail are read from it. Wallet recharge orders are paid
 * through Alipay's notify or one-card pay (ConvApi.payable); scan-to-pay orders go to the bank's page.
 */
package com.wellaza.stub.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class WalletApi implements StubService.Area {

	/** orderType of a wallet recharge in the bill list (not 6/7/9, so the row opens nothing). */
	static final String ORDER_TYPE_RECHARGE = "5";
	/** orderType of a scan-to-pay order. */
	static final String ORDER_TYPE_QRCODE = "8";

	public void install(StubService s) {
		s.on("auth/getPersonNew", this::personNew);
		s.on("msg/getContentCountOfUnread", c -> c.encrypted("count=" + unread(c.user())));
		s.on("msg/getContentList", this::contentList);
		s.on("msg/delContent", this::delContent);
		s.on("wallet/getAccountBalanceWallet", this::balanceWallet);
		s.on("wallet/addOrderForWallet", this::addOrderForWallet);
		s.on("alipaynotify/aliPayNotify", this::aliPayNotify);
		s.on("wallet/getBill", this::bills);
		s.on("assets/getPaymentDetails", this::paymentDetails);
		s.on("bill/getBillDetailInfoOfTX12", this::billDetailTX12);
		s.on("vouchers/getVouchersList", this::vouchers);
		s.on("vouchers/updateShareContent", this::updateShareContent);
		s.on("payByQrcode/order", this::qrcodeOrder);
	}

	static JSONObject seed(State state) {
		return state.seed("account");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The user's wallet state, given the welcome messages and vouchers on first use. */
	static synchronized State.User init(State state, State.User u) {
		if (u.data.get("balance") == null) {
			u.data.put("balance", 0L);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (Object x : seed(state).getJSONArray("welcomeMessages")) {
				JSONObject m = (JSONObject) ((JSONObject) x).clone();
				m.put("info_id", state.nextId("msg"));
				m.put("create_date", day);
				m.put("is_read", "0");
				u.list("messages").add(m);
			}
			for (Object x : seed(state).getJSONArray("welcomeVouchers")) {
				JSONObject v = (JSONObject) ((JSONObject) x).clone();
				v.put("vouchersInstId", state.nextId("voucher"));
				v.put("used", "0");
				u.list("vouchers").add(v);
			}
		}
		return u;
	}

	/** The wallet balance in cents. */
	public static synchronized long balance(State state, State.User u) {
		return (Long) init(state, u).data.get("balance");
	}

	/**
	 * Moves money in (income true) or out of the wallet and keeps the bill. billType "1" recharge,
	 * "2" payment, "3" refund; merTxType as the income list shows it (YTX1, TX12, TX13). Answers false
	 * (nothing moves) when a payment exceeds the balance.
	 */
	public static synchronized boolean move(State state, State.User u, boolean income, long cents, String billType,
			String orderType, String desc, String orderId, String merTxType, String merchant) {
		long balance = balance(state, u);
		if (cents <= 0 || (!income && cents > balance)) {
			return false;
		}
		balance += income ? cents : -cents;
		u.data.put("balance", balance);
		JSONObject b = new JSONObject();
		b.put("traceNo", state.nextId("trace"));
		b.put("income", income);
		b.put("amount", cents);
		b.put("balanceAfter", balance);
		b.put("billType", billType);
		b.put("orderType", orderType);
		b.put("desc", desc);
		b.put("orderId", orderId);
		b.put("merTxType", merTxType);
		b.put("merchant", merchant);
		b.put("time", new Date());
		u.list("ledger").add(0, b);
		return true;
	}

	/** Marks a valid voucher used; answers its amount in cents, or -1 when it is not usable. */
	public static synchronized long useVoucher(State state, State.User u, String vouchersInstId) {
		for (JSONObject v : init(state, u).list("vouchers")) {
			if (v.getString("vouchersInstId").equals(vouchersInstId) && valid(v)) {
				v.put("used", "1");
				return v.getLongValue("instAmount");
			}
		}
		return -1;
	}

	static boolean valid(JSONObject v) {
		return "0".equals(v.getString("used")) && v.getIntValue("validDays") >= 0;
	}

	static int unread(State.User u) {
		int n = 0;
		for (JSONObject m : u.list("messages")) {
			if ("0".equals(m.getString("is_read"))) {
				n++;
			}
		}
		return n;
	}

	/** The rows of page pageNum (0-based) of pageSize (default 12). */
	static <T> List<T> page(Call c, List<T> all) {
		int size = parse(c.param("pageSize"), 12);
		int from = parse(c.param("pageNum"), 0) * size;
		if (from < 0 || from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int parse(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	private Object personNew(Call c) {
		State.User u = init(c.state(), c.user());
		int vouchers = 0;
		for (JSONObject v : u.list("vouchers")) {
			if (valid(v)) {
				vouchers++;
			}
		}
		JSONObject o = new JSONObject();
		o.put("messAcount", String.valueOf(unread(u)));
		o.put("vouchersCount", String.valueOf(vouchers));
		o.put("balance", String.valueOf(balance(c.state(), u)));
		return o;
	}

	/** The user's messages, newest first; with infoId only that one, which is then read. */
	private Object contentList(Call c) {
		State.User u = init(c.state(), c.user());
		String infoId = c.param("infoId");
		JSONArray list = new JSONArray();
		synchronized (u) {
			for (JSONObject m : u.list("messages")) {
				if (infoId == null) {
					list.add(0, m.clone());
				} else if (infoId.equals(m.getString("info_id"))) {
					m.put("is_read", "1");
					list.add(m.clone());
				}
			}
		}
		return AuthApi.reply("contentList", list);
	}

	/** Deletes the user's messages of infoIds (comma separated); count is how many went. */
	private Object delContent(Call c) {
		State.User u = init(c.state(), c.user());
		List<String> ids = java.util.Arrays.asList(c.str("infoIds").split(","));
		int n = 0;
		synchronized (u) {
			List<JSONObject> messages = u.list("messages");
			int before = messages.size();
			messages.removeIf(m -> ids.contains(m.getString("info_id")));
			n = before - messages.size();
		}
		return AuthApi.reply("count", String.valueOf(n));
	}

	private Object balanceWallet(Call c) {
		State.User u = c.user();
		JSONObject o = new JSONObject();
		o.put("accountBalance", String.valueOf(balance(c.state(), u)));
		o.put("cardList", seed(c.state()).getJSONArray("rechargeCards"));
		return o;
	}

	static JSONObject rechargeCard(State state, String cardId) {
		for (Object x : seed(state).getJSONArray("rechargeCards")) {
			if (((JSONObject) x).getString("cardId").equals(cardId)) {
				return (JSONObject) x;
			}
		}
		return null;
	}

	/**
	 * A recharge order of a card: paymentGate 1 Alipay (REQMSG the order string), 3 one-card
	 * (REQMSG of ConvApi.payable for yika/yikaPay), 4 WeChat (7 fields split by |). The balance after must stay
	 * within 5000 yuan.
	 */
	private Object addOrderForWallet(Call c) {
		State.User u = c.user();
		JSONObject card = rechargeCard(c.state(), c.str("cardId"));
		String gate = c.str("paymentGate");
		JSONObject o = new JSONObject();
		if (card == null) {
			o.put("errorMsg", "充值卡不存在");
			return o;
		}
		long limit = seed(c.state()).getLongValue("walletLimit");
		if (balance(c.state(), u) + card.getLongValue("cardAmount") > limit) {
			o.put("errorMsg", "超出最高限额" + limit / 100 + "元");
			return o;
		}
		String code = "W" + c.state().nextId("walletOrder");
		String reqMsg;
		if ("1".equals(gate)) {
			reqMsg = "partner=\"easylife\"&out_trade_no=\"" + code + "\"&subject=\"钱包充值\"&total_fee=\""
					+ String.format("%.2f", card.getLongValue("payAmount") / 100.0) + "\"";
		} else if ("3".equals(gate)) {
			final State state = c.state();
			reqMsg = ConvApi.payable(state, card.getLongValue("payAmount"), () -> settle(state, u, code));
		} else if ("4".equals(gate)) {
			reqMsg = "wx-easylife|" + code + "|Sign=WXPay|easylife|prepay" + code + "|"
					+ System.currentTimeMillis() / 1000 + "|" + Integer.toHexString(code.hashCode());
		} else {
			o.put("errorMsg", "不支持的支付方式");
			return o;
		}
		JSONObject order = new JSONObject();
		order.put("orderCode", code);
		order.put("cardId", card.getString("cardId"));
		order.put("paymentGate", gate);
		order.put("status", "0");
		u.list("walletOrders").add(order);
		o.put("errorMsg", "");
		o.put("REQMSG", reqMsg);
		o.put("webURL", "");
		o.put("orderCode", code);
		return o;
	}

	/** Settles the user's wallet recharge order code once: the card amount goes into the wallet. */
	public static boolean settle(State state, State.User u, String code) {
		if (u == null) {
			return false;
		}
		synchronized (u) {
			for (JSONObject order : u.list("walletOrders")) {
				if (order.getString("orderCode").equals(code) && "0".equals(order.getString("status"))) {
					JSONObject card = rechargeCard(state, order.getString("cardId"));
					order.put("status", "1");
					move(state, u, true, card.getLongValue("cardAmount"), "1", ORDER_TYPE_RECHARGE, "钱包充值", code,
							"YTX1", "易生活钱包");
					return true;
				}
			}
		}
		return false;
	}

	/** Alipay's notice of payFlow (the order code): status "ok" when an unpaid order was settled. */
	private Object aliPayNotify(Call c) {
		boolean ok = settle(c.state(), c.user(), c.str("payFlow"));
		return AuthApi.reply("status", ok ? "ok" : "fail");
	}

	/** PsnBill rows, newest first. */
	private Object bills(Call c) {
		State.User u = init(c.state(), c.user());
		JSONArray list = new JSONArray();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JSONObject b : page(c, u.list("ledger"))) {
			JSONObject r = new JSONObject();
			r.put("billType", b.getString("billType"));
			r.put("orderType", b.getString("orderType"));
			r.put("billAmount", b.getString("amount"));
			r.put("billDesc", b.getString("desc"));
			r.put("billTime", f.format(b.getDate("time")));
			r.put("orgOrderId", b.getString("orderId"));
			r.put("refOrderId", b.getString("orderId"));
			list.add(r);
		}
		return AuthApi.reply("billList", list);
	}

	/** PaymentListItem rows of type "2" all, "0" payments, "1" income. */
	private Object paymentDetails(Call c) {
		State.User u = init(c.state(), c.user());
		String type = c.str("type");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (JSONObject b : u.list("ledger")) {
			String atxType = b.getBooleanValue("income") ? "1" : "0";
			if (!"2".equals(type) && !atxType.equals(type)) {
				continue;
			}
			JSONObject r = new JSONObject();
			r.put("TRACENO", b.getString("traceNo"));
			r.put("PSNID", u.uid);
			r.put("ATXTYPE", atxType);
			r.put("MERTXTYPE", b.getString("merTxType"));
			r.put("MERORDERNO", b.getString("orderId"));
			r.put("MERTXTRACENO", b.getString("traceNo"));
			r.put("ATXDESC", b.getString("desc"));
			r.put("REMARK", "");
			r.put("ATXAMOUNT", b.getString("amount"));
			r.put("ACCOUNTBALANCE", b.getString("balanceAfter"));
			r.put("TXTIME", f.format(b.getDate("time")));
			r.put("ATXSTATUS", "1");
			rows.add(r);
		}
		return AuthApi.reply("paymentList", page(c, rows));
	}

	/** The TX12 (payment) bill of merorderno; an unknown one answers an empty body. */
	private Object billDetailTX12(Call c) {
		State.User u = init(c.state(), c.user());
		for (JSONObject b : u.list("ledger")) {
			if (b.getString("orderId").equals(c.param("merorderno")) && "TX12".equals(b.getString("merTxType"))) {
				JSONObject r = new JSONObject();
				r.put("goodsname", b.getString("desc"));
				r.put("billkey", b.getString("orderId"));
				r.put("merchantname", b.getString("merchant"));
				r.put("mertxtraceno", b.getString("traceNo"));
				r.put("orderamount", b.getString("amount"));
				r.put("payerbankid", "易生活钱包");
				r.put("txendtime", new SimpleDateFormat("yyyyMMddHHmmss").format(b.getDate("time")));
				return AuthApi.reply("billInfo", r);
			}
		}
		return null;
	}

	/**
	 * Status "1" the usable vouchers (of at most totalAmount's threshold unless it is "-1"), status
	 * "2" the used or expired ones.
	 */
	private Object vouchers(Call c) {
		State.User u = init(c.state(), c.user());
		boolean current = !"2".equals(c.param("status"));
		long total = parse(c.param("totalAmount"), -1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject v : u.list("vouchers")) {
			if (valid(v) != current || (current && total >= 0 && v.getLongValue("minAmount") > total)) {
				continue;
			}
			JSONObject r = new JSONObject();
			r.put("vouchersInstId", v.getString("vouchersInstId"));
			r.put("instAmount", v.getString("instAmount"));
			r.put("ifValid", valid(v) ? "1" : "0");
			rows.add(r);
		}
		return AuthApi.reply("vouchersList", page(c, rows));
	}

	/**
	 * Whether the page of the user's voucher share shareId (earned by a paid order) shows its content
	 * ("1"/"0"), kept with the share; status "0" when kept, "-1" for an unknown share.
	 */
	private Object updateShareContent(Call c) {
		JSONObject share = OrdersApi.share(c.user(), c.str("shareId"));
		String show = c.str("showContent");
		if (share == null || !("1".equals(show) || "0".equals(show))) {
			return AuthApi.reply("status", "-1");
		}
		share.put("showContent", show);
		return AuthApi.reply("status", "0");
	}

	/**
	 * A scan-to-pay order for a trader: msg "1" with the bank page's webURL and REQMSG, or "-1" for
	 * an unknown trader or an amount outside (0, 2000 yuan].
	 */
	private Object qrcodeOrder(Call c) {
		State.User u = c.user();
		long amount = parse(c.param("payAmount"), -1);
		JSONObject trader = null;
		for (Object x : c.state().seed("start").getJSONArray("traders")) {
			if (((JSONObject) x).getString("traderId").equals(c.param("traderId"))) {
				trader = (JSONObject) x;
			}
		}
		if (trader == null || amount <= 0 || amount > 200000) {
			return AuthApi.reply("msg", "-1");
		}
		String code = "Q" + c.state().nextId("qrOrder");
		JSONObject order = new JSONObject();
		order.put("orderCode", code);
		order.put("traderId", trader.getString("traderId"));
		order.put("amount", amount);
		order.put("status", "0");
		u.list("qrOrders").add(order);
		JSONObject o = AuthApi.reply("msg", "1");
		o.put("REQMSG", "orderCode=" + code + "&amount=" + amount + "&trader=" + trader.getString("traderId"));
		o.put("webURL", seed(c.state()).getString("bankPayUrl"));
		return o;
	}
}
