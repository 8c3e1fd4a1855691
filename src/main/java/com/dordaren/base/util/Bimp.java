package com.dordaren.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的全局存放处，发帖、回帖、宝宝日记等编辑页共用
 */
public class Bimp {

	/**
	 * The photos picked so far, in order. Screens clear it when a post is sent or abandoned.
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * How many of tempSelectBitmap an editor's grid has caught up with.
	 */
	public static int max = 0;
}
