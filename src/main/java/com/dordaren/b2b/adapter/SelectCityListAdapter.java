/*
 * Shows a list of strings, one per row, each passed through StringUtils.encodingtoStr before
 * display. The backing list may start null, in which case getCount reports zero and addChildPlate
 * creates the list on first use.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityListAdapter extends BaseAdapter
{
	private List<String> pList;
	private int itemResourceId = R.layout.list_child_plate_item;
	private Context context;
	/**
	 * Scratch holder shared by every getView call; each row's own holder lives in its tag.
	 */
	private ChildPlateHolder holder=null;

	public SelectCityListAdapter(Context mContext,List<String> pgList)
	{
		this.context=mContext;
		this.pList=pgList;
	}

	/**
	 * Appends and refreshes only for non-empty input; a null or empty list changes nothing.
	 */
	public void addChildPlate(List<String> inPlateList)
	{
		if(inPlateList != null && !inPlateList.isEmpty())
		{
			if(pList == null)
			{
				pList = new ArrayList<String>();
			}
			pList.addAll(inPlateList);
			refresh();
		}
	}

	@Override
	public int getCount()
	{
		return pList == null ? 0 : pList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return pList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String info=(String) getItem(position);

		// Inflation and findViewById run only for new rows, while recycled rows reuse the TextView
		// kept in their tag.
		if(convertView==null)
		{
			holder= new ChildPlateHolder();
			convertView=LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.title=(TextView) convertView.findViewById(R.id.tv_child_plate_item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildPlateHolder) convertView.getTag();
		}
		holder.title.setText(StringUtils.encodingtoStr(info));
		return convertView;
	}
	
	public void refresh()
	{
		notifyDataSetChanged();
	}

	public void clear()
	{
		pList.clear();
		refresh();
	}

	public class ChildPlateHolder
	{
		public TextView title;
	}
}
