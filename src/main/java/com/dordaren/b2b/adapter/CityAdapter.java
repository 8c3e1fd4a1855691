/*
 * Binds CityInfo items to rows that show the title, and keeps both the title and the name of the
 * bound city in the row's ReplyHolder. Rows are recycled: a new view is inflated and its text view
 * looked up only when convertView is null; otherwise the holder comes back from the view's tag.
 * addReply appends to the list received in the constructor and triggers a redraw.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	private List<CityInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_city_item;
	private ReplyHolder holder = null;

	public class ReplyHolder {
		public TextView titleName;
		public String citypinyin;
		public String cityname;
	}

	public CityAdapter(Context context, List<CityInfo> replyList) {
		this.context = context;
		this.pList = replyList;
	}

	/**
	 * Returns without a redraw on null or empty input; a missing list is created before appending.
	 */
	public void addReply(List<CityInfo> addRepyList) {
    	if (null == addRepyList || addRepyList.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<CityInfo>();
		}
		pList.addAll(addRepyList);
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

	@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		final CityInfo pOneInfo = (CityInfo) getItem(position);
		if (null == convertView) {
			holder = new ReplyHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.titleName = (TextView) convertView.findViewById(R.id.plate_detail_title);
			convertView.setTag(holder);
			
		} else {
			holder = (ReplyHolder) convertView.getTag();
		}
		// The title goes to cityname and the name to citypinyin. Both are overwritten on each
		// bind, so a recycled row never keeps another city's values.
		holder.cityname=pOneInfo.getTitle();
		holder.citypinyin=pOneInfo.getName();
		holder.titleName.setText(pOneInfo.getTitle());
		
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
