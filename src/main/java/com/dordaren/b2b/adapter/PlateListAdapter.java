/*
 * Binds forum thread summaries (GroupInfo) to list rows whose title line is HTML with small inline
 * icons. getView reuses rows through the PlatesHolder stored in each row's tag, then branches on
 * getDisplayorder(). The value "1" marks a pinned row, which shows only a top tag and the subject;
 * any other value also shows author, time, counts, a type label and status icons. Icons are
 * written as img tags whose src is a drawable resource id, which htmlImageGetter turns back into a
 * sized Drawable.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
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
import com.dordaren.b2b.vo.GroupInfo;
import com.dordaren.b2b.vo.PlateTypeInfo;
import com.dordaren.base.view.RoundImageDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PlateListAdapter extends BaseAdapter {
	/**
	 * Rows come from this list. The constructor keeps the caller's list itself, while changeReply
	 * and changeData replace it with a fresh copy.
	 */
	public List<GroupInfo> pList;
	private Context context;
	private List<PlateTypeInfo> plateTypes;
	private int itemResourceId = R.layout.list_plate_item; // item资源
	private PlatesHolder holder = null;

	public PlateListAdapter(Context context, List<GroupInfo> gList , List<PlateTypeInfo> plateTypes , int deviceWidth) {
		this.context = context;
		pList = gList;
		this.plateTypes = plateTypes;
		this.deviceWidth = deviceWidth;
	}

	/**
	 * Replaces the rows with a copy of the given list and redraws. A null or empty list is
	 * ignored, so the current rows stay; changeData has no such check, so an empty list clears the
	 * rows there.
	 */
	public void changeReply(List<GroupInfo> list) {
		if (list == null || list.isEmpty())
			return;
		pList = new ArrayList<GroupInfo>();
		pList.addAll(list);
		refresh();
	}
	
	public void changeData(List<GroupInfo> list) {
		pList = new ArrayList<GroupInfo>();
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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupInfo info = (GroupInfo) getItem(position);
		// A row is inflated only when there is none to reuse, and its looked-up views are cached
		// in a holder set as the row's tag.
		if (convertView == null) {
			holder = new PlatesHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.rl_no_image_plate = (RelativeLayout) convertView.findViewById(R.id.rl_no_image_plate);
			holder.txt_plate_title = (TextView) convertView.findViewById(R.id.txt_plate_title);
			holder.txt_plate_stitle = (TextView) convertView.findViewById(R.id.txt_plate_stitle);
			holder.iv_plate_image = (ImageView) convertView.findViewById(R.id.iv_plate_image);
			holder.txt_plate_user = (TextView) convertView.findViewById(R.id.txt_plate_user);
			holder.txt_plate_time = (TextView) convertView.findViewById(R.id.txt_plate_time);
			holder.txt_plate_num = (TextView) convertView.findViewById(R.id.txt_plate_num);
			holder.plate_send_num = (TextView) convertView.findViewById(R.id.plate_send_num);
			holder.iv_plate_reply_num = (ImageView) convertView.findViewById(R.id.iv_plate_reply_num);
			holder.iv_plate_view_num = (ImageView) convertView.findViewById(R.id.iv_plate_view_num);
			convertView.setTag(holder);
		} else {
			holder = (PlatesHolder) convertView.getTag();
		}
		holder.txt_plate_user.setText(info.getAuthor());
		holder.plate_send_num.setText(info.getReplies() + "");
		holder.txt_plate_num.setText(info.getViews() + "");
		holder.txt_plate_time.setText(Html
				.fromHtml(info.getLastpost()));
		// 图标以资源 id 作为 img 的 src，由 htmlImageGetter 解析
		String imgDigest = "<img src=\"" + R.drawable.digest + "\"/>";
		String imgViews = "<img src=\"" + R.drawable.views + "\"/>";
		String imgHeats = "<img src=\"" + R.drawable.heats + "\"/>";
		String imgZuixin = "<img src=\"" + R.drawable.zuixin + "\"/>";
		String zhiding = "<img src=\"" + R.drawable.plate_tag_top + "\"/>";

		// Cleared first because everything below appends to this view, and a reused row would
		// otherwise keep the previous row's title.
		holder.txt_plate_stitle.setText("");
		// The hidden views are made visible again in the other branch, since a reused row may have
		// been either kind.
		if(info.getDisplayorder().equals("1")){
			holder.txt_plate_user.setVisibility(View.GONE);
			holder.txt_plate_time.setVisibility(View.GONE);
			holder.iv_plate_reply_num.setVisibility(View.GONE);
			holder.iv_plate_view_num.setVisibility(View.GONE);
			holder.plate_send_num.setVisibility(View.GONE);
			holder.txt_plate_num.setVisibility(View.GONE);		
			
			int Width = 84;
			int Height = 46;
			
			// The top tag is 84x46 by default, halved to 42x23 below width 1024, then overridden
			// to 50x28 between 481 and 1023. For example, width 720 gives 50x28, 480 gives 42x23
			// and 1080 keeps 84x46.
			if(deviceWidth < 1024){
				Width = (int) (Width / 2);
				Height = (int) (Height / 2); 
				
			}
			if(deviceWidth > 480 && deviceWidth < 1024){
				Width = 50;
				Height = 28; 
				
			}
			Html.ImageGetter imageGetter = htmlImageGetter(Width, Height);
			holder.txt_plate_stitle.append(Html.fromHtml(zhiding, imageGetter,
					null));
			holder.txt_plate_stitle.append(" ");
		}else{
			holder.txt_plate_user.setVisibility(View.VISIBLE);
			holder.txt_plate_time.setVisibility(View.VISIBLE);
			holder.iv_plate_reply_num.setVisibility(View.VISIBLE);
			holder.iv_plate_view_num.setVisibility(View.VISIBLE);
			holder.plate_send_num.setVisibility(View.VISIBLE);
			holder.txt_plate_num.setVisibility(View.VISIBLE);
			// The label is added only for a positive type id. The loop keeps the name of the last
			// entry whose id matches, and with no match the label shows as empty parentheses.
			if (info.getTypeid() > 0 && plateTypes != null && plateTypes.size() > 0){
				String typeName = "";
				for(PlateTypeInfo typeInfo : plateTypes){
					if(typeInfo.getId() == info.getTypeid()){
						typeName = typeInfo.getName();
					}
				}
				String HtmlStr =  "<font color = \"#ffb759\">("+typeName+")</font>";
				holder.txt_plate_stitle.append(Html.fromHtml(HtmlStr));
				
			}
			int Width = 46;
			int Height = 46;
			
			// Status icons are square: 46 at width 1024 or more, 23 at 480 or less, and 28 in
			// between.
			if(deviceWidth < 1024){
				Width = (int) (Width / 2);
				Height = (int) (Height / 2); 
				
			}
			if(deviceWidth > 480 && deviceWidth < 1024){
				Width = 28;
				Height = 28; 
				
			}
			Html.ImageGetter imageGetter = htmlImageGetter(Width, Height);
			// Icons follow in a fixed order, each with a trailing space: digest when getDigest()
			// is 1, heat at 1000 or more, views at 300 or more, and newest when getZuixin() is
			// "yes".
			if (info.getDigest() == 1) {
				holder.txt_plate_stitle.append(Html.fromHtml(imgDigest,
						imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
			if (Integer.valueOf(info.getHeats()) >= 1000) {
				holder.txt_plate_stitle.append(Html.fromHtml(imgHeats,
						imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
			if (Integer.valueOf(info.getViews()) >= 300) {
				holder.txt_plate_stitle.append(Html.fromHtml(imgViews,
						imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
			if ("yes".equals(info.getZuixin())) {
				holder.txt_plate_stitle.append(Html.fromHtml(imgZuixin,
						imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
		}
		String HtmlStr1 = "<font color = \"#808080\">"+ info.getSubject()+"</font>";
		
		holder.txt_plate_stitle.append(Html.fromHtml(HtmlStr1));
		// The thumbnail is shown only when it is non-empty and the row is not pinned; otherwise it
		// is hidden, so a reused row shows no earlier picture. Loads are cached in memory and on
		// disk as RGB_565, and a failed load shows littleimgloading.
		if ("".equals(info.getThumbnail())) {
			holder.iv_plate_image.setVisibility(View.GONE);
		} else {
			if(info.getDisplayorder().equals("1")){
				holder.iv_plate_image.setVisibility(View.GONE);
			}else{
				holder.iv_plate_image.setVisibility(View.VISIBLE);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.raw.littleimgloading).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(info.getThumbnail(),
				holder.iv_plate_image, options, imageLoader);
			}
			
		}
		// Thread id and subject are kept on the holder, reachable from the row view through its
		// tag.
		holder.tid = info.getTid();
		holder.name = info.getSubject();
		return convertView;
	}

	/* 刷新列表数据 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/* 清空列表数据 */
	public void clear() {
		// Clears the current list in place. Until changeReply or changeData has run, that is the
		// list the caller passed in.
		pList.clear();
		refresh();
	}

	/* 控件 */
	public class PlatesHolder {
		public ImageView iv_plate_image, iv_plate_reply_num, iv_plate_view_num;
		public TextView txt_plate_title, txt_plate_stitle, txt_plate_user,
				txt_plate_time, txt_plate_num, plate_send_num;
		public int tid;
		public String name;
		public RelativeLayout rl_no_image_plate;

	}

	/**
	 * The getter reads each img src as an integer resource id and loads that drawable bounded to
	 * 0,0,x,y, so the icon is drawn at x by y pixels inside the text.
	 */
	private android.text.Html.ImageGetter htmlImageGetter(final int x , final int y) {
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

	/**
	 * Shared by every thumbnail load. Only onLoadingComplete acts, wrapping a non-null bitmap in a
	 * RoundImageDrawable; the other callbacks do nothing.
	 */
	ImageLoadingListener imageLoader = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			ImageView imageView = (ImageView) arg1;
			if (arg2 != null) {
					imageView.setImageDrawable(new RoundImageDrawable(arg2));
			}

		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

	};
}
