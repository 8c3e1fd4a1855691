/*
 * Lists group rows from a GroupAllListAdapter inside a vertical LinearLayout, each wrapped with a
 * 2-pixel divider below it, plus an optional paging footer kept last. notifyChange builds only the
 * adapter positions not yet shown. Each row reports clicks to the item listener, and a long press
 * swaps its delete button with its header image. setAdapter clears and rebuilds, and
 * mayHaveMorePages and noMorePages attach or detach the footer set by initFooterView.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.GroupAllListAdapter;

public class GroupAllListView extends LinearLayout {

	public interface GroupAllItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object item);
	}

	/**
	 * Tracks whether the footer is currently a child; notifyChange subtracts it from the row
	 * count.
	 */
	boolean footerViewAttached = false;
	private View footerview;
	private GroupAllListAdapter adapter;
	private GroupAllItemClickListener onItemClickListener;

	public GroupAllListView(Context context) {
		super(context);
		initAttr(null);
	}

	public GroupAllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	/**
	 * Example: 4 rows plus the footer make 5 children, so count is 4. With 6 items, positions 4
	 * and 5 are inserted before the footer. Existing rows keep their old views.
	 */
	public void notifyChange() {
		int count = this.getChildCount();
		if (footerViewAttached) {
			count = count - 1;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = count; i < adapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);

			final View v = adapter.getView(i, null, null);
			// long press toggles between the delete button and the header image
			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Both views are looked up in this row's adapter view, and the layout must
					// contain btn_del_group and group_header_image.
					ImageView imageView = (ImageView) v.findViewById(R.id.btn_del_group);
					ImageView group_header_image = (ImageView) v.findViewById(R.id.group_header_image);
					if(imageView.getVisibility() == View.GONE) {
						imageView.setVisibility(View.VISIBLE);
						group_header_image.setVisibility(View.GONE);
					} else {
						imageView.setVisibility(View.GONE);
						group_header_image.setVisibility(View.VISIBLE);
					}
					// Returning false leaves the long press unconsumed, so the click listener
					// below may also fire when the finger lifts.
					return false;
				}
			});
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reports the wrapper layout, not the inner adapter view.
						onItemClickListener.onItemClick(GroupAllListView.this, layout, index,
								adapter.getItem(index));
					}
				}
			});

			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			// Full width, 2 pixels tall, drawn with the bg_color_red resource.
			LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,2, 1.0f);
			imageView.setLayoutParams(imageParams);

			layout.addView(v);
			layout.addView(imageView);
			// Inserted at its position so an attached footer stays last.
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
		// Needs initFooterView to have run first.
		footerview.setOnClickListener(onClickListener);
	}

	public GroupAllListAdapter getAdapter() {
		return this.adapter;
	}

	public void setAdapter(GroupAllListAdapter adpater) {
		this.adapter = adpater;
		this.removeAllViews();
		// Restores the footer after clearing so the flag still matches the children.
		if (footerViewAttached) {
			this.addView(footerview);
		}
		notifyChange();
	}

	public void setOnItemClickListener(GroupAllItemClickListener onClickListener) {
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
			// Appended, so the footer sits after every current row.
			this.addView(footerview);
			footerViewAttached = true;
		}
	}
}
