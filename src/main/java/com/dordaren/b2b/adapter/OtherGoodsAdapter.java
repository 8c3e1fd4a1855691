/*
 * Adapts a list of ShopsInfo to rows that show a title and an icon loaded with Universal Image
 * Loader. Rows are recycled through a NearUsersHolder kept in each row view's tag. changeReply
 * swaps in a fresh copy of new data and redraws, while clear empties the current list.
 */
package com.dordaren.b2b.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class OtherGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<ShopsInfo> pList;
	private int itemResourceId = R.layout.list_othergoods_item;
	/**
	 * Holder for the row currently being bound, overwritten on each getView call.
	 */
	private NearUsersHolder holder = null;

	public OtherGoodsAdapter(Context context, List<ShopsInfo> findList) {
		this.context = context;
		pList = findList;
	}
	
	/**
	 * Replaces the data instead of appending, by copying the given list into a new ArrayList. A
	 * null or empty list is ignored, so the rows already shown stay.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopsInfo info = (ShopsInfo) getItem(position);
		// Inflates a row and caches its two views in a new holder only when nothing can be
		// recycled. Otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.othergoods_icon = (ImageView) convertView.findViewById(R.id.othergoods_icon);
			holder.othergoods_title = (TextView) convertView.findViewById(R.id.othergoods_title);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		// The holder also keeps the item's tid and title, so code that reads a row's tag can tell
		// which shop it shows.
		holder.uid = info.getTid();
		holder.username = info.getTitle();

		holder.othergoods_title.setText(info.getTitle());

		// Memory and disk caching plus RGB_565 decoding keeps icon bitmaps at 2 bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ImageLoader.getInstance().displayImage(info.getPic(), holder.othergoods_icon, options);
		return convertView;

	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the list in place, so a list handed to the constructor or to changeReply's copy is
	 * emptied, then redraws.
	 */
	public void clear() {
		pList.clear();
		refresh();
	}

	public class NearUsersHolder {
		public ImageView othergoods_icon;
		public TextView othergoods_title;
		public String username;
		public int uid;
	}

}
