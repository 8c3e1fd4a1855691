/*
 * Binds NearUserInfo records to rows of list_nearperpeo_item, showing a circular avatar, the user
 * name, a distance label, a group title and one medal name. changeReply replaces the whole data
 * set rather than appending to it. getView recycles rows through a NearUsersHolder in each view
 * tag, parses the medals JSON with JsonUtils, loads the large avatar through Universal Image
 * Loader and makes the avatar open PersonDetailActivity for that user.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.NearUserInfo;
import com.dordaren.b2b.vo.Nearname;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NearUsersListAdapter extends BaseAdapter {

	private Context context;
	private List<NearUserInfo> pList;

	private int itemResourceId = R.layout.list_nearperpeo_item;
	private NearUsersHolder holder = null;

	public NearUsersListAdapter(Context context, List<NearUserInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Swaps in a new list filled from the argument, so later adds or removes on the caller's list
	 * do not reach this adapter. A null or empty argument is ignored, so this method cannot empty
	 * the list.
	 */
	public void changeReply(List<NearUserInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		pList = new ArrayList<NearUserInfo>();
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
		final NearUserInfo info = (NearUserInfo) getItem(position);
		if (convertView == null) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);

			holder.ivImage = (CircleImageView) convertView
					.findViewById(R.id.iv_user_image);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txt_user_name);
			holder.txtClass = (TextView) convertView
					.findViewById(R.id.txt_user_class);
			holder.txt_grouptitle=(TextView) convertView.findViewById(R.id.txt_grouptitle);
			holder.txt_biaoqian=(TextView)convertView.findViewById(R.id.txt_biaoqian);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}

		holder.username = info.getUsername();
		holder.friend = info.getIsfriend();
		holder.uid = info.getUid();

		holder.txtName.setText(info.getUsername());
		// Distance is shown as an upper bound, so 2.5 becomes <2.5km.
		holder.txtClass.setText("<"+info.getDistance()+"km");
		holder.txt_grouptitle.setText(info.getGrouptitle());
		
		List<Nearname> list=JsonUtils.getNearnameList(info.getMedals());
		
		// 只显示最后一个勋章名
		String naername="";
		for  (Nearname name:list){
			naername=name.getName();
		}
		// An empty medal list leaves the name as the empty string, and so does a last medal with
		// an empty name; either case hides the label.
		if("".equals(naername)){
			holder.txt_biaoqian.setVisibility(View.GONE);
		}else{
			holder.txt_biaoqian.setVisibility(View.VISIBLE);
			holder.txt_biaoqian.setText(naername);
		}

		// Avatar URL keyed by the user's uid with size=large.
		String imageUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?")
				+ "uid=" + info.getUid() + "&size=large";

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.girl2)
				.showImageOnFail(R.raw.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, holder.ivImage,
				options);

		// A final copy of the uid makes the click listener open the user this row showed when it
		// was bound; the uid is sent under the tid extra key.
		final int tid = info.getUid();
		holder.ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("tid", tid);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	/**
	 * Keeps the row's child views plus the user name, friend flag and uid of the bound user.
	 */
	public class NearUsersHolder {
		public CircleImageView ivImage;
		public TextView txtName;
		public TextView txtClass;
		public TextView txtRelation;
		public TextView txt_grouptitle;
		public TextView txt_biaoqian;

		public int uid;
		public String username;
		public String friend;
	}
}
