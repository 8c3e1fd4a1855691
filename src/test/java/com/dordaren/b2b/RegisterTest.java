/*
 * Covers registration: the SMS-code step, the account form, the terms page and the status screen
 * shown after registering, all against the test backend. The code step passes the phone and code
 * on to the account form as extras; accountForm() skips that step by seeding a matching code in
 * the store and starting the form with the same extras. The tests read codes and created users
 * back from backend.store to check what the screens sent.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dordaren.b2b.activity.AgreementActivity;
import com.dordaren.b2b.activity.BottomBaseManagerActivity;
import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.MyNewBabyActivity;
import com.dordaren.b2b.activity.RegisterActivity;
import com.dordaren.b2b.activity.RegisterCodeActivity;
import com.dordaren.b2b.activity.RegisterStatuActivity;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering with a phone's SMS code, reading the terms, and the status chosen after registering. */
public class RegisterTest extends AppTestBase {

	@Test
	public void phoneCodeLeadsToTheAccountForm() {
		LoginActivity login = start(LoginActivity.class, loginIntent());
		login.findViewById(R.id.btn_register).performClick();
		RegisterCodeActivity step1 = started(login);
		// Next with no phone number typed is refused with a toast.
		step1.findViewById(R.id.zhuce_next).performClick();
		assertEquals("请输入手机号码", toast());
		((EditText) step1.findViewById(R.id.txt_invit_phone)).setText("13912345678");
		step1.findViewById(R.id.sure_code).performClick();
		settle();
		assertEquals("发送成功！", toast());
		// The send button is disabled after a successful send.
		assertFalse(step1.findViewById(R.id.sure_code).isEnabled());
		String code = backend.store.find("mobilecodes", "mobileno", "13912345678").get("code").asText();
		((EditText) step1.findViewById(R.id.txt_phone_code)).setText(code);
		step1.findViewById(R.id.zhuce_next).performClick();
		// The account form receives the phone and code as the extras phone and surecode.
		Intent next = shadowOf(step1).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13912345678", next.getStringExtra("phone"));
		assertEquals(code, next.getStringExtra("surecode"));
	}

	@Test
	public void accountFormRegistersAndSignsIn() {
		RegisterActivity form = accountForm();
		((EditText) form.findViewById(R.id.tv_reset_password)).setText("tian312");
		// The confirmation differs from the password that accountForm() typed, so the form refuses
		// with a toast before any request.
		form.findViewById(R.id.btn_register).performClick();
		assertEquals("两次输入密码不一致", toast());
		((EditText) form.findViewById(R.id.tv_reset_password)).setText("tian321");
		((EditText) form.findViewById(R.id.txt_invit_code)).setText("MEI2015A");
		form.findViewById(R.id.btn_register).performClick();
		settle();
		assertEquals("恭喜您成功注册爱败妈妈！", toast());
		assertTrue(started(form) instanceof RegisterStatuActivity);
		JsonNode user = backend.store.find("users", "username", "tiantian");
		assertEquals("13912345678", user.get("mobile").asText());
		// New accounts go into group 10, and the invite code typed is marked used with the new
		// uid.
		assertEquals("10", user.get("groupid").asText());
		assertEquals(user.get("uid").asInt(), app().getLoginUser().getMember_uid());
		assertEquals(user.get("uid").asInt(), backend.store.find("invitecodes", "code", "MEI2015A").get("used").asInt());
	}

	@Test
	public void nextMovesOnAndEnterOnTheLastFieldRegistersOnce() {
		RegisterActivity form = accountForm();
		((EditText) form.findViewById(R.id.tv_reset_password)).setText("tian321");
		((EditText) form.findViewById(R.id.txt_uname)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		settle();
		EditText last = form.findViewById(R.id.txt_invit_code);
		// Enter arrives as a down and an up event; the single toast counted below shows the pair
		// registers only once.
		last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals("恭喜您成功注册爱败妈妈！", toast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** The account form after the phone's SMS code was checked, with a user name and password typed. */
	private RegisterActivity accountForm() {
		// Seeds a register-type code for the phone so the form's extras match a code the backend
		// already holds, without the SMS step.
		ObjectNode sent = backend.store.list("mobilecodes").addObject();
		sent.put("mobileno", "13912345678");
		sent.put("type", "register");
		sent.put("code", "246810");
		Intent intent = new Intent();
		intent.putExtra("phone", "13912345678");
		intent.putExtra("surecode", "246810");
		RegisterActivity form = start(RegisterActivity.class, intent);
		((EditText) form.findViewById(R.id.txt_uname)).setText("tiantian");
		((EditText) form.findViewById(R.id.tv_password)).setText("tian321");
		return form;
	}

	@Test
	public void termsOpenFromTheAccountForm() {
		Intent intent = new Intent();
		intent.putExtra("phone", "13912345678");
		intent.putExtra("surecode", "246810");
		RegisterActivity form = start(RegisterActivity.class, intent);
		form.findViewById(R.id.ll_agreement).performClick();
		AgreementActivity terms = started(form);
		String page = shadowOf((WebView) terms.findViewById(R.id.tv_agreement_info)).getLastLoadDataWithBaseURL().data;
		// The page is the assertion message, so a failure prints what was loaded.
		assertTrue(page, page.contains("用户应遵守社区规则"));
	}

	@Test
	public void expectingMotherAddsHerDueDate() {
		signIn("lanlan", "lan456");
		RegisterStatuActivity status = start(RegisterStatuActivity.class, new Intent());
		status.findViewById(R.id.zhunmm).performClick();
		MyNewBabyActivity baby = started(status);
		// newbaby_yes switches the date label to the due date.
		baby.findViewById(R.id.newbaby_yes).performClick();
		assertEquals("预产期", text(baby, R.id.bb_tv));
		baby.findViewById(R.id.bb_new_birthday).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker is confirmed at its default date, so the shown date is read back and compared
		// with the saved one.
		picker.findViewById(R.id.btn_pos).performClick();
		String date = text(baby, R.id.bb_new_birthday);
		baby.findViewById(R.id.baby_save).performClick();
		settle();
		assertEquals("保存成功", toast());
		assertTrue(started(baby) instanceof BottomBaseManagerActivity);
		// The newest babies entry is the one just saved, for uid 6, the member signed in.
		JsonNode saved = backend.store.list("babies").get(backend.store.list("babies").size() - 1);
		assertEquals(6, saved.get("uid").asInt());
		assertEquals("1", saved.get("bobytype").asText());
		assertEquals(date, saved.get("birthday").asText());
	}

	private static Intent loginIntent() {
		Intent intent = new Intent();
		intent.putExtra("shareType", "");
		intent.putExtra("id", 0);
		intent.putExtra("logintype", 1);
		return intent;
	}
}
