/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): one request as a handler sees it. Params
 * are the plain form fields, or the fields decrypted from "input" (plus any plain ones, e.g. sid).
 */
package com.wellaza.stub.service;

import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public class Call {

	private final StubService service;
	private final String method;
	private final Map<String, String> params;

	Call(StubService service, String method, Map<String, String> params) {
		this.service = service;
		this.method = method;
		this.params = params;
	}

	/** e.g. "area/city" */
	public String method() {
		return method;
	}

	/** A request param, or null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	/** A request param, or "" when absent. */
	public String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public Map<String, String> params() {
		return params;
	}

	public State state() {
		return service.state();
	}

	/** The logged-in user of sid/token; an unknown or absent session answers HTTP 401. */
	public State.User user() {
		State.User u = service.state().userFor(params.get("sid"), params.get("token"));
		if (u == null) {
			throw new StubService.HttpError(401);
		}
		return u;
	}

	/** An rR reply: {"output": HEX(RSA-encrypt(plaintext) with the app's public key)}. */
	public JSONObject encrypted(String plaintext) throws Exception {
		JSONObject o = new JSONObject();
		o.put("output", service.crypto().encrypt(plaintext));
		return o;
	}
}
