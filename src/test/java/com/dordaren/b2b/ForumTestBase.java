package com.dordaren.b2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordaren.b2b.activity.WelcomeActivity;
import com.dordaren.base.util.Bimp;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the forum's tests share: rows of the app's lists, their popups, and the server's forum data. */
public abstract class ForumTestBase extends AppTestBase {

	/**
	 * Starts as the app does, with the splash screen (it writes the display settings that the thread screen
	 * reads). The selected pictures are kept in a static list, which outlives one test.
	 */
	@Before
	public void startTheApp() {
		start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		Bimp.tempSelectBitmap.clear();
	}

	/** The row view that a list's adapter makes for an item (headers not counted). */
	protected View row(ListView list, int item) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list);
	}

	/** Taps an item of a list as the user would, with the row view its adapter makes. */
	protected void tapRow(ListView list, int item) {
		int position = list.getHeaderViewsCount() + item;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** The number of items a list shows (headers and footers not counted). */
	protected int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The content of the popup shown last. */
	protected View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	/** Picks a line of the popup of choices that is showing (SelectStrSPopWindow, ChildPlatePopWindow). */
	protected void choose(int line) {
		ViewGroup choices = (ViewGroup) popup().findViewById(R.id.lv_menu_one);
		((ViewGroup) choices.getChildAt(line)).getChildAt(0).performClick();
		settle();
	}

	/** The intent of the screen that an activity started last. */
	protected Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected JsonNode thread(int tid) {
		return backend.store.find("threads", "tid", String.valueOf(tid));
	}

	protected JsonNode lastPost(int tid) {
		JsonNode posts = thread(tid).get("posts");
		return posts.get(posts.size() - 1);
	}
}
