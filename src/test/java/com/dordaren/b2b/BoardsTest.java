package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dordaren.b2b.activity.BottomBaseManagerActivity;
import com.dordaren.b2b.activity.GroupDetailsActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.b2b.activity.PlateListActivity;
import com.dordaren.b2b.activity.SelectPlateActivity;
import com.dordaren.base.view.ScrollTabView;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

/** The circles tab, a board's threads and its introduction. */
public class BoardsTest extends ForumTestBase {

	/** Signs in and opens the 圈子 tab at its category tab (0 = 我的圈子). */
	private BottomBaseManagerActivity circles(int tab) {
		// signIn() returns the screen the login one starts, which here is the main tab screen,
		// hence the cast.
		BottomBaseManagerActivity main = (BottomBaseManagerActivity) signIn("xiaomei", "mei123");
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		settle();
		// Category 0 is the one shown when the tab opens, so only other categories need a tap on
		// their title.
		if (tab > 0) {
			ScrollTabView titles = (ScrollTabView) main.findViewById(R.id.layout_circle_title);
			((ViewGroup) titles.getChildAt(0)).getChildAt(tab).performClick();
			settle();
		}
		return main;
	}

	/**
	 * Linear search over the joined boards; null when the member has not joined that board, which
	 * the tests use to show a leave.
	 */
	private JsonNode favforum(int uid, int fid) {
		for (JsonNode fav : backend.store.list("favforums")) {
			if (fav.get("uid").asInt() == uid && fav.get("fid").asInt() == fid) {
				return fav;
			}
		}
		return null;
	}

	@Test
	public void addABoardOfACategoryToMyCircles() {
		BottomBaseManagerActivity main = circles(1);
		ListView boards = (ListView) main.findViewById(R.id.lv_gp_all);
		assertEquals(2, rows(boards));
		assertEquals("孕妈圈", text(row(boards, 1), R.id.plate_title));
		// In a category's list the same btn_del_group button joins the board; for fid 3 the record
		// with uid 5 must appear.
		row(boards, 1).findViewById(R.id.btn_del_group).performClick();
		settle();
		assertEquals("加入圈子成功", toast());
		assertNotNull(favforum(5, 3));
	}

	@Test
	public void openAndLeaveMyCircles() {
		BottomBaseManagerActivity main = circles(0);
		ListView mine = (ListView) main.findViewById(R.id.lv_gp_my_favorite);
		assertEquals("备孕圈", text(row(mine, 0), R.id.plate_title));
		tapRow(mine, 0);
		Intent open = next(main);
		assertEquals(PlateListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("fid", 0));
		// In my circles this button leaves the board: its record goes and the list empties.
		row(mine, 0).findViewById(R.id.btn_del_group).performClick();
		settle();
		assertNull(favforum(5, 2));
		assertEquals(0, rows(mine));
	}

	@Test
	public void myCirclesShowAgainWhenTheScreenIsRecreated() {
		// recreate() builds a new activity instance, so the list is read from the app's current
		// activity rather than the old reference.
		circles(0).recreate();
		settle();
		ListView mine = (ListView) app().currentActivity().findViewById(R.id.lv_gp_my_favorite);
		assertEquals("备孕圈", text(row(mine, 0), R.id.plate_title));
	}

	private PlateListActivity board(int fid, String name) {
		Intent intent = new Intent();
		intent.putExtra("fid", fid);
		intent.putExtra("name", name);
		return start(PlateListActivity.class, intent);
	}

	@Test
	public void aBoardsThreadsByFilterSubCategoryAndPage() {
		signIn("xiaomei", "mei123");
		PlateListActivity board = board(2, "备孕圈");
		ListView threads = (ListView) board.findViewById(R.id.lv_plates_by_tag);
		assertEquals("备孕圈", text(board, R.id.txt_group_title));
		assertEquals(5, rows(threads));
		assertTrue(text(row(threads, 0), R.id.txt_plate_stitle).contains("版规"));
		ViewGroup types = (ViewGroup) board.findViewById(R.id.layout_plate_title);
		((ViewGroup) types.getChildAt(0)).getChildAt(2).performClick();
		settle();
		assertEquals(3, rows(threads));
		tapRow(threads, 0);
		Intent open = next(board);
		assertEquals(PlateDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(106, open.getIntExtra("tid", 0));
		// The best filter leaves one thread; the all filter brings back the first page of five,
		// and "more" then loads one remaining thread.
		board.findViewById(R.id.iv_best_plate).performClick();
		settle();
		assertEquals(1, rows(threads));
		assertTrue(text(row(threads, 0), R.id.txt_plate_stitle).contains("备孕要注意什么"));
		board.findViewById(R.id.iv_all_plate).performClick();
		settle();
		assertEquals(5, rows(threads));
		loadMore(threads);
		assertEquals(1, rows(threads));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() {
		signIn("xiaomei", "mei123");
		ListView threads = (ListView) board(2, "备孕圈").findViewById(R.id.lv_plates_by_tag);
		loadMoreAfterAFailure(threads);
		assertEquals(1, rows(threads));
	}

	@Test
	public void aGuestIsAskedToLogInForAMembersBoard() {
		// No signIn() here, so a guest opens a members' board: only the toast shows and the list
		// gets no adapter.
		PlateListActivity board = board(5, "辣妈圈");
		assertEquals("请登录后再查看该圈子内容!", toast());
		assertNull(((ListView) board.findViewById(R.id.lv_plates_by_tag)).getAdapter());
	}

	@Test
	public void aBoardsIntroductionRulesAndModerators() {
		// A guest may read a board's introduction; tapping the first moderator's view opens his
		// profile with uid 6.
		PlateListActivity board = board(2, "备孕圈");
		board.findViewById(R.id.rl_group_details).performClick();
		GroupDetailsActivity details = started(board);
		assertEquals("备孕圈", text(details, R.id.txt_group_title));
		assertEquals("文明发帖，互相帮助", text(details, R.id.txt_plate_rules));
		ViewGroup moderators = (ViewGroup) details.findViewById(R.id.lv_listView);
		assertEquals("lanlan", text(moderators.getChildAt(0), R.id.txt_auther));
		((ViewGroup) moderators.getChildAt(0)).getChildAt(0).performClick();
		Intent person = next(details);
		assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(6, person.getIntExtra("tid", 0));
	}

	/** SelectPlateActivity: nothing in the app opens it; started as its code reads (no extras). */
	@Test
	public void tickSeveralBoardsAndAddThemAtOnce() {
		signIn("xiaomei", "mei123");
		SelectPlateActivity select = start(SelectPlateActivity.class, new Intent());
		ViewGroup categories = (ViewGroup) select.findViewById(R.id.lv_all_plate);
		assertEquals("孕期", text(categories.getChildAt(0), R.id.tv_all_plate_item_name));
		GridView boards = (GridView) categories.getChildAt(0).findViewById(R.id.group_gridView);
		// Builds the row for the second board from the adapter, since the grid is read without
		// being laid out; the tap on it must show the ticked mark.
		View pregnancy = boards.getAdapter().getView(1, null, boards);
		assertEquals("孕妈圈", text(pregnancy, R.id.tv_group_item_title));
		pregnancy.findViewById(R.id.ll_group_item).performClick();
		assertEquals(View.VISIBLE, pregnancy.findViewById(R.id.choosedbt).getVisibility());
		select.findViewById(R.id.iv_add_plate_submite).performClick();
		settle();
		assertEquals("加入圈子成功", toast());
		// Submitting joins every ticked board at once; here that is fid 3 for uid 5.
		assertNotNull(favforum(5, 3));
	}
}
