/*
 * Feeds an adapter view with DoingsApplyInfo rows, each showing a user name, a day and an avatar
 * that opens PersonDetailActivity on tap. The list given to the constructor is the backing store
 * itself; addReply appends to it and then calls refresh so the view redraws. getView inflates a
 * row only when no recycled view is offered, caching its child views in a GoodsApplyHolder kept in
 * the view tag for later binds.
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
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DoingsApplyInfo;
import com.dordaren.base.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoingsApplyAdapter extends BaseAdapter {
	private Context context;
	private List<DoingsApplyInfo> pList;
	private int itemResourceId = R.layout.doings_apply_item;
	/**
	 * Holds only the holder of the row currently being bound; getView reassigns it on every call.
	 */
	private GoodsApplyHolder holder = null;

	public DoingsApplyAdapter(Context context, List<DoingsApplyInfo> replyList) {
		super();
		this.context = context;
		this.pList = replyList;
	}

	/**
	 * Null or empty input is ignored with no redraw; a null backing list is created here so rows
	 * can be appended after constructing with null.
	 */
	public void addReply(List<DoingsApplyInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) pList = new ArrayList<DoingsApplyInfo>();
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
	
	public class GoodsApplyHolder {
		public TextView txtUserName;
		public TextView txtAddTime;
		public ImageView ivUserImage;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		DoingsApplyInfo info = (DoingsApplyInfo)getItem(position);

		if (convertView == null) {
			holder = new GoodsApplyHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			
			holder.ivUserImage = (ImageView) convertView
					.findViewById(R.id.apply_user_image);
			holder.txtUserName = (TextView) convertView
					.findViewById(R.id.apply_user_name);
			holder.txtAddTime = (TextView) convertView
					.findViewById(R.id.apply_time);

			convertView.setTag(holder);
		} else {
			holder = (GoodsApplyHolder) convertView.getTag();
		}
		
		holder.txtUserName.setText(info.getUsername());
		// The dateline is turned into text before conversion and shown as a day only, in
		// yyyy-MM-dd form.
		holder.txtAddTime.setText(DateUtils.TimeStamp2Date(String.valueOf(info.getDateline()), "yyyy-MM-dd"));
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_header_image) 
		.showImageOnFail(R.drawable.no_header_image) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		StringBuilder headsb = new StringBuilder();
		// With uid 42 the address is what buildAPIUrl returns for the avatar path followed by
		// uid=42&size=small.
		headsb.append(UriUtils.buildAPIUrl("uc_server/avatar.php?")).append("uid=")
			  .append(info.getUid()).append("&size=small");
		ImageLoader.getInstance().displayImage(headsb.toString(), holder.ivUserImage, options);
		
		// Captured per bind and the listener replaced each time, so a recycled row opens the
		// person shown now rather than the one it held before.
		final int uid = info.getUid();
		holder.ivUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("uid", uid);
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
