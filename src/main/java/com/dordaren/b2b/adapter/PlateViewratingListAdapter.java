/*
 * Supplies list rows for PlateViewratingInfo items, each showing the user name and two fixed "+3"
 * texts. The list given to the constructor is held by reference; addFind appends to it and clear
 * empties it, and both then call notifyDataSetChanged so the list view asks getCount and getView
 * again. Rows are recycled through an AllPlateHolder kept in each row view's tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.PlateViewratingInfo;

import java.util.ArrayList;
import java.util.List;

public class PlateViewratingListAdapter extends BaseAdapter {
	private Context context;
	private List<PlateViewratingInfo> plateReplys;
	private int itemResourceId = R.layout.list_replybom_item;
	/**
	 * Scratch reference that each getView call overwrites, so it only means something during one
	 * call.
	 */
	private AllPlateHolder holder = null;

	public PlateViewratingListAdapter(Context context,
			List<PlateViewratingInfo> plateReplys) {
		this.context = context;
		this.plateReplys = plateReplys;
	}

	// 加入新查询的列表数据
	public void addFind(List<PlateViewratingInfo> addFindList) {
		// A null or empty batch is ignored and causes no refresh.
		if (addFindList != null && !addFindList.isEmpty()) {
			// Covers an adapter built with a null list, which getCount reports as zero rows.
			if (this.plateReplys == null) {
				this.plateReplys = new ArrayList<PlateViewratingInfo>();
			}
			this.plateReplys.addAll(addFindList);
			refresh();
		}
	}

	@Override
	public int getCount() {
		return (plateReplys == null ? 0 : plateReplys.size());
	}

	@Override
	public Object getItem(int position) {
		return plateReplys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlateViewratingInfo info = (PlateViewratingInfo) getItem(position);
		if (convertView == null) {
			holder = new AllPlateHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.list_reply_name = (TextView) convertView
					.findViewById(R.id.list_reply_name);
			holder.reply_weiwang = (TextView) convertView
					.findViewById(R.id.reply_weiwang);
			holder.reply_gold = (TextView) convertView
					.findViewById(R.id.reply_gold);
			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (AllPlateHolder) convertView.getTag();
		}
		
		String nameStr = info.getUsername();
		holder.list_reply_name.setText(nameStr);
		// Both texts are the same constant for every row; nothing from the item is shown here.
		holder.reply_weiwang.setText("+3");
		holder.reply_gold.setText("+3");

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires a non-null list, supplied by the constructor or by an earlier addFind.
		plateReplys.clear();
		refresh();
	}

	public class AllPlateHolder {
		public TextView list_reply_name;
		public TextView reply_weiwang;
		public TextView reply_gold;
	}
}
