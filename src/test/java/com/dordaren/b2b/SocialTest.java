/*
 * Drives the social screens against the test backend and checks both what they show and what they
 * change in its store. Each test signs in as a fixture user, starts one activity and acts on its
 * views. It then reads the store's "follows" and "threads" lists through follows and threadsBy to
 * confirm the effect. Screens started by a tap are checked through next, which pops the next
 * started intent. List rows are tapped through clickRow, and the row popup's button is found
 * through followButton, which needs a row tap first.
 */
package com.dordaren.b2b;

import static com.dordaren.b2b.DoctorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordaren.b2b.activity.DarenActivity;
import com.dordaren.b2b.activity.FriendDynamicActivity;
import com.dordaren.b2b.activity.MyAtattentionActivity;
import com.dordaren.b2b.activity.MyBabyDiaryActivity;
import com.dordaren.b2b.activity.MyDoingsActivity;
import com.dordaren.b2b.activity.MyFollowActivity;
import com.dordaren.b2b.activity.MyGuanZhuActivity;
import com.dordaren.b2b.activity.MyMessagesDetailActivity;
import com.dordaren.b2b.activity.MyRecordActivity;
import com.dordaren.b2b.activity.NearlyPersonActivity;
import com.dordaren.b2b.activity.OtherGoodsActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.base.view.DropDownListView;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Profiles, follows, the friends' feed, people near, experts and blog records. */
public class SocialTest extends AppTestBase {

	/**
	 * Takes the oldest intent not yet read from the activity's started queue, so calls made one
	 * after another match taps in the same order. It fails with a null dereference when no screen
	 * was started, and with an assertion when a different screen was.
	 */
	private Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * A ListView holds children only for its visible rows, so the adapter position is turned into
	 * a child index by subtracting the first visible position: position 1 with row 0 on top gives
	 * child 1. The item id is read from the adapter, so listeners get the same id a real tap would
	 * give.
	 */
	private void clickRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		settle();
	}

	/** The follow button of the row popup that a tap opened. */
	private Button followButton() {
		// Reads the most recent popup the application showed, so this is only right just after the
		// row tap that opened it. Each call reads it again, and a call made after the popup closed
		// fails the isShowing check.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The follow control is the view with id btn_pick_photo in the popup's layout; the tests
		// read its label to tell follow from unfollow.
		return (Button) popup.getContentView().findViewById(R.id.btn_pick_photo);
	}

	/**
	 * Scans every stored thread and keeps those whose authorid is uid, in store order. Nothing is
	 * cached, so threads a test adds show up at once.
	 */
	private java.util.List<JsonNode> threadsBy(int uid) {
		java.util.List<JsonNode> threads = new java.util.ArrayList<JsonNode>();
		for (JsonNode t : backend.store.list("threads")) {
			if (t.get("authorid").asInt() == uid) {
				threads.add(t);
			}
		}
		return threads;
	}

	/**
	 * True if any stored follow has uid as the follower and followuid as the one followed, so
	 * follows(6, 5) asks whether user 6 follows user 5.
	 */
	private boolean follows(int uid, int followuid) {
		for (JsonNode f : backend.store.list("follows")) {
			if (f.get("uid").asInt() == uid && f.get("followuid").asInt() == followuid) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aProfileShowsTheUserAndOpensHerPages() {
		signIn("xiaomei", "mei123");
		Intent intent = new Intent();
		// This profile is given its user under "tid", here user 6; the extras of every screen
		// opened below carry that same id.
		intent.putExtra("tid", 6);
		PersonDetailActivity lanlan = start(PersonDetailActivity.class, intent);
		assertEquals("lanlan", text(lanlan, R.id.txt_person_name));
		assertEquals("认证会员", text(lanlan, R.id.txt_user_class));
		assertEquals("上海市徐汇区", text(lanlan, R.id.txt_user_city));
		// An attention count of 1 and a fan count of 0 are user 6's fixture values.
		assertEquals("1", text(lanlan, R.id.txt_attention_num));
		assertEquals("0", text(lanlan, R.id.txt_fens_num));

		// Each profile row is tapped in turn; every tap starts one screen, which next reads back
		// in that order.
		lanlan.findViewById(R.id.rl_baby_info).performClick();
		Intent diary = next(lanlan, MyBabyDiaryActivity.class);
		assertEquals(6, diary.getIntExtra("uid", 0));
		assertEquals(1, diary.getIntExtra("Type", 0));
		assertEquals("lanlan", diary.getStringExtra("username"));
		lanlan.findViewById(R.id.rl_theme_info).performClick();
		assertEquals(6, next(lanlan, MyAtattentionActivity.class).getIntExtra("uid", 0));
		lanlan.findViewById(R.id.rl_activity_info).performClick();
		assertEquals(6, next(lanlan, MyDoingsActivity.class).getIntExtra("uid", 0));
		lanlan.findViewById(R.id.rl_goods_info).performClick();
		assertEquals(6, next(lanlan, OtherGoodsActivity.class).getIntExtra("uid", 0));
		lanlan.findViewById(R.id.txt_send_msg).performClick();
		Intent chat = next(lanlan, MyMessagesDetailActivity.class);
		assertEquals(6, chat.getIntExtra("touid", 0));
		assertEquals("lanlan", chat.getStringExtra("toMsgName"));
	}

	@Test
	public void aProfileIsUnfollowedAndFollowedAgain() {
		signIn("lanlan", "lan456");
		// as the search's user list and several other lists give it: the user under "uid"
		Intent intent = new Intent();
		intent.putExtra("uid", 5);
		PersonDetailActivity xiaomei = start(PersonDetailActivity.class, intent);
		assertEquals("xiaomei", text(xiaomei, R.id.txt_person_name));
		// The toggle shows the unfollow label and a fan count of 1 because user 6 already follows
		// user 5 in the fixture.
		assertEquals(View.VISIBLE, xiaomei.findViewById(R.id.txt_add_attention).getVisibility());
		assertEquals("取消关注", text(xiaomei, R.id.txt_add_attention));
		assertEquals("1", text(xiaomei, R.id.txt_fens_num));

		// The first tap deletes the follow record and lowers the fan count to 0; the second adds
		// it back and raises it to 1, with the label switching each time.
		xiaomei.findViewById(R.id.txt_add_attention).performClick();
		settle();
		assertEquals("取消关注成功", toast());
		assertFalse(follows(6, 5));
		assertEquals("加关注", text(xiaomei, R.id.txt_add_attention));
		assertEquals("0", text(xiaomei, R.id.txt_fens_num));

		xiaomei.findViewById(R.id.txt_add_attention).performClick();
		settle();
		assertEquals("关注成功", toast());
		assertTrue(follows(6, 5));
		assertEquals("取消关注", text(xiaomei, R.id.txt_add_attention));
		assertEquals("1", text(xiaomei, R.id.txt_fens_num));
	}

	@Test
	public void aFollowerIsFollowedBackThenUnfollowed() {
		signIn("xiaomei", "mei123");
		MyFollowActivity followers = start(MyFollowActivity.class, new Intent());
		ListView list = (ListView) followers.findViewById(R.id.lv_fensi_plate);
		// The first data row's child index equals the header count because the list is still
		// scrolled to the top.
		int first = list.getHeaderViewsCount();
		assertEquals("lanlan", text(list.getChildAt(first), R.id.txt_title));
		// The follower's row opens the popup with the follow label, since user 5 does not follow
		// user 6 yet.
		clickRow(list, first);
		assertEquals("加关注", followButton().getText().toString());
		followButton().performClick();
		settle();
		assertEquals("关注成功", toast());
		assertTrue(follows(5, 6));

		// After the follow back, user 6 appears on the following list, with a thread count equal
		// to the number of threads user 6 wrote in the store.
		MyGuanZhuActivity following = start(MyGuanZhuActivity.class, new Intent());
		list = (ListView) following.findViewById(R.id.lv_zhuti_plate);
		assertEquals("lanlan", text(list.getChildAt(first), R.id.txt_title));
		assertEquals(String.valueOf(threadsBy(6).size()), text(list.getChildAt(first), R.id.aibai_zhuti));
		clickRow(list, first);
		assertEquals("取消关注", followButton().getText().toString());
		followButton().performClick();
		settle();
		assertEquals("取消关注成功", toast());
		assertFalse(follows(5, 6));
		// guanzhu_line is expected to be visible once the unfollow has gone through.
		assertEquals(View.VISIBLE, following.findViewById(R.id.guanzhu_line).getVisibility());
	}

	/** A pull-down that failed to load leaves the page as it was: the footer then brings the page after it. */
	@Test
	public void aFailedPullDownKeepsTheFollowersPage() {
		// The first stored follow is copied forty times, so the followers list runs over several
		// pages before the footer load and the pull-down are tried.
		ObjectNode follower = (ObjectNode) backend.store.list("follows").get(0);
		for (int i = 0; i < 40; i++) {
			backend.store.list("follows").addObject().putAll(follower);
		}
		signIn("xiaomei", "mei123");
		MyFollowActivity followers = start(MyFollowActivity.class, new Intent());
		DropDownListView list = (DropDownListView) followers.findViewById(R.id.lv_fensi_plate);
		loadMore(list);
		loadMoreAfterAFailedPullDown(list);
		// After the page that comes after the failed pull-down, the list is expected to hold a
		// single row.
		assertEquals(1, rows(list));
	}

	/** Twenty-one follows, twenty a page: the second page, which failed to load, is asked for again. */
	@Test
	public void aPageOfFollowsThatFailedToLoadIsAskedForAgain() {
		signIn("lanlan", "lan456");
		for (int i = 0; i < 20; i++) {
			// Each pass copies the follow record found under uid 6, so user 6 ends up with 21
			// follows: 20 on the first page and 1 on the second.
			backend.store.list("follows").addObject().putAll(backend.store.find("follows", "uid", "6"));
		}
		ListView list = (ListView) start(MyGuanZhuActivity.class, new Intent()).findViewById(R.id.lv_zhuti_plate);
		assertEquals(20, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	@Test
	public void theFeedShowsTheThreadsOfThoseIFollow() {
		signIn("lanlan", "lan456");
		FriendDynamicActivity feed = start(FriendDynamicActivity.class, new Intent());
		assertEquals("xiaomei", text(feed, R.id.txt_friends_theme_name));
		// The last of user 5's threads in store order is the one whose subject the first
		// theme_title view is expected to show. threadsBy is called twice and gives the same list
		// both times.
		JsonNode newest = threadsBy(5).get(threadsBy(5).size() - 1);
		assertEquals(newest.get("subject").asText(), text(feed, R.id.theme_title));
		feed.findViewById(R.id.friend_relat_theme).performClick();
		Intent thread = next(feed, PlateDetailActivity.class);
		// The thread opens at page 1, with the tid of that newest thread.
		assertEquals(newest.get("tid").asInt(), thread.getIntExtra("tid", 0));
		assertEquals(1, thread.getIntExtra("pageNo", 0));
	}

	@Test
	public void aPageOfTheFeedThatFailedToLoadIsAskedForAgain() {
		// xiaomei's threads made 21, a page of 20 and one more
		ArrayNode threads = backend.store.list("threads");
		// get(0) is always user 5's first thread, so all eighteen additions are copies of the same
		// record.
		for (int i = 0; i < 18; i++) {
			threads.add(threadsBy(5).get(0));
		}
		signIn("lanlan", "lan456");
		FriendDynamicActivity feed = start(FriendDynamicActivity.class, new Intent());
		ListView list = (ListView) feed.findViewById(R.id.lv_friend);
		assertEquals(20, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	@Test
	public void peopleNearAreFoundAndFollowed() {
		signIn("xiaomei", "mei123");
		// the location the splash screen asks for
		app().mLocationClient.start();
		settle();
		NearlyPersonActivity near = start(NearlyPersonActivity.class, new Intent());
		ListView list = (ListView) near.findViewById(R.id.lv_near_user);
		int first = list.getHeaderViewsCount();
		// The data rows are the adapter's count less the header and footer views: two people are
		// expected near user 5.
		assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
		assertEquals("lanlan", text(list.getChildAt(first), R.id.txt_user_name));
		assertEquals("<1.1km", text(list.getChildAt(first), R.id.txt_user_class));
		assertEquals("guoguo", text(list.getChildAt(first + 1), R.id.txt_user_name));

		clickRow(list, first);
		assertEquals("加关注", followButton().getText().toString());
		followButton().performClick();
		settle();
		assertEquals("关注成功", toast());
		assertTrue(follows(5, 6));
		// Tapping the same row again after the follow reopens the popup, now with the unfollow
		// label, which shows that the row took on the new state.
		clickRow(list, first);
		assertEquals("取消关注", followButton().getText().toString());
		assertEquals("39.915", backend.store.user(5).get("lat").asText());
	}

	@Test
	public void expertsAreBrowsedByMedalAndUnfollowed() {
		signIn("lanlan", "lan456");
		DarenActivity experts = start(DarenActivity.class, new Intent());
		ListView medals = (ListView) experts.findViewById(R.id.daren_listView);
		ListView people = (ListView) experts.findViewById(R.id.listview_daren);
		// There are three medal rows; with none chosen yet, the people list starts with user 5 and
		// the medal label.
		assertEquals(3, medals.getAdapter().getCount());
		assertEquals("xiaomei", text(people.getChildAt(0), R.id.txt_daren_name));
		assertEquals("达人", text(people.getChildAt(0), R.id.tv_daren));

		// Medal position 2 has no people and position 1 has one, so choosing a medal refills the
		// people list.
		clickRow(medals, 2);
		assertEquals(0, people.getAdapter().getCount());
		clickRow(medals, 1);
		assertEquals(1, people.getAdapter().getCount());

		clickRow(people, 0);
		assertEquals("取消关注", followButton().getText().toString());
		followButton().performClick();
		settle();
		assertEquals("取消关注成功", toast());
		// User 6, who follows user 5 in the fixture, unfollows here, and a second tap on the row
		// then offers follow again.
		assertFalse(follows(6, 5));
		clickRow(people, 0);
		assertEquals("加关注", followButton().getText().toString());
	}

	@Test
	public void anExpertOfAMedalIsFollowed() {
		// User 7 does not follow user 5 at first, so the popup offers follow, and the new record
		// pairs 7 with 5.
		signIn("guoguo", "guo789");
		DarenActivity experts = start(DarenActivity.class, new Intent());
		ListView medals = (ListView) experts.findViewById(R.id.daren_listView);
		ListView people = (ListView) experts.findViewById(R.id.listview_daren);
		clickRow(medals, 1);
		assertEquals("xiaomei", text(people.getChildAt(0), R.id.txt_daren_name));

		clickRow(people, 0);
		assertEquals("加关注", followButton().getText().toString());
		followButton().performClick();
		settle();
		assertEquals("关注成功", toast());
		assertTrue(follows(7, 5));
	}

	@Test
	public void myBlogRecordsShowWithTheirComments() {
		signIn("xiaomei", "mei123");
		MyRecordActivity records = start(MyRecordActivity.class, new Intent());
		assertEquals("第一次胎动", text(records, R.id.txt_my_record_title));
		assertEquals("12", text(records, R.id.txt_record_day));
		assertEquals("五月", text(records, R.id.txt_record_month));
		assertEquals("21:30", text(records, R.id.txt_record_time));
		ListView replies = (ListView) records.findViewById(R.id.lv_my_record_reply);
		// One reply is shown, with the commenter's name and the text joined by a full-width colon.
		// The row is built straight from the adapter, so it need not be laid out.
		assertEquals(1, replies.getAdapter().getCount());
		assertEquals("lanlan：好幸福呀", text(replies.getAdapter().getView(0, null, replies), R.id.list_reply_name));
	}
}
