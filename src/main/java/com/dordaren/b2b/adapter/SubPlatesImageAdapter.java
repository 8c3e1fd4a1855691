/*
 * Shows one page of sub-plate entries as icon-and-name tiles. The constructor copies only that
 * page's slice of up to APP_PAGE_SIZE entries. An entry whose idtype is "ownerType" becomes an add
 * tile that runs the caller's click listener. Other entries load their icon and open
 * PlateListActivity with fid and name when tapped. A long press shows a delete label, and a tap on
 * that label is reported to the registered onItemClickListener.
 */
package com.dordaren.b2b.adapter;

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
import com.dordaren.b2b.activity.PlateListActivity;
import com.dordaren.b2b.vo.SubPlateInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubPlatesImageAdapter extends BaseAdapter {
	private List<SubPlateInfo> mList;
	private Context mContext;
	private onItemClickListener mListener = null;
	/**
	 * Maximum tiles per page; it also sets where each page's slice starts in the full list.
	 */
	public static final int APP_PAGE_SIZE =8;
	private int page;
	private View.OnClickListener clickListener;

	public SubPlatesImageAdapter(Context con, List<SubPlateInfo> mList,
			int page,View.OnClickListener clickListener) {

		mContext = con;
		this.page = page;
		this.clickListener = clickListener;
		this.mList = new ArrayList<SubPlateInfo>();
		// Example: page 2 starts at index 16 and stops before 24. With 20 entries it copies
		// indices 16 to 19, giving four tiles. A page past the end gives an empty adapter.
		int i = page * APP_PAGE_SIZE;
		int iEnd = i + APP_PAGE_SIZE;
		while ((i < mList.size()) && (i < iEnd)) {
			this.mList.add(mList.get(i));
			i++;
		}
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		// No holder is used, so the child views are looked up on every bind.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_sub_plate_image__item, parent, false);
		}
		SubPlateInfo appInfo = mList.get(position);
		ImageView appicon = (ImageView) convertView.findViewById(R.id.iv_sub_image_item);
		TextView appname = (TextView) convertView.findViewById(R.id.tv_sub_plate_name);
		TextView tv_del_plate = (TextView) convertView.findViewById(R.id.tv_del_plate);
		
		// The add tile clears every listener and the icon left by a previous binding of a recycled
		// view. Cancelling the pending image task keeps a late download from landing on the add
		// icon.
		if(appInfo.getIdtype().equals("ownerType")){
			ImageLoader.getInstance().cancelDisplayTask(appicon);
			appicon.setImageDrawable(null);
			appicon.setBackgroundResource(R.drawable.file_add_btn);
			appicon.setOnClickListener(clickListener);
			appicon.setOnLongClickListener(null);
			appname.setText("");
			appname.setOnClickListener(null);
			appname.setOnLongClickListener(null);
			tv_del_plate.setVisibility(View.GONE);
			tv_del_plate.setOnClickListener(null);
		}else{
			// Removes the add-tile background a recycled view may still carry before the real icon
			// loads.
			appicon.setBackgroundResource(0);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_plate_image)
			.showImageOnFail(R.drawable.no_plate_image)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			ImageLoader.getInstance().displayImage(appInfo.getIcon(), appicon,options);
			
			appname.setText(appInfo.getTitle());
			final int fid = appInfo.getId();
			final String name = appInfo.getTitle();

			// Tapping the icon or the name opens the same plate list, with the entry's id as fid
			// and its title as name.
			appicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, PlateListActivity.class);
					intent.putExtra("fid", fid);
					intent.putExtra("name", name);
					mContext.startActivity(intent);
				}
			});
			
			appname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, PlateListActivity.class);
					intent.putExtra("fid", fid);
					intent.putExtra("name", name);
					mContext.startActivity(intent);
				}
			});
			
			final TextView delPlate = tv_del_plate;
			// A long press on the icon toggles the delete label. A long press on the name below
			// only shows it. Returning true consumes the press, so no click follows.
			appicon.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					if (delPlate.getVisibility() == View.VISIBLE) {
						delPlate.setVisibility(View.GONE);
					} else {
						delPlate.setVisibility(View.VISIBLE);
					}
					return true;
				}
			});
			
			appname.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					delPlate.setVisibility(View.VISIBLE);		
					return true;
				}
			});
			 
			final SubPlateInfo subInfo = appInfo;
			// position is the index within this page. The entry's index in the full list is page *
			// APP_PAGE_SIZE + position, so page 1, position 3 is index 11.
			delPlate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(v, page, subInfo,position);
					}
				}
			});
		}
		return convertView;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Only changes the page number reported to the listener. The tiles already copied in the
	 * constructor stay the same.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Receives delete-label taps together with the page, the entry and its position on the page.
	 */
	public interface onItemClickListener {
		void onItemClick(View v, int page,SubPlateInfo info,int position);
	}
	public void setOnItemClickListener(onItemClickListener listener) {
		this.mListener = listener;
	}

}
