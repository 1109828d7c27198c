/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): its in-memory state. Users with their
 * sessions and per-user data, and the seed data of each area (stubs/resources/seed/<area>.json),
 * loaded once per service and kept as live, mutable JSON (stock, prices and the like change in it).
 */
package com.wellaza.stub.service;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class State {

	/** A registered user. Areas keep their own per-user state in data / list(key). */
	public static class User {
		public final String uid;
		public final String mobile;
		public String password;
		public String paymentPwd;
		public String gesturePwd;
		public String name = "";
		public String sex = "";
		public String sign = "";
		public final Map<String, Object> data = new HashMap<String, Object>();

		User(String uid, String mobile) {
			this.uid = uid;
			this.mobile = mobile;
		}

		/** A per-user list kept under key (created empty on first use), e.g. "address". */
		@SuppressWarnings("unchecked")
		public synchronized List<JSONObject> list(String key) {
			List<JSONObject> l = (List<JSONObject>) data.get(key);
			if (l == null) {
				l = new ArrayList<JSONObject>();
				data.put(key, l);
			}
			return l;
		}
	}

	/** A login: sid + token of one user. */
	public static class Session {
		public final String sid;
		public final String token;
		public final User user;

		Session(String sid, String token, User user) {
			this.sid = sid;
			this.token = token;
			this.user = user;
		}
	}

	private final Map<String, User> byMobile = new HashMap<String, User>();
	private final Map<String, Session> bySid = new HashMap<String, Session>();
	private final Map<String, JSONObject> seeds = new HashMap<String, JSONObject>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	/** New user; null if the mobile is taken. */
	public synchronized User createUser(String mobile, String password) {
		if (byMobile.containsKey(mobile)) {
			return null;
		}
		User u = new User(nextId("uid"), mobile);
		u.password = password;
		byMobile.put(mobile, u);
		return u;
	}

	public synchronized User findByMobile(String mobile) {
		return mobile == null ? null : byMobile.get(mobile);
	}

	public synchronized User findByUid(String uid) {
		for (User u : byMobile.values()) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	/** A fresh sid/token for the user. */
	public synchronized Session login(User u) {
		Session s = new Session(UUID.randomUUID().toString().replace("-", ""),
				UUID.randomUUID().toString().replace("-", ""), u);
		bySid.put(s.sid, s);
		return s;
	}

	public synchronized void logout(String sid) {
		bySid.remove(sid);
	}

	/** Drops every session of the user. */
	public synchronized void logoutAll(User u) {
		bySid.values().removeIf(s -> s.user == u);
	}

	/** The user of a live sid/token pair, or null. */
	public synchronized User userFor(String sid, String token) {
		Session s = sid == null ? null : bySid.get(sid);
		return s != null && s.token.equals(token) ? s.user : null;
	}

	/** Next number of a sequence, as a string ("uid", "order", ...); the first is 1000001. */
	public synchronized String nextId(String sequence) {
		Integer n = counters.get(sequence);
		n = n == null ? 1000001 : n + 1;
		counters.put(sequence, n);
		return String.valueOf(n);
	}

	/** The live seed of an area: stubs/resources/seed/<area>.json, loaded on first use. */
	public synchronized JSONObject seed(String area) {
		JSONObject o = seeds.get(area);
		if (o == null) {
			InputStream in = State.class.getResourceAsStream("/seed/" + area + ".json");
			if (in == null) {
				throw new IllegalStateException("no seed /seed/" + area + ".json");
			}
			try {
				o = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				in.close();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			seeds.put(area, o);
		}
		return o;
	}
}
