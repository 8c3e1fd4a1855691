/*
 * Builds an expandable list of shops under their type names: the constructor sorts the shop list
 * once into childLists, kept parallel to shopList by index, and the group and child getters then
 * only read those buckets. Group rows are bold TextViews made in code, while child rows are
 * inflated from list_canteen_item and reuse a CanteenHolder stored in the view tag. Children
 * cannot be selected, and ids are plain positions.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.CanteenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-discount shops grouped by shop type: one group per type name, holding the shops whose
 * shoptype equals that name, in list order.
 */
public class CanteenAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> shopList;
	/**
	 * Index i holds the shops for shopList.get(i); both lists must keep the same length and order,
	 * or getChildrenCount and getChild read the wrong group.
	 */
	private List<List<CanteenInfo>> childLists = new ArrayList<List<CanteenInfo>>();
	private int itemResourceId = R.layout.list_canteen_item;
	/**
	 * Shared scratch field, reassigned on every getChildView call, so it carries nothing from one
	 * row to the next.
	 */
	private CanteenHolder holder = null;

	public CanteenAdapter(Context context, List<String> shopList, List<CanteenInfo> list) {
		this.context = context;
		this.shopList = shopList;
		// Each type scans the whole shop list, so the work grows as types times shops. A shop
		// whose shoptype matches no name is left out, and a name listed twice gets the same shops
		// twice; types [A, B] with shops typed A, B, A give buckets of 2 and 1.
		for (String type : shopList) {
			List<CanteenInfo> shops = new ArrayList<CanteenInfo>();
			for (CanteenInfo info : list) {
				// Calling equals on the type name means a shop with a null shoptype is skipped,
				// but a null entry in shopList would throw here.
				if (type.equals(info.getShoptype())) {
					shops.add(info);
				}
			}
			childLists.add(shops);
		}
	}

	@Override
	public int getGroupCount() {
		return shopList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shopList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions within their group, so children of different groups share
		// ids; hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * The group row is a plain bold TextView with the type name.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// Ten density-independent pixels converted to pixels, e.g. 10 × 2.0 density gives 20
			// px; the int cast drops any fraction.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
			view.setTypeface(Typeface.DEFAULT_BOLD);
		}
		view.setText(shopList.get(groupPosition));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		CanteenInfo info = (CanteenInfo) getChild(groupPosition, childPosition);
		if (convertView == null) {
			holder = new CanteenHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.txt_canteen_title);
			convertView.setTag(holder);
		} else {
			holder = (CanteenHolder) convertView.getTag();
		}
		holder.title.setText(info.getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public class CanteenHolder {
		public TextView title;
	}
}
