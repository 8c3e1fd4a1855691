/*
 * Shows plain strings as selectable tiles, using the same row layout and highlight backgrounds as
 * the department and hospital lists. addReply appends non-empty batches, setOnitempos chooses the
 * highlighted index, and refresh redraws. getView reuses a ShopConvertHolder from the row's tag
 * and writes the item's toString into its single text view.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorFeeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Highlighted index, 0 by default. Changing it through setOnitempos takes effect only on the
     * next bind or refresh.
     */
    private int onitempos;
    private int itemResourceId = R.layout.list_goodsdetails_item;
    private List<String> pList;
    private ShopConvertHolder holder = null;

    public DoctorFeeAdapter(Context context, List<String> list) {
        this.context = context;
        pList = list;
    }

    /**
     * Appends to the existing strings, creating the list if the constructor received null; a null
     * or empty list is ignored.
     */
    public void addReply(List<String> list) {
        if (list != null && !list.isEmpty()) {
            if (pList == null) {
                pList = new ArrayList<String>();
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
        if (convertView == null) {
            holder = new ShopConvertHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.shopcontent_content = (TextView) convertView.findViewById(R.id.goodstitle);
            convertView.setTag(holder);
        } else {
            holder = (ShopConvertHolder) convertView.getTag();
        }
        if (onitempos == 0) {
            convertView.setBackgroundResource(R.drawable.bg_citicle_red2);
        }
        // Both branches set a background, so recycled rows pick up the current selection. With
        // onitempos 2, only row 2 is red.
        if (onitempos == position) {
            convertView.setBackgroundResource(R.drawable.bg_citicle_red2);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_citicle_blue_06);
        }
        // getItem returns Object, so toString turns the stored String back into display text; a
        // null element would throw here.
        holder.shopcontent_content.setText(getItem(position).toString());
        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Requires a non-null list; an adapter built with null and never given data would fail here.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    public class ShopConvertHolder {

        public TextView shopcontent_content;
    }

    /**
     * Only records the index; call refresh afterwards so the visible rows are rebound with the new
     * backgrounds.
     */
    public void setOnitempos(int onitempos) {
        this.onitempos = onitempos;
    }
}
