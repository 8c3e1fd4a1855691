package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.WelcomeActivity;

import org.junit.Test;

/** A1: the splash screen checks the version and goes on to login. */
public class StartTest extends AppTestBase {

	@Test
	public void splashGoesToLogin() {
		WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		wait(2000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
