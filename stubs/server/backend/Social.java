// Part of the stand-in backend (see Backend.java): friends, follows and the people near.
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The friends, follows and the people near modules. A follow is a row of account.json's follows ({uid, followuid,
 * dateline}), which the profile counts; friends ({uid, fuid}) are made by a friend request that is agreed to; a
 * user's place is the lat and lng of her user row, as find&action=update keeps it.
 */
class Social {

	private static final int PAGE = 20;

	private final Store store;
	private final Backend.Module place;

	Social(Backend b) {
		store = b.store;
		// find's update and delete stay with the account's handler; this one answers action=get.
		place = b.modules.get("find");
		b.register("find", this::find);
		b.register("addfollow", this::addFollow);
		b.register("delfollow", this::delFollow);
		b.register("followlist", this::followList);
		b.register("friendapply", this::friendApply);
		b.register("friendagree", this::friendAgree);
		b.register("friendgroup", this::friendGroup);
		b.register("medalmemberlist", this::medalMembers);
		b.register("bloglist", this::blogList);
		b.register("blogcmt", this::blogComment);
	}

	private void addFollow(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode u = store.user(c.intParam("fuid"));
		if (u == null) {
			c.message("follow_user_not_exist", "用户不存在");
		} else if (u.get("uid").asInt() == c.uid()) {
			c.message("follow_not_follow_self", "不能关注自己");
		} else if (follows(c.uid(), u.get("uid").asInt())) {
			c.message("follow_followed_ta", "您已经关注了TA");
		} else {
			ObjectNode f = store.list("follows").addObject();
			f.put("uid", c.uid());
			f.put("followuid", u.get("uid").asInt());
			f.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
			c.message("follow_add_succeed", "关注成功");
		}
	}

	private void delFollow(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		for (Iterator<JsonNode> it = store.list("follows").iterator(); it.hasNext();) {
			JsonNode f = it.next();
			if (f.get("uid").asInt() == c.uid() && f.get("followuid").asInt() == c.intParam("fuid")) {
				it.remove();
			}
		}
		c.message("follow_cancel_succeed", "取消关注成功");
	}

	boolean follows(int uid, int followuid) {
		for (JsonNode f : store.list("follows")) {
			if (f.get("uid").asInt() == uid && f.get("followuid").asInt() == followuid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The people the caller follows, or (type=my) her followers, a page of prepage rows. The f-fields tell of the
	 * person the row shows: the followed one, or the follower.
	 */
	private void followList(Call c) {
		boolean mine = "my".equals(c.param("type"));
		List<JsonNode> rows = new ArrayList<JsonNode>();
		for (JsonNode f : store.list("follows")) {
			if ((mine ? f.get("followuid") : f.get("uid")).asInt() == c.uid()) {
				rows.add(f);
			}
		}
		ArrayNode list = c.list("followlist");
		for (JsonNode f : page(rows, c.intParam("page"), c.intParam("prepage"))) {
			ObjectNode u = store.user(f.get("uid").asInt()), fu = store.user(f.get("followuid").asInt());
			ObjectNode shown = mine ? u : fu;
			ObjectNode row = list.addObject();
			row.put("uid", u.get("uid").asInt());
			row.put("username", u.get("username").asText());
			row.put("followuid", fu.get("uid").asInt());
			row.put("fusername", fu.get("username").asText());
			row.put("bkname", "");
			row.put("status", "0");
			row.put("mutual", follows(f.get("followuid").asInt(), f.get("uid").asInt()) ? "1" : "0");
			row.put("dateline", f.get("dateline").asText());
			row.put("ffollowing", String.valueOf(count("uid", shown)));
			row.put("ffollower", String.valueOf(count("followuid", shown)));
			row.put("fthread", String.valueOf(threads(shown).size()));
			row.put("fgroupid", shown.get("groupid").asText());
			row.put("fgrouptitle", shown.get("grouptitle").asText());
			row.put("fmedals", medals(shown));
			row.put("isfriend", follows(c.uid(), shown.get("uid").asInt()) ? "yes" : "no");
		}
	}

	private int count(String key, JsonNode u) {
		int n = 0;
		for (JsonNode f : store.list("follows")) {
			n += f.get(key).asInt() == u.get("uid").asInt() ? 1 : 0;
		}
		return n;
	}

	private List<JsonNode> threads(JsonNode u) {
		List<JsonNode> list = new ArrayList<JsonNode>();
		for (JsonNode t : store.list("threads")) {
			if (t.get("authorid").asInt() == u.get("uid").asInt()) {
				list.add(t);
			}
		}
		return list;
	}

	private ArrayNode medals(JsonNode u) {
		ArrayNode list = Call.JSON.createArrayNode();
		for (JsonNode m : u.path("medals")) {
			list.addObject().put("name", m.asText());
		}
		return list;
	}

	/** Rows of one page (pages count from 1; a size of 0 means the default). */
	private static List<JsonNode> page(List<JsonNode> rows, int page, int size) {
		return Call.page(rows, page, size > 0 ? size : PAGE);
	}

	/** action=get: the other users within distance metres of lat/lng, nearest first; the caller is placed there. */
	private void find(Call c) throws Exception {
		if (!"get".equals(c.param("action"))) {
			place.handle(c);
			return;
		}
		ArrayNode list = c.list("list");
		if (c.user == null) {
			return;
		}
		double lat = Double.parseDouble(c.param("lat")), lng = Double.parseDouble(c.param("lng"));
		c.user.put("lat", c.param("lat"));
		c.user.put("lng", c.param("lng"));
		List<JsonNode> near = new ArrayList<JsonNode>();
		for (JsonNode u : store.list("users")) {
			if (u.has("lat") && u.get("uid").asInt() != c.uid()
					&& km(lat, lng, u.get("lat").asDouble(), u.get("lng").asDouble()) * 1000 <= c.intParam("distance")) {
				near.add(u);
			}
		}
		near.sort((a, b) -> Double.compare(km(lat, lng, a.get("lat").asDouble(), a.get("lng").asDouble()),
				km(lat, lng, b.get("lat").asDouble(), b.get("lng").asDouble())));
		for (JsonNode u : page(near, c.intParam("page"), PAGE)) {
			ObjectNode row = list.addObject();
			row.put("uid", u.get("uid").asInt());
			row.put("distance", String.format("%.1f", km(lat, lng, u.get("lat").asDouble(), u.get("lng").asDouble())));
			row.put("isfriend", follows(c.uid(), u.get("uid").asInt()) ? "yes" : "no");
			row.put("username", u.get("username").asText());
			row.put("grouptitle", u.get("grouptitle").asText());
			row.put("medals", medals(u));
		}
	}

	/** The great-circle distance in kilometres. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** Asks the user uid to be the caller's friend: the request waits among that user's notices. */
	private void friendApply(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode u = store.user(c.intParam("uid"));
		if (u == null || u.get("uid").asInt() == c.uid()) {
			c.message("friend_self_error", "不能加自己为好友");
			return;
		}
		ObjectNode n = store.list("notices").addObject();
		n.put("id", store.nextId());
		n.put("uid", u.get("uid").asInt());
		n.put("type", "friend");
		n.put("from_idtype", "friendrequest");
		n.put("authorid", c.uid());
		n.put("author", c.user.get("username").asText());
		n.put("note", "请求加您为好友 " + c.param("note"));
		n.put("new", 1);
		n.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		c.message("request_has_been_sent", "好友请求已发送，请等待对方验证");
	}

	/** Agrees to the friend request of the user uid: both become friends and the request is answered. */
	private void friendAgree(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		for (Iterator<JsonNode> it = store.list("notices").iterator(); it.hasNext();) {
			JsonNode n = it.next();
			if (n.get("uid").asInt() == c.uid() && "friendrequest".equals(n.path("from_idtype").asText())
					&& n.get("authorid").asInt() == c.intParam("uid")) {
				it.remove();
				ObjectNode f = store.list("friends").addObject();
				f.put("uid", c.uid());
				f.put("fuid", c.intParam("uid"));
				f = store.list("friends").addObject();
				f.put("uid", c.intParam("uid"));
				f.put("fuid", c.uid());
				c.message("friends_add", "已添加为好友");
				return;
			}
		}
		c.message("friend_request_not_exist", "没有该好友请求");
	}

	/** What the people the caller follows (and her friends) have posted lately: their threads, newest first. */
	private void friendGroup(Call c) {
		List<JsonNode> rows = new ArrayList<JsonNode>();
		for (JsonNode t : store.list("threads")) {
			int author = t.get("authorid").asInt();
			if (author != c.uid() && (follows(c.uid(), author) || friends(c.uid(), author))) {
				rows.add(0, t);
			}
		}
		ArrayNode list = c.list("list");
		for (JsonNode t : page(rows, c.intParam("page"), PAGE)) {
			ObjectNode row = list.addObject();
			row.put("uid", t.get("authorid").asInt());
			row.put("typeid", t.get("tid").asInt());
			row.put("username", t.get("author").asText());
			row.put("type", "thread");
			row.put("dateline", t.get("dateline").asText());
			row.put("title", t.get("subject").asText());
			row.put("pic", t.path("thumbnail").asText());
		}
	}

	private boolean friends(int uid, int fuid) {
		for (JsonNode f : store.list("friends")) {
			if (f.get("uid").asInt() == uid && f.get("fuid").asInt() == fuid) {
				return true;
			}
		}
		return false;
	}

	/** Every medal with the users who hold it, and whether the caller follows each. */
	private void medalMembers(Call c) {
		ArrayNode list = c.list("medallist");
		for (JsonNode m : store.list("medals")) {
			ObjectNode row = list.addObject();
			row.put("name", m.get("name").asText());
			row.put("medalid", m.get("medalid").asInt());
			ArrayNode members = row.putArray("member");
			for (JsonNode u : store.list("users")) {
				for (JsonNode held : u.path("medals")) {
					if (held.asText().equals(m.get("name").asText())) {
						ObjectNode member = members.addObject();
						member.put("uid", u.get("uid").asText());
						member.put("medalid", m.get("medalid").asText());
						member.put("username", u.get("username").asText());
						member.put("followed", follows(c.uid(), u.get("uid").asInt()) ? "yes" : "no");
					}
				}
			}
		}
	}

	/** view=me: the caller's blog posts, newest first, with their comments. */
	private void blogList(Call c) {
		List<JsonNode> rows = new ArrayList<JsonNode>();
		for (JsonNode blog : store.list("blogs")) {
			if (blog.get("uid").asInt() == c.uid()) {
				rows.add(0, blog);
			}
		}
		ArrayNode list = c.vars.putObject("data").putArray("list");
		for (JsonNode blog : page(rows, c.intParam("page"), PAGE)) {
			ObjectNode row = list.addObject();
			row.putAll((ObjectNode) blog);
			row.put("username", store.user(blog.get("uid").asInt()).get("username").asText());
		}
	}

	/** Comments on the blog post id (idtype=blogid). */
	private void blogComment(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode blog = store.find("blogs", "blogid", c.param("id"));
		if (!"blogid".equals(c.param("idtype")) || blog == null) {
			c.message("comment_comment_noexist", "要评论的日志不存在");
			return;
		}
		ObjectNode comment = ((ArrayNode) blog.get("comments")).addObject();
		comment.put("author", c.user.get("username").asText());
		comment.put("message", c.param("message"));
		c.message("do_success", "评论成功");
	}
}
