/*
 * Binds PlateTypeInfo items to list rows that show only the name, and keeps each item's id in the
 * row's holder next to the title view. The list from the constructor is held by reference.
 * addChildPlate appends to it and redraws. getView inflates a row only when none is recycled,
 * finds the title view once and stores the holder as the view's tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.PlateTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChildPlateListAdapter extends BaseAdapter{
	private List<PlateTypeInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_child_plate_item;
	private ChildPlateHolder holder = null;

	public class ChildPlateHolder {
		public int id;
		public TextView title;
	}

	public ChildPlateListAdapter(Context context, List<PlateTypeInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input returns early. Otherwise the items go to the end of the list, which is
	 * created first if null, and refresh makes the list view rebind.
	 */
	public void addChildPlate(List<PlateTypeInfo> plates) {
    	if (null == plates || plates.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<PlateTypeInfo>();
		}
		pList.addAll(plates);
		refresh();
	}
	
	@Override
	public int getCount() {
		return (null == pList ? 0 : pList.size());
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
		
		final PlateTypeInfo pOneInfo = (PlateTypeInfo) getItem(position);
		if (null == convertView) {
			holder = new ChildPlateHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.title = (TextView) convertView.findViewById(R.id.tv_child_plate_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ChildPlateHolder) convertView.getTag();
		}
		// The id is reset on every bind because a recycled view's holder still carries the
		// previous row's id.
		holder.id=pOneInfo.getId();
		holder.title.setText(pOneInfo.getName());
		return convertView;
	}
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		this.pList.clear();
		refresh();
	}

}
