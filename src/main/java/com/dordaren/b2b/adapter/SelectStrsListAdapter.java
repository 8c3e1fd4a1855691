/*
 * Shows a list of strings, one text row each, using the list_strs_item layout. Each string passes
 * through StringUtils.encodingtoStr when it is displayed. Entries are appended with addChildPlate
 * and removed all at once with clear.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectStrsListAdapter extends BaseAdapter {
	private Context context;
	private List<String> pList;
	private int itemResourceId = R.layout.list_strs_item;
	private StrsHolder holder = null;

	public SelectStrsListAdapter(Context context, List<String> pList) {
		this.context = context;
		this.pList = pList;
	}

	/**
	 * Ignores null or empty input. Creates the backing list when none was given, then appends and
	 * triggers a rebind.
	 */
	public void addChildPlate(List<String> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<String>();
		}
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
	public View getView(int position, View view, ViewGroup arg2) {

		final String info = (String) getItem(position);
		// A row is inflated only when none is recycled. The holder is stored as the view's tag for
		// reuse.
		if (view == null) {
			holder = new StrsHolder();
			view = LayoutInflater.from(context).inflate(itemResourceId, arg2,
					false);
			// The list_strs_item layout must contain a view with this id, or title stays null and
			// the setText below fails.
			holder.title = (TextView) view.findViewById(R.id.tv_child_plate_item_name);
			view.setTag(holder);
		} else {
			holder = (StrsHolder) view.getTag();
		}

		// The stored string is converted on each bind rather than once, so getItem still returns
		// the raw value.
		holder.title.setText(StringUtils.encodingtoStr(info));
		return view;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	public class StrsHolder {
		public TextView title;
	}
}
