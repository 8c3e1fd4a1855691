/*
 * Shows redeemed goods as rows with a cover, title, price in coins and time, and gives each row
 * two tap targets. The logistics button opens the shipment screen, and the row body opens the
 * exchange screen. Data comes from the constructor or from changeReply, which replaces it. getView
 * binds each MyGoodsInfo to a recycled row and passes the post and goods data to JsonUtils with
 * the keys "subject" and "cover".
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.GoodsExchangeActivity;
import com.dordaren.b2b.activity.LogisticsActivity;
import com.dordaren.b2b.vo.MyGoodsInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换Adapater
 */
public class MyGoodsListAdapter extends BaseAdapter {

	private Context context;
	private List<MyGoodsInfo> pList;
	private int itemResourceId = R.layout.list_my_goods_item;
	/**
	 * getView reassigns this on every call, so it only refers to the row being bound.
	 */
	private MyGoodsHolder holder = null;

	public MyGoodsListAdapter(Context context, List<MyGoodsInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input keeps the current rows. Otherwise the new rows are copied into a fresh
	 * list.
	 */
	public void changeReply(List<MyGoodsInfo> list) {
		if (list == null || list.isEmpty())
			return;
		pList = new ArrayList<MyGoodsInfo>();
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyGoodsInfo info = (MyGoodsInfo) getItem(position);

		// Without a recycled row, the layout is inflated and its views are cached in the tag.
		// Recycled rows reuse that holder.
		if (convertView == null) {
			holder = new MyGoodsHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.ivImage = (XCRoundRectImageView) convertView
					.findViewById(R.id.goods_item_image);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.goods_item_title);
			holder.txtGold = (TextView) convertView
					.findViewById(R.id.goods_item_gods);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.goods_item_time);
			holder.goods_item_logistic = (Button) convertView.findViewById(R.id.goods_item_logistic);
			holder.goods_re = (RelativeLayout) convertView.findViewById(R.id.goods_re);
			convertView.setTag(holder);
		} else {
			holder = (MyGoodsHolder) convertView.getTag();
		}
		holder.tid = info.getTid();
		holder.applyid = info.getApplyid();
		String subject = JsonUtils.getJsonData(info.getPost(), "subject");
		holder.txtTitle.setText(subject);
		// The price is concatenated with the unit. For example, a price of 300 shows as "300 金币".
		holder.txtGold.setText(info.getCur_price() + " 金币");
		holder.txtTime.setText(DateUtils.TimeStamp2Date(
				String.valueOf((info.getDateline())),
				"yyyy-MM-dd HH:mm"));
		String cover = JsonUtils.getJsonData(info.getGoods(), "cover");
		// 使用universalimageloader加载网络图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(cover, holder.ivImage,
				options);
		
		// Final copies let both listeners, which are replaced on every bind, act on this row's
		// item after recycling.
		final int applyid = info.getApplyid();
		final int tid = info.getTid();
		
		holder.goods_item_logistic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LogisticsActivity.class);
				// The order id is sent as the string form of applyid, with type "auction". The
				// exchange screen below gets an int type 1 and an int tid instead.
				intent.putExtra("orderid", String.valueOf(applyid));
				intent.putExtra("type", "auction");
				context.startActivity(intent);
			}
		});
		
		holder.goods_re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsExchangeActivity.class);
				intent.putExtra("type", 1);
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
		// This empties the held list, which is the caller's own list until changeReply replaces
		// it.
		pList.clear();
		refresh();
	}

	public class MyGoodsHolder {
		public int tid;
		public int applyid;
		public XCRoundRectImageView ivImage;
		public TextView txtTitle;
		public TextView txtTime;
		public TextView txtGold;
		public Button goods_item_logistic;
		public RelativeLayout goods_re;
	}

}
