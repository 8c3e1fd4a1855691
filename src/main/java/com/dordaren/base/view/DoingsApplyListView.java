/*
 * Builds a vertical list from a DoingsApplyAdapter, with an optional footer view kept after the
 * items. Each item becomes a row that wraps the adapter's view and a thin red divider. setAdapter
 * removes all children, puts the footer back if it was attached, then calls notifyChange to build
 * every row. Later calls to notifyChange only add rows for positions past those already shown.
 * noMorePages and mayHaveMorePages toggle the footer and must stay in step with
 * footerViewAttached.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.DoingsApplyAdapter;

public class DoingsApplyListView extends LinearLayout {

	private DoingsApplyAdapter pAdapter;
	private MyOnItemClickListener onItemClickListener;
	private View footerview;
	/**
	 * notifyChange relies on this to tell the footer apart from item rows in the child count.
	 */
	boolean footerViewAttached = false;

	public DoingsApplyListView(Context context) {
		super(context);
		initAttr(null);
	}

	public DoingsApplyListView(Context context, AttributeSet attrs) {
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
		// Begins at the current item row count. For example, 4 children including the footer gives
		// 3, so with 6 items rows 3 to 5 are inserted at indexes 3 to 5, before the footer.
		for (int i = count; i < pAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			// Null convertView and parent make the adapter build a new view for each row.
			final View v = pAdapter.getView(i, null, null);
			// 自定义view点击事件
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The row layout, not the item view, is passed as the clicked view.
						onItemClickListener.onItemClick(DoingsApplyListView.this, layout, index, pAdapter.getItem(index));
					}
				}
			});
			//分割线
			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2, 1));

			layout.addView(v);
			layout.addView(imageView);
			addView(layout, index);
		}
	}

	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void initFooterView(View footerView) {
		footerview = footerView;
	}

	public void setFooterViewListener(OnClickListener onClickListener) {
		// Throws if initFooterView was not called first.
		footerview.setOnClickListener(onClickListener);
	}

	/**
	 * @return the adapter
	 */
	public DoingsApplyAdapter getAdapter() {
		return pAdapter;
	}

	/**
	 * @param adpater
	 *            the adapter to set
	 */
	public void setAdapter(DoingsApplyAdapter adpater) {
		this.pAdapter = adpater;
		this.removeAllViews();
		if (footerViewAttached)
			addView(footerview);
		notifyChange();
	}

	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static interface MyOnItemClickListener {
		public void onItemClick(ViewGroup l, View v, int position, Object obj);
	}


	public void noMorePages() {
		if (footerview != null && footerViewAttached) {
			removeView(footerview);
			footerViewAttached = false;
		}
	}

	public void mayHaveMorePages() {
		// Does nothing when no footer was given or when it is already shown.
		if (!footerViewAttached && footerview != null) {
			this.addView(footerview);
			footerViewAttached = true;
		}
	}
}
