/*
 * Lists FeeInfo entries as single-line rows, putting each entry's fee text into the hospital_name
 * view of the hospital_list_item layout. Rows are inflated only when no recycled view is given,
 * and the looked-up text view is kept in a NearUsersHolder stored as the view tag; addViews
 * appends to the caller's list and redraws.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.FeeInfo;

import java.util.ArrayList;
import java.util.List;

public class FeeAdapter extends BaseAdapter {
	private Context context;
	private List<FeeInfo> pList;
	private int itemResourceId = R.layout.hospital_list_item;
	private NearUsersHolder holder = null;
	
	public FeeAdapter(Context context, List<FeeInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input changes nothing and triggers no redraw.
	 */
	public void addViews(List<FeeInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) pList = new ArrayList<FeeInfo>();
			pList.addAll(list);
			refresh();
		}
	}

	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public class NearUsersHolder {
		public TextView hospitalname;
		public int uid;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FeeInfo info = (FeeInfo)getItem(position);
		
		if(convertView == null) { 
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			
			holder.hospitalname = (TextView) convertView.findViewById(R.id.hospital_name);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		
		holder.hospitalname.setText(info.getFee());

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the same list object passed to the constructor or built by addViews, then redraws.
	 */
	public void clear() {
		pList.clear();
		refresh();
	}
}
