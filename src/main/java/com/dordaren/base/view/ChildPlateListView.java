/*
 * A vertical LinearLayout that shows the items of a ChildPlateListAdapter as fixed rows, each the
 * adapter's view above a 2-pixel red divider. ChildPlatePopWindow inflates it and supplies the
 * adapter and the item click listener. Rows are built once per adapter position and never
 * recycled: setAdapter rebuilds everything, while notifyChange adds rows only for positions beyond
 * those already shown. An optional footer view, stored by initFooterView, stays the last child
 * while footerViewAttached is true.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ChildPlateListAdapter;

/**
 * 二级列表 ListView
 * 
 * @ClassName: ChildPlateListView
 */
public class ChildPlateListView extends LinearLayout {
	private ChildOnItemClickListener onItemClickListener;

	public interface ChildOnItemClickListener {
		public void onItemClick(ViewGroup parent, View view, int position,
				Object itemValue);
	}

	public ChildPlateListView(Context context) {
		super(context);

		initAttr(null);
	}

	private ChildPlateListAdapter pAdapter;

	public ChildPlateListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttr(attrs);
	}

	/**
	 * 
	 * 数据适配
	 * 
	 * @Title: notifyChange
	 * @return void
	 */
	public void notifyChange() {
		// The child count minus the footer equals the number of rows already built, and that
		// number is the first position still needing a row. Example: 4 rows, no footer and an
		// adapter of 4 add nothing.
		int i = getChildCount();
		if (footerViewAttached) {
			i--;// 如果有加载页，则从倒数第二个位置开始添加
		}
		LayoutParams itemParam = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// pAdapter must already be set, which setAdapter ensures. getView receives null for both
		// convertView and parent, so no view is offered for reuse.
		for (; i < pAdapter.getCount(); ++i) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(itemParam);
			layout.setOrientation(LinearLayout.VERTICAL);
			View v = pAdapter.getView(i, null, null);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The reported view is the wrapping row layout, and the index is fixed
						// when the row is created.
						onItemClickListener.onItemClick(ChildPlateListView.this, layout, index,
								pAdapter.getItem(index));
					}
				}
			});

			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			imageView.setLayoutParams(new LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2, 1.0f)); // 橫線
			layout.addView(v); // 显示文字
			layout.addView(imageView);// 添加底部样式
			// Inserting at index, instead of appending, keeps new rows ahead of an attached
			// footer.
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

	public void setFooterViewListener(OnClickListener onClickListener) {
		footerview.setOnClickListener(onClickListener);
	}

	public ChildPlateListAdapter getAdapter() {
		return pAdapter;
	}

	public void setAdapter(ChildPlateListAdapter adpater) {
		this.pAdapter = adpater;
		this.removeAllViews();
		if (this.footerViewAttached) {
			addView(footerview);
		}
		notifyChange();
	}

	public void setOnItemClickListener(ChildOnItemClickListener onClickListener) {
		this.onItemClickListener = onClickListener;
	}

	public void noMorePages() {
		if (footerview != null && this.footerViewAttached) {
			removeView(footerview);
			this.footerViewAttached = false;
		}
	}

	/**
	 * Appends the footer after the rows. Calling this again while the footer is attached, or
	 * before initFooterView, does nothing.
	 */
	public void mayHaveMorePages() {
		if (!this.footerViewAttached && footerview != null) {
			addView(footerview);
			this.footerViewAttached = true;
		}
	}
}
