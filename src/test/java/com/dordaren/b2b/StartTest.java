/*
 * Runs the splash screen against a server version record that each test sets, then checks what the
 * screen did two seconds later: go on to login, or show an update dialog. splashWithServerVersion
 * writes the record before the activity starts, so the values are in place from the start.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.WelcomeActivity;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash screen sends where the device is, checks the version and goes on to login. */
public class StartTest extends AppTestBase {

	/**
	 * Both values are stored as strings. The 2000 ms wait lets the splash's timed work run before
	 * the test looks at started screens or dialogs.
	 */
	private WelcomeActivity splashWithServerVersion(String curversion, String isupdate) {
		ObjectNode version = backend.store.object("version");
		version.put("curversion", curversion);
		version.put("isupdate", isupdate);
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		wait(2000);
		return welcome;
	}

	@Test
	public void splashGoesToLogin() {
		WelcomeActivity welcome = splashWithServerVersion("1", "false");
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// A default of -1 makes a missing extra fail the check instead of passing as 0.
		assertEquals(0, next.getIntExtra("logintype", -1));
	}

	@Test
	public void forcedUpdateOffersOnlyTheUpdate() {
		WelcomeActivity welcome = splashWithServerVersion("2", "true");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// With a forced update the positive button is hidden, so the only way on is the negative
		// button, which opens the apk download as a view intent.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		Intent download = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/app/dordaren-b2b.apk"));
	}

	@Test
	public void optionalUpdateCanBeSkipped() {
		WelcomeActivity welcome = splashWithServerVersion("2", "false");
		// With an optional update nothing is started until the dialog is answered; its positive
		// button skips the update and goes on to login.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
