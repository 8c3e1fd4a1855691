/*
 * Shows GroupDetailsInfo entries as rows with an author name and a round avatar loaded from the
 * server's avatar endpoint. Each row reuses a GroupHolder kept as the view tag, addViews appends
 * further entries and redraws, and clear empties the list in place.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.GroupDetailsInfo;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list, shared with the caller that passed it in; getCount treats null as zero rows.
	 */
	private List<GroupDetailsInfo> pList;
	private int itemResourceId = R.layout.list_groupdetails_item;
	private GroupHolder holder = null;

	public GroupDetailsAdapter(Context context, List<GroupDetailsInfo> findList) {
		super();
		this.context = context;
		pList = findList;
	}

	/**
	 * Appends entries and redraws; null or empty input returns with no redraw.
	 */
	public void addViews(List<GroupDetailsInfo> list) {
		if (list == null || list.isEmpty())
			return;
		if (pList == null) {
			pList = new ArrayList<GroupDetailsInfo>();
		}
		pList.addAll(list);
		refresh();
	}

	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupDetailsInfo f = (GroupDetailsInfo) getItem(position);
		// Views are inflated and looked up only for a fresh row; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.im_icon = (CircleImageView) convertView
					.findViewById(R.id.im_icon);
			holder.txt_auther = (TextView) convertView
					.findViewById(R.id.txt_auther);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The moderator's uid, which getGroupDetailsInfoList stores as tid.
		holder.uid = f.getTid();

		holder.txt_auther.setText(f.getAuthor());

		String headUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?");
		// Avatar URL from the moderator's uid. For example, uid 42 appends "uid=42&size=large" to
		// whatever buildAPIUrl returns.
		String url = headUrl + "uid=" + f.getTid() + "&size=large";

		// The raw resource girl2 is shown while loading and on failure, so a recycled row shows
		// that placeholder instead of the previous author's avatar while the new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.raw.girl2)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.raw.girl2)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 加载图片时会在磁盘中加载缓存
				.cacheOnDisk(true)
				// 创建配置过得DisplayImageOption对象
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Loading is asynchronous, and the loader keys the request to the ImageView, so a rebind
		// supersedes the earlier request for that view.
		ImageLoader.getInstance().displayImage(url, holder.im_icon, options);

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Clears the shared list in place; the list must be non-null.
	 */
	public void clear() {
		pList.clear();
		this.refresh();
	}

	/**
	 * Per-row cache of the avatar view and author text, plus the uid copied from tid.
	 */
	public class GroupHolder {
		public CircleImageView im_icon;
		public TextView txt_auther;
		public int uid;
	}
}
