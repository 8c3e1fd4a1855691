/*
 * Lists threads as rows with author name, subject, brief text and a minute-precision time, loading
 * author avatars through FinalBitmap. addFind appends rows, and getView binds them through a
 * CommentHolder kept in the view tag, which also holds the thread's fid and tid for code that has
 * the row view.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.FindInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyPlateListAdapter extends BaseAdapter {

	private Context context;
	private int itemResourceId = R.layout.list_my_plates_item;
	private CommentHolder holder = null;
	/**
	 * Thumbnail loader created in both constructors from the given context.
	 */
	private FinalBitmap finalBitmap;

	/** 数据源 */
	private List<FindInfo> findList;

	public MyPlateListAdapter(Context c, List<FindInfo> findList) {
		this.context = c;
		this.findList = findList;
		// 初始化缩略图图片加载
		finalBitmap = FinalBitmap.create(context);

	}

	/**
	 * Same as the two-argument constructor but inflates rows from the given layout resource
	 * instead of list_my_plates_item.
	 */
	public MyPlateListAdapter(Context c, List<FindInfo> findList, int resourceId) {
		this.context = c;
		this.findList = findList;
		this.itemResourceId = resourceId;
		// 初始化缩略图图片加载
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * Appends to the current list, creating it first if it is null; null or empty input triggers
	 * no refresh.
	 */
	public void addFind(List<FindInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (findList == null) {
				findList = new ArrayList<FindInfo>();
			}
			findList.addAll(list);

			refresh();
		}
	}

	@Override
	public int getCount() {
		return findList == null ? 0 : findList.size();
	}

	@Override
	public Object getItem(int position) {
		return findList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		FindInfo info = (FindInfo) getItem(position);
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.ivUserImage = (ImageView) convertView
					.findViewById(R.id.user_item_image);
			holder.txtUserName = (TextView) convertView
					.findViewById(R.id.user_item_name);
			holder.txtFindTitle = (TextView) convertView
					.findViewById(R.id.find_item_title);
			holder.txtFindTime = (TextView) convertView
					.findViewById(R.id.find_item_time);
			holder.txtFindContent = (TextView) convertView
					.findViewById(R.id.find_item_content);

			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		holder.fid = info.getFid();
		holder.tid = info.getTid();
		holder.txtUserName.setText(info.getAuthor());
		holder.txtFindTitle.setText(info.getSubject());
		holder.txtFindContent.setText(info.getBrief());
		holder.txtFindTime.setText(DateUtils.TimeStamp2Date(
				String.valueOf(info.getDateline()), "yyyy-MM-dd HH:mm"));

		// The avatar field only decides whether a remote image is loaded; the URL itself is built
		// from the author id, e.g. author 7 gives ...uc_server/avatar.php?uid=7&size=small.
		// Without an avatar the shanghai_temp drawable is set, which also replaces any image left
		// by a recycled row.
		if (StringUtils.isNotEmpty(info.getAvatar())) {
			StringBuilder avaterPath = new StringBuilder(
					UriUtils.buildAPIUrl("uc_server/avatar.php?"));
			avaterPath.append("uid=").append(info.getAuthorid())
					.append("&size=small");

			String cover = avaterPath.toString();
			// 显示img
			finalBitmap.display(holder.ivUserImage, cover);
		} else {
			holder.ivUserImage.setImageResource(R.drawable.shanghai_temp);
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
		findList.clear();
		refresh();
	}

	/**
	 * Cached views of one row plus the ids of the thread it shows, rewritten on each bind.
	 */
	public class CommentHolder {
		public ImageView ivUserImage;
		public TextView txtUserName, txtFindTitle, txtFindContent;
		public TextView txtFindTime;
		public int fid, tid;
	}
}
