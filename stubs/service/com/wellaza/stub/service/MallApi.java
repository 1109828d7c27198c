/*
 * Stand-in for the app's HTTP service: mall browsing. A trader's categories, goods lists (filters,
 * discount sort, paging), goods detail, hot and often-bought lists, promotions (theme page, limit
 * buy rounds), nearby stores, the mall home page, ads and the area pickers. Everything comes from
 * seed/start.json (cities, traders, categories, goods with live stock, promotions, ads) and from
 * the user's mall orders (often-bought).
 */
package com.wellaza.stub.service;

import static com.wellaza.stub.service.StartApi.byField;
import static com.wellaza.stub.service.StartApi.goods;
import static com.wellaza.stub.service.StartApi.goodsView;
import static com.wellaza.stub.service.StartApi.reply;
import static com.wellaza.stub.service.StartApi.seed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MallApi implements StubService.Area {

	public void install(StubService s) {
		s.on("communityMall/getTraderCategory", this::traderCategory);
		s.on("communityMall/getGoodsList", this::goodsList);
		s.on("communityMall/getGoodsInfo", this::goodsInfo);
		s.on("communityMall/getGoodsListForHot", this::hot);
		s.on("communityMall/getGoodsListForMyMore", this::myMore);
		s.on("communityMall/getPromoInfoNew", this::promoInfoNew);
		s.on("communityMall/getGoodsListForPromCat", this::promCatGoods);
		s.on("communityMall/getPromoInfo", this::limitBuyRounds);
		s.on("communityMall/getNiceTraderModule", this::niceTraders);
		s.on("communityMall/getMainPageData", this::mainPage);
		s.on("ads/index", c -> reply("adList", byField(byField(seed(c).getJSONArray("ads"), "city_code", c.str("cityCode")),
				"pos_id", c.str("posId"))));
		s.on("area/area", c -> reply("areaList", byField(seed(c).getJSONArray("areas"), "parentCode", c.str("cityCode"))));
		s.on("area/busCircle", c -> reply("busList", byField(seed(c).getJSONArray("busCircles"), "cityCode", c.str("cityCode"))));
	}

	/** The seed's category tree cut to the categories the trader has goods in. */
	private Object traderCategory(Call c) {
		JSONObject seed = seed(c);
		JSONArray traders = byField(seed.getJSONArray("traders"), "traderId", c.str("traderId"));
		JSONArray goods = byField(seed.getJSONArray("goods"), "traderId", c.str("traderId"));
		JSONArray list = new JSONArray();
		for (Object x : traders.isEmpty() ? new JSONArray() : seed.getJSONArray("mallCats")) {
			JSONObject top = (JSONObject) x;
			JSONArray subs = new JSONArray();
			for (Object y : top.getJSONArray("list")) {
				if (!byField(goods, "catId", ((JSONObject) y).getString("catId")).isEmpty()) {
					subs.add(y);
				}
			}
			if (!subs.isEmpty() || !byField(goods, "catId", top.getString("catId")).isEmpty()) {
				JSONObject cat = new JSONObject(new LinkedHashMap<String, Object>(top));
				cat.put("list", subs);
				list.add(cat);
			}
		}
		JSONObject o = reply("list", list);
		o.put("traderName", traders.isEmpty() ? "" : traders.getJSONObject(0).getString("traderName"));
		return o;
	}

	/**
	 * Goods of the city's traders, narrowed by each filter sent non-empty: traderId, catId (the goods'
	 * category or its parent; "all" every category), goodsName (part of the name), goodsIds (comma list), brandId (a
	 * category of the brand). sortType "1" puts the biggest discount first. Pages count from 0.
	 */
	private Object goodsList(Call c) {
		JSONObject seed = seed(c);
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<String> ids = java.util.Arrays.asList(c.str("goodsIds").split(","));
		List<Object> brandCats = new ArrayList<Object>();
		for (Object x : byField(seed.getJSONArray("brandCats"), "brand_id", c.str("brandId"))) {
			brandCats.add(((JSONObject) x).getString("cat_id"));
		}
		for (Object x : cityGoods(seed, c.str("cityCode"))) {
			JSONObject g = (JSONObject) x;
			if (!"".equals(c.str("traderId")) && !c.str("traderId").equals(g.getString("traderId"))
					|| !"".equals(c.str("catId")) && !"all".equals(c.str("catId")) && !c.str("catId").equals(g.getString("catId"))
							&& !c.str("catId").equals(parentCat(seed, g.getString("catId")))
					|| !g.getString("goodsName").contains(c.str("goodsName"))
					|| !"".equals(c.str("goodsIds")) && !ids.contains(g.getString("goodsId"))
					|| !"".equals(c.str("brandId")) && !brandCats.contains(g.getString("catId"))) {
				continue;
			}
			found.add(g);
		}
		if ("1".equals(c.str("sortType"))) {
			found.sort((a, b) -> Double.compare(a.getDoubleValue("salePrice") / a.getDoubleValue("goodsPrice"),
					b.getDoubleValue("salePrice") / b.getDoubleValue("goodsPrice")));
		}
		return reply("list", views(seed, page(c, found)));
	}

	/** One goods with pictures, description and trader notes; promotion price and limit while in a promotion. */
	private Object goodsInfo(Call c) {
		JSONObject seed = seed(c);
		JSONObject g = goods(seed, c.str("goodsId"));
		if (g == null) {
			throw new StubService.HttpError(404);
		}
		JSONObject v = goodsView(seed, g);
		for (Object x : seed.getJSONArray("promos")) {
			JSONObject pg = promoGoods((JSONObject) x, g.getString("goodsId"));
			if (pg != null) {
				v.put("ifLimitBuy", "1");
				v.put("promoPrice", pg.getString("promoPrice"));
				v.put("buyLimit", pg.getString("buyLimit"));
			}
		}
		JSONArray pics = new JSONArray();
		pics.add(reply("picUrl", g.getString("goodsImage")));
		v.put("goodsPicList", pics);
		JSONObject desc = reply("descName", g.getString("goodsIntro"));
		desc.put("descValue", g.getString("goodsImage"));
		JSONArray descs = new JSONArray();
		descs.add(desc);
		v.put("goodsDescList", descs);
		v.put("goodsDetail", g.getString("goodsImage"));
		v.put("remainDays", "0");
		v.put("traderServiceInfo", v.getString("traderName"));
		v.put("traderShippingInfo", "1".equals(traderOf(seed, g).getString("shippingRange")) ? "全城配送" : "自提点自提");
		return reply("goodsInfo", v);
	}

	/** Goods of the trader (or of every trader serving the point) by sales, most sold first. */
	private Object hot(Call c) {
		JSONObject seed = seed(c);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object x : seed.getJSONArray("goods")) {
			JSONObject g = (JSONObject) x;
			if ("".equals(c.str("traderId")) ? traderOf(seed, g).getJSONArray("points").contains(c.str("pointId"))
					: c.str("traderId").equals(g.getString("traderId"))) {
				found.add(g);
			}
		}
		found.sort((a, b) -> Integer.compare(b.getIntValue("saleNum"), a.getIntValue("saleNum")));
		return reply("list", views(seed, found));
	}

	/** Goods of the user's mall orders ("mallOrders", rows of "goods" with goods_num), most bought first; of the trader when sent. */
	private Object myMore(Call c) {
		JSONObject seed = seed(c);
		Map<String, Integer> bought = new HashMap<String, Integer>();
		for (JSONObject order : c.user().list("mallOrders")) {
			JSONArray list = order.getJSONArray("goods");
			for (Object x : list == null ? new JSONArray() : list) {
				JSONObject item = (JSONObject) x;
				bought.merge(item.getString("goodsId"), item.getIntValue("goods_num"), Integer::sum);
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String id : bought.keySet()) {
			JSONObject g = goods(seed, id);
			if (g != null && ("".equals(c.str("traderId")) || c.str("traderId").equals(g.getString("traderId")))) {
				found.add(g);
			}
		}
		found.sort((a, b) -> bought.get(b.getString("goodsId")) - bought.get(a.getString("goodsId")));
		return reply("list", views(seed, found));
	}

	/** The promotion's title and the categories of its goods. */
	private Object promoInfoNew(Call c) {
		JSONObject seed = seed(c);
		JSONObject p = promo(seed, c.str("promId"));
		JSONObject info = reply("prom_title", p.getString("prom_title"));
		Map<String, JSONObject> cats = new LinkedHashMap<String, JSONObject>();
		for (Object x : p.getJSONArray("goods")) {
			JSONObject g = goods(seed, ((JSONObject) x).getString("goodsId"));
			if (g != null && !cats.containsKey(g.getString("catId"))) {
				JSONObject cat = reply("cat_id", g.getString("catId"));
				cat.put("cat_name", catName(seed, g.getString("catId")));
				cats.put(g.getString("catId"), cat);
			}
		}
		info.put("list", cats.values());
		return reply("promoInfo", info);
	}

	/** A page of the promotion's goods at promotion prices, of one category when catId is sent. */
	private Object promCatGoods(Call c) {
		JSONObject seed = seed(c);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject v : promoList(seed, promo(seed, c.str("promId")))) {
			if ("".equals(c.str("catId")) || c.str("catId").equals(v.getString("catId"))) {
				list.add(v);
			}
		}
		return reply("list", page(c, list));
	}

	/** Limit-buy rounds: this promotion's goods, and the trader's next promotion as the coming round. */
	private Object limitBuyRounds(Call c) {
		JSONObject seed = seed(c);
		JSONObject p = promo(seed, c.str("promId"));
		JSONArray same = byField(seed.getJSONArray("promos"), "traderId", p.getString("traderId"));
		JSONObject o = reply("limitBuy", reply("list", promoList(seed, p)));
		int next = same.indexOf(p) + 1;
		if (next < same.size()) {
			o.put("limitBuyNext", reply("list", promoList(seed, same.getJSONObject(next))));
		}
		return o;
	}

	/** Traders serving the point, with their first four module tiles (a store's row has four). */
	private Object niceTraders(Call c) {
		JSONArray list = new JSONArray();
		for (Object x : seed(c).getJSONArray("traders")) {
			JSONObject t = (JSONObject) x;
			if (t.getJSONArray("points").contains(c.str("pointId"))) {
				JSONObject r = reply("traderId", t.getString("traderId"));
				r.put("traderName", t.getString("traderName"));
				r.put("mallLogo", t.getString("mallLogo"));
				JSONArray modules = t.getJSONArray("modules");
				r.put("modules", new JSONArray(modules.subList(0, Math.min(4, modules.size()))));
				list.add(r);
			}
		}
		return reply("list", list);
	}

	/**
	 * The city's traders that deliver to the point, the first of their promotions as the limit buy
	 * and all their promotions.
	 */
	private Object mainPage(Call c) {
		JSONObject seed = seed(c);
		JSONArray traders = new JSONArray();
		for (Object x : byField(seed.getJSONArray("traders"), "cityCode", c.str("cityCode"))) {
			if (((JSONObject) x).getJSONArray("points").contains(c.str("pointId"))) {
				traders.add(x);
			}
		}
		JSONArray traderList = new JSONArray();
		JSONArray promoList = new JSONArray();
		for (Object x : traders) {
			JSONObject t = (JSONObject) x;
			JSONObject r = reply("comm_trader_id", t.getString("traderId"));
			r.put("comm_trader_name", t.getString("traderName"));
			r.put("comm_trader_image", t.getString("mallLogo"));
			traderList.add(r);
			for (Object y : byField(seed.getJSONArray("promos"), "traderId", t.getString("traderId"))) {
				JSONObject p = (JSONObject) y;
				JSONObject promo = new JSONObject(new LinkedHashMap<String, Object>(p));
				promo.remove("goods");
				promo.put("date_end", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
						new java.util.Date(System.currentTimeMillis() + p.getIntValue("hours") * 3600000L)));
				promo.put("list", promoList(seed, p));
				promoList.add(promo);
			}
		}
		JSONObject o = reply("traderList", traderList);
		if (!promoList.isEmpty()) {
			o.put("limitBuy", promoList.get(0));
		}
		o.put("promoList", promoList);
		return o;
	}

	private static JSONArray cityGoods(JSONObject seed, String cityCode) {
		JSONArray r = new JSONArray();
		for (Object x : seed.getJSONArray("goods")) {
			if ("".equals(cityCode) || cityCode.equals(traderOf(seed, (JSONObject) x).getString("cityCode"))) {
				r.add(x);
			}
		}
		return r;
	}

	private static JSONObject traderOf(JSONObject seed, JSONObject goods) {
		return byField(seed.getJSONArray("traders"), "traderId", goods.getString("traderId")).getJSONObject(0);
	}

	/** The parent category id of a level-2 category, or null. */
	private static String parentCat(JSONObject seed, String catId) {
		for (Object x : seed.getJSONArray("mallCats")) {
			if (!byField(((JSONObject) x).getJSONArray("list"), "catId", catId).isEmpty()) {
				return ((JSONObject) x).getString("catId");
			}
		}
		return null;
	}

	private static String catName(JSONObject seed, String catId) {
		for (Object x : seed.getJSONArray("mallCats")) {
			JSONObject top = (JSONObject) x;
			JSONArray sub = byField(top.getJSONArray("list"), "catId", catId);
			if (catId.equals(top.getString("catId")) || !sub.isEmpty()) {
				return sub.isEmpty() ? top.getString("catName") : sub.getJSONObject(0).getString("catName");
			}
		}
		return "";
	}

	private static JSONObject promo(JSONObject seed, String promId) {
		JSONArray p = byField(seed.getJSONArray("promos"), "prom_id", promId);
		if ("".equals(promId) || p.isEmpty()) {
			throw new StubService.HttpError(404);
		}
		return p.getJSONObject(0);
	}

	private static JSONObject promoGoods(JSONObject promo, String goodsId) {
		JSONArray pg = byField(promo.getJSONArray("goods"), "goodsId", goodsId);
		return pg.isEmpty() ? null : pg.getJSONObject(0);
	}

	/** The promotion's goods as CommunityGoodsInfo at promotion price and limit. */
	private static List<JSONObject> promoList(JSONObject seed, JSONObject promo) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object x : promo.getJSONArray("goods")) {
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
		return list;
	}

	private static List<JSONObject> views(JSONObject seed, List<JSONObject> goods) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject g : goods) {
			r.add(goodsView(seed, g));
		}
		return r;
	}

	/** Page pageNum (from 0) of pageSize items; all items when pageSize is absent. */
	private static <T> List<T> page(Call c, List<T> items) {
		if ("".equals(c.str("pageSize"))) {
			return items;
		}
		int size = Integer.parseInt(c.str("pageSize"));
		int from = Math.min(items.size(), size * Integer.parseInt("".equals(c.str("pageNum")) ? "0" : c.str("pageNum")));
		return items.subList(from, Math.min(items.size(), from + size));
	}
}
