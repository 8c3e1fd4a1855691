// Part of the stand-in backend (see Backend.java): the forum's boards and the user's favourite boards.
package backend;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The forum modules. */
class Forum {

	private final Store store;

	Forum(Backend b) {
		store = b.store;
		b.register("forumindex", this::forumIndex);
		b.register("myfavforum", this::myFavForum);
	}

	/** The categories with their boards' fids, and every board with its counts. */
	private void forumIndex(Call c) {
		c.vars.put("catlist", store.list("categories"));
		ArrayNode forums = c.list("forumlist");
		for (JsonNode f : store.list("forums")) {
			board(forums.addObject(), f);
		}
	}

	/** A board's row: its threads and posts counted, and its last post. */
	ObjectNode board(ObjectNode row, JsonNode f) {
		row.putAll((ObjectNode) f);
		int threads = 0, posts = 0;
		String lastpost = "";
		for (JsonNode t : store.list("threads")) {
			if (t.get("fid").asInt() == f.get("fid").asInt()) {
				threads++;
				posts += t.path("posts").size();
				lastpost = t.get("dateline").asText();
			}
		}
		row.put("threads", threads);
		row.put("posts", posts);
		row.put("lastpost", lastpost);
		return row;
	}

	/** The caller's favourite boards. */
	private void myFavForum(Call c) {
		ArrayNode list = c.list("list");
		for (JsonNode fav : store.list("favforums")) {
			if (fav.get("uid").asInt() != c.uid()) {
				continue;
			}
			JsonNode f = store.find("forums", "fid", fav.get("fid").asText());
			ObjectNode row = list.addObject();
			ObjectNode b = board(Call.JSON.createObjectNode(), f);
			row.put("uid", c.uid());
			row.put("favid", fav.get("favid"));
			row.put("id", f.get("fid"));
			row.put("idtype", "fid");
			row.put("title", f.get("name"));
			for (String key : new String[] { "icon", "description", "threads", "posts", "lastpost" }) {
				row.put(key, b.get(key));
			}
		}
	}
}
