/*
 * A vertical LinearLayout that builds one fixed row per item of an AllPlatePopListAdapter and does
 * not recycle views. setAdapter clears all children, re-adds the footer if it was attached and
 * calls notifyChange. notifyChange appends rows only for adapter positions that have no row yet
 * and keeps them above the footer. The footer works as a load-more row: initFooterView stores it,
 * mayHaveMorePages and noMorePages add or remove it, and footerViewAttached records which was done
 * last.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.AllPlatePopListAdapter;

/**
 * 板块列表，以LinearLayout逐项添加
 */
public class AllPlatePopListView extends LinearLayout {
	public interface MyOnItemClickListener {
		public void onItemClick(ViewGroup parent, View view, int position,
				Object itemValue);
	}

	private MyOnItemClickListener onItemClickListener;

	public AllPlatePopListView(Context context) {
		super(context);

		initAttr(null);
	}

	private AllPlatePopListAdapter adapter;

	public AllPlatePopListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttr(attrs);
	}

	public void notifyChange() {
		// Existing rows are taken to match adapter positions 0 to n-1, so only new positions get
		// rows, and no rows are removed if the adapter shrinks. Example: 3 children with the
		// footer attached gives i = 2, and an adapter of 5 adds rows 2, 3 and 4, which pushes the
		// footer to index 5.
		int i = getChildCount();
		if (footerViewAttached) {
			i--;// 如果有加载页，则从倒数第二个位置开始添加
		}
		LayoutParams itemParam = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (; i < adapter.getCount(); ++i) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(itemParam);
			layout.setOrientation(LinearLayout.VERTICAL);
			View v = adapter.getView(i, null, null);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the wrapping row layout, not the adapter's view, along
					// with the position captured when the row was built.
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(AllPlatePopListView.this, layout, index,
								adapter.getItem(index));
					}
				}
			});

			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			// The divider is 2 pixels high, because LayoutParams sizes are in pixels.
			imageView.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2, 1.0f)); // 橫線
			layout.addView(v); // 显示文字
			layout.addView(imageView);// 添加底部样式
			addView(layout, index);
		}
	}

	private View footerview;
	boolean footerViewAttached = false;

	public void initAttr(AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public void initFooterView(View footerView) {
		this.footerview = footerView;
	}

	/**
	 * Call initFooterView first, because footerview is null until then.
	 */
	public void setFooterViewListener(OnClickListener onClickListener) {
		footerview.setOnClickListener(onClickListener);
	}

	public AllPlatePopListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(AllPlatePopListAdapter adpater) {
		this.adapter = adpater;
		this.removeAllViews();
		if (this.footerViewAttached) {
			addView(footerview);
		}
		notifyChange();
	}

	public void setOnItemClickListener(MyOnItemClickListener onClickListener) {
		this.onItemClickListener = onClickListener;
	}

	public void noMorePages() {
		if (footerview != null && this.footerViewAttached) {
			removeView(footerview);
			this.footerViewAttached = false;
		}
	}

	public void mayHaveMorePages() {
		if (!this.footerViewAttached && footerview != null) {
			addView(footerview);
			this.footerViewAttached = true;
		}
	}
}
