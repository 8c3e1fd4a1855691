package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;

/**
 * Vertical list that builds every adapter row at once, each followed by a 2 px divider, so it can
 * sit inside a ScrollView. The vertical counterpart of CustomHorizontalView.
 */
public class CustomListView extends LinearLayout {

	private Adapter pAdapter;
	private CustomOnItemClickListener mOnItemClickListener;

	public CustomListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all rows with one freshly built row per adapter item.
	 */
	public void setAdapter(Adapter adpater) {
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
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set after the adapter.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(CustomListView.this, layout, index, pAdapter.getItem(index));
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
	}

	public void setOnItemClickListener(CustomOnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public static interface CustomOnItemClickListener {
		public void onItemClick(ViewGroup l, View v, int position, Object obj);
	}
}
