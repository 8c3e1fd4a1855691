/*
 * Binds a list of FriendInfo posts to rows of list_my_record_item, showing each post's date,
 * subject, message, an image grid and a nested reply list. Callers add pages through addRecord or
 * empty the list through clear, and both call refresh so the attached list redraws. getView reuses
 * inflated rows by keeping a CommentHolder in each row's tag, so every widget must be reset for
 * each new item. Tapping a grid image opens PagerViewActivity with that row's full image list and
 * the tapped index.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.vo.CommentInfo;
import com.dordaren.b2b.vo.FriendInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRecordListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list; it may be null, in which case getCount reports zero and addRecord creates a
	 * list before appending.
	 */
	private List<FriendInfo> pList;

	private int itemResourceId = R.layout.list_my_record_item;
	/**
	 * Holds whichever row was bound last and is overwritten on every getView call, so the click
	 * listener captures a final copy instead of reading this field.
	 */
	private CommentHolder holder = null;

	public MyRecordListAdapter(Context context, List<FriendInfo> rList) {
		super();
		this.context = context;
		this.pList = rList;
	}

	/**
	 * Appends a page and redraws; a null or empty page is ignored without notifying the view.
	 */
	public void addRecord(List<FriendInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<FriendInfo>();
		}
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

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendInfo info = (FriendInfo) getItem(position);
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);

			holder.txtDay = (TextView) convertView
					.findViewById(R.id.txt_record_day);
			holder.txtMonth = (TextView) convertView
					.findViewById(R.id.txt_record_month);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_record_time);

			holder.txtSubject = (TextView) convertView
					.findViewById(R.id.txt_my_record_title);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_my_record_content);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.my_record_gridView);
			holder.listView = (ListView) convertView
					.findViewById(R.id.lv_my_record_reply);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// The grid listener reads imageViews through this alias when clicked, so it gets the
		// images of whatever item the row view shows at that moment.
		final CommentHolder itemHolder = holder;
		String time = info.getDateline();
		// 微博id
		holder.blogid = info.getBlogid();
		holder.uid = info.getUid();

		// The dateline is split by position and must have the shape yyyy-MM-dd HH:mm: splitting on
		// '-' gives yyyy, MM and "dd HH:mm", and splitting that last piece on the space gives the
		// day and the time. The month is parsed as an int, so "03" becomes 3 before
		// DateUtils.chStr and the 月 suffix.
		if (StringUtils.isNotEmpty(time)) {
			String[] timer = time.split("-");
			String[] dayTimer = timer[2].split(" ");
			holder.txtDay.setText(dayTimer[0]);
			int month = Integer.valueOf(timer[1]);
			holder.txtMonth.setText(DateUtils.chStr(month) + "月");
			holder.txtTime.setText(dayTimer[1]);
		}

		holder.txtSubject.setText(info.getSubject());
		holder.txtContent.setText(info.getMessage());

		// 处理图片 转 List
		String images = info.getImages().replace("[", "").replace("]", "");
		if (StringUtils.isNotEmpty(images)) {
			String[] imageArray = images.replaceAll("\\\\", "").replaceAll(
					"\"", "").split(",");
			List<String> imagelist = Arrays.asList(imageArray);
			// An ArrayList copy is needed because putStringArrayListExtra takes an ArrayList, and
			// Arrays.asList returns a fixed-size list.
			ArrayList<String> allImages = new ArrayList<String>();
			allImages.addAll(imagelist);

			holder.imageViews = allImages;
			int imageLenght = imagelist.size();
			if (imageLenght > 0) {
				holder.gridView.setAdapter(new FriendImageAdapter(context,
						imagelist));
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(context,
								PagerViewActivity.class);
						intent.putStringArrayListExtra("images",
								itemHolder.imageViews);
						intent.putExtra("position", arg2);
						context.startActivity(intent);
					}
				});
			}
		} else {
			// Clearing the adapter keeps a recycled row from showing the previous item's images.
			holder.gridView.setAdapter(null);
		}

		// Replies arrive as a JSON string. When it is present they fill the nested list; otherwise
		// the list is set to GONE so it takes no space.
		if (StringUtils.isNotEmpty(info.getComments())) {
			List<CommentInfo> friendLists = JsonUtils
					.getCommentInfoList(info.getComments());

			holder.listView.setVisibility(View.VISIBLE);
			holder.listView.setAdapter(new FriendReplyListAdapter(context,
					friendLists));
		} else {
			holder.listView.setVisibility(View.GONE);
		}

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
	 * Per-row cache of child views plus the ids and image list of the item bound to that row.
	 */
	public class CommentHolder {
		public TextView txtSubject;
		public TextView txtContent;
		public TextView txtDay;
		public TextView txtMonth;
		public TextView txtTime;
		public GridView gridView;
		public ListView listView;

		public int blogid;
		public int uid;
		public ArrayList<String> imageViews;
	}
}
