/*
 * Binds RemindInfo notifications to rows of list_my_reminds_item, each with an avatar, a title, a
 * tag phrase and a highlighted subject. getView pulls tid, pid, page and subject out of the item's
 * notevar JSON string, then picks the text layout from the item type: post, pcomment or activity.
 * The avatar is fetched through Universal Image Loader from a URL built by UriUtils, and tapping
 * it opens PersonDetailActivity for the author. Rows are recycled through a RemindHolder kept in
 * each view tag, and both addViews and clear end in refresh.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.RemindInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyRemindListAdapter extends BaseAdapter {

	private Context context;
	private List<RemindInfo> pList;

	private int itemResourceId = R.layout.list_my_reminds_item;
	private RemindHolder holder = null;

	public MyRemindListAdapter(Context context, List<RemindInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Appends a page and redraws; a null or empty page is ignored, and a null backing list is
	 * created first.
	 */
	public void addViews(List<RemindInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<RemindInfo>();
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RemindInfo info = (RemindInfo) getItem(position);
		if (convertView == null) {
			holder = new RemindHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);

			holder.ivImage = (CircleImageView) convertView
					.findViewById(R.id.cv_remind_item_image);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.tv_remind_item_title);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.tv_remind_item_contents);
			holder.txtTag = (TextView) convertView
					.findViewById(R.id.tv_remind_item_tag);
			convertView.setTag(holder);
		} else {
			holder = (RemindHolder) convertView.getTag();
		}

		String notevar = info.getNotevar();
		String tid = JsonUtils.getJsonData(notevar, "tid");
		String pid = JsonUtils.getJsonData(notevar, "pid");
		String page = JsonUtils.getJsonData(notevar, "page");
		// Integer.valueOf throws NumberFormatException unless each of these three values is a
		// decimal integer string, so a notevar without a usable tid, pid or page fails the whole
		// row.
		holder.pid = Integer.valueOf(pid);
		holder.tid = Integer.valueOf(tid);
		holder.page = Integer.valueOf(page);
		String subject = JsonUtils.getJsonData(notevar, "subject");
		JsonUtils.getJsonData(notevar, "actorusername");

		// The three type checks are independent ifs, and each one sets only the widgets its layout
		// needs.
		if ("post".equals(info.getType())) {
			holder.txtTitle.setText(info.getAuthor());
			holder.txtTag.setText(" 回复了我的帖子");
			// When news equals 1 the coloured subject is also wrapped in big; any other value gets
			// the colour only.
			if (info.getNews() == 1) {
				holder.txtContent.setText(Html
						.fromHtml("<font color='#f42f7b'><big>" + subject
								+ "</big></font>"));
			} else {
				holder.txtContent.setText(Html
						.fromHtml("<font color='#f42f7b'>" + subject
								+ "</font>"));
			}
		}
		if ("pcomment".equals(info.getType())) {
			holder.txtTitle.setText(info.getAuthor());
			holder.txtTag.setText(" 点评了我的帖子");
			subject = "<font color='#f42f7b'>" + subject + "</font>"
					+ " <font color=\"#808080\"></font>";
			holder.txtContent.setText(Html.fromHtml(subject));
		}
		// Activity notices show only the title. The note is passed through StringUtils.clearHtml
		// and then Html.fromHtml before display.
		if ("activity".equals(info.getType())) {
			holder.txtContent.setVisibility(View.GONE);
			holder.txtTag.setVisibility(View.GONE);
			holder.txtTitle.setText(Html.fromHtml(StringUtils.clearHtml(info
					.getNote())));
		}

		// 加载头像
		String cover = UriUtils.buildAPIUrl("uc_server/avatar.php?")
				+ "uid=" + info.getAuthorid() + "&size=small";
		// girl2 is shown while loading and on failure. Images are cached in memory and on disk and
		// decoded as RGB_565, which uses two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.girl2)
				.showImageOnFail(R.drawable.girl2).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(cover, holder.ivImage, options);
		
		// A final local lets the click listener keep this item's author id even after the holder
		// is bound to another item.
		final int authorId=info.getAuthorid();
		
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, PersonDetailActivity.class);
				// The extra is keyed tid but carries the author's user id.
				intent.putExtra("tid", authorId);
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

	public class RemindHolder {
		public CircleImageView ivImage;
		public TextView txtTitle;
		public TextView txtContent;
		public TextView txtTag;
		public TextView txtTime;

		public int tid;
		public int pid;
		public int page;
	}
}
