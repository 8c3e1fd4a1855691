/*
 * Tests two flows over the forum screens: opening a post's picture in the full-screen pager and
 * saving it, and writing a new thread with a title, content, category and photo. The picture test
 * lays out the pager's window at 480x800 before the long click, then checks the saved file and the
 * media-scan broadcast. The posting test walks through the validation toasts and the album round
 * trip, which must restore the typed fields. Last, it checks the stored thread and its message.
 */
package com.dordaren.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dordaren.b2b.activity.AddPlateActivity;
import com.dordaren.b2b.activity.AlbumPlateActivity;
import com.dordaren.b2b.activity.GalleryPlateActivity;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.b2b.activity.PlateListActivity;
import com.dordaren.base.util.Bimp;

import java.io.File;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

/** A thread's picture full screen, saved; a new thread with a category, photos and its draft. */
public class PostTest extends ForumTestBase {

	@Test
	public void viewAThreadsPictureAndSaveIt() {
		Intent intent = new Intent();
		intent.putExtra("tid", 104);
		intent.putExtra("name", "晒晒我的备孕食谱");
		intent.putExtra("pid", 0);
		intent.putExtra("pageNo", 1);
		PlateDetailActivity detail = start(PlateDetailActivity.class, intent);
		ListView posts = (ListView) detail.findViewById(R.id.lv_plate_detail);
		// Child 1 of the post's message parts holds the picture.
		ViewGroup parts = (ViewGroup) row(posts, 0).findViewById(R.id.tv_list_reply_message);
		parts.getChildAt(1).findViewById(R.id.iv_plate_msg_item).performClick();
		PagerViewActivity pager = started(detail);
		// The pager receives the picture's full URL on the backend.
		assertEquals("[" + backend.url() + "/img/recipe.png]",
				String.valueOf(pager.getIntent().getStringArrayListExtra("images")));
		ViewGroup pages = (ViewGroup) pager.findViewById(R.id.tv_image_pager);
		View root = pager.getWindow().getDecorView();
		// Measuring and laying out the decor view at 480x800 gives the pages a size before the
		// long click.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		pages.getChildAt(0).performLongClick();
		// Option 0 of the long-click menu saves the picture.
		choose(0);
		String saved = toast();
		assertTrue(saved, saved.startsWith("图片保存至/mnt/sdcard/dcim/camera/") && saved.endsWith(".png"));
		// The path is the toast text after its prefix; once checked to be non-empty, the file is
		// deleted.
		File file = new File(saved.substring("图片保存至".length()));
		assertTrue(file.length() > 0);
		file.delete();
		// The save also broadcasts a media scan for the file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				shadowOf(pager.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void postANewThreadWithACategoryAPhotoAndItsDraft() throws Exception {
		// Gives the album b.png before the screens are used.
		Gallery.pictures("b.png");
		signIn("xiaomei", "mei123");
		Intent intent = new Intent();
		intent.putExtra("fid", 3);
		intent.putExtra("name", "孕妈圈");
		PlateListActivity board = start(PlateListActivity.class, intent);
		board.findViewById(R.id.iv_add_plate).performClick();
		AddPlateActivity add = started(board);
		assertEquals("孕妈圈", text(add, R.id.plate_pre_title));
		((EditText) add.findViewById(R.id.txt_record_title)).setText("产检攻略");
		((EditText) add.findViewById(R.id.txt_record_content)).setText("要空腹");
		add.findViewById(R.id.txt_plate_submit).performClick();
		// Content under 10 characters is refused first, then a missing category.
		assertEquals("内容不能少于10个字符", toast());
		((EditText) add.findViewById(R.id.txt_record_content)).setText("第一次产检要空腹抽血哦");
		add.findViewById(R.id.txt_plate_submit).performClick();
		assertEquals("该板块分类必选", toast());
		add.findViewById(R.id.rl_select_plate).performClick();
		// Option 0 picks the first category, and the stored thread's typeid is checked as 3 at the
		// end.
		choose(0);
		assertEquals("产检", text(add, R.id.txt_select_plate_value));

		GridView photos = (GridView) add.findViewById(R.id.plate_gridview);
		// Tapping cell 0 opens the photo popup, whose pick button starts the album.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		popup().findViewById(R.id.btn_pick_photo).performClick();
		AlbumPlateActivity album = started(add);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		// OK in the album starts a new add screen, which must show again the title, content and
		// category typed before.
		add = started(album);
		assertEquals("产检攻略", text(add, R.id.txt_record_title));
		assertEquals("第一次产检要空腹抽血哦", text(add, R.id.txt_record_content));
		assertEquals("产检", text(add, R.id.txt_select_plate_value));
		// The chosen photo is held in Bimp.tempSelectBitmap, a static field, so it outlives the
		// add screen that was replaced.
		assertEquals(1, Bimp.tempSelectBitmap.size());

		photos = (GridView) add.findViewById(R.id.plate_gridview);
		// With a photo in place, cell 0 now opens the gallery at 1/1.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		GalleryPlateActivity gallery = started(add);
		assertEquals("1/1", text(gallery, R.id.headerTitle));
		gallery.finish();

		((EditText) add.findViewById(R.id.txt_record_title)).setText(" ");
		// A blank title is caught after settle, and the screen stays open.
		add.findViewById(R.id.txt_plate_submit).performClick();
		settle();
		assertEquals("抱歉，您尚未输入标题或内容", toast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.txt_record_title)).setText("产检攻略");
		add.findViewById(R.id.txt_plate_submit).performClick();
		settle();
		assertEquals("发帖成功", toast());
		// Success starts the board list for fid 3.
		Intent back = next(add);
		assertEquals(PlateListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(3, back.getIntExtra("fid", 0));
		JsonNode posted = backend.store.list("threads").get(backend.store.list("threads").size() - 1);
		assertEquals("产检攻略", posted.get("subject").asText());
		assertEquals(3, posted.get("typeid").asInt());
		// The uploaded photo gives the thread a thumbnail under /files/. The message starts with
		// the content, a carriage return and an [img] tag for the photo.
		assertTrue(posted.get("thumbnail").asText().startsWith(backend.url() + "/files/"));
		assertTrue(lastPost(posted.get("tid").asInt()).get("message").asText()
				.startsWith("第一次产检要空腹抽血哦\r[img]" + backend.url() + "/files/"));
	}
}
