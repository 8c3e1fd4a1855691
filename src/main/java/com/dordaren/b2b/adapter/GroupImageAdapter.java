/*
 * Renders ForumInfo boards as tiles with a round icon and a name. Tapping a tile opens
 * PlateListActivity for that board, passing its fid and displayed name as extras. Each row reuses
 * a GroupImageHolder stored in the view tag, addFind appends more boards and redraws, and clear
 * empties the list in place.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PlateListActivity;
import com.dordaren.b2b.vo.ForumInfo;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupImageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list, which addFind creates if null; getCount treats null as zero tiles.
	 */
	private List<ForumInfo> clist;
	private int itemResourceId = R.layout.list_group_image_item;
	private GroupImageHolder holder = null;

	public GroupImageAdapter(Context context, List<ForumInfo> clist) {
		super();
		this.context = context;
		this.clist = clist;
	}

	/**
	 * Appends boards and redraws; null or empty input is ignored with no redraw.
	 */
	public void addFind(List<ForumInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (clist == null) {
			clist = new ArrayList<ForumInfo>();
		}
		clist.addAll(list);
		this.refresh();
	}

	@Override
	public int getCount() {
		return clist == null ? 0 : clist.size();
	}

	@Override
	public Object getItem(int position) {
		return clist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumInfo f = (ForumInfo) getItem(position);

		// Inflation and child lookup happen once per row view; recycled views take their holder
		// back from the tag.
		if (convertView == null) {
			holder = new GroupImageHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);

			holder.cvGroupItemImage = (CircleImageView) convertView
					.findViewById(R.id.cv_group_item_image);
			holder.tvGroupItemTitle = (TextView) convertView
					.findViewById(R.id.tv_group_item_title);
			holder.llGroupItem = (LinearLayout) convertView
					.findViewById(R.id.ll_group_item);
			convertView.setTag(holder);
		} else {
			holder = (GroupImageHolder) convertView.getTag();
		}
		// no_plate_image is shown while the icon loads and when its URL is empty or the load
		// fails, so a recycled tile does not keep the previous board's icon.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_plate_image)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.no_plate_image)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 加载图片时会在磁盘中加载缓存
				.cacheOnDisk(true)
				// 创建配置过得DisplayImageOption对象
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(f.getIcon(),
				holder.cvGroupItemImage, options);
		// The board id is stored in the holder so the click handler can read it when the tile is
		// tapped.
		holder.fid = f.getFid();
		// A final local is captured because the holder field is replaced on the next getView call,
		// while the listener must keep this tile's holder.
		final GroupImageHolder holderParm = holder;
		holder.tvGroupItemTitle.setText(f.getName());
		// A new listener replaces the previous one on each bind, so a recycled tile opens the
		// board it currently shows.
		holder.llGroupItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PlateListActivity.class);
				intent.putExtra("fid", holderParm.fid);
				// The name extra is the title's CharSequence as displayed, so the activity
				// receives the same text the user saw.
				intent.putExtra("name", holderParm.tvGroupItemTitle.getText());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Clears in place and redraws; the list must be non-null.
	 */
	public void clear() {
		clist.clear();
		this.refresh();
	}

	/**
	 * Per-tile cache of the icon, title and clickable layout, plus the bound board id.
	 */
	public class GroupImageHolder {
		public CircleImageView cvGroupItemImage;
		public TextView tvGroupItemTitle;
		public LinearLayout llGroupItem;
		public int fid;
	}
}
