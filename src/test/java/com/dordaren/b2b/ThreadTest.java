/*
 * Drives the thread screen, PlateDetailActivity, under Robolectric and checks both what it shows
 * and what the backend's store holds afterwards. Each test signs in where it needs a member and
 * opens a thread with thread(tid, name). It then acts on the screen or on one floor of the posts
 * list, calling settle() after actions that reach the backend. It finally reads the views, or
 * reads the store through thread(tid), lastPost(tid) and backend.store. The private helpers send,
 * attachAPhoto and favourites bundle steps that several tests repeat.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.activity.GoodsExchangeActivity;
import com.dordaren.b2b.activity.GroupBuyActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.b2b.activity.PlateReplyActivity;
import com.dordaren.b2b.activity.SelectGalleryActivity;
import com.dordaren.b2b.vo.ReplyParmInfo;
import com.dordaren.base.util.SQLiteHelper;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Reading a thread and what its floors offer. */
public class ThreadTest extends ForumTestBase {

	/** Opens a thread as a board's list does. */
	private PlateDetailActivity thread(int tid, String name) {
		// pageNo 1 starts the screen on the first page of posts; the first test checks that the
		// subject shown reads the same name passed here.
		Intent intent = new Intent();
		intent.putExtra("tid", tid);
		intent.putExtra("name", name);
		intent.putExtra("pid", 0);
		intent.putExtra("pageNo", 1);
		return start(PlateDetailActivity.class, intent);
	}

	/**
	 * Each row of this list is one floor of the thread; the tests index floors by row, starting at
	 * 0.
	 */
	private ListView posts(Activity detail) {
		return (ListView) detail.findViewById(R.id.lv_plate_detail);
	}

	/** The text of a floor's message (its first part). */
	private String message(View floor) {
		// A floor's message is a group of parts: the text sits in the first child, and later
		// children can hold images, as the photo test reads child 1.
		ViewGroup parts = (ViewGroup) floor.findViewById(R.id.tv_list_reply_message);
		return text(parts.getChildAt(0), R.id.tv_plate_msg_item);
	}

	/**
	 * The same box serves plain replies, quotes and comments, depending on which floor button was
	 * tapped before it; settle() follows so the toast and the refreshed list are in place before
	 * the caller asserts.
	 */
	private void send(Activity detail, String text) {
		((EditText) detail.findViewById(R.id.txt_reply_content)).setText(text);
		detail.findViewById(R.id.iv_reply_send).performClick();
		settle();
	}

	/**
	 * Thread 100 holds seven posts at five a page, so the pager reads 1/2, page 2 has 2 rows and
	 * its second row is labelled 7楼. Tapping txt_landlord_content narrows the list to the
	 * starter's three posts, one page (1/1); txt_all_content goes back to all posts on page 1.
	 */
	@Test
	public void readAThreadByPageAndOnlyItsStartersPosts() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(100, "备孕要注意什么");
		assertEquals("备孕要注意什么", text(detail, R.id.txt_plate_subject));
		assertEquals("1/2", text(detail, R.id.ll_pager_title));
		assertEquals(5, rows(posts(detail)));
		assertEquals(421, thread(100).get("views").asInt());
		detail.findViewById(R.id.txt_landlord_content).performClick();
		settle();
		assertEquals(3, rows(posts(detail)));
		assertEquals("1/1", text(detail, R.id.ll_pager_title));
		assertEquals("检查已经约好了。", message(row(posts(detail), 2)));
		detail.findViewById(R.id.txt_all_content).performClick();
		settle();
		assertEquals("1/2", text(detail, R.id.ll_pager_title));
		detail.findViewById(R.id.down).performClick();
		settle();
		assertEquals("2/2", text(detail, R.id.ll_pager_title));
		assertEquals(2, rows(posts(detail)));
		assertEquals("7楼", text(row(posts(detail), 1), R.id.txt_plate_detail_tag_1));
	}

	/** Eleven posts, five a page: the second page, which failed to load, is asked for again. */
	@Test
	public void aPageOfPostsThatFailedToLoadIsAskedForAgain() {
		signIn("xiaomei", "mei123");
		// Four copies of the last post are appended straight into the store, taking thread 100
		// from seven posts to eleven, so five a page gives three pages (1/3).
		for (int i = 0; i < 4; i++) {
			((ArrayNode) thread(100).get("posts")).add(lastPost(100));
		}
		PlateDetailActivity detail = thread(100, "备孕要注意什么");
		assertEquals("1/3", text(detail, R.id.ll_pager_title));
		// The pager reaching 2/3 afterwards is what shows the repeated request loaded page 2.
		loadMoreAfterAFailure(posts(detail));
		assertEquals("2/3", text(detail, R.id.ll_pager_title));
	}

	/**
	 * An empty reply is refused with a toast before anything is sent. Tapping txt_reply_floor on
	 * floor 0 turns the next send into a quote. The stored message wraps the quoted author and
	 * text in [quote]…[/quote], then a newline and the reply, while the screen shows the quote
	 * between 「」 brackets.
	 */
	@Test
	public void replyToTheThreadAndQuoteAFloor() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(101, "孕期第一次产检");
		send(detail, "");
		assertEquals("请输入回复内容", toast());
		send(detail, "身份证和医保卡");
		assertEquals("回复发布成功", toast());
		assertEquals("身份证和医保卡", lastPost(101).get("message").asText());
		// The thread's own post is row 0, so the new reply is row 1, and the quote sent later
		// lands in row 2.
		assertEquals(2, rows(posts(detail)));
		row(posts(detail), 0).findViewById(R.id.txt_reply_floor).performClick();
		send(detail, "谢谢");
		JsonNode quote = lastPost(101);
		assertEquals("[quote]lanlan：第一次产检要带什么？[/quote]\n谢谢", quote.get("message").asText());
		assertEquals("xiaomei", quote.get("author").asText());
		assertEquals("「lanlan：第一次产检要带什么？」\n谢谢", message(row(posts(detail), 2)));
	}

	@Test
	public void replyWithAPhotoFromTheAlbum() throws Exception {
		Gallery.pictures("a.png");
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(101, "孕期第一次产检");
		attachAPhoto(detail);
		send(detail, "我的产检单");
		assertEquals("回复发布成功", toast());
		String message = lastPost(101).get("message").asText();
		// The stored message is the text, a carriage return, an [img] tag for an uploaded .jpg on
		// the local backend (even though the album file is a.png), and a closing carriage return;
		// the assertion message prints \r as a visible \\r so a mismatch can be read.
		assertTrue(message.replace("\r", "\\r"), message.matches("我的产检单\r\\[img\\]http://127.0.0.1:8807/files/\\d+\\.jpg\\[/img\\]\r"));
		ViewGroup parts = (ViewGroup) row(posts(detail), 1).findViewById(R.id.tv_list_reply_message);
		// Child 1 of the message parts is the image part, so its visible ImageView shows the photo
		// is drawn under the text.
		assertEquals(View.VISIBLE, parts.getChildAt(1).findViewById(R.id.iv_plate_msg_item).getVisibility());
		row(posts(detail), 0).findViewById(R.id.txt_reply_floor).performClick();
		attachAPhoto(detail);
		send(detail, "谢谢");
		message = lastPost(101).get("message").asText();
		// With a quote and a photo, the quote block comes first, then the text, then \r and the
		// image tag.
		assertTrue(message, message.startsWith("[quote]lanlan：第一次产检要带什么？[/quote]\n谢谢\r[img]"));
	}

	/** Adds a photo to the reply: the camera button, 从相册选择, the first picture of the album. */
	private void attachAPhoto(PlateDetailActivity detail) {
		detail.findViewById(R.id.iv_reply_camera).performClick();
		popup().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = next(detail);
		assertEquals(SelectGalleryActivity.class.getName(), pick.getComponent().getClassName());
		// Robolectric records the started intent but does not launch the album, so the test builds
		// it from that intent; setup() takes it through create, start and resume.
		SelectGalleryActivity album = Robolectric.buildActivity(SelectGalleryActivity.class, pick).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The button counts the chosen pictures against a cap of nine.
		assertEquals("完成(1/9)", text(album, R.id.ok_button));
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		// The result is handed to the thread screen with no data; the selection strip turning
		// visible is what shows the photo was taken up.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_select_list).getVisibility());
	}

	@Test
	public void commentOnAFloor() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(100, "备孕要注意什么");
		View floor = row(posts(detail), 1);
		floor.findViewById(R.id.txt_comment_floor).performClick();
		// Rows count from 0 and floors from 1, so row 1 is 点评2楼 in the hint.
		assertEquals("点评2楼", ((EditText) detail.findViewById(R.id.txt_reply_content)).getHint().toString());
		send(detail, "说得对");
		assertEquals("点评成功", toast());
		// A comment goes into that post's comments array rather than becoming a new post; it sits
		// at index 1, so the post already had one comment.
		JsonNode comments = thread(100).get("posts").get(1).get("comments");
		assertEquals("说得对", comments.get(1).get("comment").asText());
		assertEquals(View.VISIBLE, floor.findViewById(R.id.plate_item_reply_list).getVisibility());
	}

	/**
	 * A quote or comment target lasts for one send only: each following send is an ordinary reply
	 * with no [quote] block. Thread 101 ends with four posts: its first post, the quote, and two
	 * plain replies. The comment goes into post 0's comments instead, which then hold one.
	 */
	@Test
	public void aPlainReplyAfterAQuoteAndAfterAComment() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(101, "孕期第一次产检");
		row(posts(detail), 0).findViewById(R.id.txt_reply_floor).performClick();
		send(detail, "谢谢");
		send(detail, "还要带什么？");
		assertEquals("回复发布成功", toast());
		assertEquals("还要带什么？", lastPost(101).get("message").asText());
		row(posts(detail), 0).findViewById(R.id.txt_comment_floor).performClick();
		send(detail, "有用");
		assertEquals("点评成功", toast());
		send(detail, "我去问医生");
		assertEquals("回复发布成功", toast());
		JsonNode posts = thread(101).get("posts");
		assertEquals(4, posts.size());
		assertEquals("我去问医生", lastPost(101).get("message").asText());
		assertEquals(1, posts.get(0).get("comments").size());
		assertEquals("我去问医生", message(row(posts(detail), 3)));
	}

	/**
	 * Reporting row 2 and picking the dialog's first reason stores a report whose rid is that
	 * post's id, 1004, together with that reason's text.
	 */
	@Test
	public void reportAFloor() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(100, "备孕要注意什么");
		row(posts(detail), 2).findViewById(R.id.txt_report_floor).performClick();
		choose(0);
		assertEquals("举报成功，感谢您的反馈", toast());
		JsonNode report = backend.store.list("reports").get(0);
		assertEquals(1004, report.get("rid").asInt());
		assertEquals("广告垃圾", report.get("reason").asText());
	}

	@Test
	public void addAndRemoveAFavourite() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(100, "备孕要注意什么");
		detail.findViewById(R.id.iv_plate_heart).performClick();
		settle();
		assertEquals("收藏成功", toast());
		assertEquals(1, favourites(100));
		detail.findViewById(R.id.iv_plate_heart).performClick();
		settle();
		assertEquals("已取消收藏", toast());
		assertEquals(0, favourites(100));
	}

	/**
	 * Counts store favourites whose uid is 5, the member these tests sign in as, and whose id is
	 * the thread; the heart toggling gives 1 and then 0.
	 */
	private int favourites(int tid) {
		int count = 0;
		for (JsonNode fav : backend.store.list("favorites")) {
			count += fav.get("uid").asInt() == 5 && fav.get("id").asInt() == tid ? 1 : 0;
		}
		return count;
	}

	/**
	 * No sign-in is needed. The share button starts a chooser whose wrapped intent's text begins
	 * with the subject and a newline, and ends with a query naming this thread.
	 */
	@Test
	public void shareAThread() {
		PlateDetailActivity detail = thread(100, "备孕要注意什么");
		detail.findViewById(R.id.iv_fast_reply).performClick();
		Intent chooser = next(detail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("备孕要注意什么\n") && text.endsWith("type=thread&id=100"));
	}

	/**
	 * Thread 105's first floor hides its message behind a password form. Sending with the box
	 * empty is refused with a toast before any request. The right password replaces the form with
	 * the message, and replying afterwards still posts as the signed-in member.
	 */
	@Test
	public void unlockAPasswordPost() {
		signIn("xiaomei", "mei123");
		PlateDetailActivity detail = thread(105, "我的小秘密");
		View floor = row(posts(detail), 0);
		assertEquals(View.VISIBLE, floor.findViewById(R.id.rl_pwd_module).getVisibility());
		floor.findViewById(R.id.iv_plate_pwd_send).performClick();
		assertEquals("请输入帖子密码", toast());
		((EditText) floor.findViewById(R.id.txt_plate_pwd)).setText("mima");
		floor.findViewById(R.id.iv_plate_pwd_send).performClick();
		settle();
		assertEquals("只告诉好朋友：我怀孕啦！", message(row(posts(detail), 0)));
		send(detail, "恭喜恭喜");
		assertEquals("xiaomei", lastPost(105).get("author").asText());
	}

	/**
	 * No sign-in is needed. Each button on the first floor starts its own screen with the id the
	 * floor links to: goods 50, event 300, exchange 200 and group buy 1.
	 */
	@Test
	public void goToTheGoodsEventExchangeAndGroupBuyOfAThread() {
		PlateDetailActivity detail = thread(106, "备孕好物团购");
		View first = row(posts(detail), 0);
		first.findViewById(R.id.btn_goods_buy).performClick();
		Intent goods = next(detail);
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(50, goods.getIntExtra("tid", 0));
		first.findViewById(R.id.btn_act_join).performClick();
		Intent event = next(detail);
		assertEquals(DoingsDetailActivity.class.getName(), event.getComponent().getClassName());
		assertEquals(300, event.getIntExtra("tid", 0));
		first.findViewById(R.id.btn_exchange).performClick();
		Intent exchange = next(detail);
		assertEquals(GoodsExchangeActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals(200, exchange.getIntExtra("tid", 0));
		first.findViewById(R.id.btn_team_apply).performClick();
		Intent groupBuy = next(detail);
		assertEquals(GroupBuyActivity.class.getName(), groupBuy.getComponent().getClassName());
		assertEquals(1, groupBuy.getIntExtra("groupBuyId", 0));
	}

	/**
	 * PlateReplyActivity: nothing in the app opens it; started as its code reads, with the reply's target saved in
	 * SQLite (a quote of a floor, typeTag 2).
	 */
	@Test
	public void quoteAFloorOnTheFullScreenReply() {
		// The reply target comes from SQLite, not from the intent: typeTag 2 with pid 1003 makes
		// the reply quote that post under the saved name.
		signIn("xiaomei", "mei123");
		ReplyParmInfo target = new ReplyParmInfo();
		target.setTid(101);
		target.setFid(3);
		target.setPid(1003);
		target.setTypeTag(2);
		target.setName("lanlan");
		SQLiteHelper.saveToReplyParmDB(app().getDB(), target, true);
		Intent intent = new Intent();
		intent.putExtra("isHaveContent", 0);
		PlateReplyActivity reply = start(PlateReplyActivity.class, intent);
		// Fewer than two characters is refused with a toast; a valid reply is stored with the
		// quote block, and the screen then starts the thread screen for tid 101.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.iv_fast_reply).getVisibility());
		((EditText) reply.findViewById(R.id.txt_plate_reply_content)).setText("好");
		reply.findViewById(R.id.iv_fast_reply).performClick();
		assertEquals("请填写回复的内容或者内容少于2个字符", toast());
		((EditText) reply.findViewById(R.id.txt_plate_reply_content)).setText("谢谢分享");
		reply.findViewById(R.id.iv_fast_reply).performClick();
		settle();
		assertEquals("回复发布成功", toast());
		assertEquals("[quote]lanlan：第一次产检要带什么？[/quote]\n谢谢分享", lastPost(101).get("message").asText());
		Intent back = next(reply);
		assertEquals(PlateDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(101, back.getIntExtra("tid", 0));
	}
}
