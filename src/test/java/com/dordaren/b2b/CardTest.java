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

import com.dordaren.b2b.activity.ApplyCardActivity;
import com.dordaren.b2b.activity.ApplyRecordActivity;
import com.dordaren.b2b.activity.PaymentMethodActivity;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;

/** Applying for a card for chosen babies, and the application's record: paying or deleting it. */
public class CardTest extends AppTestBase {

	@Test
	public void applicationForAChosenBabyShowsInTheRecord() {
		ApplyCardActivity apply = applyCard();
		// The email is filled in from the member's data before anything is typed.
		assertEquals("xiaomei@example.com", text(apply, R.id.mm_email));
		ListView babies = (ListView) apply.findViewById(R.id.baby_list);
		assertEquals(2, babies.getAdapter().getCount());
		// Both babies are tapped, so the saved babyinfo must list them in the order tapped.
		babies.performItemClick(null, 0, 0);
		babies.performItemClick(null, 1, 1);
		((EditText) apply.findViewById(R.id.mm_movephone)).setText("");
		// The empty phone is refused before any request, so the toast is read without settle().
		apply.findViewById(R.id.applyaibai).performClick();
		assertEquals("移动电话不能为空！", toast());
		((EditText) apply.findViewById(R.id.mm_movephone)).setText("13800000005");
		apply.findViewById(R.id.applyaibai).performClick();
		settle();
		assertEquals("申请成功", toast());
		ApplyRecordActivity record = started(apply);
		ListView list = (ListView) record.findViewById(R.id.lv_apply);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("未付款", text(row, R.id.apply_staue));
		assertEquals("13800000005", text(row, R.id.apply_phone));
		JsonNode saved = backend.store.list("cardapplies").get(0);
		assertEquals("小宝", saved.get("babyinfo").get(0).get("bbname").asText());
		assertEquals("二宝", saved.get("babyinfo").get(1).get("bbname").asText());
		// A new application is stored unpaid, pay "0", which the record shows as 未付款.
		assertEquals("0", saved.get("pay").asText());
	}

	@Test
	public void unpaidApplicationIsPaidOrDeleted() {
		// Seeds an unpaid application for uid 5 before signing in, with "-" in the text fields and
		// no babies, so the form opens with the buy bar shown.
		ObjectNode unpaid = backend.store.list("cardapplies").addObject();
		unpaid.put("sid", 31);
		unpaid.put("uid", 5);
		unpaid.put("orderid", "C31");
		for (String key : new String[] { "realname", "mmbirthday", "mobile", "dateline", "address" }) {
			unpaid.put(key, "-");
		}
		unpaid.put("pay", "0");
		unpaid.put("fee", "100");
		unpaid.putArray("babyinfo");
		ApplyCardActivity apply = applyCard();
		assertEquals(View.VISIBLE, apply.findViewById(R.id.rel_apply_buy).getVisibility());
		apply.findViewById(R.id.bt_apply_buy).performClick();
		ApplyRecordActivity record = started(apply);
		ListView list = (ListView) record.findViewById(R.id.lv_apply);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.apply_btn).performClick();
		// Paying starts the payment screen for a result; the test only checks which screen was
		// asked for.
		assertEquals(PaymentMethodActivity.class.getName(),
				shadowOf(record).getNextStartedActivityForResult().intent.getComponent().getClassName());
		row.findViewById(R.id.apply_delete).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertEquals(0, list.getAdapter().getCount());
		// Deleting removes the row and the stored application.
		assertTrue(backend.store.list("cardapplies").size() == 0);
	}

	/** Two unpaid applications deleted before the server answers: each answer removes its own row. */
	@Test
	public void twoUnpaidApplicationsAreDeletedAtOnce() {
		for (int sid = 31; sid <= 32; sid++) {
			ObjectNode unpaid = backend.store.list("cardapplies").addObject();
			unpaid.put("sid", sid);
			unpaid.put("uid", 5);
			unpaid.put("orderid", "C" + sid);
			for (String key : new String[] { "realname", "mmbirthday", "mobile", "dateline", "address" }) {
				unpaid.put(key, "-");
			}
			unpaid.put("pay", "0");
			unpaid.put("fee", "100");
			unpaid.putArray("babyinfo");
		}
		signIn("xiaomei", "mei123");
		ApplyRecordActivity record = start(ApplyRecordActivity.class, new Intent());
		ListView list = (ListView) record.findViewById(R.id.lv_apply);
		// Both rows are built and tapped before settle(), so two delete requests are under way at
		// once; after both answers, neither row nor stored entry may remain.
		list.getAdapter().getView(0, null, list).findViewById(R.id.apply_delete).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.apply_delete).performClick();
		settle();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(backend.store.list("cardapplies").size() == 0);
	}

	/** The card entry of the person center of a verified member. */
	private ApplyCardActivity applyCard() {
		Activity main = signIn("xiaomei", "mei123");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		settle();
		main.findViewById(R.id.rl_apply_card).performClick();
		return started(main);
	}
}
