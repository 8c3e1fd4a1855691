package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.ProposeBaByListAdapter;

/**
 * Vertical list of the user's babies at the top of the propose page, one row per adapter item
 * with no recycling or dividers.
 */
public class ProposeHeaderListView extends LinearLayout {

	public ProposeHeaderListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public ProposeHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all rows with one freshly built row per adapter item.
	 */
	public void setAdapter(ProposeBaByListAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
