/*
 * Tests private conversations, sending and paging them, the reminder lists and a tapped push
 * notification, all against the backend store. messagesTab signs in and opens tab 3, so the
 * conversation and reminder pages exist. clickRow taps a row by its adapter position. next asserts
 * which screen was started and returns its intent. lastPm reads the newest stored message, so a
 * test can see what a send wrote. Store changes are made before the screen that reads them is
 * opened.
 */
package com.dordaren.b2b;

import static com.dordaren.b2b.DoctorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;

import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.activity.MyJPushMsgActivity;
import com.dordaren.b2b.activity.MyMessagesDetailActivity;
import com.dordaren.b2b.activity.MyMsgDetailActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.base.view.DropDownListView;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

/** Private messages, reminders and push messages. */
public class MessagesTest extends AppTestBase {

	/** The messages tab of the main screen, with its two pages built. */
	private Activity messagesTab(String username, String password) {
		Activity main = signIn(username, password);
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(3).performClick();
		settle();
		return main;
	}

	private void clickRow(ListView list, int position) {
		// getChildAt takes an index among the rows on screen, so the first visible position is
		// subtracted; position 5 with first visible 3 is child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		settle();
	}

	private Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Meant only where a screen must have started; with none started, the null intent fails
		// the test here.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private JsonNode lastPm() {
		JsonNode pms = backend.store.list("pms");
		// The last row of pms is the newest message, the one a send appends.
		return pms.get(pms.size() - 1);
	}

	@Test
	public void conversationsAreListedAndOpen() {
		Activity main = messagesTab("xiaomei", "mei123");
		ListView list = (ListView) main.findViewById(R.id.lv_person_msg);
		// Header views come before the data rows, so the first conversation sits at the header
		// count.
		int first = list.getHeaderViewsCount();
		assertEquals("lanlan", text(list.getChildAt(first), R.id.tv_message_item_title));
		assertEquals("3人对话", text(list.getChildAt(first + 1), R.id.tv_message_item_title));
		assertEquals("好呀，几点？", text(list.getChildAt(first + 1), R.id.tv_message_item_content));

		clickRow(list, first + 1);
		MyMessagesDetailActivity group = started(main);
		// The second row opens as a group conversation, with type 1 and touid 89.
		assertEquals(89, group.getIntent().getIntExtra("touid", 0));
		assertEquals(1, group.getIntent().getIntExtra("type", 0));
		ListView thread = (ListView) group.findViewById(R.id.lv_my_messages);
		assertEquals(2, thread.getAdapter().getCount());
		assertEquals("周末一起去产检吧", text(thread.getChildAt(0), R.id.tv_message_item_title));
	}

	/** A pull-down that failed to load leaves the page as it was: the footer then brings the page after it. */
	@Test
	public void aFailedPullDownKeepsTheConversationsPage() {
		// Adds 19 conversations, plids 90 to 108, each with one message, so the list has a further
		// page to load.
		for (int plid = 90; plid < 109; plid++) {
			ObjectNode conversation = backend.store.list("pmlists").addObject();
			// putAll copies the first row's fields, then plid is overwritten so each copy is its
			// own conversation.
			conversation.putAll((ObjectNode) backend.store.list("pmlists").get(0));
			conversation.put("plid", plid);
			ObjectNode pm = backend.store.list("pms").addObject();
			pm.putAll((ObjectNode) backend.store.list("pms").get(0));
			pm.put("plid", plid);
			// pmid 500+plid gives ids 590 to 608, one for each copy.
			pm.put("pmid", 500 + plid);
		}
		Activity main = messagesTab("xiaomei", "mei123");
		DropDownListView list = (DropDownListView) main.findViewById(R.id.lv_person_msg);
		// One page is loaded, then a pull-down fails and the footer is used; rows then reports 1,
		// the page after.
		loadMore(list);
		loadMoreAfterAFailedPullDown(list);
		assertEquals(1, rows(list));
	}

	@Test
	public void aMessageIsSentAndShowsInTheConversation() throws Exception {
		signIn("xiaomei", "mei123");
		Intent intent = new Intent();
		intent.putExtra("touid", 6);
		intent.putExtra("toMsgName", "lanlan");
		intent.putExtra("type", 0);
		MyMessagesDetailActivity chat = start(MyMessagesDetailActivity.class, intent);
		assertEquals("lanlan", text(chat, R.id.txt_messages_title));
		ListView thread = (ListView) chat.findViewById(R.id.lv_my_messages);
		// The stored opening message shows in the row's rl_right layout, while the reply sent
		// below shows in rl_left.
		assertEquals(View.VISIBLE, thread.getChildAt(0).findViewById(R.id.rl_right).getVisibility());
		assertEquals("你好，一起去瑜伽课吗？", text(thread.getChildAt(0), R.id.tv_message_item_title));

		chat.findViewById(R.id.btn_replymsg).performClick();
		// This toast is checked without settle, so it comes from the click itself.
		assertEquals("请输入消息内容", toast());

		((EditText) chat.findViewById(R.id.txt_reply_content)).setText("好的，周六见");
		chat.findViewById(R.id.btn_replymsg).performClick();
		settle();
		// A successful send empties the box and adds a second row to the thread.
		assertEquals("", text(chat, R.id.txt_reply_content));
		assertEquals(2, thread.getAdapter().getCount());
		assertEquals(View.VISIBLE, thread.getChildAt(1).findViewById(R.id.rl_left).getVisibility());
		assertEquals("好的，周六见", text(thread.getChildAt(1), R.id.tv_from_user_title));
		// lanlan's side of the same conversation holds it too
		assertEquals(88, lastPm().get("plid").asInt());
		// The reply is stored under plid 88 with fromuid 5, the sender.
		assertEquals(5, lastPm().get("fromuid").asInt());

		// a reply that the server refuses, here as it has forgotten the session, stays in the box
		((EditText) chat.findViewById(R.id.txt_reply_content)).setText("那就周日");
		backend.reset();
		chat.findViewById(R.id.btn_replymsg).performClick();
		settle();
		assertEquals("请先登录后再操作", toast());
		// Unlike the successful send above, the box keeps its text.
		assertEquals("那就周日", text(chat, R.id.txt_reply_content));
	}

	@Test
	public void aProvisionalMemberWritesOnlyToCustomerService() {
		// guoguo's uid is 7, as the members [7,1757] of the conversation checked below show.
		signIn("guoguo", "guo789");
		Intent profile = new Intent();
		profile.putExtra("tid", 6);
		PersonDetailActivity lanlan = start(PersonDetailActivity.class, profile);
		lanlan.findViewById(R.id.txt_send_msg).performClick();
		// Sending from another user's profile is refused with a toast naming the member level.
		assertEquals("您的级别是爱败准会员，请先到个人中心里申请认证后，再来发送消息", toast());

		Intent intent = new Intent();
		// Writing to uid 1757 instead goes through and shows in the thread.
		intent.putExtra("touid", 1757);
		intent.putExtra("toMsgName", "示例客服");
		MyMessagesDetailActivity chat = start(MyMessagesDetailActivity.class, intent);
		((EditText) chat.findViewById(R.id.txt_reply_content)).setText("请问怎么申请认证？");
		chat.findViewById(R.id.btn_replymsg).performClick();
		settle();
		ListView thread = (ListView) chat.findViewById(R.id.lv_my_messages);
		assertEquals("请问怎么申请认证？", text(thread.getChildAt(0), R.id.tv_from_user_title));
		JsonNode conversation = backend.store.find("pmlists", "plid", lastPm().get("plid").asText());
		// members serialises as a JSON array of both uids, with the sender first.
		assertEquals("[7,1757]", conversation.get("members").toString());
	}

	@Test
	public void remindersShowRepliesCommentsAndEvents() {
		Activity main = messagesTab("xiaomei", "mei123");
		// Opening reminders shows one reply counted and hides the comments counter.
		main.findViewById(R.id.iv_remind).performClick();
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_reply_total).getVisibility());
		assertEquals("1", text(main, R.id.tv_reply_total));
		assertEquals(View.GONE, main.findViewById(R.id.tv_commends_total).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.lv_my_reminds);
		assertEquals("lanlan", text(list.getChildAt(0), R.id.tv_remind_item_title));
		assertEquals(" 回复了我的帖子", text(list.getChildAt(0), R.id.tv_remind_item_tag));

		// The comments and events buttons switch the same list in turn.
		main.findViewById(R.id.btn_commends_click).performClick();
		settle();
		assertEquals("guoguo", text(list.getChildAt(0), R.id.tv_remind_item_title));
		assertEquals(" 点评了我的帖子", text(list.getChildAt(0), R.id.tv_remind_item_tag));
		clickRow(list, 0);
		Intent thread = next(main, PlateDetailActivity.class);
		assertEquals(100, thread.getIntExtra("tid", 0));
		assertEquals(1001, thread.getIntExtra("pid", 0));
		// A comment reminder opens the thread at tid 100, post 1001, page 1.
		assertEquals(1, thread.getIntExtra("pageNo", 0));

		main.findViewById(R.id.btn_doing_click).performClick();
		settle();
		assertEquals("您报名的活动 孕妇瑜伽课 已通过审核", text(list.getChildAt(0), R.id.tv_remind_item_title));
		clickRow(list, 0);
		// An event reminder opens the event screen for tid 300.
		assertEquals(300, next(main, DoingsDetailActivity.class).getIntExtra("tid", 0));
	}

	@Test
	public void aReplyToHerThreadShowsInTheAuthorsReminders() {
		// lanlan replies to thread 104 before xiaomei signs in, so xiaomei's reminders then count
		// 2 replies, with the new one second.
		signIn("lanlan", "lan456");
		Intent open = new Intent();
		open.putExtra("tid", 104);
		open.putExtra("name", "晒晒我的备孕食谱");
		open.putExtra("pid", 0);
		open.putExtra("pageNo", 1);
		PlateDetailActivity thread = start(PlateDetailActivity.class, open);
		((EditText) thread.findViewById(R.id.txt_reply_content)).setText("看着就有营养");
		thread.findViewById(R.id.iv_reply_send).performClick();
		settle();

		Activity main = messagesTab("xiaomei", "mei123");
		main.findViewById(R.id.iv_remind).performClick();
		settle();
		assertEquals("2", text(main, R.id.tv_reply_total));
		ListView list = (ListView) main.findViewById(R.id.lv_my_reminds);
		assertEquals("lanlan", text(list.getChildAt(1), R.id.tv_remind_item_title));
		assertEquals("晒晒我的备孕食谱", text(list.getChildAt(1), R.id.tv_remind_item_contents));
		clickRow(list, 1);
		Intent reply = next(main, PlateDetailActivity.class);
		assertEquals(104, reply.getIntExtra("tid", 0));
		JsonNode posts = backend.store.find("threads", "tid", "104").get("posts");
		// The reminder opens at the pid of the thread's second stored post.
		assertEquals(posts.get(1).get("pid").asInt(), reply.getIntExtra("pid", 0));
	}

	@Test
	public void aTappedNotificationOpensItsMessage() {
		String pkg = app().getPackageName();
		// The broadcast uses the app package as category and target, and carries the alert text.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(pkg).setPackage(pkg)
				.putExtra(JPushInterface.EXTRA_ALERT, "今晚八点孕期讲座开讲");
		app().sendBroadcast(opened);
		settle();
		// The started screen is read from the application's shadow, as no activity started it.
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(MyMsgDetailActivity.class.getName(), next.getComponent().getClassName());
		// The recorded intent is built into a real detail screen so its text and back button can
		// be checked.
		MyMsgDetailActivity message = Robolectric.buildActivity(MyMsgDetailActivity.class, next).setup().get();
		assertEquals("今晚八点孕期讲座开讲", text(message, R.id.txt_msg_content));
		message.findViewById(R.id.iv_pro_left).performClick();
		assertTrue(message.isFinishing());

		// The push message list's back button finishes that screen too.
		MyJPushMsgActivity page = start(MyJPushMsgActivity.class, new Intent());
		page.findViewById(R.id.myjpushmsg_back).performClick();
		assertTrue(page.isFinishing());
	}
}
