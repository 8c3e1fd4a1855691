/*
 * Shows adapter items as a horizontal strip of rows, with an optional footer view at the end. Each
 * row holds the item view followed by a thin red divider. setAdapter clears the children and calls
 * notifyChange. notifyChange only appends rows for adapter positions that are not yet shown, so
 * calling it after the adapter grows adds just the new items. The footerViewAttached flag must
 * match whether the footer is a child, because notifyChange subtracts it when counting item rows.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;

public class CustomHorizontalView extends LinearLayout {

	private Adapter pAdapter;
	private CustomHOnItemClickListener mOnItemClickListener;
	private View footerview;
	/**
	 * Updated together with the child list by noMorePages and mayHaveMorePages; a wrong value
	 * shifts the row count by one.
	 */
	boolean footerViewAttached = false;

	public CustomHorizontalView(Context context) {
		super(context);
		initAttr(null);
	}

	public CustomHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	public void notifyChange() {
		int count = getChildCount();
		if (footerViewAttached)
			count = count - 1;
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Starts after the rows already shown. With the footer attached and 3 children, count is
		// 2, so for 5 adapter items positions 2 to 4 are built and inserted at those indexes,
		// keeping the footer last. An adapter must be set first.
		for (int i = count; i < pAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			final View v = pAdapter.getView(i, null, null);
			// 自定义view点击事件
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The item is fetched at click time, so it reflects the adapter's data at
						// that moment.
						mOnItemClickListener.onItemClick(CustomHorizontalView.this, layout, index, pAdapter.getItem(index));
					}
				}
			});
			//分割线
			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			// Height is given in pixels: a 2 pixel line.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2, 1));

			layout.addView(v);
			layout.addView(imageView);
			addView(layout, index);
		}
	}

	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void initFooterView(View footerView) {
		footerview = footerView;
	}

	public void setFooterViewListener(OnClickListener onClickListener) {
		// initFooterView must be called first, since footerview is used without a null check.
		footerview.setOnClickListener(onClickListener);
	}

	/**
	 * @return the adapter
	 */
	public Adapter getAdapter() {
		return pAdapter;
	}

	/**
	 * @param adpater
	 *            the adapter to set
	 */
	public void setAdapter(Adapter adpater) {
		this.pAdapter = adpater;
		this.removeAllViews();
		if (footerViewAttached)
			addView(footerview);
		notifyChange();
	}

	public void setCustomHOnItemClickListener(
			CustomHOnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public static interface CustomHOnItemClickListener {
		public void onItemClick(ViewGroup l, View v, int position, Object obj);
	}


	public void noMorePages() {
		if (footerview != null && footerViewAttached) {
			removeView(footerview);
			footerViewAttached = false;
		}
	}

	public void mayHaveMorePages() {
		if (!footerViewAttached && footerview != null) {
			// Appended after every item row.
			this.addView(footerview);
			footerViewAttached = true;
		}
	}
}
