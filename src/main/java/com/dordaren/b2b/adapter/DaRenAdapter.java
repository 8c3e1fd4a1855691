/*
 * Lists DarenTInfo users with a round avatar, a username and a tag text; tapping the avatar opens
 * PersonDetailActivity for that user. Rows are inflated once, and their child views are cached in
 * a DaRenHolder kept as the view's tag. addViews appends to the list the constructor received and
 * then redraws. The uid arrives as text and is parsed to an int both for the holder and for the
 * click target.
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
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DarenTInfo;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DaRenAdapter extends BaseAdapter {

	private List<DarenTInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_daren_item;
	private DaRenHolder holder = null;

	public class DaRenHolder {
		public CircleImageView ivImage;
		public TextView txtName;
		public int uid;
		public String username;
		public String follow;
		public TextView tv_daren;
		public ImageView image_message;
		
	}

	public DaRenAdapter(Context context, List<DarenTInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Appends after the current items, creating the list if it is null. Null or empty input leaves
	 * everything as it was and skips the redraw.
	 */
	public void addViews(List<DarenTInfo> addList) {
    	if (null == addList || addList.isEmpty()) {
			// No thing to add
			return;
		}
    	if (null == pList) {
			pList = new ArrayList<DarenTInfo>();
		}
		pList.addAll(addList);
		refresh();
	}
	
	@Override
	public int getCount() {
		return (null == pList ? 0 : pList.size());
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
		
		final DarenTInfo pOneInfo = (DarenTInfo) getItem(position);
		if (null == convertView) {
			holder = new DaRenHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.ivImage = (CircleImageView) convertView.findViewById(R.id.iv_daren_image);
			holder.image_message = (ImageView) convertView.findViewById(R.id.image_message);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_daren_name);
			holder.tv_daren = (TextView) convertView.findViewById(R.id.tv_daren);
		
			convertView.setTag(holder);
		} else {
			holder = (DaRenHolder) convertView.getTag();
		}
		// Integer.valueOf parses the uid string, so a non-numeric uid throws NumberFormatException
		// while the row is being bound.
		holder.uid = Integer.valueOf(pOneInfo.getUid());
		holder.username = pOneInfo.getUsername();
		holder.follow = pOneInfo.getFollowed();
		holder.txtName.setText(pOneInfo.getUsername());
		holder.tv_daren.setText(pOneInfo.getTag());
		
		// The avatar URL is the API base with uc_server/avatar.php, followed by the uid and
		// size=large as query parameters.
		String url_icon = UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
				+ pOneInfo.getUid() + "&" + "size=large";
		// The loading placeholder is the girl2 drawable and the failure image is the girl2 raw
		// resource. Images are cached in memory and on disk and decoded as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.girl2).showImageOnFail(R.raw.girl2).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url_icon, holder.ivImage, options);
	
			
		// The uid is parsed again into a final local so the listener, which is reset on every
		// bind, targets the current row's user under the tid extra.
		final int tid=Integer.valueOf(pOneInfo.getUid());
		holder.ivImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent02=new Intent(context, PersonDetailActivity.class);
				intent02.putExtra("tid", tid);
				context.startActivity(intent02);
			}});
		
		return convertView;
	}
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		this.pList.clear();
		refresh();
	}

}
