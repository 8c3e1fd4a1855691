/*
 * Shows baby icon images in a list, loading each entry's small picture asynchronously through
 * Universal Image Loader. The count given to the constructor is fixed for the adapter's lifetime.
 * When it is 1, every row's image view gets a larger fixed size. A row view is inflated once and
 * its image views are kept on a holder stored as the tag. addViews appends entries, clear empties
 * them, and both trigger a redraw.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.BodyIcon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BabyIconAdapter extends BaseAdapter {
	private int itemResourceId = R.layout.list_babyicon_item;
	private BabyiconsHolder holder = null;
	private Context context;
	private List<BodyIcon> pList;
	/**
	 * Icon count supplied by the caller; it is only compared with 1 to choose the enlarged size.
	 */
	private int count;
	public BabyIconAdapter(Context context, List<BodyIcon> findList,int count) {
		this.context = context;
		this.pList = findList;
		this.count=count;
	}
	
	/**
	 * Null or empty input does nothing; otherwise the caller's list, created if missing, is
	 * appended to and the list redrawn.
	 */
	public void addViews(List<BodyIcon> list) {
		if (list == null || list.isEmpty()) return;
		if (null == pList) {
			pList = new ArrayList<BodyIcon>();
		}
		pList.addAll(list);
		refresh();
	}
	
	public class BabyiconsHolder {
        public ImageView  image_baby ;
        public ImageView  baby_im ;
       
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

	public View getView(int position, View convertView, ViewGroup parent) {
		final BodyIcon info = (BodyIcon) getItem(position);
		if (convertView == null) {
			holder = new BabyiconsHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(itemResourceId, parent, false);

			holder.image_baby  = (ImageView) convertView.findViewById(R.id.image_baby);
			holder.baby_im  = (ImageView) convertView.findViewById(R.id.baby_im);

			convertView.setTag(holder);
		} else {
			holder = (BabyiconsHolder) convertView.getTag();
		}
		// a single icon is shown at a larger size
		if(count==1){
			// The existing params are cast to LinearLayout.LayoutParams and changed in place. The
			// sizes are in pixels, 180 high by 220 wide. They are never reset, which holds because
			// count cannot change after construction.
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.image_baby.getLayoutParams(); 
			linearParams.height=180;
			linearParams.width=220;
			holder.image_baby.setLayoutParams(linearParams);
		}
	
		// Caching in memory and on disk avoids a second download when a row is rebound. RGB_565
		// stores 2 bytes per pixel, half of ARGB_8888, and has no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
		 .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build(); 
		 // getInstance returns the shared loader, which has to be initialised with a configuration
		 // before displayImage is called. Passing the recycled ImageView lets the loader tie the
		 // new request to that view.
		 ImageLoader.getInstance().displayImage(info.getSmall_pic(), holder.image_baby,options); 
		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}
}
