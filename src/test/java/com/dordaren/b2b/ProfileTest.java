/*
 * Drives the profile screens through Robolectric against the test backend, signing in as seeded
 * members and checking what the screens show and what the backend store holds afterwards. Each
 * test signs in, reaches a screen, acts on its views, calls settle() after each action that talks
 * to the backend, then asserts on toasts, views and the store. Results between screens are passed
 * by hand with receiveResult, replaying the Intent the caller started so the caller gets its own
 * request back.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import com.dordaren.b2b.activity.EditPersonActivity;
import com.dordaren.b2b.activity.MyDetailActivity;
import com.dordaren.b2b.activity.PrivacyActivity;
import com.dordaren.b2b.activity.UpdateMyDetail;
import com.dordaren.base.view.AddressData;
import com.dordaren.base.view2.WheelView;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My profile and a new avatar, editing my personal data, and who sees my good things and diary. */
public class ProfileTest extends AppTestBase {

	@Test
	public void galleryPictureBecomesTheAvatar() throws Exception {
		Activity main = signIn("xiaomei", "mei123");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		settle();
		main.findViewById(R.id.user_centen_image).performClick();
		MyDetailActivity detail = started(main);
		assertEquals("王小美", text(detail, R.id.myname));
		assertEquals("1990年5月12日", text(detail, R.id.mybirthday));
		assertEquals("上海市 浦东新区", text(detail, R.id.myaddress));
		detail.findViewById(R.id.myicon).performClick();
		// The avatar tap opens a popup window, not a dialog, so it is reached through the
		// application's shadow; its pick-photo button asks for a gallery image.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		// receiveResult must get the very intent the detail screen started for a result, or the
		// gallery answer is not routed back to it.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.photo()));
		settle();
		assertEquals("更换成功！", toast());
		// After the upload the backend must serve exactly the picked file's bytes as uid 5's large
		// avatar; NO_PROXY sends the request straight to it.
		URL avatar = new URL(backend.url() + "/uc_server/avatar.php?uid=5&size=large");
		try (InputStream served = avatar.openConnection(Proxy.NO_PROXY).getInputStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get(Gallery.paths.get(0))), served.readAllBytes());
		}
	}

	@Test
	public void nameAndBirthdayAreSetOnceAndTheRestEdited() {
		signIn("guoguo", "guo789");
		MyDetailActivity detail = start(MyDetailActivity.class, new Intent());
		// The name row is still enabled because this member has no name yet; it is asserted
		// disabled once a name is saved.
		assertTrue(detail.findViewById(R.id.r_name).isEnabled());
		detail.findViewById(R.id.r_diqu).performClick();
		// peek leaves the intent queued, so started(detail) still opens the edit screen, and the
		// same intent is replayed to the detail screen later.
		Intent edit = shadowOf(detail).peekNextStartedActivity();
		UpdateMyDetail update = started(detail);
		((EditText) update.findViewById(R.id.update_name)).setText("郭果");
		update.findViewById(R.id.text_update_birthday).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(1991 - 1950);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(14);
		// The wheels are zero-based: the year index 1991 - 1950 = 41 gives 1991 when index 0 is
		// 1950, month index 2 gives March and day index 14 gives 15, so the field reads
		// 1991-03-15.
		picker.findViewById(R.id.btn_pos).performClick();
		assertEquals("1991-03-15", text(update, R.id.text_update_birthday));
		update.findViewById(R.id.update_diqu).performClick();
		Dialog region = ShadowDialog.getLatestDialog();
		((WheelView) region.findViewById(R.id.wheelcity_country)).setCurrentItem(8);
		region.findViewById(R.id.btn_pos).performClick();
		// Province index 8 with its first city and first county; the edit screen joins province
		// and county with no space, the detail screen with one.
		String district = AddressData.COUNTIES[8][0][0];
		assertEquals("上海" + district, text(update, R.id.update_diqu));
		((EditText) update.findViewById(R.id.update_moble)).setText("13911112222");
		((EditText) update.findViewById(R.id.update_address)).setText("淮海路9号");
		update.findViewById(R.id.update_save).performClick();
		settle();
		assertEquals("修改成功", toast());
		assertEquals(UpdateMyDetail.RESULTCODE, shadowOf(update).getResultCode());
		// The detail screen refreshes only when the edit screen's result code comes back with the
		// original intent.
		shadowOf(detail).receiveResult(edit, UpdateMyDetail.RESULTCODE, null);
		settle();
		assertEquals("郭果", text(detail, R.id.myname));
		assertFalse(detail.findViewById(R.id.r_name).isEnabled());
		// The same birthday reads yyyy-MM-dd on the edit screen but in 年月日 form on the detail
		// screen.
		assertEquals("1991年3月15日", text(detail, R.id.mybirthday));
		assertEquals("13911112222", text(detail, R.id.myphone));
		assertEquals("上海 " + district, text(detail, R.id.myaddress));
		assertEquals("淮海路9号", text(detail, R.id.address));
	}

	@Test
	public void contactFormSavesNameMobileAndAddress() {
		signIn("lanlan", "lan456");
		// Nothing in the app opens this screen; it takes no extras.
		EditPersonActivity edit = start(EditPersonActivity.class, new Intent());
		assertEquals("李兰", text(edit, R.id.txt_person_name));
		((EditText) edit.findViewById(R.id.txt_person_address)).setText("");
		// An empty address is refused with a toast before any request, so no settle() is needed
		// here.
		edit.findViewById(R.id.txt_person_submit).performClick();
		assertEquals("请填写地址", toast());
		((EditText) edit.findViewById(R.id.txt_person_address)).setText("漕溪路10号");
		edit.findViewById(R.id.txt_person_submit).performClick();
		settle();
		assertEquals("修改成功", toast());
		assertTrue(edit.isFinishing());
		assertEquals("漕溪路10号", backend.store.user(6).get("address").asText());
	}

	@Test
	public void privacyOfGoodsAndDiaryIsSaved() {
		signIn("xiaomei", "mei123");
		MyDetailActivity detail = start(MyDetailActivity.class, new Intent());
		detail.findViewById(R.id.yinsi).performClick();
		PrivacyActivity privacy = started(detail);
		// good_friend sets mgoods to 2 and baby_baomi sets bbrizhi to 3; album, left untouched, is
		// saved as 1.
		privacy.findViewById(R.id.good_friend).performClick();
		privacy.findViewById(R.id.baby_baomi).performClick();
		privacy.findViewById(R.id.save_yinsi).performClick();
		settle();
		assertEquals("修改成功", toast());
		assertEquals(PrivacyActivity.RESULTCODE, shadowOf(privacy).getResultCode());
		JsonNode saved = backend.store.user(5).get("privacy");
		assertEquals("2", saved.get("mgoods").asText());
		assertEquals("3", saved.get("bbrizhi").asText());
		assertEquals("1", saved.get("album").asText());
		// A fresh privacy screen must load the saved choice and draw the friends button with its
		// checked drawable.
		PrivacyActivity again = start(PrivacyActivity.class, new Intent());
		assertEquals(R.drawable.check_friend,
				shadowOf(again.findViewById(R.id.good_friend).getBackground()).getCreatedFromResId());
	}
}
