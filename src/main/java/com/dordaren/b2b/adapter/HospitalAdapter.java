/*
 * Lists HospitalInfo entries as one-line rows showing the hospital name. Each row reuses a
 * NearUsersHolder kept in the view tag, addViews appends more entries and redraws, and clear
 * empties the list in place.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.HospitalInfo;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list shared with the caller; getCount treats null as zero rows, and addViews creates
	 * it when needed.
	 */
	private List<HospitalInfo> pList;
	private int itemResourceId = R.layout.hospital_list_item;
	private NearUsersHolder holder = null;

	public HospitalAdapter(Context context, List<HospitalInfo> findList) {
		super();
		this.context = context;
		pList = findList;
	}

	/**
	 * Appends and redraws; null or empty input returns with no redraw, and duplicates are kept.
	 */
	public void addViews(List<HospitalInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (pList == null) {
			pList = new ArrayList<HospitalInfo>();
		}
		pList.addAll(list);
		refresh();
	}

	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HospitalInfo f = (HospitalInfo) getItem(position);
		// The row is inflated and its text view looked up once; recycled rows take the holder from
		// the tag.
		if (convertView == null) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.hospitalname = (TextView) convertView
					.findViewById(R.id.hospital_name);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		holder.hospitalname.setText(f.getHospital());
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, which the caller's reference also sees; the list must be
	 * non-null.
	 */
	public void clear() {
		pList.clear();
		this.refresh();
	}

	/**
	 * getView fills only hospitalname.
	 */
	public class NearUsersHolder {
		public TextView hospitalname;
		public int uid;
	}
}
