/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): mall orders and group-buy orders. The
 * cart is priced from the goods and promotions of seed/start.json and the trader rules (minimum
 * amount, shipping, delivery or pickup times) and discounts of seed/orders.json; orders are made from
 * what the app sends, reserve stock, and follow payment: after the voucher, the wallet (WalletApi)
 * pays as far as its balance goes, at once when it pays all; an e-card pays the rest through
 * ConvApi.payable's yika/yikaPay, and the Alipay, WeChat, UnionPay and web gates leave the order
 * unpaid. Orders paid for at least shareVoucher's minimum earn a voucher share. Refunds go back to
 * the wallet.
 */
package com.wellaza.stub.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OrdersApi implements StubService.Area {

	/** A request the service refuses; its message goes back as errorMsg. */
	static class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	private final Random random = new Random();

	public void install(StubService s) {
		s.on("communityMall/getGoodsList4CartNew", this::cartGoods);
		s.on("communityMall/cartCheckout", c -> refusable(c, () -> StartApi.reply("order", price(c, c.str("goods"), c.str("pointId")))));
		s.on("communityMall/calculatePrice", this::calculatePrice);
		s.on("communityMall/cartOrder", this::cartOrder);
		s.on("communityMall/addOrder", this::addOrder);
		s.on("communityMall/unpayOrderSub", this::unpayOrderSub);
		s.on("communityMall/cartOrderPay", this::cartOrderPay);
		s.on("communityMall/orderPay", this::orderPay);
		s.on("communityMall/mallOrderSubPay", this::mallOrderSubPay);
		s.on("communityMall/getOrderPayResult", this::payResult);
		s.on("communityMall/getMallOrderList", this::mallOrderList);
		s.on("communityMall/getMallOrderInfo", this::mallOrderInfo);
		s.on("communityMall/cancelOrder", this::cancelOrder);
		s.on("communityMall/subRefund", this::subRefund);
		s.on("communityMall/getQRcode", this::qrcode);
		s.on("prod/getProdList", this::prodList);
		s.on("prod/getProdDetail", c -> StartApi.reply("prodDetail", product(c, c.str("prodId"))));
		s.on("order/addSub", this::addSub);
		s.on("order/getOrderList", this::groupOrderList);
		s.on("order/subPay", this::subPay);
		s.on("order/chinaPayNotice", this::chinaPayNotice);
	}

	interface Body {
		JSONObject get();
	}

	/** The body, or {"errorMsg": why} when refused; a success carries errorMsg "". */
	private static JSONObject refusable(Call c, Body b) {
		c.user();
		JSONObject o;
		try {
			o = b.get();
			if (!o.containsKey("errorMsg")) {
				o.put("errorMsg", "");
			}
		} catch (Refused r) {
			o = StartApi.reply("errorMsg", r.getMessage());
		}
		return o;
	}

	static JSONObject seed(Call c) {
		return c.state().seed("orders");
	}

	static String money(long cents) {
		return String.format("%.2f", cents / 100.0);
	}

	private static long num(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null || "".equals(v) ? 0 : Long.parseLong(v);
	}

	/** The amount of a usable voucher of the user, 0 when none is named, refused when not usable. */
	private static long voucher(Call c, State.User u, String vouchersInstId) {
		if ("".equals(vouchersInstId)) {
			return 0;
		}
		for (JSONObject v : WalletApi.init(c.state(), u).list("vouchers")) {
			if (v.getString("vouchersInstId").equals(vouchersInstId) && WalletApi.valid(v)) {
				return v.getLongValue("instAmount");
			}
		}
		throw new Refused("红包不可用");
	}

	// ---------------------------------------------------------------- pricing

	private JSONObject trader(Call c, String traderId) {
		JSONArray t = StartApi.byField(StartApi.seed(c).getJSONArray("traders"), "traderId", traderId);
		return t.isEmpty() ? null : t.getJSONObject(0);
	}

	private JSONObject rule(Call c, String traderId) {
		JSONObject r = seed(c).getJSONObject("traderRules").getJSONObject(traderId);
		if (r == null) {
			r = JSON_RULE_NONE;
		}
		return r;
	}

	private static final JSONObject JSON_RULE_NONE = JSONObject.parseObject(
			"{\"minAmount\":\"0\",\"shippingFree\":\"0\",\"shippingFee\":\"0\",\"expressType\":\"1\",\"shippingInfo\":\"\",\"pickingTime\":\"0\",\"deliveryTimes\":[]}");

	/** The limit-buy promotion (type 1) of a good: prom_id, prom_title, promoPrice, buyLimit. */
	private JSONObject limitPromo(Call c, String goodsId) {
		for (Object x : StartApi.seed(c).getJSONArray("promos")) {
			JSONObject p = (JSONObject) x;
			for (Object y : p.getJSONArray("goods")) {
				JSONObject pg = (JSONObject) y;
				if (goodsId.equals(pg.getString("goodsId"))) {
					JSONObject r = new JSONObject();
					r.put("prom_id", p.getString("prom_id"));
					r.put("prom_title", p.getString("prom_title"));
					r.put("prom_type", "1");
					r.put("promoPrice", pg.getString("promoPrice"));
					r.put("buyLimit", pg.getString("buyLimit"));
					return r;
				}
			}
		}
		return null;
	}

	/** The quantity discount (type 2) a good takes part in. */
	private JSONObject discount(Call c, String goodsId) {
		for (Object x : seed(c).getJSONArray("discounts")) {
			if (((JSONObject) x).getJSONArray("goods").contains(goodsId)) {
				return (JSONObject) x;
			}
		}
		return null;
	}

	private JSONObject promDetail(JSONObject p) {
		JSONObject d = new JSONObject();
		d.put("prom_id", p.getString("prom_id"));
		d.put("prom_title", p.getString("prom_title"));
		d.put("prom_type", p.getString("prom_type"));
		d.put("discount_type", p.getString("discount_type") == null ? "" : p.getString("discount_type"));
		d.put("discount_amount", p.getString("discount_amount") == null ? "0" : p.getString("discount_amount"));
		d.put("discount_value", p.getString("discount_value") == null ? "100" : p.getString("discount_value"));
		d.put("gift_buy_num", "0");
		d.put("gift_prem_num", "0");
		return d;
	}

	/** Cart rows: the goods asked for, with stock, prices and promotions, and their traders' rules. */
	private Object cartGoods(Call c) {
		c.user();
		JSONObject start = StartApi.seed(c);
		JSONArray list = new JSONArray();
		Map<String, JSONObject> proms = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> traders = new LinkedHashMap<String, JSONObject>();
		for (String gid : c.str("goodsIds").split(",")) {
			JSONObject g = StartApi.goods(start, gid.trim());
			JSONObject t = g == null ? null : trader(c, g.getString("traderId"));
			if (t == null) {
				continue;
			}
			JSONObject r = new JSONObject();
			r.put("goods_id", g.getString("goodsId"));
			r.put("goods_name", g.getString("goodsName"));
			r.put("goods_pic", g.getString("goodsImage"));
			r.put("goods_num", g.getString("goodsNum"));
			r.put("sale_price", g.getString("salePrice"));
			r.put("trader_id", t.getString("traderId"));
			r.put("trader_name", t.getString("traderName"));
			r.put("can_buy", "-1");
			r.put("prom_id", "");
			r.put("prom_price", "0");
			JSONObject p = limitPromo(c, gid);
			if (p != null) {
				r.put("prom_id", p.getString("prom_id"));
				r.put("prom_price", p.getString("promoPrice"));
				r.put("can_buy", p.getString("buyLimit"));
				proms.put(p.getString("prom_id"), promDetail(p));
			} else if ((p = discount(c, gid)) != null) {
				r.put("prom_id", p.getString("prom_id"));
				r.put("prom_price", g.getString("salePrice"));
				proms.put(p.getString("prom_id"), promDetail(p));
			}
			list.add(r);
			JSONObject rule = rule(c, t.getString("traderId"));
			JSONObject t4c = new JSONObject();
			t4c.put("traderId", t.getString("traderId"));
			t4c.put("minAmount", rule.getString("minAmount"));
			t4c.put("shippingFree", rule.getString("shippingFree"));
			traders.put(t.getString("traderId"), t4c);
		}
		JSONObject o = StartApi.reply("list", list);
		o.put("promList", proms.values());
		o.put("traderList", traders.values());
		return o;
	}

	/** "tid|gid|qty@tid|gid|qty@" as trader id to goods id to quantity, in the order sent. */
	private static Map<String, Map<String, Integer>> parseGoods(String goods) {
		Map<String, Map<String, Integer>> m = new LinkedHashMap<String, Map<String, Integer>>();
		for (String item : goods.split("@")) {
			String[] f = item.split("\\|");
			if (f.length == 3 && !"".equals(f[1])) {
				Map<String, Integer> g = m.get(f[0]);
				if (g == null) {
					g = new LinkedHashMap<String, Integer>();
					m.put(f[0], g);
				}
				g.put(f[1], Integer.parseInt(f[2].trim()));
			}
		}
		return m;
	}

	/**
	 * Prices the goods for a pickup point: one TraderOrder per trader (goods rows, promotions,
	 * discount, shipping, delivery times) with totalAmount, payAmount and the point. Refuses an empty
	 * cart, unknown or sold-out goods, a point the trader does not serve, and an amount under the
	 * trader's minimum.
	 */
	JSONObject price(Call c, String goods, String pointId) {
		JSONObject start = StartApi.seed(c);
		Map<String, Map<String, Integer>> cart = parseGoods(goods);
		if (cart.isEmpty()) {
			throw new Refused("购物车中没有商品");
		}
		JSONArray traders = new JSONArray();
		long total = 0;
		StringBuilder promoMsg = new StringBuilder();
		for (Map.Entry<String, Map<String, Integer>> e : cart.entrySet()) {
			JSONObject t = trader(c, e.getKey());
			if (t == null) {
				throw new Refused("商家不存在");
			}
			if (!"".equals(pointId) && !t.getJSONArray("points").contains(pointId)) {
				throw new Refused(t.getString("traderName") + "不在您的配送范围内");
			}
			JSONObject rule = rule(c, e.getKey());
			JSONArray rows = new JSONArray();
			long goodsAmount = 0;
			Map<String, long[]> groups = new LinkedHashMap<String, long[]>();
			for (Map.Entry<String, Integer> ge : e.getValue().entrySet()) {
				JSONObject g = StartApi.goods(start, ge.getKey());
				int qty = ge.getValue();
				if (g == null || !e.getKey().equals(g.getString("traderId")) || qty <= 0) {
					throw new Refused("商品已下架");
				}
				if (qty > g.getIntValue("goodsNum")) {
					throw new Refused(g.getString("goodsName") + "库存不足");
				}
				long sale = num(g, "salePrice");
				long amount = qty * sale;
				JSONObject row = new JSONObject();
				row.put("goodsId", g.getString("goodsId"));
				row.put("goods_name", g.getString("goodsName"));
				row.put("goods_num", String.valueOf(qty));
				row.put("goods_pic", g.getString("goodsImage"));
				row.put("salePrice", g.getString("salePrice"));
				row.put("canRefund", g.getString("canRefund"));
				row.put("if_gift", "0");
				// The order page counts a good as promoted unless its prom_id is "0".
				row.put("prom_id", "0");
				JSONObject p = limitPromo(c, ge.getKey());
				if (p != null) {
					// Units up to the limit at the promotion price, the rest at the sale price.
					long limit = num(p, "buyLimit");
					long promo = num(p, "promoPrice");
					long atPromo = limit <= 0 ? qty : Math.min(qty, limit);
					amount = atPromo * promo + (qty - atPromo) * sale;
					row.put("prom_id", p.getString("prom_id"));
					row.put("prom_title", p.getString("prom_title"));
					row.put("prom_type", "1");
				} else if ((p = discount(c, ge.getKey())) != null) {
					row.put("prom_id", p.getString("prom_id"));
					row.put("prom_title", p.getString("prom_title"));
					row.put("prom_type", "2");
					long[] grp = groups.get(p.getString("prom_id"));
					if (grp == null) {
						grp = new long[2];
						groups.put(p.getString("prom_id"), grp);
					}
					grp[0] += qty;
					grp[1] += amount;
				}
				row.put("amount", String.valueOf(amount));
				goodsAmount += amount;
				rows.add(row);
			}
			long discount = 0;
			for (Map.Entry<String, long[]> grp : groups.entrySet()) {
				JSONObject p = StartApi.byField(seed(c).getJSONArray("discounts"), "prom_id", grp.getKey()).getJSONObject(0);
				if (grp.getValue()[0] >= num(p, "discount_amount")) {
					long cut = grp.getValue()[1] * (100 - num(p, "discount_value")) / 100;
					discount += cut;
					promoMsg.append(p.getString("prom_title")).append("，优惠￥").append(money(cut)).append(' ');
				}
			}
			long minAmount = num(rule, "minAmount");
			if (goodsAmount - discount < minAmount) {
				throw new Refused(t.getString("traderName") + "满￥" + money(minAmount) + "起送");
			}
			long free = num(rule, "shippingFree");
			long shipping = free > 0 && goodsAmount - discount >= free ? 0 : num(rule, "shippingFee");
			JSONObject to = new JSONObject();
			to.put("traderId", e.getKey());
			to.put("traderName", t.getString("traderName"));
			to.put("discountAmount", String.valueOf(discount));
			to.put("shippingAmount", String.valueOf(shipping));
			to.put("traderAmount", String.valueOf(goodsAmount - discount + shipping));
			to.put("expressType", rule.getString("expressType"));
			to.put("shippingInfo", rule.getString("shippingInfo"));
			to.put("pickingTime", rule.getString("pickingTime"));
			to.put("deliveryTimes", rule.getJSONArray("deliveryTimes"));
			to.put("list", rows);
			traders.add(to);
			total += goodsAmount - discount + shipping;
		}
		JSONObject o = new JSONObject();
		o.put("totalAmount", String.valueOf(total));
		o.put("payAmount", String.valueOf(total));
		o.put("pointInfo", point(c, pointId));
		o.put("list", traders);
		o.put("promoMsg", promoMsg.toString().trim());
		return o;
	}

	private JSONObject point(Call c, String pointId) {
		JSONArray p = StartApi.byField(StartApi.seed(c).getJSONArray("points"), "point_id", pointId);
		return p.isEmpty() || "".equals(pointId) ? null : p.getJSONObject(0);
	}

	private Object calculatePrice(Call c) {
		return refusable(c, () -> {
			JSONObject order = price(c, c.str("list"), c.str("pointId"));
			JSONObject o = StartApi.reply("order", order);
			o.put("promoMsg", order.getString("promoMsg"));
			return o;
		});
	}

	// ---------------------------------------------------------------- orders

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** "tid|x@tid|y" as trader id to value. */
	private static Map<String, String> perTrader(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String item : s.split("@")) {
			int bar = item.indexOf('|');
			if (bar > 0) {
				m.put(item.substring(0, bar), item.substring(bar + 1));
			}
		}
		return m;
	}

	/**
	 * Makes one unpaid order per trader of the priced cart and takes the goods from stock.
	 * deliveryTime per trader is "0|1,HH:mm-HH:mm" (today or tomorrow).
	 */
	private List<JSONObject> makeOrders(Call c, JSONObject priced, Map<String, String> deliveryTimes) {
		State.User u = c.user();
		if ("".equals(c.str("consigneeName")) || "".equals(c.str("consigneePhone"))) {
			throw new Refused("请填写收货人和电话");
		}
		JSONObject start = StartApi.seed(c);
		List<JSONObject> made = new ArrayList<JSONObject>();
		for (Object x : priced.getJSONArray("list")) {
			JSONObject t = (JSONObject) x;
			String id = c.state().nextId("mallOrder");
			JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
			o.put("orderId", id);
			o.put("orderCode", "M" + id);
			o.put("orderStatus", "1");
			o.put("orderTime", now());
			o.put("payTime", "");
			o.put("payGate", "");
			o.put("traderId", t.getString("traderId"));
			o.put("traderName", t.getString("traderName"));
			o.put("discountAmount", t.getString("discountAmount"));
			o.put("shippingAmount", t.getString("shippingAmount"));
			o.put("totalAmount", t.getString("traderAmount"));
			o.put("expressType", t.getString("expressType"));
			o.put("remark", c.str("orderRemark"));
			o.put("invoiceTitle", "1".equals(c.str("invoiceType")) ? c.str("invoiceTitle") : "");
			o.put("consigneeName", c.str("consigneeName"));
			o.put("consigneePhone", c.str("consigneePhone"));
			o.put("consigneeAddress", "".equals(c.str("consigneeAddr")) && priced.getJSONObject("pointInfo") != null
					? priced.getJSONObject("pointInfo").getString("point_address") : c.str("consigneeAddr"));
			o.put("pointId", c.str("pointId"));
			String dt = deliveryTimes.get(t.getString("traderId"));
			String start0 = "", end0 = "";
			if (dt != null && dt.contains(",") && dt.contains("-")) {
				String day = new SimpleDateFormat("yyyy-MM-dd").format(
						new Date(System.currentTimeMillis() + ("1".equals(dt.split(",")[0]) ? 86400000L : 0)));
				String[] se = dt.split(",")[1].split("-");
				start0 = day + " " + se[0] + ":00";
				end0 = day + " " + se[1] + ":00";
			}
			o.put("shippingTimeStart", start0);
			o.put("shippingTimeEnd", end0);
			o.put("goods", t.getJSONArray("list"));
			for (Object y : t.getJSONArray("list")) {
				JSONObject row = (JSONObject) y;
				JSONObject g = StartApi.goods(start, row.getString("goodsId"));
				g.put("goodsNum", String.valueOf(g.getIntValue("goodsNum") - row.getIntValue("goods_num")));
				g.put("saleNum", String.valueOf(g.getIntValue("saleNum") + row.getIntValue("goods_num")));
			}
			synchronized (u) {
				u.list("mallOrders").add(o);
			}
			made.add(o);
		}
		return made;
	}

	private static String ids(List<JSONObject> orders) {
		StringBuilder sb = new StringBuilder();
		for (JSONObject o : orders) {
			sb.append(sb.length() > 0 ? "," : "").append(o.getString("orderId"));
		}
		return sb.toString();
	}

	private Object cartOrder(Call c) {
		return refusable(c, () -> {
			JSONObject priced = price(c, c.str("goods"), c.str("pointId"));
			Map<String, String> express = perTrader(c.str("expressType"));
			Map<String, String> times = perTrader(c.str("deliveryTime"));
			for (Object x : priced.getJSONArray("list")) {
				JSONObject t = (JSONObject) x;
				if ("1".equals(express.get(t.getString("traderId"))) && times.get(t.getString("traderId")) == null) {
					throw new Refused("请选择" + t.getString("traderName") + "的配送时间");
				}
			}
			return StartApi.reply("orderIds", ids(makeOrders(c, priced, times)));
		});
	}

	/** The user's orders of the comma list, refused when one is not the user's. */
	private List<JSONObject> orders(Call c, String orderIds) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (String id : orderIds.split(",")) {
			JSONObject o = find(c.user(), id.trim(), null);
			if (o == null) {
				throw new Refused("订单不存在");
			}
			r.add(o);
		}
		return r;
	}

	private static JSONObject find(State.User u, String orderId, String orderCode) {
		synchronized (u) {
			for (JSONObject o : u.list("mallOrders")) {
				if (o.getString("orderId").equals(orderId) || o.getString("orderCode").equals(orderCode)) {
					return o;
				}
			}
		}
		return null;
	}

	private static long unpaidTotal(List<JSONObject> orders) {
		long total = 0;
		for (JSONObject o : orders) {
			if (!"1".equals(o.getString("orderStatus"))) {
				throw new Refused("订单" + o.getString("orderCode") + "已支付或已取消");
			}
			total += num(o, "totalAmount");
		}
		return total;
	}

	/**
	 * Paid: picked-up orders (express type 2, or a pickup trader's) wait at the point (5), others wait
	 * to ship (2). payType as the order detail reads it: "1" a gate alone, "2" the wallet alone, "3"
	 * the wallet and a gate; the voucher is kept with the first order. Orders paid together for at
	 * least the share rule's minimum earn one voucher share.
	 */
	private void markPaid(Call c, State.User u, List<JSONObject> orders, String gate, String payType, long voucher) {
		long paid = -voucher;
		for (JSONObject o : orders) {
			JSONObject rule = rule(c, o.getString("traderId"));
			o.put("orderStatus", "2".equals(o.getString("expressType")) || "1".equals(rule.getString("pickup")) ? "5" : "2");
			o.put("payTime", now());
			o.put("payGate", gate);
			o.put("payType", payType);
			o.put("vouchersAmount", String.valueOf(o == orders.get(0) ? voucher : 0));
			o.put("digitCode", String.valueOf(10000000 + random.nextInt(90000000)));
			paid += num(o, "totalAmount");
		}
		JSONObject share = seed(c).getJSONObject("shareVoucher");
		if (share != null && paid >= num(share, "minPaid")) {
			String id = c.state().nextId("share");
			JSONObject sh = new JSONObject();
			sh.put("shareId", id);
			sh.put("shareAdr", share.getString("address") + id);
			sh.put("vouchersTitle", share.getString("title"));
			sh.put("vouchersContent", share.getString("text"));
			sh.put("vouchersPic", share.getString("pic"));
			sh.put("showContent", "1");
			synchronized (u) {
				u.list("shares").add(sh);
			}
			for (JSONObject o : orders) {
				o.put("shareId", id);
			}
		}
	}

	/** The voucher share an order earned, or null. */
	static JSONObject share(State.User u, String shareId) {
		synchronized (u) {
			for (JSONObject sh : u.list("shares")) {
				if (sh.getString("shareId").equals(shareId)) {
					return sh;
				}
			}
		}
		return null;
	}

	private static final String[] SHARE_FIELDS = { "shareId", "shareAdr", "vouchersTitle", "vouchersContent", "vouchersPic" };

	/**
	 * What a gate needs to pay amount: a WeChat request of 7 fields, the e-card's yika/yikaPay
	 * request (paying marks the orders paid), or an order string.
	 */
	private JSONObject payRequest(Call c, final List<JSONObject> orders, long amount, final String gate) {
		final State.User u = c.user();
		return payRequest(c, orders, amount, gate, () -> markPaid(c, u, orders, gate, "1", 0));
	}

	private JSONObject payRequest(Call c, final List<JSONObject> orders, long amount, final String gate, Runnable onPaid) {
		String ticket = c.state().nextId("payTicket");
		JSONObject o = new JSONObject();
		String req;
		if ("4".equals(gate)) {
			req = "wxstub|1900000109|wx" + ticket + "|Sign=WXPay|" + Long.toHexString(random.nextLong()) + "|"
					+ System.currentTimeMillis() / 1000 + "|" + ticket;
		} else if ("3".equals(gate)) {
			req = ConvApi.payable(c.state(), amount, onPaid);
		} else {
			req = "out_trade_no=\"" + ticket + "\"&total_fee=\"" + money(amount) + "\"&orderIds=\"" + ids(orders) + "\"";
		}
		o.put("reqMSG", req);
		o.put("webURL", seed(c).getString("payWebURL"));
		traces(c).put(ticket, ids(orders));
		return o;
	}

	/** The orders of each pay ticket: the trace number a gate's page is given (out_trade_no). */
	private static JSONObject traces(Call c) {
		JSONObject t = seed(c).getJSONObject("traces");
		if (t == null) {
			t = new JSONObject();
			seed(c).put("traces", t);
		}
		return t;
	}

	private Object addOrder(Call c) {
		return refusable(c, () -> {
			JSONObject priced = price(c, c.str("list"), c.str("pointId"));
			List<JSONObject> made = makeOrders(c, priced, new LinkedHashMap<String, String>());
			return backInfo(c, made, c.str("paymentGate"));
		});
	}

	/** The addOrder reply: the orders (list of {orderId, orderCode}) and the gate's pay request. */
	private JSONObject backInfo(Call c, List<JSONObject> orders, String gate) {
		JSONObject o = payRequest(c, orders, unpaidTotal(orders), gate);
		JSONArray list = new JSONArray();
		for (JSONObject x : orders) {
			JSONObject b = new JSONObject();
			b.put("orderId", x.getString("orderId"));
			b.put("orderCode", x.getString("orderCode"));
			list.add(b);
		}
		o.put("list", list);
		return o;
	}

	private Object unpayOrderSub(Call c) {
		return refusable(c, () -> backInfo(c, orders(c, c.str("orderId")), c.str("paymentGate")));
	}

	/**
	 * The amounts of paying the orders: total, the voucher taken off, the wallet balance, and what is
	 * left for a bank.
	 */
	private Object cartOrderPay(Call c) {
		return refusable(c, () -> {
			State.User u = c.user();
			long total = unpaidTotal(orders(c, c.str("orderIds")));
			long voucher = Math.min(total, voucher(c, u, c.str("vouchersInstId")));
			long balance = WalletApi.balance(c.state(), u);
			JSONObject o = new JSONObject();
			o.put("totalAmount", String.valueOf(total));
			o.put("realAmount", String.valueOf(total - voucher));
			o.put("balance", String.valueOf(balance));
			o.put("payAmount", String.valueOf(Math.max(0, total - voucher - balance)));
			o.put("discountAmount", "0");
			o.put("discountTitle", "");
			o.put("vouchersAmount", String.valueOf(voucher));
			o.put("vouchersInstId", c.str("vouchersInstId"));
			return o;
		});
	}

	/**
	 * The amount less the voucher is paid from the wallet as far as its balance goes, the rest by
	 * the gate (cartOrderPay's payAmount). Gate 0 pays all from the wallet at once (errorMsg "0000");
	 * other gates give a request for the rest, and the wallet's part and the voucher are taken when
	 * the gate pays.
	 */
	private Object orderPay(Call c) {
		return refusable(c, () -> {
			final State.User u = c.user();
			final List<JSONObject> orders = orders(c, c.str("orderIds"));
			final String gate = c.str("paymentGate");
			synchronized (u) {
				long total = unpaidTotal(orders);
				final String voucherId = c.str("vouchersInstId");
				final long voucher = Math.min(total, voucher(c, u, voucherId));
				final long wallet = "0".equals(gate) ? total - voucher
						: Math.min(WalletApi.balance(c.state(), u), total - voucher);
				Runnable pay = () -> {
					JSONObject first = orders.get(0);
					if (wallet > 0 && !WalletApi.move(c.state(), u, false, wallet, "2", "1", "商城订单" + first.getString("orderCode"),
							first.getString("orderId"), "TX12", first.getString("traderName"))) {
						throw new Refused("账户余额不足");
					}
					if (voucher > 0) {
						WalletApi.useVoucher(c.state(), u, voucherId);
					}
					markPaid(c, u, orders, gate, "0".equals(gate) ? "2" : wallet > 0 ? "3" : "1", voucher);
				};
				if ("0".equals(gate)) {
					pay.run();
					return StartApi.reply("errorMsg", "0000");
				}
				return payRequest(c, orders, total - voucher - wallet, gate, pay);
			}
		});
	}

	private Object mallOrderSubPay(Call c) {
		return refusable(c, () -> {
			List<JSONObject> orders = orders(c, c.str("orderId"));
			JSONObject o = payRequest(c, orders, unpaidTotal(orders), c.str("paymentGate"));
			o.put("orderCode", orders.get(0).getString("orderCode"));
			o.put("goodsName", orders.get(0).getJSONArray("goods").getJSONObject(0).getString("goods_name"));
			o.put("totalAmount", orders.get(0).getString("totalAmount"));
			return o;
		});
	}

	/**
	 * orderStatus "1" when every order is paid, with the consignee, the amount paid (after the
	 * voucher; the amount due while unpaid) and the voucher share the orders earned. Unknown or no
	 * orders are refused (errorMsg, no orderStatus).
	 */
	private Object payResult(Call c) {
		return refusable(c, () -> {
			List<JSONObject> orders = orders(c, c.str("orderIds"));
			boolean paid = true;
			long amount = 0;
			for (JSONObject o : orders) {
				paid &= !"1".equals(o.getString("orderStatus")) && !"".equals(o.getString("payTime"));
				amount += num(o, "totalAmount") - num(o, "vouchersAmount");
			}
			JSONObject first = orders.get(0);
			JSONObject r = new JSONObject();
			r.put("orderStatus", paid ? "1" : "0");
			r.put("consigneeName", first.getString("consigneeName"));
			r.put("consigneePhone", first.getString("consigneePhone"));
			r.put("consigneeAddress", first.getString("consigneeAddress"));
			r.put("payAmount", String.valueOf(amount));
			putShare(r, share(c.user(), first.getString("shareId")));
			return r;
		});
	}

	/** The share fields of a reply: the share's, or "" when there is none. */
	private static void putShare(JSONObject r, JSONObject share) {
		for (String k : SHARE_FIELDS) {
			r.put(k, share == null ? "" : share.getString(k));
		}
	}

	private static final String[][] TABS = { { "1", "1" }, { "2", "2", "3", "5", "11", "12", "14" },
			{ "4", "4", "13", "-2" } };

	/** Newest first; tab 0 all, 1 unpaid, 2 paid and not yet received, 4 received, refunded, closed. */
	private Object mallOrderList(Call c) {
		State.User u = c.user();
		String tab = c.str("orderStatus");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		synchronized (u) {
			List<JSONObject> all = u.list("mallOrders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JSONObject o = all.get(i);
				if (!Boolean.TRUE.equals(o.getBoolean("deleted")) && inTab(tab, o.getString("orderStatus"))) {
					hits.add(o);
				}
			}
		}
		int size = "".equals(c.str("pageSize")) ? 12 : Integer.parseInt(c.str("pageSize"));
		int from = ("".equals(c.str("pageNum")) ? 0 : Integer.parseInt(c.str("pageNum"))) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(hits.size(), from + size); i++) {
			JSONObject o = hits.get(i);
			JSONObject v = new JSONObject();
			for (String k : new String[] { "orderId", "orderCode", "orderStatus", "orderTime", "totalAmount" }) {
				v.put(k, o.getString(k));
			}
			v.put("shippinTimeEnd", o.getString("shippingTimeEnd"));
			putShare(v, share(u, o.getString("shareId")));
			JSONArray goods = new JSONArray();
			for (Object x : o.getJSONArray("goods")) {
				JSONObject row = (JSONObject) x;
				JSONObject g = new JSONObject();
				g.put("goodsId", row.getString("goodsId"));
				g.put("goodsName", row.getString("goods_name"));
				g.put("goodsPic", row.getString("goods_pic"));
				g.put("salePrice", row.getString("salePrice"));
				g.put("buyNum", row.getString("goods_num"));
				g.put("ifGift", row.getString("if_gift"));
				g.put("traderId", o.getString("traderId"));
				g.put("traderName", o.getString("traderName"));
				goods.add(g);
			}
			v.put("list", goods);
			page.add(v);
		}
		return StartApi.reply("orderList", page);
	}

	private static boolean inTab(String tab, String status) {
		if ("".equals(tab) || "0".equals(tab)) {
			return true;
		}
		for (String[] t : TABS) {
			if (t[0].equals(tab)) {
				for (int i = 1; i < t.length; i++) {
					if (t[i].equals(status)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private Object mallOrderInfo(Call c) {
		JSONObject o = find(c.user(), c.str("orderId"), c.str("orderCode"));
		if (o == null) {
			return StartApi.reply("orderInfo", null);
		}
		JSONObject v = new JSONObject();
		v.put("order_id", o.getString("orderId"));
		v.put("order_code", o.getString("orderCode"));
		v.put("order_status", o.getString("orderStatus"));
		v.put("order_time", o.getString("orderTime"));
		v.put("pay_time", o.getString("payTime"));
		v.put("pay_type", o.getString("payType"));
		v.put("pay_gate", o.getString("payGate"));
		v.put("total_amount", o.getString("totalAmount"));
		v.put("pay_amount", "".equals(o.getString("payTime")) ? "0" : String.valueOf(num(o, "totalAmount") - num(o, "vouchersAmount")));
		v.put("discount_amount", o.getString("discountAmount"));
		v.put("vouchers_discount", o.getString("vouchersAmount") == null ? "0" : o.getString("vouchersAmount"));
		v.put("shipping_amount", o.getString("shippingAmount"));
		v.put("shipping_time_start", o.getString("shippingTimeStart"));
		v.put("shipping_time_end", o.getString("shippingTimeEnd"));
		v.put("express_type", o.getString("expressType"));
		v.put("express_remark", o.getString("remark"));
		v.put("invoice_title", o.getString("invoiceTitle"));
		v.put("consignee_name", o.getString("consigneeName"));
		v.put("consignee_phone", o.getString("consigneePhone"));
		v.put("consignee_address", o.getString("consigneeAddress"));
		v.put("trader_id", o.getString("traderId"));
		v.put("trader_name", o.getString("traderName"));
		JSONArray list = new JSONArray();
		for (Object x : o.getJSONArray("goods")) {
			JSONObject row = (JSONObject) x;
			JSONObject s = new JSONObject();
			s.put("goods_id", row.getString("goodsId"));
			s.put("goods_name", row.getString("goods_name"));
			s.put("goods_pic", row.getString("goods_pic"));
			s.put("sale_price", row.getString("salePrice"));
			s.put("goods_price", row.getString("salePrice"));
			s.put("buy_num", row.getString("goods_num"));
			s.put("amount", row.getString("amount"));
			s.put("can_refund", row.getString("canRefund"));
			s.put("refund_status", Boolean.TRUE.equals(row.getBoolean("refunded")) ? "2" : "0");
			s.put("if_gift", row.getString("if_gift"));
			s.put("prom_id", row.getString("prom_id"));
			s.put("prom_title", row.getString("prom_title"));
			s.put("prom_type", row.getString("prom_type"));
			s.put("trader_id", o.getString("traderId"));
			s.put("trader_name", o.getString("traderName"));
			list.add(s);
		}
		v.put("list", list);
		return StartApi.reply("orderInfo", v);
	}

	/** An unpaid order is closed (-2) and its goods go back to stock; a closed one is removed. */
	private Object cancelOrder(Call c) {
		JSONObject o = find(c.user(), null, c.str("orderCode"));
		String status = "0";
		if (o != null && "1".equals(o.getString("orderStatus"))) {
			JSONObject start = StartApi.seed(c);
			for (Object x : o.getJSONArray("goods")) {
				JSONObject row = (JSONObject) x;
				JSONObject g = StartApi.goods(start, row.getString("goodsId"));
				g.put("goodsNum", String.valueOf(g.getIntValue("goodsNum") + row.getIntValue("goods_num")));
			}
			o.put("orderStatus", "-2");
			status = "1";
		} else if (o != null && "-2".equals(o.getString("orderStatus"))) {
			o.put("deleted", true);
			status = "1";
		}
		return StartApi.reply("status", status);
	}

	/**
	 * Refunds the refundable goods of a paid order named in goodsId ("g1,g2,"): their amount goes to
	 * the wallet, and when every good is refunded the order is refunded (13) with its shipping.
	 */
	private Object subRefund(Call c) {
		State.User u = c.user();
		JSONObject o = find(u, c.str("orderId"), null);
		String status = o == null ? "订单不存在" : "".equals(o.getString("payTime")) ? "订单未支付"
				: "13".equals(o.getString("orderStatus")) ? "订单已退款" : "没有可退款的商品";
		synchronized (u) {
			if (o != null && !"".equals(o.getString("payTime")) && !"13".equals(o.getString("orderStatus"))) {
				List<String> asked = java.util.Arrays.asList(c.str("goodsId").split(","));
				long back = 0;
				boolean all = true;
				for (Object x : o.getJSONArray("goods")) {
					JSONObject row = (JSONObject) x;
					if (!Boolean.TRUE.equals(row.getBoolean("refunded")) && asked.contains(row.getString("goodsId"))
							&& "1".equals(row.getString("canRefund"))) {
						row.put("refunded", true);
						back += num(row, "amount");
						status = "1";
					}
					all &= Boolean.TRUE.equals(row.getBoolean("refunded"));
				}
				if (all) {
					o.put("orderStatus", "13");
					back += num(o, "shippingAmount") - num(o, "discountAmount");
				}
				if (back > 0) {
					WalletApi.move(c.state(), u, true, back, "3", "1", "商城订单退款" + o.getString("orderCode"), o.getString("orderId"),
							"TX13", o.getString("traderName"));
				}
			}
		}
		return StartApi.reply("status", status);
	}

	/** The pickup code of a paid order; empty before payment. */
	private Object qrcode(Call c) {
		JSONObject o = find(c.user(), null, c.str("orderCode"));
		String code = o == null || o.getString("digitCode") == null ? "" : o.getString("digitCode");
		JSONObject r = new JSONObject();
		r.put("digitcode", code);
		r.put("qrcode", "".equals(code) ? "" : "easylife:pickup?orderCode=" + o.getString("orderCode") + "&code=" + code);
		return r;
	}

	// ---------------------------------------------------------------- group-buy

	private JSONObject product(Call c, String prodId) {
		JSONArray p = StartApi.byField(seed(c).getJSONArray("products"), "prodId", prodId);
		return p.isEmpty() || "".equals(prodId) ? null : p.getJSONObject(0);
	}

	private Object prodList(Call c) {
		JSONArray list = StartApi.byField(StartApi.byField(seed(c).getJSONArray("products"), "prodType", c.str("prodType")),
				"categoryId", c.str("categoryId"));
		return StartApi.reply("list", list);
	}

	/** A group-buy order of total units at the product's price; "-1" when it cannot be sold. */
	private Object addSub(Call c) {
		State.User u = c.user();
		JSONObject p = product(c, c.str("prodId"));
		int total = "".equals(c.str("total")) ? 0 : Integer.parseInt(c.str("total"));
		long limit = p == null ? 0 : num(p, "buyLimit");
		if (p == null || !p.getString("prodCode").equals(c.str("prodCode")) || total <= 0
				|| total > p.getIntValue("productNum") || (limit > 0 && total > limit)
				|| ("1".equals(p.getString("needDelivery")) && "".equals(c.str("address")))) {
			JSONObject r = new JSONObject();
			r.put("REQMSG", "-1");
			r.put("webURL", "-1");
			r.put("orderCode", "-1");
			return r;
		}
		p.put("productNum", String.valueOf(p.getIntValue("productNum") - total));
		String id = c.state().nextId("groupOrder");
		JSONObject o = new JSONObject();
		o.put("orderId", id);
		o.put("orderCode", "G" + id);
		o.put("prodId", p.getString("prodId"));
		o.put("prodName", p.getString("prodName"));
		o.put("prodType", p.getString("prodType"));
		o.put("total", String.valueOf(total));
		o.put("totalPrice", String.valueOf(total * num(p, "salePrice")));
		o.put("orderStatus", "1");
		o.put("consignee", c.str("consignee"));
		o.put("mobilePhone", c.str("mobilePhone"));
		o.put("address", c.str("address"));
		synchronized (u) {
			u.list("groupOrders").add(o);
		}
		return groupPay(c, o, c.str("paymentGate"));
	}

	/** REQMSG, webURL and orderCode of paying a group order by a gate (the e-card gate as above). */
	private JSONObject groupPay(Call c, final JSONObject o, String gate) {
		String ticket = c.state().nextId("payTicket");
		String req = "out_trade_no=\"" + ticket + "\"&total_fee=\"" + money(num(o, "totalPrice")) + "\"&orderCode=\""
				+ o.getString("orderCode") + "\"";
		if ("3".equals(gate)) {
			req = ConvApi.payable(c.state(), num(o, "totalPrice"), () -> o.put("orderStatus", "2"));
		}
		JSONObject r = new JSONObject();
		r.put("REQMSG", req);
		r.put("webURL", seed(c).getString("payWebURL"));
		r.put("orderCode", o.getString("orderCode"));
		traces(c).put(ticket, o.getString("orderCode"));
		return r;
	}

	private Object groupOrderList(Call c) {
		State.User u = c.user();
		JSONArray list = new JSONArray();
		synchronized (u) {
			List<JSONObject> all = u.list("groupOrders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JSONObject o = all.get(i);
				if (o.getString("prodType").equals(c.str("type")) && o.getString("orderStatus").equals(c.str("orderStatus"))) {
					JSONObject v = new JSONObject();
					for (String k : new String[] { "orderId", "prodId", "prodName", "totalPrice", "orderStatus" }) {
						v.put(k, o.getString(k));
					}
					list.add(v);
				}
			}
		}
		int size = "".equals(c.str("pageSize")) ? 12 : Integer.parseInt(c.str("pageSize"));
		int from = ("".equals(c.str("pageNum")) ? 0 : Integer.parseInt(c.str("pageNum"))) * size;
		return StartApi.reply("list", new JSONArray(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + size))));
	}

	private Object subPay(Call c) {
		State.User u = c.user();
		JSONObject o = null;
		synchronized (u) {
			for (JSONObject x : u.list("groupOrders")) {
				if (x.getString("orderId").equals(c.str("orderId"))) {
					o = x;
				}
			}
		}
		if (o == null || !"1".equals(o.getString("orderStatus")) || product(c, o.getString("prodId")) == null) {
			return StartApi.reply("orderCode", "-1");
		}
		return groupPay(c, o, c.str("paymentGate"));
	}

	/**
	 * The UnionPay result page of a trace number (a pay ticket, naming its orders; 404 when unknown).
	 * Only the page's form: the orders stay as they are, as the web gate never pays.
	 */
	private Object chinaPayNotice(Call c) {
		String orders = traces(c).getString(c.str("traceno"));
		if (orders == null) {
			throw new StubService.HttpError(404);
		}
		JSONObject r = new JSONObject();
		r.put("WEBURL", seed(c).getString("payWebURL") + "/result");
		r.put("REQMSG", "traceno=" + c.str("traceno") + "&orders=" + orders);
		return r;
	}
}
