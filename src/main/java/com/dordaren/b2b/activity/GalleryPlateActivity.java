package com.dordaren.b2b.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.base.util.Bimp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 已选图片预览页面：左右滑动查看Bimp.tempSelectBitmap中的图片，可删除当前图片。
 * The editor (AddPlateActivity, AddBabyDiaryActivity) stays open under this screen and refreshes
 * its grid from Bimp.tempSelectBitmap when it comes back. The extra ID is the grid index to show
 * first.
 */
public class GalleryPlateActivity extends BaseLoadActivity {

	// Looked up in onCreate rather than through @ViewInject, because GalleryReplyActivity runs
	// this screen as a subclass and afinal injects only the running class's own fields.
	private View gallery_back;
	private View gallery_del;
	private TextView headerTitle;
	private ViewPager gallery01;

	private GalleryAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		B2BApp.getInstance().addActivity(this);

		gallery_back = findViewById(R.id.gallery_back);
		gallery_del = findViewById(R.id.gallery_del);
		headerTitle = (TextView) findViewById(R.id.headerTitle);
		gallery01 = (ViewPager) findViewById(R.id.gallery01);

		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		adapter = new GalleryAdapter();
		gallery01.setAdapter(adapter);
		gallery01.setCurrentItem(getIntent().getIntExtra("ID", 0));
		updateTitle();

		gallery01.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}
		});
		gallery_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gallery_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
	}

	/**
	 * Shows the position as "2/5".
	 */
	private void updateTitle() {
		headerTitle.setText((gallery01.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	/**
	 * Removes the shown picture from the selection; with none left there is nothing to preview
	 * and the screen closes.
	 */
	private void delete() {
		Bimp.tempSelectBitmap.remove(gallery01.getCurrentItem());
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * One page per selected picture, read from its file.
	 */
	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryPlateActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage("file://" + Bimp.tempSelectBitmap.get(position).getImagePath(),
					image, options);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * After a delete the pages after it move down by one, so every page is made again.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
