/*
 * Feeds a list view with order goods rows. Each row shows the goods type, title, price, quantity
 * and a picture loaded through Universal Image Loader. Rows are recycled by keeping a
 * GoodsApHolder in each row view's tag. addReply appends a page of orders and then calls refresh,
 * which asks the list to redraw.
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
import com.dordaren.b2b.vo.OrderGoodsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderGoodsInfo> pList;
    private int itemResourceId = R.layout.order_item;
    /**
     * Holder of the row being bound. It is reassigned on every getView call, so it only describes
     * the current row within that call.
     */
    private GoodsApHolder holder = null;

    public OrderListAdapter(Context context, List<OrderGoodsInfo> replyList) {
        this.context = context;
        pList = replyList;
    }
    
    /**
     * Appends a page of orders. A null or empty page is ignored and triggers no redraw. A null
     * backing list is created first so the first page can still be added.
     */
    public void addReply(List<OrderGoodsInfo> list) {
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
        // The row position doubles as the id, so ids are not tied to any order.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsInfo order = (OrderGoodsInfo)getItem(position);
        // A null convertView means there is no row to recycle. A new row is inflated, its views
        // are looked up once, and they are stored in a holder set as the tag. A recycled row just
        // takes the holder back from its tag.
        if (convertView == null) {
            holder = new GoodsApHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.order_item_pic = (ImageView) convertView.findViewById(R.id.order_item_pic);
            holder.order_item_title = (TextView) convertView.findViewById(R.id.order_item_title);
            holder.order_item_price = (TextView) convertView.findViewById(R.id.order_item_price);
            holder.order_item_num = (TextView) convertView.findViewById(R.id.order_item_num);
            holder.order_type = (TextView) convertView.findViewById(R.id.order_type);
            convertView.setTag(holder);
        }
        else {
            holder = (GoodsApHolder)convertView.getTag();
        }

        holder.orderid = order.getOrderid();
        holder.order_type.setText(order.getType());
        holder.order_item_title.setText(order.getTitle());
        // Price and quantity are built by plain string prefixing. For example, abprice 12.5 gives
        // "¥12.5" and salenum 3 gives "数量：3".
        holder.order_item_price.setText("¥"+order.getAbprice());
        holder.order_item_num.setText("数量："+order.getSalenum());
        
        // Pictures are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes
        // per pixel instead of the 4 that ARGB_8888 needs.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        ImageLoader.getInstance().displayImage(order.getPic(), holder.order_item_pic, options);
        return convertView;
    }


    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, then redraws. If addReply never had to create a list,
     * this is the same list object passed to the constructor, so the caller's list is emptied too.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    public class GoodsApHolder {
        public TextView order_item_title;
        public ImageView order_item_pic;
        public TextView order_item_price;
        public TextView order_item_num;
        public String orderid;
        public TextView order_type;
    }

}
