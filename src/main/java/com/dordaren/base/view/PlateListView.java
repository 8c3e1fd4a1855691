/*
 * Presents a PlateListAdapter as a vertical column of rows, each the adapter's view with a red
 * divider beneath, wrapped in its own LinearLayout. The children are expected to be rows in
 * adapter order, then the footer when footerViewAttached is true; notifyChange relies on that to
 * find where to resume. setAdapter resets to that state, and the two paging methods add or drop
 * the footer.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateListAdapter;

public class PlateListView extends LinearLayout {

    private PlateListAdapter plateAdapter;
    private View footerview;
    private MyOnItemClickListener onItemClickListener;

    boolean footerViewAttached = false;


    public PlateListView(Context context) {
        super(context);
        this.initAttr(null);
    }

    public PlateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(attrs);
    }

    /**
     * Appends rows for positions count through getCount() minus one: with 2 rows shown and 2 items
     * it adds nothing, with 6 items it adds positions 2 to 5.
     */
    public void notifyChange() {
        int count = this.getChildCount();

        if (footerViewAttached) {
            count--;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int i = count; i < plateAdapter.getCount(); i++) {
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // getView gets null convertView and parent, so each call creates the row anew.
            View v = plateAdapter.getView(i, null, null);

            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the wrapper layout and the item fetched by the row's captured index.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(PlateListView.this, layout, index, plateAdapter.getItem(index));
                }
            });
            View imageView = new View(this.getContext());
            imageView.setBackgroundResource(R.color.bg_color_red);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1));
            layout.addView(v);
            layout.addView(imageView);
            this.addView(layout, i);
        }

    }


    public void initAttr(AttributeSet attrs) {
        // attrs is unused; only the vertical orientation is applied.
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void initFooterView(View footerView) {
        footerview = footerView;
    }

    public void setFooterViewListener(View.OnClickListener onClickListener) {
        footerview.setOnClickListener(onClickListener);
    }

    public PlateListAdapter getAdapter() {
        return plateAdapter;
    }

    public void setAdapter(PlateListAdapter adpater) {
        this.plateAdapter = adpater;
        this.removeAllViews();
        // Re-adding the footer before building rows lets insertion by index keep it last.
        if (footerViewAttached)
            this.addView(footerview);
        notifyChange();
    }

    /**
     * 设置点击事件
     *
     * @param onClickListener
     */
    public void setOnItemClickListener(MyOnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * 不再有更多新贴，remove footview
     */
    public void noMorePages() {
        if (footerview != null && footerViewAttached) {
            this.removeView(footerview);
            footerViewAttached = false;
        }
    }

    /**
     * 可能有更多，添加footview
     */
    public void mayHaveMorePages() {
        // The footer goes after the existing rows; later notifyChange calls insert new rows ahead
        // of it.
        if (!footerViewAttached && footerview != null) {
            this.addView(footerview);
            footerViewAttached = true;
        }
    }

    public static interface MyOnItemClickListener {
        void onItemClick(ViewGroup parent, View v, int position, Object item);
    }


}
