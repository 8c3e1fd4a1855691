/*
 * Shows a MyFavoriteGroupListAdapter as a vertical stack of wrapped rows, each followed by a red
 * divider, with an optional footer view kept last. setAdapter clears the children, re-adds the
 * footer if it was attached, then calls notifyChange, which appends rows only for positions not
 * yet shown. noMorePages and mayHaveMorePages detach and attach the footer, and footerViewAttached
 * records that so row counting stays right. A long press on a row swaps its delete button and
 * header image.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyFavoriteGroupListAdapter;

public class GroupListView extends LinearLayout {

    private MyFavoriteGroupListAdapter adapter;
    private View footerview;
    private GroupItemClickListener onItemClickListener;

    /**
     * True only while the footer is a child.
     */
    boolean footerViewAttached = false;


    public GroupListView(Context context) {
        super(context);
        this.initAttr(null);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(attrs);
    }

    /**
     * Builds rows for positions from the current row count up to getCount() minus one, inserting
     * each at its own index so the footer stays last; existing rows are neither rebuilt nor
     * removed. Example: footer attached, 3 children, 5 items gives count 2, builds rows 2 to 4 and
     * leaves the footer at index 5. setAdapter must have been called first.
     */
    public void notifyChange() {
        int count = this.getChildCount();

        if (footerViewAttached) {
            count--;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        for (int i = count; i < adapter.getCount(); i++) {
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Passing null as convertView means a fresh row view each time, never a recycled one.
            final View v = adapter.getView(i, null, null);

            // 长按切换删除按钮与头像的显示
            v.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ImageView imageView = (ImageView) v.findViewById(R.id.btn_del_group);
                    ImageView group_header_image = (ImageView) v.findViewById(R.id.group_header_image);
                    if (imageView.getVisibility() == View.GONE) {
                        imageView.setVisibility(View.VISIBLE);
                        group_header_image.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.GONE);
                        group_header_image.setVisibility(View.VISIBLE);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so one set after rows are built
                    // still works; it receives the wrapper layout, not the adapter view.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(GroupListView.this, layout, index, adapter.getItem(index));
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

    /**
     * Only stores the view; it appears once mayHaveMorePages adds it.
     */
    public void initFooterView(View footerView) {
        footerview = footerView;
    }

    public void setFooterViewListener(View.OnClickListener onClickListener) {
        footerview.setOnClickListener(onClickListener);
    }

    public MyFavoriteGroupListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MyFavoriteGroupListAdapter adpater) {
        this.adapter = adpater;
        this.removeAllViews();
        if (footerViewAttached)
            this.addView(footerview);
        notifyChange();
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
        if (!footerViewAttached && footerview != null) {
            this.addView(footerview);
            footerViewAttached = true;
        }
    }

    /**
     * 设置点击事件
     *
     * @param onClickListener
     */
    public void setOnItemClickListener(GroupItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public static interface GroupItemClickListener {
        void onItemClick(ViewGroup parent, View v, int position, Object item);
    }

}
