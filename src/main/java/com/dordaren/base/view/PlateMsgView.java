package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.PlateMsgAdapter;

/**
 * Body of a post or reply: its text and image parts from PlateMsgAdapter, one under the other.
 */
public class PlateMsgView extends LinearLayout {

	public PlateMsgView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public PlateMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces the parts shown with one view per adapter item.
	 */
	public void setAdapter(PlateMsgAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

}
