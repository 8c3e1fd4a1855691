/*
 * Exercises the events screens with Robolectric against the backend store. It covers the month
 * calendar and its day filter, paging and moving to the next month, picking a city, an event's
 * detail for a guest, signing up and cancelling, the my-events lists, and the group-buy form.
 * Event dates in the store are rewritten relative to today with startsOn, later and format before
 * a screen starts, so the month checks hold on any date. Lists are read back from their views
 * through titles, names, myRow and day; day walks the calendar's view tree with collect.
 */
package com.dordaren.b2b;

import static com.dordaren.b2b.DoctorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordaren.b2b.activity.CityActivity;
import com.dordaren.b2b.activity.DoingsActivity;
import com.dordaren.b2b.activity.DoingsApplyActivity;
import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.activity.GroupBuyActivity;
import com.dordaren.b2b.activity.LoginActivity;
import com.dordaren.b2b.activity.MyDoingsActivity;
import com.dordaren.b2b.activity.MyDoingsDetailActivity;
import com.squareup.timessquare.CalendarCellView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The events calendar, an event's detail, signing up and cancelling, my events, group-buy, the city. */
public class EventsTest extends AppTestBase {

	/**
	 * B2BApp's city fields are static, and pickingACityFiltersTheEvents sets them to Beijing.
	 * Without this reset, a later test would start with that city's filter.
	 */
	@Before
	public void noCity() {
		B2BApp.doingcity = "";
		B2BApp.doingcitypy = "";
	}

	/** The month's events are marked and listed; tapping a marked day lists that day's events only. */
	@Test
	public void calendarListsTheMonthAndFiltersByDay() {
		Calendar today = Calendar.getInstance();
		Calendar other = Calendar.getInstance();
		// other is day 1 of this month, or day 2 when today is the 1st. So it is always a
		// different day in the same month.
		other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		// Event 300 starts 60 days on, which is always in a later month and out of this month's
		// list, so only 301 and 302 count, giving 2 titles.
		startsOn(300, later(60));
		startsOn(301, today);
		startsOn(302, other);
		DoingsActivity doings = start(DoingsActivity.class, new Intent());
		assertEquals(format(today, "yyyy年MM月"), text(doings, R.id.tv_title_date));
		assertEquals(2, titles(doings).size());

		// Tapping today's cell keeps only event 301, which starts today, and the title gains the
		// day.
		day(doings, today.get(Calendar.DAY_OF_MONTH)).performClick();
		settle();
		assertEquals(format(today, "yyyy年MM月dd日"), text(doings, R.id.tv_title_date));
		assertEquals(List.of("亲子绘本分享会"), titles(doings));
	}

	/** A day tapped while the month's events are still on their way shows that day (and no crash). */
	@Test
	public void aDayTappedBeforeTheMonthArrives() {
		Calendar today = Calendar.getInstance();
		// The activity is built and resumed directly, so the day below is tapped while the month's
		// answer is still pending.
		DoingsActivity doings = Robolectric.buildActivity(DoingsActivity.class, new Intent()).create().start().resume().get();
		// The calendar is laid out by hand: showing the window would run the looper, and the month's answer with it.
		View calendar = doings.findViewById(R.id.calendar_view);
		calendar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, 480, 800);
		// No settle() follows: the title must change from the tap alone.
		day(doings, today.get(Calendar.DAY_OF_MONTH)).performClick();
		assertEquals(format(today, "yyyy年MM月dd日"), text(doings, R.id.tv_title_date));
	}

	/** After 点击加载更多, the next month lists its own first page, and a tap opens the event tapped. */
	@Test
	public void aNewMonthAfterMoreListsItsFirstPage() {
		// Events 300 and 301 plus nine copies, tids 310 to 318, make eleven this month, one more
		// than a page of ten.
		startsOn(300, Calendar.getInstance());
		startsOn(301, Calendar.getInstance());
		for (int tid = 310; tid < 319; tid++) {
			// addObject and putAll give each copy its own node, so setting the tid does not change
			// event 300.
			ObjectNode copy = backend.store.list("activities").addObject();
			copy.putAll(backend.store.find("activities", "tid", "300"));
			copy.put("tid", tid);
		}
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// Event 302 is moved into next month, away from the eleven.
		startsOn(302, next);
		DoingsActivity doings = start(DoingsActivity.class, new Intent());
		assertEquals(10, titles(doings).size());
		doings.findViewById(R.id.load_more).performClick();
		assertEquals(11, titles(doings).size());

		// The next month's list starts over with its own first page, which holds only 302, not the
		// eleven from before.
		doings.findViewById(R.id.btn_next_month).performClick();
		settle();
		assertEquals(List.of("新手妈妈育儿讲座"), titles(doings));
		ViewGroup row = (ViewGroup) ((ViewGroup) doings.findViewById(R.id.lv_my_doings)).getChildAt(0);
		// The row's first child takes the tap, and the intent that starts must carry 302's tid.
		row.getChildAt(0).performClick();
		assertEquals(302, shadowOf(doings).getNextStartedActivity().getIntExtra("tid", 0));
	}

	/** The city picked in CityActivity becomes the events' city and filters the month's list. */
	@Test
	public void pickingACityFiltersTheEvents() {
		// One event is in a later month and two are in this one; of those two, only 302 remains
		// once 北京 is picked.
		startsOn(300, later(60));
		startsOn(301, Calendar.getInstance());
		startsOn(302, Calendar.getInstance());
		DoingsActivity doings = start(DoingsActivity.class, new Intent());
		assertEquals(2, titles(doings).size());

		doings.findViewById(R.id.txt_doing_city).performClick();
		// CityActivity is started for a result. The test starts it from that intent and hands the
		// result back itself with receiveResult below.
		IntentForResult pick = shadowOf(doings).getNextStartedActivityForResult();
		CityActivity city = start(CityActivity.class, pick.intent);
		GridView grid = (GridView) city.findViewById(R.id.lv_city);
		// The grid offers three cities, and the second (index 1) is 北京, with pinyin beijing.
		assertEquals(3, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Picking a city finishes CityActivity at once, with no confirm step.
		assertTrue(city.isFinishing());
		shadowOf(doings).receiveResult(pick.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		settle();
		assertEquals("北京", text(doings, R.id.txt_doing_city));
		assertEquals("beijing", B2BApp.doingcitypy);
		assertEquals(List.of("新手妈妈育儿讲座"), titles(doings));
	}

	/** A guest sees the capacity, the approved participants and the content, shares it, and is sent to log in to join. */
	@Test
	public void detailShowsCapacityParticipantsAndShares() {
		startsOn(301, later(7));
		DoingsDetailActivity detail = start(DoingsDetailActivity.class, new Intent().putExtra("tid", 301));
		assertEquals("亲子绘本分享会", text(detail, R.id.doing_title));
		// Capacity 30, one person signed up, and lanlan in the approved list.
		assertEquals("共30名", text(detail, R.id.doing_perpor));
		assertEquals("已报名人数：1", text(detail, R.id.doing_perporadd));
		assertEquals(List.of("lanlan"), names(detail, R.id.doing_examinepass));
		assertEquals(View.GONE, detail.findViewById(R.id.textView14).getVisibility());
		assertEquals("立即参加", text(detail, R.id.doing_add));

		detail.findViewById(R.id.doing_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("亲子绘本分享会\n"));

		// A guest who taps join is sent to LoginActivity with shareType "activity" instead of the
		// sign-up form.
		detail.findViewById(R.id.doing_add).performClick();
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("activity", login.getStringExtra("shareType"));
	}

	/**
	 * Signing up (first with the name left empty; the profile has no address, which an event doesn't ask for) puts
	 * the user among the event's pending participants and in my events.
	 */
	@Test
	public void signUpShowsInParticipantsAndMyEvents() {
		signIn("xiaomei", "mei123");
		// The profile address is emptied, and the form still goes through, since an event does not
		// ask for one.
		backend.store.user(5).put("address", "");
		startsOn(301, later(7));
		DoingsDetailActivity detail = start(DoingsDetailActivity.class, new Intent().putExtra("tid", 301));
		detail.findViewById(R.id.doing_add).performClick();
		DoingsApplyActivity apply = started(detail);
		assertEquals("活动报名", text(apply, R.id.iv_pro_title));
		// The mobile number and name are filled in from xiaomei's profile.
		assertEquals("13800000005", text(apply, R.id.txt_apply_mobile));
		EditText name = (EditText) apply.findViewById(R.id.txt_apply_name);
		assertEquals("王小美", name.getText().toString());

		// With the name cleared, the submit is refused, and assertNull confirms that no applicant
		// for uid 5 was stored.
		name.setText("");
		apply.findViewById(R.id.txt_apply_submit).performClick();
		settle();
		assertEquals("请填写姓名", toast());
		assertNull(signUp(301, 5));

		name.setText("王小美");
		((EditText) apply.findViewById(R.id.txt_apply_content)).setText("带宝宝一起来");
		apply.findViewById(R.id.txt_apply_submit).performClick();
		settle();
		assertEquals("报名成功，请等待审核", toast());
		assertTrue(apply.isFinishing());
		assertEquals("带宝宝一起来", signUp(301, 5).get("message").asText());

		// A fresh detail screen lists xiaomei as pending under doing_examinein, and the button now
		// cancels.
		detail = start(DoingsDetailActivity.class, new Intent().putExtra("tid", 301));
		assertEquals(List.of("xiaomei"), names(detail, R.id.doing_examinein));
		assertEquals("取消参加", text(detail, R.id.doing_add));
		// Type 0 is the signed-in user's own list; Type 1 with a uid and username shows someone
		// else's.
		MyDoingsActivity mine = start(MyDoingsActivity.class, new Intent().putExtra("Type", 0));
		View row = myRow(mine, 0);
		assertEquals("亲子绘本分享会", text(row, R.id.txt_doing_title));
		assertEquals("审核中", text(row, R.id.txt_doings_status));
	}

	/** Cancelling takes the sign-up off the event and out of my events. */
	@Test
	public void cancelRemovesTheSignUp() {
		signIn("xiaomei", "mei123");
		startsOn(302, later(7));
		DoingsDetailActivity detail = start(DoingsDetailActivity.class, new Intent().putExtra("tid", 302));
		assertEquals(List.of("xiaomei"), names(detail, R.id.doing_examinepass));
		assertEquals("取消参加", text(detail, R.id.doing_add));

		// For a user already signed up, the same button cancels at once, with no form, and closes
		// the detail.
		detail.findViewById(R.id.doing_add).performClick();
		settle();
		assertEquals("已取消报名", toast());
		assertTrue(detail.isFinishing());
		assertNull(signUp(302, 5));

		detail = start(DoingsDetailActivity.class, new Intent().putExtra("tid", 302));
		assertEquals(View.GONE, detail.findViewById(R.id.doing_examinepass).getVisibility());
		MyDoingsActivity mine = start(MyDoingsActivity.class, new Intent().putExtra("Type", 0));
		assertEquals("孕妇瑜伽课", text(myRow(mine, 0), R.id.txt_doing_title));
		// The adapter count minus the two rows that are not items leaves one event, 孕妇瑜伽课.
		assertEquals(1, ((ListView) mine.findViewById(R.id.lv_my_doings)).getAdapter().getCount() - 2);
	}

	/** My events and another user's, opened as the detail and as the short view. */
	@Test
	public void myEventsListAndOpen() {
		signIn("xiaomei", "mei123");
		MyDoingsActivity mine = start(MyDoingsActivity.class, new Intent().putExtra("Type", 0));
		View row = myRow(mine, 0);
		assertEquals("新手妈妈育儿讲座", text(row, R.id.txt_doing_title));
		assertEquals("审核通过", text(row, R.id.txt_doings_status));
		assertEquals("北京朝阳区妇幼保健院", text(row, R.id.txt_doings_addr));

		ListView list = (ListView) mine.findViewById(R.id.lv_my_doings);
		// Position 1 is past the pull-down header, and the id is item 0.
		list.performItemClick(row, 1, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(DoingsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(302, open.getIntExtra("tid", 0));
		// The detail is opened with both the event's tid and the sign-up's applyid.
		assertEquals(32, open.getIntExtra("applyid", 0));

		// Tapping the image opens the short view, MyDoingsDetailActivity, rather than the full
		// detail.
		row.findViewById(R.id.iv_doings_image).performClick();
		MyDoingsDetailActivity brief = started(mine);
		assertEquals("新手妈妈育儿讲座", text(brief, R.id.tv_doing_title));
		assertEquals("活动地点：北京朝阳区妇幼保健院", text(brief, R.id.tv_doing_addr));
		assertTrue(text(brief, R.id.tv_doing_person).startsWith("已报名人数：2人"));

		// The title is made from the username extra, here lanlan, followed by 的活动.
		Intent hers = new Intent().putExtra("Type", 1).putExtra("uid", 6).putExtra("username", "lanlan");
		MyDoingsActivity others = start(MyDoingsActivity.class, hers);
		assertEquals("lanlan的活动", text(others, R.id.iv_pro_title));
		assertEquals(2, ((ListView) others.findViewById(R.id.lv_my_doings)).getAdapter().getCount() - 2);
	}

	/** A page of my events that failed to load comes with the next "more". */
	@Test
	public void aPageOfMyEventsThatFailedToLoadIsAskedForAgain() {
		// my 2 sign-ups made 11, a page of 10 and one more
		for (int i = 0; i < 9; i++) {
			// Nine more of event 300 bring her events to eleven, as the note above counts.
			backend.store.list("activities").add(backend.store.find("activities", "tid", "300"));
		}
		signIn("xiaomei", "mei123");
		ListView list = (ListView) start(MyDoingsActivity.class, new Intent().putExtra("Type", 0)).findViewById(R.id.lv_my_doings);
		assertEquals(10, rows(list));
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	/** The group-buy form with its extra fields: a choice from the popup, an empty field refused, then sent. */
	@Test
	public void groupBuySignUpWithExtraFields() {
		signIn("xiaomei", "mei123");
		GroupBuyActivity buy = start(GroupBuyActivity.class, new Intent().putExtra("groupBuyId", 1));
		assertTrue(text(buy, R.id.txt_goods_info).startsWith("婴儿推车团购"));
		assertEquals("xiaomei@example.com", text(buy, R.id.txt_e_mail));
		ViewGroup extras = (ViewGroup) buy.findViewById(R.id.ll_group_buy);
		View color = extras.getChildAt(0);
		assertEquals("灰色", text(color, R.id.edt_repro_period));

		color.findViewById(R.id.btn_repro_period).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup options = (ViewGroup) popup.getContentView().findViewById(R.id.lv_menu_one);
		((ViewGroup) options.getChildAt(2)).getChildAt(0).performClick();
		// Picking the third line of the popup replaces the preset 灰色 with 粉色.
		assertEquals("粉色", text(color, R.id.edt_repro_period));

		// The second extra field is still empty, so sending is refused with that field's label in
		// the toast.
		buy.findViewById(R.id.btn_group_buy).performClick();
		assertEquals("请填写或选择宝宝月龄：", toast());
		((EditText) extras.getChildAt(1).findViewById(R.id.edt_repro_period)).setText("6");
		buy.findViewById(R.id.btn_group_buy).performClick();
		settle();
		assertEquals("报名成功", toast());
		assertTrue(buy.isFinishing());
		JsonNode sent = backend.store.find("groupbuys", "itemid", "1").get("applies").get(0);
		assertEquals("王小美", sent.get("realname").asText());
		// The extra fields are stored as a JSON array in form order: the chosen color, then the
		// typed age.
		assertEquals("[\"粉色\",\"6\"]", sent.get("fields").toString());
	}

	/** Moves an event's start (and end) to the given day, so the tests don't hang on today's date. */
	private void startsOn(int tid, Calendar day) {
		// find takes the key value as a string, so the tid is converted.
		ObjectNode event = backend.store.find("activities", "tid", String.valueOf(tid));
		// Only the date changes: the event runs 10:00 to 12:00 on the given day.
		event.put("starttime", format(day, "yyyy-MM-dd") + " 10:00");
		event.put("endtime", format(day, "yyyy-MM-dd") + " 12:00");
	}

	private static Calendar later(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	private static String format(Calendar day, String pattern) {
		// SimpleDateFormat uses the default locale and time zone, the same as
		// Calendar.getInstance, so the dates written and the titles checked agree.
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	/**
	 * Scans the event's applicants for the uid; null means that user is not signed up.
	 */
	private JsonNode signUp(int tid, int uid) {
		for (JsonNode s : backend.store.find("activities", "tid", String.valueOf(tid)).get("applicants")) {
			if (s.get("uid").asInt() == uid) {
				return s;
			}
		}
		return null;
	}

	/** The titles of the rows the events list shows. */
	private List<String> titles(Activity doings) {
		// Reads only the child views that are laid out, so rows off screen are not counted, and
		// children without a title view, such as headers and footers, are skipped.
		List<String> titles = new ArrayList<String>();
		ViewGroup list = (ViewGroup) doings.findViewById(R.id.lv_my_doings);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.txt_doing_title);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** The names a participants list shows. */
	private List<String> names(Activity detail, int listId) {
		ListView list = (ListView) detail.findViewById(listId);
		List<String> names = new ArrayList<String>();
		// Builds each item's view from the adapter instead of reading children, so the result does
		// not depend on layout.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.shopcontent_content));
		}
		return names;
	}

	/** A row of the my-events list, after the pull-down header. */
	private View myRow(Activity mine, int index) {
		ListView list = (ListView) mine.findViewById(R.id.lv_my_doings);
		// The +1 skips the pull-down header; index counts the laid-out children.
		return list.getChildAt(index + 1);
	}

	/** The calendar's cell for a day of the shown month. */
	private CalendarCellView day(Activity doings, int dayOfMonth) {
		// Calendar grids also show days of the neighbouring months with the same numbers, so
		// isCurrentMonth picks the shown month's cell.
		List<CalendarCellView> cells = new ArrayList<CalendarCellView>();
		collect(doings.findViewById(R.id.calendar_view), cells);
		for (CalendarCellView cell : cells) {
			if (cell.isCurrentMonth() && cell.getDayOfMonthTextView().getText().toString().equals(String.valueOf(dayOfMonth))) {
				return cell;
			}
		}
		// The test fails if the shown month has no cell for that day.
		throw new AssertionError("no cell for day " + dayOfMonth);
	}

	/**
	 * Depth-first walk of the view tree that keeps every CalendarCellView in the order found.
	 */
	private static void collect(View view, List<CalendarCellView> cells) {
		if (view instanceof CalendarCellView) {
			cells.add((CalendarCellView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), cells);
			}
		}
	}
}
