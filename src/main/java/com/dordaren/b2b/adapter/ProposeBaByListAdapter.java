/*
 * Supplies list rows for ProposeBabyInfo items, rendering each item's text as gray HTML with its
 * value spliced in red at the "{tian}" placeholder, next to a fixed icon. addFind appends,
 * changeData replaces with a fresh copy and clear empties, each followed by notifyDataSetChanged.
 * Row views are recycled through a ProposeBaByHolder kept in the view tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ProposeBabyInfo;

import java.util.ArrayList;
import java.util.List;

public class ProposeBaByListAdapter extends BaseAdapter {
	private Context context;
	private List<ProposeBabyInfo> findList;
	private int itemResourceId = R.layout.list_propose_baby_item;
	private ProposeBaByHolder holder = null;

	public ProposeBaByListAdapter(Context context,
			List<ProposeBabyInfo> babyList) {
		this.context = context;
		this.findList = babyList;
	}

	// 加入新查询的列表数据
	public void addFind(List<ProposeBabyInfo> addFindList) {
		// Null or empty batches are ignored and trigger no refresh.
		if (addFindList != null && !addFindList.isEmpty()) {
			if (this.findList == null) {
				this.findList = new ArrayList<ProposeBabyInfo>();
			}
			this.findList.addAll(addFindList);
			refresh();
		}
	}

	/**
	 * Copies into a new list so the caller's list stays separate; passing null makes addAll throw.
	 */
	public void changeData(List<ProposeBabyInfo> findList){
		this.findList = new ArrayList<ProposeBabyInfo>();
		this.findList.addAll(findList);
		refresh();
	}
	
	@Override
	public int getCount() {
		return (findList == null ? 0 : findList.size());
	}

	@Override
	public Object getItem(int position) {
		return findList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProposeBabyInfo info = (ProposeBabyInfo) getItem(position);
		if (convertView == null) {
			holder = new ProposeBaByHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.iv_propse_sun = (ImageView) convertView
					.findViewById(R.id.iv_propse_sun);
			holder.txt_propse_title = (TextView) convertView
					.findViewById(R.id.txt_propse_title);
			convertView.setTag(holder);
		} else {
			holder = (ProposeBaByHolder) convertView.getTag();
		}
		
		String nameStr = "<font color=\"#808080\">"; 
		// Every "{tian}" closes the gray font, adds the value in red and reopens gray; for text
		// "Today {tian} left" and value 5 the result is gray "Today ", red "5", gray " left". Text
		// with no placeholder stays entirely gray.
		String valueStr = info.getText().replace("{tian}", "</font><font color=\"red\">" + info.getValue() +"</font>" + "<font color=\"#808080\">");
		nameStr += valueStr;
		nameStr += "</font>";
		holder.txt_propse_title.setText(Html.fromHtml(nameStr));
		// Every row gets the same background drawable.
		holder.iv_propse_sun.setBackgroundResource(R.drawable.propose_baby_left);
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires a non-null list.
		findList.clear();
		refresh();
	}

	public class ProposeBaByHolder {
		public ImageView iv_propse_sun;
		public TextView txt_propse_title;
	}
}
