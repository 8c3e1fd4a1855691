/*
 * Shows FindInfo posts as rows with author name, subject, a shortened brief, a posting time and
 * the author's avatar, which opens PersonDetailActivity on tap. Row views are inflated only when
 * none is recycled, with lookups cached in a FindHolder stored as the view tag; each bind also
 * copies the post's fid and tid into that holder. addFind appends to the caller's list and
 * redraws.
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
import com.dordaren.b2b.vo.FindInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindListAdapter extends BaseAdapter {
	private Context context;
	private List<FindInfo> findList;
	private int itemResourceId = R.layout.list_find_item;
	private FindHolder holder = null;
	
	public FindListAdapter(Context context, List<FindInfo> findList) {
		super();
		this.context = context;
		this.findList = findList;
	}

	/**
	 * Ignores null or empty input; a null backing list is created first so rows can be appended.
	 */
	public void addFind(List<FindInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (findList == null) findList = new ArrayList<FindInfo>();
			findList.addAll(list);
			refresh();
		}
	}

	public int getCount() {
		return findList == null ? 0 : findList.size();
	}

	public Object getItem(int position) {
		return findList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public class FindHolder {
		public int tid;
		public int fid;
		public TextView txtUserName;
		public TextView txtFindTime;
		public TextView txtFindTitle;
		public TextView txtFindContent;
		public ImageView ivUserImage;
		public String plateName;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		FindInfo info = (FindInfo)getItem(position);
		
		if(convertView == null) { 
			holder = new FindHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			
			holder.ivUserImage = (ImageView) convertView.findViewById(R.id.user_item_image);
			holder.txtUserName = (TextView) convertView.findViewById(R.id.user_item_name);
			holder.txtFindTitle = (TextView) convertView.findViewById(R.id.find_item_title);
			holder.txtFindTime = (TextView) convertView.findViewById(R.id.find_item_time);
			holder.txtFindContent = (TextView) convertView.findViewById(R.id.find_item_content);
			
			convertView.setTag(holder);
		} else {
			holder = (FindHolder) convertView.getTag();
		}
		
		// Kept on the holder, which travels with the row view through its tag; each bind
		// overwrites them with the current post's ids.
		holder.fid = info.getFid();
		holder.tid = info.getTid();
		holder.plateName = "";
		
		holder.txtUserName.setText(info.getAuthor());
		holder.txtFindTitle.setText(info.getSubject());
		// Briefs over 44 characters are cut to their first 44 before HTML is cleared and then end
		// in three dots; a 60-character brief shows characters 0 to 43 plus the dots. The cut
		// counts markup characters too, since it happens before clearHtml.
		if(StringUtils.isNotEmpty(info.getBrief()) && info.getBrief().length() > 44){
			String s = info.getBrief().substring(0, 44);
			holder.txtFindContent.setText(StringUtils.clearHtml(s)+"...");
		}else{
			holder.txtFindContent.setText(StringUtils.clearHtml(info.getBrief()));
		}
		// Shown to the minute in yyyy-MM-dd HH:mm form.
		holder.txtFindTime.setText(DateUtils.TimeStamp2Date(String.valueOf(info.getDateline()), "yyyy-MM-dd HH:mm"));
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.raw.no_head_image) 
		.showImageOnFail(R.raw.no_head_image) 
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		StringBuilder headsb = new StringBuilder();
		// For author id 7 the address ends in avatar.php?uid=7&size=small.
		headsb.append(UriUtils.buildAPIUrl("uc_server/avatar.php?")).append("uid=")
			  .append(info.getAuthorid()).append("&size=small");
		ImageLoader.getInstance().displayImage(headsb.toString(), holder.ivUserImage, options);
		
		// The listener is replaced at each bind so a recycled row opens the current author's
		// profile.
		final int uid = info.getAuthorid();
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
		findList.clear();
		refresh();
	}
}
