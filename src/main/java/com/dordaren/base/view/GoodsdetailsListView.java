package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.ShopContentAdapter;

/**
 * Vertical list of a shop item's text and picture blocks, one row per adapter item with no
 * recycling or dividers, so it can sit inside the detail ScrollView.
 */
public class GoodsdetailsListView extends LinearLayout {

	public GoodsdetailsListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public GoodsdetailsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all rows with one freshly built row per adapter item.
	 */
	public void setAdapter(ShopContentAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
