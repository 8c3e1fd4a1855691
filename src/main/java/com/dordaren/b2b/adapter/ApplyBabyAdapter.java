/*
 * Shows one row per baby in a list, filling in each row's name, gender and birthday text from an
 * ApplybabyInfo. A row view is inflated once and its three text views are found once and kept on a
 * holder stored as the view's tag. Recycled views only have their text reset. addViews appends
 * entries to the backing list and redraws, and clear empties the list and redraws.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ApplybabyInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplyBabyAdapter extends BaseAdapter {
	private int itemResourceId = R.layout.list_applybaby_item;
	/**
	 * Reassigned on each getView call; it only lives as long as one bind.
	 */
	private BabyiconsHolder holder = null;
	private Context context;
	private List<ApplybabyInfo> pList;
	
	public ApplyBabyAdapter(Context context, List<ApplybabyInfo> findList) {
		this.context = context;
		this.pList = findList;
	}
	
	/**
	 * Null or empty input is ignored; otherwise entries are appended to the caller's list, which
	 * is created if absent, and the list is redrawn.
	 */
	public void addViews(List<ApplybabyInfo> list) {
		if (list == null || list.isEmpty()) return;
		if (null == pList) {
			pList = new ArrayList<ApplybabyInfo>();
		}
		pList.addAll(list);
		refresh();
	}
	
	public class BabyiconsHolder {

        public TextView  applybaby_name ;
        public TextView  applybaby_sex ;
        public TextView  applybaby_birther ;
       
    }
	
	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	/**
	 * The position serves as the id, so ids are not stable when entries are added in front.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ApplybabyInfo info = (ApplybabyInfo) getItem(position);
		if (convertView == null) {
			
			holder = new BabyiconsHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(itemResourceId, parent, false);

			holder.applybaby_name  = (TextView) convertView.findViewById(R.id.applybaby_name);
			holder.applybaby_sex  = (TextView) convertView.findViewById(R.id.applybaby_sex);
			holder.applybaby_birther	 = (TextView) convertView.findViewById(R.id.applybaby_birther);
			convertView.setTag(holder);
		} else {
			holder = (BabyiconsHolder) convertView.getTag();
		}
		
		// All three fields are rewritten on every bind, so a recycled row never shows the previous
		// baby's text.
		holder.applybaby_name.setText(info.getBbname());
		holder.applybaby_sex.setText(info.getBbgender());
		holder.applybaby_birther.setText(info.getBbbirthday());
		
		
		return convertView;
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}
}
