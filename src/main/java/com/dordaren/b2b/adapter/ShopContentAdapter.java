/*
 * Renders shop content blocks in one row layout that holds both a text view and an image view.
 * Items whose type is "txt" show their content as text. Every other item is treated as an image
 * and loaded from its src. Each bind sets the visibility of both widgets, so a recycled row can
 * switch between kinds.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.ShopContentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The existing comment reads "adapter for the shop".
 */
public class ShopContentAdapter extends BaseAdapter { //店铺的适配器
	private Context context;
	private List<ShopContentInfo> pList;
	private int itemResourceId = R.layout.list_shop_content_item;
	private ShopConvertHolder holder = null;

	public ShopContentAdapter(Context context, List<ShopContentInfo> replyList) {
		this.context = context;
		this.pList = replyList;
	}

	/**
	 * Appends to the current list, creating it when the adapter was built with null. Null or empty
	 * input is skipped, with no rebind.
	 */
	public void addReply(List<ShopContentInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (pList == null) {
			pList = new ArrayList<ShopContentInfo>();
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

	@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		final ShopContentInfo info = (ShopContentInfo) getItem(position);
		// Inflate only without a recycled view; otherwise the holder is taken back from the view's
		// tag.
		if (view == null) {

			holder = new ShopConvertHolder();
			view = LayoutInflater.from(context).inflate(itemResourceId, arg2, false);

			holder.shopcontent_image = (ImageView) view.findViewById(R.id.shopcontent_image);
			holder.shopcontent_content = (TextView) view.findViewById(R.id.shopcontent_content);
			view.setTag(holder);

		} else {
			holder = (ShopConvertHolder) view.getTag();
		}

		// Comparing from the literal avoids a NullPointerException, so an item with a null type
		// falls into the image branch.
		if("txt".equals(info.getType())){
			holder.shopcontent_content.setText(info.getContent());
			// Both visibilities are set in each branch because the recycled row may last have
			// shown the other kind of block.
			holder.shopcontent_content.setVisibility(View.VISIBLE);
			holder.shopcontent_image.setVisibility(View.GONE);
		} else {
			holder.shopcontent_content.setVisibility(View.GONE);
			holder.shopcontent_image.setVisibility(View.VISIBLE);
			
			// No loading or failure placeholder is configured here, unlike the other adapters.
			// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
			// per pixel.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			ImageLoader.getInstance().displayImage(info.getSrc(), holder.shopcontent_image,options);
		}
		return view;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Empties whatever list the adapter holds, which may be the caller's list from the
	 * constructor.
	 */
	public void clear() {
		pList.clear();
		refresh();
	}

	public class ShopConvertHolder {
		public ImageView shopcontent_image;
		public TextView shopcontent_content;
	}
}
