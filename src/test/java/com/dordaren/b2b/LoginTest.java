/*
 * Drives the login screen under Robolectric. Each test opens it, types or taps, then checks the
 * toast, the next started screen and the login user that the application keeps. loginScreen builds
 * the intent a detail screen sends for a guest who wanted an item. type fills both fields, clicks
 * login and settles before returning. The expected uids, toasts and titles come from the data held
 * by the test backend.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabWidget;

import com.dordaren.b2b.activity.BottomBaseManagerActivity;
import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;

import org.junit.Test;

/** Password login, guest browsing, and the item a login was asked for. */
public class LoginTest extends AppTestBase {

	/** The login screen as a detail screen opens it for a guest who wants the item shareType/id. */
	private LoginActivity loginScreen(String shareType, int id) {
		// launch() is called only for its effect here; the screen it returns is dropped in favour
		// of the one started below with the guest's intent.
		launch();
		Intent intent = new Intent();
		intent.putExtra("shareType", shareType);
		intent.putExtra("id", id);
		// logintype 0 is also what PasswordTest's fromLogin sends, while MainTabsTest expects 1
		// when back leaves the main tabs.
		intent.putExtra("logintype", 0);
		return start(LoginActivity.class, intent);
	}

	private void type(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.txt_username)).setText(username);
		((EditText) login.findViewById(R.id.txt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Callers read toasts and started screens straight after this returns, so the click's work
		// is settled here first.
		settle();
	}

	@Test
	public void typedPasswordLogsInToTheMainTabs() {
		LoginActivity login = launch();
		type(login, "xiaomei", "mei123");
		Activity main = started(login);
		assertTrue(main instanceof BottomBaseManagerActivity);
		// uid 5 is the key this user has in the backend store, the same one MainTabsTest's count()
		// and store.user(5) use.
		assertEquals(5, app().getLoginUser().getMember_uid());
		assertEquals("mei123", app().getLoginUser().getPassword());
	}

	@Test
	public void savedCredentialsLogInByThemselves() {
		assertTrue(signIn("xiaomei", "mei123") instanceof BottomBaseManagerActivity);
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptyNameCaught() {
		LoginActivity login = launch();
		type(login, "xiaomei", "wrong");
		assertEquals("登录失败，用户名或密码错误", toast());
		// A refused login starts no screen, so the login screen stays in front and can be typed
		// into again below.
		assertNull(shadowOf(login).getNextStartedActivity());
		// The same screen is reused, and the empty name gets its own toast, distinct from the
		// wrong-password one.
		type(login, "", "mei123");
		assertEquals("请填写用户名", toast());
	}

	@Test
	public void guestBrowsesWithoutLoggingIn() {
		LoginActivity login = launch();
		login.findViewById(R.id.btn_not_login).performClick();
		BottomBaseManagerActivity main = started(login);
		assertEquals("孕妇瑜伽课", text(main, R.id.txt_doings_title));
		main.findViewById(R.id.btn_search_themes).performClick();
		// A guest tapping search is sent to the login screen instead of a search screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guestPersonalTabShowsAndSendsToLogin() {
		LoginActivity login = launch();
		login.findViewById(R.id.btn_not_login).performClick();
		BottomBaseManagerActivity main = started(login);
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
		settle();
		// Tab 4 is the personal centre; for a guest its counters read 0, and tapping tasks asks
		// for a login.
		assertEquals("0", text(main, R.id.tv_zhuti_content));
		assertEquals("0", text(main, R.id.tv_gold_content));
		main.findViewById(R.id.rl_person_task).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharedThreadOpensAfterLogin() {
		LoginActivity login = loginScreen("thread", 100);
		type(login, "xiaomei", "mei123");
		Activity main = started(login);
		// With a pending shareType of thread and id 100, the main tabs open first and then start
		// the thread screen with tid 100.
		Intent thread = shadowOf(main).getNextStartedActivity();
		assertEquals(PlateDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(100, thread.getIntExtra("tid", 0));
	}
}
