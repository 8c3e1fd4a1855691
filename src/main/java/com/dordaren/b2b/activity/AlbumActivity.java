package com.dordaren.b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.base.util.Bimp;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.ImageBucket;
import com.dordaren.base.util.ImageItem;
import com.dordaren.base.util.PublicWay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册选图页面：从手机图片中选图（连同已选的图片最多PublicWay.num张）放入Bimp.tempSelectBitmap，
 * 然后回到宝宝日记编辑页。
 */
public class AlbumActivity extends BaseLoadActivity {

	// The views are looked up in onCreate rather than through @ViewInject: afinal injects only the
	// fields declared in the running class, and AlbumPlateActivity, AlbumReplyActivity and
	// SelectGalleryActivity run this screen as subclasses.
	private TextView headerTitle;
	private TextView cancel;
	private GridView myGrid;
	private TextView myText;
	private TextView okButton;

	/** "所有图片" first, then one bucket per folder. */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** The bucket shown in the grid. */
	private ImageBucket shownBucket;
	/**
	 * The selection being edited, starting from Bimp.tempSelectBitmap (which may hold camera
	 * photos too). It replaces Bimp.tempSelectBitmap only on 完成.
	 */
	private List<ImageItem> selected;
	private AlbumGridAdapter gridAdapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		B2BApp.getInstance().addActivity(this);

		headerTitle = (TextView) findViewById(R.id.headerTitle);
		cancel = (TextView) findViewById(R.id.cancel);
		myGrid = (GridView) findViewById(R.id.myGrid);
		myText = (TextView) findViewById(R.id.myText);
		okButton = (TextView) findViewById(R.id.ok_button);

		selected = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.plugin_camera_no_pictures)
				.showImageOnFail(R.drawable.plugin_camera_no_pictures)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		loadBuckets();
		gridAdapter = new AlbumGridAdapter();
		myGrid.setAdapter(gridAdapter);
		showBucket(buckets.get(0));
		updateOkButton();

		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(shownBucket.imageList.get(position));
			}
		});
		headerTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseFolder();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(false);
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
	}

	/**
	 * Reads the device's images from the media store, newest first, into the "所有图片" bucket and
	 * one bucket per folder.
	 */
	private void loadBuckets() {
		ImageBucket all = new ImageBucket();
		all.bucketName = "所有图片";
		all.imageList = new ArrayList<ImageItem>();
		Map<String, ImageBucket> folders = new LinkedHashMap<String, ImageBucket>();

		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// The provider answers null when there is no media store to read.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(0));
				all.imageList.add(item);

				String folder = cursor.getString(1);
				ImageBucket bucket = folders.get(folder);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = folder;
					bucket.imageList = new ArrayList<ImageItem>();
					folders.put(folder, bucket);
				}
				bucket.imageList.add(item);
			}
			cursor.close();
		}

		buckets.add(all);
		buckets.addAll(folders.values());
		for (ImageBucket bucket : buckets) {
			bucket.count = bucket.imageList.size();
		}
	}

	private void showBucket(ImageBucket bucket) {
		shownBucket = bucket;
		headerTitle.setText(bucket.bucketName);
		// myText tells that the bucket has no pictures.
		myText.setVisibility(bucket.count == 0 ? View.VISIBLE : View.GONE);
		gridAdapter.notifyDataSetChanged();
		myGrid.setSelection(0);
	}

	/**
	 * Lists the buckets with their cover and picture count; the one picked fills the grid.
	 */
	private void chooseFolder() {
		new AlertDialog.Builder(this).setAdapter(new FolderAdapter(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showBucket(buckets.get(which));
					}
				}).show();
	}

	/**
	 * Selects or unselects a picture. A picture counts as selected when an item with its path is
	 * in the selection, so a picture chosen earlier shows as selected again.
	 */
	private void toggle(ImageItem item) {
		ImageItem chosen = findSelected(item.getImagePath());
		if (chosen != null) {
			selected.remove(chosen);
		} else if (selected.size() >= PublicWay.num) {
			showToast("最多只能选择" + PublicWay.num + "张图片");
			return;
		} else {
			selected.add(item);
		}
		gridAdapter.notifyDataSetChanged();
		updateOkButton();
	}

	private ImageItem findSelected(String path) {
		for (ImageItem item : selected) {
			if (path.equals(item.getImagePath())) {
				return item;
			}
		}
		return null;
	}

	private void updateOkButton() {
		okButton.setText("完成(" + selected.size() + "/" + PublicWay.num + ")");
	}

	/**
	 * Puts the selection into Bimp.tempSelectBitmap. The editors' grids show each item's bitmap,
	 * so the pictures picked here are decoded at a grid cell's size (a quarter of the screen
	 * width); items taken with the camera keep theirs.
	 */
	private void done() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		for (ImageItem item : selected) {
			if (item.getBitmap() == null) {
				item.setBitmap(FileUtils.loadBitmap(item.getImagePath(), true, width / 4));
			}
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmap.addAll(selected);
		close(true);
	}

	/**
	 * Leaves the album, done telling 完成 from 取消. The editor finished itself when it opened
	 * this screen, after saving its text as a draft, so it is started again with isHaveContent 1
	 * to read that draft back.
	 */
	protected void close(boolean done) {
		Intent intent = new Intent(this, getEditorClass());
		intent.putExtra("isHaveContent", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * The editor that opened this album.
	 */
	protected Class<?> getEditorClass() {
		return AddBabyDiaryActivity.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The pictures of the shown bucket, each with a mark when it is selected.
	 */
	private class AlbumGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownBucket == null ? 0 : shownBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return shownBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.plugin_camera_select_imageview, parent, false);
				holder = new ImageHolder();
				holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
				holder.choosedbt = (ImageView) convertView.findViewById(R.id.choosedbt);
				convertView.setTag(holder);
			} else {
				holder = (ImageHolder) convertView.getTag();
			}
			ImageItem item = shownBucket.imageList.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.image_view, options);
			holder.choosedbt.setVisibility(findSelected(item.getImagePath()) != null ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private class ImageHolder {
		public ImageView image_view;
		public ImageView choosedbt;
	}

	/**
	 * The buckets: cover (the newest picture), folder name and picture count.
	 */
	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.plugin_camera_select_folder, parent, false);
				holder = new FolderHolder();
				holder.file_image = (ImageView) convertView.findViewById(R.id.file_image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.filenum = (TextView) convertView.findViewById(R.id.filenum);
				convertView.setTag(holder);
			} else {
				holder = (FolderHolder) convertView.getTag();
			}
			ImageBucket bucket = buckets.get(position);
			holder.name.setText(bucket.bucketName);
			holder.filenum.setText(String.valueOf(bucket.count));
			if (bucket.count > 0) {
				ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).getImagePath(),
						holder.file_image, options);
			} else {
				holder.file_image.setImageResource(R.drawable.plugin_camera_no_pictures);
			}
			return convertView;
		}
	}

	private class FolderHolder {
		public ImageView file_image;
		public TextView name;
		public TextView filenum;
	}
}
