package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.DoingAdapter;

/**
 * Vertical list of activities that builds every adapter row at once, each followed by a 2 px
 * divider. The footer given to initFooterView is kept as the last child.
 */
public class DoingListView extends LinearLayout {

	private DoingAdapter pAdapter;
	private MyOnItemClickListener onItemClickListener;
	private View footerview;

	public DoingListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public DoingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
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
		this.pAdapter = adpater;
		removeAllViews();
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			View v = pAdapter.getView(i, null, layout);
			// 自定义view点击事件
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(DoingListView.this, layout, index, pAdapter.getItem(index));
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
			addView(layout);
		}
		if (footerview != null) {
			addView(footerview);
		}
	}

	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static interface MyOnItemClickListener {
		public void onItemClick(ViewGroup l, View v, int position, Object obj);
	}
}
