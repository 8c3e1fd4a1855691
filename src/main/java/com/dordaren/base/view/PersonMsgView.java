/*
 * Builds the message list from a MyMessagesListAdapter: each item view sits in a vertical wrapper
 * above a white divider, and the wrappers stack vertically with an optional footer at the end.
 * setAdapter clears everything, restores an attached footer and calls notifyChange, which adds
 * wrappers only for adapter positions past those already displayed. Item clicks go to a
 * PersonMSgClickListener; the footer is managed through initFooterView, mayHaveMorePages and
 * noMorePages.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.MyMessagesListAdapter;

/**
 * 消息中心列表
 */
public class PersonMsgView extends LinearLayout {

    private MyMessagesListAdapter messagesAdapter;
    private View footerview;
    private PersonMSgClickListener onItemClickListener;

    boolean footerViewAttached = false;

    public PersonMsgView(Context context) {
        super(context);
        this.initAttr(null);
    }

    public PersonMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttr(attrs);
    }

    /**
     * Starting index example: 4 children with the footer attached means 3 rows, so building
     * resumes at position 3 and runs to getCount() minus one.
     */
    public void notifyChange() {
        int count = this.getChildCount();

        if (footerViewAttached) {
            count--;
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 1-pixel gap below every wrapper; this one params object is shared by all
        // wrappers made in this call.
        params.setMargins(0, 0, 0, 1);
        for (int i = count; i < messagesAdapter.getCount(); i++) {
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            View v = messagesAdapter.getView(i, null, null);

            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(PersonMsgView.this, layout, index, messagesAdapter.getItem(index));
                }
            });

            View imageView = new View(this.getContext());
            imageView.setBackgroundResource(R.color.white);
            // A 2-pixel white strip spanning the row.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1));
            layout.addView(v);
            layout.addView(imageView);

            // Inserted at i so an attached footer remains the last child.
            this.addView(layout, i);
        }

    }


    public void initAttr(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Stores the footer without adding it; mayHaveMorePages does that.
     */
    public void initFooterView(View footerView) {
        footerview = footerView;
    }

    public void setFooterViewListener(View.OnClickListener onClickListener) {
        // Fails if initFooterView has not supplied a view yet.
        footerview.setOnClickListener(onClickListener);
    }


    public MyMessagesListAdapter getAdapter() {
        return messagesAdapter;
    }

    public void setAdapter(MyMessagesListAdapter adpater) {
        this.messagesAdapter = adpater;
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
    public void setOnItemClickListener(PersonMSgClickListener onClickListener) {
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
        // A null footerview means nothing is added and the flag stays false.
        if (!footerViewAttached && footerview != null) {
            this.addView(footerview);
            footerViewAttached = true;
        }
    }

    public static interface PersonMSgClickListener {
        void onItemClick(ViewGroup parent, View v, int position, Object item);
    }


}
