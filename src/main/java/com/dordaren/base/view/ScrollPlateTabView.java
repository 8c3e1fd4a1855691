package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontally scrolling strip of thread-type tabs (from a PlateTitleAdapter) built from the adapter's getView(int).
 * The clicked tab is marked selected and reported to the listener; the first tab starts selected.
 */
public class ScrollPlateTabView extends ScrollTabView {

	public ScrollPlateTabView(Context context) {
		super(context);
	}

	public ScrollPlateTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Marks the tab at position selected and the others not, without calling the listener.
	 */
	public void selectedTab(int position) {
		selectTab(position);
	}

	public void setPlateTabsItemClickListener(final PlateTabsItemClickListener onItemClickListener) {
		setGroupTabsItemClickListener(new GroupTabsItemClickListener() {

			@Override
			public void onItemClick(ViewGroup parent, View v, int position, Object obj) {
				onItemClickListener.onItemClick(parent, v, position, obj);
			}
		});
	}

	public static interface PlateTabsItemClickListener {
		public void onItemClick(ViewGroup parent, View v, int position, Object obj);
	}
}
