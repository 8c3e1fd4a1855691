/*
 * Shows friends from a FriendListAdapter as a vertical list of rows, with an optional footer after
 * them. Each row holds the adapter's view and a thin red divider. Clicks are taken only from the
 * item's R.id.btn_friend_reply image, not from the whole item. setAdapter clears the children and
 * calls notifyChange, which only builds rows for positions beyond those already shown.
 * footerViewAttached must match whether the footer is present, since notifyChange uses it to count
 * item rows.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.FriendListAdapter;

public class FriendListView extends LinearLayout {

	private FriendListAdapter friendAdapter;
	private MyOnItemClickListener onItemClickListener;
	private View footerview;
	boolean footerViewAttached = false;

	public FriendListView(Context context) {
		super(context);
		initAttr(null);
	}

	public FriendListView(Context context, AttributeSet attrs) {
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
		// Only new positions are built. With the footer attached and 5 children, count is 4, so
		// for 7 friends rows 4 to 6 are inserted before the footer.
		for (int i = count; i < friendAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			final View v = friendAdapter.getView(i, null, null);
			// 自定义view点击事件
			ImageView ivBtnImage = (ImageView)v.findViewById(R.id.btn_friend_reply);
			ivBtnImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The reply button's listener reports the row layout and the item read at
						// click time.
						onItemClickListener.onItemClick(FriendListView.this, layout, index, friendAdapter.getItem(index));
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
			// Inserting at index keeps the footer as the last child.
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
		// initFooterView must run first, since footerview is not checked for null.
		footerview.setOnClickListener(onClickListener);
	}

	/**
	 * @return the adapter
	 */
	public FriendListAdapter getAdapter() {
		return friendAdapter;
	}

	/**
	 * @param adpater
	 *            the adapter to set
	 */
	public void setAdapter(FriendListAdapter adpater) {
		this.friendAdapter = adpater;
		this.removeAllViews();
		// The footer is re-added after removeAllViews so that it stays last once notifyChange
		// inserts rows before it.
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
		// Skipped when the footer is already shown or none was set.
		if (!footerViewAttached && footerview != null) {
			this.addView(footerview);
			footerViewAttached = true;
		}
	}
}
