/*
 * Builds the buttons of a scrolling tab bar from the inherited tabsList, each a quarter of the
 * screen width; the screen metrics are read once, when the adapter is created.
 */
package com.dordaren.b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dordaren.b2b.R;

/**
 * 
 * @描述:头部滚动导航栏适配器
 */
public class ScrollTabsAdapter extends TitleGroupAdapter
{
	private Activity activity;
	DisplayMetrics dm;
	public ScrollTabsAdapter(Activity activity)
	{
		this.activity = activity;
		dm=new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}
	/**
	 * Each call inflates a fresh Button with no parent, so four tabs span the display width; a 720
	 * px screen gives 180 px buttons.
	 */
	@Override
	public View getView(int position)
	{
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Button view = (Button) li.inflate(R.layout.group_tag, null);
		view.setWidth(dm.widthPixels/4);
		view.setText(tabsList.get(position));
		return view;
	}

}
