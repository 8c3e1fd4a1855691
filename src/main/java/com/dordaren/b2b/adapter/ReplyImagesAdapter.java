/*
 * Shows picked images in a list, each row with a preview and a remove icon, backed by an ImageItem
 * list that may start null. getView keeps a view-holder in each row's tag. The remove icon only
 * reports the tapped position to the ReplyImagesClickListener. Dropping the entry is left to a
 * caller that invokes remove(position), which notifies the list so rows rebind with fresh
 * positions.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordaren.b2b.R;
import com.dordaren.base.util.FileUtils;
import com.dordaren.base.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ReplyImagesAdapter extends BaseAdapter
{
	private List<ImageItem> plateReplys;
	private int itemResourceId = R.layout.list_plate_bottom_reply_item;
	private Context context;
	/**
	 * Scratch reference reused by every getView call; it points to whichever row was bound last.
	 */
	private ReplyImageHolder holder=null;
	private ReplyImagesClickListener onItemClick;

	public ReplyImagesAdapter(Context mContext,List<ImageItem> replyList,ReplyImagesClickListener mOnItemClick)
	{
		this.context=mContext;
		this.plateReplys=replyList;
		this.onItemClick=mOnItemClick;		
	}

	/**
	 * Appends and refreshes only for non-empty input, creating the backing list on first use if it
	 * is null.
	 */
	public void addFind(List<ImageItem> imageList)
	{
		if(imageList != null && !imageList.isEmpty())
		{
			if(plateReplys == null)
			{
				plateReplys = new ArrayList<ImageItem>();
			}
			plateReplys.addAll(imageList);
			refresh();
		}
	}
	@Override
	public int getCount()
	{
		return plateReplys == null ? 0 : plateReplys.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return plateReplys.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ImageItem info=(ImageItem) getItem(position);

		if(convertView==null)
		{
			holder= new ReplyImageHolder();
			convertView=LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			holder.iv_select_image=(ImageView) convertView.findViewById(R.id.iv_select_image);
			holder.iv_remove_image=(ImageView) convertView.findViewById(R.id.iv_remove_image);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ReplyImageHolder) convertView.getTag();
		}
		Bitmap bitmap=FileUtils.loadBitmap(info.getImagePath(), true, 50);
		holder.iv_select_image.setImageBitmap(bitmap);

		// Captures this row's holder because the listener fires later, when the shared holder
		// field may already point at another row.
		final ReplyImageHolder rowHolder = holder;
		holder.iv_remove_image.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(onItemClick != null)
				{
					onItemClick.onItemClick(context, rowHolder.iv_remove_image, position, rowHolder);
				}
			}
		});
		return convertView;
	}
	
	public void refresh()
	{
		notifyDataSetChanged();
	}

	public void clear()
	{
		plateReplys.clear();

		refresh();
	}
	
	/**
	 * Removes by index, so position must be within 0..getCount()-1; the refresh rebinds rows, and
	 * later items get their shifted positions in new click listeners.
	 */
	public void remove(int position)
	{
		plateReplys.remove(position);

		refresh();
	}
	
	public interface ReplyImagesClickListener
	{
		public void onItemClick(Context context, View view, int position,ReplyImageHolder holder);
	}
	public class ReplyImageHolder
	{
		public ImageView iv_select_image,iv_remove_image;
	}
}
