/*
 * Shows a list of users with an avatar, name, group title, an optional badge label and three
 * counts. Rows reuse one layout through a holder stored as the view's tag, and getView fills them
 * from the UserInfo at that position. The avatar comes from an image loader using a URL built from
 * the uid. Each row's option icon forwards clicks to a listener set from outside. addViews appends
 * users, changeDatas replaces all of them, and both redraw through refresh.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.UserInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UsersListAdapter extends BaseAdapter {

	private int itemResourceId = R.layout.list_users_item;
	private Context context;
	private List<UserInfo> pList;
	/**
	 * Overwritten on every bind, so it only reflects the last row filled.
	 */
	private UsersHolder holder = null;
	/**
	 * Optional; while it is unset, option clicks do nothing.
	 */
	private UserOnItemClickListener onItemClickListener;

	public UsersListAdapter(Context context, List<UserInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input is ignored without a redraw; a null backing list is created before the
	 * append.
	 */
	public void addViews(List<UserInfo> list) {
		if (list != null && !list.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<UserInfo>();
			}
			pList.addAll(list);
			refresh();
		}
	}

	/**
	 * Swaps in a new list holding copies of the given references, so later changes to the caller's
	 * list do not reach the adapter; the argument must not be null.
	 */
	public void changeDatas(List<UserInfo> list) {
		pList = new ArrayList<UserInfo>();
		pList.addAll(list);
		refresh();
	}

	@Override
	public int getCount() {
		// A null backing list counts as no rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserInfo info = (UserInfo) getItem(position);

		if (convertView == null) {
			holder = new UsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_user_image);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txt_user_name);
			holder.txt_grouptitle = (TextView) convertView
					.findViewById(R.id.txt_grouptitle);
			holder.tv_plate_num = (TextView) convertView
					.findViewById(R.id.tv_plate_num);
			holder.tv_plate_guanzhu = (TextView) convertView
					.findViewById(R.id.tv_plate_guanzhu);
			holder.tv_plate_fens = (TextView) convertView
					.findViewById(R.id.tv_plate_fens);
			holder.txt_biaoqian = (TextView) convertView
					.findViewById(R.id.txt_biaoqian);
			holder.iv_user_opt = (ImageView) convertView
					.findViewById(R.id.iv_user_opt);
			convertView.setTag(holder);
		} else {
			holder = (UsersHolder) convertView.getTag();
		}
		holder.uid=info.getUid();
		holder.txtName.setText(info.getUsername());
		holder.txt_grouptitle.setText(info.getFgrouptitle());
		// Rebound on each getView so the click reports this row's current position.
		holder.iv_user_opt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Passes the position and no data object; the receiver looks the user up by
					// position.
					onItemClickListener.onItemClick(context, v, position, null);
				}
			}
		});

		// Strips the brackets from the medals text and then reads the name of the first
		// comma-separated piece. For example, [{"name":"A"}] becomes {"name":"A"} and the label
		// shows A.
		String medals = info.getFmedals().replace("[", "");
		medals = medals.replace("]", "");
		if (StringUtils.isNotEmpty(medals)) {
			String[] strs = medals.split(",");
			holder.txt_biaoqian.setText(JsonUtils.getJsonData(strs[0], "name"));
			holder.txt_biaoqian.setVisibility(View.VISIBLE);
		} else {
			holder.txt_biaoqian.setVisibility(View.GONE);
		}
		// Html.fromHtml shows the count in red after the label; the fans and thread counts below
		// use the same markup.
		holder.tv_plate_guanzhu.setText(Html.fromHtml("关注：" + "<font color=\"red\">"
				+ info.getFfollowing() + "</font>"));
		holder.tv_plate_fens.setText(Html.fromHtml("粉丝：" + "<font color=\"red\">"
				+ info.getFfollower() + "</font>"));
		holder.tv_plate_num.setText(Html.fromHtml("主题：" + "<font color=\"red\">"
				+ info.getFthread() + "</font>"));

		// For uid 7 the URL ends with uid=7&size=large.
		String imageUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?")
				+ "uid=" + info.getUid()
				+ "&size=large";
		// Shows a placeholder while loading or on failure, and caches the image in memory and on
		// disk using RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.girl2)
				.showImageOnFail(R.drawable.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Each call is given the row's ImageView, so a recycled row is pointed at the new user's
		// avatar.
		ImageLoader.getInstance().displayImage(imageUrl, holder.ivImage,
				options);

		return convertView;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void clear() {
		// Requires a non-null backing list.
		pList.clear();
		refresh();
	}

	/**
	 * Replaces any earlier listener; passing null turns option clicks off.
	 */
	public void setOnItemClickListener(UserOnItemClickListener onClickListener) {
		this.onItemClickListener = onClickListener;
	}

	public class UsersHolder {
		public ImageView ivImage;
		public TextView txtName;
		public TextView txt_grouptitle;
		public TextView tv_plate_num;
		public TextView tv_plate_guanzhu;
		public TextView tv_plate_fens;
		public TextView txt_biaoqian;
		public ImageView iv_user_opt;
		public int uid;
	}

	public interface UserOnItemClickListener {
		public void onItemClick(Context context, View view, int position,
				Object data);
	}
}
