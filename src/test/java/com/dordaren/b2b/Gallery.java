package com.dordaren.b2b;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media store for the tests: its pictures, each with its file path and the folder Camera. */
public class Gallery extends ContentProvider {

	static final List<String> paths = new ArrayList<String>();

	/** Puts pictures on the device (PNGs of different sizes), where the album screens find them. */
	static List<String> pictures(String... names) throws IOException {
		paths.clear();
		for (int i = 0; i < names.length; i++) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i]);
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(file.getPath());
		}
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		return paths;
	}

	/** One picture in the gallery, as the picker hands it back. */
	static Uri photo() throws IOException {
		pictures("photo.png");
		return Uri.parse("content://media/external/images/media/1");
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(columns == null ? new String[] { MediaStore.Images.Media.DATA } : columns);
		for (String path : paths) {
			Object[] row = new Object[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(cursor.getColumnName(i)) ? path : "Camera";
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
