/*
 * Shows a list of doctors, one row per DoctorListInfo, with a picture, name, hospital, department,
 * fee, numeric rate and star bar. The rows live in pList. changeReply swaps in a copy of a new
 * list and clear empties the current one, and both end in refresh so the attached list view
 * requests its rows again. getView inflates a row only when no recycled view is passed in;
 * otherwise it reuses the NearUsersHolder stored in that view's tag.
 */
package com.dordaren.b2b.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordaren.b2b.R;
import com.dordaren.b2b.vo.DoctorListInfo;
import com.dordaren.base.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorCommentAdapter extends BaseAdapter {
    private Context context;
    private int itemResourceId = R.layout.doctor_list_item;
    /**
     * May be null: getCount then reports zero, but getItem and clear need a real list.
     */
    private List<DoctorListInfo> pList;
    private NearUsersHolder holder = null;

    public DoctorCommentAdapter(Context context, List<DoctorListInfo> list) {
        this.context = context;
        pList = list;
    }

    /**
     * Replaces all rows with a copy of the given list, so later changes to the caller's list do
     * not reach the adapter. A null or empty argument is ignored, and the current rows stay on
     * screen.
     */
    public void changeReply(List<DoctorListInfo> list) {
        if (list != null && !list.isEmpty()) {
            pList = new ArrayList<DoctorListInfo>();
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
        // The row position doubles as the id, so ids move whenever the rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorListInfo node = (DoctorListInfo) getItem(position);
        if (convertView == null) {
            holder = new NearUsersHolder();
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            holder.ivImage = (XCRoundRectImageView) convertView.findViewById(R.id.doctor_item_pic);
            holder.txtName = (TextView) convertView.findViewById(R.id.doctor_item_names);
            holder.hospital = (TextView) convertView.findViewById(R.id.doctor_item_hospital);
            holder.department = (TextView) convertView.findViewById(R.id.doctor_item_department);
            holder.fee = (TextView) convertView.findViewById(R.id.doctor_item_fee);
            holder.rate = (TextView) convertView.findViewById(R.id.doctor_item_rate);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        } else {
            holder = (NearUsersHolder) convertView.getTag();
        }
        // The rate string must parse as a float: Float.parseFloat throws NumberFormatException on
        // other text and NullPointerException on null. Halving maps the score onto the star bar;
        // for example, "8.6" gives 4.3 stars.
        float aa = Float.parseFloat(node.getRate());
        holder.ratingBar.setRating(aa/2);
        // The holder also keeps plain copies of the row's data next to its views, overwritten on
        // every bind.
        holder.uid = node.getUid();
        holder.doctorname = node.getTitle();
        holder.image = node.getPic();
        holder.hospitalname = node.getHospital();
        holder.departmentname = node.getDepartment();
        holder.feename = node.getFee();
        holder.ratename = node.getRate();
        holder.txtName.setText(node.getTitle());
        holder.hospital.setText(node.getHospital());
        holder.department.setText(node.getDepartment());
        // Fee and rate are shown as the raw strings with a one-character unit appended.
        holder.fee.setText(node.getFee() + "元");
        holder.rate.setText(node.getRate() + "分");

        // Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes
        // per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)

        .cacheOnDisk(true)

        .bitmapConfig(Bitmap.Config.RGB_565)

        .build();
        // Runs on every bind, so a recycled row requests the current doctor's picture rather than
        // keeping the previous one.
        ImageLoader.getInstance().displayImage(node.getPic(), holder.ivImage, options);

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
     * Cached in each row's tag so the findViewById lookups run once per inflated row. getView
     * fills the text views, ivImage and ratingBar, plus the copied data fields.
     */
    public class NearUsersHolder {

        public TextView txtName;
        public TextView hospital;
        public TextView department;
        public TextView fee;
        public TextView rate;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public ImageView image5;
        public XCRoundRectImageView ivImage;
        public int uid;
        public String doctorname;
        public String image;
        public String hospitalname;
        public String departmentname;
        public String feename;
        public String ratename;
        public RatingBar ratingBar;
    }
}
