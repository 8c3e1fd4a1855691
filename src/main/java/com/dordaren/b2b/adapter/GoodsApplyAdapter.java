/*
 * Binds application records to rows that show the applicant's avatar, name and application day.
 * The avatar is fetched by uid from the API's avatar endpoint, with a placeholder while it loads
 * and if it fails, and tapping it opens that user's profile. Rows are recycled through a holder
 * kept in the view tag. addReply appends records and clear empties them, and both redraw the list.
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
import com.dordaren.b2b.vo.GoodsApplyInfo;
import com.dordaren.base.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 兑换记录列表适配器
 * 
 */
public class GoodsApplyAdapter extends BaseAdapter {

	private Context context;

	/**
	 * May be null until addReply creates it; getCount reports zero in that case.
	 */
	private List<GoodsApplyInfo> pList;

	private int itemResourceId = R.layout.goods_apply_item;

	private GoodsApplyHolder holder = null;

	public GoodsApplyAdapter(Context context, List<GoodsApplyInfo> replyList) {
		this.context = context;
		this.pList = replyList;
	}

	/**
	 * 在末尾追加数据
	 * 
	 * @param list
	 */
	public void addReply(List<GoodsApplyInfo> list) {
		// Null or empty input is ignored, so no redraw is triggered.
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<GoodsApplyInfo>();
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
		// Ids are positions, so they shift if rows are inserted ahead of others.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsApplyInfo info = (GoodsApplyInfo) getItem(position);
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
		// Appending an empty string turns the dateline into the string form that the day formatter
		// takes.
		holder.txtAddTime.setText(DateUtils.TimeStamp2Date(info.getDateline() + "", "yyyy-MM-dd"));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_header_image)
				.showImageOnFail(R.drawable.no_header_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// For example, uid 7 yields the API prefix followed by "uid=7&size=small".
		ImageLoader.getInstance().displayImage(
				UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
						+ info.getUid() + "&size=small", holder.ivUserImage, options);
		// Captured as a final local so the listener, which is replaced on each bind, opens this
		// row's user and not whoever the recycled row shows later.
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
		// Requires pList to be non-null; unlike addReply, it does not create the list.
		pList.clear();
		refresh();
	}

	/**
	 * Caches the row's child views so lookups happen only when a row is inflated.
	 */
	public class GoodsApplyHolder {

		public TextView txtAddTime;

		public ImageView ivUserImage;

		public TextView txtUserName;

	}

}
