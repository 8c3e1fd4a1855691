/*
 * Lists Dovtortitleinfo entries as tappable tiles and highlights the one at the chosen position.
 * addReply appends non-empty batches and refreshes. setOnitempos stores the highlighted index,
 * which getView compares with each row's position when choosing a background. Each row keeps a
 * ShopConvertHolder in its tag that holds the name view and the entry's hid.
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
import com.dordaren.b2b.vo.Dovtortitleinfo;

import java.util.ArrayList;
import java.util.List;

public class DoctorHospitalAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first hospital is highlighted until a caller sets another index and
     * refreshes.
     */
    private int onitempos;
    private int itemResourceId = R.layout.list_goodsdetails_item;
    private List<Dovtortitleinfo> pList;
    private ShopConvertHolder holder = null;

    public DoctorHospitalAdapter(Context context, List<Dovtortitleinfo> list) {
        this.context = context;
        pList = list;
    }

    /**
     * Appends to the current entries and creates the list on first use; a null or empty argument
     * leaves the list untouched and skips the refresh.
     */
    public void addReply(List<Dovtortitleinfo> list) {
        if (list != null && !list.isEmpty()) {
            if (pList == null) {
                pList = new ArrayList<Dovtortitleinfo>();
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
        // The position is returned as the id, so ids are not stable across appends that reorder
        // nothing but clears that do.
        return position;
    }

    @SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Dovtortitleinfo node = (Dovtortitleinfo) getItem(position);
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
        // the selected position is highlighted, all others get the default background
        if (onitempos == position) {
            convertView.setBackgroundResource(R.drawable.bg_citicle_red2);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_citicle_blue_06);
        }
        // The entry's hid is kept with the row, so whatever reads the view's tag later can get the
        // id of the hospital it shows.
        holder.hid = node.getHid();
        holder.shopcontent_content.setText(node.getName());
        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Requires pList to be non-null; clear empties it in place and then asks the list view to
     * redraw.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    public class ShopConvertHolder {

        public TextView shopcontent_content;
        public int hid;
    }

    public void setOnitempos(int onitempos) {
        // Does not notify the list by itself; pair it with refresh.
        this.onitempos = onitempos;
    }
}
