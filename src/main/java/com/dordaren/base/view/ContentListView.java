package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.ContentAdapter;

/**
 * Vertical list of a doctor's content paragraphs, one row per adapter item with no recycling or
 * dividers, so it can sit inside the page header.
 */
public class ContentListView extends LinearLayout {

	public ContentListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public ContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all rows with one freshly built row per adapter item.
	 */
	public void setAdapter(ContentAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
