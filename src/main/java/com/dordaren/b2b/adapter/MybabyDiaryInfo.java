/*
 * Renders Mybabydiaryinfo entries as rows of the mybabydiaryinfo layout, each with a gender icon,
 * a name and an age split into years, months and days. The type passed to the constructor is fixed
 * for the adapter's life and picks the colour scheme: 0 gives white text and icons, 1 gives gray.
 * Rows are recycled through a BabyiconsHolder kept in each view tag, and addViews and clear both
 * end in refresh so the list redraws.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.Mybabydiaryinfo;

import java.util.ArrayList;
import java.util.List;

public class MybabyDiaryInfo extends BaseAdapter {

	private Context context;
	private List<Mybabydiaryinfo> pList;

	private int itemResourceId = R.layout.mybabydiaryinfo;
	private BabyiconsHolder holder = null;
	/**
	 * Colour scheme selector set once in the constructor. Values other than 0 and 1 leave the text
	 * colours and icon as the layout or an earlier binding left them.
	 */
	private int type;

	public MybabyDiaryInfo(Context context, List<Mybabydiaryinfo> findList,int type) {
		super();
		this.context = context;
		this.pList = findList;
		this.type=type;
	}

	/**
	 * Appends a page and redraws; a null or empty page is ignored, and a null backing list is
	 * created first.
	 */
	public void addViews(List<Mybabydiaryinfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<Mybabydiaryinfo>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final Mybabydiaryinfo info = (Mybabydiaryinfo) getItem(position);
		if (convertView == null) {
			holder = new BabyiconsHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,parent, false);

			holder.babydiary_icon = (ImageView) convertView.findViewById(R.id.babydiary_icon);
			holder.babydiary_name = (TextView) convertView.findViewById(R.id.babydiary_name);
			holder.babydiary_year = (TextView) convertView.findViewById(R.id.babydiary_year);
			holder.babydiary_month = (TextView) convertView.findViewById(R.id.babydiary_month);
			holder.babydiary_day = (TextView) convertView.findViewById(R.id.babydiary_day);
			convertView.setTag(holder);
		} else {
			holder = (BabyiconsHolder) convertView.getTag();
		}
		// 控制颜色
		if(this.type==0){
			holder.babydiary_name.setTextColor(context.getResources().getColor(R.color.white));
			holder.babydiary_year.setTextColor(context.getResources().getColor(R.color.white));
			holder.babydiary_month.setTextColor(context.getResources().getColor(R.color.white));
			holder.babydiary_day.setTextColor(context.getResources().getColor(R.color.white));
			//控制图标
			if("男".equals(info.getGender())){
				holder.babydiary_icon.setImageResource(R.drawable.nanbaobao_white);
			}else{
				holder.babydiary_icon.setImageResource(R.drawable.nvbaobao_white);
			}
		}else if(this.type==1){
			holder.babydiary_name.setTextColor(context.getResources().getColor(R.color.gray));
			holder.babydiary_year.setTextColor(context.getResources().getColor(R.color.gray));
			holder.babydiary_month.setTextColor(context.getResources().getColor(R.color.gray));
			holder.babydiary_day.setTextColor(context.getResources().getColor(R.color.gray));
			//控制图标
			if("男".equals(info.getGender())){
				holder.babydiary_icon.setImageResource(R.drawable.nanbaobao_gray);
			}else{
				holder.babydiary_icon.setImageResource(R.drawable.nvbaobao_gray);
			}
		}
		
		// An age part equal to "0" is hidden, and any other value is shown with its suffix. Both
		// branches set visibility because recycled rows keep it. For year "1", month "0" and day
		// "5", the row shows 1年 and 5天啦! with the month cell gone.
		if("0".equals(info.getYear())){
			holder.babydiary_year.setVisibility(View.GONE);
		}else{
			holder.babydiary_year.setVisibility(View.VISIBLE);
			holder.babydiary_year.setText(info.getYear()+"年");
		}
		if("0".equals(info.getMonth())){
			holder.babydiary_month.setVisibility(View.GONE);
		}else{
			holder.babydiary_month.setVisibility(View.VISIBLE);
			holder.babydiary_month.setText(info.getMonth()+"个月");
		}
		if("0".equals(info.getDay())){
			holder.babydiary_day.setVisibility(View.GONE);
		}else{
			holder.babydiary_day.setVisibility(View.VISIBLE);
			holder.babydiary_day.setText(info.getDay()+"天啦!");
		}

		holder.babydiary_name.setText(info.getBobyname());
		
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	/**
	 * Caches the row's child views as the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class BabyiconsHolder {
		public ImageView babydiary_icon;
		public TextView babydiary_name;
		public TextView babydiary_year;
		public TextView babydiary_month;
		public TextView babydiary_day;
	}
}
