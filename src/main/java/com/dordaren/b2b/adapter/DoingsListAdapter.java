/*
 * Backs a list of DoingsInfo events whose rows show a title, a start time, a place, a cover image
 * and a status line. getView works out the status by comparing today with the event's start and
 * end days, and a tap on the cover opens DoingsDetailActivity for that event's tid. Rows are
 * inflated only when no recycled view is given, with child lookups cached in a DoingsHolder stored
 * as the view tag; addViews appends to the caller's list before redrawing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.vo.DoingsInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoingsListAdapter extends BaseAdapter {
	private Context context;
	private List<DoingsInfo> pList;
	private int itemResourceId = R.layout.list_my_doings_item;
	private DoingsHolder holder = null;
	
	public DoingsListAdapter(Context context, List<DoingsInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Ignores null or empty input; creates the backing list if the constructor received null.
	 */
	public void addViews(List<DoingsInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) pList = new ArrayList<DoingsInfo>();
			pList.addAll(list);
			refresh();
		}
	}

	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public class DoingsHolder {
		public TextView txt_doing_title;
		public TextView txt_doings_type;
		public TextView txt_doings_time;
		public TextView txt_doings_addr;
		public TextView txt_doings_status;
		public TextView txt_doings_in_num;
		public ImageView iv_doings_image;
		public int tid;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		DoingsInfo info = (DoingsInfo)getItem(position);
		
		if(convertView == null) { 
			holder = new DoingsHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			
			holder.iv_doings_image = (ImageView) convertView.findViewById(R.id.iv_doings_image);
			holder.txt_doing_title = (TextView) convertView.findViewById(R.id.txt_doing_title);
			holder.txt_doings_type = (TextView) convertView.findViewById(R.id.txt_doings_type);
			holder.txt_doings_time = (TextView) convertView.findViewById(R.id.txt_doings_time);
			holder.txt_doings_addr = (TextView) convertView.findViewById(R.id.txt_doings_addr);
			holder.txt_doings_in_num = (TextView) convertView.findViewById(R.id.txt_doings_in_num);
			holder.txt_doings_status = (TextView) convertView.findViewById(R.id.txt_doings_status);
			
			convertView.setTag(holder);
		} else {
			holder = (DoingsHolder) convertView.getTag();
		}
		
		holder.tid = info.getTid();
		holder.txt_doing_title.setText(info.getSubject());
		// The start time is shown to the minute, in yyyy-MM-dd HH:mm form.
		holder.txt_doings_time.setText(DateUtils.TimeStamp2Date(String.valueOf(info.getStarttimefrom()), "yyyy-MM-dd HH:mm"));
		
		// Today, the start and the end are each reduced to yyyy-MM-dd text before parsing, so the
		// time of day takes no part in the comparisons below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String now = dateFormat.format(new Date());
		Date datenow = DateUtils.parse(dateFormat, now, new Date());
		Date datefrom = DateUtils.parse(dateFormat, DateUtils.TimeStamp2Date(String.valueOf(info.getStarttimefrom()), "yyyy-MM-dd"), new Date());
		Date dateto = DateUtils.parse(dateFormat, DateUtils.TimeStamp2Date(String.valueOf(info.getStarttimeto()), "yyyy-MM-dd"), new Date());
		
		int num1 = datenow.compareTo(datefrom);
		int num2 = datenow.compareTo(dateto);
		
		// Date.compareTo gives -1, 0 or 1. Today after the end day gives 1 and the ended text; on
		// the end day itself num2 is 0 and the start check decides; today on or after the start
		// day shows in progress, and before it shows not yet started.
		if(num2 == 1){
			holder.txt_doings_status.setText("活动已经结束");
		}else if (num1 >= 0) {
			holder.txt_doings_status.setText("活动正在进行中");
		}else{
			holder.txt_doings_status.setText("活动尚未开始");
		}
		
		holder.txt_doings_addr.setText(info.getPlace());
		
		// Backslashes are stripped from the stored cover text before it goes to
		// JsonUtils.getJsonData with key url, whose result is the address handed to the loader.
		String cover = info.getConver().replaceAll("\\\\", "");
		cover = JsonUtils.getJsonData(cover, "url");
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().displayImage(cover, holder.iv_doings_image, options, LoaderImage.imageLoader);
		
		// Captured per bind so the replaced listener on a recycled row opens the event now shown.
		final int tid = info.getTid();
		holder.iv_doings_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		pList.clear();
		refresh();
	}
}
