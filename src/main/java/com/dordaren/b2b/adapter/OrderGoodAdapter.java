/*
 * Shows the goods of an order as rows of list_ordergoods_item with a picture, title, price,
 * quantity and type label. getView inflates a row only when no recycled one is passed in, keeping
 * its views in a NearUsersHolder tag. Each item's picture URL is loaded by Universal Image Loader
 * with memory and disk caching. addViews appends a non-empty page and clear empties the list, and
 * both redraw through refresh.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.OrderGoodsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodAdapter extends BaseAdapter {

	private Context context;
	private List<OrderGoodsInfo> pList;

	private int itemResourceId = R.layout.list_ordergoods_item;
	private NearUsersHolder holder = null;

	public OrderGoodAdapter(Context context, List<OrderGoodsInfo> findList) {
		super();
		this.context = context;
		this.pList = findList;
	}

	public void addViews(List<OrderGoodsInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<OrderGoodsInfo>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderGoodsInfo info = (OrderGoodsInfo) getItem(position);
		if (convertView == null) {
			holder = new NearUsersHolder();
			convertView = LayoutInflater.from(context).inflate(itemResourceId,
					parent, false);
			
			holder.ivImage=(ImageView)convertView.findViewById(R.id.order_item_pic);
			holder.txtName=(TextView)convertView.findViewById(R.id.order_item_title);
			holder.txtabprice=(TextView)convertView.findViewById(R.id.order_item_price);
			holder.txtNum=(TextView)convertView.findViewById(R.id.order_item_num);
			holder.order_item_biaozhun=(TextView)convertView.findViewById(R.id.order_item_biaozhun);
			
			convertView.setTag(holder);
		} else {
			holder = (NearUsersHolder) convertView.getTag();
		}


		holder.txtName.setText(info.getTitle());
		// Price and quantity get fixed prefixes, so abprice 12.5 shows as ¥12.5 and salenum 3
		// shows as 数量：3.
		holder.txtabprice.setText("¥"+info.getAbprice());
		holder.txtNum.setText("数量："+info.getSalenum());
		holder.order_item_biaozhun.setText(info.getType());
		
		// Only caching and RGB_565 decoding are configured, with no placeholder or failure
		// drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(info.getPic(), holder.ivImage,
				options);

		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clear() {
		pList.clear();
		refresh();
	}

	/**
	 * Caches the order row's picture, title, price, quantity and type views so recycled rows skip
	 * findViewById.
	 */
	public class NearUsersHolder {
		public ImageView ivImage;
		public TextView txtName;
		public TextView order_item_biaozhun;
		public TextView txtabprice;
		public TextView txtNum;
		
		public int uid;
	}
}
