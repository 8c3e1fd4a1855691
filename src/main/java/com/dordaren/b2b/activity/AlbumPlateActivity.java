/*
 * Same album picker; its close reopens AddPlateActivity on 完成 and on 取消.
 */
package com.dordaren.b2b.activity;

/**
 * 发帖相册选图页面：与AlbumActivity相同，选完回到发帖页面AddPlateActivity。
 */
public class AlbumPlateActivity extends AlbumActivity {

	@Override
	protected Class<?> getEditorClass() {
		return AddPlateActivity.class;
	}
}
