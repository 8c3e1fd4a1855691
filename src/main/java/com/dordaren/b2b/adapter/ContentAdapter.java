/*
 * Shows ContentInfo items as rows holding a single text view filled from getContent. addViews
 * appends to the list passed to the constructor, or to a new list if that was null, and calls
 * refresh so the attached view redraws. getView reuses a recycled row's NearUsersHolder from its
 * tag and inflates content_item only when no row is offered.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends BaseAdapter {
	private List<ContentInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.content_item;
	private NearUsersHolder holder = null;

	public class NearUsersHolder {
		public TextView cm_name;
	}

	public ContentAdapter(Context context, List<ContentInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Ignores null or empty input without redrawing.
	 */
	public void addViews(List<ContentInfo> addList) {
    	if (null == addList || addList.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<ContentInfo>();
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
		// The id is the position itself, e.g. the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ContentInfo pOneInfo = (ContentInfo) getItem(position);
		if (null == convertView) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.cm_name = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		// The text is set on every bind because a recycled row still shows its previous item's
		// content.
		holder.cm_name.setText(pOneInfo.getContent());
		return convertView;
	}
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the list the adapter holds, which is the caller's own list when one was passed to
	 * the constructor, then redraws.
	 */
	public void clear() {
		this.pList.clear();
		refresh();
	}

}
