/*
 * Displays babies as selectable name chips, one row per ApplybabyInfo. getView fills in the name
 * and stores the position and baby id on the holder kept as the row's tag. The row's background
 * depends on the entry's isSelect flag. addViews appends entries, clear empties them, and both
 * redraw the list.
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

public class BabyAdapter extends BaseAdapter {
	private int itemResourceId = R.layout.list_baby_item;
	private BabyHolder holder = null;
	private Context context;
	private List<ApplybabyInfo> pList;
	/**
	 * Not read or written by any method here.
	 */
	private int itemid;
	
	public class BabyHolder {
		/**
		 * Set on each bind from getBobyid and kept with the holder on the row's tag.
		 */
		public int babyid;

        public TextView  baby_name;
        /**
         * Updated on every bind, so after recycling it refers to the row's current position, not
         * its first one.
         */
        public int itempos;
    }
	
	public BabyAdapter(Context context, List<ApplybabyInfo> findList) {
		this.context = context;
		this.pList = findList;
	}
	
	/**
	 * Skips null or empty input, creates the list if needed, appends to the caller's list object
	 * and redraws.
	 */
	public void addViews(List<ApplybabyInfo> list) {
		if (list == null || list.isEmpty()) return;
		if (null == pList) {
			pList = new ArrayList<ApplybabyInfo>();
		}
		pList.addAll(list);
		refresh();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ApplybabyInfo info = (ApplybabyInfo) getItem(position);
		if (convertView == null) {
			holder = new BabyHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(itemResourceId, parent, false);

			holder.baby_name= (TextView) convertView.findViewById(R.id.baby_name);
			convertView.setTag(holder);
		} else {
			holder = (BabyHolder) convertView.getTag();
		}
		holder.itempos = position;
		holder.babyid = info.getBobyid();

		holder.baby_name.setText(info.getBobyname());
		 
		 
		// Both branches set a background, so a recycled row drops its old highlight: selected
		// entries get the white circle and others get the blue one.
		if(info.isSelect()){
			 holder.baby_name.setBackgroundResource(R.drawable.bg_citicle_white);
		}else{
			holder.baby_name.setBackgroundResource(R.drawable.bg_citicle_blue);
		}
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
