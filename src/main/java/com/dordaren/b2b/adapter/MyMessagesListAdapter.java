/*
 * Feeds the conversation list: one row per conversation, with the partner's name and avatar for
 * two-member chats, or a member count and a group icon for larger ones. changeReply swaps in a
 * fresh copy of the given list and notifies the ListView. getView binds a row through a
 * MessagesHolder stored in the view tag and also copies the row's ids into that holder, so code
 * holding the row view can read them back. Tapping the avatar of a two-member conversation opens
 * PersonDetailActivity for the partner.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.MyMessagesInfo;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyMessagesListAdapter extends BaseAdapter {

	private Context context;
	private int itemResourceId = R.layout.list_my_messages_item;
	private MessagesHolder holder = null;

	private List<MyMessagesInfo> pList;

	public MyMessagesListAdapter(Context c, List<MyMessagesInfo> findList) {
		this.context = c;
		this.pList = findList;
	}

	/**
	 * Builds a new list rather than keeping the caller's, so later changes to the caller's list do
	 * not reach the adapter; null or empty input keeps the current rows.
	 */
	public void changeReply(List<MyMessagesInfo> list) {
		if (list != null && !list.isEmpty()) {
			pList = new ArrayList<MyMessagesInfo>();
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
		MyMessagesInfo info = (MyMessagesInfo) getItem(position);
		if (convertView == null) {
			holder = new MessagesHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.ivImage = (CircleImageView) convertView
					.findViewById(R.id.cv_message_item_image);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.tv_message_item_title);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.tv_message_item_content);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.tv_message_item_time);
			holder.re_group_item = (RelativeLayout) convertView
					.findViewById(R.id.re_group_item);
			holder.dele= (Button) convertView
					.findViewById(R.id.dele);
			holder.quxiao= (Button) convertView
					.findViewById(R.id.quxiao);
			holder.time= (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		} else {
			holder = (MessagesHolder) convertView.getTag();
		}

		// Ids are rewritten on every bind because a recycled holder still carries the values of
		// its previous row. members must be a decimal string, since Integer.valueOf throws
		// NumberFormatException otherwise.
		holder.posi = position;
		holder.members = Integer.valueOf(info.getMembers());
		holder.pmid = info.getPmid();
		holder.plid = info.getPlid();
		holder.touid = info.getMsgtoid();
		holder.toMsgName = info.getTousername();
		// Two members means a one-to-one conversation, so the title is the partner's name;
		// otherwise the title is the count, e.g. "5人对话" for five members.
		if (Integer.valueOf(info.getMembers()) == 2) {
			holder.txtTitle.setText(info.getTousername());
			holder.txtContent.setText(info.getMessage());

		} else {
			holder.txtTitle.setText(info.getMembers() + "人对话");
			holder.txtContent.setText(info.getMessage());
		}
		// The dateline string is shown as received, in both time views, without formatting.
		holder.txtTime.setText(info.getDateline());
		holder.time.setText(info.getDateline());

		StringBuilder avaterPath = new StringBuilder(
				UriUtils.buildAPIUrl("uc_server/avatar.php?"));
		avaterPath.append("uid=").append(info.getMsgtoid())
				.append("&size=small");

		String cover = avaterPath.toString();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.girl2)
				.showImageOnFail(R.drawable.girl2)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Only one-to-one rows load a remote avatar; rows with more than two members use the fixed
		// people drawable.
		if (Integer.valueOf(info.getMembers()) == 2) {
			ImageLoader.getInstance().displayImage(cover, holder.ivImage,
					options);
		} else if (Integer.valueOf(info.getMembers()) > 2) {
			holder.ivImage.setImageResource(R.drawable.people);
		}

		// Copied into final locals so the click listener keeps this row's values even after the
		// holder is rebound to another position.
		final int tid = info.getMsgtoid();
		final String meber = info.getMembers();
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("2".equals(meber)) {
					Intent intent1 = new Intent(context, PersonDetailActivity.class);//进入个人详细信息页面
					intent1.putExtra("tid", tid);
					context.startActivity(intent1);
				}

			}
		});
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
	
	

	public class MessagesHolder {
		public CircleImageView ivImage;
		public TextView txtTitle, txtContent;
		public TextView txtTime,time;
		public RelativeLayout re_group_item;
		public int posi, pmid, plid, touid, members;
		public String toMsgName;
		public Button dele,quxiao;

	}
}
