package com.dordaren.b2b.activity;

/**
 * 帖子详情快速回复的相册选图页面：与AlbumActivity一样把选中的图片放入Bimp.tempSelectBitmap。
 * PlateDetailActivity opens it for a result and stays open, so it only finishes, with RESULT_OK
 * after 完成; PlateDetailActivity then shows the selection again.
 */
public class SelectGalleryActivity extends AlbumActivity {

	@Override
	protected void close(boolean done) {
		setResult(done ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
