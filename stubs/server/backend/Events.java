// Part of the stand-in backend (see Backend.java): events: the calendar, event detail, sign-up and cancel, group-buy.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The events modules. An event (collection activities) keeps its start as "yyyy-MM-dd HH:mm" text, its city's
 * pinyin and its sign-ups (applicants, verified "0" waiting, "1" approved); a group-buy (groupbuys) keeps its extra
 * fields and its sign-ups (applies).
 */
class Events {

	private static final int PER_PAGE = 10;

	private final Store store;

	Events(Backend b) {
		store = b.store;
		b.register("party", this::party);
		b.register("morecitylist", c -> c.vars.put("citylist", store.list("cities")));
		b.register("party_detail", this::partyDetail);
		b.register("join", this::join);
		b.register("activitycancel", this::cancel);
		b.register("party_apply", this::partyApply);
		b.register("teamapplydetail", this::teamApplyDetail);
		b.register("teamapply", this::teamApply);
	}

	/** The events that start in the month date=yyyyMM, in the city given by its pinyin (every city without one). */
	private void party(Call c) throws ParseException {
		ArrayNode list = c.list("activitylist");
		String city = c.param("city");
		for (JsonNode a : store.list("activities")) {
			String month = a.get("starttime").asText().substring(0, 7).replace("-", "");
			if (!month.equals(c.param("date")) || !city.isEmpty() && !city.equals(a.get("city").asText())) {
				continue;
			}
			ObjectNode row = list.addObject();
			for (String key : new String[] { "tid", "aid", "uid", "place", "class", "message" }) {
				row.put(key, a.get(key));
			}
			row.put("subject", a.get("title"));
			row.putObject("conver").put("url", a.get("pic"));
			row.put("starttimefrom", unix(a.get("starttime").asText()));
			row.put("starttimeto", unix(a.get("endtime").asText()));
			row.put("join", applicant(a, c.uid()) == null ? "no" : "yes");
			row.put("applynum", String.valueOf(a.get("applicants").size()));
		}
	}

	/**
	 * One event: in Variables for the detail screen (content as blocks, the sign-ups, whether the caller signed up),
	 * and at the top level for the short view (content as HTML).
	 */
	private void partyDetail(Call c) throws ParseException {
		ObjectNode a = store.find("activities", "tid", c.param("tid"));
		if (a == null) {
			c.message("activity_not_exist", "活动不存在");
			return;
		}
		String expiration = a.get("expiration").asText();
		ObjectNode activity = c.vars.putObject("activity");
		activity.put("starttimefrom", unix(a.get("starttime").asText()));
		activity.put("starttimeto", unix(a.get("endtime").asText()));
		activity.put("expiration", expiration.isEmpty() ? "0" : unix(expiration));
		activity.put("applynumber", String.valueOf(a.get("applicants").size()));
		activity.put("number", a.get("number").asText());
		activity.put("place", a.get("place").asText());
		c.vars.put("cover", a.get("pic").asText());
		ObjectNode post = c.vars.putObject("post");
		post.put("pid", a.get("pid").asText());
		post.put("fid", a.get("fid").asText());
		post.put("tid", a.get("tid").asText());
		post.put("subject", a.get("title").asText());
		ObjectNode block = post.putArray("message").addObject();
		block.put("type", "txt");
		block.put("content", a.get("message").asText());
		post.put("join", applicant(a, c.uid()) == null ? "no" : "yes");
		ArrayNode joins = post.putArray("joinlists");
		for (JsonNode s : a.get("applicants")) {
			ObjectNode row = joins.addObject();
			for (String key : new String[] { "applyid", "uid", "username", "message", "verified", "dateline" }) {
				row.put(key, s.get(key));
			}
			row.put("tid", a.get("tid"));
		}
		ObjectNode topPost = c.top.putObject("post");
		topPost.put("subject", a.get("title").asText());
		topPost.put("message", "<p>" + a.get("message").asText() + "</p>");
		ObjectNode topActivity = c.top.putObject("activity");
		topActivity.put("place", a.get("place").asText());
		topActivity.put("cover", a.get("pic").asText());
		topActivity.put("applynumber", String.valueOf(a.get("applicants").size()));
		topActivity.put("number", a.get("number").asText());
		topActivity.put("starttimefrom", activity.get("starttimefrom"));
		topActivity.put("starttimeto", activity.get("starttimeto"));
	}

	/** Signs the caller up with a name, a mobile and a note; the sign-up waits for approval. */
	private void join(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode a = store.find("activities", "tid", c.param("tid"));
		if (a == null) {
			c.message("activity_not_exist", "活动不存在");
			return;
		}
		if (applicant(a, c.uid()) != null) {
			c.message("activity_repeat_apply", "您已经报名过该活动");
			return;
		}
		ObjectNode s = ((ArrayNode) a.get("applicants")).addObject();
		s.put("applyid", store.nextId());
		s.put("uid", c.uid());
		s.put("username", c.user.get("username").asText());
		s.put("realname", c.param("realname"));
		s.put("mobile", c.param("mobile"));
		s.put("message", c.param("message"));
		s.put("verified", "0");
		s.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		c.message("activity_completion", "报名成功，请等待审核");
	}

	/** Takes the caller's sign-up off the event. */
	private void cancel(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode a = store.find("activities", "tid", c.param("tid"));
		if (a == null || applicant(a, c.uid()) == null) {
			c.message("activity_not_joined", "您还没有报名该活动");
			return;
		}
		for (Iterator<JsonNode> it = a.get("applicants").iterator(); it.hasNext();) {
			if (it.next().get("uid").asInt() == c.uid()) {
				it.remove();
			}
		}
		c.message("activity_cancel_success", "已取消报名");
	}

	/** The events a user (the caller without a uid) signed up for, the latest sign-up first, a page at a time. */
	private void partyApply(Call c) {
		ArrayNode list = c.list("list");
		int uid = c.param("uid").isEmpty() ? c.uid() : c.intParam("uid");
		if (uid == 0) {
			return;
		}
		ArrayNode mine = Call.JSON.createArrayNode();
		for (JsonNode a : store.list("activities")) {
			JsonNode s = applicant(a, uid);
			if (s == null) {
				continue;
			}
			ObjectNode row = Call.JSON.createObjectNode();
			row.put("tid", a.get("tid"));
			for (String key : new String[] { "applyid", "uid", "username", "verified", "dateline" }) {
				row.put(key, s.get(key));
			}
			ObjectNode activity = row.putObject("activity");
			activity.put("place", a.get("place").asText());
			activity.put("cover", a.get("pic").asText());
			row.putObject("post").put("subject", a.get("title").asText());
			int i = 0;
			while (i < mine.size() && mine.get(i).get("applyid").asInt() > s.get("applyid").asInt()) {
				i++;
			}
			mine.insert(i, row);
		}
		int from = (Math.max(1, c.intParam("page")) - 1) * PER_PAGE;
		for (int i = from; i < Math.min(from + PER_PAGE, mine.size()); i++) {
			list.add(mine.get(i));
		}
	}

	/** A group-buy's notice and extra fields, and the caller's name, mobile and e-mail to start the form with. */
	private void teamApplyDetail(Call c) {
		ObjectNode g = store.find("groupbuys", "itemid", c.param("itemid"));
		if (g == null) {
			c.message("teamapply_not_exist", "团购不存在");
			return;
		}
		ObjectNode profile = c.vars.putObject("profile");
		for (String key : new String[] { "realname", "mobile", "email" }) {
			profile.put(key, c.user == null ? "" : c.user.path(key).asText());
		}
		ObjectNode item = c.vars.putObject("item");
		item.put("notice", g.get("notice").asText());
		item.put("extra", g.get("extra"));
	}

	/** Signs the caller up for a group-buy with the extra fields' values (field1..fieldN). */
	private void teamApply(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode g = store.find("groupbuys", "itemid", c.param("itemid"));
		if (g == null) {
			c.message("teamapply_not_exist", "团购不存在");
			return;
		}
		ObjectNode s = ((ArrayNode) g.get("applies")).addObject();
		s.put("applyid", store.nextId());
		s.put("uid", c.uid());
		s.put("username", c.user.get("username").asText());
		for (String key : new String[] { "realname", "mobile", "email", "remark" }) {
			s.put(key, c.param(key));
		}
		ArrayNode fields = s.putArray("fields");
		for (int i = 1; i <= g.get("extra").size(); i++) {
			fields.add(c.param("field" + i));
		}
		s.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		c.message("success", "报名成功");
	}

	/** A user's sign-up for an event, or null. */
	private static JsonNode applicant(JsonNode a, int uid) {
		for (JsonNode s : a.get("applicants")) {
			if (s.get("uid").asInt() == uid) {
				return s;
			}
		}
		return null;
	}

	/** "yyyy-MM-dd HH:mm" as Unix seconds, the way the app reads times. */
	private static String unix(String time) throws ParseException {
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
	}
}
