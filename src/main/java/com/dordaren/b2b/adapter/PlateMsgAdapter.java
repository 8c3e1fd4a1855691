/*
 * Binds the parts of a post body (PlateDetailMessageInfo) to rows holding a text view and an image
 * view. getView checks getType(): "txt" shows the content at a text size picked from
 * SystemInfo.getTypef(), and any other type goes to imagesHandle. imagesHandle loads the small
 * image, resizes the view once it arrives, and opens the large image on tap. imagesHandle works on
 * the holder field that getView has just assigned, so it must only run from inside getView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.vo.PlateDetailMessageInfo;
import com.dordaren.base.view.SystemInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PlateMsgAdapter extends BaseAdapter {
	private List<PlateDetailMessageInfo> pList;
	private int itemResourceId = R.layout.list_plate_msg_item;// item资源
	private Context context;
	/**
	 * Set by each getView call to the row being bound, and read by imagesHandle during that same
	 * call.
	 */
	private PlateMsgsHolder holder = null;
	/**
	 * Screen size that decides whether mid-sized images are doubled once loaded.
	 */
	private int deviceSize;
	private SystemInfo systemInfo;

	public PlateMsgAdapter(Context context, List<PlateDetailMessageInfo> replyList,int deviceSize, SystemInfo systemInfo) {
		this.context = context;
		pList = replyList;
		this.deviceSize = deviceSize;
		this.systemInfo = systemInfo;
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
		final PlateDetailMessageInfo info = (PlateDetailMessageInfo) getItem(position);
		if (convertView == null) {
			holder = new PlateMsgsHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.tv_plate_msg_item);
			holder.ivContent = (ImageView) convertView
					.findViewById(R.id.iv_plate_msg_item);
			convertView.setTag(holder);
		} else {
			holder = (PlateMsgsHolder) convertView.getTag();
		}
		if (info.getType().equals("txt")) {	
			holder.txtContent.setVisibility(View.VISIBLE);
			String content = info.getContent();
			// Text size comes from getTypef(): 1 gives 12, 3 gives 16, and any other value or a
			// null SystemInfo gives 14. Content equal to the string "null" leaves the text view
			// unchanged.
			if(systemInfo != null){
				if(systemInfo.getTypef() == 1){
					if(!content.equals("null")){
						holder.txtContent.setText(content);
						holder.txtContent.setTextSize(12);
					}
				}else if (systemInfo.getTypef() == 3){
					if(!content.equals("null")){
						holder.txtContent.setText(content);
						holder.txtContent.setTextSize(16);
					}
				}else{
					if(!content.equals("null")){
						holder.txtContent.setText(content);
						holder.txtContent.setTextSize(14);
					}
				}
			}else{
				if(!content.equals("null")){
					holder.txtContent.setText(content);
					holder.txtContent.setTextSize(14);
				}
			}
		} else {           
			// Images are shown when there is no SystemInfo or when its getPhoto() is 1; otherwise
			// the image view is not touched.
			if(systemInfo != null){					
				if(systemInfo.getPhoto() == 1){
					imagesHandle(info);
				}
			}else{
				imagesHandle(info);
			}
		}
		return convertView;
	}

	private void imagesHandle(PlateDetailMessageInfo info) {
		final String smallUrl = info.getSmallSrc();
		final String bigUrl = info.getBigsrc();
		holder.ivContent.setVisibility(View.VISIBLE);
		// Layout params are reset to wrap content before loading, because the completion callback
		// may have enlarged this view for an earlier image.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.ivContent.setLayoutParams(params);
		ImageLoadingListener imageListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// 大屏上放大小图，极小的图一律放大
				if (deviceSize > 1000 && arg2.getWidth() <= 400 && arg2.getWidth() > 25) {
					// For example, a 200x150 image on a size-1080 screen becomes 400x300, a 20x20
					// image becomes 60x60 on any screen, and a 500-wide image keeps its size.
					int w = arg2.getWidth() * 2;
					int h = arg2.getHeight() * 2;
					arg1.setLayoutParams(new LinearLayout.LayoutParams(w, h));
				} else if (arg2.getWidth() <= 25) {
					int w = arg2.getWidth() * 3;
					int h = arg2.getHeight() * 3;				
					arg1.setLayoutParams(new LinearLayout.LayoutParams(w, h));				
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		};


		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(smallUrl, holder.ivContent,
				options,imageListener);
		// The large image URL is passed as a one-item list starting at position 0, so the viewer
		// shows only this image.
		holder.ivContent.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				ArrayList<String> allImages = new ArrayList<String>();
				allImages.add(bigUrl);
				Intent intent = new Intent(context, PagerViewActivity.class);
				intent.putStringArrayListExtra("images", allImages);
				intent.putExtra("position", 0);
				context.startActivity(intent);

			}
		});
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Empties the caller's list in place, since the constructor keeps it without copying.
		pList.clear();
		refresh();
	}

	public class PlateMsgsHolder {
		public ImageView ivContent;
		public TextView txtContent;
	}
}
