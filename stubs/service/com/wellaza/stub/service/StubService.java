/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): a small JDK HTTP server that speaks the
 * app's request format (BaseTask): POST form fields (UTF-8, x-www-form-urlencoded); either signed
 * params + timestamp + signature (hex SHA256withRSA over MapUtil.sortForMap), or one hex "input"
 * RSA-encrypted with the service's public key; plus sid/token for a session. Replies: one bare JSON
 * object, or {"output": hex} for the replies the app decrypts.
 */
package com.wellaza.stub.service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in service. Each area of methods is one class implementing {@link Area}, registered
 * by one line in {@link #AREAS}. Adding an area:
 * <pre>
 * class AuthApi implements StubService.Area {
 *     public void install(StubService s) {
 *         s.on("auth/hasMobile", c -&gt; {
 *             JSONObject o = new JSONObject();
 *             o.put("status", c.state().findByMobile(c.param("mobile")) == null ? "0" : "1");
 *             return o;
 *         });
 *     }
 * }
 * </pre>
 * A handler returns a JSONObject/Map (sent as one JSON object), a String (sent as is), an
 * {@link Html} page (sent as text/html), or null (empty body). {@code c.user()} gives the session's
 * user or answers 401; {@code throw new HttpError(code)} answers any other status. {@code c.encrypted(text)} makes an rR reply. Seed data of an area:
 * stubs/resources/seed/&lt;area&gt;.json, read with {@code c.state().seed("area")}; per-user state
 * with {@code user.data} or {@code user.list(key)}.
 */
public class StubService {

	/** One area of methods; registers its handlers with {@link StubService#on}. */
	public interface Area {
		void install(StubService s);
	}

	public interface Handler {
		Object handle(Call c) throws Exception;
	}

	/** Thrown by a handler (or Call.user) to answer with an HTTP status and an empty body. */
	public static class HttpError extends RuntimeException {
		public final int code;

		public HttpError(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}

	/** A web page a handler serves (a gate's page), sent as text/html. */
	public static class Html {
		final String text;

		public Html(String text) {
			this.text = text;
		}
	}

	private static final Area[] AREAS = {
			new StartApi(),
			new AuthApi(),
			new WalletApi(),
			new MallApi(),
			new OrdersApi(),
			new AddressApi(),
			new ConvApi(),
			new IccardApi(),
	};

	public static final String CONTEXT = "/EasyLifeAppService/";

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final State state = new State();
	private final Crypto crypto;
	private HttpServer server;

	private StubService() throws Exception {
		crypto = new Crypto();
		for (Area a : AREAS) {
			a.install(this);
		}
	}

	/** Starts on 127.0.0.1:port (0 = a free port). */
	public static StubService start(int port) throws Exception {
		StubService s = new StubService();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext(CONTEXT, s::serve);
		s.server.start();
		return s;
	}

	/** e.g. http://127.0.0.1:8790/EasyLifeAppService/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
	}

	public void stop() {
		server.stop(0);
	}

	/** Registers the handler of a method, e.g. "area/city". */
	public void on(String method, Handler h) {
		handlers.put(method, h);
	}

	public State state() {
		return state;
	}

	Crypto crypto() {
		return crypto;
	}

	private void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring(CONTEXT.length());
		int code = 200;
		byte[] body = new byte[0];
		String type = "application/json;charset=UTF-8";
		try {
			Handler h = handlers.get(method);
			if (h == null) {
				throw new HttpError(404);
			}
			Map<String, String> fields = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Object out = h.handle(new Call(this, method, params(fields)));
			if (out instanceof Html) {
				type = "text/html;charset=UTF-8";
				out = ((Html) out).text;
			}
			if (out != null) {
				body = (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (HttpError e) {
			code = e.code;
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
		}
		System.out.println("[stub-service] " + method + " -> " + code);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}

	/** The request params: fields checked against "signature", or decrypted from "input". */
	private Map<String, String> params(Map<String, String> fields) throws Exception {
		String signature = fields.get("signature");
		if (signature != null) {
			TreeMap<String, String> signed = new TreeMap<String, String>(fields);
			signed.remove("signature");
			signed.remove("sid");
			signed.remove("token");
			if (!crypto.verify(canonical(signed), signature)) {
				throw new HttpError(403);
			}
		}
		String input = fields.get("input");
		if (input == null) {
			return fields;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : crypto.decrypt(input).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		fields.remove("input");
		params.putAll(fields);
		return params;
	}

	/** The string MapUtil.sortForMap makes: keys ascending, key=value joined by &amp;, unescaped. */
	static String canonical(TreeMap<String, String> sorted) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (body.isEmpty()) {
			return m;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** Starts the service: java ... com.wellaza.stub.service.StubService [port] (default 8790). */
	public static void main(String[] args) throws Exception {
		StubService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
		System.out.println(s.baseUrl());
	}
}
