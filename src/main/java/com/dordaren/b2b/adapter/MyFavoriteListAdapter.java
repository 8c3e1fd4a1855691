/*
 * Lists favorited posts with the author's avatar and name and the post title, plus a right-hand
 * delete part whose width the caller supplies. addFind appends rows. getView binds each
 * MyFavoriteInfo to a recycled row and loads the avatar from a URL built around the author id.
 * Tapping the avatar opens the author's detail screen. Tapping the right part only reports the
 * position to the listener from setOnRightItemClickListener, which has to change the data and call
 * refresh itself.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyFavoriteInfo;
import com.dordaren.base.view.CircleImageDrawable;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 我的收藏
 *
 */
public class MyFavoriteListAdapter extends BaseAdapter {

	private Context context;
	private List<MyFavoriteInfo> pList;
	/** 给listview右边"删除"按钮添加的监听器 **/
	private onRightItemClickListener mListener = null;
	private int itemResourceId = R.layout.list_myfavorite_item;
	/**
	 * getView reassigns this on every call, so it only refers to the row being bound.
	 */
	private MyFavoriteHolder holder = null;
	/**
	 * Pixel width of the right part, applied to every row. With 0 the delete part takes no space.
	 */
	private int mRightWidth = 0;

	public MyFavoriteListAdapter(Context context, List<MyFavoriteInfo> gList,
			int rightWidth) {
		this.context = context;
		this.pList = gList;
		this.mRightWidth = rightWidth;
	}

	/**
	 * Null or empty input is ignored. Otherwise the rows are appended, and the list is created
	 * first if the constructor got null.
	 */
	public void addFind(List<MyFavoriteInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (pList == null)
			pList = new ArrayList<MyFavoriteInfo>();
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
		// Ids are positions, so they are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyFavoriteInfo info = (MyFavoriteInfo) getItem(position);

		// Without a recycled row, the layout is inflated and its views are cached in the tag.
		// Recycled rows skip these lookups.
		if (convertView == null) {
			holder = new MyFavoriteHolder();
			convertView = LayoutInflater.from(context).inflate(
					itemResourceId, parent, false);
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			// 用户头像
			holder.user_header_image = (CircleImageView) convertView.findViewById(R.id.user_header_image);
			// 帖子标题
			holder.plate_title = (TextView) convertView.findViewById(R.id.plate_title);
			// 用户名
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			// 删除按钮
			holder.btn_del_plate = (TextView) convertView.findViewById(R.id.btn_del_plate);
			convertView.setTag(holder);
		} else {
			holder = (MyFavoriteHolder) convertView.getTag();
		}

		holder.tid = info.getId();
		holder.user_name.setText(info.getAuthor());
		holder.plate_title.setText(info.getTitle());
		// 使用universalimageloader加载网络图片
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_header_image) // 加载默认图片
				.showImageOnFail(R.drawable.no_header_image) // 加载错误显示图片
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoadingListener animateFirstListener = new ImageLoadingListener() {		
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}		
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}		
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
					new CircleImageDrawable(loadedImage);
			}		
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		// The URL is the API address for "uc_server/avatar.php?" followed by the author id and a
		// size. For example, author id 42 gives "...avatar.php?uid=42&size=small".
		ImageLoader.getInstance()
				.displayImage(
						UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
								+ info.getAuthorid() + "&size=small",
						holder.user_header_image, options,
						animateFirstListener);

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		holder.item_left.setLayoutParams(lp1);       //item左边内容占满整个宽度
        // The width comes from the constructor and is set on every bind, so recycled rows keep the
        // same right-part width.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        holder.item_right.setLayoutParams(lp2);   //右边删除部分的宽度
        
        // The author id is copied into a final, so the click opens the author of this row even
        // after the view is recycled.
        final int uid = info.getAuthorid();
        //用户头像点击事件，进入用户详情页面
        holder.user_header_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The uid extra is put as an int. The adapter's context is the one used to start
				// the screen.
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			}
		});
        // 给右边的删除添加点击监听器
        holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// This empties the held list, which is the caller's own list if it came from the
		// constructor. It throws if that list is null.
		pList.clear();
		refresh();
	}

	/** 给item右边部分添加监听器的接口 **/
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public class MyFavoriteHolder {
		public int tid;
		public CircleImageView user_header_image;
		public TextView plate_title;
		public TextView user_name;
		RelativeLayout item_left;
		RelativeLayout item_right;
		public TextView btn_del_plate;
	}

}
