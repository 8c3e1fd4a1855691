/*
 * Shows activity entries with a cover image, title, type, start time, place, number of applicants
 * and a status line derived from today's date. addViews appends pages of DoingsInfo and refreshes.
 * getView binds a row through the DoingsHolder in its tag and attaches a click listener on the
 * cover that opens DoingsDetailActivity with the row's tid.
 */
package com.dordaren.b2b.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.activity.DoingsDetailActivity;
import com.dordaren.b2b.vo.DoingsInfo;
import com.dordaren.base.util.DateUtils;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoingAdapter extends BaseAdapter {

    private Context context;
    private int itemResourceId = R.layout.doing_item;
    private List<DoingsInfo> pList;
    private DoingsHolder holder = null;

    public DoingAdapter(Context context, List<DoingsInfo> list) {
        this.context = context;
        pList = list;
    }

    /**
     * 添加更多数据时调用
     * 
     * @param list
     */
    public void addViews(List<DoingsInfo> list) {
        // A null or empty page is ignored; otherwise the items are appended after the existing
        // rows, and the list is created if the adapter started with null.
        if (list != null && !list.isEmpty()) {
            if (pList == null) {
                pList = new ArrayList<DoingsInfo>();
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

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoingsInfo node = (DoingsInfo) getItem(position);
        if (convertView == null) {
            holder = new DoingsHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.iv_doings_image = (XCRoundRectImageView) convertView
                .findViewById(R.id.iv_doings_image);
            holder.txt_doing_title = (TextView) convertView.findViewById(R.id.txt_doing_title);
            holder.txt_doings_type = (TextView) convertView.findViewById(R.id.txt_doings_type);
            holder.txt_doings_time = (TextView) convertView.findViewById(R.id.txt_doings_time);
            holder.txt_doings_addr = (TextView) convertView.findViewById(R.id.txt_doings_addr);
            holder.txt_doings_in_num = (TextView) convertView.findViewById(R.id.txt_doings_in_num);
            holder.txt_doings_status = (TextView) convertView.findViewById(R.id.txt_doings_status);
            convertView.setTag(holder);
        } else {
            holder = (DoingsHolder) convertView.getTag();
        }
        holder.tid = node.getTid();
        holder.txt_doing_title.setText(node.getSubject());
        holder.txt_doings_type.setText(node.getClasstype());
        // The start value is passed to DateUtils.TimeStamp2Date as a string with a pattern that
        // includes hours and minutes for display.
        holder.txt_doings_time.setText(DateUtils.TimeStamp2Date(
            String.valueOf(node.getStarttimefrom()), "yyyy-MM-dd HH:mm"));
        // Today's date is formatted as yyyy-MM-dd and then parsed back, which drops the time of
        // day. For example, mid-afternoon becomes midnight of the same day, so on the start day
        // datenow equals datefrom and the status reads as running from the first hour.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        Date datenow = DateUtils.parse(dateFormat, now, new Date());
        // Start and end are reduced to whole days in the same pattern, so the comparisons below
        // work at day granularity only.
        Date datefrom = DateUtils.parse(dateFormat,
            DateUtils.TimeStamp2Date(String.valueOf(node.getStarttimefrom()), "yyyy-MM-dd"), new Date());
        Date dateto = DateUtils.parse(dateFormat,
            DateUtils.TimeStamp2Date(String.valueOf(node.getStarttimeto()), "yyyy-MM-dd"), new Date());
        // compareTo is negative, zero or positive. Before the start day the event has not begun,
        // from the start day through the end day it is running, and after the end day it has ended.
        if (datenow.compareTo(datefrom) < 0) {
            holder.txt_doings_status.setText("活动尚未开始");
        } else if (datenow.compareTo(dateto) <= 0) {
            holder.txt_doings_status.setText("活动正在进行中");
        } else {
            holder.txt_doings_status.setText("活动结束");
        }
        holder.txt_doings_addr.setText(node.getPlace());
        holder.txt_doings_in_num.setText(node.getApplynum());

        // Every backslash is removed from the cover text before JsonUtils.getJsonData reads its
        // url field. The regex "\\\\" in Java source matches one literal backslash.
        String pic = JsonUtils.getJsonData(node.getConver().replaceAll("\\\\", ""), "url");

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)

        .cacheOnDisk(true)

        .bitmapConfig(Bitmap.Config.RGB_565)

        .build();
        ImageLoader.getInstance().displayImage(pic, holder.iv_doings_image, options);

        // The tid is copied into a final local so the anonymous listener can capture it. The
        // listener is re-attached on every bind, so a recycled row opens the activity for the row
        // it now shows.
        final int tid = node.getTid();
        holder.iv_doings_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, DoingsDetailActivity.class);
                // DoingsDetailActivity receives the id under the extra key tid as an int.
                intent.putExtra("tid", tid);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * pList must be non-null; the entries are removed in place and the list is redrawn.
     */
    public void clear() {
        pList.clear();
        refresh();
    }

    public class DoingsHolder {

        public XCRoundRectImageView iv_doings_image;
        public TextView txt_doing_title;
        public TextView txt_doings_type;
        public TextView txt_doings_time;
        public TextView txt_doings_addr;
        public TextView txt_doings_in_num;
        public TextView txt_doings_status;
        public int tid;
    }
}
