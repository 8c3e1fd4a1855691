/*
 * Supplies list rows for ProposeGoodsInfo items: title, struck-through price, abprice, a day count
 * derived from the end date, a line naming friends who bought the item, and a picture loaded
 * through Universal Image Loader. Tapping the picture opens GoodsDetailActivity with the item's
 * itemid in the "tid" extra. addViews appends, changeData replaces with a fresh copy and clear
 * empties the list, each followed by notifyDataSetChanged. Row views are recycled through a
 * ProposeGoodsHolder kept in the view tag.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.GoodsDetailActivity;
import com.dordaren.b2b.vo.ProposeGoodsInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProposeGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<ProposeGoodsInfo> pList;
	private int itemResourceId = R.layout.list_propose_goods_item;
	private ProposeGoodsHolder holder = null;

	public ProposeGoodsAdapter(Context context, List<ProposeGoodsInfo> findList) {
		this.context = context;
		this.pList = findList;
	}

	// 加入新查询的列表数据
	public void addViews(List<ProposeGoodsInfo> findList) {
		// Null or empty batches change nothing and trigger no refresh.
		if (findList != null && !findList.isEmpty()) {
			if (pList == null) {
				pList = new ArrayList<ProposeGoodsInfo>();
				
			}
			pList.addAll(findList);
			refresh();
		}
	}

	public void changeData(List<ProposeGoodsInfo> findList) {
		// Copies into a new list, so the caller's list is not shared; a null argument makes addAll
		// throw.
		pList = new ArrayList<ProposeGoodsInfo>();
		pList.addAll(findList);
		refresh();
	}

	@Override
	public int getCount() {
		return (pList == null ? 0 : pList.size());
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
		ProposeGoodsInfo plate = (ProposeGoodsInfo) getItem(position);
		if (convertView == null) {
			holder = new ProposeGoodsHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			holder.iv_propose_goods = (XCRoundRectImageView) convertView
					.findViewById(R.id.iv_propose_goods);
			holder.txt_propose_goods_title = (TextView) convertView
					.findViewById(R.id.txt_propose_goods_title);
			holder.txt_propose_goods_price = (TextView) convertView
					.findViewById(R.id.txt_propose_goods_price);
			holder.txt_propose_goods_abprice = (TextView) convertView
					.findViewById(R.id.txt_propose_goods_abprice);
			holder.txt_propose_goods_num = (TextView) convertView
					.findViewById(R.id.txt_propose_goods_num);
			holder.join_friend_goods = (TextView) convertView.findViewById(R.id.txt_join_friend_goods);
			convertView.setTag(holder);
		} else {
			holder = (ProposeGoodsHolder) convertView.getTag();
		}
		String endtime = plate.getEndtime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The end time is read as yyyy-MM-dd; the current date is passed as the third argument to
		// DateUtils.parse.
		Date dateto = DateUtils.parse(sdf, endtime, new Date());
		// difference in days until the end date
		Long ss = DateUtils.diff(Calendar.DATE, null, dateto);
		// size() is called on the result below, so this call must return a list and never null.
		List<String> listJfgStr = JsonUtils.getGoodsBuyUsers(plate.getUser());
		// Visibility is set in both branches because a recycled row may still show the previous
		// item's friend line.
		if (listJfgStr.size() > 0){
			holder.join_friend_goods.setVisibility(View.VISIBLE);
			String userStr = "您的好友";
			for (String str: listJfgStr){
				userStr += str;
				userStr += "、";
			}
			// Drops the trailing "、" left by the loop: for users A and B the text "您的好友A、B、"
			// becomes "您的好友A、B" before the closing phrase is added.
			userStr = userStr.substring(0, userStr.length() - 1);
			userStr += "也购买了这个商品~";
			holder.join_friend_goods.setText(userStr);
		}else {
			holder.join_friend_goods.setVisibility(View.GONE);
		}
		holder.itemid = plate.getItemid();
		// setFlags replaces the paint's flags, so the struck-through price keeps anti-aliasing
		// only because that flag is set here too.
		holder.txt_propose_goods_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.txt_propose_goods_title.setText(plate.getTitle());
		// Shows the day difference plus one: a difference of 0 shows 1 and a difference of 2 shows
		// 3. The Long must be non-null to unbox.
		holder.txt_propose_goods_num.setText(String
				.valueOf(ss.longValue() + 1));
		holder.txt_propose_goods_abprice.setText("¥" + plate.getAbprice());
		holder.txt_propose_goods_price.setText("¥" + plate.getPrice());
		String conver = plate.getPic();
		// The loader runs only when a picture address is present.
		if (StringUtils.isNotEmpty(conver)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(conver,
					holder.iv_propose_goods, options);
		}
		// Captured as final for the listener, which is replaced on every bind so a recycled row
		// opens its current item.
		final int tid = plate.getItemid();
		holder.iv_propose_goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("tid", tid);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		// Requires a non-null list.
		pList.clear();
		refresh();
	}

	public class ProposeGoodsHolder {
		public int itemid;
		public XCRoundRectImageView iv_propose_goods;
		public TextView txt_propose_goods_title;
		public TextView txt_propose_goods_price;
		public TextView txt_propose_goods_abprice;
		public TextView txt_propose_goods_num;
		public TextView join_friend_goods;
	}

}
