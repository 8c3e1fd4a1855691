/*
 * Feeds a list view with BabyInfo rows, each showing a name, the sex text with a suffix, a
 * birthday, an alternating background color and a picture chosen by sex. The adapter keeps the
 * list passed to its constructor by reference. addViews and clear change that list and then call
 * refresh so the view redraws. getView inflates a row only when no recycled view is offered and
 * caches its child views in a BabysHolder stored as the view's tag. It then rebinds every field
 * for the requested position.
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
import com.dordaren.b2b.vo.BabyInfo;

import java.util.ArrayList;
import java.util.List;

public class BabysAdapter extends BaseAdapter {
	private List<BabyInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_babys_item;
	/**
	 * Holds only the holder of the row currently being bound; getView overwrites it on each call,
	 * so it carries nothing from one row to the next.
	 */
	private BabysHolder holder = null;

	public class BabysHolder {
		public ImageView baby_image;
		public TextView baby_name;
		public TextView baby_sex;
		public TextView baby_birthday;
		public int uid;
		public String name;
		public String sex;
		public String birthday;
	}

	public BabysAdapter(Context context, List<BabyInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Appends to the current list and redraws. Null or empty input changes nothing, and a null
	 * list is replaced by a new one before appending.
	 */
	public void addViews(List<BabyInfo> addList) {
    	if (null == addList || addList.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<BabyInfo>();
		}
		pList.addAll(addList);
		refresh();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built with null shows an empty list until
		// addViews supplies items.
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
		
		final BabyInfo pOneInfo = (BabyInfo) getItem(position);
		if (null == convertView) {
			holder = new BabysHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.baby_image = (ImageView) convertView.findViewById(R.id.baby_image);
			holder.baby_name = (TextView) convertView.findViewById(R.id.baby_name);
			holder.baby_sex= (TextView) convertView.findViewById(R.id.baby_sex);
			holder.baby_birthday = (TextView) convertView.findViewById(R.id.baby_birthday);// time
		
			convertView.setTag(holder);
		} else {
			holder = (BabysHolder) convertView.getTag();
		}
		holder.name = pOneInfo.getBobyname();
		holder.sex = pOneInfo.getBobysex();
		holder.birthday = pOneInfo.getBirthday();
		holder.baby_name.setText(pOneInfo.getBobyname());
		holder.baby_sex.setText(pOneInfo.getBobysex()+"宝宝");
		holder.baby_birthday.setText(pOneInfo.getBirthday());
		

		// Even positions get one color and odd positions the other, e.g. rows 0, 2 and 4 share a
		// color. The color is set on every bind because a recycled view may carry the other color.
		if (position%2==0) {
		     convertView.setBackgroundColor(context.getResources().getColor(R.color.qianlan));  
		} else {  
		     convertView.setBackgroundColor(context.getResources().getColor(R.color.fense));         
		}

		// Only an exact match on the sex text picks the manbaby drawable; any other value,
		// including null, gets womanbaby.
		if("男".equals(pOneInfo.getBobysex()))
		{
			holder.baby_image.setBackgroundResource(R.drawable.manbaby);
			
		}else{
			holder.baby_image.setBackgroundResource(R.drawable.womanbaby);
		}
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
