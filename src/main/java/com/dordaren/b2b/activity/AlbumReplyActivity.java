/*
 * Same album picker; its close reopens PlateReplyActivity on 完成 and on 取消.
 */
package com.dordaren.b2b.activity;

/**
 * 回帖相册选图页面：与AlbumActivity相同，选完回到回帖页面PlateReplyActivity。
 */
public class AlbumReplyActivity extends AlbumActivity {

	@Override
	protected Class<?> getEditorClass() {
		return PlateReplyActivity.class;
	}
}
