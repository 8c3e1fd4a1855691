// Part of the stand-in backend (see Backend.java): tasks and the lucky draw.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The tasks and the lucky draw modules. A task asks for a number of new threads in a board (var forumid) or of
 * replies in a thread (var threadid); what the user has taken on is kept in mytasks with the count at that time, so
 * the progress (csc, in percent) is what was posted since. Gold is the user's extcredits2.
 */
class Tasks {

	private final Store store;
	private final Random random = new Random();

	Tasks(Backend b) {
		store = b.store;
		b.register("mytask", this::myTask);
		b.register("viewtask", this::viewTask);
		b.register("applytask", this::applyTask);
		b.register("drawtask", this::drawTask);
		b.register("giveuptask", this::giveUpTask);
		b.register("lucydraw", this::lucyDraw);
		b.register("lucydrawrank", this::lucyDrawRank);
	}

	/** item "" or new: tasks not taken on; doing: taken on; done: rewarded. */
	private void myTask(Call c) {
		String item = c.param("item").isEmpty() ? "new" : c.param("item");
		ArrayNode list = c.list("tasklist");
		for (JsonNode t : store.list("tasks")) {
			ObjectNode mine = mine(c.uid(), t.get("taskid").asInt());
			String status = mine == null ? "new" : mine.get("status").asText();
			if (status.equals(item)) {
				ObjectNode row = list.addObject();
				for (String key : new String[] { "taskid", "name", "description", "bonus" }) {
					row.put(key, t.get(key));
				}
				row.put("achievers", String.valueOf(achievers(t.get("taskid").asInt())));
				row.put("csc", String.valueOf(csc(t, mine)));
			}
		}
	}

	private void viewTask(Call c) {
		JsonNode t = store.find("tasks", "taskid", c.param("id"));
		if (t == null) {
			c.message("task_nonexistence", "任务不存在");
			return;
		}
		ObjectNode task = c.vars.putObject("task");
		for (String key : new String[] { "name", "description", "viewmessage", "var" }) {
			task.put(key, t.get(key));
		}
		task.put("reward", t.get("bonus").asText() + "金币");
		task.put("csc", String.valueOf(csc(t, mine(c.uid(), t.get("taskid").asInt()))));
	}

	private void applyTask(Call c) {
		JsonNode t = store.find("tasks", "taskid", c.param("id"));
		if (!c.loggedIn() || t == null) {
			return;
		}
		if (mine(c.uid(), t.get("taskid").asInt()) != null) {
			c.message("task_applied_already", "您已经申请过这个任务了");
			return;
		}
		ObjectNode mine = store.list("mytasks").addObject();
		mine.put("uid", c.uid());
		mine.put("taskid", t.get("taskid").asInt());
		mine.put("status", "doing");
		mine.put("base", count(t, c.uid()));
		c.message("task_applied", "任务申请成功，快去完成吧");
	}

	/** Claims the reward of a task in progress that is complete. */
	private void drawTask(Call c) {
		JsonNode t = store.find("tasks", "taskid", c.param("id"));
		if (!c.loggedIn() || t == null) {
			return;
		}
		ObjectNode mine = mine(c.uid(), t.get("taskid").asInt());
		if (mine == null || !"doing".equals(mine.get("status").asText())) {
			c.message("task_not_doing", "您没有在进行这个任务");
		} else if (csc(t, mine) < 100) {
			c.message("task_not_complete", "任务还没有完成，完成后才能领取奖励");
		} else {
			mine.put("status", "done");
			gold(c.user, t.get("bonus").asInt());
			c.message("task_reward_success", "领取成功，获得" + t.get("bonus").asText() + "金币");
		}
	}

	private void giveUpTask(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		ObjectNode mine = mine(c.uid(), c.intParam("id"));
		if (mine == null || !"doing".equals(mine.get("status").asText())) {
			c.message("task_not_doing", "您没有在进行这个任务");
			return;
		}
		store.list("mytasks").remove(indexOf(store.list("mytasks"), mine));
		c.message("task_giveup_success", "任务已放弃");
	}

	/** One turn of the wheel: costs the draw's gold, and picks a prize by the weights of the prizes held. */
	private void lucyDraw(Call c) {
		if (!c.loggedIn()) {
			return;
		}
		int cost = store.object("luckdraw").get("cost").asInt();
		if (c.user.get("extcredits2").asInt() < cost) {
			c.message("luckdraw_nogold", "金币不足，每次抽奖需要" + cost + "金币");
			return;
		}
		int sum = 0;
		for (JsonNode p : store.list("prizes")) {
			sum += p.get("weight").asInt();
		}
		int pick = random.nextInt(sum);
		JsonNode prize = null;
		for (JsonNode p : store.list("prizes")) {
			prize = p;
			pick -= p.get("weight").asInt();
			if (pick < 0) {
				break;
			}
		}
		int point = prize.get("point").asInt();
		gold(c.user, point - cost);
		if (point > 0) {
			ObjectNode win = store.list("luckdraws").addObject();
			win.put("id", store.nextId());
			win.put("uid", c.uid());
			win.put("username", c.user.get("username").asText());
			win.put("point", String.valueOf(point));
		}
		c.vars.put("prize", prize.get("prize").asText());
		c.vars.put("prizeid", prize.get("prizeid").asText());
		c.vars.put("point", String.valueOf(point));
	}

	/** The 50 biggest wins. */
	private void lucyDrawRank(Call c) {
		List<JsonNode> wins = new ArrayList<JsonNode>();
		store.list("luckdraws").forEach(wins::add);
		wins.sort((a, b) -> b.get("point").asInt() - a.get("point").asInt());
		ArrayNode list = c.list("list");
		for (JsonNode w : wins.subList(0, Math.min(50, wins.size()))) {
			ObjectNode row = list.addObject();
			row.put("id", w.get("id").asInt());
			row.put("username", w.get("username").asText());
			row.put("point", w.get("point").asText());
		}
	}

	private ObjectNode mine(int uid, int taskid) {
		for (JsonNode m : store.list("mytasks")) {
			if (m.get("uid").asInt() == uid && m.get("taskid").asInt() == taskid) {
				return (ObjectNode) m;
			}
		}
		return null;
	}

	private int achievers(int taskid) {
		int n = 0;
		for (JsonNode m : store.list("mytasks")) {
			n += m.get("taskid").asInt() == taskid && "done".equals(m.get("status").asText()) ? 1 : 0;
		}
		return n;
	}

	/** The user's threads in the task's board, or replies in its thread. */
	private int count(JsonNode t, int uid) {
		JsonNode var = t.get("var").get(0);
		int n = 0;
		for (JsonNode th : store.list("threads")) {
			if ("forumid".equals(var.get("variable").asText())) {
				n += th.get("fid").asText().equals(var.get("value").asText()) && th.get("authorid").asInt() == uid ? 1 : 0;
			} else if (th.get("tid").asText().equals(var.get("value").asText())) {
				for (int i = 1; i < th.path("posts").size(); i++) {
					n += th.get("posts").get(i).get("authorid").asInt() == uid ? 1 : 0;
				}
			}
		}
		return n;
	}

	/** Percent done: 0 for a task not taken on, 100 once rewarded. */
	private int csc(JsonNode t, ObjectNode mine) {
		if (mine == null) {
			return 0;
		}
		if ("done".equals(mine.get("status").asText())) {
			return 100;
		}
		int done = count(t, mine.get("uid").asInt()) - mine.get("base").asInt();
		return Math.max(0, Math.min(100, done * 100 / t.get("num").asInt()));
	}

	private static void gold(ObjectNode user, int change) {
		user.put("extcredits2", String.valueOf(user.get("extcredits2").asInt() + change));
	}

	private static int indexOf(ArrayNode list, JsonNode row) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == row) {
				return i;
			}
		}
		return -1;
	}
}
