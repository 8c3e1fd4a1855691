/*
 * Lists users with a round avatar and a name, backed by a SameAgeMMInfo list that may start null.
 * addReply appends, while changeReply swaps in a fresh copy of the given list; both skip null or
 * empty input and notify the view. Each bound row loads its avatar through Universal Image Loader
 * and opens PersonDetailActivity when the avatar is tapped.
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
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.SameAgeMMInfo;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SameAgeMMsAdapter extends BaseAdapter
{
	private List<SameAgeMMInfo> pList;
	private int itemResourceId = R.layout.list_same_agemm_item;
	private Context context;
	private SameAgeMMHolder holder=null;

	public SameAgeMMsAdapter(Context mContext,List<SameAgeMMInfo> replyList)
	{
		this.context=mContext;
		this.pList=replyList;
	}

	public void addReply(List<SameAgeMMInfo> inReplyList)
	{
		if(inReplyList != null && !inReplyList.isEmpty())
		{
			if(pList == null)
			{
				pList = new ArrayList<SameAgeMMInfo>();
			}
			pList.addAll(inReplyList);
			refresh();
		}
	}
	
	/**
	 * Replaces the contents with a new ArrayList holding the given items, so later changes to the
	 * caller's list do not reach the adapter; null or empty input leaves the current rows in
	 * place.
	 */
	public void changeReply(List<SameAgeMMInfo> inReplyList)
	{
		if(inReplyList != null && !inReplyList.isEmpty())
		{
			pList = new ArrayList<SameAgeMMInfo>();
			pList.addAll(inReplyList);
			refresh();
		}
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
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SameAgeMMInfo info=(SameAgeMMInfo) getItem(position);

		if(convertView==null)
		{
			holder= new SameAgeMMHolder();
			convertView=LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.cv_friends_item_image=(CircleImageView) convertView.findViewById(R.id.cv_friends_item_image);
			holder.tv_friends_item_title=(TextView) convertView.findViewById(R.id.tv_friends_item_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SameAgeMMHolder) convertView.getTag();
		}
		// The holder records the bound user's id, and each bind of a recycled row overwrites it.
		holder.uid = info.getUid();
		// Builds the avatar address by appending query parameters to the API URL; uid 42 gives the
		// base followed by uid=42&size=small.
		String turl=UriUtils.buildAPIUrl("uc_server/avatar.php?");
		turl=turl+"uid="+info.getUid()+"&size=small";
		// Failed loads show no_head_image, and memory plus disk caching avoids refetching avatars
		// as rows scroll. RGB_565 uses two bytes per pixel against four for ARGB_8888.
		DisplayImageOptions options= new DisplayImageOptions.Builder().showImageOnFail(R.raw.no_head_image).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(turl, holder.cv_friends_item_image, options);
		
		// Copied into a final local so the click listener keeps this row's id, which is sent under
		// the extra key "tid".
		final int uid = info.getUid();
		holder.cv_friends_item_image.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, PersonDetailActivity.class);
				intent.putExtra("tid", uid);
				context.startActivity(intent);
			}
		});
		
		holder.tv_friends_item_title.setText(info.getUsername());
		
		return convertView;
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	public void clear()
	{
		pList.clear();
		refresh();
	}

	public class SameAgeMMHolder
	{
		public CircleImageView cv_friends_item_image;
		public int uid;
		public TextView tv_friends_item_title;
	}
}
