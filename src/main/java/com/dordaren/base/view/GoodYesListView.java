/*
 * Lists GoodYesAdapter items as plain children of a vertical LinearLayout, with no divider between
 * rows, and an optional paging footer kept last. setAdapter clears the children and calls
 * notifyChange, which builds rows only for adapter positions not yet present. The footer is added
 * or removed by mayHaveMorePages and noMorePages after initFooterView supplies it.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.adapter.GoodYesAdapter;

public class GoodYesListView extends LinearLayout {

	public interface MyOnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object item);
	}

	/**
	 * Must mirror whether the footer is a child; notifyChange relies on it to exclude the footer
	 * from the row count.
	 */
	boolean footerViewAttached = false;

	private View footerview;

	private GoodYesAdapter goodYesAdapter;

	MyOnItemClickListener onItemClickListener;

	public GoodYesListView(Context context) {
		super(context);
		initAttr(null);
	}

	public GoodYesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	/**
	 * Example: 2 rows and no footer give count 2. With 4 items, positions 2 and 3 are appended. If
	 * the adapter shrinks, nothing is removed.
	 */
	public void notifyChange() {
		int count = this.getChildCount();
		if (footerViewAttached) {
			count = count - 1;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		for (int i = count; i < goodYesAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			View v = goodYesAdapter.getView(i, null, null);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The wrapper layout is reported as the clicked view.
						onItemClickListener.onItemClick(GoodYesListView.this, layout, index,
								goodYesAdapter.getItem(index));
					}
				}
			});
			layout.addView(v);
			// Inserting at the row's index keeps an attached footer below the new rows.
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
		// Fails unless initFooterView has supplied a footer.
		footerview.setOnClickListener(onClickListener);
	}

	public GoodYesAdapter getAdapter() {
		return this.goodYesAdapter;
	}

	public void setAdapter(GoodYesAdapter adpater) {
		this.goodYesAdapter = adpater;
		// empty all view
		this.removeAllViews();
		// After removeAllViews, the footer is restored so the flag stays true to the children.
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
			// Appended, so the footer follows every existing row.
			this.addView(footerview);
			footerViewAttached = true;
		}
	}
}
