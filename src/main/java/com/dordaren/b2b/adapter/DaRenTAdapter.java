/*
 * Lists DarenInfo entries as single text rows and highlights one chosen position, set through
 * setOnItemPos. The chosen row gets red text on a white background; the others get gray text and
 * the bg_list_item background. Rows are recycled through a NearUsersHolder kept as the view's tag.
 * addViews appends to the list from the constructor and redraws. setOnItemPos does not redraw by
 * itself, so the new highlight shows only after refresh or another rebind.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.DarenInfo;

import java.util.ArrayList;
import java.util.List;

public class DaRenTAdapter extends BaseAdapter {
	private List<DarenInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_darentwo_item;
	private NearUsersHolder holder = null;
	/**
	 * Position of the highlighted row. Int fields start at zero, so the first row is highlighted
	 * until setOnItemPos is called.
	 */
	private int onItemPos;
	
	public class NearUsersHolder {
		public TextView txtName;
		public int uid;
		public String  name;
	}

	public void setOnItemPos(int p) {
		onItemPos = p;
	}

	public DaRenTAdapter(Context context, List<DarenInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input returns without a redraw; otherwise a null list is created before the
	 * items are appended.
	 */
	public void addViews(List<DarenInfo> addList) {
    	if (null == addList || addList.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<DarenInfo>();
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
		
		final DarenInfo pOneInfo = (DarenInfo) getItem(position);
		if (null == convertView) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.txtName = (TextView) convertView.findViewById(R.id.daren_list_item);
			convertView.setTag(holder);
			
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		// The holder's uid takes the medal id from the item.
		holder.uid = pOneInfo.getMedalid();
		holder.name = pOneInfo.getName();
		holder.txtName.setText(pOneInfo.getName());
		if(onItemPos==0)
		{
			holder.txtName.setTextColor(0xffff0000);
			convertView.setBackgroundColor(0xffffffff);
		}
		// Both branches set the text color and the background, so a recycled row never keeps the
		// highlight of the position it last showed. For example, with onItemPos 2, row 2 is red on
		// white and rows 0, 1 and 3 are gray.
		if(onItemPos==position)
		{
			holder.txtName.setTextColor(0xffff0000);
			convertView.setBackgroundColor(0xffffffff);
		}
		else
		{
			holder.txtName.setTextColor(context.getResources().getColor(R.color.gray));
			convertView.setBackgroundResource(R.drawable.bg_list_item);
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
