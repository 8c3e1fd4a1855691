/*
 * Binds PlateListinfo entries to the same row layout as the thread list: author, post time, reply
 * and view counts, a title line with an optional views icon, and a thumbnail. getView reuses rows
 * through a PlateHolder stored in the row's tag. htmlImageGetter turns img tags whose src is a
 * drawable resource id into sized Drawables. Tapping the thumbnail opens PersonDetailActivity for
 * the entry's author.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.vo.PlateListinfo;
import com.dordaren.base.view.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlateListInfoAdapter extends BaseAdapter {
	/**
	 * The constructor keeps the caller's list. changeReply swaps in a copy of a new list and
	 * ignores null or empty input.
	 */
	public List<PlateListinfo> pList;
	private Context context;
	private int itemResourceId = R.layout.list_plate_item; // item资源
	private PlateHolder holder = null;

	public PlateListInfoAdapter(Context context, List<PlateListinfo> gList,int deviceWidth) {
		this.context = context;
		pList = gList;
		this.deviceWidth = deviceWidth;
	}

	public void changeReply(List<PlateListinfo> list) {
		if (list == null || list.isEmpty())
			return;
		pList = new ArrayList<PlateListinfo>();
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

	private int deviceWidth = 0;

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlateListinfo info = (PlateListinfo) getItem(position);
		// Only a new row is inflated and looked up; a reused row gets its holder back from the
		// tag.
		if (convertView == null) {
			holder = new PlateHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.rl_no_image_plate = (RelativeLayout) convertView
					.findViewById(R.id.rl_no_image_plate);
			holder.txt_plate_stitle = (TextView) convertView
					.findViewById(R.id.txt_plate_stitle);
			holder.txt_plate_title = (TextView) convertView
					.findViewById(R.id.txt_plate_title);
			holder.iv_plate_image = (ImageView) convertView
					.findViewById(R.id.iv_plate_image);
			holder.txt_plate_user = (TextView) convertView
					.findViewById(R.id.txt_plate_user);
			holder.txt_plate_time = (TextView) convertView
					.findViewById(R.id.txt_plate_time);
			holder.txt_plate_num = (TextView) convertView
					.findViewById(R.id.txt_plate_num);
			holder.plate_send_num = (TextView) convertView
					.findViewById(R.id.plate_send_num);
			convertView.setTag(holder);
		} else {
			holder = (PlateHolder) convertView.getTag();
		}
		holder.txt_plate_user.setText(info.getAuthor());
		holder.plate_send_num.setText(info.getReplies() + "");
		holder.txt_plate_num.setText(info.getViews() + "");
		holder.txt_plate_time.setText(Html.fromHtml(info.getDateline()));
		// Icon size is 46x46 at width 1024 or more, halved to 23x23 at 480 or less, and 28x28
		// between 481 and 1023. For example, width 720 gives 28x28.
		int width2 = 46;
		int height2 = 46;

		if (deviceWidth < 1024) {
			width2 = width2 / 2;
			height2 = height2 / 2;
		}
		
		if(deviceWidth > 480 && deviceWidth < 1024){
			width2 = 28;
			height2 = 28;
		}
		
		Html.ImageGetter imageGetter = htmlImageGetter(width2, height2);

		// 图标以资源 id 作为 img 的 src，由 htmlImageGetter 解析
		String imgViews = "<img src=\"" + R.drawable.views + "\"/>";

		// Cleared before appending, so a reused row does not keep the previous title and icon.
		holder.txt_plate_stitle.setText("");
		// The views icon comes before the title only when getViews() reaches 300.
		if (Integer.valueOf(info.getViews()) >= 300) {
			holder.txt_plate_stitle.append(Html.fromHtml(imgViews, imageGetter,
					null));
			holder.txt_plate_stitle.append(" ");
		}
		String HtmlStr1 = "<font color = \"#808080\">"+ info.getTitle()+"</font>";
		holder.txt_plate_stitle.append(Html.fromHtml(HtmlStr1));
		// An empty thumbnail hides the image view. Otherwise the view is shown again, since a
		// reused row may have hidden it, and the image is loaded with memory and disk caching as
		// RGB_565.
		if ("".equals(info.getThumbnail())) {
			holder.iv_plate_image.setVisibility(View.GONE);
		} else {
			holder.iv_plate_image.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			
			ImageLoader.getInstance().displayImage(info.getThumbnail(),
					holder.iv_plate_image, options,
					LoaderImage.imageLoader);
		}
		// Copied into a final local so the click listener created below captures this row's author
		// id.
		final int uid = info.getAuthorid();
		// The listener is set again on every bind, so a recycled row opens the author of the row
		// it now shows, passed as "tid" as PersonDetailActivity reads it.
		holder.iv_plate_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("tid", uid);
				context.startActivity(intent);
			}
		});
		// Entry id and title are kept on the holder, reachable from the row view through its tag.
		holder.tid = info.getId();
		holder.name = info.getTitle();
		return convertView;
	}

	/**
	 * Reads each img src as an integer resource id and returns that drawable bounded to x by y
	 * pixels.
	 */
	private android.text.Html.ImageGetter htmlImageGetter(final int x, final int y) {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable draw = context.getResources().getDrawable(id);
				draw.setBounds(0, 0, x, y);
				return draw;
			}
		};
		return imageGetter;
	}

	/* 刷新列表数据 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/* 清空列表数据 */
	public void clear() {
		// Empties the current list in place, which is the caller's list until changeReply replaces
		// it.
		pList.clear();
		refresh();
	}

	/* 控件 */
	public class PlateHolder {
		public ImageView iv_plate_image, iv_pl_re;
		public TextView txt_plate_title, txt_plate_stitle, txt_plate_user,
				txt_plate_time, txt_plate_num, plate_send_num;
		public RelativeLayout rl_no_image_plate;
		public int tid;
		public String name;

	}

}
