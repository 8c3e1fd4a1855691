package com.dordaren.base.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Shared loading listener for list images.
 */
public class LoaderImage {

	/** Duration of the fade-in, in milliseconds. */
	private static final int FADE_DURATION = 500;

	/**
	 * Fades an image in the first time its address is shown; later displays (from the cache, as
	 * rows are recycled) appear at once.
	 */
	public static ImageLoadingListener imageLoader = new SimpleImageLoadingListener() {

		private final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && displayedImages.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, FADE_DURATION);
			}
		}
	};

}
