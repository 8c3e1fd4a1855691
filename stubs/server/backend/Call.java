// Part of the stand-in backend (see Backend.java): one request and the answer being built for it.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * A request's parameters (query and body; the last of a repeated name wins), its uploaded files, the session's user,
 * and the answer: the Variables and Message objects of the app's envelope, and any top-level keys.
 */
public class Call {

	static final ObjectMapper JSON = new ObjectMapper();
	private static final String COOKIE = "b2b_auth";

	final Backend backend;
	final Store store;
	final HttpExchange ex;
	final Map<String, String> params = new HashMap<String, String>();
	/** Every value of a name that ends in [], in order, as PHP gathers them. */
	private final Map<String, List<String>> arrays = new HashMap<String, List<String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The logged-in user, or null for a guest. */
	ObjectNode user;
	public final ObjectNode top = JSON.createObjectNode();
	public final ObjectNode vars = top.putObject("Variables");
	private String token;

	Call(Backend backend, HttpExchange ex) throws IOException {
		this.backend = backend;
		this.store = backend.store;
		this.ex = ex;
		parse(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = Backend.read(ex.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			// The boundary parameter may be followed by others (httpmime adds "; charset=UTF-8").
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], params, files);
		} else {
			parse(new String(body, StandardCharsets.UTF_8));
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String c : cookies.split(";\\s*")) {
				if (c.startsWith(COOKIE + "=")) {
					token = c.substring(COOKIE.length() + 1);
					user = backend.userOf(token);
				}
			}
		}
	}

	private void parse(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = Backend.decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : Backend.decode(pair.substring(eq + 1));
			params.put(key, value);
			if (key.endsWith("[]")) {
				arrays.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
			}
		}
	}

	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public List<String> values(String name) {
		return arrays.getOrDefault(name, new ArrayList<String>());
	}

	public int intParam(String name) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The rows of page (counting from 1; the first below that), size rows a page. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = (Math.max(page, 1) - 1) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	public int uid() {
		return user == null ? 0 : user.get("uid").asInt();
	}

	/** Answers a guest with the module's "login first" message; true when the caller may go on. */
	public boolean loggedIn() {
		if (user == null) {
			message("to_login", "请先登录后再操作");
			return false;
		}
		return true;
	}

	public void message(String val, String str) {
		ObjectNode m = top.putObject("Message");
		m.put("messageval", val);
		m.put("messagestr", str);
	}

	public ArrayNode list(String name) {
		return vars.putArray(name);
	}

	/** Starts a session for the user: the cookie the app keeps and sends back with every later call. */
	void login(ObjectNode u) {
		token = UUID.randomUUID().toString().replace("-", "");
		backend.sessions.put(token, u.get("uid").asInt());
		user = u;
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
	}

	void logout() {
		if (token != null) {
			backend.sessions.remove(token);
		}
		user = null;
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=deleted; Path=/; Max-Age=0");
	}

	/** Sends the envelope; every answer carries the session's formhash and who is logged in. */
	void answer() throws IOException {
		if (!vars.has("formhash")) {
			vars.put("formhash", token == null ? "0" : token.substring(0, 8));
		}
		if (!vars.has("member_uid")) {
			vars.put("member_uid", String.valueOf(uid()));
		}
		if (user != null && !vars.has("member_username")) {
			vars.put("member_username", user.get("username").asText());
			vars.put("groupid", user.get("groupid").asText());
		}
		if (!top.has("Message")) {
			message("success", "");
		}
		top.put("Version", "4");
		top.put("Charset", "UTF-8");
		raw(top);
	}

	/** Sends a plain JSON object (the upload hosts answer without the envelope). */
	void raw(JsonNode body) throws IOException {
		Backend.send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
	}
}
