/*
 * Lists goods with a title, a price line, a cover image and a status line worked out from each
 * item's start and end dates. changeReply replaces the whole list instead of appending to it. The
 * status text compares the current time with the start date and today's date with the end date.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ShopsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShopConvertAdapter extends BaseAdapter {
	private Context context;
	private List<ShopsInfo> pList;
	private int itemResourceId = R.layout.list_shop_convert_item;
	private ShopConvertHolder holder = null;

	public ShopConvertAdapter(Context context, List<ShopsInfo> replyList) {
		this.context = context;
		this.pList = replyList;
	}

	/**
	 * Null or empty input keeps the current rows. Otherwise the items are copied into a new list,
	 * so later changes to the caller's list no longer reach this adapter.
	 */
	public void changeReply(List<ShopsInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		pList = new ArrayList<ShopsInfo>();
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

	@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		final ShopsInfo info = (ShopsInfo) getItem(position);
		if (view == null) {

			holder = new ShopConvertHolder();
			view = LayoutInflater.from(context).inflate(itemResourceId, arg2,
					false);

			holder.Pic = (ImageView) view
					.findViewById(R.id.plate_detail_header_image);
			holder.AbPrice = (TextView) view.findViewById(R.id.txt_shops_gold);
			holder.goods_title = (TextView) view.findViewById(R.id.goods_title);
			holder.txt_shops_time = (TextView) view.findViewById(R.id.txt_shops_time);
			view.setTag(holder);

		} else {
			holder = (ShopConvertHolder) view.getTag();
		}

		holder.goods_title.setText(info.getTitle());
		// Puts the currency sign before the value and a fixed suffix after it.
		holder.AbPrice.setText("¥" + info.getAbprice() + "起");
		holder.tid = info.getTid();
		holder.cover = info.getPic();
		
		
		// Start and end strings are parsed as year-month-day dates with no time of day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
		Date datenow = new Date();
		Date datefrom = com.dordaren.base.util.DateUtils.parse(format, info.getStarttime(),new  Date());
		Date dateto = com.dordaren.base.util.DateUtils.parse(format, info.getEndtime(),new  Date());
		
		// num1 compares the current instant, including the time of day, with the start date. num2
		// first formats and reparses today, which drops the time, so it compares whole days with
		// the end date. Date.compareTo returns exactly -1, 0 or 1, which the checks below depend
		// on.
		int num1=datenow.compareTo(datefrom);
		int num2=com.dordaren.base.util.DateUtils.parse(format, format.format(datenow), datenow).compareTo(dateto);
		
		// Started and before the end day: a countdown to the end. The value from DateUtils.diff
		// gets one added, so a result of 2 shows 3 days.
		if(num1==1&&num2==-1){	
			Long ss = com.dordaren.base.util.DateUtils.diff(Calendar.DATE, null, dateto);
			holder.txt_shops_time.setText("还有"+String.valueOf((ss+1))+"天结束");
			
		}
		// Not started yet: a countdown to the start, again one more than the value DateUtils.diff
		// returns.
		if(num1==-1){
			Long ss = com.dordaren.base.util.DateUtils.diff(Calendar.DATE, null, datefrom);
			holder.txt_shops_time.setText("还有"+String.valueOf((ss+1))+"天开始");
		}
		// These two checks run after the countdowns and overwrite their text. A date past the end
		// day reads as ended, and the end day itself reads as one day left.
		if(num2==1){
			holder.txt_shops_time.setText("已结束");
		}
		if(num2==0){
			holder.txt_shops_time.setText("仅剩1天");
		}
		
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.raw.littleiloading)
		.showImageOnFail(R.raw.littleiloading)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		ImageLoader.getInstance().displayImage(info.getPic(), holder.Pic,options);
		return view;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	public class ShopConvertHolder {
		public ImageView Pic;
		public TextView AbPrice;
		public TextView Price;
		public int tid;
		public String cover;
		public TextView goods_title;
		public TextView txt_shops_time;
	}
}
