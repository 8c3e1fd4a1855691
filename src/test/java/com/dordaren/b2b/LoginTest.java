package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dordaren.b2b.activity.BottomBaseManagerActivity;

import org.junit.Test;

/** A2: password login. */
public class LoginTest extends AppTestBase {

	@Test
	public void savedCredentialsLogInToTheMainTabs() {
		Activity main = signIn("xiaomei", "mei123");
		assertTrue(main instanceof BottomBaseManagerActivity);
		assertEquals(5, app().getLoginUser().getMember_uid());
	}
}
