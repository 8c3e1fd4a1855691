/*
 * Lists users by name, each row with a small round avatar fetched from the API server by uid.
 * addReply appends further DoingTitleInfo batches and refreshes, and clear empties the list.
 * getView binds through the ShopConvertHolder kept in each row's tag, and it builds the avatar
 * address from UriUtils.buildAPIUrl and the row's uid.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.util.UriUtils;
import com.dordaren.b2b.vo.DoingTitleInfo;
import com.dordaren.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoinglistAdapter extends BaseAdapter {
    private Context context;
    private int itemResourceId = R.layout.list_doing_content_item;
    private List<DoingTitleInfo> pList;
    private ShopConvertHolder holder = null;

    public DoinglistAdapter(Context context, List<DoingTitleInfo> list) {
        this.context = context;
        pList = list;
    }

    /**
     * Appends rather than replaces; null or empty input is ignored without a refresh, and the list
     * is created if the constructor got null.
     */
    public void addReply(List<DoingTitleInfo> list) {
        if (list != null && !list.isEmpty()) {
            if (pList == null) {
                pList = new ArrayList<DoingTitleInfo>();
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
        DoingTitleInfo node = (DoingTitleInfo) getItem(position);
        if (convertView == null) {
            holder = new ShopConvertHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.shopcontent_image = (CircleImageView)

            convertView.findViewById(R.id.shopcontent_image);
            holder.shopcontent_content = (TextView) convertView
                .findViewById(R.id.shopcontent_content);
            convertView.setTag(holder);
        } else {
            holder = (ShopConvertHolder) convertView.getTag();
        }

        // The uid stays with the row so code reading the view's tag can tell which user it shows.
        holder.uid = node.getUid();
        holder.shopcontent_content.setText(node.getUsername());

        // Appends the query to the base returned for the avatar path; for uid 42 the added part is
        // uid=42&size=small. The uid is written as is, with no encoding.
        String url = UriUtils.buildAPIUrl("uc_server/avatar.php?") + "uid="+node.getUid() +"&size=small";

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)

        .cacheOnDisk(true)

        .bitmapConfig(Bitmap.Config.RGB_565)

        .build();
        // The avatar is requested on every bind, so a recycled row loads the picture of its
        // current user. Images are cached in memory and on disk and decoded as RGB_565.
        ImageLoader.getInstance().displayImage(url, holder.shopcontent_image, options);

        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Requires a non-null list, because the entries are removed in place before the redraw.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    public class ShopConvertHolder {
        public CircleImageView shopcontent_image;

        public TextView shopcontent_content;
        public int uid;
    }
}
