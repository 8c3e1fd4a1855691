/*
 * Checks a user's own thread lists, another user's threads, the favourites list and search, each
 * against the backend store. Each test signs in, starts the screen with the extras it reads, then
 * counts and taps rows. opens() confirms that a tap started the thread screen for the expected
 * tid. The paging tests grow the store beyond one page of 5 before the screen starts, then check
 * that a page that failed to load is asked for again.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dordaren.b2b.activity.MyAtattentionActivity;
import com.dordaren.b2b.activity.MyFavoriteActivity;
import com.dordaren.b2b.activity.MyMessagesDetailActivity;
import com.dordaren.b2b.activity.MyPlateActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.b2b.activity.SearchListActivity;

import org.junit.Test;

/** My threads and another user's, my favourite threads, searching threads and users. */
public class MyThreadsTest extends ForumTestBase {

	private void opens(android.app.Activity from, int tid) {
		// Reads the next started intent and checks its screen and tid extra; a tap that started
		// nothing fails here.
		Intent open = next(from);
		assertEquals(PlateDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(tid, open.getIntExtra("tid", 0));
	}

	@Test
	public void myThreadsAndAnotherUsersThreads() {
		signIn("xiaomei", "mei123");
		Intent mine = new Intent();
		mine.putExtra("uid", 5);
		// Type 0 lists the signed-in user's own threads; Type 1 with uid and username lists
		// another user's threads under a title with her name.
		mine.putExtra("Type", 0);
		MyAtattentionActivity my = start(MyAtattentionActivity.class, mine);
		ListView list = (ListView) my.findViewById(R.id.lv_guanzhu_plate);
		assertEquals(3, rows(list));
		assertEquals("xiaomei", text(row(list, 0), R.id.txt_plate_user));
		tapRow(list, 0);
		// The first row of the user's own threads is thread 107.
		opens(my, 107);

		Intent hers = new Intent();
		hers.putExtra("Type", 1);
		hers.putExtra("uid", 6);
		hers.putExtra("username", "lanlan");
		MyAtattentionActivity other = start(MyAtattentionActivity.class, hers);
		assertEquals("lanlan的主题", text(other, R.id.iv_zhuti_name));
		// uid 6 has four threads in the store.
		assertEquals(4, rows((ListView) other.findViewById(R.id.lv_guanzhu_plate)));
	}

	@Test
	public void aPageOfMyThreadsThatFailedToLoadIsAskedForAgain() {
		// xiaomei's 3 threads made 6, a page of 5 and one more
		for (int i = 0; i < 3; i++) {
			backend.store.list("threads").add(thread(100));
		}
		signIn("xiaomei", "mei123");
		Intent mine = new Intent();
		mine.putExtra("uid", 5);
		mine.putExtra("Type", 0);
		ListView list = (ListView) start(MyAtattentionActivity.class, mine).findViewById(R.id.lv_guanzhu_plate);
		// The first page holds 5; after a failed load and its retry, the next page holds the
		// sixth.
		assertEquals(5, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	@Test
	public void myThreadsOnTheScreenThatKeepsThemOnTheDevice() {
		signIn("xiaomei", "mei123");
		// A separate screen over the same three threads.
		MyPlateActivity my = start(MyPlateActivity.class, new Intent());
		ListView list = (ListView) my.findViewById(R.id.lv_my_plate);
		assertEquals(3, rows(list));
		assertTrue(text(row(list, 1), R.id.txt_plate_stitle).endsWith("晒晒我的备孕食谱"));
		tapRow(list, 1);
		opens(my, 104);
		// The footer row, tapped beside its "load more" text, opens no thread.
		tapRow(list, 3);
		Intent after = next(my);
		// Passes when nothing started or when the started screen is not the thread screen.
		assertTrue(after == null || !PlateDetailActivity.class.getName().equals(after.getComponent().getClassName()));
	}

	@Test
	public void myFavouriteThreads() {
		signIn("xiaomei", "mei123");
		MyFavoriteActivity favourites = start(MyFavoriteActivity.class, new Intent());
		ListView list = (ListView) favourites.findViewById(R.id.lv_myfavorite_list);
		assertEquals(1, rows(list));
		assertEquals("孕期第一次产检", text(row(list, 0), R.id.txt_plate_stitle).trim());
		// Loading more keeps the single favourite in the first row.
		loadMore(list);
		assertEquals("孕期第一次产检", text(row(list, 0), R.id.txt_plate_stitle).trim());
		tapRow(list, 0);
		opens(favourites, 101);
	}

	@Test
	public void aPageOfMyFavouritesThatFailedToLoadIsAskedForAgain() {
		// xiaomei's favourite made 6, a page of 5 and one more
		for (int i = 0; i < 5; i++) {
			backend.store.list("favorites").add(backend.store.find("favorites", "uid", "5"));
		}
		signIn("xiaomei", "mei123");
		ListView list = (ListView) start(MyFavoriteActivity.class, new Intent()).findViewById(R.id.lv_myfavorite_list);
		assertEquals(5, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	@Test
	public void searchThreadsAndUsersThenFollowAndMessageOne() {
		signIn("xiaomei", "mei123");
		SearchListActivity search = start(SearchListActivity.class, new Intent());
		ListView list = (ListView) search.findViewById(R.id.lv_search_views);
		search.findViewById(R.id.btn_search_submit).performClick();
		settle();
		// Submitting with no keyword leaves the list without an adapter.
		assertNull(list.getAdapter());
		((EditText) search.findViewById(R.id.txt_search_content)).setText("备孕");
		search.findViewById(R.id.btn_search_submit).performClick();
		settle();
		// The keyword matches 4 threads, and the first is thread 106.
		assertEquals(4, rows(list));
		tapRow(list, 0);
		opens(search, 106);
		// The users tab with no keyword leaves the threads, and they still open.
		((EditText) search.findViewById(R.id.txt_search_content)).setText("");
		search.findViewById(R.id.btn_search_list_users).performClick();
		settle();
		assertEquals(4, rows(list));
		tapRow(list, 0);
		opens(search, 106);

		((EditText) search.findViewById(R.id.txt_search_content)).setText("lan");
		search.findViewById(R.id.btn_search_list_users).performClick();
		settle();
		// The keyword lan matches one user.
		assertEquals(1, rows(list));
		assertEquals("lanlan", text(row(list, 0), R.id.txt_user_name));
		row(list, 0).findViewById(R.id.iv_user_opt).performClick();
		// Option 1 of the row's menu follows the user, leaving a follow row with followuid 6;
		// option 0 starts a message to her.
		choose(1);
		assertEquals("关注成功", toast());
		assertNotNull(backend.store.find("follows", "followuid", "6"));
		row(list, 0).findViewById(R.id.iv_user_opt).performClick();
		choose(0);
		Intent message = next(search);
		assertEquals(MyMessagesDetailActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(6, message.getIntExtra("touid", 0));
		// Tapping the row itself opens her profile, with her uid in the tid extra.
		tapRow(list, 0);
		Intent person = next(search);
		assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(6, person.getIntExtra("tid", 0));
	}
}
