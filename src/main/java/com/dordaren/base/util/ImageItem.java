/*
 * Pairs a picked image's file path with its decoded bitmap; the two are set separately, so either
 * can be null while the other is filled.
 */
package com.dordaren.base.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片：文件路径和解码后的位图
 */
public class ImageItem {

	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
