// Part of the stand-in backend (see Backend.java): the forum's boards, threads, replies, comments, reports,
// favourites and searches.
package backend;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The forum modules. */
class Forum {

	/** Threads on a page of a board, posts on a page of a thread, rows on a page of a list. */
	static final int PER_PAGE = 5;
	/** The prefix of the cookies that the app names after a thread's cookiepre. */
	static final String COOKIEPRE = "b2b_";
	private static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/img\\]");

	private final Store store;

	Forum(Backend b) {
		store = b.store;
		b.register("forumindex", this::forumIndex);
		b.register("myfavforum", this::myFavForum);
		b.register("myfavforumadd", this::myFavForumAdd);
		b.register("forumdisplay", this::forumDisplay);
		b.register("viewthread", this::viewThread);
		b.register("sendreply", this::sendReply);
		b.register("ab_thread_add_comment", this::addComment);
		b.register("ab_report", this::report);
		b.register("myfavoriteadd", this::myFavoriteAdd);
		b.register("myfavoritedel", this::myFavoriteDel);
		b.register("myfavorite", this::myFavorite);
		b.register("newthread", this::newThread);
		b.register("mythread", c -> {
			if (c.loggedIn()) {
				threadList(c, "data", t -> t.get("authorid").asInt() == c.uid());
			}
		});
		b.register("otherthread", c -> threadList(c, "list", t -> t.get("authorid").asInt() == c.intParam("uid")));
		b.register("search", this::search);
		b.register("search_users", this::searchUsers);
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

	/** Adds a board to the caller's favourite boards, once. */
	private void myFavForumAdd(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		String fid = c.param("id");
		if (store.find("forums", "fid", fid) == null) {
			c.message("forum_nonexistence", "指定的圈子不存在");
			return;
		}
		for (JsonNode fav : store.list("favforums")) {
			if (fav.get("uid").asInt() == c.uid() && fav.get("fid").asText().equals(fid)) {
				c.message("favorite_repeat", "您已加入该圈子");
				return;
			}
		}
		ObjectNode fav = store.list("favforums").addObject();
		fav.put("favid", store.nextId());
		fav.put("uid", c.uid());
		fav.put("fid", Integer.parseInt(fid));
		c.message("favorite_do_success", "加入圈子成功");
	}

	/**
	 * Why the caller may not see a board, as the code the app tells apart (needlogin, guokenoviewprem for the
	 * provisional group, noviewprem), or null. A board without viewgroups is open to everyone.
	 */
	private String denied(Call c, JsonNode f) {
		JsonNode groups = f.get("viewgroups");
		if (groups == null) {
			return null;
		}
		if (c.user == null) {
			return "needlogin";
		}
		String groupid = c.user.get("groupid").asText();
		for (JsonNode g : groups) {
			if (g.asText().equals(groupid)) {
				return null;
			}
		}
		return "45".equals(groupid) ? "guokenoviewprem" : "noviewprem";
	}

	/** A board's threads, filtered (digest, typeid) and ordered (sticky ones first, or newest first), a page. */
	private void forumDisplay(Call c) {
		JsonNode f = store.find("forums", "fid", c.param("fid"));
		if (f == null) {
			c.message("forum_nonexistence", "指定的圈子不存在");
			c.vars.put("page", "0");
			return;
		}
		ObjectNode forum = c.vars.putObject("forum");
		ObjectNode b = board(Call.JSON.createObjectNode(), f);
		for (String key : new String[] { "name", "icon", "description", "rules", "threads", "posts", "lastpost" }) {
			forum.put(key, b.get(key).asText());
		}
		c.vars.put("threadtypes", f.get("threadtypes"));
		c.vars.put("threadtypesrequire", f.get("typesrequire").asText());
		boolean mayPost = c.user != null && !"45".equals(c.user.get("groupid").asText());
		c.vars.putObject("prem").put("postperm", mayPost ? "1" : "0");
		ArrayNode moderators = c.list("moderators");
		int order = 0;
		for (JsonNode uid : f.get("moderators")) {
			ObjectNode m = moderators.addObject();
			m.put("uid", uid.asInt());
			m.put("displayorder", order++);
			m.put("username", store.user(uid.asInt()).get("username").asText());
		}
		String why = denied(c, f);
		ArrayNode rows = c.list("forum_threadlist");
		if (why != null) {
			c.vars.put("page", "0");
			c.message("viewperm_none", why);
			return;
		}
		List<JsonNode> threads = new ArrayList<JsonNode>();
		for (JsonNode t : store.list("threads")) {
			if (t.get("fid").asInt() == f.get("fid").asInt()
					&& (!"1".equals(c.param("digest")) || t.get("digest").asInt() == 1)
					&& (!"typeid".equals(c.param("filter")) || t.get("typeid").asInt() == c.intParam("typeid"))) {
				threads.add(t);
			}
		}
		// Newest first (by their last post, or when they were started); sticky ones on top of the plain list.
		String key = "dateline".equals(c.param("orderby")) ? "dateline" : "lastpost";
		threads.sort((x, y) -> field(y, key).compareTo(field(x, key)));
		if (c.param("orderby").isEmpty()) {
			threads.sort((x, y) -> y.get("displayorder").asText().compareTo(x.get("displayorder").asText()));
		}
		for (JsonNode t : page(threads, c.intParam("page"))) {
			threadRow(rows.addObject(), t);
		}
		c.vars.put("page", String.valueOf(pages(threads.size())));
	}

	/** A thread's own fields, and lastpost: the time of its last post. */
	private static String field(JsonNode t, String key) {
		if ("lastpost".equals(key)) {
			JsonNode posts = t.get("posts");
			return posts.get(posts.size() - 1).get("dateline").asText();
		}
		return t.get(key).asText();
	}

	private static <T> List<T> page(List<T> rows, int page) {
		return Call.page(rows, page, PER_PAGE);
	}

	private static int pages(int count) {
		return Math.max(1, (count + PER_PAGE - 1) / PER_PAGE);
	}

	/** A thread list's row (the app's GroupInfo). */
	private ObjectNode threadRow(ObjectNode row, JsonNode t) {
		for (String key : new String[] { "tid", "subject", "attachment", "author", "authorid", "thumbnail", "dateline",
				"digest", "displayorder", "heats", "typeid" }) {
			row.put(key, t.get(key));
		}
		row.put("views", t.get("views").asText());
		row.put("replies", t.get("posts").size() - 1);
		String lastpost = field(t, "lastpost");
		row.put("lastpost", lastpost);
		row.put("zuixin", lastpost.startsWith(today()) ? "yes" : "no");
		return row;
	}

	/** The threads that match, newest first, a page, under the name the caller reads. */
	private void threadList(Call c, String name, Predicate<JsonNode> match) {
		List<JsonNode> threads = new ArrayList<JsonNode>();
		for (JsonNode t : store.list("threads")) {
			if (match.test(t)) {
				threads.add(0, t);
			}
		}
		ArrayNode rows = c.list(name);
		for (JsonNode t : page(threads, c.intParam("page"))) {
			threadRow(rows.addObject(), t);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * A thread's posts, a page (only the starter's with authorid). A post with a password shows only a notice until
	 * the request carries the cookie that the app sets for it: cookiepre + "postpw_" + pid, the password's MD5.
	 */
	private void viewThread(Call c) throws Exception {
		ObjectNode t = store.find("threads", "tid", c.param("tid"));
		if (t == null) {
			c.message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
			return;
		}
		JsonNode f = store.find("forums", "fid", t.get("fid").asText());
		if (denied(c, f) != null) {
			c.message("viewperm_none", "抱歉，您没有权限查看该圈子的帖子");
			return;
		}
		if (c.param("authorid").isEmpty() && c.intParam("page") <= 1) {
			t.put("views", t.get("views").asInt() + 1);
		}
		List<JsonNode> posts = new ArrayList<JsonNode>();
		for (JsonNode p : t.get("posts")) {
			if (c.param("authorid").isEmpty() || p.get("authorid").asText().equals(c.param("authorid"))) {
				posts.add(p);
			}
		}
		ArrayNode rows = c.list("postlist");
		for (JsonNode p : page(posts, c.intParam("page"))) {
			ObjectNode row = rows.addObject();
			int position = indexOf(t.get("posts"), p) + 1;
			ObjectNode author = store.user(p.get("authorid").asInt());
			row.put("tid", t.get("tid"));
			row.put("pid", p.get("pid"));
			row.put("author", p.get("author"));
			row.put("username", p.get("author"));
			row.put("authorid", p.get("authorid"));
			row.put("dateline", p.get("dateline"));
			row.put("first", position == 1 ? 1 : 0);
			row.put("position", String.valueOf(position));
			row.put("grouptitle", author.path("grouptitle").asText());
			ArrayNode medals = row.putArray("medals");
			for (JsonNode name : author.path("medals")) {
				ObjectNode m = medals.addObject();
				m.put("description", "");
				m.put("image", "");
				m.put("medalid", String.valueOf(medals.size()));
				m.put("name", name.asText());
			}
			row.put("commentlist", p.has("comments") ? p.get("comments") : Call.JSON.createArrayNode());
			row.putArray("viewrating");
			if (p.has("password") && !md5(p.get("password").asText()).equals(cookie(c, COOKIEPRE + "postpw_" + p.get("pid")))) {
				text(row.putArray("message2"), "本帖为密码帖");
			} else {
				row.put("message2", message2(p.get("message").asText()));
			}
		}
		ObjectNode thread = c.vars.putObject("thread");
		thread.put("authorid", t.get("authorid").asText());
		thread.put("closed", String.valueOf(t.path("closed").asInt()));
		thread.put("fid", t.get("fid").asText());
		thread.put("subject", t.get("subject").asText());
		thread.put("views", t.get("views").asText());
		thread.put("allreplies", String.valueOf(t.get("posts").size() - 1));
		c.vars.put("cookiepre", COOKIEPRE);
		c.vars.put("cnt", String.valueOf(pages(posts.size())));
		for (String key : new String[] { "shopgoods", "activityid", "exchangeitem", "teamapply" }) {
			c.vars.put(key, String.valueOf(t.path(key).asInt()));
		}
		c.vars.put("favid", String.valueOf(favid(c.uid(), t.get("tid").asInt())));
		c.vars.put("fidname", f.get("name").asText());
	}

	private static int indexOf(JsonNode list, JsonNode item) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == item) {
				return i;
			}
		}
		return -1;
	}

	/** The value of a cookie that the request carries, or "". */
	private static String cookie(Call c, String name) {
		List<String> headers = c.ex.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String pair : header.split(";\\s*")) {
					if (pair.startsWith(name + "=")) {
						return pair.substring(name.length() + 1);
					}
				}
			}
		}
		return "";
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** A post's message as the app's parts: text (a quote shown in 「」) and [img] pictures. */
	private static ArrayNode message2(String message) {
		ArrayNode parts = Call.JSON.createArrayNode();
		Matcher m = IMG.matcher(message);
		int at = 0;
		while (true) {
			boolean found = m.find();
			String text = message.substring(at, found ? m.start() : message.length())
					.replace("[quote]", "「").replace("[/quote]", "」").trim();
			if (!text.isEmpty()) {
				text(parts, text);
			}
			if (!found) {
				return parts;
			}
			ObjectNode img = parts.addObject();
			img.put("type", "img");
			img.put("bigsrc", m.group(1));
			img.put("smallsrc", m.group(1));
			at = m.end();
		}
	}

	private static void text(ArrayNode parts, String content) {
		ObjectNode part = parts.addObject();
		part.put("type", "txt");
		part.put("content", content);
	}

	/**
	 * A reply. Asked with repquote and no replysubmit, it answers the hidden fields of a quote of that post; with
	 * replysubmit it adds the post, after the quote those fields carry (noticetrimstr).
	 */
	private void sendReply(Call c) {
		ObjectNode t = store.find("threads", "tid", c.param("tid"));
		if (t == null) {
			c.message("thread_nonexistence", "抱歉，指定的主题不存在或已被删除");
			return;
		}
		if (!c.param("repquote").isEmpty() && c.param("replysubmit").isEmpty()) {
			JsonNode p = post(t, c.param("repquote"));
			if (p == null) {
				c.message("post_nonexistence", "抱歉，引用的帖子不存在");
				return;
			}
			String text = message2(p.get("message").asText()).path(0).path("content").asText();
			String quote = "[quote]" + p.get("author").asText() + "：" + text + "[/quote]";
			ObjectNode h = c.vars.putObject("hiddenfield");
			h.put("handlekey", "reply");
			h.put("usesig", "1");
			h.put("noticeauthor", "q|" + p.get("authorid").asText() + "|" + p.get("author").asText());
			h.put("noticetrimstr", quote);
			h.put("noticeauthormsg", text);
			h.put("reppid", p.get("pid").asText());
			h.put("reppost", p.get("pid").asText());
			h.put("noticetrimstrtmp", "<blockquote>" + p.get("author").asText() + "：" + text + "</blockquote>");
			return;
		}
		if (!c.loggedIn()) {
			return;
		}
		String message = c.param("message");
		if (message.trim().isEmpty()) {
			c.message("post_sm_isnull", "抱歉，您尚未输入内容");
			return;
		}
		if (t.path("closed").asInt() == 1) {
			c.message("post_thread_closed", "抱歉，该主题已关闭，不能回复");
			return;
		}
		String quote = c.param("noticetrimstr");
		ObjectNode p = addPost(t, c, quote.isEmpty() ? message : quote + "\n" + message);
		notice(c, t.get("authorid").asInt(), "post", "回复了您的帖子", t, p);
		c.message("post_reply_succeed", "回复发布成功");
	}

	/** A reminder for the author (uid) of the thread or post that another user replied to or commented on. */
	private void notice(Call c, int uid, String type, String note, JsonNode t, JsonNode p) {
		if (uid == c.uid()) {
			return;
		}
		ObjectNode n = store.list("notices").addObject();
		n.put("id", store.nextId());
		n.put("uid", uid);
		n.put("type", type);
		n.put("authorid", c.uid());
		n.put("author", c.user.get("username").asText());
		n.put("note", note);
		n.put("new", 1);
		n.put("tid", t.get("tid").asInt());
		n.put("pid", p.get("pid").asInt());
		n.put("page", indexOf(t.get("posts"), p) / PER_PAGE + 1);
		n.put("subject", t.get("subject").asText());
		n.put("dateline", now());
	}

	private static JsonNode post(JsonNode t, String pid) {
		for (JsonNode p : t.get("posts")) {
			if (p.get("pid").asText().equals(pid)) {
				return p;
			}
		}
		return null;
	}

	private ObjectNode addPost(ObjectNode t, Call c, String message) {
		ObjectNode p = ((ArrayNode) t.get("posts")).addObject();
		p.put("pid", store.nextId());
		p.put("authorid", c.uid());
		p.put("author", c.user.get("username").asText());
		p.put("dateline", now());
		p.put("message", message);
		return p;
	}

	/** A short comment (点评) under a post. */
	private void addComment(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode t = store.find("threads", "tid", c.param("tid"));
		ObjectNode p = t == null ? null : (ObjectNode) post(t, c.param("pid"));
		if (p == null) {
			c.message("post_nonexistence", "抱歉，点评的帖子不存在");
			return;
		}
		if (c.param("message").trim().isEmpty()) {
			c.message("comment_message_isnull", "请输入点评内容");
			return;
		}
		if (!p.has("comments")) {
			p.putArray("comments");
		}
		ObjectNode comment = ((ArrayNode) p.get("comments")).addObject();
		comment.put("author", c.user.get("username").asText());
		comment.put("authorid", c.uid());
		comment.put("comment", c.param("message").trim());
		comment.put("dateline", now());
		notice(c, p.get("authorid").asInt(), "pcomment", "点评了您的帖子", t, p);
		c.message("comment_add_succeed", "点评成功");
	}

	/** A report of a post, kept for the moderators. */
	private void report(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode r = store.list("reports").addObject();
		r.put("uid", c.uid());
		r.put("rtype", c.param("rtype"));
		r.put("rid", c.intParam("rid"));
		r.put("fid", c.intParam("fid"));
		r.put("reason", c.param("report_select"));
		r.put("dateline", now());
		c.message("report_succeed", "举报成功，感谢您的反馈");
	}

	/** The caller's favourite of a thread, or 0. */
	private int favid(int uid, int tid) {
		for (JsonNode fav : store.list("favorites")) {
			if (fav.get("uid").asInt() == uid && fav.get("id").asInt() == tid) {
				return fav.get("favid").asInt();
			}
		}
		return 0;
	}

	/** Adds a thread to the caller's favourites, once; favid is always answered. */
	private void myFavoriteAdd(Call c) {
		c.vars.put("favid", "0");
		if (!c.loggedIn()) {
			return;
		}
		int tid = c.intParam("id");
		if (store.find("threads", "tid", String.valueOf(tid)) == null) {
			c.message("favorite_cannot_favorite", "抱歉，您指定的主题不存在");
			return;
		}
		int favid = favid(c.uid(), tid);
		if (favid > 0) {
			c.vars.put("favid", String.valueOf(favid));
			c.message("favorite_repeat", "您已收藏过该帖子");
			return;
		}
		ObjectNode fav = store.list("favorites").addObject();
		fav.put("favid", store.nextId());
		fav.put("uid", c.uid());
		fav.put("id", tid);
		fav.put("idtype", "tid");
		fav.put("dateline", now());
		c.vars.put("favid", fav.get("favid").asText());
		c.message("favorite_do_success", "收藏成功");
	}

	/** Deletes one of the caller's favourites: a thread's, or a board's (the app deletes both through here). */
	private void myFavoriteDel(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		for (String list : new String[] { "favorites", "favforums" }) {
			ObjectNode fav = store.find(list, "favid", c.param("favid"));
			if (fav != null && fav.get("uid").asInt() == c.uid()) {
				store.remove(list, "favid", c.param("favid"));
				c.message("do_success", "已取消收藏");
				return;
			}
		}
		c.message("favorite_does_not_exist", "抱歉，该收藏不存在");
	}

	/** The caller's favourite threads, newest first, a page (the app's PlateListinfo rows). */
	private void myFavorite(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		List<JsonNode> favs = new ArrayList<JsonNode>();
		for (JsonNode fav : store.list("favorites")) {
			if (fav.get("uid").asInt() == c.uid()) {
				favs.add(0, fav);
			}
		}
		ArrayNode rows = c.list("list");
		for (JsonNode fav : page(favs, c.intParam("page"))) {
			JsonNode t = store.find("threads", "tid", fav.get("id").asText());
			if (t == null) {
				continue;
			}
			ObjectNode row = rows.addObject();
			row.put("uid", c.uid());
			row.put("id", t.get("tid"));
			row.put("authorid", t.get("authorid"));
			row.put("favid", fav.get("favid").asText());
			row.put("idtype", "tid");
			row.put("spaceuid", "0");
			row.put("title", t.get("subject"));
			row.put("description", "");
			row.put("dateline", fav.get("dateline"));
			row.put("icon", "");
			row.put("url", "");
			row.put("author", t.get("author"));
			row.put("views", t.get("views").asText());
			row.put("replies", String.valueOf(t.get("posts").size() - 1));
			row.put("fid", t.get("fid"));
			row.put("fidname", store.find("forums", "fid", t.get("fid").asText()).get("name"));
			row.put("thumbnail", t.get("thumbnail"));
		}
	}

	/** A new thread in a board, with its first post; its first picture is its thumbnail. */
	private void newThread(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		JsonNode f = store.find("forums", "fid", c.param("fid"));
		if (f == null) {
			c.message("forum_nonexistence", "指定的圈子不存在");
			return;
		}
		if ("45".equals(c.user.get("groupid").asText())) {
			c.message("postperm_none", "抱歉，您所在的用户组没有发帖权限");
			return;
		}
		String subject = c.param("subject"), message = c.param("message");
		if (subject.trim().isEmpty() || message.trim().isEmpty()) {
			c.message("post_sm_isnull", "抱歉，您尚未输入标题或内容");
			return;
		}
		if ("1".equals(f.get("typesrequire").asText()) && c.intParam("typeid") == 0) {
			c.message("post_type_isnull", "抱歉，请选择主题分类");
			return;
		}
		ObjectNode t = store.list("threads").addObject();
		t.put("tid", store.nextId());
		t.put("fid", f.get("fid"));
		t.put("subject", subject);
		t.put("author", c.user.get("username").asText());
		t.put("authorid", c.uid());
		t.put("dateline", now());
		t.put("views", 0);
		t.put("digest", 0);
		t.put("heats", 0);
		Matcher img = IMG.matcher(message);
		t.put("thumbnail", img.find() ? img.group(1) : "");
		t.put("typeid", c.intParam("typeid"));
		t.put("displayorder", "0");
		t.put("attachment", IMG.matcher(message).find() ? 2 : 0);
		t.putArray("posts");
		addPost(t, c, message);
		c.vars.put("tid", t.get("tid"));
		c.message("post_newthread_succeed", "发帖成功");
	}

	/** Threads whose subject holds the keyword, newest first, a page of pagesize. */
	private void search(Call c) {
		List<JsonNode> threads = new ArrayList<JsonNode>();
		for (JsonNode t : store.list("threads")) {
			if (!c.param("kw").isEmpty() && t.get("subject").asText().contains(c.param("kw"))
					&& denied(c, store.find("forums", "fid", t.get("fid").asText())) == null) {
				threads.add(0, t);
			}
		}
		ArrayNode rows = c.list("list");
		for (JsonNode t : Call.page(threads, c.intParam("page"), c.intParam("pagesize"))) {
			ObjectNode row = threadRow(Call.JSON.createObjectNode(), t);
			ObjectNode post = row.putObject("post");
			post.put("author", t.get("author").asText());
			post.put("subject", t.get("subject").asText());
			rows.add(row);
		}
	}

	/** Users whose name holds the keyword, a page of pagesize, with their counts and if the caller follows them. */
	private void searchUsers(Call c) {
		List<JsonNode> users = new ArrayList<JsonNode>();
		for (JsonNode u : store.list("users")) {
			if (!c.param("kw").isEmpty() && u.get("username").asText().contains(c.param("kw"))) {
				users.add(u);
			}
		}
		ArrayNode rows = c.list("list");
		for (JsonNode u : Call.page(users, c.intParam("page"), c.intParam("pagesize"))) {
			int uid = u.get("uid").asInt();
			int threads = 0, followers = 0, following = 0;
			for (JsonNode t : store.list("threads")) {
				threads += t.get("authorid").asInt() == uid ? 1 : 0;
			}
			for (JsonNode f : store.list("follows")) {
				followers += f.get("followuid").asInt() == uid ? 1 : 0;
				following += f.get("uid").asInt() == uid ? 1 : 0;
			}
			ObjectNode row = rows.addObject();
			row.put("uid", uid);
			row.put("username", u.get("username").asText());
			row.put("grouptitle", u.path("grouptitle").asText());
			row.put("fgrouptitle", u.path("grouptitle").asText());
			row.put("isfriend", follow(c.uid(), uid) != null ? "yes" : "no");
			row.put("fthread", threads);
			row.put("ffollower", followers);
			row.put("ffollowing", following);
			ArrayNode medals = row.putArray("fmedals");
			for (JsonNode name : u.path("medals")) {
				medals.addObject().put("name", name.asText());
			}
		}
	}

	private JsonNode follow(int uid, int followuid) {
		for (JsonNode f : store.list("follows")) {
			if (f.get("uid").asInt() == uid && f.get("followuid").asInt() == followuid) {
				return f;
			}
		}
		return null;
	}
}
