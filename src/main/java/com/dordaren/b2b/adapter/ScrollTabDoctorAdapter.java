/*
 * Supplies tab buttons for a scrolling title bar, sizing each one to a quarter of the screen width
 * measured once in the constructor.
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
public class ScrollTabDoctorAdapter extends TitleGroupAdapter
{
	private Activity activity;
	DisplayMetrics dm;
	public ScrollTabDoctorAdapter(Activity activity)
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
	 * Inflates a Button from group_tag on every call and sets its width to widthPixels/4, so a
	 * 1080 px screen gives 270 px. Its label is the inherited tabsList entry at position.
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
	public class ShopTitleHolder
	{
		public String title;
	}
}
