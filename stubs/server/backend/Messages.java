// Part of the stand-in backend (see Backend.java): private messages and reminders.
package backend;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The message modules. A conversation (pmlists: plid, members) holds the messages (pms: pmid, plid, fromuid,
 * message, dateline in Unix seconds); every member sees it in mypm and reads it in pmview.
 */
class Messages {

	/** Conversations a page. */
	private static final int PAGE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
			.withZone(ZoneId.of("Asia/Shanghai"));

	private final Store store;

	Messages(Backend b) {
		store = b.store;
		b.register("mypm", this::myPm);
		b.register("pmview", this::pmView);
		b.register("sendpm", this::sendPm);
		b.register("my_notice_post_pcomment_list", this::notices);
		b.register("notice", this::notice);
	}

	/** The caller's conversations, newest first, one row each with its newest message, a page; page: how many pages. */
	private void myPm(Call c) {
		Map<Integer, JsonNode> newest = new LinkedHashMap<Integer, JsonNode>();
		for (JsonNode pm : store.list("pms")) {
			if (member(conversation(pm.get("plid").asInt()), c.uid())) {
				newest.remove(pm.get("plid").asInt());
				newest.put(pm.get("plid").asInt(), pm);
			}
		}
		List<JsonNode> rows = new ArrayList<JsonNode>(newest.values());
		Collections.reverse(rows);
		ArrayNode list = c.list("list");
		for (JsonNode pm : Call.page(rows, c.intParam("page"), PAGE)) {
			JsonNode members = conversation(pm.get("plid").asInt()).get("members");
			int other = 0;
			for (JsonNode m : members) {
				other = m.asInt() != c.uid() && other == 0 ? m.asInt() : other;
			}
			ObjectNode row = list.addObject();
			row.put("dateline", TIME.format(Instant.ofEpochSecond(pm.get("dateline").asLong())));
			row.put("message", pm.get("message"));
			row.put("msgfrom", store.user(pm.get("fromuid").asInt()).get("username"));
			row.put("msgfromid", pm.get("fromuid"));
			row.put("msgtoid", other);
			row.put("plid", pm.get("plid"));
			row.put("pmid", pm.get("pmid"));
			row.put("subject", "");
			row.put("members", String.valueOf(members.size()));
			row.put("tousername", store.user(other).get("username"));
		}
		c.vars.put("page", String.valueOf(Math.max(1, (rows.size() + PAGE - 1) / PAGE)));
	}

	/** One conversation, oldest message first: with the user touid, or (type=1) the one of plid. */
	private void pmView(Call c) {
		JsonNode conv = "1".equals(c.param("type")) ? conversation(c.intParam("plid")) : between(c.uid(), c.intParam("touid"));
		ArrayNode list = c.list("list");
		if (!member(conv, c.uid())) {
			return;
		}
		for (JsonNode pm : store.list("pms")) {
			if (pm.get("plid").asInt() != conv.get("plid").asInt()) {
				continue;
			}
			ObjectNode row = list.addObject();
			row.put("dateline", pm.get("dateline").asText());
			row.put("message", pm.get("message"));
			row.put("msgfrom", store.user(pm.get("fromuid").asInt()).get("username"));
			row.put("msgfromid", pm.get("fromuid"));
			row.put("msgtoid", "1".equals(c.param("type")) ? conv.get("plid").asInt() : c.intParam("touid"));
			row.put("pmid", pm.get("pmid"));
			row.put("subject", "");
		}
	}

	/**
	 * Sends a message: to the user named in users[] (their conversation with the caller, begun if there is none),
	 * or into the conversation of the message pmid.
	 */
	private void sendPm(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		JsonNode conv;
		if (c.params.containsKey("users[]")) {
			ObjectNode to = store.find("users", "username", c.param("users[]"));
			if (to == null) {
				c.message("message_can_not_send_1", "收件人不存在");
				return;
			}
			conv = between(c.uid(), to.get("uid").asInt());
			if (conv == null) {
				ObjectNode begun = store.list("pmlists").addObject();
				begun.put("plid", store.nextId());
				ArrayNode members = begun.putArray("members");
				members.add(c.uid());
				members.add(to.get("uid").asInt());
				conv = begun;
			}
		} else {
			JsonNode pm = store.find("pms", "pmid", c.param("pmid"));
			conv = pm == null ? null : conversation(pm.get("plid").asInt());
			if (!member(conv, c.uid())) {
				c.message("message_can_not_send_2", "该对话不存在");
				return;
			}
		}
		ObjectNode pm = store.list("pms").addObject();
		pm.put("pmid", store.nextId());
		pm.put("plid", conv.get("plid").asInt());
		pm.put("fromuid", c.uid());
		pm.put("message", c.param("message"));
		pm.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		c.message("do_success", "发送成功");
	}

	private JsonNode conversation(int plid) {
		return store.find("pmlists", "plid", String.valueOf(plid));
	}

	/** The conversation of just these two users, or null. */
	private JsonNode between(int uid, int touid) {
		for (JsonNode conv : store.list("pmlists")) {
			JsonNode m = conv.get("members");
			if (m.size() == 2 && member(conv, uid) && member(conv, touid) && uid != touid) {
				return conv;
			}
		}
		return null;
	}

	private static boolean member(JsonNode conv, int uid) {
		if (conv == null) {
			return false;
		}
		for (JsonNode m : conv.get("members")) {
			if (m.asInt() == uid) {
				return true;
			}
		}
		return false;
	}

	/** The caller's reminders of one kind: replies (post), comments (pcomment) or events (activity). */
	private void notices(Call c) {
		String type = "comment".equals(c.param("type")) ? "pcomment" : c.param("type");
		ArrayNode list = c.list("list");
		for (JsonNode n : store.list("notices")) {
			if (n.get("uid").asInt() != c.uid() || !n.get("type").asText().equals(type)) {
				continue;
			}
			ObjectNode row = list.addObject();
			for (String key : new String[] { "author", "authorid", "dateline", "id", "new", "note", "type", "uid" }) {
				row.put(key, n.get(key));
			}
			row.put("from_id", n.get("tid"));
			row.put("from_num", 1);
			ObjectNode notevar = row.putObject("notevar");
			notevar.put("tid", n.get("tid").asText());
			notevar.put("pid", n.get("pid").asText());
			notevar.put("page", n.get("page").asText());
			notevar.put("subject", n.get("subject"));
			notevar.put("actorusername", n.get("author"));
		}
	}

	/** del=yes: the caller ignores (deletes) one of her notices. */
	private void notice(Call c) {
		if (!c.loggedIn() || !"yes".equals(c.param("del"))) {
			return;
		}
		for (Iterator<JsonNode> it = store.list("notices").iterator(); it.hasNext();) {
			JsonNode n = it.next();
			if (n.get("id").asInt() == c.intParam("id") && n.get("uid").asInt() == c.uid()) {
				it.remove();
				c.message("do_success", "已忽略");
				return;
			}
		}
		c.message("notice_not_exist", "提醒不存在");
	}
}
