package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dordaren.b2b.adapter.DoingAdapter;

/**
 * Vertical list of activities that builds every adapter row at once, each followed by a 2 px
 * divider. The footer given to initFooterView is kept as the last child.
 */
public class DoingListView extends CustomListView {

	private View footerview;

	public DoingListView(Context context) {
		super(context);
	}

	public DoingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the footer shown below the rows; it appears when the adapter is next set.
	 */
	public void initFooterView(View footerView) {
		footerview = footerView;
	}

	/**
	 * Replaces all rows with one freshly built row per adapter item, then adds the footer.
	 */
	public void setAdapter(DoingAdapter adpater) {
		super.setAdapter(adpater);
		if (footerview != null) {
			addView(footerview);
		}
	}

	public void setOnItemClickListener(final MyOnItemClickListener onItemClickListener) {
		setOnItemClickListener(new CustomOnItemClickListener() {

			@Override
			public void onItemClick(ViewGroup l, View v, int position, Object obj) {
				onItemClickListener.onItemClick(l, v, position, obj);
			}
		});
	}

	public static interface MyOnItemClickListener {
		public void onItemClick(ViewGroup l, View v, int position, Object obj);
	}
}
