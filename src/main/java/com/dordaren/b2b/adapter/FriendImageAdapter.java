/*
 * Displays image addresses in an adapter view, one ImageView per string, loading each through the
 * shared ImageLoader with memory and disk caching. The strings passed to the constructor form the
 * backing list itself, and addFind appends more before redrawing. A FriendImageHolder stored as
 * the view tag spares repeated view lookups when a row view is recycled.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordaren.b2b.R;
import com.dordaren.base.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> imagelist;
	private int itemResourceId = R.layout.list_friend_image_item;
	private FriendImageHolder holder = null;
	
	public FriendImageAdapter(Context context, List<String> imagelist) {
		super();
		this.context = context;
		this.imagelist = imagelist;
	}

	/**
	 * Null or empty input is ignored; a null backing list is created before appending.
	 */
	public void addFind(List<String> list) {
		if (list != null && !list.isEmpty()) {
			if (imagelist == null) imagelist = new ArrayList<String>();
			imagelist.addAll(list);
			refresh();
		}
	}

	public int getCount() {
		return imagelist == null ? 0 : imagelist.size();
	}

	public Object getItem(int position) {
		return imagelist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public class FriendImageHolder {
		public ImageView ivUserImage;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String info = (String)getItem(position);
		if(convertView == null) { 
			holder = new FriendImageHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			
			holder.ivUserImage = (ImageView) convertView.findViewById(R.id.iv_friend_image_item);
			convertView.setTag(holder);
		} else {
			holder = (FriendImageHolder) convertView.getTag();
		}
		
		// Loading is skipped only when the first position holds an empty string; every other
		// position loads, even with empty text. With no load requested the ImageView keeps
		// whatever it currently shows.
		if(position != 0 || !StringUtils.isEmpty(info)){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			ImageLoader.getInstance().displayImage(info, holder.ivUserImage, options);
		}
		
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		imagelist.clear();
		refresh();
	}
}
