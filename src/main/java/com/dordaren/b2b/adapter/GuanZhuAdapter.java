/*
 * Lists users as Guanzhuinfo rows showing a name, group title, follower, thread and following
 * counts, a medal label and a round avatar. The Type given to the constructor selects which fields
 * identify the user: 0 uses the follow-target fields getFollowuid and getFusername, and any other
 * value uses getUid and getUsername. Tapping the avatar opens PersonDetailActivity with that user
 * id as the "tid" extra. changeReply replaces the whole list instead of appending, and rows reuse
 * a GuanzhuHolder kept in the view tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.Guanzhuinfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public, so callers can read the rows directly; changeReply replaces it with a new list.
	 */
	public List<Guanzhuinfo> pList;
	private int itemResourceId = R.layout.list_guanzhu_item;
	private GuanzhuHolder holder = null;
	/**
	 * 0 picks the follow-target fields in getView, and any other value picks the user's own uid
	 * and username.
	 */
	private int Type;
	B2BApp app;

	public GuanZhuAdapter(Context context, List<Guanzhuinfo> gList, int type,
			B2BApp app) {
		super();
		this.context = context;
		pList = gList;
		Type = type;
		this.app = app;
	}

	/**
	 * Swaps in a new list that holds the given items and redraws, so a later clear does not empty
	 * the caller's list; null or empty input leaves the current rows unchanged.
	 */
	public void changeReply(List<Guanzhuinfo> list) {
		if (list == null || list.isEmpty())
			return;
		pList = new ArrayList<Guanzhuinfo>();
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
		final Guanzhuinfo f = (Guanzhuinfo) getItem(position);
		// Views are inflated and looked up only for a fresh row; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			holder = new GuanzhuHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.aibai_baobao = (TextView) convertView
					.findViewById(R.id.aibai_baobao);
			holder.aibai_daren = (TextView) convertView
					.findViewById(R.id.aibai_daren);
			holder.aibai_zhuti = (TextView) convertView
					.findViewById(R.id.aibai_zhuti);
			holder.txt_pl_num = (TextView) convertView
					.findViewById(R.id.txt_pl_num);
			holder.plate_send_fensi = (TextView) convertView
					.findViewById(R.id.plate_send_fensi);
			holder.iv_plate_image = (CircleImageView) convertView
					.findViewById(R.id.iv_plate_image);
			holder.xiaoxi = (ImageView) convertView.findViewById(R.id.xiaoxi);
			convertView.setTag(holder);
		} else {
			holder = (GuanzhuHolder) convertView.getTag();
		}
		// A final copy for the click listeners, because the holder field is overwritten on the
		// next bind.
		final GuanzhuHolder hod = holder;
		// The medal JSON from getFmedals is parsed into entries, and the label is blanked first so
		// a recycled row does not keep the previous user's medal.
		List<Guanzhuinfo> plateViewlists = JsonUtils.getGuanZhu(f.getFmedals());
		holder.aibai_daren.setText("");
		// Each entry overwrites the text, so only the last medal's name stays; for example, medals
		// A then B show B.
		for (Guanzhuinfo guanzhuinfo : plateViewlists) {
			String daren = guanzhuinfo.getName();
			holder.aibai_daren.setText(daren);
		}
		// An empty label, from no medals or a last medal with an empty name, is hidden so it takes
		// no space; otherwise it is made visible again because a recycled row may have hidden it.
		if ("".equals(holder.aibai_daren.getText().toString())) {
			holder.aibai_daren.setVisibility(View.GONE);
		} else {
			holder.aibai_daren.setVisibility(View.VISIBLE);
		}

		// Both branches fill the same views; they differ only in which id and name fields are used
		// and in whether the friend flag is stored.
		if (Type == 0) {
			holder.tid = f.getFollowuid();
			holder.name = f.getFusername();
			holder.txt_title.setText(f.getFusername());
			holder.aibai_baobao.setText(f.getFgrouptitle());
			holder.plate_send_fensi.setText(f.getFfollower());
			holder.aibai_zhuti.setText(f.getFthread());
			holder.txt_pl_num.setText(f.getFfollowing());

			// Avatar URL from the followed user's id; for example, followuid 7 gives the API base
			// followed by "uid=7&size=large".
			String headUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?");
			String url = headUrl + "uid=" + f.getFollowuid() + "&size=large";

			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.girl2)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.girl2)
					// 设置下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// 加载图片时会在磁盘中加载缓存
					.cacheOnDisk(true)
					// 创建配置过得DisplayImageOption对象
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, holder.iv_plate_image,
					options1);
			// The listener reads hod.tid when tapped, which is the id bound in this call.
			holder.iv_plate_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							PersonDetailActivity.class);
					intent.putExtra("tid", hod.tid);
					context.startActivity(intent);
				}
			});
		} else {
			// Any non-zero Type uses the user's own uid and username, and only this branch records
			// the friend flag.
			holder.tid = f.getUid();
			holder.name = f.getUsername();
			holder.friend = f.getIsfriend();
			holder.txt_title.setText(f.getUsername());
			holder.aibai_baobao.setText(f.getFgrouptitle());
			holder.plate_send_fensi.setText(f.getFfollower());
			holder.aibai_zhuti.setText(f.getFthread());
			holder.txt_pl_num.setText(f.getFfollowing());

			String headUrl = UriUtils.buildAPIUrl("uc_server/avatar.php?");
			// Same URL scheme as the other branch, keyed by getUid instead of the follow-target
			// id.
			String url = headUrl + "uid=" + f.getUid() + "&size=large";
			DisplayImageOptions options1 = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.girl2)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.girl2)
					// 设置下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// 加载图片时会在磁盘中加载缓存
					.cacheOnDisk(true)
					// 创建配置过得DisplayImageOption对象
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, holder.iv_plate_image,
					options1);
			holder.iv_plate_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							PersonDetailActivity.class);
					intent.putExtra("tid", hod.tid);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Clears the current list in place and redraws; the list must be non-null.
	 */
	public void clear() {
		pList.clear();
		this.refresh();
	}

	/**
	 * Per-row cache of text and image views plus the bound user's id, name and friend flag.
	 */
	public class GuanzhuHolder {
		public TextView txt_title, aibai_baobao, plate_send_fensi, aibai_daren,
				aibai_zhuti, txt_pl_num;
		public CircleImageView iv_plate_image;
		public ImageView xiaoxi;
		public int tid;
		public String friend, name;
	}
}
