/*
 * Feeds a chat-style ListView with the messages of one conversation, placing each message in a
 * left or right bubble depending on whether its sender id equals the viewer's uid. addViews
 * appends to the list given to the constructor, and any append or clear calls notifyDataSetChanged
 * so the ListView rebinds. getView reuses row views through a MessagesHolder kept in the view tag,
 * loads sender avatars with Universal Image Loader, and compares each message with the previous
 * one to decide whether the right-side time is repeated.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyMessagesDetailInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyMessagesDetailAdapter extends BaseAdapter {

	private Context context;
	private int itemResourceId = R.layout.list_my_messages_detail_item;
	/**
	 * Scratch reference reassigned on every getView call; it only holds the holder of the row
	 * currently being bound.
	 */
	private MessagesHolder holder = null;

	/** 数据源 */
	private List<MyMessagesDetailInfo> pList;

	/**
	 * Id of the viewing user; a value of zero or less makes getView hide both bubbles on every
	 * row.
	 */
	private int uid;

	public MyMessagesDetailAdapter(Context context,
			List<MyMessagesDetailInfo> findList, int uid) {
		this.context = context;
		this.pList = findList;
		this.uid = uid;
	}

	/**
	 * Null or empty input is ignored without a refresh; otherwise the items are appended to the
	 * existing list, which is created first if the adapter was built with null.
	 */
	public void addViews(List<MyMessagesDetailInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<MyMessagesDetailInfo>();
			}
			pList.addAll(list);

			refresh();
		}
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
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMessagesDetailInfo info = (MyMessagesDetailInfo) getItem(position);
		if (convertView == null) {
			holder = new MessagesHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			// 左边
			holder.rl_left = (RelativeLayout) convertView
					.findViewById(R.id.rl_left);
			holder.rl_right = (RelativeLayout) convertView
					.findViewById(R.id.rl_right);
			holder.ivFromImage = (CircleImageView) convertView
					.findViewById(R.id.cv_from_user);
			holder.ivToImage = (CircleImageView) convertView
					.findViewById(R.id.cv_to_user);
			holder.txtFromContent = (TextView) convertView
					.findViewById(R.id.tv_from_user_title);
			holder.txtToContent = (TextView) convertView
					.findViewById(R.id.tv_message_item_title);
			holder.txtFromTime = (TextView) convertView
					.findViewById(R.id.tv_from_user_time);
			holder.txtToTime = (TextView) convertView
					.findViewById(R.id.tv_to_user_time);

			convertView.setTag(holder);
		} else {
			holder = (MessagesHolder) convertView.getTag();
		}

		// The right-side time is hidden when the previous message formats to the same minute, so a
		// run sent within one minute shows the time once; e.g. 10:05:12 and 10:05:48 both give
		// 10:05 and the second row hides it. The first row has no predecessor and always shows it.
		if (position != 0) {
			String ltime = DateUtils.TimeStamp2Date(pList.get(position - 1)
					.getDateline(), "yyyy-MM-dd HH:mm");
			if (ltime.equals(DateUtils.TimeStamp2Date(
					String.valueOf(info.getDateline()), "yyyy-MM-dd HH:mm"))) {
				holder.txtToTime.setVisibility(View.GONE);
			} else {
				holder.txtToTime.setVisibility(View.VISIBLE);
			}
		} else {
			holder.txtToTime.setVisibility(View.VISIBLE);
		}
		// 在uid 不为null,而且不为0时才为登录
		if (uid != info.getMsgfromid() && uid > 0) {
			StringBuilder avaterPath = new StringBuilder(
					UriUtils.buildAPIUrl("uc_server/avatar.php?"));
			avaterPath.append("uid=").append(info.getMsgfromid())
					.append("&size=small");

			String cover = avaterPath.toString();

			// display img
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.girl2)
					.showImageOnFail(R.drawable.girl2).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			ImageLoader.getInstance()
					.displayImage(cover, holder.ivToImage, options);

			// display
			holder.txtToContent.setText(Html.fromHtml(info.getMessage()));

			holder.txtToTime.setText(DateUtils.TimeStamp2Date(
					String.valueOf(info.getDateline()), "yyyy-MM-dd HH:mm"));
			// Both layouts exist in every row, so each branch sets both visibilities; otherwise a
			// recycled row would keep the bubble of the message it showed before.
			holder.rl_right.setVisibility(View.VISIBLE);
			holder.rl_left.setVisibility(View.GONE);
		} else if (uid == info.getMsgfromid() && uid > 0) {
			StringBuilder avaterPath = new StringBuilder(
					UriUtils.buildAPIUrl("uc_server/avatar.php?"));
			avaterPath.append("uid=").append(info.getMsgfromid())
					.append("&size=small");

			String cover = avaterPath.toString();

			// display img
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.girl2)
					.showImageOnFail(R.drawable.girl2).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			ImageLoader.getInstance().displayImage(cover, holder.ivFromImage,
					options);

			// display
			holder.txtFromContent.setText(Html.fromHtml(info.getMessage()));

			holder.txtFromTime.setText(DateUtils.TimeStamp2Date(
					String.valueOf(info.getDateline()), "yyyy-MM-dd HH:mm"));
			holder.rl_left.setVisibility(View.VISIBLE);
			holder.rl_right.setVisibility(View.GONE);
		} else {
			holder.rl_left.setVisibility(View.GONE);
			holder.rl_right.setVisibility(View.GONE);
		}
		return convertView;
	}

	/*
	 * 刷新
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	/**
	 * Child views of one row, looked up once when the row is inflated.
	 */
	public class MessagesHolder {
		public CircleImageView ivFromImage, ivToImage;
		public RelativeLayout rl_left, rl_right;
		public TextView txtFromContent, txtToContent;
		public TextView txtFromTime, txtToTime;
	}
}
