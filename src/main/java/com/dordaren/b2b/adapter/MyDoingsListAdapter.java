/*
 * Binds a list of activity sign-ups to rows that show a cover image, title, time, place and review
 * status, and opens a detail screen when the image is tapped. The list comes from the constructor
 * or is replaced as a whole by changeReply, and each change reaches the view through refresh.
 * getView reuses recycled rows through a holder kept in the row's tag. It then fills the row from
 * that position's MyDoingsInfo, passing the post and activity data to JsonUtils with the keys
 * "subject", "place" and "cover".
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
import com.dordaren.b2b.activity.MyDoingsDetailActivity;
import com.dordaren.b2b.vo.MyDoingsInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动列表Adapter
 * 
 */
public class MyDoingsListAdapter extends BaseAdapter {

	private Context context;
	private List<MyDoingsInfo> pList;
	private int itemResourceId = R.layout.list_my_doings_item;
	/**
	 * getView reassigns this on every call, so it only points at the row being bound at that
	 * moment.
	 */
	private DoingsHolder holder = null;

	public MyDoingsListAdapter(Context context, List<MyDoingsInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input is ignored and the current rows stay. Otherwise the rows are copied into
	 * a new list, so later changes to the caller's list no longer show up here.
	 */
	public void changeReply(List<MyDoingsInfo> list) {
		if (list == null || list.isEmpty())
			return;
		pList = new ArrayList<MyDoingsInfo>();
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
		// Ids are positions, so they shift whenever the rows are replaced.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyDoingsInfo info = (MyDoingsInfo) getItem(position);

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once and kept in the tag. A recycled row skips those lookups.
		if (convertView == null) {
			holder = new DoingsHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.iv_doings_image = (XCRoundRectImageView) convertView
					.findViewById(R.id.iv_doings_image);
			holder.txt_doings_title = (TextView) convertView
					.findViewById(R.id.txt_doing_title);
			holder.txt_doings_time = (TextView) convertView
					.findViewById(R.id.txt_doings_time);
			holder.txt_doings_addr = (TextView) convertView
					.findViewById(R.id.txt_doings_addr);
			holder.txt_doings_status = (TextView) convertView
					.findViewById(R.id.txt_doings_status);
			convertView.setTag(holder);
		} else {
			holder = (DoingsHolder) convertView.getTag();
		}
		holder.tid = info.getTid();
		holder.applyid = info.getApplyid();
		String subject = JsonUtils.getJsonData(info.getPost(), "subject");
		String place = JsonUtils.getJsonData(info.getActivity(), "place");
		holder.txt_doings_title.setText(subject);
		holder.txt_doings_time.setText(DateUtils.TimeStamp2Date(
				String.valueOf((info.getDateline())),
				"yyyy-MM-dd HH:mm"));
		// Verified maps "0", "1" and "2" to under review, approved and awaiting completion. Any
		// other value sets no text here.
		if ("0".equals(info.getVerified())) {
			holder.txt_doings_status.setText("审核中");
		}
		if ("1".equals(info.getVerified())) {
			holder.txt_doings_status.setText("审核通过");
		}
		if ("2".equals(info.getVerified())) {
			holder.txt_doings_status.setText("等待完善");
		}
		holder.txt_doings_addr.setText(place);
		String cover = JsonUtils.getJsonData(info.getActivity(), "cover");
		// 使用universalimageloader加载网络图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(cover, holder.iv_doings_image,
				options);

		// Final copies let the listener, which is replaced on every bind, open the item at this
		// position even after the row is recycled.
		final int tid = info.getTid();
		final int applyid = info.getApplyid();
		
		holder.iv_doings_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both extras are put as ints.
				Intent intent = new Intent(context, MyDoingsDetailActivity.class);
				intent.putExtra("tid", tid);
				intent.putExtra("applyid", applyid);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Until changeReply runs, pList is the same list that was passed to the constructor, so
		// this also empties the caller's list. It throws if the constructor got null.
		pList.clear();
		refresh();
	}

	public class DoingsHolder {
		public int tid;
		public int applyid;
		public XCRoundRectImageView iv_doings_image;
		public TextView txt_doings_title;
		public TextView txt_doings_time;
		public TextView txt_doings_addr;
		public TextView txt_doings_status;
	}

}
