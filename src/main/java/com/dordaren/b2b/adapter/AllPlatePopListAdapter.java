/*
 * Feeds a list of categories for a selection popup, where each row holds the category name and a
 * grid of that category's forums. getView parses the category's forums string into id tokens and
 * keeps each ForumInfo whose fid equals a token. That subset goes to a SelectPlateImageAdapter
 * together with the database handle given to the constructor. Only the first row starts out
 * expanded. Tapping any row header opens or closes its grid and flips the arrow drawable to match.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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

public class AllPlatePopListAdapter extends BaseAdapter {
	private int itemResourceId = R.layout.list_all_plate_pop_item;
	/**
	 * Scratch reference reassigned on every getView call; the listener works through a final copy
	 * so each row keeps the holder it was bound with.
	 */
	private SelectAllPlateHolder holder = null;
	private Context context;
	private List<CategoryInfo> cList;
	private List<ForumInfo> fList;
	/**
	 * Never read here; it is only forwarded to each row's SelectPlateImageAdapter.
	 */
	private SQLiteDatabase SQLiteDb;
	
	public class SelectAllPlateHolder {
		public int fid;
		public TextView txtCatName;
		public GridView gdImageView;
		public LinearLayout layAllPlateItem;
		public ImageView iv_plate_up;
	}
	
	/**
	 * Takes a custom row layout; neither a forum list nor a database handle is set through this
	 * constructor.
	 */
	public AllPlatePopListAdapter(Context context, List<CategoryInfo> findList, int id) {
		this.context = context;
		this.cList = findList;
		this.itemResourceId = id;
	}
	
	public AllPlatePopListAdapter(Context context, List<CategoryInfo> cList, List<ForumInfo> fList, SQLiteDatabase SQLiteDb) {
		this.context = context;
		this.cList = cList;
		this.fList = fList;
		this.SQLiteDb = SQLiteDb;
	}
	
	/**
	 * Skips null or empty input and creates the list lazily. It appends to the list object the
	 * caller supplied, then redraws.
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

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryInfo info = (CategoryInfo) getItem(position);
		if (convertView == null) {
			holder = new SelectAllPlateHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(itemResourceId, parent, false);
			holder.txtCatName = (TextView) convertView.findViewById(R.id.tv_all_plate_item_name);
			holder.gdImageView = (GridView) convertView.findViewById(R.id.group_gridView);
			holder.layAllPlateItem = (LinearLayout) convertView.findViewById(R.id.lay_all_plate_item);
			holder.iv_plate_up = (ImageView) convertView.findViewById(R.id.iv_plate_up);
			convertView.setTag(holder);
		} else {
			holder = (SelectAllPlateHolder) convertView.getTag();
		}
		holder.fid = info.getFid();
		holder.txtCatName.setText(info.getName());
		// With no forums, matching is skipped and the grid keeps the adapter it already had.
		if (fList.size() > 0) {
			List<ForumInfo> cForums = new ArrayList<ForumInfo>();
			// forums is a JSON-like array of forum ids, e.g. ["1","2"]
			String jStr = info.getForums(); 
			jStr = jStr.replace("[", "");
			jStr = jStr.replace("]", "");
			jStr = jStr.replaceAll("\"", "");
			// Worked example: ["3","7"] becomes 3,7 once the brackets and quotes are stripped,
			// then splits into 3 and 7. Only forums whose fid prints exactly as one of those
			// tokens are kept, in fList order.
			String[] ids = jStr.split(",");
			List<String> ls = Arrays.asList(ids);
			for(ForumInfo finfo : fList) {
				int fid = finfo.getFid();
				if (ls.contains(String.valueOf(fid))) {
					cForums.add(finfo);
				}
			}
			SelectAllPlateHolder fholder = holder;
			// Each row gets its own adapter instance, but all of them share the one database
			// handle.
			fholder.gdImageView.setAdapter(new SelectPlateImageAdapter(context, cForums, SQLiteDb));
		}
		// Row 0 is forced open with the down arrow. Other rows only get the up arrow, so their
		// grid keeps whatever visibility the view already had, whether freshly inflated or
		// recycled.
		if (position == 0) {
			holder.gdImageView.setVisibility(View.VISIBLE);
			holder.iv_plate_up.setBackgroundResource(R.drawable.plate_all_down);
		} else {
			holder.iv_plate_up.setBackgroundResource(R.drawable.plate_all_up);
		}
		final SelectAllPlateHolder fholder = holder;
		// Replaces the previous listener on each bind; GONE toggles to VISIBLE with the down
		// arrow, and any other state toggles to GONE with the up arrow.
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
