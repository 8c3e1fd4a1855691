/*
 * Inflates one tab button per position of the inherited tabsList, labels it with that entry and
 * gives it wrap-content size with a small right margin so that tabs placed in a horizontal
 * LinearLayout sit apart.
 */
package com.dordaren.b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;

public class PlateTabsAdapter extends PlateTitleAdapter {
	private Activity activity;
	DisplayMetrics dm;
	public PlateTabsAdapter(Activity act){
		activity = act;
		dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public View getView(int position) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated root is cast to Button on the next line, so the plate_types layout must
		// have a Button as its root element or the cast fails.
		View view = inflater.inflate(R.layout.plate_types, null,false);
		Button tv = (Button)view;
		tv.setText(tabsList.get(position));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, so this is a 6-pixel gap after each tab, not a
		// density-scaled one.
		param.setMargins(0, 0, 6, 0);
		tv.setLayoutParams(param);
		return view;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
