/*
 * Covers the two recovery paths reached from the login screen and the password change in the user
 * details. fromLogin puts a login user with a name and an empty password into the application,
 * opens login with the extras a detail screen sends, then follows the forgot-password button. Each
 * test ends by checking what the backend store now holds: the mail sent, the new password, or the
 * changed profile fields.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dordaren.b2b.activity.GetPwdActivity;
import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.MyDetailActivity;
import com.dordaren.b2b.activity.UpdatePassWord;
import com.dordaren.b2b.vo.LoginUser;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Recovering a forgotten password by e-mail or by SMS code, and changing the password. */
public class PasswordTest extends AppTestBase {

	@Test
	public void forgottenPasswordGoesToTheEmail() {
		GetPwdActivity getPwd = fromLogin();
		((EditText) getPwd.findViewById(R.id.txt_user_email)).setText("xiaomei@");
		getPwd.findViewById(R.id.btn_submit).performClick();
		// An address with nothing after the @ is refused before any settle.
		assertEquals("请输入正确的邮箱地址", toast());
		((EditText) getPwd.findViewById(R.id.txt_user_email)).setText("xiaomei@example.com");
		getPwd.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("取回密码的方法已发送到您的邮箱", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(getPwd).getNextStartedActivity().getComponent().getClassName());
		// The first stored sent mail goes to the address typed.
		assertEquals("xiaomei@example.com", backend.store.list("sentmails").get(0).get("email").asText());
	}

	@Test
	public void smsCodeSetsANewPassword() {
		GetPwdActivity getPwd = fromLogin();
		// The phone control switches the form to the SMS path.
		getPwd.findViewById(R.id.phone).performClick();
		((EditText) getPwd.findViewById(R.id.txt_invit_phone)).setText("13800000005");
		getPwd.findViewById(R.id.sure_code).performClick();
		settle();
		assertEquals("发送成功！", toast());
		// The code is read from the store's mobilecodes row for that number, since there is no
		// text message to read it from.
		String code = backend.store.find("mobilecodes", "mobileno", "13800000005").get("code").asText();
		((EditText) getPwd.findViewById(R.id.txt_phone_code)).setText(code);
		((EditText) getPwd.findViewById(R.id.txt_pwd)).setText("mei999");
		((EditText) getPwd.findViewById(R.id.txt_new_pwd)).setText("mei999");
		getPwd.findViewById(R.id.btn_submit).performClick();
		settle();
		assertEquals("找回成功！", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(getPwd).getNextStartedActivity().getComponent().getClassName());
		// uid 5's stored password is now the new one.
		assertEquals("mei999", backend.store.user(5).get("password").asText());
	}

	@Test
	public void passwordAndSecurityQuestionChange() {
		signIn("xiaomei", "mei123");
		MyDetailActivity detail = start(MyDetailActivity.class, new Intent());
		detail.findViewById(R.id.update_password).performClick();
		UpdatePassWord change = started(detail);
		// The change screen opens with the stored e-mail filled in.
		assertEquals("xiaomei@example.com", text(change, R.id.update_email));
		((EditText) change.findViewById(R.id.update_ordpassword)).setText("mei000");
		((EditText) change.findViewById(R.id.update_newpassword)).setText("mei456");
		((EditText) change.findViewById(R.id.update_surepassword)).setText("mei456");
		change.findViewById(R.id.update_saveupdate).performClick();
		assertEquals("旧密码输入错误", toast());
		((EditText) change.findViewById(R.id.update_ordpassword)).setText("mei123");
		((EditText) change.findViewById(R.id.update_email)).setText("mei@example.com");
		// A down event at (1,1) is sent to the question field, and the popup it opens is taken as
		// the latest one the application shows.
		long now = SystemClock.uptimeMillis();
		MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		change.findViewById(R.id.update_question).dispatchTouchEvent(touch);
		PopupWindow questions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup list = (ViewGroup) questions.getContentView().findViewById(R.id.lv_menu_one);
		((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
		// Row 1 of the popup list is tapped, giving questionid 1, which is checked in the store
		// below.
		assertEquals("母亲的名字", text(change, R.id.update_question));
		((EditText) change.findViewById(R.id.update_daan)).setText("王大美");
		change.findViewById(R.id.update_saveupdate).performClick();
		settle();
		// After a successful change, the login screen is started for a fresh sign-in.
		assertEquals("密码修改成功，请重新登录", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		JsonNode user = backend.store.user(5);
		assertEquals("mei456", user.get("password").asText());
		assertEquals("mei@example.com", user.get("email").asText());
		assertEquals(1, user.get("questionid").asInt());
		assertEquals("王大美", user.get("answer").asText());
	}

	/** The login screen of a user who signed in before: the name is kept, the password is not. */
	private GetPwdActivity fromLogin() {
		LoginUser user = new LoginUser();
		user.setMember_username("xiaomei");
		user.setPassword("");
		app().setLoginUser(user);
		Intent intent = new Intent();
		intent.putExtra("shareType", "");
		// logintype 0, as LoginTest's loginScreen also sends.
		intent.putExtra("id", 0);
		intent.putExtra("logintype", 0);
		LoginActivity login = start(LoginActivity.class, intent);
		login.findViewById(R.id.btn_forget_pwd).performClick();
		GetPwdActivity getPwd = started(login);
		assertTrue(getPwd != null);
		return getPwd;
	}
}
