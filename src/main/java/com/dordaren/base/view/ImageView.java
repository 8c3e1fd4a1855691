package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's own ImageView tag, used for the cells and button of the lucky-draw wheel; it
 * behaves as android.widget.ImageView.
 */
public class ImageView extends android.widget.ImageView {

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
