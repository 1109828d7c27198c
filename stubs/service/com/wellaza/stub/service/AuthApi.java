/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): the account. SMS codes generated per
 * request, register, password / SMS login with sessions, password changes, logout, profile,
 * referrer, payment and gesture passwords, feedback and the bank-card authentication order.
 */
package com.wellaza.stub.service;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.alibaba.fastjson.JSONObject;

public class AuthApi implements StubService.Area {

	/** SMS codes issued and not yet used, per service: mobile -> code. */
	private static final Map<State, Map<String, String>> SMS = new WeakHashMap<State, Map<String, String>>();
	/** The phone's inbox, per service: mobile -> the last code sent to it. */
	private static final Map<State, Map<String, String>> INBOX = new WeakHashMap<State, Map<String, String>>();
	private static final SecureRandom RANDOM = new SecureRandom();

	public void install(StubService s) {
		s.on("auth/sendSMS", this::sendSMS);
		s.on("auth/hasMobile", c -> reply("status", c.state().findByMobile(c.param("mobile")) == null ? "0" : "1"));
		s.on("auth/reg", this::reg);
		s.on("auth/login", this::login);
		s.on("auth/loginNew", this::loginNew);
		s.on("auth/changePwd", this::changePwd);
		s.on("auth/logout", this::logout);
		s.on("auth/getPerson", this::getPerson);
		s.on("auth/getPsnUser", c -> reply("psnUser", reply("inviteMobile", str(c.user(), "inviteMobile"))));
		s.on("auth/updateInviteMobile", this::updateInviteMobile);
		s.on("auth/updatePSNCityCode", this::updateCityCode);
		s.on("auth/updatePSNName", this::updateName);
		s.on("auth/updatePsnSign", this::updateSign);
		s.on("auth/updatePaymentPwd", this::updatePaymentPwd);
		s.on("auth/verifyPaymentPwd", this::verifyPaymentPwd);
		s.on("auth/updateGesturePwd", this::updateGesturePwd);
		s.on("upgrade/feedBack", this::feedBack);
		s.on("assets/bindingBankCard", this::bindingBankCard);
	}

	static JSONObject reply(String key, Object value) {
		JSONObject o = new JSONObject();
		o.put(key, value);
		return o;
	}

	static String str(State.User u, String key) {
		Object v = u.data.get(key);
		return v == null ? "" : v.toString();
	}

	private static synchronized Map<String, String> sms(State state) {
		return codes(SMS, state);
	}

	private static synchronized Map<String, String> codes(Map<State, Map<String, String>> all, State state) {
		Map<String, String> m = all.get(state);
		if (m == null) {
			m = new HashMap<String, String>();
			all.put(state, m);
		}
		return m;
	}

	/** The last SMS code sent to the mobile, as the user reads it on the phone; null if none. */
	public static synchronized String smsInbox(StubService s, String mobile) {
		return codes(INBOX, s.state()).get(mobile);
	}

	/** Uses up the SMS code issued to the mobile; false when none was issued. */
	private static boolean useSms(Call c, String mobile) {
		Map<String, String> m = sms(c.state());
		synchronized (m) {
			return mobile != null && m.remove(mobile) != null;
		}
	}

	/** A new six-digit code for the mobile; the app checks it, so it goes back encrypted with has and id. */
	private Object sendSMS(Call c) throws Exception {
		String mobile = c.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new StubService.HttpError(400);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Map<String, String> m = sms(c.state());
		synchronized (m) {
			m.put(mobile, code);
		}
		synchronized (AuthApi.class) {
			codes(INBOX, c.state()).put(mobile, code);
		}
		State.User u = c.state().findByMobile(mobile);
		return c.encrypted("code=" + code + "&id=" + (u == null ? "" : str(u, "idNo")) + "&has=" + (u == null ? "0" : "1"));
	}

	/** A fresh session of the user, kept as the user's current one. */
	private static State.Session newSession(Call c, State.User u) {
		State.Session s = c.state().login(u);
		u.data.put("session", s);
		return s;
	}

	/** LoginData of the user with the session s. */
	private static JSONObject loginData(State.User u, State.Session s) {
		JSONObject o = new JSONObject();
		o.put("uname", u.name);
		o.put("mobile", u.mobile);
		o.put("uid", u.uid);
		o.put("sessionId", s.sid);
		o.put("token", s.token);
		o.put("gesturepwd", u.gesturePwd == null ? "" : u.gesturePwd);
		o.put("psnSign", u.sign);
		o.put("sex", u.sex);
		o.put("isAuthenticate", "1".equals(u.data.get("isAuthenticate")) ? "1" : "0");
		o.put("psnpic", str(u, "psnpic"));
		List<JSONObject> addresses = u.list("address");
		for (JSONObject a : addresses) {
			if ("1".equals(a.getString("ifDefault"))) {
				o.put("address", a);
			}
		}
		if (o.get("address") == null && !addresses.isEmpty()) {
			o.put("address", addresses.get(0));
		}
		return o;
	}

	/** mobile "-1" when taken, "-2" when the referrer is no user; else the new user, logged in. */
	private Object reg(Call c) {
		JSONObject o = new JSONObject();
		String invite = c.str("invite_mobile");
		if (!"".equals(invite) && c.state().findByMobile(invite) == null) {
			o.put("mobile", "-2");
			return o;
		}
		State.User u = c.state().createUser(c.str("mobile"), c.str("password"));
		if (u == null) {
			o.put("mobile", "-1");
			return o;
		}
		u.paymentPwd = c.str("paymentPwd");
		u.gesturePwd = c.str("gesturePwd");
		u.data.put("inviteMobile", invite);
		State.Session s = newSession(c, u);
		o.put("mobile", u.mobile);
		o.put("uid", u.uid);
		o.put("sid", s.sid);
		o.put("token", s.token);
		return o;
	}

	/** Mobile and password; a wrong pair answers 400. */
	private Object login(Call c) {
		State.User u = c.state().findByMobile(c.param("uname"));
		if (u == null || u.password == null || !u.password.equals(c.param("password"))) {
			throw new StubService.HttpError(400);
		}
		return loginData(u, newSession(c, u));
	}

	/** SMS login: needs the code just sent to the mobile; a new mobile becomes a user. */
	private Object loginNew(Call c) {
		String mobile = c.str("mobile");
		if (!useSms(c, mobile)) {
			throw new StubService.HttpError(400);
		}
		State.User u = c.state().findByMobile(mobile);
		if (u == null) {
			u = c.state().createUser(mobile, null);
		}
		return loginData(u, newSession(c, u));
	}

	/** New login password after an SMS code: state "1", or "0" without user or code. */
	private Object changePwd(Call c) {
		State.User u = c.state().findByMobile(c.param("mobile"));
		if (u == null || "".equals(c.str("password")) || !useSms(c, u.mobile)) {
			return reply("state", "0");
		}
		u.password = c.str("password");
		return reply("state", "1");
	}

	/** Ends every session of the user psnId. */
	private Object logout(Call c) {
		State.User u = c.state().findByUid(c.param("psnId"));
		if (u == null) {
			return reply("status", "0");
		}
		c.state().logoutAll(u);
		return reply("status", "1");
	}

	/** LoginData with the user's live session; 401 when the user has none. */
	private Object getPerson(Call c) {
		State.User u = c.state().findByUid(c.param("uid"));
		State.Session s = u == null ? null : (State.Session) u.data.get("session");
		if (s == null || c.state().userFor(s.sid, s.token) != u) {
			throw new StubService.HttpError(401);
		}
		return loginData(u, s);
	}

	/** status "1" when set; "0" when not a user, oneself, or a referrer is already set. */
	private Object updateInviteMobile(Call c) {
		State.User u = c.user();
		String invite = c.str("inviteMobile");
		State.User referrer = c.state().findByMobile(invite);
		if (referrer == null || referrer == u || !"".equals(str(u, "inviteMobile"))) {
			return reply("status", "0");
		}
		u.data.put("inviteMobile", invite);
		return reply("status", "1");
	}

	private Object updateCityCode(Call c) {
		State.User u = c.user();
		u.data.put("cityCode", c.str("city_code"));
		u.data.put("deviceId", c.str("device_id"));
		return reply("count", "1");
	}

	/** name or sex ("1"/"2"); status "1", or "0" for an empty name or another sex. */
	private Object updateName(Call c) {
		State.User u = c.user();
		if (c.param("name") != null) {
			if ("".equals(c.str("name").trim())) {
				return reply("status", "0");
			}
			u.name = c.str("name").trim();
		} else {
			if (!"1".equals(c.param("sex")) && !"2".equals(c.param("sex"))) {
				return reply("status", "0");
			}
			u.sex = c.param("sex");
		}
		return reply("status", "1");
	}

	private Object updateSign(Call c) {
		State.User u = c.user();
		u.sign = c.str("psnSign");
		return reply("status", "1");
	}

	/** New payment password after an SMS code: state "1", or "0". */
	private Object updatePaymentPwd(Call c) {
		State.User u = c.state().findByMobile(c.param("mobile"));
		if (u == null || "".equals(c.str("paymentPwd")) || !useSms(c, u.mobile)) {
			return reply("state", "0");
		}
		u.paymentPwd = c.str("paymentPwd");
		return reply("state", "1");
	}

	/** count "1" when the payment password matches, else "0". */
	private Object verifyPaymentPwd(Call c) {
		State.User u = c.state().findByMobile(c.param("mobile"));
		boolean ok = u != null && u.paymentPwd != null && !"".equals(u.paymentPwd) && u.paymentPwd.equals(c.param("paymentPwd"));
		JSONObject o = reply("count", ok ? "1" : "0");
		o.put("discountAmount", "0");
		return o;
	}

	/** Sets (or with "" clears) the gesture password: state "1", or "0" for an unknown mobile. */
	private Object updateGesturePwd(Call c) {
		State.User u = c.state().findByMobile(c.param("mobile"));
		if (u == null) {
			return reply("state", "0");
		}
		u.gesturePwd = c.str("gesturePwd");
		return reply("state", "1");
	}

	/** Keeps the feedback text; status "1", or "0" when empty. */
	private Object feedBack(Call c) {
		State.User u = c.user();
		String text = c.str("context").trim();
		if ("".equals(text)) {
			return reply("status", "0");
		}
		u.list("feedback").add(reply("context", text));
		return reply("status", "1");
	}

	/** A bank-card authentication order: the bank page (outside) gets REQMSG posted to webURL. */
	private Object bindingBankCard(Call c) {
		State.User u = c.user();
		String orderId = c.state().nextId("bindCard");
		u.list("bindCardOrders").add(reply("orderId", orderId));
		JSONObject o = new JSONObject();
		o.put("REQMSG", "orderId=" + orderId + "&uid=" + u.uid);
		o.put("webURL", c.state().seed("account").getString("bankAuthUrl"));
		return o;
	}
}
