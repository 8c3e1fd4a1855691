/*
 * Binds goods records to rows with a cover image, title, market price, gold-coin price, start time
 * and a cover button. The button's background turns gray under several conditions: the group id
 * given at construction, the record's status and join flag, and whether the current minute lies
 * outside the record's start-to-end window. Rows are recycled through a holder kept in the view
 * tag, and the button's original background is kept there so it can be restored. Tapping the image
 * opens GoodsDetailActivity with the record's tid.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.vo.GoodsInfo;
import com.dordaren.base.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc 相关商品列表适配器
 * 
 */
public class GoodsListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * May be null until addViews creates it; getCount reports zero in that case.
	 */
	private List<GoodsInfo> pList;

	private int itemResourceId = R.layout.list_goods_item;

	private GoodsHolder holder = null;
	
	/**
	 * Compared with "45" in getView; when they match, every row's cover button is grayed.
	 */
	private String groupid;

	public GoodsListAdapter(Context context, List<GoodsInfo> findList, String groupid) {
		this.context = context;
		this.pList = findList;
		this.groupid = groupid;
	}

	/**
	 * 在末尾追加数据
	 * 
	 * @param list
	 */
	public void addViews(List<GoodsInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<GoodsInfo>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfo info = (GoodsInfo) getItem(position);
		if (convertView == null) {
			holder = new GoodsHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.goods_item_image);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.goods_item_title);
			holder.txtPrice = (TextView) convertView
					.findViewById(R.id.goods_item_price);
			holder.txtGold = (TextView) convertView
					.findViewById(R.id.goods_item_gold);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.goods_item_time);
			holder.btnCover = (Button) convertView
					.findViewById(R.id.goods_item_cover);
			// The button's original background is saved once per inflated row, so a recycled row
			// that was grayed can get it back.
			holder.coverBackground = holder.btnCover.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (GoodsHolder) convertView.getTag();
		}
		
		holder.tid = info.getTid();
		holder.txtTitle.setText(info.getName());
		holder.txtPrice.setText("市场价格： " + info.getReal_price());
		holder.txtGold.setText("兑换： " + info.getTop_price() + "金币");
		// The start time is shown to the minute, while the window check below uses both start and
		// end.
		holder.txtTime.setText(DateUtils.TimeStamp2Date(String.valueOf(info.getStarttimefrom()), "yyyy-MM-dd HH:mm"));
		
		// Times are rendered as yyyyMMddHHmm digits, whose numeric order matches time order, so
		// parsing them as longs compares them by minute; twelve digits fit easily in a long.
		String nowTime = DateUtils.format(new Date(), "yyyyMMddHHmm");
		String startTime = DateUtils.TimeStamp2Date(info.getStarttimefrom(), "yyyyMMddHHmm");
		String endTime = DateUtils.TimeStamp2Date(info.getStarttimeto(), "yyyyMMddHHmm");
		
		// The button is grayed if any one condition holds. A current minute equal to the start or
		// end minute still counts as inside the window, so it does not gray the button by itself.
		if("45".equals(groupid) || "1".equals(info.getStatus()) || Long.valueOf(nowTime) < Long.valueOf(startTime) || Long.valueOf(nowTime) > Long.valueOf(endTime) || "yes".equals(info.getJoin()))
			holder.btnCover.setBackgroundResource(R.color.gray);
		else
			holder.btnCover.setBackgroundDrawable(holder.coverBackground);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(info.getCover(),
				holder.ivImage, options);
		
		// Final copy so the click opens this row's record even after the holder is rebound.
		final int tid = info.getTid();
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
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
		// Requires pList to be non-null; unlike addViews, it does not create the list.
		pList.clear();
		refresh();
	}

	/**
	 * Caches the row's child views and the button's original background; tid records which record
	 * the row shows.
	 */
	public class GoodsHolder {
		public int tid;

		public int applyid;

		public ImageView ivImage;

		public TextView txtTitle;

		public TextView txtPrice;

		public TextView txtGold;

		public TextView txtTime;
		
		public Button btnCover;

		public Drawable coverBackground;

	}
}
