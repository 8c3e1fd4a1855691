/*
 * Binds goods records to rows that show a cover image, a name, a struck-through real price, the
 * price in gold coins and a countdown label. The countdown compares today with the record's start
 * and end days, all reduced to whole days, and picks one of three texts: days left until the end,
 * days left until the start, or ended. Rows are recycled through a holder kept in the view tag.
 * addViews and clear change the backing list and then redraw.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.GoodYesInfo;
import com.dordaren.base.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoodYesAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * May be null until addViews creates it; getCount reports zero in that case.
	 */
	private List<GoodYesInfo> pList;
	private int itemResourceId = R.layout.goodyes_item;
	/**
	 * Overwritten with the current row's holder on each getView call.
	 */
	private GoodsHolder holder = null;
	
	public GoodYesAdapter(Context context, List<GoodYesInfo> findList){
		this.context = context;
		this.pList = findList;
	}
	
	/**
	 * 在末尾追加数据
	 * 
	 * @param list
	 */
	public void addViews(List<GoodYesInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<GoodYesInfo>();
			}
			pList.addAll(list);
			refresh();
		}
	}
	@Override
	public int getCount() {
		return (pList == null) ? 0 : pList.size();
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
		GoodYesInfo info = (GoodYesInfo) getItem(position);
		
		if (convertView == null) {
			holder = new GoodsHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.plate_detail_header_image);
			holder.gd_name = (TextView) convertView
					.findViewById(R.id.gd_name);
			holder.txtPrice = (TextView) convertView
					.findViewById(R.id.txt_goods_price);
			holder.txtGold = (TextView) convertView
					.findViewById(R.id.txt_goods_gold);
			holder.txt_goods_time = (TextView) convertView
					.findViewById(R.id.txt_goods_time);
			convertView.setTag(holder);
		} else {
			holder = (GoodsHolder) convertView.getTag();
		}
		holder.gd_name.setText(info.getName());
		holder.txtPrice.setText("¥"+info.getReal_price());
		// setFlags replaces the paint's flags with just these two. It runs on every bind, so
		// recycled rows keep the strike-through.
		holder.txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.txtGold.setText(info.getExt_price()+"金币");
		

		// The start and end timestamps become day strings here and are parsed back below, which
		// drops their time of day.
		String start = DateUtils.TimeStamp2Date(info.getStarttimefrom(), "yyyy-MM-dd");
		String end = DateUtils.TimeStamp2Date(info.getStarttimeto(), "yyyy-MM-dd");
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // Formatting the current moment and parsing it back with the same day pattern cuts off the
	    // time of day, so all three dates compare by day only.
	    String nowtiem = sdf.format(new Date());
	    Date now = DateUtils.parse(sdf, nowtiem, new Date());
	    Date datefrom = DateUtils.parse(sdf, start, new Date());
	    Date dateto = DateUtils.parse(sdf, end, new Date());
		// Date.compareTo returns exactly -1, 0 or 1, which the checks below rely on. On the start
		// or end day itself the value is 0, which counts as in progress.
		int num1 = now.compareTo(datefrom);
		int num2 = now.compareTo(dateto);
		//进行中
		if( num1 >= 0 && num2 <= 0)
		{
			// The displayed count is the diff result plus one.
			Long ss = DateUtils.diff(Calendar.DATE, null, dateto);
			holder.txt_goods_time.setText("还有"+(String.valueOf(ss+1))+"天结束");
		}
		//还未开始
		if(num1 == -1)
		{
			Long ss = DateUtils.diff(Calendar.DATE, null, datefrom);
			holder.txt_goods_time.setText("还有"+(String.valueOf(ss+1))+"天开始");
		}
		//已过结束日期
		if(num2 == 1)
		{
			// The three checks are separate ifs. For a start day not after the end day, exactly
			// one holds: before the start gives -1 and -1, within the range gives at least 0 and
			// at most 0, and after the end gives 1 and 1.
			holder.txt_goods_time.setText("已结束");
		}
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(info.getCover(),
				holder.ivImage, options);
		
		return convertView;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void clear() {
		// Requires pList to be non-null; unlike addViews, it does not create the list.
		pList.clear();
		refresh();
	}
	
	public class GoodsHolder {

		public ImageView ivImage;

		public TextView txtPrice;

		public TextView txtGold;

		public TextView gd_name;
		
		public TextView txt_goods_time;
		
	}

}
