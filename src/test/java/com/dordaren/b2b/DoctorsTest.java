/*
 * Drives the doctor screens through Robolectric against the backend's in-memory store. It covers
 * the doctor list with its paging and its hospital and fee filters, a doctor's page with reviews
 * and sharing, a second page of reviews that must be asked for again, and posting a review. The
 * static helpers row and rows are also used by EventsTest and GoldTest through a static import.
 * row lays a list out at a fixed size so that its row views exist, and rows counts items without
 * headers and footers. Tests that change the store do it before starting the screen, so the first
 * load already sees the change.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordaren.b2b.activity.DoctorCommentActivity;
import com.dordaren.b2b.activity.DoctorCommentDetailsActivity;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.junit.Test;

/** Doctors, a doctor's page, reviewing a doctor. */
public class DoctorsTest extends AppTestBase {

	/** The list rows that the user sees, by their row view (the list's headers left out). */
	static View row(ListView list, int position) {
		// A ListView creates row views only after it is measured and laid out. The exact 480 by
		// 4000 pixels leaves room for many rows at once; a row that does not fit would come back
		// as null from getChildAt.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Children are indexed from the first visible position, headers included. So item p is
		// child headers + p − first; with one header and nothing scrolled, item 0 is child 1.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/**
	 * getCount includes header and footer views, so 12 with one of each gives 10 items.
	 */
	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The doctors a page at a time, then only those of one hospital, then none in a fee range. */
	@Test
	public void findDoctorsByHospitalAndFee() {
		DoctorCommentActivity screen = start(DoctorCommentActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.lv_no_start_doctor);
		assertEquals(10, rows(list));
		View first = row(list, 0);
		assertEquals("王丽华", text(first, R.id.doctor_item_names));
		assertEquals("市第一人民医院", text(first, R.id.doctor_item_hospital));
		assertEquals("50元", text(first, R.id.doctor_item_fee));

		// After the footer button loads the next page, the count is 2, not 12: the list then holds
		// only the second page's doctors.
		list.findViewById(R.id.drop_down_list_footer_button).performClick();
		settle();
		assertEquals(2, rows(list));
		assertEquals("黄志明", text(row(list, 1), R.id.doctor_item_names));

		// Opening the screening panel turns the same button into 确定.
		screen.findViewById(R.id.doctor_screening).performClick();
		assertEquals("确定", text(screen, R.id.doctor_screening));
		ListView hospitals = screen.findViewById(R.id.sv_hospital);
		assertEquals("妇幼保健院", text(row(hospitals, 2), R.id.goodstitle));
		// Position and id are both 2, the third hospital, 妇幼保健院, checked just above.
		hospitals.performItemClick(row(hospitals, 2), 2, 2);
		settle();
		assertEquals(4, rows(list));
		for (int i = 0; i < 4; i++) {
			assertEquals("妇幼保健院", text(row(list, i), R.id.doctor_item_hospital));
		}

		ListView fees = screen.findViewById(R.id.sv_fee);
		assertEquals("100-199", text(row(fees, 2), R.id.goodstitle));
		// With the fee range 100-199 added to the hospital, the list goes GONE and doctor_line is
		// shown in its place.
		fees.performItemClick(row(fees, 2), 2, 2);
		settle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.doctor_line).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** A doctor opened from the list: profile, introduction and reviews; sharing it. */
	@Test
	public void readAndShareADoctor() {
		DoctorCommentActivity doctors = start(DoctorCommentActivity.class, new Intent());
		ListView list = doctors.findViewById(R.id.lv_no_start_doctor);
		// The position counts the list's header, and the id is the item index 0, the first doctor
		// 王丽华.
		list.performItemClick(row(list, 0), 1, 0);
		DoctorCommentDetailsActivity page = started(doctors);

		assertEquals("王丽华", text(page, R.id.relative_layout_title));
		View review = row((ListView) page.findViewById(R.id.lv_comment), 0);
		assertEquals("lanlan", text(review, R.id.cm_name));
		assertEquals("王医生很耐心，讲得很清楚。", text(review, R.id.cm_content));
		assertEquals("5", text(review, R.id.cm_effect));
		View top = page.findViewById(R.id.rel_doctordetail);
		assertEquals("妇产科", text(top, R.id.doctor_item_department));
		assertEquals("9.2", text(top, R.id.doctor_item_rate));
		// The stars read 4.6, half the 9.2 score shown as text; the 0.01 delta absorbs float
		// rounding.
		assertEquals(4.6f, ((RatingBar) top.findViewById(R.id.doctor_details_ratingBar)).getRating(), 0.01f);
		ViewGroup content = page.findViewById(R.id.lv_content);
		assertEquals("主任医师，从事妇产科临床工作二十年。", text(content.getChildAt(0), R.id.textView1));

		page.findViewById(R.id.doctor_share).performClick();
		// Sharing starts a chooser, and the shared text sits in the wrapped intent's EXTRA_TEXT.
		// It starts with the doctor's name and ends with the share link for id 201.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith("王丽华\n") && shared.endsWith("share.php?type=doctor&id=201"));
	}

	/** A page of reviews that failed to load comes with the next "more". */
	@Test
	public void aPageOfReviewsThatFailedToLoadIsAskedForAgain() {
		// Ten copies of the first review are added, so after a page of ten exactly one is left for
		// the second page, as the final count of 1 shows.
		ArrayNode reviews = (ArrayNode) backend.store.find("doctors", "aid", "201").get("comments");
		for (int i = 0; i < 10; i++) {
			reviews.add(reviews.get(0));
		}
		DoctorCommentDetailsActivity page = start(DoctorCommentDetailsActivity.class, new Intent().putExtra("aid", 201));
		ListView list = page.findViewById(R.id.lv_comment);
		assertEquals(10, rows(list));
		loadMoreAfterAFailure(list);
		// After the retried "more", the list shows the one remaining review in place of the first
		// ten.
		assertEquals(1, rows(list));
	}

	/** A review with its cost and stars; an empty text is refused first. */
	@Test
	public void reviewADoctor() {
		signIn("xiaomei", "mei123");
		Intent intent = new Intent();
		intent.putExtra("aid", 202);
		DoctorCommentDetailsActivity page = start(DoctorCommentDetailsActivity.class, intent);
		// Tapping the reply field shows the review form, the line layout, which hides again after
		// a successful post.
		page.findViewById(R.id.ed_reply).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.line).getVisibility());
		((TextView) page.findViewById(R.id.ed_cost)).setText("150");
		((RatingBar) page.findViewById(R.id.ratingBar1)).setRating(3);
		((RatingBar) page.findViewById(R.id.ratingBar2)).setRating(4);
		// Three stars read 满意 and four read 很满意.
		assertEquals("满意", text(page, R.id.tv_effect));
		assertEquals("很满意", text(page, R.id.tv_service));

		// This first send has the review text still empty, so it is refused with the toast below.
		page.findViewById(R.id.bt_send).performClick();
		settle();
		assertEquals("评论不能为空", toast());

		((TextView) page.findViewById(R.id.ed_reply)).setText("看得很仔细，孩子好多了");
		page.findViewById(R.id.bt_send).performClick();
		settle();
		assertEquals("发表成功", toast());
		assertEquals(View.GONE, page.findViewById(R.id.line).getVisibility());
		View review = row((ListView) page.findViewById(R.id.lv_comment), 0);
		assertEquals("xiaomei", text(review, R.id.cm_name));
		assertEquals("看得很仔细，孩子好多了", text(review, R.id.cm_content));
		assertEquals("150", text(review, R.id.cm_cost));
		// The row shows effect 4 and attitude 5 for ratings set to 3 and 4, each one more than the
		// stars set.
		assertEquals("4", text(review, R.id.cm_effect));
		assertEquals("5", text(review, R.id.cm_taidu));
		JsonNode kept = backend.store.find("doctors", "aid", "202").get("comments").get(0);
		// uid 5 is xiaomei, the signed-in user; EventsTest reads her profile as user(5).
		assertEquals(5, kept.get("uid").asInt());
	}
}
