/*
 * Checks how a provisional member becomes verified and how a member spends gold on invitation
 * codes, by driving the screens and then reading the backend store. Verification by code raises
 * the user's groupid and marks the code as used by them. Verification by data stores the entered
 * details and a picked photo as an update request. Buying adds a code to the list and leaves the
 * buyer's extcredits2 at 1150.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.dordaren.b2b.activity.AppAuthenActivity;
import com.dordaren.b2b.activity.InviteCodeActivity;
import com.dordaren.b2b.activity.PerfectInfoActivity;
import com.dordaren.b2b.activity.PersonAuthActivity;
import com.dordaren.b2b.vo.CodeInfo;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

/** Verifying a provisional member by invitation code or by data and photo; buying invitation codes. */
public class VerifyTest extends AppTestBase {

	@Test
	public void invitationCodeVerifiesTheMember() {
		Activity main = personCenter("guoguo", "guo789");
		main.findViewById(R.id.rl_apply_attest).performClick();
		AppAuthenActivity authen = started(main);
		authen.findViewById(R.id.appauthen_image).performClick();
		PersonAuthActivity auth = started(authen);
		auth.findViewById(R.id.btn_auth_info).performClick();
		// The empty-code check answers with a toast before any request.
		assertEquals("邀请码不能为空", toast());
		((EditText) auth.findViewById(R.id.txt_code_info)).setText("MEI2015A");
		auth.findViewById(R.id.btn_auth_info).performClick();
		settle();
		assertEquals("认证成功，您已成为认证会员", toast());
		// The member signed in here is store user 7; a valid code sets their groupid to 10 and
		// records 7 as the code's used value.
		assertEquals("10", backend.store.user(7).get("groupid").asText());
		assertEquals(7, backend.store.find("invitecodes", "code", "MEI2015A").get("used").asInt());
	}

	@Test
	public void verificationDataGoesWithAPhoto() throws Exception {
		signIn("guoguo", "guo789");
		AppAuthenActivity authen = start(AppAuthenActivity.class, new Intent());
		authen.findViewById(R.id.appauthen_data).performClick();
		PerfectInfoActivity info = started(authen);
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_content_auth).getVisibility());
		((EditText) info.findViewById(R.id.et_name)).setText("郭果");
		((EditText) info.findViewById(R.id.et_phone)).setText("13800000007");
		((EditText) info.findViewById(R.id.et_hospital)).setText("妇幼保健院");
		((EditText) info.findViewById(R.id.et_num)).setText("BL2015");
		info.findViewById(R.id.camera).performClick();
		// The camera button asks the system picker for an image, expecting a result; the test
		// answers with Gallery.photo() as the picked data.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.photo()));
		info.findViewById(R.id.bt_appinfo).performClick();
		settle();
		assertEquals("申请成功！", toast());
		assertTrue(info.isFinishing());
		// The request is stored under groupupupdates with uid as text; the hospital and number
		// fields land in yiyuan and binglihao, and the photo as an uploaded .jpg name.
		JsonNode sent = backend.store.find("groupupupdates", "uid", "7");
		assertEquals("妇幼保健院", sent.get("yiyuan").asText());
		assertEquals("BL2015", sent.get("binglihao").asText());
		assertTrue(sent.get("photo").asText().endsWith(".jpg"));

		// Opened again after the application, the screen shows rl_perfectinfo_noting instead of
		// the form.
		PerfectInfoActivity again = start(PerfectInfoActivity.class, new Intent());
		assertEquals(View.VISIBLE, again.findViewById(R.id.rl_perfectinfo_noting).getVisibility());
	}

	@Test
	public void goldBuysAnInvitationCode() {
		Activity main = personCenter("xiaomei", "mei123");
		main.findViewById(R.id.rl_invite_code).performClick();
		InviteCodeActivity invite = started(main);
		assertEquals("50金币", text(invite, R.id.code_price));
		ListView codes = (ListView) invite.findViewById(R.id.code_list);
		// One code exists before buying; the list is looked up again after the purchase, because
		// its contents are rebuilt, and then holds two.
		assertEquals(1, codes.getAdapter().getCount());
		invite.findViewById(R.id.generate_code).performClick();
		settle();
		assertEquals("恭喜您！成功邀请码获取！", toast());
		codes = (ListView) invite.findViewById(R.id.code_list);
		assertEquals(2, codes.getAdapter().getCount());
		String code = ((CodeInfo) codes.getAdapter().getItem(1)).getCode();
		assertEquals(5, backend.store.find("invitecodes", "code", code).get("uid").asInt());
		assertEquals("1150", backend.store.user(5).get("extcredits2").asText());
	}

	/**
	 * Tab index 4 of the main TabHost is the person centre, where the verification and invite-code
	 * entries are.
	 */
	private Activity personCenter(String username, String password) {
		Activity main = signIn(username, password);
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		settle();
		return main;
	}
}
