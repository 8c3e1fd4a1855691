/*
 * Renders a mixed sequence of text and picture blocks, one ShopContentInfo per row. A row whose
 * type is txt shows its content in the text view. Any other type is treated as a picture and
 * loaded from its src through ImageLoader. addReply appends further blocks and refreshes; clear
 * empties them. Rows are recycled through a ShopConvertHolder stored in each view's tag.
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

public class DoingDetailsMessAdapter extends BaseAdapter {
    private Context context;
    private int itemResourceId = R.layout.list_shop_content_item;
    private List<ShopContentInfo> pList;
    private ShopConvertHolder holder = null;

    public DoingDetailsMessAdapter(Context context, List<ShopContentInfo> list) {
        this.context = context;
        pList = list;
    }

    /**
     * Appends non-empty batches after the existing blocks, creating the list if needed; null or
     * empty input causes no refresh.
     */
    public void addReply(List<ShopContentInfo> list) {
        if (list != null && !list.isEmpty()) {
            if (pList == null) {
                pList = new ArrayList<ShopContentInfo>();
            }
            pList.addAll(list);
            refresh();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopContentInfo node = (ShopContentInfo) getItem(position);
        if (convertView == null) {
            holder = new ShopConvertHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.shopcontent_image = (ImageView) convertView
                .findViewById(R.id.shopcontent_image);
            holder.shopcontent_content = (TextView) convertView
                .findViewById(R.id.shopcontent_content);
            convertView.setTag(holder);
        } else {
            holder = (ShopConvertHolder) convertView.getTag();
        }
        // The type is compared as "txt".equals(...), so a null type does not throw and falls into
        // the picture branch.
        if ("txt".equals(node.getType())) {
            holder.shopcontent_content.setText(node.getContent());
            // The text branch sets the content and hides the image view.
            holder.shopcontent_image.setVisibility(View.GONE);
        } else {
            // For picture blocks the text view is hidden and the image view is shown before the
            // source is checked.
            holder.shopcontent_content.setVisibility(View.GONE);
            holder.shopcontent_image.setVisibility(View.VISIBLE);
            // An empty src hides the image view, so the row takes no space. Any other value,
            // including null, goes on to the image loader.
            if ("".equals(node.getSrc())) {
                holder.shopcontent_image.setVisibility(View.GONE);
            } else {
                holder.shopcontent_image.setVisibility(View.VISIBLE);
                // Same caching and RGB_565 decoding as the other lists, built per bind for the
                // block's src.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage(node.getSrc(), holder.shopcontent_image,
                    options);
            }

        }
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
     * Caches the two views of a block row in its tag so findViewById runs once per inflated row.
     */
    public class ShopConvertHolder {
        public ImageView shopcontent_image;

        public TextView shopcontent_content;
    }
}
