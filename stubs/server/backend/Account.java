// Part of the stand-in backend (see Backend.java): login, profile, version check and the device's place.
package backend;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The account modules. */
class Account {

	private final Store store;

	Account(Backend b) {
		store = b.store;
		b.register("login", this::login);
		b.register("device", this::device);
		b.register("new_notice_count", this::newNoticeCount);
		b.register("profile", this::profile);
		b.register("appversion", c -> c.vars.put("version", store.object("version")));
		b.register("find", this::find);
	}

	/** Password login checks the user's password; action=logout ends the session. */
	private void login(Call c) {
		if ("logout".equals(c.param("action"))) {
			c.logout();
			c.message("logout_succeed", "您已退出登录");
			return;
		}
		ObjectNode u = store.find("users", "username", c.param("username"));
		if (u == null || !u.get("password").asText().equals(c.param("password"))) {
			c.vars.put("member_uid", "0");
			c.message("login_invalid", "登录失败，用户名或密码错误");
			return;
		}
		c.login(u);
		c.vars.put("auth", "auth" + u.get("uid").asText());
		c.message("login_succeed", "欢迎您回来，" + u.get("username").asText());
	}

	private void device(Call c) {
		if (c.user != null) {
			c.user.put("device", c.param("device"));
		}
	}

	/** The user's unread reminders: all, replies to posts, and comments on posts. */
	private void newNoticeCount(Call c) {
		int post = 0, comment = 0, all = 0;
		for (JsonNode n : store.list("notices")) {
			if (n.get("uid").asInt() == c.uid() && n.get("new").asInt() == 1) {
				all++;
				post += "post".equals(n.get("type").asText()) ? 1 : 0;
				comment += "pcomment".equals(n.get("type").asText()) ? 1 : 0;
			}
		}
		c.vars.put("all", String.valueOf(all));
		c.vars.put("post", String.valueOf(post));
		c.vars.put("comment", String.valueOf(comment));
	}

	/** A user's space (the caller's own without a uid), and whether the caller follows that user. */
	private void profile(Call c) {
		ObjectNode u = c.params.containsKey("uid") ? store.user(c.intParam("uid")) : c.user;
		if (u == null) {
			c.message("space_does_not_exist", "用户不存在");
			return;
		}
		String uid = u.get("uid").asText();
		ObjectNode space = Call.JSON.createObjectNode();
		space.putAll(u);
		space.remove("password");
		space.put("uid", uid);
		int threads = 0;
		for (JsonNode t : store.list("threads")) {
			threads += t.get("authorid").asText().equals(uid) ? 1 : 0;
		}
		space.put("threads", String.valueOf(threads));
		space.put("follower", String.valueOf(count("follows", "followuid", uid)));
		space.put("following", String.valueOf(count("follows", "uid", uid)));
		space.put("leftcredit", String.valueOf(Math.max(0, 200 - u.get("credits").asInt())));
		space.putObject("group").put("grouptitle", u.get("grouptitle").asText());
		ArrayNode medals = space.putArray("medals");
		for (JsonNode m : u.path("medals")) {
			medals.addObject().put("name", m.asText());
		}
		c.vars.put("space", space);
		c.vars.put("isfriend", follows(c.uid(), uid) ? "yes" : "no");
	}

	private int count(String list, String key, String value) {
		int n = 0;
		for (JsonNode row : store.list(list)) {
			n += row.get(key).asText().equals(value) ? 1 : 0;
		}
		return n;
	}

	boolean follows(int uid, String followuid) {
		for (JsonNode f : store.list("follows")) {
			if (f.get("uid").asInt() == uid && f.get("followuid").asText().equals(followuid)) {
				return true;
			}
		}
		return false;
	}

	/** action=update keeps where the caller is; delete forgets it. */
	private void find(Call c) {
		if (c.user == null) {
			return;
		}
		if ("update".equals(c.param("action"))) {
			c.user.put("lat", c.param("lat"));
			c.user.put("lng", c.param("lng"));
		} else if ("delete".equals(c.param("action"))) {
			c.user.remove("lat");
			c.user.remove("lng");
		}
	}
}
