/*
 * Shows a full-screen pager over the image URLs passed in the "images" extra, opening at the
 * "position" extra. The URL list and its size live in static fields so that the static
 * HefaPagerAdapter can read them, and onCreate must fill them before it sets the adapter. A long
 * press on any page opens a popup with two choices. Choosing the first downloads the current
 * page's image to the camera folder and asks the media scanner to index it. The public static
 * instance points at the live activity and is cleared in onDestroy only if it still refers to this
 * one.
 */
package com.dordaren.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.util.TallViewPager;
import com.dordaren.base.view.SelectStrSPopWindow;
import com.dordaren.base.view.SelectStrsListView;
import com.dordaren.photo.library.DordarenPhoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PagerViewActivity extends BaseLoadActivity {

	public static PagerViewActivity instance = null;

	/**
	 * Number of pages reported by the adapter, taken from imageList's size in onCreate.
	 */
	private static int imageCount = 0;
	private static List<String> imageList = new ArrayList<String>();
	// viewpager内容
	private ViewPager viewPager;
	// 保存图片PopupWindow
	private SelectStrSPopWindow selectStrsPopw;
	// 保存图片List
	private List<String> pLists;
	// 图片位置
	private int pagerPostion = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		B2BApp.getInstance().addActivity(this);

		viewPager = (TallViewPager) findViewById(R.id.tv_image_pager);
		imageList = getIntent().getStringArrayListExtra("images");
		pagerPostion = getIntent().getIntExtra("position", 0);
		imageCount = imageList.size();
		instance = this;

		// Popup choices; onStrsClickListener treats the last entry as cancel.
		pLists = new ArrayList<String>();
		pLists.add("保存图片");
		pLists.add("取消");

		HefaPagerAdapter hefaPager = new HefaPagerAdapter(onLongClick);
		viewPager.setAdapter(hefaPager);
		viewPager.setCurrentItem(pagerPostion);
	}

	View.OnLongClickListener onLongClick = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			v.getId();
			// 长按对话框
			selectStrsPopw = new SelectStrSPopWindow(PagerViewActivity.this,
					pLists, onStrsClickListener);
			selectStrsPopw.showAtLocation(
					(View) findViewById(R.id.ll_record_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Returning false leaves the long press unconsumed by this listener.
			return false;
		}
	};

	/**
	 * 保存图片到SD卡
	 */
	@SuppressLint("SdCardPath")
	SelectStrsListView.OnItemSelectStrsClickListener onStrsClickListener = new SelectStrsListView.OnItemSelectStrsClickListener() {
		public void onItemClick(ViewGroup parent, View view, int position,
				Object o) {
			// Choosing the last entry only closes the popup; any other position saves the image on
			// the pager's current page.
			if (position == pLists.size() - 1) {
				selectStrsPopw.dismiss();
			} else {
				// 图片地址
				String url = imageList.get(viewPager.getCurrentItem());
				// 图片后缀
				String fileSuffix = ".jpg";
				// The suffix is the URL's last four characters, so ".../a.png" gives ".png"; an
				// empty URL keeps ".jpg". The saved file is named with the current time in
				// milliseconds plus that suffix.
				if (StringUtils.isNotEmpty(url))
					fileSuffix = url.substring(url.length() - 4, url.length());
				// 获取要保存图片的文件名
				String savePath = "/mnt/sdcard/dcim/camera/"
						+ new Date().getTime() + fileSuffix;
				FinalHttp fh = new FinalHttp();
				fh.download(url, savePath, true, new AjaxCallBack<File>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(File t) {
						Toast.makeText(PagerViewActivity.this,
								"图片保存至" + t.getAbsoluteFile().toString(),
								Toast.LENGTH_SHORT).show();
						// Broadcasting a media-scanner request for the saved file lets gallery
						// apps list it.
						Uri localUri = Uri.fromFile(t);
						Intent localIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								localUri);
						sendBroadcast(localIntent);
						selectStrsPopw.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Toast.makeText(PagerViewActivity.this, "图片保存失败",
								Toast.LENGTH_SHORT).show();
						selectStrsPopw.dismiss();
					}
				});
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears the shared static list before closing, so a later open starts from the list
			// in its own intent.
			imageList.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	static class HefaPagerAdapter extends PagerAdapter {

		private View.OnLongClickListener onLongClick;

		public HefaPagerAdapter(View.OnLongClickListener onLongClick) {
			this.onLongClick = onLongClick;
		}

		@Override
		public int getCount() {
			// Reads the static count set in onCreate, so the pager's size matches imageList.
			return imageCount;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			String imageUrl = getImageUri(position);

			DordarenPhoto view = new DordarenPhoto(container.getContext());

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// Images are cached in memory and on disk and are decoded as RGB_565.
			ImageLoader.getInstance().displayImage(imageUrl, view, options);

			view.setOnLongClickListener(onLongClick);

			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);


			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		private String getImageUri(int position) {
			// A position outside the list gives a null URL instead of an index error.
			return position >= 0 && position < imageCount ? imageList
					.get(position) : null;
		}
	}
}
