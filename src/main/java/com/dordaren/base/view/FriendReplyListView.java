/*
 * Shows reply rows from a FriendReplyListAdapter as plain children of a vertical LinearLayout,
 * each wrapped with a thin divider below it. An optional footer sits last for loading more pages.
 * setAdapter clears and rebuilds, while notifyChange appends rows only for adapter positions not
 * yet shown, so callers add data and then call it. noMorePages and mayHaveMorePages remove or
 * re-add the footer, which initFooterView must supply first.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.FriendReplyListAdapter;

public class FriendReplyListView extends LinearLayout {

	public interface MyOnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object item);
	}

	/**
	 * notifyChange subtracts one from the child count when this is true, so it must always match
	 * whether the footer really is a child.
	 */
	boolean footerViewAttached = false;

	private View footerview;

	private FriendReplyListAdapter pAdapter;

	private MyOnItemClickListener onItemClickListener;

	public FriendReplyListView(Context context) {
		super(context);
		initAttr(null);
	}

	public FriendReplyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	/**
	 * Example: 3 rows plus the footer make 4 children, so count is 3. With 5 adapter items,
	 * positions 3 and 4 are built and inserted at indices 3 and 4, which pushes the footer to the
	 * end. Rows already shown are never rebuilt.
	 */
	public void notifyChange() {
		int count = this.getChildCount();
		if (footerViewAttached) {
			count = count - 1;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		for (int i = count; i < pAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			View v = pAdapter.getView(i, null, null);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Passes the wrapper layout, not the adapter's own view, along with the
						// position and the adapter item.
						onItemClickListener.onItemClick(FriendReplyListView.this, layout, index,
								pAdapter.getItem(index));
					}
				}
			});
			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			// The divider is full width and 2 pixels tall.
			LayoutParams imageParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, 2, 1.0f);
			imageView.setLayoutParams(imageParams);
			layout.addView(v);
			layout.addView(imageView);
			// Inserting at the position instead of appending keeps the footer after every row.
			this.addView(layout, index);
		}
	}

	public void initAttr(AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public void initFooterView(View footerView) {
		this.footerview = footerView;
	}

	public void setFooterViewListener(OnClickListener onClickListener) {
		// Requires initFooterView to have been called first.
		footerview.setOnClickListener(onClickListener);
	}

	public FriendReplyListAdapter getAdapter() {
		return this.pAdapter;
	}

	public void setAdapter(FriendReplyListAdapter adpater) {
		this.pAdapter = adpater;
		// empty all view
		this.removeAllViews();
		// Re-adds the footer after clearing so the flag still matches the children.
		if (footerViewAttached) {
			this.addView(footerview);
		}
		notifyChange();
	}

	public void setOnItemClickListener(MyOnItemClickListener onClickListener) {
		this.onItemClickListener = onClickListener;
	}

	public void noMorePages() {
		if (this.footerview != null && footerViewAttached) {
			this.removeView(footerview);
			footerViewAttached = false;
		}
	}

	public void mayHaveMorePages() {
		if (!footerViewAttached && footerview != null) {
			// addView appends, so the footer lands after all current rows.
			this.addView(footerview);
			footerViewAttached = true;
		}
	}
}
