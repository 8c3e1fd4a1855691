package com.dordaren.b2b;

import static com.dordaren.b2b.DoctorsTest.row;
import static com.dordaren.b2b.DoctorsTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dordaren.b2b.activity.AddBabyDiaryActivity;
import com.dordaren.b2b.activity.AlbumActivity;
import com.dordaren.b2b.activity.GalleryPlateActivity;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.activity.MyBabyDiaryActivity;
import com.dordaren.b2b.activity.MyBabysActivity;
import com.dordaren.b2b.activity.MyNewBabyActivity;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.activity.SameBabyActivity;
import com.dordaren.b2b.activity.VideoActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My babies, the baby diary (reading and writing) and same-age babies. */
public class BabyTest extends AppTestBase {

	/**
	 * Reads pairs as key, value, key, value. An Integer value becomes an int extra and any other
	 * value is cast to String, so other types fail with a ClassCastException and an odd count runs
	 * past the array.
	 */
	private static Intent extras(Object... pairs) {
		Intent intent = new Intent();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Integer) {
				intent.putExtra((String) pairs[i], (Integer) pairs[i + 1]);
			} else {
				intent.putExtra((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return intent;
	}

	/** Taps the entry of the choice popup that shows last. */
	private static void choose(String label) {
		// Only the latest popup is searched, so each choose() call must follow the tap that opened
		// the popup it answers.
		ViewGroup entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_menu_one);
		for (int i = 0; i < entries.getChildCount(); i++) {
			// Each row of the popup list wraps its label view; the row's first child is the one
			// that carries the name and takes the click.
			View entry = ((ViewGroup) entries.getChildAt(i)).getChildAt(0);
			if (label.equals(text(entry))) {
				entry.performClick();
				return;
			}
		}
		// Fails the test when the label is missing, instead of going on with nothing tapped.
		throw new AssertionError("no choice " + label);
	}

	/**
	 * The popup rows show their name in tv_child_plate_item_name; the two-argument text()
	 * inherited from AppTestBase is used for every other view.
	 */
	private static String text(View view) {
		return ((TextView) view.findViewById(R.id.tv_child_plate_item_name)).getText().toString();
	}

	/** My babies, with the way to add one more. */
	@Test
	public void listMyBabies() {
		signIn("xiaomei", "mei123");
		MyBabysActivity babies = start(MyBabysActivity.class, new Intent());
		ListView list = babies.findViewById(R.id.lv_my_babys);
		assertEquals(2, rows(list));
		View baby = row(list, 0);
		assertEquals("小宝", text(baby, R.id.baby_name));
		assertEquals("男宝宝", text(baby, R.id.baby_sex));
		assertEquals("2014-12-01", text(baby, R.id.baby_birthday));
		assertEquals("女宝宝", text(row(list, 1), R.id.baby_sex));
		assertEquals(View.VISIBLE, babies.findViewById(R.id.new_baby).getVisibility());

		babies.findViewById(R.id.new_baby).performClick();
		// The add button starts its screen for a result, so it is read from the for-result queue.
		// Since getIntExtra defaults to 0 here, expecting 1 shows that "type" was set.
		Intent next = shadowOf(babies).getNextStartedActivityForResult().intent;
		assertEquals(MyNewBabyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
	}

	/** Another mother's diary with its photos, then my own with a video. */
	@Test
	public void readDiariesWithPhotosAndVideo() {
		signIn("xiaomei", "mei123");
		// Type 1 with uid 6 reads another member's diary, so the write button must be hidden, and
		// the title is built from the "username" extra.
		MyBabyDiaryActivity hers = start(MyBabyDiaryActivity.class, extras("Type", 1, "uid", 6, "username", "lanlan"));
		assertEquals("lanlan的宝宝日志", text(hers, R.id.other_doing_name));
		assertEquals(View.GONE, hers.findViewById(R.id.write_log).getVisibility());
		ListView list = hers.findViewById(R.id.lv_my_baby_diary);
		View entry = row(list, 0);
		assertEquals("兰宝会笑了", text(entry, R.id.bd_title));
		ViewGroup baby = entry.findViewById(R.id.listView_baby);
		assertEquals("兰宝", text(baby.getChildAt(0), R.id.babydiary_name));
		assertEquals("22天啦!", text(baby.getChildAt(0), R.id.babydiary_day));
		assertEquals(View.GONE, baby.getChildAt(0).findViewById(R.id.babydiary_month).getVisibility());
		GridView photos = entry.findViewById(R.id.bd_gridView);
		assertEquals(2, photos.getAdapter().getCount());
		// Taps the second photo; the pager that opens must hold both photos and start at index 1,
		// the one tapped.
		photos.performItemClick(null, 1, 1);
		PagerViewActivity pager = started(hers);
		ViewPager pages = pager.findViewById(R.id.tv_image_pager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(1, pages.getCurrentItem());

		// Type 0 with no uid reads the signed-in member's own diary.
		MyBabyDiaryActivity mine = start(MyBabyDiaryActivity.class, extras("Type", 0));
		list = mine.findViewById(R.id.lv_my_baby_diary);
		assertEquals(2, rows(list));
		entry = row(list, 1);
		assertEquals("第一次洗澡", text(entry, R.id.bd_title));
		assertEquals(View.VISIBLE, entry.findViewById(R.id.baby_rel).getVisibility());
		entry.findViewById(R.id.baby_open).performClick();
		VideoActivity video = started(mine);
		// The video address is the backend's own url plus the stored path, so the check holds
		// whichever port the backend runs on.
		assertEquals(backend.url() + "/img/diary402.mp4",
				shadowOf((VideoView) video.findViewById(R.id.baby_video)).getVideoURIString());
	}

	/** A page of my diary that failed to load comes with the next "more". */
	@Test
	public void aPageOfTheDiaryThatFailedToLoadIsAskedForAgain() {
		// my 2 entries made 11, a page of 10 and one more
		ArrayNode diaries = backend.store.list("diaries");
		// Copies the found entry of uid 5 into the list, so the first page fills up and one entry
		// is left for the next page.
		for (int i = 0; i < 9; i++) {
			diaries.add(backend.store.find("diaries", "uid", "5"));
		}
		signIn("xiaomei", "mei123");
		ListView list = start(MyBabyDiaryActivity.class, extras("Type", 0)).findViewById(R.id.lv_my_baby_diary);
		assertEquals(10, rows(list));
		// The failed "more" must not use up that page: the retry still has to return the one
		// remaining entry.
		loadMoreAfterAFailure(list);
		assertEquals(1, rows(list));
	}

	/** Text and photos from the album, one of them taken out again; the entry then shows in my diary. */
	@Test
	public void writeADiaryEntryWithPhotos() throws Exception {
		// Gallery.pictures sets up the files that the album screen lists; Gallery.paths is read
		// later to compare an upload with its source.
		Gallery.pictures("photo0.png", "photo1.png", "photo2.png");
		signIn("xiaomei", "mei123");
		MyBabyDiaryActivity diary = start(MyBabyDiaryActivity.class, extras("Type", 0));
		diary.findViewById(R.id.write_log).performClick();
		AddBabyDiaryActivity editor = started(diary);
		((TextView) editor.findViewById(R.id.txt_record_content)).setText("小宝会坐了");
		((GridView) editor.findViewById(R.id.plate_gridview)).performItemClick(null, 0, 0);
		choose("发图片");
		choose("从相册");
		AlbumActivity album = started(editor);
		// The editor closes itself when the album opens; the album then starts a new editor, which
		// must still hold the typed text.
		assertTrue(editor.isFinishing());
		GridView pictures = album.findViewById(R.id.myGrid);
		assertEquals(3, pictures.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			pictures.performItemClick(null, i, i);
		}
		// The button label counts the photos picked so far, 3 after tapping all three.
		assertEquals("完成(3/9)", text(album, R.id.ok_button));
		album.findViewById(R.id.ok_button).performClick();

		editor = started(album);
		assertEquals("小宝会坐了", text(editor, R.id.txt_record_content));
		GridView grid = editor.findViewById(R.id.plate_gridview);
		// Four cells for three photos: the grid keeps one more cell next to the picked photos.
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		GalleryPlateActivity preview = started(editor);
		// Trace: tapping cell 1 previews photo1 as "2/3"; deleting it leaves photo0 and photo2, so
		// the header becomes "2/2".
		assertEquals("2/3", text(preview, R.id.headerTitle));
		preview.findViewById(R.id.gallery_del).performClick();
		assertEquals("2/2", text(preview, R.id.headerTitle));
		preview.findViewById(R.id.gallery_back).performClick();
		assertTrue(preview.isFinishing());
		// The submit request is only answered after settle(), so the toast is read after it.
		editor.findViewById(R.id.txt_addbabylog_submit).performClick();
		settle();
		assertEquals("发布成功", toast());

		diary = started(editor);
		View entry = row((ListView) diary.findViewById(R.id.lv_my_baby_diary), 0);
		assertEquals("小宝会坐了", text(entry, R.id.bd_title));
		assertEquals(2, ((GridView) entry.findViewById(R.id.bd_gridView)).getAdapter().getCount());
		// The new entry is the last one in the store. After the deletion its second attachment is
		// photo2, so the file served from big_pic must equal photo2 byte for byte.
		JsonNode kept = backend.store.list("diaries").get(backend.store.list("diaries").size() - 1);
		assertEquals(5, kept.get("uid").asInt());
		String url = kept.get("attachment").get(1).get("big_pic").asText();
		assertArrayEquals(Files.readAllBytes(new File(Gallery.paths.get(2)).toPath()),
				new URL(url).openStream().readAllBytes());
	}

	/** Photos picked for a diary that is left with the back key are not in the next new diary. */
	@Test
	public void photosOfADiaryLeftWithTheBackKeyAreGone() throws Exception {
		Gallery.pictures("photo0.png");
		signIn("xiaomei", "mei123");
		MyBabyDiaryActivity diary = start(MyBabyDiaryActivity.class, extras("Type", 0));
		diary.findViewById(R.id.write_log).performClick();
		AddBabyDiaryActivity editor = started(diary);
		((GridView) editor.findViewById(R.id.plate_gridview)).performItemClick(null, 0, 0);
		choose("发图片");
		choose("从相册");
		AlbumActivity album = started(editor);
		((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		editor = started(album);
		assertEquals(2, ((GridView) editor.findViewById(R.id.plate_gridview)).getAdapter().getCount());
		// The back key goes through onKeyDown, not through a tap on the screen's own back view.
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(editor.isFinishing());

		diary.findViewById(R.id.write_log).performClick();
		editor = started(diary);
		// One cell again, the same number the first editor had before any photo was picked, so the
		// photo picked in the abandoned editor is not carried over.
		assertEquals(1, ((GridView) editor.findViewById(R.id.plate_gridview)).getAdapter().getCount());
	}

	/** Mothers of babies born the same month, their topics and goods; another batch of mothers. */
	@Test
	public void discoverSameAgeBabies() {
		// Appends a copy of the first goods item with its own itemid and title; the goods slots
		// below are checked against the store's items 0 and 1.
		ObjectNode goods = backend.store.list("shopitems").addObject();
		goods.putAll((ObjectNode) backend.store.list("shopitems").get(0));
		goods.put("itemid", 59);
		goods.put("title", "婴儿湿巾");
		signIn("xiaomei", "mei123");
		SameBabyActivity same = start(SameBabyActivity.class, new Intent());
		ViewGroup mums = same.findViewById(R.id.rv_same_mom);
		assertEquals(2, mums.getChildCount());
		assertEquals("lanlan", text(mums.getChildAt(0), R.id.tv_friends_item_title));
		assertEquals("guoguo", text(mums.getChildAt(1), R.id.tv_friends_item_title));
		List<String> topics = new ArrayList<String>();
		// The expected topics are taken from the store in its own order, keeping the threads by
		// the two shown mothers, uids 6 and 7.
		for (JsonNode t : backend.store.list("threads")) {
			if (t.get("authorid").asInt() == 6 || t.get("authorid").asInt() == 7) {
				topics.add(t.get("subject").asText());
			}
		}
		ViewGroup themes = same.findViewById(R.id.lv_same_theme);
		assertEquals(topics.size(), themes.getChildCount());
		assertEquals(topics.get(0), text(themes.getChildAt(0), R.id.txt_plate_stitle));
		assertEquals(backend.store.list("shopitems").get(1).get("title").asText(),
				text(same, R.id.txt_sameage_goods_title2));

		same.findViewById(R.id.iv_sameage_goods1).performClick();
		Intent next = shadowOf(same).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The goods tap passes the item's itemid under the extra "tid".
		assertEquals(backend.store.list("shopitems").get(0).get("itemid").asInt(), next.getIntExtra("tid", 0));

		// Asks the server for another batch of mothers; the views are looked up again after
		// settle() so the new rows are read.
		same.findViewById(R.id.txt_change_mom).performClick();
		settle();
		mums = same.findViewById(R.id.rv_same_mom);
		assertEquals(2, mums.getChildCount());
		mums.getChildAt(0).findViewById(R.id.cv_friends_item_image).performClick();
		next = shadowOf(same).getNextStartedActivity();
		assertEquals(PersonDetailActivity.class.getName(), next.getComponent().getClassName());
		// The avatar of the first mother opens her profile with her uid, 6, as "tid".
		assertEquals(6, next.getIntExtra("tid", 0));
	}
}
