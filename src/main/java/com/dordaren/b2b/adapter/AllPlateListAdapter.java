/*
 * Feeds a list of categories where each row shows the category name above a grid of the forums
 * that belong to it. getView takes the category's forums string, turns it into id tokens and keeps
 * each ForumInfo whose fid matches one. That subset goes to a GroupImageAdapter for the row's
 * grid. Tapping the row header folds the grid away or opens it again and swaps the arrow drawable.
 * addFind appends categories, clear empties them, and both trigger a redraw.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.CategoryInfo;
import com.dordaren.b2b.vo.ForumInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class AllPlateListAdapter extends BaseAdapter {
	private int itemResourceId = R.layout.list_all_plate_item;
	/**
	 * Scratch reference reassigned on every getView call; the click listener copies it into a
	 * final local so each row's listener keeps its own holder.
	 */
	private AllPlateHolder holder = null;
	private Context context;
	private List<CategoryInfo> cList;
	private List<ForumInfo> fList;
	
	public class AllPlateHolder {
		public int fid;
		public TextView txtCatName;
		public GridView gdImageView;
		public LinearLayout layAllPlateItem;
		public ImageView iv_plate_up;
	}
	
	/**
	 * Swaps in a caller-chosen row layout in place of the default; no forum list is supplied here.
	 */
	public AllPlateListAdapter(Context context, List<CategoryInfo> findList, int id) {
		this.context = context;
		this.cList = findList;
		this.itemResourceId = id;
	}
	
	public AllPlateListAdapter(Context context, List<CategoryInfo> cList, List<ForumInfo> fList) {
		this.context = context;
		this.cList = cList;
		this.fList = fList;
	}
	
	/**
	 * Null or empty input changes nothing; otherwise the backing list is created on first use and
	 * appended to, and it is the same list object the caller passed in, so the caller's list grows
	 * too.
	 */
	public void addFind(List<CategoryInfo> findList) {
		if (findList == null || findList.isEmpty()) return;
		if (null == cList) {
			cList = new ArrayList<CategoryInfo>();
		}
		cList.addAll(findList);
		refresh();
	}

	public int getCount() {
		return cList == null ? 0 : cList.size();
	}

	public Object getItem(int position) {
		return cList.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever items are inserted ahead of a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryInfo info = (CategoryInfo) getItem(position);
		if (convertView == null) {
			holder = new AllPlateHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(itemResourceId, parent, false);
			holder.txtCatName = (TextView) convertView.findViewById(R.id.tv_all_plate_item_name);
			holder.gdImageView = (GridView) convertView.findViewById(R.id.group_gridView);
			holder.layAllPlateItem = (LinearLayout) convertView.findViewById(R.id.lay_all_plate_item);
			holder.iv_plate_up = (ImageView) convertView.findViewById(R.id.iv_plate_up);
			convertView.setTag(holder);
		} else {
			holder = (AllPlateHolder) convertView.getTag();
		}
		holder.fid = info.getFid();
		holder.txtCatName.setText(info.getName());
		// An empty forum list skips the matching and leaves the grid's adapter as it was.
		if (fList.size() > 0) {
			List<ForumInfo> cForums = new ArrayList<ForumInfo>();
			// forums is a JSON-like array of forum ids, e.g. ["1","2"]
			String jStr = info.getForums(); 
			jStr = jStr.replace("[", "");
			jStr = jStr.replace("]", "");
			jStr = jStr.replaceAll("\"", "");
			// Worked example: ["1","2"] loses its brackets and then its quotes to become 1,2,
			// which splits into tokens 1 and 2. A forum with fid 2 matches because
			// String.valueOf(2) equals a token exactly, so each token must equal the decimal fid
			// character for character.
			String[] ids = jStr.split(",");
			List<String> ls = Arrays.asList(ids);
			for(ForumInfo finfo : fList) {
				int fid = finfo.getFid();
				if (ls.contains(String.valueOf(fid))) {
					cForums.add(finfo);
				}
			}
			AllPlateHolder fholder = holder;
			fholder.gdImageView.setAdapter(new GroupImageAdapter(context, cForums));
		}
		// Every bind reopens the grid and resets the arrow, so a row the user collapsed shows
		// expanded again once it scrolls out and back.
		holder.gdImageView.setVisibility(View.VISIBLE);
		holder.iv_plate_up.setBackgroundResource(R.drawable.plate_all_down);
		final AllPlateHolder fholder = holder;
		// The new listener replaces the previous one on each bind and reads the current
		// visibility. GONE turns into VISIBLE with the down arrow, and any other state turns into
		// GONE with the up arrow.
		holder.layAllPlateItem.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View arg0) {  
            	if (fholder.gdImageView.getVisibility() == View.GONE) {
            		fholder.gdImageView.setVisibility(View.VISIBLE);
            		fholder.iv_plate_up.setBackgroundResource(R.drawable.plate_all_down);
            	} else {
            		fholder.gdImageView.setVisibility(View.GONE);
            		fholder.iv_plate_up.setBackgroundResource(R.drawable.plate_all_up);
            	}
            }

        });
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		cList.clear();
		refresh();
	}
}
