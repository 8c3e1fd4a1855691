// Part of the stand-in backend (see Backend.java): doctors, babies and the baby diary.
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The doctors, babies and the baby diary modules. */
class Doctors {

	/** Doctors, reviews and diary entries a page. */
	private static final int PAGE = 10;
	/** Same-age mothers shown at a time. */
	private static final int MUMS = 4;
	/** The fee ranges that the doctor list's fee filter 1..7 stands for: [FEES[k-1], FEES[k]). */
	private static final int[] FEES = { 0, 100, 200, 300, 500, 800, 1000, Integer.MAX_VALUE };
	private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	private final Store store;

	Doctors(Backend b) {
		store = b.store;
		b.register("doctors", this::doctors);
		b.register("doctor_detail", this::doctorDetail);
		b.register("doctor_comment_send", this::commentSend);
		b.register("babylist", this::babyList);
		b.register("babydiarylist", this::diaryList);
		b.register("babydiaryadd", this::diaryAdd);
		b.register("sameagemmindex", c -> sameAge(c, true));
		b.register("sameagemm", c -> sameAge(c, false));
	}

	/** The doctors of a hospital, a department and a fee range (each optional), a page at a time, and the filters. */
	private void doctors(Call c) {
		int fee = c.intParam("fee");
		List<JsonNode> found = new ArrayList<JsonNode>();
		for (JsonNode d : store.list("doctors")) {
			int f = d.get("fee").asInt();
			if ((c.param("hospital").isEmpty() || d.get("hid").asInt() == c.intParam("hospital"))
					&& (c.param("department").isEmpty() || d.get("did").asInt() == c.intParam("department"))
					&& (fee < 1 || fee > 7 || f >= FEES[fee - 1] && f < FEES[fee])) {
				found.add(d);
			}
		}
		ObjectNode data = c.vars.putObject("data");
		ArrayNode list = data.putArray("list");
		for (JsonNode d : page(found, c.intParam("page"))) {
			ObjectNode row = list.addObject();
			for (String key : new String[] { "aid", "title", "pic", "rate" }) {
				row.put(key, d.get(key));
			}
			row.put("hospital", name("hospitals", d.get("hid")));
			row.put("department", name("departments", d.get("did")));
			row.put("fee", d.get("fee").asText());
		}
		data.put("hospital", store.list("hospitals"));
		data.put("department", store.list("departments"));
		data.put("pagenum", String.valueOf((found.size() + PAGE - 1) / PAGE));
	}

	/** A doctor's page: the profile and a page of reviews, newest first. */
	private void doctorDetail(Call c) {
		ObjectNode d = store.find("doctors", "aid", c.param("aid"));
		if (d == null) {
			c.message("doctor_nonexistence", "医生不存在");
			return;
		}
		ObjectNode article = c.vars.putObject("article");
		for (String key : new String[] { "pic", "title", "rate" }) {
			article.put(key, d.get(key));
		}
		article.put("hospital", name("hospitals", d.get("hid")));
		article.put("department", name("departments", d.get("did")));
		article.put("fee", d.get("fee").asText());
		ArrayNode content = article.putArray("content");
		for (JsonNode p : d.get("content")) {
			content.addObject().put("content", p.asText());
		}
		List<JsonNode> comments = new ArrayList<JsonNode>();
		for (JsonNode r : d.get("comments")) {
			comments.add(r);
		}
		ArrayNode list = c.list("commentlist");
		for (JsonNode r : page(comments, c.intParam("commentpage"))) {
			ObjectNode row = list.addObject();
			row.put("uid", r.get("uid"));
			row.put("username", r.get("username"));
			row.put("message", r.get("message"));
			row.put("dateline", time(r.get("dateline").asLong(), "yyyy-MM-dd HH:mm"));
			row.put("content", "");
			ObjectNode rating = row.putObject("comment");
			for (String key : new String[] { "fee", "effect", "manner" }) {
				if (r.has(key)) {
					rating.put(key, r.get(key));
				}
			}
		}
	}

	/**
	 * A user's review of a doctor: what it cost, the effect and service stars (each optional) and the text. Each star
	 * rating (2..5 of 5) counts in the doctor's rate (of 10), the mean of its ratings.
	 */
	private void commentSend(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode d = store.find("doctors", "aid", c.param("aid"));
		if (d == null) {
			c.message("doctor_nonexistence", "医生不存在");
			return;
		}
		ObjectNode r = Call.JSON.createObjectNode();
		r.put("uid", c.uid());
		r.put("username", c.user.get("username").asText());
		r.put("message", c.param("message"));
		r.put("dateline", now());
		for (String key : new String[] { "fee", "effect", "manner" }) {
			if (!c.param(key).isEmpty()) {
				r.put(key, c.param(key));
			}
		}
		for (String key : new String[] { "effect", "manner" }) {
			if (!c.param(key).isEmpty()) {
				int n = d.get("ratings").asInt();
				d.put("rate", String.format("%.1f", (d.get("rate").asDouble() * n + 2 * c.intParam(key)) / (n + 1)));
				d.put("ratings", n + 1);
			}
		}
		((ArrayNode) d.get("comments")).insert(0, r);
		c.message("success", "发表成功");
	}

	/** The caller's babies and pregnancies. */
	private void babyList(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ArrayNode list = c.list("bobylist");
		for (JsonNode baby : babies(c.uid())) {
			ObjectNode row = list.addObject();
			row.put("bobyid", baby.get("bobyid"));
			row.put("bobyname", baby.path("bobyname").asText());
			row.put("gender", baby.path("gender").asText());
			row.put("shengri", baby.get("birthday").asText());
		}
	}

	/** A user's diary (the caller's own without a uid), newest first, with each born baby's age on the day. */
	private void diaryList(Call c) {
		int uid = c.intParam("uid");
		if (uid == 0 && !c.loggedIn()) {
			return;
		}
		int author = uid != 0 ? uid : c.uid();
		ObjectNode user = store.user(author);
		List<JsonNode> entries = new ArrayList<JsonNode>();
		for (JsonNode e : store.list("diaries")) {
			if (e.get("uid").asInt() == author) {
				entries.add(e);
			}
		}
		entries.sort((a, b) -> Long.compare(b.get("dateline").asLong(), a.get("dateline").asLong()));
		ArrayNode list = c.list("list");
		for (JsonNode e : page(entries, c.intParam("page"))) {
			ObjectNode row = list.addObject();
			row.put("uid", author);
			row.put("username", user == null ? "" : user.get("username").asText());
			row.put("content", e.get("content"));
			row.put("dateline", e.get("dateline").asText());
			row.put("attachment", e.get("attachment"));
			row.put("dianping", "0");
			row.put("izan", "0");
			ArrayNode bbdt = row.putArray("bbdt");
			LocalDate day = Instant.ofEpochSecond(e.get("dateline").asLong()).atZone(ZONE).toLocalDate();
			for (JsonNode baby : babies(author)) {
				LocalDate born = LocalDate.parse(baby.get("birthday").asText());
				if (baby.get("bobytype").asInt() != 2 || born.isAfter(day)) {
					continue;
				}
				Period age = Period.between(born, day);
				ObjectNode b = bbdt.addObject();
				b.put("gender", baby.get("gender").asText());
				b.put("bobyname", baby.get("bobyname").asText());
				b.put("year", String.valueOf(age.getYears()));
				b.put("month", String.valueOf(age.getMonths()));
				b.put("day", String.valueOf(age.getDays()));
			}
		}
	}

	/**
	 * A diary entry: its text and the pictures (type pic) or the video with its thumbnail (type video) that the
	 * app uploaded first, as small_pic[i] and big_pic[i].
	 */
	private void diaryAdd(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode e = store.list("diaries").addObject();
		e.put("id", store.nextId());
		e.put("uid", c.uid());
		e.put("content", c.param("content"));
		e.put("dateline", now());
		ArrayNode attachment = e.putArray("attachment");
		for (int i = 0; !c.param("big_pic[" + i + "]").isEmpty(); i++) {
			ObjectNode a = attachment.addObject();
			a.put("big_pic", c.param("big_pic[" + i + "]"));
			a.put("type", "video".equals(c.param("type")) ? "1" : "0");
			a.put("small_pic", c.param("small_pic[" + i + "]"));
		}
		c.message("do_success", "发布成功");
	}

	/**
	 * Mothers whose babies were born (or are due) in the same month as the caller's, and their threads, with
	 * goods; the index starts at the first mothers, each "more" goes on to the next ones.
	 */
	private void sameAge(Call c, boolean index) {
		if (!c.loggedIn()) {
			return;
		}
		Set<String> months = new HashSet<String>();
		for (JsonNode baby : babies(c.uid())) {
			months.add(baby.get("birthday").asText().substring(0, 7));
		}
		List<JsonNode> mums = new ArrayList<JsonNode>();
		for (JsonNode u : store.list("users")) {
			for (JsonNode baby : babies(u.get("uid").asInt())) {
				if (u.get("uid").asInt() != c.uid() && months.contains(baby.get("birthday").asText().substring(0, 7))) {
					mums.add(u);
					break;
				}
			}
		}
		ObjectNode shown = store.find("sameageshown", "uid", String.valueOf(c.uid()));
		if (shown == null) {
			shown = store.list("sameageshown").addObject();
			shown.put("uid", c.uid());
		}
		int from = index || mums.isEmpty() ? 0 : (shown.path("from").asInt() + MUMS) % mums.size();
		shown.put("from", from);
		ArrayNode userlist = c.list("userlist");
		for (int i = 0; i < Math.min(MUMS, mums.size()); i++) {
			JsonNode u = mums.get((from + i) % mums.size());
			ObjectNode row = userlist.addObject();
			row.put("uid", u.get("uid"));
			row.put("username", u.get("username"));
			row.put("groupid", u.get("groupid").asInt());
		}
		if (!index) {
			return;
		}
		ArrayNode threads = c.list("threadlist");
		for (JsonNode t : store.list("threads")) {
			for (JsonNode u : mums) {
				if (u.get("uid").asInt() == t.get("authorid").asInt()) {
					Home.theme(threads.addObject(), t, "title");
				}
			}
		}
		ArrayNode goods = c.list("goodslist");
		for (JsonNode g : store.list("shopitems")) {
			ObjectNode row = goods.addObject();
			for (String key : new String[] { "itemid", "title", "pic" }) {
				row.put(key, g.get(key));
			}
		}
	}

	/** A user's babies and pregnancies. */
	private List<JsonNode> babies(int uid) {
		List<JsonNode> babies = new ArrayList<JsonNode>();
		for (JsonNode baby : store.list("babies")) {
			if (baby.get("uid").asInt() == uid) {
				babies.add(baby);
			}
		}
		return babies;
	}

	/** The rows of a page (1 when absent). */
	private static List<JsonNode> page(List<JsonNode> rows, int page) {
		return Call.page(rows, page, PAGE);
	}

	/** The name of a hospital or department by its hid. */
	private String name(String list, JsonNode hid) {
		ObjectNode row = store.find(list, "hid", hid.asText());
		return row == null ? "" : row.get("name").asText();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String time(long seconds, String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(seconds).atZone(ZONE));
	}
}
