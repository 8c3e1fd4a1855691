/*
 * Binds a list of ForumInfo boards to list rows, each showing the board's icon, name, description,
 * last-post text and post count, plus a delete button. Each row view is inflated once and then
 * recycled, with its MyFavoriteGroupHolder kept as the view tag, so getView only rebinds data on
 * reuse. addFavoriteGroup appends more boards and redraws through refresh. Pressing a row's delete
 * button hides the holder's base layout and reports the button view and row position to any
 * listener set with setOnAddItemClickListener.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ForumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupAllListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list, which may be null until addFavoriteGroup creates it; getCount treats null as
	 * zero rows.
	 */
	private List<ForumInfo> cForums;
	private int itemResourceId = R.layout.list_all_group_item;
	/**
	 * Holder of the row most recently bound, reassigned on every getView call.
	 */
	private MyFavoriteGroupHolder holder = null;
	/**
	 * Optional delete callback; while it is null a click only hides the view.
	 */
	private onAddItemClickListener mListener = null;

	public GroupAllListAdapter(Context context, List<ForumInfo> cForums) {
		super();
		this.context = context;
		this.cForums = cForums;
	}

	/**
	 * Appends boards to the end and redraws; null or empty input returns without a redraw, and
	 * duplicates are kept as separate rows.
	 */
	public void addFavoriteGroup(List<ForumInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (cForums == null) {
			cForums = new ArrayList<ForumInfo>();
		}
		cForums.addAll(list);
		refresh();
	}

	@Override
	public int getCount() {
		return cForums == null ? 0 : cForums.size();
	}

	@Override
	public Object getItem(int position) {
		return cForums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an item's id changes if items are inserted before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ForumInfo f = (ForumInfo) getItem(position);
		// A fresh row is inflated without attaching it to the parent, since the list attaches it,
		// and each child is looked up once and cached in the tag so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new MyFavoriteGroupHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.layout_group_base_view = (LinearLayout) convertView
					.findViewById(R.id.layout_group_base_view);
			holder.group_header_image = (ImageView) convertView
					.findViewById(R.id.group_header_image);
			holder.plate_title = (TextView) convertView
					.findViewById(R.id.plate_title);
			holder.plate_num = (TextView) convertView
					.findViewById(R.id.plate_num);
			holder.plate_time = (TextView) convertView
					.findViewById(R.id.plate_time);
			holder.plate_content = (TextView) convertView
					.findViewById(R.id.plate_content);
			holder.btn_del_group = (ImageView) convertView
					.findViewById(R.id.btn_del_group);
			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.group_item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.group_item_right);
			convertView.setTag(holder);
		} else {
			holder = (MyFavoriteGroupHolder) convertView.getTag();
		}
		// Layout params are reset on every bind: the left part fills the row and the right part
		// gets a fixed width of 200 raw pixels.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp);
		LayoutParams la = new LayoutParams(200, LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(la);
		holder.tid = f.getFid();

		holder.plate_title.setText(f.getName());
		holder.plate_content.setText(f.getDescription());
		// The last-post value is parsed as HTML, so markup in it shows as styled text rather than
		// as literal tags.
		holder.plate_time.setText(Html.fromHtml(f.getLastpost()));
		// The count is converted first because an int passed to setText is read as a string
		// resource id.
		holder.plate_num.setText(String.valueOf(f.getPosts()));

		// The icon goes through the shared ImageLoader with memory and disk caching; RGB_565 uses
		// 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(f.getIcon(),
				holder.group_header_image, options);
		// A new listener replaces the old one on each bind, so a recycled row reports the position
		// it was last bound to.
		holder.btn_del_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				holder.layout_group_base_view.setVisibility(View.GONE);
				if (mListener != null) {
					mListener.onRightItemClick(arg0, position);
				}
			}
		});

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, so a list passed to the constructor is emptied for its owner as
	 * well; the list must already exist.
	 */
	public void clear() {
		cForums.clear();
		this.refresh();
	}

	/**
	 * 用于回调的接口 *
	 */
	public static interface onAddItemClickListener {
		/**
		 * Receives the clicked delete button and the position of its row.
		 */
		public void onRightItemClick(View v, int Position);
	}

	public void setOnAddItemClickListener(onAddItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Per-row cache of child views plus the board id, stored in tid from getFid.
	 */
	public class MyFavoriteGroupHolder {
		public ImageView group_header_image;
		public TextView plate_title, plate_content, plate_time, plate_num;
		public LinearLayout layout_group_base_view;
		public int tid;
		public ImageView btn_del_group;

		RelativeLayout item_left;
		RelativeLayout item_right;
	}
}
