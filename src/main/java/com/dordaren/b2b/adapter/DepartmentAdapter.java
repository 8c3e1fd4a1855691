/*
 * Binds DepartmentInfo items to rows that show only the department text. The list given to the
 * constructor is held by reference. addViews appends to it, creating it when null, then calls
 * refresh so the attached list view rebinds. getView inflates department_list_item only for a
 * fresh row and otherwise reuses the NearUsersHolder found in the recycled view's tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
	private List<DepartmentInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.department_list_item;
	private NearUsersHolder holder = null;

	public class NearUsersHolder {
		public TextView department_name;
		public int uid;
	}

	public DepartmentAdapter(Context context, List<DepartmentInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input returns before any change or redraw.
	 */
	public void addViews(List<DepartmentInfo> addList) {
    	if (null == addList || addList.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<DepartmentInfo>();
		}
		pList.addAll(addList);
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
		
		final DepartmentInfo pOneInfo = (DepartmentInfo) getItem(position);
		if (null == convertView) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.department_name = (TextView) convertView.findViewById(R.id.department_name);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		// Set on every bind, since a recycled row still shows the text of its previous item.
		holder.department_name.setText(pOneInfo.getDepartment());
		return convertView;
	}
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the list the adapter holds, which is the caller's own list when one was passed to
	 * the constructor, then redraws.
	 */
	public void clear() {
		this.pList.clear();
		refresh();
	}

}
