/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): the start path. Cities, version check,
 * start data, the home page's trader tabs and feed, the user's addresses and the deliverability
 * check, all from seed/start.json and the State.
 */
package com.wellaza.stub.service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Answers the start-up and home-page methods from the shared "start" seed, which State loads once
 * and keeps live. install binds each method name to a handler. Most handlers filter seed arrays
 * with byField, where an empty value matches every item, so an unsent cityCode or traderId widens
 * the result rather than emptying it. Address handlers read and change the session user's own
 * "address" list instead of the seed.
 */
class StartApi implements StubService.Area {

	public void install(StubService s) {
		s.on("area/city", c -> reply("cityList", seed(c).getJSONArray("cities")));
		s.on("upgrade/checkVersion", this::checkVersion);
		s.on("start/start", this::start);
		s.on("communityMall/getTraderList4Index", this::traderList4Index);
		s.on("index/v26", this::index);
		s.on("index/v23", this::index);
		s.on("address/list", c -> reply("list", c.user().list("address")));
		s.on("address/setDefault", this::setDefaultAddress);
		s.on("communityMall/isSelf", this::isSelf);
	}

	static JSONObject seed(Call c) {
		return c.state().seed("start");
	}

	static JSONObject reply(String key, Object value) {
		JSONObject o = new JSONObject();
		o.put(key, value);
		return o;
	}

	/** ifNewVersion 1 when the sent version is older than latestVersionNo; mustUpdate 1 below minVersionNo. */
	private Object checkVersion(Call c) {
		JSONObject v = seed(c).getJSONObject("version");
		String sent = c.str("version");
		JSONObject vo = new JSONObject();
		vo.put("latestVersionNo", v.getString("latestVersionNo"));
		vo.put("ifNewVersion", compare(sent, v.getString("latestVersionNo")) < 0 ? 1 : 0);
		vo.put("mustUpdate", compare(sent, v.getString("minVersionNo")) < 0 ? 1 : 0);
		vo.put("storeAddress", v.getString("storeAddress"));
		vo.put("packageLink", v.getString("packageLink"));
		vo.put("upgradeDate", v.getString("upgradeDate"));
		vo.put("upgradeDesc", v.getString("upgradeDesc"));
		return reply("versionCheck", vo);
	}

	/** Dotted versions compared part by part as numbers ("2.62" > "2.7"); a bad part counts 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(x, i), num(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private Object start(Call c) {
		JSONObject seed = seed(c);
		String city = c.str("city_code");
		JSONObject info = new JSONObject();
		info.put("areaList", byField(seed.getJSONArray("areas"), "parentCode", city));
		info.put("busList", byField(seed.getJSONArray("busCircles"), "cityCode", city));
		info.put("mallCatList", seed.getJSONArray("mallCats"));
		info.put("mallBrandList", seed.getJSONArray("brands"));
		info.put("mallBrandCatList", seed.getJSONArray("brandCats"));
		info.put("classList", seed.getJSONArray("classes"));
		info.put("catList", seed.getJSONArray("prodCats"));
		info.put("themeList", seed.getJSONArray("themes"));
		return reply("info", info);
	}

	private Object traderList4Index(Call c) {
		JSONArray list = new JSONArray();
		for (Object o : byField(seed(c).getJSONArray("traders"), "cityCode", c.str("cityCode"))) {
			JSONObject t = (JSONObject) o;
			JSONObject r = new JSONObject();
			r.put("traderId", t.getString("traderId"));
			r.put("traderName", t.getString("traderName"));
			r.put("mallLogo", t.getString("mallLogo"));
			r.put("modules", t.getJSONArray("modules"));
			list.add(r);
		}
		return reply("list", list);
	}

	/**
	 * The home feed of the city, of one trader when traderId is sent (v26), else of all (v23): the
	 * home ads (position 1), and the goods in one row per top (level 1) category, whose 更多 opens
	 * that category in the store.
	 */
	private Object index(Call c) {
		JSONObject seed = seed(c);
		String city = c.str("cityCode");
		String traderId = c.str("traderId");
		JSONArray traders = byField(byField(seed.getJSONArray("traders"), "cityCode", city), "traderId", traderId);
		JSONObject o = new JSONObject();
		o.put("badges", seed.getJSONArray("badges"));
		JSONArray ads = new JSONArray();
		for (Object a : byField(byField(seed.getJSONArray("ads"), "city_code", city), "pos_id", "1")) {
			String adTrader = ((JSONObject) a).getString("traderId");
			if ("".equals(traderId) || "".equals(adTrader) || traderId.equals(adTrader)) {
				ads.add(a);
			}
		}
		o.put("adList", ads);
		o.put("navs", seed.getJSONArray("navs"));
		JSONArray sections = new JSONArray();
		Map<String, JSONObject> cats = new LinkedHashMap<String, JSONObject>();
		for (Object x : traders) {
			JSONObject t = (JSONObject) x;
			JSONObject section = new JSONObject();
			section.put("traderId", t.getString("traderId"));
			section.put("traderName", t.getString("traderName"));
			section.put("shippingRange", t.getString("shippingRange"));
			section.put("modules", t.getJSONArray("modules"));
			sections.add(section);
			if (o.get("limitBuy") == null) {
				o.put("limitBuy", limitBuy(c, t.getString("traderId")));
			}
			for (Object g : byField(seed.getJSONArray("goods"), "traderId", t.getString("traderId"))) {
				JSONObject def = topCategory(seed, ((JSONObject) g).getString("catId"));
				String catId = def == null ? ((JSONObject) g).getString("catId") : def.getString("catId");
				JSONObject cat = cats.get(catId);
				if (cat == null) {
					cat = new JSONObject();
					cat.put("catId", catId);
					cat.put("catName", def == null ? "" : def.getString("catName"));
					cat.put("catLevel", def == null ? "2" : def.getString("catLevel"));
					cat.put("list", new JSONArray());
					cats.put(catId, cat);
				}
				cat.getJSONArray("list").add(goodsView(seed, (JSONObject) g));
			}
		}
		o.put("sections", sections);
		o.put("goodsCatList", cats.values());
		return o;
	}

	/** The trader's first promotion, ending "hours" after now, with its goods at promotion prices. */
	private JSONObject limitBuy(Call c, String traderId) {
		JSONObject seed = seed(c);
		JSONArray promos = byField(seed.getJSONArray("promos"), "traderId", traderId);
		if (promos.isEmpty()) {
			return null;
		}
		JSONObject p = promos.getJSONObject(0);
		JSONObject r = new JSONObject();
		r.put("prom_id", p.getString("prom_id"));
		r.put("prom_title", p.getString("prom_title"));
		r.put("prom_desc", p.getString("prom_desc"));
		r.put("prom_ico", p.getString("prom_ico"));
		r.put("date_end", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
				new Date(System.currentTimeMillis() + p.getIntValue("hours") * 3600000L)));
		JSONArray list = new JSONArray();
		for (Object x : p.getJSONArray("goods")) {
			JSONObject pg = (JSONObject) x;
			JSONObject g = goods(seed, pg.getString("goodsId"));
			if (g != null) {
				JSONObject v = goodsView(seed, g);
				v.put("promoPrice", pg.getString("promoPrice"));
				v.put("buyLimit", pg.getString("buyLimit"));
				v.put("ifLimitBuy", "1");
				list.add(v);
			}
		}
		r.put("list", list);
		return r;
	}

	private Object setDefaultAddress(Call c) {
		String addrId = c.str("addrId");
		List<JSONObject> list = c.user().list("address");
		String status = "0";
		for (JSONObject a : list) {
			if (addrId.equals(a.getString("addrId"))) {
				status = "1";
			}
		}
		if ("1".equals(status)) {
			for (JSONObject a : list) {
				a.put("ifDefault", addrId.equals(a.getString("addrId")) ? "1" : "0");
			}
		}
		return reply("status", status);
	}

	/** "1" deliverable and in stock, "2" sold out, "0" the trader does not serve the point. */
	private Object isSelf(Call c) {
		JSONObject seed = seed(c);
		JSONArray traders = byField(seed.getJSONArray("traders"), "traderId", c.str("traderId"));
		JSONObject g = goods(seed, c.str("goodsId"));
		String status;
		if (traders.isEmpty() || g == null || !traders.getJSONObject(0).getJSONArray("points").contains(c.str("pointId"))) {
			status = "0";
		} else if (g.getIntValue("goodsNum") <= 0) {
			status = "2";
		} else {
			status = "1";
		}
		return reply("status", status);
	}

	/** A goods record as CommunityGoodsInfo, with its trader's name and logo. */
	static JSONObject goodsView(JSONObject seed, JSONObject g) {
		JSONObject v = new JSONObject(new LinkedHashMap<String, Object>(g));
		JSONArray t = byField(seed.getJSONArray("traders"), "traderId", g.getString("traderId"));
		if (!t.isEmpty()) {
			v.put("traderName", t.getJSONObject(0).getString("traderName"));
			v.put("mallLogo", t.getJSONObject(0).getString("mallLogo"));
		}
		v.put("ifColl", "0");
		v.put("hasUnpay", "0");
		return v;
	}

	static JSONObject goods(JSONObject seed, String goodsId) {
		JSONArray g = byField(seed.getJSONArray("goods"), "goodsId", goodsId);
		return g.isEmpty() ? null : g.getJSONObject(0);
	}

	/** The top (level 1) category that is or holds catId. */
	private static JSONObject topCategory(JSONObject seed, String catId) {
		for (Object x : seed.getJSONArray("mallCats")) {
			JSONObject top = (JSONObject) x;
			if (catId.equals(top.getString("catId")) || !byField(top.getJSONArray("list"), "catId", catId).isEmpty()) {
				return top;
			}
		}
		return null;
	}

	/** Items whose field equals value; all items when value is "". */
	static JSONArray byField(JSONArray items, String field, String value) {
		JSONArray r = new JSONArray();
		for (Object x : items) {
			if ("".equals(value) || value.equals(((JSONObject) x).getString(field))) {
				r.add(x);
			}
		}
		return r;
	}
}
