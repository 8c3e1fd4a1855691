/*
 * Supplies tab buttons for a TitleGroupAdapter: getView(int) inflates a Button from the
 * shoptaocan_tag layout, sets its width to a quarter of the screen width and labels it with the
 * inherited tabsList entry at that position. The screen metrics are read once in the constructor.
 * The three-argument getView, getItem and getItemId return null or 0.
 */
package com.dordaren.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.TitleGroupAdapter;

public class ScrollTabTaocanAdapter extends TitleGroupAdapter {

	private Activity activity;
	DisplayMetrics dm;
	
	public ScrollTabTaocanAdapter(Activity activity) {
		this.activity = activity;
		dm = new DisplayMetrics();
		// Screen size is captured once, so later size changes do not affect button width.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Button btn = (Button) inflater.inflate(R.layout.shoptaocan_tag, null);
		// Example: a 1080 px wide display gives 270 px buttons, so four tabs fill the width.
		btn.setWidth(dm.widthPixels / 4);
		// position must be within tabsList, or the list lookup throws.
		btn.setText(tabsList.get(position));
		return btn;
	}


	
}
