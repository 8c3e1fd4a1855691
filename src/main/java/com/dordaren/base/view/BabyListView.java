package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.MybabyDiaryInfo;

/**
 * Vertical list of a diary's babies, one row per adapter item with no recycling or dividers, so
 * it can sit inside a diary row.
 */
public class BabyListView extends LinearLayout {

	public BabyListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public BabyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all rows with one freshly built row per adapter item.
	 */
	public void setAdapter(MybabyDiaryInfo adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
