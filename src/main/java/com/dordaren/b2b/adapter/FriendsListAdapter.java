/*
 * Shows a list of friends, one row per friend with an avatar and a username. Each bind builds the
 * avatar address from the uid, loads it with a placeholder for loading and failure, and makes the
 * avatar open PersonDetailActivity for that uid. addViews appends more friends, and refresh and
 * clear redraw or empty the list.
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
import com.dordaren.b2b.vo.FriendsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null until addViews creates it; getCount then reports zero rows.
	 */
	private List<FriendsInfo> pList;
	private int itemResourceId = R.layout.list_my_friends_item;
	private FriendsHolder holder = null;

	public FriendsListAdapter(Context context, List<FriendsInfo> pList) {
		this.context = context;
		this.pList = pList;
	}

	/**
	 * Appends to the current friends, creating the list if needed; a null or empty model returns
	 * without redrawing.
	 */
	public void addViews(List<FriendsInfo> model) {
		if (model == null || model.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<FriendsInfo>();
		}
		pList.addAll(model);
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		final FriendsInfo model = (FriendsInfo) getItem(position);
		// Views are looked up only when a row is first inflated; recycled rows take the holder
		// back from their tag.
		if (convertview == null) {
			holder = new FriendsHolder();
			convertview = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.title = (TextView) convertview
					.findViewById(R.id.tv_friends_item_title);
			holder.ivHeader = (ImageView) convertview
					.findViewById(R.id.cv_friends_item_image);
			convertview.setTag(holder);
		} else {
			holder = (FriendsHolder) convertview.getTag();
		}
		// For uid 7 the address is the avatar.php URL from UriUtils followed by
		// "uid=7&size=small".
		String imgSize = "small";
		String apiAvatar = UriUtils.buildAPIUrl("uc_server/avatar.php?");
		String imageUrl = apiAvatar + "uid=" + model.getUid() + "&" + "size="
				+ imgSize;
		// no_header_image is shown while the avatar loads and when loading fails, and the decoded
		// bitmap uses RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_header_image)
				.showImageOnFail(R.drawable.no_header_image).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, holder.ivHeader,
				options);
		holder.title.setText(model.getUsername());
		final int uid = model.getUid();
		// The listener is replaced on each bind, so a recycled row opens the friend it currently
		// shows. The uid goes under the key "uid", while FriendListAdapter sends it to the same
		// activity under "tid".
		holder.ivHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, PersonDetailActivity.class);
				it.putExtra("uid", uid);
				context.startActivity(it);

			}
		});
		return convertview;
	}

	public class FriendsHolder {
		public TextView title;
		public ImageView ivHeader;
		public int uid;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Requires pList to be non-null; it empties the list the adapter currently holds, which can be
	 * the one given to the constructor.
	 */
	public void clear() {
		pList.clear();
		refresh();
	}
}
