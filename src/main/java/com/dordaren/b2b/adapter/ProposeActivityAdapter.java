/*
 * Supplies list rows for ProposeActivityInfo items showing title, place, start time, apply count,
 * the glass field as the type label, and a picture loaded through Universal Image Loader. Tapping
 * the picture opens DoingsDetailActivity with the item's tid in the "tid" extra. addViews appends
 * a batch, changeData swaps in a fresh copy and clear empties the list, each followed by
 * notifyDataSetChanged. Row views are recycled through a ProposeActivitysHolder stored in the view
 * tag.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.vo.ProposeActivityInfo;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProposeActivityAdapter extends BaseAdapter {
	private Context context;
	private List<ProposeActivityInfo> pList;
	private int itemResourceId = R.layout.list_propose_activity_item;
	private ProposeActivitysHolder holder = null;

	public ProposeActivityAdapter(Context context,
			List<ProposeActivityInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	// 加入新查询的列表数据
	public void addViews(List<ProposeActivityInfo> findList) {
		// Null or empty batches are skipped without a refresh.
		if (findList != null && !findList.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<ProposeActivityInfo>();
			}
			pList.addAll(findList);
			refresh();
		}
	}

	/**
	 * Copies into a new ArrayList, so later changes to the caller's list do not reach the adapter;
	 * a null argument makes addAll throw.
	 */
	public void changeData(List<ProposeActivityInfo> findList){
		pList = new ArrayList<ProposeActivityInfo>();
		pList.addAll(findList);
		refresh();
	}
	
	@Override
	public int getCount() {
		return (pList == null ? 0 : pList.size());
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProposeActivityInfo plate = (ProposeActivityInfo) getItem(position);
		if (convertView == null) {
			holder = new ProposeActivitysHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.iv_doings_image = (XCRoundRectImageView) convertView
					.findViewById(R.id.iv_doings_image);
			holder.txt_doings_title = (TextView) convertView
					.findViewById(R.id.txt_doings_title);
			holder.txt_doings_type = (TextView) convertView
					.findViewById(R.id.txt_doings_type);
			holder.txt_doings_time = (TextView) convertView
					.findViewById(R.id.txt_doings_time);
			holder.txt_doings_addr = (TextView) convertView
					.findViewById(R.id.txt_doings_addr);
			holder.txt_doings_in_num = (TextView) convertView
					.findViewById(R.id.txt_doings_in_num);
			holder.txt_doings_status = (TextView) convertView
					.findViewById(R.id.txt_doings_status);
			convertView.setTag(holder);
		} else {
			holder = (ProposeActivitysHolder) convertView.getTag();
		}
		// Stored on the holder only; the click handler below uses its own captured copy.
		holder.tid = plate.getTid();
		holder.txt_doings_title.setText(plate.getTitle());
		holder.txt_doings_addr.setText(plate.getPlace());
		holder.txt_doings_time.setText(plate.getStarttimefrom());
		// Converted to String because setText with an int would be read as a string resource id.
		holder.txt_doings_in_num.setText(String.valueOf(plate.getApplynumber()));
		holder.txt_doings_type.setText(plate.getGlass());
		// The status label is hidden on every row.
		holder.txt_doings_status.setVisibility(View.GONE);
		String conver = plate.getPic();
		// The loader is called only when a picture address is present.
		if (StringUtils.isNotEmpty(conver)) {
			// Both caches are on, and RGB_565 stores 2 bytes per pixel instead of the 4 of
			// ARGB_8888, halving bitmap memory.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(conver , holder.iv_doings_image, options);
		} 
		// A final local is needed for the anonymous listener; the listener is replaced on every
		// bind, so a recycled row opens the item it now shows.
		final int tid = plate.getTid();
		holder.iv_doings_image.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DoingsDetailActivity.class);
				intent.putExtra("tid", tid);
				context.startActivity(intent);
			}
		});	
		
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires a non-null list from the constructor, addViews or changeData.
		pList.clear();
		refresh();
	}

	public class ProposeActivitysHolder {
		public XCRoundRectImageView iv_doings_image;
		public TextView txt_doings_title;
		public TextView txt_doings_type;
		public TextView txt_doings_time;
		public TextView txt_doings_addr;
		public TextView txt_doings_in_num;
		public TextView txt_doings_status;
		public int tid;
	}

}
