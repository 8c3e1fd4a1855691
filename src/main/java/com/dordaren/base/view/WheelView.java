package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This package's name for the picker wheel, taken by OnWheelChangedListener and
 * OnWheelScrollListener. The wheel itself is com.dordaren.base.view2.WheelView, which the pickers
 * use.
 */
public class WheelView extends com.dordaren.base.view2.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
