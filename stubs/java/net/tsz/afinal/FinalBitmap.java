// Stand-in for the afinal library (net.tsz.afinal), written from the app's callers.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images from URLs into ImageViews, in the background and cached. The work is done by the
 * app's universal-image-loader, which B2BApp sets up at start.
 */
public class FinalBitmap {

	private static FinalBitmap instance;

	private FinalBitmap() {
	}

	/**
	 * The one shared instance.
	 */
	public static synchronized FinalBitmap create(Context context) {
		if (instance == null)
			instance = new FinalBitmap();
		return instance;
	}

	/**
	 * Shows the image at uri in the view once it is loaded; a later call for the same view wins.
	 */
	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
