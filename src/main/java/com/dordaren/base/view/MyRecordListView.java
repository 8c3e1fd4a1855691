/*
 * Renders a MyRecordListAdapter as vertically stacked rows, each the adapter's view followed by a
 * red divider inside its own wrapper, plus a footer that can be shown after the rows. Calling
 * setAdapter empties the view, restores an attached footer and runs notifyChange, which fills in
 * rows from the current row count to the adapter count. Clicks on a row's view reach the
 * MyOnItemClickListener with the position and adapter item.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyRecordListAdapter;

public class MyRecordListView extends LinearLayout {

    private MyRecordListAdapter pAdapter;
    private View footerview;
    private MyOnItemClickListener onItemClickListener;

    boolean footerViewAttached = false;


    public MyRecordListView(Context context) {
        super(context);
        this.initAttr(null);
    }

    public MyRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(attrs);
    }

    /**
     * Only grows the list: if the adapter now has fewer items than rows shown, the loop does not
     * run and the extra rows stay; setAdapter is the way to rebuild from scratch.
     */
    public void notifyChange() {
        int count = this.getChildCount();

        if (footerViewAttached) {
            count--;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int i = count; i < pAdapter.getCount(); i++) {
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Each row view is new; no convertView is passed.
            View v = pAdapter.getView(i, null, null);

            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // index is fixed per row, and getItem is called on the adapter held at click
                    // time.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(MyRecordListView.this, layout, index, pAdapter.getItem(index));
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
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void initFooterView(View footerView) {
        footerview = footerView;
    }

    public void setFooterViewListener(View.OnClickListener onClickListener) {
        footerview.setOnClickListener(onClickListener);
    }

    public MyRecordListAdapter getAdapter() {
        return pAdapter;
    }

    public void setAdapter(MyRecordListAdapter adpater) {
        this.pAdapter = adpater;
        // removeAllViews also drops the footer, which is added back first so rows inserted by
        // index land before it.
        this.removeAllViews();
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
        // Both checks make this a no-op when no footer is set or it is already hidden.
        if (footerview != null && footerViewAttached) {
            this.removeView(footerview);
            footerViewAttached = false;
        }
    }

    /**
     * 可能有更多，添加footview
     */
    public void mayHaveMorePages() {
        if (!footerViewAttached && footerview != null) {
            this.addView(footerview);
            footerViewAttached = true;
        }
    }

    public static interface MyOnItemClickListener {
        void onItemClick(ViewGroup parent, View v, int position, Object item);
    }

}
