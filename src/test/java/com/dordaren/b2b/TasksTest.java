/*
 * Drives the task list, the task page, the lucky draw and the image pager against the test
 * backend, checking labels, toasts and the store records they change. Tasks are read from the two
 * pages of MyTaskActivity through page and row; tab switches pages and waits for the list. myTask
 * looks up a user's task record and gives null once none exists. A draw is started by press, which
 * sends a single touch-down, and spin then polls in real time until the result popup shows. Gold
 * checks start from user 5's stored balance of 1200.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.LuckDrawActivity;
import com.dordaren.b2b.activity.MyTaskActivity;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.b2b.activity.PlateListActivity;
import com.dordaren.b2b.activity.TaskDetailsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Tasks, the lucky draw and its ranking, and the full-screen image. */
public class TasksTest extends AppTestBase {

	/** A task applied for moves to in progress, and one given up goes back to the new ones. */
	@Test
	public void applyForATaskThenGiveItUp() {
		signIn("lanlan", "lan456");
		MyTaskActivity tasks = start(MyTaskActivity.class, new Intent());
		// Both pages are taken once and kept; their views stay the same objects while the lists
		// refill, so later checks read fresh rows through them.
		View newPage = page(tasks, 0), doingPage = page(tasks, 1);
		assertEquals("备孕圈发帖", text(row(newPage, 0), R.id.task_name));
		assertEquals("10金币", text(row(newPage, 0), R.id.task_bonus));

		tab(tasks, R.id.task_in);
		// new_line shows on the in-progress page while user 6 has no task there, and is gone at
		// the next check, after a task has been applied for.
		assertEquals(View.VISIBLE, doingPage.findViewById(R.id.new_line).getVisibility());

		tab(tasks, R.id.new_task);
		// Applying takes the top task off the new list, so the next task moves up, and it stores a
		// doing record for user 6 and task 1.
		row(newPage, 0).findViewById(R.id.task_comple).performClick();
		settle();
		assertEquals("任务申请成功，快去完成吧", toast());
		assertEquals("热心回复", text(row(newPage, 0), R.id.task_name));
		assertEquals("doing", myTask(6, 1).get("status").asText());

		tab(tasks, R.id.task_in);
		assertEquals(View.GONE, doingPage.findViewById(R.id.new_line).getVisibility());
		assertEquals("备孕圈发帖", text(row(doingPage, 0), R.id.task_name));
		assertEquals("0%", text(row(doingPage, 0), R.id.task_achievers));
		// On the in-progress page the same button gives the task up. This deletes the record
		// instead of changing its status, and the task comes back on the new page.
		row(doingPage, 0).findViewById(R.id.task_comple).performClick();
		settle();
		assertEquals("任务已放弃", toast());
		assertNull(myTask(6, 1));

		tab(tasks, R.id.new_task);
		assertEquals("备孕圈发帖", text(row(newPage, 0), R.id.task_name));
	}

	/** A second tap on 领取任务 before the answer takes only that task, not the next one too. */
	@Test
	public void applyingTwiceBeforeTheAnswerKeepsTheOtherTask() {
		signIn("lanlan", "lan456");
		MyTaskActivity tasks = start(MyTaskActivity.class, new Intent());
		View newPage = page(tasks, 0);
		View apply = row(newPage, 0).findViewById(R.id.task_comple);
		// Both clicks go out before settle, so both requests are pending together; one row left on
		// the new list shows that only one task was taken.
		apply.performClick();
		apply.performClick();
		settle();
		assertEquals(1, ((ListView) newPage.findViewById(R.id.lv_task)).getAdapter().getCount());
		assertEquals("热心回复", text(row(newPage, 0), R.id.task_name));
	}

	/** A complete task in progress: its board, then the reward. */
	@Test
	public void claimTheRewardOfACompleteTask() {
		signIn("xiaomei", "mei123");
		MyTaskActivity tasks = start(MyTaskActivity.class, new Intent());
		tab(tasks, R.id.task_in);
		ListView doing = (ListView) page(tasks, 1).findViewById(R.id.lv_task);
		// The row view is passed with position 0 and id 0, as a tap on the first in-progress task
		// would give.
		doing.performItemClick(row(page(tasks, 1), 0), 0, 0);
		TaskDetailsActivity task = started(tasks);
		assertEquals("备孕圈发帖", text(task, R.id.task_name));
		assertEquals("100%", text(task, R.id.task_speed));
		assertEquals(100, ((SeekBar) task.findViewById(R.id.seekBar1)).getProgress());
		// task_li1 shows for a task at 100%, and is gone on the new task opened in the next test.
		assertEquals(View.VISIBLE, task.findViewById(R.id.task_li1).getVisibility());

		task.findViewById(R.id.txt_task).performClick();
		Intent board = shadowOf(task).getNextStartedActivity();
		assertEquals(PlateListActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(2, board.getIntExtra("fid", 0));

		// The claim stores done and adds the 10 gold bonus: 1200 + 10 = 1210.
		task.findViewById(R.id.task_receive).performClick();
		settle();
		assertEquals("领取成功，获得10金币", toast());
		assertEquals("done", myTask(5, 1).get("status").asText());
		assertEquals("1210", backend.store.user(5).get("extcredits2").asText());
	}

	/** Apply from a task's page, claim too early (refused), go to its thread, and give it up. */
	@Test
	public void claimingTooEarlyIsRefused() {
		signIn("xiaomei", "mei123");
		Intent intent = new Intent();
		intent.putExtra("taskid", 2);
		intent.putExtra("type", 1);
		// Type 1 opens task 2 as a new task; the same intent with type 2 then opens it as in
		// progress, so the apply has to land before the second start.
		TaskDetailsActivity task = start(TaskDetailsActivity.class, intent);
		assertEquals(View.GONE, task.findViewById(R.id.task_li1).getVisibility());
		task.findViewById(R.id.task_apply).performClick();
		settle();
		assertEquals("任务申请成功，快去完成吧", toast());

		intent.putExtra("type", 2);
		task = start(TaskDetailsActivity.class, intent);
		assertEquals("0%", text(task, R.id.task_speed));
		task.findViewById(R.id.task_receive).performClick();
		settle();
		assertEquals("任务还没有完成，完成后才能领取奖励", toast());
		// The refused claim leaves the balance at 1200.
		assertEquals("1200", backend.store.user(5).get("extcredits2").asText());

		task.findViewById(R.id.txt_task).performClick();
		Intent thread = shadowOf(task).getNextStartedActivity();
		assertEquals(PlateDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(100, thread.getIntExtra("tid", 0));

		// Giving up deletes user 5's record for task 2.
		task.findViewById(R.id.task_giveup).performClick();
		settle();
		assertEquals("任务已放弃", toast());
		assertNull(myTask(5, 2));
	}

	/** A turn of the wheel with the sound on stops on the prize the server picked; the win is ranked. */
	@Test
	public void drawWithSoundAndSeeTheWinRanked() {
		signIn("xiaomei", "mei123");
		// Prize 3 gets weight 1 and every other prize gets 0, so the draw is expected to land on
		// prize 3.
		for (JsonNode p : backend.store.list("prizes")) {
			((ObjectNode) p).put("weight", p.get("prizeid").asInt() == 3 ? 1 : 0);
		}
		LuckDrawActivity draw = start(LuckDrawActivity.class, new Intent());
		draw.findViewById(R.id.luck_sound_open).performClick();
		assertEquals("音效：开", text(draw, R.id.luck_sound_open));

		PopupWindow result = spin(draw);
		assertEquals("388", text(result.getContentView(), R.id.luckdrawshow_point));
		// The slot goid_3 now uses the luck_388 drawable, the one for the prize drawn.
		assertEquals(R.drawable.luck_388,
				shadowOf(draw.findViewById(R.id.goid_3).getBackground()).getCreatedFromResId());
		// Both sound resources were played on the app's sound pool because sound was switched on
		// before the spin.
		assertTrue(shadowOf(app().sp).wasResourcePlayed(R.raw.gu));
		assertTrue(shadowOf(app().sp).wasResourcePlayed(R.raw.dis));
		// 1200 gold, less 10 for the draw, plus the 388 won gives 1578.
		assertEquals("1578", backend.store.user(5).get("extcredits2").asText());
		result.getContentView().findViewById(R.id.luckdraw_w).performClick();
		assertTrue(!result.isShowing());

		// Reopening the screen reloads the ranking, which now has user 5's win of 388 on top.
		draw = start(LuckDrawActivity.class, new Intent());
		View first = ((ListView) draw.findViewById(R.id.luckdraw_listView)).getAdapter().getView(0, null, null);
		assertEquals("xiaomei", text(first, R.id.luck_name));
		assertEquals("抽中388个爱败金币", text(first, R.id.luck_point));
	}

	/** Without enough gold the draw is refused and the button works again; the rules open and close. */
	@Test
	public void drawWithoutGoldIsRefused() {
		signIn("guoguo", "guo789");
		LuckDrawActivity draw = start(LuckDrawActivity.class, new Intent());
		// User 7 is refused for lack of gold, and the button is enabled again so that a later
		// press can go through.
		press(draw);
		assertEquals("金币不足，每次抽奖需要10金币", toast());
		assertTrue(draw.findViewById(R.id.btn_luckdraw).isEnabled());
		// luckdraws still holds only its two fixture entries, so the refused draw was not
		// recorded.
		assertEquals(2, backend.store.list("luckdraws").size());

		draw.findViewById(R.id.txt_activity_rule).performClick();
		// The rules open in luck_line with percentLine hidden, and bt_sure hides them again.
		assertEquals(View.VISIBLE, draw.findViewById(R.id.luck_line).getVisibility());
		assertEquals(View.GONE, draw.findViewById(R.id.percentLine).getVisibility());
		draw.findViewById(R.id.bt_sure).performClick();
		assertEquals(View.GONE, draw.findViewById(R.id.luck_line).getVisibility());
	}

	/** A guest sees the top wins, biggest first, and is sent to log in to draw. */
	@Test
	public void guestSeesTheRankingAndIsSentToLogIn() {
		LuckDrawActivity draw = start(LuckDrawActivity.class, new Intent());
		ListView ranking = (ListView) draw.findViewById(R.id.luckdraw_listView);
		assertEquals(2, ranking.getAdapter().getCount());
		View first = ranking.getAdapter().getView(0, null, ranking);
		// Of the two fixture wins, user 6's 188 ranks first for a guest.
		assertEquals("lanlan", text(first, R.id.luck_name));
		assertEquals("抽中188个爱败金币", text(first, R.id.luck_point));

		// Without a sign-in, the press starts login with logintype 0 and no draw.
		press(draw);
		Intent login = shadowOf(draw).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, login.getIntExtra("logintype", -1));
	}

	/** The image tapped in a list opens full screen, and a long press saves it. */
	@Test
	public void viewAnImageAndSaveIt() throws Exception {
		ArrayList<String> images = new ArrayList<String>();
		// Both images come from the test server; position 1 opens the second one.
		images.add(backend.url() + "/img/first.png");
		images.add(backend.url() + "/img/second.png");
		Intent intent = new Intent();
		intent.putStringArrayListExtra("images", images);
		intent.putExtra("position", 1);
		PagerViewActivity pager = start(PagerViewActivity.class, intent);
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.tv_image_pager);
		assertEquals(1, viewPager.getCurrentItem());

		// A long press on the pager's first child opens a popup menu whose first item saves the
		// image.
		viewPager.getChildAt(0).performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) menu.getContentView().findViewById(R.id.lv_menu_one);
		assertEquals("保存图片", text(items.getChildAt(0), R.id.tv_child_plate_item_name));
		((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick();
		settle();
		String saved = toast();
		// The toast carries the saved path after a fixed prefix; cutting off the prefix's length
		// gives the file, which must exist and hold bytes.
		assertTrue(saved, saved.startsWith("图片保存至/mnt/sdcard/dcim/camera/") && saved.endsWith(".png"));
		File file = new File(saved.substring("图片保存至".length()));
		try {
			assertTrue(Files.readAllBytes(file.toPath()).length > 0);
			assertTrue(!menu.isShowing());
		} finally {
			// Deleting in finally removes the file even when an assertion above fails.
			file.delete();
		}
	}

	/** The page of a tab (0 new, 1 in progress): the one holding that tab's list. */
	private static View page(MyTaskActivity tasks, int index) {
		try {
			// Tab index 0 maps to the field list1 and index 1 to list2, and the page is that
			// list's parent view. A missing field surfaces as a RuntimeException.
			Field list = MyTaskActivity.class.getDeclaredField("list" + (index + 1));
			list.setAccessible(true);
			return (View) ((View) list.get(tasks)).getParent();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Taps a tab and waits for its list, laid out. */
	private void tab(Activity tasks, int id) {
		tasks.findViewById(id).performClick();
		// The 500 ms wait after the tap gives the tab's list time to load and lay out before its
		// rows are read.
		wait(500);
	}

	private static View row(View page, int index) {
		ListView list = (ListView) page.findViewById(R.id.lv_task);
		// A list without an adapter has not loaded yet. getChildAt counts visible rows only, so
		// index is a child index, not an adapter position.
		assertNotNull(list.getAdapter());
		return list.getChildAt(index);
	}

	private static ObjectNode myTask(int uid, int taskid) {
		// Returns the first record for the pair in store order, or null when the user holds no
		// record for that task.
		for (JsonNode m : backend.store.list("mytasks")) {
			if (m.get("uid").asInt() == uid && m.get("taskid").asInt() == taskid) {
				return (ObjectNode) m;
			}
		}
		return null;
	}

	private void press(LuckDrawActivity draw) {
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at (1, 1) is sent, with no up event; the tests rely on the button
		// acting on the down event alone.
		draw.findViewById(R.id.btn_luckdraw).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		settle();
	}

	/** Presses the draw button and waits, in real time, for the wheel to stop and show its result. */
	private PopupWindow spin(LuckDrawActivity draw) {
		press(draw);
		// The deadline is 15 s of wall-clock time because the wheel runs in real time. Each pass
		// settles and then reads the latest popup, and the loop stops as soon as that popup is
		// showing.
		long end = System.currentTimeMillis() + 15000;
		PopupWindow shown = null;
		while (shown == null && System.currentTimeMillis() < end) {
			settle();
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			shown = p != null && p.isShowing() ? p : null;
		}
		// When the deadline passes with no popup showing, the assertion fails with a message
		// saying the wheel never stopped.
		assertNotNull("the wheel never stopped", shown);
		return shown;
	}
}
