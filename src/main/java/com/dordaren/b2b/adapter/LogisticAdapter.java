/*
 * Feeds logistics entries to an Android list view, one row per LogisticInfo showing its text and
 * time. The constructor keeps the caller's list. addViews appends to it and calls refresh so the
 * view redraws, and clear empties it the same way. getView inflates list_logistic_item only when
 * no recycled row is offered and caches both TextViews in a LogisticHolder tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.LogisticInfo;

import java.util.ArrayList;
import java.util.List;

//我的物流
public class LogisticAdapter extends BaseAdapter {

	private Context context;
	private List<LogisticInfo> pList;
	private int itemResourceId = R.layout.list_logistic_item;
	private LogisticHolder holder = null;

	public LogisticAdapter(Context context, List<LogisticInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	// 添加新的数据
	public void addViews(List<LogisticInfo> addList) {
		// A null or empty batch is ignored, so no redraw is triggered when there is nothing new to
		// show.
		if (null == addList || addList.isEmpty()) {
			return;
		}
		// An adapter built with a null list starts a fresh one here, which getCount then counts
		// instead of reporting 0.
		if (pList == null) {
			pList = new ArrayList<LogisticInfo>();
		}
		this.pList.addAll(addList);
		this.refresh();
	}

	public int getCount() {
		// A null list counts as 0 rows, so the view shows an empty list.
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LogisticInfo info = (LogisticInfo) getItem(position);
		if (convertView == null) {
			holder = new LogisticHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.logistic_place = (TextView) convertView
					.findViewById(R.id.logistic_place);
			holder.logistic_time = (TextView) convertView
					.findViewById(R.id.logistic_time);
			convertView.setTag(holder);
		} else {
			holder = (LogisticHolder) convertView.getTag();
		}
		holder.logistic_place.setText(info.getContext());
		holder.logistic_time.setText(info.getTime());

		return convertView;
	}

	public class LogisticHolder {
		public TextView logistic_place;
		public TextView logistic_time;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		this.refresh();
	}
}
