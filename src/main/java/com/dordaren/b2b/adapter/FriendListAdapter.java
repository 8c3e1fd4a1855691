/*
 * Shows a feed of friends' posts in a list, one row per entry, where each entry's type ("baobao",
 * "goods" or "thread") picks one of three panels inside a single row layout. getView inflates a
 * row only once, caches its views in a FriendsHolder stored as the view's tag, then shows the
 * panel for the entry's type and hides the others. It also loads avatars from the avatar.php
 * endpoint by uid and wires click listeners that start detail activities with ids passed as
 * extras. changeReply swaps in a copy of new entries, and refresh and clear ask the list to
 * redraw.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.activity.MyBabyDiaryActivity;
import com.dordaren.b2b.activity.PersonDetailActivity;
import com.dordaren.b2b.activity.PlateDetailActivity;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.BodyIcon;
import com.dordaren.b2b.vo.FriendlistInfo;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.CircleImageView;
import com.dordaren.base.view.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null, and getCount then reports zero rows; changeReply replaces it with its own copy
	 * rather than writing into the list given to the constructor.
	 */
	private List<FriendlistInfo> findList;
	private int itemResourceId = R.layout.list_friend_item;
	/**
	 * Reassigned with a placeholder-image builder in every typed branch of getView, so its value
	 * is whatever the last bound row built.
	 */
	DisplayImageOptions options;
	/**
	 * Holds the holder of the row most recently bound; each getView call overwrites it before
	 * using it.
	 */
	private FriendsHolder holder = null;
	/**
	 * type and smallpic are reset and then filled while binding a "baobao" row, from the last icon
	 * parsed out of its pics.
	 */
	private String type;
	private String smallpic;

	public FriendListAdapter(Context context, List<FriendlistInfo> findList) {
		this.context = context;
		this.findList = findList;
	}

	/**
	 * Replaces all entries with a copy of model and redraws; a null or empty model returns early
	 * and keeps the current rows, so emptying the list needs clear.
	 */
	public void changeReply(List<FriendlistInfo> model) {
		if (model == null || model.isEmpty()) {
			return;
		}
		findList = new ArrayList<FriendlistInfo>();
		findList.addAll(model);
		refresh();
	}

	@Override
	public int getCount() {
		return findList == null ? 0 : findList.size();
	}

	@Override
	public Object getItem(int position) {
		return findList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		final FriendlistInfo model = (FriendlistInfo) getItem(position);
		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// saved in its tag, so every visibility and text set below must be set again for each
		// entry.
		if (convertview == null) {
			holder = new FriendsHolder();
			convertview = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.txt_theme_type = (TextView) convertview
					.findViewById(R.id.txt_theme_type);
			holder.txtUserName = (TextView) convertview
					.findViewById(R.id.txt_friends_name);
			// Both txt_theme_title and theme_title are looked up by R.id.theme_title, so they
			// refer to the same view.
			holder.txt_theme_title = (TextView) convertview.findViewById(R.id.theme_title);
			holder.txt_friends_theme_name = (TextView) convertview
					.findViewById(R.id.txt_friends_theme_name);
			holder.txt_friends_shop_name = (TextView) convertview.findViewById(R.id.txt_friends_shop_name);
			holder.theme_title = (TextView) convertview
					.findViewById(R.id.theme_title);
			holder.rizhi_title = (TextView) convertview
					.findViewById(R.id.rizhi_title);
			holder.shop_title = (TextView) convertview
					.findViewById(R.id.shop_title);
			holder.iv_user_header = (CircleImageView) convertview
					.findViewById(R.id.iv_user_header);
			holder.iv_user_theme = (CircleImageView) convertview
					.findViewById(R.id.iv_user_theme);
			holder.iv_user_shop = (CircleImageView) convertview.findViewById(R.id.iv_user_shop);
			holder.iv_shop_image = (ImageView) convertview
					.findViewById(R.id.iv_shop_image);
			holder.iv_theme_image = (ImageView) convertview
					.findViewById(R.id.iv_theme_image);
			holder.rizhi_time = (TextView) convertview
					.findViewById(R.id.rizhi_time);
			holder.theme_time = (TextView) convertview
					.findViewById(R.id.theme_time);
			holder.shop_time = (TextView) convertview.findViewById(R.id.shop_time);
			holder.friend_gridView = (ScrollGridView) convertview
					.findViewById(R.id.friend_gridView);
			holder.relativeLayout1 = (RelativeLayout) convertview
					.findViewById(R.id.relativeLayout1);
			holder.friend_rel = (RelativeLayout) convertview
					.findViewById(R.id.friend_rel);
			holder.friend_relat_start = (RelativeLayout) convertview
					.findViewById(R.id.friend_relat_start);
			holder.friend_relat_theme = (RelativeLayout) convertview
					.findViewById(R.id.friend_relat_theme);
			holder.friend_relat_shop = (RelativeLayout) convertview.findViewById(R.id.friend_relat_shop);
			holder.baby_im = (ImageView) convertview
					.findViewById(R.id.baby_im);
			convertview.setTag(holder);
		} else {
			holder = (FriendsHolder) convertview.getTag();
		}
		holder.uid = model.getUid();
		holder.typeid = model.getTypeid();
		holder.name = model.getUsername();
		// Diary entry: only the friend_relat_start panel is shown, and relativeLayout1 is also
		// hidden.
		if ("baobao".equals(model.getType())) {
			holder.friend_relat_theme.setVisibility(View.GONE);
			holder.friend_relat_shop.setVisibility(View.GONE);
			holder.relativeLayout1.setVisibility(View.GONE);
			holder.friend_relat_start.setVisibility(View.VISIBLE);
			// Only an exactly empty title hides the label; any other title is shown on the blue
			// rounded background.
			if ("".equals(model.getTitle())) {
				holder.rizhi_title.setVisibility(View.GONE);
			} else {
				holder.rizhi_title.setVisibility(View.VISIBLE);
				holder.rizhi_title.setText(model.getTitle());
				holder.rizhi_title
						.setBackgroundResource(R.drawable.bg_citicle_blue);
			}
			holder.txtUserName.setText(model.getUsername());
			holder.rizhi_time.setText(model.getDateline());

			// Entries whose pics parse to icons are scanned to the end, so type and smallpic come
			// from the last icon; with no icons both stay null, and the else branch below then
			// runs with a null image address.
			List<BodyIcon> list = JsonUtils.getMyBabyList(model.getPics());
			Iterator<BodyIcon> iter = list.iterator();
			// Cleared first so a value from a previously bound row cannot carry over into this
			// one.
			type = null;
			smallpic = null;
			// type and small picture of the last icon are kept
			while (iter.hasNext()) {
				BodyIcon bodyIncon = iter.next();
				BodyIcon bi = bodyIncon;
			    type = bi.getType();
				smallpic = bi.getSmall_pic();
			}
			final int uid = model.getUid();
			//头像
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.raw.girl2)
			.showImageOnFail(R.raw.girl2).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// For uid 42 the address is the avatar.php URL built by UriUtils followed by
			// "uid=42&size=small"; the same pattern is repeated in the goods and thread branches.
			String imgSize = "small";
			String apiAvatar = UriUtils.buildAPIUrl("uc_server/avatar.php?");
			String imageUrl = apiAvatar + "uid=" + model.getUid()
					+ "&" + "size=" + imgSize;
			ImageLoader.getInstance().displayImage(imageUrl,
					holder.iv_user_header, options);
			final String name = model.getUsername();
			// Type "0" shows every icon in a two-column-argument BabyIconAdapter grid; any other
			// type shows only the small picture in baby_im. Both ways lead to MyBabyDiaryActivity
			// with Type 1, the uid and the username.
			if ("0".equals(type)) {
				holder.friend_rel.setVisibility(View.GONE);
				holder.friend_gridView.setVisibility(View.VISIBLE);
				BabyIconAdapter adapter = new BabyIconAdapter(context, list,
						2);
				holder.friend_gridView.setAdapter(adapter);
				holder.friend_gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent it = new Intent(context,
										MyBabyDiaryActivity.class);
								it.putExtra("Type", 1);
								it.putExtra("uid", uid);
								it.putExtra("username", name);
								context.startActivity(it);
							}
						});

			} else {
				holder.friend_rel.setVisibility(View.VISIBLE);
				holder.friend_gridView.setVisibility(View.GONE);
				// This local options has no loading or failure image and shadows the field for the
				// small picture only.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						    .cacheInMemory(true).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(smallpic,
						holder.baby_im, options);
				holder.friend_rel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(context,
								MyBabyDiaryActivity.class);
						it.putExtra("Type", 1);
						it.putExtra("uid", uid);
						it.putExtra("username", name);
						context.startActivity(it);
					}
				});
			}
			// Tapping anywhere on the diary panel opens the same diary screen as the grid and
			// picture clicks.
			holder.friend_relat_start
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(context,
									MyBabyDiaryActivity.class);
							it.putExtra("Type", 1);
							it.putExtra("uid", uid);
							it.putExtra("username", name);
							context.startActivity(it);
						}
					});

		}
		//晒货
		if ("goods".equals(model.getType())) {
			holder.friend_relat_theme.setVisibility(View.GONE);
			holder.friend_relat_start.setVisibility(View.GONE);
			holder.friend_relat_shop.setVisibility(View.VISIBLE);
			holder.txt_friends_shop_name.setText(model.getUsername());
			holder.shop_time.setText(model.getDateline());
			
			if ("".equals(model.getTitle())) {
				holder.shop_title.setVisibility(View.GONE);
			}else {
				holder.shop_title.setVisibility(View.VISIBLE);
				holder.shop_title.setText(model.getTitle());
				holder.shop_title.setBackgroundResource(R.drawable.bg_citicle_blue);
			}
		
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.raw.girl2)
			.showImageOnFail(R.raw.girl2).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			String imgSize = "small";
			String apiAvatar = UriUtils.buildAPIUrl("uc_server/avatar.php?");
			String imageUrl = apiAvatar + "uid=" + model.getUid()
					+ "&" + "size=" + imgSize;
			ImageLoader.getInstance().displayImage(imageUrl,
					holder.iv_user_shop, options);

			final int typeid = model.getTypeid();
			holder.friend_relat_shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(
							context,
							GoodsDetailActivity.class);
					it.putExtra("tid", typeid);
					context.startActivity(it);
				}
			});
		}
		//主题
		if ("thread".equals(model.getType())) {

			holder.friend_relat_start.setVisibility(View.GONE);
			holder.friend_relat_shop.setVisibility(View.GONE);
			holder.friend_relat_theme.setVisibility(View.VISIBLE);
			holder.txt_friends_theme_name.setText(model.getUsername());
			holder.theme_time.setText(model.getDateline());
			if ("".equals(model.getTitle())) {
				holder.theme_title.setVisibility(View.GONE);
			} else {
				holder.theme_title.setVisibility(View.VISIBLE);
				holder.theme_title.setText(model.getTitle());
				holder.theme_title
						.setBackgroundResource(R.drawable.bg_citicle_blue);
			}

			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.raw.girl2)
					.showImageOnFail(R.raw.girl2).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			String imgSize = "small";
			String apiAvatar = UriUtils.buildAPIUrl("uc_server/avatar.php?");
			String imageUrl = apiAvatar + "uid=" + model.getUid()
					+ "&" + "size=" + imgSize;
			ImageLoader.getInstance().displayImage(imageUrl,
					holder.iv_user_theme, options);
			
			final int typeid = model.getTypeid();
			final String name = model.getUsername();
			holder.friend_relat_theme.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(
							context,
							PlateDetailActivity.class);
					it.putExtra("tid", typeid);
					it.putExtra("name", name);
					it.putExtra("pid", 0);
					it.putExtra("pageNo", 1);
					context.startActivity(it);
				}
			});
		}
		// Runs for every entry whatever its type: an empty pic hides both the theme and shop
		// images, and otherwise the same picture is loaded into both.
		if ("".equals(model.getPic())) {
			holder.iv_theme_image.setVisibility(View.GONE);
			holder.iv_shop_image.setVisibility(View.GONE);
		} else {
			holder.iv_theme_image.setVisibility(View.VISIBLE);
			holder.iv_shop_image.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(model.getPic(),
					holder.iv_theme_image, options);
			ImageLoader.getInstance().displayImage(model.getPic(),
					holder.iv_shop_image, options);
		}

		// Despite its name, tid holds the user's uid, and PersonDetailActivity receives it under
		// the key "tid".
		final int tid = model.getUid();
		// All three avatar listeners are bound on every call, including for panels that are
		// hidden, so a recycled row never keeps a previous entry's user.
		holder.iv_user_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,
						PersonDetailActivity.class);
				it.putExtra("tid", tid);
				context.startActivity(it);
			}
		});
		holder.iv_user_theme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,
						PersonDetailActivity.class);
				it.putExtra("tid", tid);
				context.startActivity(it);
			}
		});

		holder.iv_user_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,
						PersonDetailActivity.class);
				it.putExtra("tid", tid);
				context.startActivity(it);
			}
		});
		return convertview;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class FriendsHolder {
		public RelativeLayout friend_relat_theme;
		public RelativeLayout friend_relat_start;
		public RelativeLayout friend_relat_shop;
		public RelativeLayout relativeLayout1;
		public TextView txtUserName, txt_theme_title, txt_theme_type,
				theme_title, shop_title;
		public TextView rizhi_title;
		public CircleImageView iv_user_header, iv_user_theme;
		public CircleImageView iv_user_shop;
		public ImageView iv_theme_image, iv_shop_image;
		public String name;
		public int uid;
		public int typeid;
		public ImageView iv_goods_image;
		public ImageView baby_im;
		public TextView theme_time;
		public TextView shop_time;
		public RelativeLayout friend_rel;
		public TextView txt_friends_theme_name;
		public TextView txt_friends_shop_name;
		public TextView rizhi_time;
		public ScrollGridView friend_gridView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Requires findList to be non-null; after changeReply this empties the adapter's own copy, and
	 * before it, the list passed to the constructor.
	 */
	public void clear() {
		findList.clear();
		refresh();
	}
}
