package com.dordaren.b2b.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles of the thread-type tabs shown by ScrollPlateTabView. Each subclass builds one tab view
 * per title in getView(int).
 */
public abstract class PlateTitleAdapter extends BaseAdapter {

	protected List<String> tabsList = new ArrayList<String>();

	/**
	 * Appends a tab title; the tab view picks it up the next time the adapter is set on it.
	 */
	public void add(String title) {
		tabsList.add(title);
	}

	@Override
	public int getCount() {
		return tabsList.size();
	}

	/**
	 * Builds the tab view for the title at position.
	 */
	public abstract View getView(int position);
}
