/*
 * Binds PlatesInfo items into rows showing a badge-prefixed gray title, author, time, reply and
 * view counts, and an optional thumbnail. getView reads author and subject from the post JSON.
 * Where displayorder is "1" it uses a pinned layout in which only a top-tag icon precedes the
 * title; otherwise it uses a normal layout with status badges. Badges are inline HTML images whose
 * src is a drawable resource id; htmlImageGetter parses it back and scales it to a size picked
 * from deviceWidth. Thumbnails load through Universal Image Loader, and the imageLoader listener
 * wraps them in RoundImageDrawable.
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
import com.dordaren.b2b.vo.PlatesInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.RoundImageDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SearchPlateListAdapter extends BaseAdapter
{
	private List<PlatesInfo> pList;
	private int itemResourceId = R.layout.list_plate_item;
	private Context context;
	private SearchPlateHolder holder=null;
	/**
	 * Screen width in pixels passed by the caller; getView uses it to pick badge sizes.
	 */
	private int deviceWidth=0;

	public SearchPlateListAdapter(Context mContext,List<PlatesInfo> gList,String platePic,int deviceWidth)
	{
		this.context=mContext;
		this.pList=gList;
		this.deviceWidth=deviceWidth;
	}

	public void addFind(List<PlatesInfo> inPlateList)
	{
		if(inPlateList != null && !inPlateList.isEmpty())
		{
			if(pList == null)
			{
				pList = new ArrayList<PlatesInfo>();
			}
			pList.addAll(inPlateList);
			refresh();
		}
	}
	
	/**
	 * Replaces the rows with a fresh copy of the given list, so the caller's list is not shared;
	 * an empty list clears all rows.
	 */
	public void changeDatas(List<PlatesInfo> inPlateList)
	{
		pList = new ArrayList<PlatesInfo>();
		pList.addAll(inPlateList);
		refresh();
	}

	@Override
	public int getCount()
	{
		return pList == null ? 0 : pList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return pList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PlatesInfo info=(PlatesInfo) getItem(position);

		if(convertView==null)
		{
			holder= new SearchPlateHolder();
			convertView=LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.rl_no_image_plate=(RelativeLayout) convertView.findViewById(R.id.rl_no_image_plate);
			holder.txt_plate_stitle=(TextView) convertView.findViewById(R.id.txt_plate_stitle);
			holder.iv_plate_image=(ImageView) convertView.findViewById(R.id.iv_plate_image);
			holder.txt_plate_user=(TextView) convertView.findViewById(R.id.txt_plate_user);
			holder.txt_plate_time=(TextView) convertView.findViewById(R.id.txt_plate_time);
			holder.txt_plate_num=(TextView) convertView.findViewById(R.id.txt_plate_num);
			holder.plate_send_num=(TextView) convertView.findViewById(R.id.plate_send_num);
			holder.iv_plate_reply_num=(ImageView) convertView.findViewById(R.id.iv_plate_reply_num);
			holder.iv_plate_view_num=(ImageView) convertView.findViewById(R.id.iv_plate_view_num);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SearchPlateHolder) convertView.getTag();
		}
		holder.tid = info.getTid();
		// Author and subject are read from the JSON string in the post field, not from separate
		// PlatesInfo fields.
		String author=JsonUtils.getJsonData(info.getPost(), "author");
		String subject=JsonUtils.getJsonData(info.getPost(), "subject");
		holder.txt_plate_user.setText(author);
		holder.txt_plate_stitle.setText(subject);
		holder.plate_send_num.setText(String.valueOf(info.getReplies()));
		holder.txt_plate_num.setText(String.valueOf(info.getViews()));//阅读数目	
		holder.txt_plate_time.setText(Html.fromHtml(info.getDateline()));//时间
		
		// Image sources are drawable resource ids resolved by htmlImageGetter
		String htmlImgStr="";
		String imgDigest = "<img src=\"" + R.drawable.digest + "\"/>";
		String imgViews = "<img src=\"" + R.drawable.views + "\"/>";
		String imgHeats = "<img src=\"" + R.drawable.heats + "\"/>";
		String imgZuixin = "<img src=\"" + R.drawable.zuixin + "\"/>";
		String zhiding = "<img src=\"" + R.drawable.plate_tag_top + "\"/>";
		Html.ImageGetter imageGetter = null;
		// Clears the title so the badges and subject are appended fresh; a recycled row would
		// otherwise keep an earlier item's text.
		holder.txt_plate_stitle.setText("");
		// Pinned items hide author, time and counters, and the else branch makes them visible
		// again. Recycled rows need both branches, since either may have run on them before.
		if(info.getDisplayorder().equals("1"))
		{
			holder.txt_plate_user.setVisibility(View.GONE);
			holder.txt_plate_time.setVisibility(View.GONE);
			holder.iv_plate_reply_num.setVisibility(View.GONE);
			holder.iv_plate_view_num.setVisibility(View.GONE);
			holder.plate_send_num.setVisibility(View.GONE);
			holder.txt_plate_num.setVisibility(View.GONE);
			
			// Top-tag size is 84x82 when deviceWidth is 1024 or more, 42x21 at 480 or below, and
			// 50x28 in between. A width of 720 first takes 42x21, then the second test overrides
			// it to 50x28.
			int widthPixels=84;
			int heightPixels=82;
			
			if(deviceWidth <1024)
			{
				widthPixels=42;
				heightPixels=21;
			}
			if(deviceWidth >480 && deviceWidth <1024)
			{
				widthPixels=50;
				heightPixels=28;
			}
			imageGetter = htmlImageGetter(widthPixels,heightPixels);
			holder.txt_plate_stitle.append(Html.fromHtml(zhiding, imageGetter, null));
			holder.txt_plate_stitle.append(" ");
		}else {
			holder.txt_plate_user.setVisibility(View.VISIBLE);
			holder.txt_plate_time.setVisibility(View.VISIBLE);
			holder.iv_plate_reply_num.setVisibility(View.VISIBLE);
			holder.iv_plate_view_num.setVisibility(View.VISIBLE);
			holder.plate_send_num.setVisibility(View.VISIBLE);
			holder.txt_plate_num.setVisibility(View.VISIBLE);
			// Badge size follows the same bands: 46x46 at 1024 or more, 23x23 at 480 or less, and
			// 28x28 for widths 481 to 1023.
			int widthPixels=46;
			int heightPixels=46;
			if(deviceWidth < 1024)
			{
				widthPixels=23;
				heightPixels=23;
			}
			if(deviceWidth >480 && deviceWidth <1024)
			{
				widthPixels=28;
				heightPixels=28;
			}
			imageGetter = htmlImageGetter(widthPixels,heightPixels);
			// Badges appear in a fixed order, each followed by a space: digest equal to 1, heats
			// of 1000 or more, views of 300 or more, then zuixin equal to "yes". An item with 1200
			// heats and 50 views gets only the heats badge.
			if(info.getDigest() == 1)
			{
				htmlImgStr=imgDigest;
				holder.txt_plate_stitle.append(Html.fromHtml(htmlImgStr, imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
			if(info.getHeats()>= 1000)
			{
				htmlImgStr=imgHeats;
				holder.txt_plate_stitle.append(Html.fromHtml(htmlImgStr, imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
			if(Integer.valueOf(info.getViews()) >= 300)
			{
				htmlImgStr=imgViews;
				holder.txt_plate_stitle.append(Html.fromHtml(htmlImgStr, imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
			if("yes".equals(info.getZuixin()))
			{
				htmlImgStr=imgZuixin;
				holder.txt_plate_stitle.append(Html.fromHtml(htmlImgStr, imageGetter, null));
				holder.txt_plate_stitle.append(" ");
			}
		}
		// The subject is appended last, after any badges, in gray #808080.
		String HtmlStr="<font color = \"#808080\">"+subject+"</font>";
		holder.txt_plate_stitle.append(Html.fromHtml(HtmlStr));
		// An empty thumbnail string or a pinned item hides the image. Otherwise the image loads
		// with littleimgloading on failure, memory and disk caching and RGB_565, and imageLoader
		// completes the display.
		if("".equals(info.getThumbnail()))
		{
			holder.iv_plate_image.setVisibility(View.GONE);
		}else {
			if(info.getDisplayorder().equals("1"))
			{
				holder.iv_plate_image.setVisibility(View.GONE);
			}else {
				holder.iv_plate_image.setVisibility(View.VISIBLE);
				DisplayImageOptions options= new DisplayImageOptions.Builder().showImageOnFail(R.raw.littleimgloading).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(info.getThumbnail(), holder.iv_plate_image, options,imageLoader);
			}
		}
		// The holder keeps the bound item's tid and subject, so both can be read back from the
		// row's tag.
		holder.tid = info.getTid();
		holder.name = subject;
		return convertView;
	}
	
	private Html.ImageGetter htmlImageGetter(final int width,final int height)
	{
		Html.ImageGetter imageGetter = new Html.ImageGetter()
		{
			@Override
			public Drawable getDrawable(String source)
			{
				// source is the number placed in the img tag, so it must parse as an int resource
				// id; setBounds fixes the drawn size to the requested width and height.
				int id = Integer.parseInt(source);
				Drawable draw = context.getResources().getDrawable(id);
				draw.setBounds(0, 0, width , height);
				return draw;
			}
		};
		return imageGetter;
	}
	
	/**
	 * Only completion does work: a non-null bitmap is shown wrapped in RoundImageDrawable, and a
	 * null one falls back to littleimgloading.
	 */
	ImageLoadingListener imageLoader=new ImageLoadingListener()
	{
		
		@Override
		public void onLoadingStarted(String imageUri, View view)
		{

		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			ImageView eview= (ImageView)view;
			if(loadedImage != null)
			{
				eview.setImageDrawable(new RoundImageDrawable(loadedImage));
			}
			else {
				eview.setImageResource(R.raw.littleimgloading);
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
			
		}
	};

	public void refresh()
	{
		notifyDataSetChanged();
	}

	public void clear()
	{
		pList.clear();
		refresh();
	}

	public class SearchPlateHolder
	{
		public RelativeLayout rl_no_image_plate;
		public TextView txt_plate_stitle;
		public ImageView iv_plate_image;
		public  TextView txt_plate_user;
		public TextView txt_plate_time;
		public TextView txt_plate_num;
		public TextView plate_send_num;
		public ImageView iv_plate_reply_num;
		public ImageView iv_plate_view_num;
		public int tid;
		public String name;
	}
}
