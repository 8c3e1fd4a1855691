package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.PlateTitleAdapter;

/**
 * Horizontally scrolling strip of thread-type tabs built from the adapter's getView(int). The clicked
 * tab is marked selected and reported to the listener; the first tab starts selected.
 */
public class ScrollPlateTabView extends HorizontalScrollView {

	private LinearLayout tabsLayout;
	private PlateTitleAdapter tabsAdapter;
	private PlateTabsItemClickListener onItemClickListener;

	public ScrollPlateTabView(Context context) {
		super(context);
		initView(context);
	}

	public ScrollPlateTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setHorizontalScrollBarEnabled(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Replaces the tabs with one per adapter title and selects the first.
	 */
	public void setAdapter(PlateTitleAdapter adapter) {
		tabsAdapter = adapter;
		tabsLayout.removeAllViews();
		for (int i = 0; i < tabsAdapter.getCount(); i++) {
			final int index = i;
			final View tab = tabsAdapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedTab(index);
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(ScrollPlateTabView.this, tab, index, tabsAdapter.getItem(index));
					}
				}
			});
			tabsLayout.addView(tab);
		}
		selectedTab(0);
	}

	/**
	 * Marks the tab at position selected and the others not, without calling the listener.
	 */
	public void selectedTab(int position) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			tabsLayout.getChildAt(i).setSelected(i == position);
		}
	}

	public void setPlateTabsItemClickListener(PlateTabsItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static interface PlateTabsItemClickListener {
		public void onItemClick(ViewGroup parent, View v, int position, Object obj);
	}
}
