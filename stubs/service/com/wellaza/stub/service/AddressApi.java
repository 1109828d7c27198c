/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): the user's delivery addresses (added
 * and edited here; listed and made default in StartApi) and the communities of a city, from the
 * pickup points of seed/start.json.
 */
package com.wellaza.stub.service;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AddressApi implements StubService.Area {

	public void install(StubService s) {
		s.on("address/add", c -> StartApi.reply("status", save(c, null)));
		s.on("address/edit", c -> StartApi.reply("status", save(c, c.str("addrId"))));
		s.on("communityMall/getCommunityList", this::communityList);
	}

	/**
	 * Adds (addrId null) or edits an address from name, phone, city (code), comm (community id),
	 * addr and default. "0" when a field is missing, the city or community is unknown, or the
	 * address to edit is not the user's. The user's first address, or one sent with default "1",
	 * becomes the default.
	 */
	private String save(Call c, String addrId) {
		State.User u = c.user();
		JSONObject start = StartApi.seed(c);
		JSONArray city = StartApi.byField(start.getJSONArray("cities"), "areaCode", c.str("city"));
		JSONArray comm = StartApi.byField(start.getJSONArray("points"), "comm_id", c.str("comm"));
		if ("".equals(c.str("name")) || "".equals(c.str("phone")) || "".equals(c.str("addr")) || "".equals(c.str("city"))
				|| "".equals(c.str("comm")) || city.isEmpty() || comm.isEmpty()) {
			return "0";
		}
		synchronized (u) {
			List<JSONObject> list = u.list("address");
			JSONObject a = null;
			if (addrId == null) {
				a = new JSONObject();
				a.put("addrId", c.state().nextId("address"));
				a.put("ifDefault", "0");
				list.add(a);
			} else {
				for (JSONObject x : list) {
					if (addrId.equals(x.getString("addrId"))) {
						a = x;
					}
				}
				if (a == null) {
					return "0";
				}
			}
			JSONObject p = comm.getJSONObject(0);
			a.put("recName", c.str("name"));
			a.put("recPhone", c.str("phone"));
			a.put("recAddr", c.str("addr"));
			a.put("cityCode", c.str("city"));
			a.put("cityName", city.getJSONObject(0).getString("areaName"));
			a.put("commId", p.getString("comm_id"));
			a.put("commName", p.getString("comm_name"));
			a.put("pointId", p.getString("point_id"));
			if ("1".equals(c.str("default")) || list.size() == 1) {
				for (JSONObject x : list) {
					x.put("ifDefault", x == a ? "1" : "0");
				}
			}
		}
		return "1";
	}

	/** The communities of a city whose name contains commName, a page of pageSize from pageNum 0. */
	private Object communityList(Call c) {
		JSONArray hits = new JSONArray();
		for (Object x : StartApi.byField(StartApi.seed(c).getJSONArray("points"), "city_code", c.str("cityCode"))) {
			if (((JSONObject) x).getString("comm_name").contains(c.str("commName"))) {
				hits.add(x);
			}
		}
		int size = "".equals(c.str("pageSize")) ? 12 : Integer.parseInt(c.str("pageSize"));
		int from = ("".equals(c.str("pageNum")) ? 0 : Integer.parseInt(c.str("pageNum"))) * size;
		return StartApi.reply("list", new JSONArray(hits.subList(Math.min(from, hits.size()), Math.min(hits.size(), from + size))));
	}
}
