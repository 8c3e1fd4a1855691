/*
 * Lists baby-diary entries. Each row shows the content, the dateline split into a date and a time,
 * a nested BabyListView fed from the entry's bbdt data, and the entry's attachments. Rows
 * alternate colours by position, and the same parity is passed to the nested MybabyDiaryInfo
 * adapter. Attachments are parsed from JSON into BodyIcon items, and the type of the last one
 * picks between a picture display and a video panel. The picture display is a single image or a
 * three-column grid, both opening PagerViewActivity, while the video panel opens VideoActivity.
 * changeReply swaps in a new list and redraws.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.PagerViewActivity;
import com.dordaren.b2b.activity.VideoActivity;
import com.dordaren.b2b.vo.BabyDiaryInfo;
import com.dordaren.b2b.vo.BodyIcon;
import com.dordaren.b2b.vo.Mybabydiaryinfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.BabyListView;
import com.dordaren.base.view.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyBabyDiaryAdapter extends BaseAdapter {

	private Context context;
	private List<BabyDiaryInfo> pList;
	private int itemResourceId = R.layout.list_babydiary_item;
	private NearUsersHolder holder = null;
	/**
	 * Scratch values rewritten on every getView; after the attachment loop they hold the last
	 * attachment's small picture and type.
	 */
	private String smallpic;
	private String ty;
	/**
	 * Grid adapter, built when an entry's picture attachments number more than one.
	 */
	BabyIconAdapter adapter;


	public MyBabyDiaryAdapter(Context context, List<BabyDiaryInfo> findList) {
		this.context = context;
		this.pList = findList;
	}
	
	public void changeReply(List<BabyDiaryInfo> changeList){
		// An empty or null replacement is ignored and the current rows stay on screen.
		if (null == changeList || changeList.isEmpty()) {
			return;
		}
		// A new ArrayList is filled from changeList, so later additions to or removals from the
		// caller's list are not seen by the adapter.
		this.pList = new ArrayList<BabyDiaryInfo>();
		pList.addAll(changeList);
		this.refresh();
	}

	public int getCount() {
		return pList == null ? 0 : pList.size();
	}

	public Object getItem(int position) {
		return pList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {

		final BabyDiaryInfo info = (BabyDiaryInfo) getItem(position);
		if (convertView == null) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.bd_gridView = (ScrollGridView) convertView
					.findViewById(R.id.bd_gridView);
			holder.bd_title = (TextView) convertView
					.findViewById(R.id.bd_title);
			holder.bd_date = (TextView) convertView.findViewById(R.id.bd_date);
			holder.bd_time = (TextView) convertView.findViewById(R.id.bd_time);

			holder.baby_rel = (RelativeLayout) convertView
					.findViewById(R.id.baby_rel);
			holder.baby_im = (ImageView) convertView.findViewById(R.id.baby_im);
			holder.baby_open = (ImageView) convertView
					.findViewById(R.id.baby_open);
			holder.baby_pic = (ImageView) convertView
					.findViewById(R.id.baby_pic);
			
			//我的宝宝
			holder.listView_baby=(BabyListView) convertView.findViewById(R.id.listView_baby);
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}
		
		// Even positions get the fense background with white text, and odd ones a white background
		// with gray text: row 0 is fense, row 1 white, row 2 fense. The matching 0 or 1 goes to
		// the nested adapter as its third argument.
		if(position%2 == 0){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.fense));
			holder.bd_date.setTextColor(context.getResources().getColor(R.color.white));
			holder.bd_title.setTextColor(context.getResources().getColor(R.color.white));
			holder.bd_time.setTextColor(context.getResources().getColor(R.color.white));
			//我的宝宝
			List<Mybabydiaryinfo> babyinfolist=JsonUtils.getMyBabyinfoList(info.getBbdt());
			MybabyDiaryInfo babyadapter=new MybabyDiaryInfo(context,babyinfolist,0);
			holder.listView_baby.setAdapter(babyadapter);
			
		}else{
			convertView.setBackgroundColor(Color.WHITE);
			holder.bd_date.setTextColor(context.getResources().getColor(R.color.gray));
			holder.bd_title.setTextColor(context.getResources().getColor(R.color.gray));
			holder.bd_time.setTextColor(context.getResources().getColor(R.color.gray));
			
			//我的宝宝
			List<Mybabydiaryinfo> babyinfolist=JsonUtils.getMyBabyinfoList(info.getBbdt());
			MybabyDiaryInfo babyadapter=new MybabyDiaryInfo(context,babyinfolist,1);
			holder.listView_baby.setAdapter(babyadapter);
		}

		// Start empty so an entry without a dateline shows blank date and time rather than another
		// entry's values from a recycled row.
		String date = "";
		String time = "";
		holder.bd_title.setText(info.getContent());

		if (!"".equals(info.getDateline())) {

			// The timestamp is formatted as yyyy-MM-dd HH:mm and split on the single space, giving
			// the date at index 0 and the hour and minute at index 1.
			String[] dateAndTime = DateUtils.TimeStamp2Date(
					String.valueOf(info.getDateline()), "yyyy-MM-dd HH:mm")
					.split("\\ ");

			for (int i = 0; i < dateAndTime.length; i++) {

				date = dateAndTime[0];
				time = dateAndTime[1];
			}
		}

		holder.bd_date.setText(date);
		holder.bd_time.setText(time);

		final List<BodyIcon> list = JsonUtils.getMyBabyList(info
				.getAttachment());

		// Collects every attachment's small picture URL in order, to hand to the pager when a grid
		// cell is tapped.
		final ArrayList<String> allImages = new ArrayList<String>();
		if (list.size() > 0) {
			for (BodyIcon info2 : list) {
				ty = info2.getType();
				smallpic = info2.getSmall_pic();
				allImages.add(smallpic);
			}

			// Type "0" or no type counts as pictures; any other type of the last attachment shows
			// the video panel. With three attachments typed 0, 0, 0 the grid shows three
			// thumbnails, and with one typed 1 the video panel is used.
			if ("0".equals(ty) || ty == null) {
				holder.baby_rel.setVisibility(View.GONE);
				holder.bd_gridView.setVisibility(View.VISIBLE);

				// A single picture is shown in baby_pic instead of the grid.
				if (list.size() == 1) {
					
					holder.bd_gridView.setVisibility(View.GONE);
					holder.baby_pic.setVisibility(View.VISIBLE);

					for (BodyIcon info2 : list) {
						smallpic = info2.getSmall_pic();
						
					}
					

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();

					ImageLoader.getInstance().displayImage(smallpic,
							holder.baby_pic, options);

					// Tapping the single picture opens the pager with a one-item list holding that
					// picture's small URL, and passes position 1.
					holder.baby_pic.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							for (BodyIcon info2 : list) {
								smallpic = info2.getSmall_pic();
							}
							ArrayList<String> Image = new ArrayList<String>();

							Image.add(smallpic);
							Intent intent = new Intent(
									context,
									PagerViewActivity.class);
							intent.putStringArrayListExtra("images", Image);
							intent.putExtra("position", 1);
							context.startActivity(intent);

						}
					});
				} else {

					holder.bd_gridView.setVisibility(View.VISIBLE);
					holder.baby_pic.setVisibility(View.GONE);
					// Built afresh for this entry's attachments; the grid lays its cells out three
					// per row.
					adapter = new BabyIconAdapter(context,
								list, 2);
						holder.bd_gridView.setNumColumns(3);

				}

				holder.bd_gridView.setAdapter(adapter);

				// The tapped cell's index selects the image in allImages, which lists every
				// attachment's small picture in the same order as the grid.
				holder.bd_gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int positions, long id) {

								Intent i = new Intent(context,
										PagerViewActivity.class);
								i.putStringArrayListExtra("images",
										allImages);
								i.putExtra("position", positions);
								context.startActivity(i);
							}
						});

			} else {

				// Video entries hide both picture views and show baby_rel, whose baby_im displays
				// the last attachment's small picture.
				holder.baby_pic.setVisibility(View.GONE);
				holder.bd_gridView.setVisibility(View.GONE);
				holder.baby_rel.setVisibility(View.VISIBLE);

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				ImageLoader.getInstance().displayImage(smallpic,
						holder.baby_im, options);

				// The play control opens VideoActivity with the first attachment's big_pic as the
				// video and type 1.
				holder.baby_open.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								VideoActivity.class);
						intent.putExtra("video", list.get(0).getBig_pic());
						intent.putExtra("type", 1);
						context.startActivity(intent);
					}
				});

			}

		} else {
			// With no attachments all three media views are hidden, so a recycled row shows none
			// of another entry's media.
			holder.baby_pic.setVisibility(View.GONE);
			holder.bd_gridView.setVisibility(View.GONE);

			holder.baby_rel.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored as the row's tag and reused when the list
	 * recycles that view.
	 */
	public class NearUsersHolder {
		public ScrollGridView bd_gridView;
		public TextView bd_title;
		public TextView bd_date;
		public TextView bd_time;
		public RelativeLayout baby_rel;
		public ImageView baby_im, baby_open, baby_pic;
		public int uid;
		public BabyListView listView_baby;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		this.refresh();
	}
}
