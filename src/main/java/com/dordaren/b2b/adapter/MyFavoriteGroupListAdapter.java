/*
 * Shows a list of favorited groups as rows with an icon, title, description, last-post text and
 * post count, and gives each row a right-hand delete button. addFavoriteGroup appends SubPlateInfo
 * entries to the list already held, and each change reaches the view through refresh. The adapter
 * does not delete anything itself. A tap on the button only reports the row position to the
 * listener set through setOnRightItemClickListener, which has to change the list and then call
 * refresh.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.SubPlateInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteGroupListAdapter extends BaseAdapter {

	private Context context;
	private List<SubPlateInfo> subPlateInfos;
	/** 给listview右边"删除"按钮添加的监听器 **/
	private onRightItemClickListener mListener = null;
	private int itemResourceId = R.layout.list_my_favorite_group_item;
	/**
	 * getView reassigns this on every call, so it only refers to the row currently being bound.
	 */
	private MyFavoriteGroupHolder holder = null;

	public MyFavoriteGroupListAdapter(Context context,
			List<SubPlateInfo> subPlateInfos) {
		this.context = context;
		this.subPlateInfos = subPlateInfos;
	}

	/**
	 * Null or empty input is ignored. Otherwise the rows are appended, and the list is created
	 * first if the constructor got null, so each new page adds to the end.
	 */
	public void addFavoriteGroup(List<SubPlateInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (subPlateInfos == null)
			subPlateInfos = new ArrayList<SubPlateInfo>();
		subPlateInfos.addAll(list);
		refresh();
	}

	@Override
	public int getCount() {
		return subPlateInfos == null ? 0 : subPlateInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return subPlateInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubPlateInfo info = (SubPlateInfo) getItem(position);

		// With no recycled row, the layout is inflated and every view is looked up once and cached
		// in the tag. Later binds reuse the cached views.
		if (convertView == null) {
			holder = new MyFavoriteGroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.layout_group_base_view = (LinearLayout) convertView.findViewById(R.id.layout_group_base_view);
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
			holder.item_left  = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (MyFavoriteGroupHolder) convertView.getTag();
		}

		// The widths are set again on every bind, so recycled rows get the same split as new ones.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		holder.item_left.setLayoutParams(lp1);       //item左边内容占满整个宽度
        // The 200 is in pixels, as LayoutParams sizes are, so the delete part looks narrower on
        // denser screens.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(200,
                LinearLayout.LayoutParams.FILL_PARENT);
        holder.item_right.setLayoutParams(lp2);   //右边删除部分的宽度

		holder.tid = info.getId();
		holder.plate_title.setText(info.getTitle());
		holder.plate_content.setText(info.getDescription());
		// Html.fromHtml turns markup in the last-post text into styled text, so the tags are not
		// shown as raw characters.
		holder.plate_time.setText(Html.fromHtml(info.getLastpost()));
		// String.valueOf makes sure a number is shown as text; setText with an int would treat it
		// as a string resource id.
		holder.plate_num.setText(String.valueOf(info.getPosts()));
		// 使用universalimageloader加载网络图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		 ImageLoader.getInstance().displayImage(info.getIcon(), holder.group_header_image, options);
		
		// 给右边添加点击监听器
		holder.btn_del_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing. The position is the one captured for this
				// bind, and it stays correct after recycling because the listener is replaced each
				// time.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// This empties whichever list is held, which is the caller's own list if it came from the
		// constructor. It throws if the list is still null.
		subPlateInfos.clear();
		refresh();
	}

	/** 给item右边部分添加监听器的接口 **/
	public interface onRightItemClickListener {
		/**
		 * Receives the tapped view and the row's position, which is an index into the adapter's
		 * current list.
		 */
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public class MyFavoriteGroupHolder {
		public int tid;
		public LinearLayout layout_group_base_view;
		public ImageView group_header_image;
		public TextView plate_title;
		public TextView plate_content;
		public TextView plate_time;
		public TextView plate_num;
		public ImageView btn_del_group;
		RelativeLayout item_left;
		RelativeLayout item_right;
	}

}
