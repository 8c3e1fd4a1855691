/*
 * Runs the QQ sign-in from the login screen, choosing the identity QQ reports through the
 * qq.openid and qq.nickname system properties and checking the accounts the backend stores.
 * qqSignIn() reaches the QQ screen for an openid not yet bound; the tests then create a new
 * account or bind an existing one. signOutOfQq() runs after every test so neither the properties
 * nor the QQ session reach the next test.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dordaren.b2b.activity.BottomBaseManagerActivity;
import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.QQLoginActivity;
import com.dordaren.b2b.activity.RegisterStatuActivity;
import com.tencent.connect.auth.QQAuth;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Signing in with QQ, and on the first time making a new account or binding an existing one. */
public class QqLoginTest extends AppTestBase {

	@After
	public void signOutOfQq() {
		System.clearProperty("qq.openid");
		System.clearProperty("qq.nickname");
		// Logs the app's QQ session out so a later test starts without one.
		QQAuth.createInstance("YOUR_QQ_APP_ID", RuntimeEnvironment.getApplication()).logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstQqSignInMakesAnAccount() {
		System.setProperty("qq.openid", "qq-openid-new");
		System.setProperty("qq.nickname", "QQ妈妈");
		QQLoginActivity qq = qqSignIn();
		assertEquals("QQ妈妈", text(qq, R.id.txt_username));
		assertEquals("QQ妈妈", text(qq, R.id.txt_new_abusername));
		// Asking for a code with no mobile number typed is refused with a toast before any
		// request.
		qq.findViewById(R.id.btn_get_mobilecode).performClick();
		assertEquals("请先输入正确的手机号码，然后再获取确认码。", toast());
		((EditText) qq.findViewById(R.id.txt_mobileno)).setText("13955556666");
		qq.findViewById(R.id.btn_get_mobilecode).performClick();
		settle();
		assertEquals("发送成功", toast());
		// The code is read back from the backend's mobilecodes list, as a user would read it from
		// the SMS.
		String code = backend.store.find("mobilecodes", "mobileno", "13955556666").get("code").asText();
		((EditText) qq.findViewById(R.id.txt_mobilecode)).setText(code);
		qq.findViewById(R.id.btn_create_account).performClick();
		settle();
		assertTrue(started(qq) instanceof RegisterStatuActivity);
		JsonNode user = backend.store.find("users", "qqopenid", "qq-openid-new");
		assertEquals("QQ妈妈", user.get("username").asText());
		assertEquals("13955556666", user.get("mobile").asText());
		// The new account is keyed by the openid, takes the QQ nickname as user name, and is
		// signed in at once.
		assertEquals(user.get("uid").asInt(), app().getLoginUser().getMember_uid());
	}

	@Test
	public void boundQqAccountSignsStraightIn() {
		System.setProperty("qq.openid", "qq-openid-mei");
		QQLoginActivity qq = qqSignIn();
		qq.findViewById(R.id.btn_old_account).performClick();
		// Choosing an existing account reveals the old-account fields.
		assertEquals(View.VISIBLE, qq.findViewById(R.id.ll_have_abaccount).getVisibility());
		((EditText) qq.findViewById(R.id.txt_old_abusername)).setText("xiaomei");
		((EditText) qq.findViewById(R.id.txt_old_pwd)).setText("mei123");
		qq.findViewById(R.id.txt_use_qqheader).performClick();
		qq.findViewById(R.id.btn_bind_account).performClick();
		settle();
		assertTrue(started(qq) instanceof RegisterStatuActivity);
		assertEquals("qq-openid-mei", backend.store.user(5).get("qqopenid").asText());
		// use_qqshow is 1 because the use-QQ-header option was tapped before binding.
		assertEquals("1", backend.store.user(5).get("use_qqshow").asText());

		// Once bound, a second QQ sign-in with the same openid skips the QQ screen and opens the
		// main screen as uid 5.
		LoginActivity login = start(LoginActivity.class, loginIntent());
		login.findViewById(R.id.btn_qq_login).performClick();
		settle();
		assertTrue(started(login) instanceof BottomBaseManagerActivity);
		assertEquals(5, app().getLoginUser().getMember_uid());
	}

	private QQLoginActivity qqSignIn() {
		LoginActivity login = start(LoginActivity.class, loginIntent());
		login.findViewById(R.id.btn_qq_login).performClick();
		settle();
		return started(login);
	}

	/**
	 * The extras LoginActivity is started with in these tests.
	 */
	private static Intent loginIntent() {
		Intent intent = new Intent();
		intent.putExtra("shareType", "");
		intent.putExtra("id", 0);
		intent.putExtra("logintype", 1);
		return intent;
	}
}
