/*
 * Signs in uid 5 before each test and checks the main tab screen against the backend store. The
 * checks cover the badge on the messages tab, the two-press back exit, the recommendation widgets,
 * the shop link, circle banners and lists, conversations and the personal counters. tab() clicks a
 * tab and settles so its content is built before anything is read. count() recomputes the expected
 * personal stats from the store, so the assertions follow the fixture data rather than fixed
 * numbers.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;

import com.dordaren.b2b.activity.BottomBaseManagerActivity;
import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.ShopGoodsActivity;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;

/** The five main tabs of a logged-in user show what the server holds for her. */
public class MainTabsTest extends AppTestBase {

	/**
	 * Set afresh by logIn before every test; all views are read from it.
	 */
	private BottomBaseManagerActivity main;

	@Before
	public void logIn() {
		main = (BottomBaseManagerActivity) signIn("xiaomei", "mei123");
	}

	private View tab(int index) {
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		tabs.getChildAt(index).performClick();
		settle();
		// Returns the tab indicator rather than the tab content, which is reached through main.
		return tabs.getChildAt(index);
	}

	/** How many rows of a collection name xiaomei (uid 5) under the key. */
	private String count(String list, String key) {
		int n = 0;
		for (JsonNode row : backend.store.list(list)) {
			// Only rows whose key holds 5 are counted: three threads with authorid 5 and one with
			// authorid 6 give "3".
			n += row.get(key).asInt() == 5 ? 1 : 0;
		}
		// A string, so it compares directly with the TextView's text.
		return String.valueOf(n);
	}

	@Test
	public void unreadBadgeGoesWhenMessagesOpenAndBackTwiceLeaves() {
		// The indicator is fetched before the click, so the same view's badge is checked before
		// and after opening tab 3.
		View messages = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(3);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.tab_have_new_msg).getVisibility());
		tab(3);
		assertEquals(View.GONE, messages.findViewById(R.id.tab_have_new_msg).getVisibility());

		// The first back press only toasts and starts nothing; the second starts the login screen
		// with logintype 1.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("logintype", 0));
	}

	@Test
	public void recommendationsShowTheBabyEventsGoodsAndTopics() {
		assertTrue(text(main, R.id.txt_propse_title).startsWith("小宝已经"));
		assertEquals("您今天还没有为宝宝做成长记录哦~", text(main, R.id.btn_user_baby_log));
		assertEquals("孕妇瑜伽课", text(main, R.id.txt_doings_title));
		assertEquals("婴儿奶粉", text(main, R.id.txt_propose_goods_title));
		assertTrue(text(main, R.id.txt_plate_stitle).endsWith("备孕要注意什么"));
	}

	@Test
	public void discoverOpensTheShop() {
		tab(1);
		main.findViewById(R.id.rl_shop).performClick();
		assertEquals(ShopGoodsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void circlesShowTheBannersCategoriesAndMyCircles() {
		tab(2);
		// Two banner pages come from the store's ads; the next test removes those with weizhi 1
		// and expects a single placeholder page.
		assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_tuijian_image)).getAdapter().getCount());
		ListView mine = (ListView) main.findViewById(R.id.lv_gp_my_favorite);
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("备孕圈", text(mine.getAdapter().getView(0, null, mine), R.id.plate_title));
	}

	@Test
	public void circlesWithoutBannersShowAPlaceholderThatDoesNothing() {
		// Removing the weizhi 1 ads leaves the pager one placeholder page, and clicking it starts
		// no screen.
		backend.store.remove("ads", "weizhi", "1");
		tab(2);
		android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) main.findViewById(R.id.vp_tuijian_image);
		assertEquals(1, banners.getAdapter().getCount());
		banners.getChildAt(0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void messagesShowTheConversationAndTheReminder() {
		tab(3);
		assertEquals("lanlan", text(main, R.id.tv_message_item_title));
		assertEquals("你好，一起去瑜伽课吗？", text(main, R.id.tv_message_item_content));
		((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_person_content)).setCurrentItem(1);
		// Page 1 of the pager holds the reminders; settling builds it before its title is read.
		settle();
		assertEquals("lanlan", text(main, R.id.tv_remind_item_title));
	}

	@Test
	public void personalCentreShowsMyStats() {
		tab(4);
		assertEquals("xiaomei", text(main, R.id.mem_user_name));
		// The expected values come from the store through count(), so adding fixture threads or
		// follows keeps this test right.
		assertEquals(count("threads", "authorid"), text(main, R.id.tv_zhuti_content));
		assertEquals(count("follows", "followuid"), text(main, R.id.tv_fens_content));
		// Gold shows the user's extcredits2 field as text.
		assertEquals(backend.store.user(5).get("extcredits2").asText(), text(main, R.id.tv_gold_content));
	}
}
