/*
 * Lays out a HospitalAdapter's item views side by side in a horizontal LinearLayout, each wrapped
 * in its own horizontal layout with no divider. setAdapter clears all children, re-adds the footer
 * when footerViewAttached is set, and calls notifyChange, which only appends views for positions
 * beyond those already present. The footer is stored by initFooterView and shown or hidden by
 * mayHaveMorePages and noMorePages.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.HospitalAdapter;

public class HospitalListview extends LinearLayout {

    private HospitalAdapter pAdapter;
    private View footerview;
    private MyOnItemClickListener onItemClickListener;

    boolean footerViewAttached = false;


    public HospitalListview(Context context) {
        super(context);
        this.initAttr(null);
    }

    public HospitalListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(attrs);
    }

    /**
     * Starts at the number of item wrappers already shown, so a second call after the adapter
     * grows from 4 to 6 items adds only positions 4 and 5; each is inserted at its index, ahead of
     * an attached footer.
     */
    public void notifyChange() {
        int count = this.getChildCount();

        if (footerViewAttached) {
            count--;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        for (int i = count; i < pAdapter.getCount(); i++) {
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            View v = pAdapter.getView(i, null, null);

            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener and pAdapter are read when the click happens, and the wrapper
                    // layout, not the item view, is passed on.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(
                                HospitalListview.this, layout, index,
                                pAdapter.getItem(index));
                }
            });

            layout.addView(v);
            this.addView(layout, i);
        }
    }

    public void initAttr(AttributeSet attrs) {
        // The attrs argument is ignored; only the orientation is set.
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void initFooterView(View footerView) {
        footerview = footerView;
    }

    public void setFooterViewListener(
            View.OnClickListener onClickListener) {
        // Dereferences footerview directly, so initFooterView must come first.
        footerview.setOnClickListener(onClickListener);
    }

    public HospitalAdapter getAdapter() {
        return pAdapter;
    }

    public void setAdapter(HospitalAdapter adpater) {
        this.pAdapter = adpater;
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
        // The flag makes repeated calls harmless; only the first removes the footer.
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
