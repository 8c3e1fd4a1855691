/*
 * Exercises the settings screen, mostly after fromStart(), which starts the program from a saved
 * login instead of calling signIn. Results are checked in three places: the local SQLite display
 * table, the app's in-memory map and login state, and the backend store. QQ state is set directly
 * on the token so the logout test can see it cleared.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TabHost;
import android.widget.TextView;

import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.SystemActivity;
import com.dordaren.b2b.activity.WelcomeActivity;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.b2b.vo.MapInfo;
import com.dordaren.base.util.SQLiteHelper;
import com.dordaren.base.view.SystemInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen: display, version check, clearing my location, the hotline, logging out. */
public class SettingsTest extends AppTestBase {

	@Test
	public void fontSizeAndImageSwitchAreKept() {
		Activity main = fromStart();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		settle();
		main.findViewById(R.id.rl_person_setup).performClick();
		SystemActivity settings = started(main);
		// Before any change, text2 is the choice drawn in white.
		assertEquals(Color.WHITE, ((TextView) settings.findViewById(R.id.text2)).getCurrentTextColor());
		settings.findViewById(R.id.text1).performClick();
		settings.findViewById(R.id.txt_no).performClick();
		settings.findViewById(R.id.iv_system_left).performClick();
		// Read after leaving with the back button: the newest row of the display table holds
		// typeface 3 and photo switch 2.
		List<SystemInfo> saved = SQLiteHelper.FindtypefaceListDB(app().getDB());
		assertEquals(3, saved.get(saved.size() - 1).getTypef());
		assertEquals(2, saved.get(saved.size() - 1).getPhoto());
		// A fresh settings screen reloads them and draws text1 and txt_no in white.
		SystemActivity again = start(SystemActivity.class, new Intent());
		assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.text1)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.txt_no)).getCurrentTextColor());
	}

	@Test
	public void newerVersionOffersTheDownload() {
		fromStart();
		// Setting the server version to 2 makes the check show the update dialog.
		backend.store.object("version").put("curversion", "2");
		SystemActivity settings = start(SystemActivity.class, new Intent());
		settings.findViewById(R.id.system_check_new).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本提醒", shadowOf(dialog).getTitle().toString());
		// The negative button starts the download: ACTION_VIEW on the apk URL under the backend.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(backend.url() + "/app/dordaren-b2b.apk", download.getDataString());
	}

	@Test
	public void myLocationIsCleared() {
		fromStart();
		backend.store.user(5).put("lat", "31.23");
		backend.store.user(5).put("lng", "121.47");
		MapInfo here = new MapInfo();
		here.setLatitude(31.23);
		here.setCity("上海市");
		app().setMapInfo(here);
		SystemActivity settings = start(SystemActivity.class, new Intent());
		settings.findViewById(R.id.clear_my_gps).performClick();
		settle();
		assertEquals("地理位置清除成功", toast());
		// path() gives a missing node rather than null, so this checks that lat was removed from
		// the stored user.
		assertTrue(backend.store.user(5).path("lat").isMissingNode());
		// The app's MapInfo is reset too: latitude back to 0.0 and city to null.
		assertEquals(0.0, app().getMapInfo().getLatitude(), 0);
		assertNull(app().getMapInfo().getCity());
	}

	@Test
	public void hotlineIsCalled() {
		fromStart();
		SystemActivity settings = start(SystemActivity.class, new Intent());
		settings.findViewById(R.id.bb_r1_phone).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		Intent call = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the number shown in bb_name.
		assertEquals("tel:" + text(settings, R.id.bb_name), call.getDataString());
	}

	@Test
	public void logoutEndsTheAppAndQqSessions() {
		fromStart();
		QQToken qq = QQAuth.createInstance("YOUR_QQ_APP_ID", RuntimeEnvironment.getApplication()).getQQToken();
		// A QQ session is put on the token by hand so logout has one to end.
		qq.setOpenId("qq-openid-mei");
		qq.setAccessToken("qq-token");
		SystemActivity settings = start(SystemActivity.class, new Intent());
		settings.findViewById(R.id.system_login_out).performClick();
		settle();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logout returns to the login screen with logintype 0 and leaves an empty user name.
		assertEquals(0, next.getIntExtra("logintype", -1));
		assertEquals("", app().getLoginUser().getMember_username());
		assertNull(qq.getOpenId());
	}

	/** The program's start with a user's saved login: the splash (which writes the display defaults), then login. */
	private Activity fromStart() {
		LoginUser user = new LoginUser();
		user.setMember_username("xiaomei");
		user.setPassword("mei123");
		app().setLoginUser(user);
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// wait(2000) gives the splash time to start the login screen, which signs in with the
		// saved user and starts the main screen.
		wait(2000);
		LoginActivity login = started(welcome);
		return started(login);
	}
}
