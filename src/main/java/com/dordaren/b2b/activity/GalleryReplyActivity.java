package com.dordaren.b2b.activity;

/**
 * 回帖已选图片预览页面：与GalleryPlateActivity相同，PlateReplyActivity在下面等待刷新。
 */
public class GalleryReplyActivity extends GalleryPlateActivity {
}
