/*
 * Shows a list of MyGodsInfo entries as plain rows of title, credit and time, with no click
 * handling. changeReply swaps in a copy of a new list, and refresh redraws the rows.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.MyGodsInfo;

import java.util.ArrayList;
import java.util.List;

public class MyGodsAdapter extends BaseAdapter {

	/**
	 * The list is public, so other code can read or replace it directly. refresh has to follow any
	 * such change so the view matches.
	 */
	public List<MyGodsInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_mygods_item;
	/**
	 * getView reassigns this on every call.
	 */
	private PlateHolder holder = null;

	public MyGodsAdapter(Context context, List<MyGodsInfo> gList) {
		this.context = context;
		this.pList = gList;
	}

	/**
	 * Null or empty input keeps the current rows. Otherwise a fresh copy replaces them, so later
	 * changes to the caller's list no longer show up here.
	 */
	public void changeReply(List<MyGodsInfo> list) {
		if (list == null || list.isEmpty())
			return;
		pList = new ArrayList<MyGodsInfo>();
		pList.addAll(list);
		refresh();
	}

	@Override
	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGodsInfo info = (MyGodsInfo) getItem(position);

		if (convertView == null) {
			holder = new PlateHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.gods_name = (TextView) convertView
					.findViewById(R.id.gods_name);
			holder.gods_number = (TextView) convertView
					.findViewById(R.id.gods_number);
			holder.gods_datetime = (TextView) convertView
					.findViewById(R.id.gods_datetime);
			convertView.setTag(holder);
		} else {
			holder = (PlateHolder) convertView.getTag();
		}

		// Only the three text views are filled here; the holder's tid and name are never set.
		holder.gods_name.setText(info.getTitle());
		holder.gods_number.setText(info.getCredit());
		holder.gods_datetime.setText(info.getDateline());

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Empties the held list, and throws if it is null.
		pList.clear();
		refresh();
	}

	public class PlateHolder {
		public int tid;
		public String name;
		public TextView gods_name;
		public TextView gods_number;
		public TextView gods_datetime;
	}

}
