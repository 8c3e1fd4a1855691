/*
 * Builds a horizontal row of tabs inside a scroll view. setAdapter fills the one inner
 * LinearLayout with one view per adapter item and gives each a click handler that selects it and
 * then reports it. Selection lives only in the children's selected state; no index is stored. The
 * listener can be set before or after setAdapter, because each handler reads the field at click
 * time.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.TitleGroupAdapter;

/**
 * Horizontally scrolling strip of group tabs built from the adapter's getView(int). The clicked
 * tab is marked selected and reported to the listener; the first tab starts selected.
 */
public class ScrollTabView extends HorizontalScrollView {

	private LinearLayout tabsLayout;
	private TitleGroupAdapter tabsAdapter;
	private GroupTabsItemClickListener onItemClickListener;

	public ScrollTabView(Context context) {
		super(context);
		initView(context);
	}

	public ScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setHorizontalScrollBarEnabled(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView holds one direct child, so every tab goes into tabsLayout; its
		// WRAP_CONTENT width lets the row grow past the screen and scroll.
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Replaces the tabs with one per adapter title and selects the first.
	 */
	public void setAdapter(TitleGroupAdapter adapter) {
		tabsAdapter = adapter;
		tabsLayout.removeAllViews();
		for (int i = 0; i < tabsAdapter.getCount(); i++) {
			// A final copy of the loop index, so each handler keeps its own position.
			final int index = i;
			final View tab = tabsAdapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(index);
					if (onItemClickListener != null) {
						// Reports this strip as the parent, not tabsLayout.
						onItemClickListener.onItemClick(ScrollTabView.this, tab, index, tabsAdapter.getItem(index));
					}
				}
			});
			tabsLayout.addView(tab);
		}
		// With an empty adapter there are no children, so nothing is selected.
		selectTab(0);
	}

	protected void selectTab(int position) {
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			// A position outside 0 to count-1 clears every tab.
			tabsLayout.getChildAt(i).setSelected(i == position);
		}
	}

	public void setGroupTabsItemClickListener(GroupTabsItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static interface GroupTabsItemClickListener {
		public void onItemClick(ViewGroup parent, View v, int position, Object obj);
	}
}
