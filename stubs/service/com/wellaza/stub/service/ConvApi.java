/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): convenience payments and e-cards.
 * Mobile top-up amounts by number segment, utility cities/kinds/units and bills looked up by account
 * number (seed/conv.json), life-pay orders whose status follows payment; e-cards with numbers,
 * passwords, activation and balances (fen), bound to users, paying orders (yika/yikaPay) and
 * merchants, moving their balance to the wallet, recharged and bought through a bank page that this
 * service serves itself (bank/page, bank/pay; the bank answers unpaid unless a test sets
 * nextBankPayPaysForTest).
 *
 * Other areas make an order payable with an e-card by ConvApi.payable(state, amountFen, onPaid):
 * the returned string is the REQMSG the app hands to yika/yikaPay (payment gate 3). yika/yikaPay also
 * pays the wallet's recharge orders (REQMSG orderCode=..&amp;amount=..&amp;uid=..) and the orders
 * that left a Runnable under "payable:&lt;REQMSG&gt;" (total_fee=".." in it) with the card's user.
 * Money moves in and out of the wallet through WalletApi.move.
 */
package com.wellaza.stub.service;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ConvApi implements StubService.Area {

	/** An order waiting for an e-card payment. */
	private static class Payable {
		final long amount;
		final Runnable onPaid;

		Payable(long amount, Runnable onPaid) {
			this.amount = amount;
			this.onPaid = onPaid;
		}
	}

	private static final Map<State, Map<String, Payable>> PAYABLES = new WeakHashMap<State, Map<String, Payable>>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private StubService service;

	public void install(StubService s) {
		service = s;
		s.on("payment/getPhoneCardAmountList", this::phoneCardAmountList);
		s.on("payment/getOtherUtilitiesCity", c -> StartApi.reply("cityList", seed(c).getJSONArray("cities")));
		s.on("payment/getOtherUtilitiesKinds", this::utilitiesKinds);
		s.on("payment/getOtherUtilitiesUnits", this::utilitiesUnits);
		s.on("payment/getOtherUtilitiesOwe", this::utilitiesOwe);
		s.on("payment/addOrderForLifePay", this::addOrderForLifePay);
		s.on("payment/getOrderInfoForLifePay", this::orderInfoForLifePay);
		s.on("onlycard/getCardsListNew", this::cardsList);
		s.on("onlycard/bindCardsList", this::bindCardsList);
		s.on("onlycard/banding", this::bind);
		s.on("onlycard/activate", this::activate);
		s.on("onlycard/unBanding", this::unbind);
		s.on("onlycard/getCardInfo", this::cardInfo);
		s.on("onlycard/getCardDetail", this::cardDetail);
		s.on("onlycard/changeOnlyCardPwd", this::changePwd);
		s.on("onlycard/findPwd", this::findPwd);
		s.on("onlycard/getPrePayOrderCount", this::prePayOrderCount);
		s.on("onlycard/prePayOrder", this::prePayOrder);
		s.on("onlycard/getPrePayOrder", this::getPrePayOrder);
		s.on("onlycard/balanceRechargingNew", this::moveToWallet);
		s.on("onlycard/recharging", this::recharging);
		s.on("onlycard/orderCards", this::orderCards);
		s.on("onlycard/getOrderStatus", this::bankOrderStatus);
		s.on("yika/yikaPay", this::yikaPay);
		s.on("bank/page", this::bankPage);
		s.on("bank/pay", this::bankPay);
	}

	/** Makes an order payable with an e-card; the answer is the REQMSG for yika/yikaPay. */
	static String payable(State state, long amountFen, Runnable onPaid) {
		String reqMsg = "YK" + state.nextId("yikaPay") + "|" + amountFen;
		synchronized (PAYABLES) {
			Map<String, Payable> m = PAYABLES.get(state);
			if (m == null) {
				m = new HashMap<String, Payable>();
				PAYABLES.put(state, m);
			}
			m.put(reqMsg, new Payable(amountFen, onPaid));
		}
		return reqMsg;
	}

	private static JSONObject seed(Call c) {
		return c.state().seed("conv");
	}

	static long fen(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	static String yuan(long fen) {
		return String.format("%.2f", fen / 100.0);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	private static JSONObject first(JSONArray items) {
		return items.isEmpty() ? null : items.getJSONObject(0);
	}

	// ---------------------------------------------------------------- mobile top-up

	private static JSONObject operator(Call c, String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return null;
		}
		for (Object o : seed(c).getJSONArray("phoneOperators")) {
			JSONObject op = (JSONObject) o;
			if (op.getJSONArray("prefixes").contains(mobile.substring(0, 3))) {
				return op;
			}
		}
		return null;
	}

	/** MobileSale records of the number's operator: face value and the discounted price. */
	private static JSONArray topUpList(Call c, JSONObject op) {
		JSONArray list = new JSONArray();
		for (Object v : seed(c).getJSONArray("phoneValues")) {
			JSONObject m = new JSONObject();
			m.put("cardId", op.getString("code") + "-" + v);
			m.put("cardName", op.getString("belong") + v + "元");
			m.put("perValue", v);
			m.put("inprice", yuan(Math.round(fen((String) v) * op.getDoubleValue("discount"))));
			m.put("gameArea", "");
			list.add(m);
		}
		return list;
	}

	private Object phoneCardAmountList(Call c) {
		JSONObject op = operator(c, c.param("billAccount"));
		JSONObject o = new JSONObject();
		if (op == null) {
			o.put("errorMsg", "暂不支持该号码充值");
		} else {
			o.put("errorMsg", "");
			o.put("belong", op.getString("belong"));
			o.put("topUpList", topUpList(c, op));
		}
		return o;
	}

	// ---------------------------------------------------------------- utility bills

	private Object utilitiesKinds(Call c) {
		JSONArray kinds = StartApi.byField(seed(c).getJSONArray("kinds"), "cityCode", c.str("cityCode"));
		JSONObject o = new JSONObject();
		if (kinds.isEmpty() || "".equals(c.str("cityCode"))) {
			o.put("retCode", "0");
			o.put("errorMsg", "该城市暂未开通缴费业务");
		} else {
			o.put("retCode", "1");
			o.put("typeList", kinds);
		}
		return o;
	}

	private Object utilitiesUnits(Call c) {
		JSONArray units = StartApi.byField(StartApi.byField(seed(c).getJSONArray("units"), "cityCode", c.str("cityCode")),
				"projectId", c.str("projectId"));
		JSONObject o = new JSONObject();
		if (units.isEmpty() || "".equals(c.str("projectId"))) {
			o.put("retCode", "0");
			o.put("errorMsg", "暂无缴费单位");
		} else {
			o.put("retCode", "1");
			o.put("unitList", units);
		}
		return o;
	}

	private static JSONObject kind(Call c, String cityCode, String projectId) {
		return first(StartApi.byField(StartApi.byField(seed(c).getJSONArray("kinds"), "cityCode", cityCode), "projectId", projectId));
	}

	/** The bill of an account: by unit for "LifePayIFByOF", else by project (5, 6). */
	private static JSONObject bill(Call c, String payChannel, String unit, String projectId, String account) {
		if ("".equals(account)) {
			return null;
		}
		JSONArray bills = seed(c).getJSONArray("bills");
		if ("LifePayIFByOF".equals(payChannel)) {
			return "".equals(unit) ? null : first(StartApi.byField(StartApi.byField(bills, "chargeCompanyCode", unit), "billAccount", account));
		}
		return "".equals(projectId) ? null : first(StartApi.byField(StartApi.byField(bills, "projectId", projectId), "billAccount", account));
	}

	/** What the bill still owes, in fen. */
	private static long owed(JSONObject bill) {
		if (bill.containsKey("owe")) {
			return fen(bill.getString("owe"));
		}
		if (bill.getBooleanValue("paid")) {
			return 0;
		}
		if (bill.containsKey("total")) {
			return fen(bill.getString("total")) + fen(bill.getString("oldOwe")) + fen(bill.getString("penalty"))
					- fen(bill.getString("paidAmount"));
		}
		long sum = 0;
		for (String k : new String[] { "water", "power", "gas", "sanitation", "property", "elevator", "late" }) {
			sum += fen(bill.getString(k));
		}
		return sum;
	}

	private Object utilitiesOwe(Call c) {
		c.user();
		String projectId = c.str("projectId");
		String payChannel = c.str("payChannel");
		JSONObject kind = kind(c, c.str("cityCode"), projectId);
		JSONObject o = new JSONObject();
		o.put("isCanProcess", "1");
		o.put("infoMsg", "");
		if (kind == null) {
			o.put("isCanProcess", "0");
			o.put("infoMsg", "该项目暂不支持缴费");
			return o;
		}
		long fee = fen(kind.getString("billFee"));
		JSONObject bill = bill(c, payChannel, c.str("chargeCompanyCode"), projectId, c.str("billAccount"));
		JSONObject bean = new JSONObject();
		if ("LifePayIFByOF".equals(payChannel)) {
			if (bill == null) {
				bean.put("retCode", "0");
				bean.put("errMsg", "户号不存在，请核对后重新输入");
			} else {
				long owe = owed(bill);
				bean.put("retCode", "1");
				bean.put("errMsg", "");
				bean.put("balance", yuan(owe));
				bean.put("payAmount", yuan(owe + fee));
				bean.put("billFee", yuan(fee));
				bean.put("cardId", "");
				bean.put("contractNo", bill.getString("contractNo"));
			}
			o.put("resBeanOF", bean);
			return o;
		}
		boolean warm = "6".equals(projectId);
		if (bill == null) {
			bean.put("payFlag", "3");
			bean.put("position39", "14");
			bean.put("message", "户号不存在，请核对后重新输入");
		} else {
			long owe = owed(bill);
			bean.put("payFlag", owe > 0 ? "0" : "1");
			bean.put("message", owe > 0 ? "" : "该户本期无欠费");
			bean.put("position39", "00");
			bean.put("payAmount", yuan(owe + fee));
			bean.put("billFee", yuan(fee));
			if (warm) {
				bean.put("position33", c.str("billAccount"));
				bean.put("position34", yuan(owe));
				bean.put("position44", c.str("billAccount"));
				bean.put("position68", bill.getString("warmYear"));
				bean.put("position72", bill.getString("warmUsrNm"));
				bean.put("position122", bill.getString("address"));
				bean.put("position222", bill.getString("warmArea"));
				bean.put("position232", bill.getString("price"));
				bean.put("position238", bill.getString("total"));
				bean.put("position248", bill.getString("oldOwe"));
				bean.put("position258", bill.getString("paidAmount"));
				bean.put("position268", yuan(owe));
				bean.put("position278", bill.getString("penalty"));
				bean.put("position288", bill.getBooleanValue("paid") ? "已缴清" : "未缴");
				bean.put("position338", now("yyyyMMdd"));
			} else {
				bean.put("position17", c.str("billAccount"));
				bean.put("position100", yuan(owe));
				bean.put("position104", bill.getString("water"));
				bean.put("position105", bill.getString("power"));
				bean.put("position106", bill.getString("gas"));
				bean.put("position107", "0.00");
				bean.put("position108", bill.getString("sanitation"));
				bean.put("position109", bill.getString("property"));
				bean.put("position110", bill.getString("elevator"));
				bean.put("position111", "0.00");
				bean.put("position112", bill.getString("late"));
				bean.put("position113", "0.00");
			}
		}
		o.put(warm ? "resBeanWarmUN" : "resBeanUN", bean);
		return o;
	}

	private static String cityName(Call c, String cityCode) {
		JSONObject city = first(StartApi.byField(seed(c).getJSONArray("cities"), "cityCode", cityCode));
		return city == null ? "全国" : city.getString("cityName");
	}

	private static JSONObject lifePayError(String msg) {
		JSONObject o = new JSONObject();
		o.put("isCanProcess", "1");
		o.put("retCode", "0");
		o.put("errorMsg", msg);
		return o;
	}

	/**
	 * A life-pay order: a phone top-up (payFlg 0, its face value in cardAmount) or a bill (payFlg 1,
	 * billAmount), paid by the chosen gate.
	 */
	private Object addOrderForLifePay(Call c) {
		final State.User user = c.user();
		long billAmount;
		try {
			billAmount = fen(c.str("0".equals(c.str("payFlg")) ? "cardAmount" : "billAmount"));
		} catch (NumberFormatException e) {
			return lifePayError("缴费金额不正确");
		}
		final JSONObject order = new JSONObject();
		long payAmount;
		final JSONObject bill;
		if ("0".equals(c.str("payFlg"))) {
			JSONObject op = operator(c, c.param("billAccount"));
			JSONObject sale = op == null ? null
					: first(StartApi.byField(topUpList(c, op), "cardId", c.str("cardId")));
			if (sale == null || fen(sale.getString("perValue")) != billAmount) {
				return lifePayError("充值面额不正确，请重新选择");
			}
			bill = null;
			payAmount = fen(sale.getString("inprice"));
			order.put("payProject", op.getString("belong") + "话费充值");
			order.put("billFee", "0.00");
		} else {
			JSONObject kind = kind(c, c.str("cityCode"), c.str("projectId"));
			bill = kind == null ? null
					: bill(c, kind.getString("payChannel"), c.str("chargeCompanyCode"), c.str("projectId"), c.str("billAccount"));
			if (bill == null) {
				return lifePayError("账单不存在");
			}
			long owe = owed(bill);
			if (owe <= 0) {
				return lifePayError("该户本期无欠费");
			}
			if (owe != billAmount) {
				return lifePayError("账单金额已变化，请重新查询");
			}
			long fee = fen(kind.getString("billFee"));
			payAmount = owe + fee;
			order.put("payProject", kind.getString("projectName"));
			order.put("billFee", yuan(fee));
		}
		String gate = c.str("paymentGate");
		final String orderId = c.state().nextId("lifePayOrder");
		order.put("orderId", orderId);
		order.put("orderStatus", "1");
		order.put("billTime", now("yyyy-MM-dd HH:mm:ss"));
		order.put("billAmount", yuan(billAmount));
		order.put("payAmount", yuan(payAmount));
		order.put("cityName", cityName(c, c.str("cityCode")));
		order.put("payGate", gate);
		order.put("billAccount", c.str("billAccount"));
		Runnable onPaid = new Runnable() {
			public void run() {
				order.put("orderStatus", "3");
				if (bill != null) {
					if (bill.containsKey("owe")) {
						bill.put("owe", "0.00");
					} else {
						bill.put("paid", true);
					}
				}
			}
		};
		JSONObject o = new JSONObject();
		o.put("isCanProcess", "1");
		o.put("infoMsg", "");
		o.put("retCode", "1");
		o.put("errorMsg", "");
		o.put("orderId", orderId);
		if ("3".equals(gate)) {
			o.put("REQMSG", payable(c.state(), payAmount, onPaid));
		} else if ("4".equals(gate)) {
			String nonce = digits(16);
			o.put("REQMSG", "wx0000000000000000|" + nonce + "|Sign=WXPay|1000000001|wx" + orderId + "|"
					+ System.currentTimeMillis() / 1000 + "|" + digits(32));
		} else if ("1".equals(gate)) {
			o.put("REQMSG", "out_trade_no=\"" + orderId + "\"&subject=\"" + order.getString("payProject")
					+ "\"&total_fee=\"" + yuan(payAmount) + "\"");
		} else if ("0".equals(gate)) {
			if (!WalletApi.move(c.state(), user, false, payAmount, "2", "6", order.getString("payProject"), orderId,
					"TX12", order.getString("payProject"))) {
				return lifePayError("钱包余额不足");
			}
			onPaid.run();
			o.put("errorMsg", "0000");
		} else {
			return lifePayError("不支持的支付方式");
		}
		user.list("lifePayOrders").add(order);
		return o;
	}

	private Object orderInfoForLifePay(Call c) {
		JSONObject order = first(StartApi.byField(new JSONArray(new ArrayList<Object>(c.user().list("lifePayOrders"))),
				"orderId", c.str("orderId")));
		if (order == null || "".equals(c.str("orderId"))) {
			JSONObject o = new JSONObject();
			o.put("retCode", "0");
			o.put("errorMsg", "订单不存在");
			return o;
		}
		JSONObject o = new JSONObject(new HashMap<String, Object>(order));
		o.put("retCode", "1");
		o.put("errorMsg", "");
		return o;
	}

	// ---------------------------------------------------------------- e-cards

	private static JSONObject card(Call c, String cardNum) {
		return cardNum == null || "".equals(cardNum) ? null
				: first(StartApi.byField(seed(c).getJSONArray("cards"), "cardNum", cardNum));
	}

	private static JSONArray cardsOf(Call c, State.User user) {
		return StartApi.byField(seed(c).getJSONArray("cards"), "uid", user.uid);
	}

	private static void history(JSONObject card, String type, String merchant, long amount) {
		JSONObject h = new JSONObject();
		h.put("date", now("yyyyMMdd"));
		h.put("time", now("HHmmss"));
		h.put("type", type);
		h.put("merchant", merchant);
		h.put("amount", amount);
		card.getJSONArray("history").add(h);
	}

	private static State.User byUid(Call c) {
		return c.state().findByUid(c.param("uid"));
	}

	private static JSONObject status(String status) {
		return StartApi.reply("status", status);
	}

	/** null when the card may be used with this password, else why not. */
	private static String refuse(JSONObject card, String pwd) {
		if (card == null) {
			return "卡号不存在";
		}
		if (!card.getBooleanValue("activated")) {
			return "该卡未激活";
		}
		if (!card.getString("pwd").equals(pwd)) {
			return "卡密码错误";
		}
		return null;
	}

	private Object cardsList(Call c) throws Exception {
		JSONArray list = new JSONArray();
		for (Object o : cardsOf(c, c.user())) {
			JSONObject card = (JSONObject) o;
			JSONObject e = new JSONObject();
			e.put("cardNum", card.getString("cardNum"));
			e.put("balance", String.valueOf(card.getLongValue("balance")));
			e.put("amount", card.getLongValue("balance"));
			e.put("isBanding", 1);
			list.add(e);
		}
		return c.encrypted("list=" + JSON.toJSONString(page(list, c.param("pageSize"), c.param("pageNum"))));
	}

	/** One page (pageNum from 0) of a list; the whole list without paging params. */
	private static JSONArray page(JSONArray list, String pageSize, String pageNum) {
		if (pageSize == null || pageNum == null) {
			return list;
		}
		int size = Integer.parseInt(pageSize), num = Math.max(0, Integer.parseInt(pageNum));
		JSONArray r = new JSONArray();
		for (int i = num * size; i < list.size() && i < (num + 1) * size; i++) {
			r.add(list.get(i));
		}
		return r;
	}

	private Object bindCardsList(Call c) {
		JSONArray list = new JSONArray();
		for (Object o : cardsOf(c, c.user())) {
			JSONObject card = (JSONObject) o;
			JSONObject b = new JSONObject();
			b.put("cardNum", card.getString("cardNum"));
			b.put("amount", card.getLongValue("balance"));
			b.put("isBanding", 1);
			b.put("cardType", card.getIntValue("cardType"));
			list.add(b);
		}
		return StartApi.reply("list", list);
	}

	/** "1" bound, "2" not activated yet (activation binds it), else the reason. */
	private Object bind(Call c) {
		State.User user = byUid(c);
		JSONObject card = card(c, c.param("cardNum"));
		if (user == null) {
			return status("用户不存在");
		}
		if (card == null) {
			return status("卡号不存在");
		}
		if (!card.getString("pwd").equals(c.str("cardPwd"))) {
			return status("卡密码错误");
		}
		if (!"".equals(card.getString("uid")) && !user.uid.equals(card.getString("uid"))) {
			return status("该卡已被其他用户绑定");
		}
		if (!card.getBooleanValue("activated")) {
			return status("2");
		}
		card.put("uid", user.uid);
		return status("1");
	}

	private Object activate(Call c) {
		State.User user = byUid(c);
		JSONObject card = card(c, c.param("cardNum"));
		if (user == null) {
			return status("用户不存在");
		}
		if (card == null) {
			return status("卡号不存在");
		}
		if (card.getBooleanValue("activated")) {
			return status("该卡已激活");
		}
		if (!card.getString("pwd").equals(c.str("cardPwd"))) {
			return status("卡密码错误");
		}
		if (!c.str("newPwd").matches("\\d{6}")) {
			return status("新密码须为6位数字");
		}
		if (!"".equals(card.getString("uid")) && !user.uid.equals(card.getString("uid"))) {
			return status("该卡已被其他用户绑定");
		}
		card.put("activated", true);
		card.put("pwd", c.str("newPwd"));
		card.put("uid", user.uid);
		return status("1");
	}

	private Object unbind(Call c) {
		JSONObject card = card(c, c.param("cardNum"));
		if (card == null || !c.user().uid.equals(card.getString("uid"))) {
			return status("该卡未绑定");
		}
		card.put("uid", "");
		return status("1");
	}

	private Object cardInfo(Call c) {
		c.user();
		JSONObject card = card(c, c.param("cardNum"));
		JSONObject o = new JSONObject();
		if (card == null) {
			o.put("msg", "卡号不存在");
			return o;
		}
		JSONObject info = new JSONObject();
		info.put("cardNum", card.getString("cardNum"));
		info.put("balance", String.valueOf(card.getLongValue("balance")));
		info.put("qrcode", card.getString("cardNum"));
		o.put("msg", "");
		o.put("info", info);
		return o;
	}

	/** The card's transactions, newest first, as YikaPaymentDetail. */
	private Object cardDetail(Call c) {
		JSONObject card = card(c, c.param("cardNum"));
		JSONArray list = new JSONArray();
		if (card != null && c.user().uid.equals(card.getString("uid"))) {
			JSONArray history = card.getJSONArray("history");
			for (int i = history.size() - 1; i >= 0; i--) {
				JSONObject h = history.getJSONObject(i);
				JSONObject d = new JSONObject();
				d.put("MERTXDATE", h.getString("date"));
				d.put("MERTXTIME", h.getString("time"));
				d.put("MERTXTYPE", h.getString("type"));
				d.put("MERCHANTNAME", h.getString("merchant"));
				d.put("TXAMT", yuan(h.getLongValue("amount")));
				d.put("SETTLEAMT", yuan(h.getLongValue("amount")));
				d.put("ACCOUNT", card.getString("cardNum"));
				d.put("SERNO", String.valueOf(i + 1));
				list.add(d);
			}
		}
		return StartApi.reply("list", page(list, c.param("pageSize"), c.param("pageNum")));
	}

	private Object changePwd(Call c) {
		State.User user = byUid(c);
		JSONObject card = card(c, c.param("cardNum"));
		if (user == null) {
			return status("用户不存在");
		}
		String why = refuse(card, c.str("oldPwd"));
		if (why != null) {
			return status("卡密码错误".equals(why) ? "原密码错误" : why);
		}
		if (!c.str("newPwd").matches("\\d{6}")) {
			return status("新密码须为6位数字");
		}
		card.put("pwd", c.str("newPwd"));
		return status("1");
	}

	/** The password goes by SMS to the mobile of the user the card is bound to. */
	private Object findPwd(Call c) {
		State.User user = c.user();
		JSONObject card = card(c, c.param("cardNum"));
		if (card == null) {
			return status("卡号不存在");
		}
		if (!user.uid.equals(card.getString("uid"))) {
			return status("该卡未绑定到您的账户");
		}
		card.put("pwdSentTo", user.mobile);
		return status("1");
	}

	private Object prePayOrderCount(Call c) {
		JSONObject o = new JSONObject();
		o.put("count", String.valueOf(c.user().list("prePayOrders").size()));
		o.put("discountAmount", seed(c).getJSONObject("merchant").getString("firstOrderDiscount"));
		return o;
	}

	/** Pays the merchant with a card: the user's first order gets the seed's discount. */
	private Object prePayOrder(Call c) {
		State.User user = c.user();
		JSONObject card = card(c, c.param("cardNo"));
		JSONObject o = new JSONObject();
		String why = refuse(card, c.str("cardPassword"));
		long total;
		try {
			total = Long.parseLong(c.str("totalPrice"));
		} catch (NumberFormatException e) {
			total = 0;
		}
		if (why == null && total <= 0) {
			why = "消费金额不正确";
		}
		List<JSONObject> orders = user.list("prePayOrders");
		JSONObject merchant = seed(c).getJSONObject("merchant");
		long discount = orders.isEmpty() ? Math.min(Long.parseLong(merchant.getString("firstOrderDiscount")), total) : 0;
		long pay = total - discount;
		if (why == null && card.getLongValue("balance") < pay) {
			why = "卡余额不足";
		}
		if (why != null) {
			o.put("errorMsg", why);
			return o;
		}
		card.put("balance", card.getLongValue("balance") - pay);
		history(card, "消费", merchant.getString("traderName"), -pay);
		String orderId = c.state().nextId("prePayOrder");
		JSONObject order = new JSONObject();
		order.put("orderId", orderId);
		order.put("orderCode", "PP" + orderId);
		order.put("traderName", merchant.getString("traderName"));
		order.put("consumeTime", now("yyyy-MM-dd HH:mm:ss"));
		order.put("payAmount", String.valueOf(pay));
		order.put("orderStatus", "2");
		order.put("cardNo", card.getString("cardNum"));
		order.put("cardBalance", String.valueOf(card.getLongValue("balance")));
		order.put("paymentGate", "3");
		order.put("payGate", "3");
		order.put("payTime", order.getString("consumeTime"));
		order.put("outPayAccount", card.getString("cardNum"));
		order.put("digitCode", digits(8));
		orders.add(order);
		o.put("orderId", orderId);
		o.put("digitCode", order.getString("digitCode"));
		o.put("payAmount", String.valueOf(pay));
		return o;
	}

	private Object getPrePayOrder(Call c) {
		JSONObject order = first(StartApi.byField(new JSONArray(new ArrayList<Object>(c.user().list("prePayOrders"))),
				"orderId", c.str("orderId")));
		return StartApi.reply("prePayOrder", "".equals(c.str("orderId")) ? null : order);
	}

	/** Moves an amount of a bound card (the app sends the whole balance) to the user's wallet. */
	private Object moveToWallet(Call c) {
		State.User user = c.user();
		JSONObject card = card(c, c.param("cardNo"));
		JSONObject o = new JSONObject();
		String why = refuse(card, c.str("cardPassword"));
		if (why == null && !user.uid.equals(card.getString("uid"))) {
			why = "该卡未绑定到您的账户";
		}
		long amount;
		try {
			amount = Math.round(Double.parseDouble(c.str("totalPrice")));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (why == null && (amount <= 0 || amount > card.getLongValue("balance"))) {
			why = "转入金额不正确";
		}
		if (why != null) {
			o.put("errorMsg", why);
			return o;
		}
		String orderCode = c.state().nextId("walletIn");
		card.put("balance", card.getLongValue("balance") - amount);
		history(card, "转入钱包", "优生活钱包", -amount);
		WalletApi.move(c.state(), user, true, amount, "1", "5", "壹卡余额转入", orderCode, "YTX1", "优生活钱包");
		o.put("errorMsg", "");
		o.put("orderCode", orderCode);
		return o;
	}

	// ---------------------------------------------------------------- bank page (recharge, buy)

	/** The bank orders (recharge, buy) of every user, kept with the seed. */
	@SuppressWarnings("unchecked")
	private static List<JSONObject> bankOrders(Call c) {
		JSONObject seed = seed(c);
		JSONArray orders = seed.getJSONArray("bankOrders");
		if (orders == null) {
			orders = new JSONArray();
			seed.put("bankOrders", orders);
		}
		return (List<JSONObject>) (List<?>) orders;
	}

	private JSONObject bankOrder(Call c, String kind, long amount, int count, String cardNum) {
		JSONObject order = new JSONObject();
		order.put("orderNo", c.state().nextId("bankOrder"));
		order.put("kind", kind);
		order.put("amount", amount);
		order.put("count", count);
		order.put("cardNum", cardNum);
		order.put("uid", c.user().uid);
		order.put("paid", false);
		bankOrders(c).add(order);
		JSONObject o = new JSONObject();
		o.put("status", "1");
		o.put("reqMSG", order.getString("orderNo"));
		o.put("webURL", service.baseUrl() + "bank/page");
		o.put("orderNo", order.getString("orderNo"));
		return o;
	}

	private Object recharging(Call c) {
		c.user();
		JSONObject card = card(c, c.param("cardNum"));
		long amount;
		try {
			amount = Math.round(Double.parseDouble(c.str("amount")));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (card == null || amount <= 0) {
			return status(card == null ? "卡号不存在" : "充值金额不正确");
		}
		return bankOrder(c, "recharge", amount, 1, card.getString("cardNum"));
	}

	private Object orderCards(Call c) {
		c.user();
		int count;
		long amount;
		try {
			count = Integer.parseInt(c.str("count"));
			amount = Long.parseLong(c.str("amount"));
		} catch (NumberFormatException e) {
			return status("购买数量或面值不正确");
		}
		if (count <= 0 || amount <= 0) {
			return status("购买数量或面值不正确");
		}
		return bankOrder(c, "buy", amount, count, "");
	}

	private Object bankOrderStatus(Call c) {
		c.user();
		JSONObject order = first(StartApi.byField(new JSONArray(new ArrayList<Object>(bankOrders(c))), "orderNo", c.str("orderNo")));
		return status(order == null ? "订单不存在" : order.getBooleanValue("paid") ? "1" : "订单未支付");
	}

	private JSONObject bankOrderOf(Call c, String orderNo) {
		return orderNo == null ? null
				: first(StartApi.byField(new JSONArray(new ArrayList<Object>(bankOrders(c))), "orderNo", orderNo));
	}

	/** The bank's page, posted REQMSG (the order number): the amount, pay and cancel. */
	private Object bankPage(Call c) {
		JSONObject order = bankOrderOf(c, c.param("REQMSG"));
		if (order == null) {
			return new StubService.Html("<html><body><p>订单不存在</p><a href=\"close:\">返回</a></body></html>");
		}
		long total = order.getLongValue("amount") * order.getIntValue("count");
		return new StubService.Html("<html><head><meta charset=\"utf-8\"></head><body><h3>网上银行支付</h3>"
				+ "<p>订单号 " + order.getString("orderNo") + "，金额 " + yuan(total) + " 元</p>"
				+ "<form method=\"post\" action=\"" + service.baseUrl() + "bank/pay\">"
				+ "<input type=\"hidden\" name=\"orderNo\" value=\"" + order.getString("orderNo") + "\"/>"
				+ "<input type=\"submit\" value=\"确认支付\"/></form>"
				+ "<a href=\"close:\">取消</a></body></html>");
	}

	/**
	 * Set by a test only: the next bank/pay pays its order (then cleared). No bank exists here, so
	 * otherwise the bank answers that nothing was paid.
	 */
	public static volatile boolean nextBankPayPaysForTest;

	/**
	 * The bank's answer to the page's 确认支付: unpaid, unless a test made it pay; then a recharge
	 * credits the card and bought cards are issued to the buyer.
	 */
	private Object bankPay(Call c) {
		JSONObject order = bankOrderOf(c, c.param("orderNo"));
		if (order == null || order.getBooleanValue("paid")) {
			return new StubService.Html("<html><body><p>订单不存在或已支付</p><a href=\"close:\">返回</a></body></html>");
		}
		boolean pays;
		synchronized (ConvApi.class) {
			pays = nextBankPayPaysForTest;
			nextBankPayPaysForTest = false;
		}
		if (!pays) {
			return new StubService.Html("<html><head><meta charset=\"utf-8\"></head><body><p>网上银行不可用，未支付</p>"
					+ "<a href=\"easylife:unpaid\">返回优生活</a></body></html>");
		}
		order.put("paid", true);
		StringBuilder cards = new StringBuilder();
		if ("recharge".equals(order.getString("kind"))) {
			JSONObject card = card(c, order.getString("cardNum"));
			card.put("balance", card.getLongValue("balance") + order.getLongValue("amount"));
			history(card, "充值", "网上银行", order.getLongValue("amount"));
		} else {
			for (int i = 0; i < order.getIntValue("count"); i++) {
				JSONObject card = new JSONObject();
				card.put("cardNum", "8800" + digits(15));
				card.put("pwd", digits(6));
				card.put("activated", false);
				card.put("balance", order.getLongValue("amount"));
				card.put("cardType", 1);
				card.put("uid", order.getString("uid"));
				card.put("history", new JSONArray());
				seed(c).getJSONArray("cards").add(card);
				cards.append("<p>卡号 ").append(card.getString("cardNum")).append(" 初始密码 ")
						.append(card.getString("pwd")).append("</p>");
			}
		}
		return new StubService.Html("<html><head><meta charset=\"utf-8\"></head><body><p>支付成功</p>" + cards
				+ "<a href=\"easylife:paid\">返回优生活</a></body></html>");
	}

	// ---------------------------------------------------------------- pay an order with a card

	/**
	 * The REQMSG as the app sent it. The encrypted input is "k=v&amp;..." unescaped, so a REQMSG holding
	 * "&amp;" was split into the params that follow reqMsgInput, up to timestamp (the next key).
	 */
	private static String reqMsg(Call c) {
		StringBuilder sb = null;
		for (Map.Entry<String, String> e : c.params().entrySet()) {
			if ("reqMsgInput".equals(e.getKey())) {
				sb = new StringBuilder(e.getValue());
			} else if ("timestamp".equals(e.getKey())) {
				break;
			} else if (sb != null) {
				sb.append('&').append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb == null ? "" : sb.toString();
	}

	/** The k=v fields of a REQMSG, quotes taken off. */
	private static Map<String, String> fields(String reqMsg) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : reqMsg.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
			}
		}
		return m;
	}

	/** An order of another area that this REQMSG pays: a wallet recharge, or a "payable:" Runnable. */
	private static Payable foreign(final Call c, JSONObject card, final String reqMsg) {
		Map<String, String> f = fields(reqMsg);
		try {
			if (f.containsKey("orderCode") && f.containsKey("uid") && f.containsKey("amount")) {
				final State.User u = c.state().findByUid(f.get("uid"));
				final String code = f.get("orderCode");
				for (JSONObject order : u == null ? new ArrayList<JSONObject>() : u.list("walletOrders")) {
					if (code.equals(order.getString("orderCode")) && "0".equals(order.getString("status"))) {
						return new Payable(Long.parseLong(f.get("amount")), () -> WalletApi.settle(c.state(), u, code));
					}
				}
			}
			final State.User owner = card == null ? null : c.state().findByUid(card.getString("uid"));
			final Object r = owner == null ? null : owner.data.get("payable:" + reqMsg);
			if (r instanceof Runnable && f.containsKey("total_fee")) {
				return new Payable(fen(f.get("total_fee")), () -> {
					owner.data.remove("payable:" + reqMsg);
					((Runnable) r).run();
				});
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	private Object yikaPay(Call c) {
		JSONObject card = card(c, c.param("cardNo"));
		String why = refuse(card, c.str("cardPassword"));
		String reqMsg = reqMsg(c);
		Payable p;
		synchronized (PAYABLES) {
			Map<String, Payable> m = PAYABLES.get(c.state());
			p = m == null ? null : m.get(reqMsg);
			if (p == null && why == null) {
				p = foreign(c, card, reqMsg);
			}
			if (why == null && p == null) {
				why = "订单不存在或已支付";
			}
			if (why == null && card.getLongValue("balance") < p.amount) {
				why = "卡余额不足";
			}
			if (why == null && m != null) {
				m.remove(reqMsg);
			}
		}
		JSONObject o = new JSONObject();
		if (why != null) {
			o.put("errorMsg", why);
			return o;
		}
		card.put("balance", card.getLongValue("balance") - p.amount);
		history(card, "消费", "优生活订单", -p.amount);
		p.onPaid.run();
		o.put("errorMsg", "");
		return o;
	}
}
