// Part of the stand-in backend (see Backend.java): private messages and reminders.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The message modules. */
class Messages {

	private final Store store;

	Messages(Backend b) {
		store = b.store;
		b.register("mypm", this::myPm);
		b.register("my_notice_post_pcomment_list", this::notices);
	}

	/** The caller's conversations, one row each with its newest message. */
	private void myPm(Call c) {
		Map<Integer, JsonNode> newest = new LinkedHashMap<Integer, JsonNode>();
		for (JsonNode pm : store.list("pms")) {
			if (pm.get("fromuid").asInt() == c.uid() || pm.get("touid").asInt() == c.uid()) {
				newest.put(pm.get("plid").asInt(), pm);
			}
		}
		ArrayNode list = c.list("list");
		for (JsonNode pm : newest.values()) {
			int other = pm.get("fromuid").asInt() == c.uid() ? pm.get("touid").asInt() : pm.get("fromuid").asInt();
			ObjectNode row = list.addObject();
			row.put("dateline", pm.get("dateline"));
			row.put("message", pm.get("message"));
			row.put("msgfrom", store.user(pm.get("fromuid").asInt()).get("username"));
			row.put("msgfromid", pm.get("fromuid"));
			row.put("msgtoid", other);
			row.put("plid", pm.get("plid"));
			row.put("pmid", pm.get("pmid"));
			row.put("subject", "");
			row.put("members", "2");
			row.put("tousername", store.user(other).get("username"));
		}
		c.vars.put("page", "1");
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
}
