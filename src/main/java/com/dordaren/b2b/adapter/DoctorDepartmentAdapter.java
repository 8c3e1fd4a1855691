/*
 * Lists Dovtortitleinfo entries as single-line tiles, and the tile's background marks one selected
 * position. addReply appends non-empty batches and refreshes. setOnitempos moves the selection,
 * and getView binds each entry's name and hid through a ShopDepartmentHolder kept in the row's
 * tag. setOnitempos does not notify the list, so callers follow it with refresh to repaint the
 * visible rows.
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

public class DoctorDepartmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * call to setOnitempos.
     */
    private int onitempos;
    private int itemResourceId = R.layout.list_goodsdetails_item;
    private List<Dovtortitleinfo> pList;
    private ShopDepartmentHolder holder = null;

    public DoctorDepartmentAdapter(Context context, List<Dovtortitleinfo> list) {
        this.context = context;
        pList = list;
    }

    /**
     * Appends rather than replaces, creating the list on first use. A null or empty argument
     * changes nothing and triggers no refresh.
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
        return position;
    }

    @SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Dovtortitleinfo node = (Dovtortitleinfo) getItem(position);
        if (convertView == null) {
            holder = new ShopDepartmentHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.shopcontent_content = (TextView) convertView.findViewById(R.id.goodstitle);
            convertView.setTag(holder);
        } else {
            holder = (ShopDepartmentHolder) convertView.getTag();
        }
        if (onitempos == 0) {
            convertView.setBackgroundResource(R.drawable.bg_citicle_red2);
        }
        // Every bind sets a background in one of these two branches, so a recycled row never keeps
        // the highlight of the row it showed before. For example, with onitempos 3, row 3 gets the
        // red tile and every other row gets the blue one.
        if (onitempos == position) {
            convertView.setBackgroundResource(R.drawable.bg_citicle_red2);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_citicle_blue_06);
        }
        // The entry's hid is stored in the holder, so code holding the row view can read it back
        // through getTag.
        holder.hid = node.getHid();
        holder.shopcontent_content.setText(node.getName());
        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * pList must be non-null here, because clear is called on it directly.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    public class ShopDepartmentHolder {

        public TextView shopcontent_content;
        public int hid;
    }

    public void setOnitempos(int onitempos) {
        this.onitempos = onitempos;
    }
}
