// Part of the stand-in backend (see Backend.java): the adverts and the home page.
package backend;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** advlist and mobileindex. */
class Home {

	private final Store store;

	Home(Backend b) {
		store = b.store;
		b.register("advlist", c -> c.vars.put("list", store.list("ads")));
		b.register("mobileindex", this::mobileIndex);
	}

	/**
	 * The home page: events, goods, the chosen threads and the most viewed ones, and for a user the baby's day (for a
	 * pregnancy the days left to the due date).
	 */
	private void mobileIndex(Call c) {
		ArrayNode activities = c.list("activitylist");
		for (JsonNode a : store.list("activities")) {
			ObjectNode row = activities.addObject();
			for (String key : new String[] { "tid", "place", "class", "title", "pic" }) {
				row.put(key, a.get(key));
			}
			row.put("applynumber", a.path("applicants").size());
			row.put("starttimefrom", a.get("starttime").asText());
			row.put("friends", "");
		}
		ArrayNode goods = c.list("goodslists");
		for (JsonNode g : store.list("shopitems")) {
			ObjectNode row = goods.addObject();
			for (String key : new String[] { "itemid", "title", "pic", "abprice", "price", "endtime", "starttime",
					"content", "expressfee", "dateline", "status" }) {
				row.put(key, g.get(key));
			}
			row.putArray("user");
		}
		List<JsonNode> threads = new ArrayList<JsonNode>();
		ArrayNode chosen = c.list("blocklist");
		for (JsonNode t : store.list("threads")) {
			threads.add(t);
			if (t.path("digest").asInt() == 1) {
				theme(chosen.addObject(), t, "title");
			}
		}
		threads.sort((a, b) -> b.get("views").asInt() - a.get("views").asInt());
		ArrayNode top = c.list("indextop50");
		for (JsonNode t : threads.subList(0, Math.min(50, threads.size()))) {
			theme(top.addObject(), t, "subject");
		}
		if (c.user != null) {
			ArrayNode bobo = c.list("bobo");
			for (JsonNode baby : store.list("babies")) {
				if (baby.get("uid").asInt() == c.uid()) {
					ObjectNode row = bobo.addObject();
					long days = ChronoUnit.DAYS.between(LocalDate.parse(baby.get("birthday").asText()), LocalDate.now(ZoneOffset.UTC));
					boolean due = "1".equals(baby.get("bobytype").asText()) && days <= 0;
					row.put("text", due ? "距离预产期还有{tian}天" : baby.get("bobyname").asText() + "已经{tian}天了");
					row.put("value", String.valueOf(due ? -days : days));
				}
			}
			c.vars.put("sayinfo", c.user.path("sayinfo").asText());
			boolean wroteToday = false;
			for (JsonNode diary : store.list("diaries")) {
				wroteToday |= diary.get("uid").asInt() == c.uid() && LocalDate.ofEpochDay(diary.get("dateline").asLong() / 86400).equals(LocalDate.now(ZoneOffset.UTC));
			}
			c.vars.put("babydiary", wroteToday ? "yes" : "no");
		}
	}

	static void theme(ObjectNode row, JsonNode t, String titleKey) {
		row.put("tid", t.get("tid"));
		row.put(titleKey, t.get("subject"));
		for (String key : new String[] { "dateline", "author", "authorid", "digest", "thumbnail", "heats" }) {
			row.put(key, t.get(key));
		}
		row.put("views", t.get("views").asText());
		row.put("replies", String.valueOf(t.path("posts").size() - 1));
		row.put("zuixin", "no");
	}
}
