/*
 * Shows doctor comments as list rows: the commenter's name, the date, the message, up to three
 * ratings read from a JSON string, and an avatar loaded from the server that opens a person page
 * when tapped. Unlike the sibling adapters, changeReply replaces the whole list with a fresh copy
 * of its argument rather than appending. getView recycles rows through the NearUsersHolder tag.
 * For each rating it shows or hides the label view and the value view together, so a recycled row
 * takes on the state of the current item.
 */
package com.dordaren.b2b.adapter;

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
import com.dordaren.b2b.vo.DoctorCommentInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<DoctorCommentInfo> pList;
	private Context context;
	private int itemResourceId = R.layout.comment_item;
	private NearUsersHolder holder = null;

	public class NearUsersHolder {
		public CircleImageView ivImage;
		public TextView cm_name;
		public TextView cm_date;
		public TextView cm_content;
		public TextView cm_cost,cm_effect,cm_taidu,textView2,textView1,textView4;
		public int uid;
	}

	public CommentAdapter(Context context, List<DoctorCommentInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	/**
	 * Null or empty input keeps the old rows. Otherwise the list is swapped for a new ArrayList
	 * holding the given items, so later changes to the argument do not reach the adapter.
	 */
	public void changeReply(List<DoctorCommentInfo> repylies) {
    	if (null == repylies || repylies.isEmpty()) {
			// No thing to add
			return;
		}
    	
		pList = new ArrayList<DoctorCommentInfo>() ;
		pList.addAll(repylies);
		refresh();
	}

	@Override
	public int getCount() {
		return (null == pList ? 0 : pList.size());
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
		
		final DoctorCommentInfo pOneInfo = (DoctorCommentInfo) getItem(position);
		if (null == convertView) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);

			holder.ivImage = (CircleImageView) convertView.findViewById(R.id.cm_image);
			holder.cm_name = (TextView) convertView.findViewById(R.id.cm_name);
			holder.cm_date = (TextView) convertView.findViewById(R.id.cm_date);
			holder.cm_content = (TextView) convertView.findViewById(R.id.cm_content);
			
			holder.cm_cost = (TextView) convertView.findViewById(R.id.cm_cost);// fee
			holder.cm_effect= (TextView) convertView.findViewById(R.id.cm_effect);// effect
			holder.cm_taidu = (TextView) convertView.findViewById(R.id.cm_taidu);// manner
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		
		// Each rating is looked up by its key in the comment's JSON text; an empty result is
		// treated as a missing rating.
		String fee=JsonUtils.getJsonData(pOneInfo.getComment(),"fee");
		String effect=JsonUtils.getJsonData(pOneInfo.getComment(),"effect");
		String manner=JsonUtils.getJsonData(pOneInfo.getComment(),"manner");
		
		// The label textView2 and the value cm_cost are hidden or shown as a pair. VISIBLE is set
		// again in the else branch because a recycled row may have been hidden by an earlier item.
		if("".equals(fee))
		{
			holder.textView2.setVisibility(View.GONE);
			holder.cm_cost.setVisibility(View.GONE);
		}
		else
		{
			holder.textView2.setVisibility(View.VISIBLE);
			holder.cm_cost.setVisibility(View.VISIBLE);
			holder.cm_cost.setText(fee);
		}
		// Same pairing for effect: the label textView1 goes with cm_effect.
		if("".equals(effect))
		{
			holder.textView1.setVisibility(View.GONE);
			holder.cm_effect.setVisibility(View.GONE);
		}
		else
		{
			holder.textView1.setVisibility(View.VISIBLE);
			holder.cm_effect.setVisibility(View.VISIBLE);
			holder.cm_effect.setText(effect);
		}
		// Same pairing for manner: the label textView4 goes with cm_taidu.
		if("".equals(manner))
		{
			holder.textView4.setVisibility(View.GONE);
			holder.cm_taidu.setVisibility(View.GONE);
		}
		else
		{
			holder.textView4.setVisibility(View.VISIBLE);
			holder.cm_taidu.setVisibility(View.VISIBLE);
			holder.cm_taidu.setText(manner);
		}
		
		
		holder.uid = pOneInfo.getUid();
		holder.cm_name.setText(pOneInfo.getUsername());
		// The dateline is parsed as HTML, so any markup in it is rendered rather than shown as
		// text.
		holder.cm_date.setText(Html.fromHtml(pOneInfo.getDateline()));
		// Only an exactly empty message hides the body view; every other value takes the else
		// branch and is shown.
		if("".equals(pOneInfo.getMessage()))
		{
			holder.cm_content.setVisibility(View.GONE);
		}
		else
		{
			holder.cm_content.setVisibility(View.VISIBLE);
			holder.cm_content.setText(pOneInfo.getMessage());
		}
		
		
		// The avatar URL is the API base with uc_server/avatar.php, followed by the uid and
		// size=large as query parameters, e.g. uid 42 gives ...avatar.php?uid=42&size=large.
		String url_icon = UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="
				+ pOneInfo.getUid() + "&" + "size=large";
		// The girl2 raw resource is shown while loading and on failure. Images are cached in
		// memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of
		// four.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.raw.girl2).showImageOnFail(R.raw.girl2).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url_icon, holder.ivImage, options);
			
		// The uid is copied into a final local so the anonymous listener captures this row's uid.
		// The listener is replaced on every bind, so a recycled avatar opens the current user.
		final int tid=pOneInfo.getUid();
		holder.ivImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Starts PersonDetailActivity with the uid under the extra key tid.
				Intent intent02=new Intent(context, PersonDetailActivity.class);
				intent02.putExtra("tid", tid);
				context.startActivity(intent02);
			}});
		return convertView;
	}
	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		this.pList.clear();
		refresh();
	}

}
