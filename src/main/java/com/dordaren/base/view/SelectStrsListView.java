package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.SelectStrsListAdapter;

/**
 * Vertical list of string rows built directly from the adapter, each followed by a 2 px divider,
 * for the SelectStrSPopWindow picker.
 */
public class SelectStrsListView extends LinearLayout {

	private OnItemSelectStrsClickListener onItemClickListener;
	private SelectStrsListAdapter pAdapter;

	public SelectStrsListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public SelectStrsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Replaces all rows with one freshly built row per string.
	 */
	public void setAdapter(SelectStrsListAdapter adpater) {
		pAdapter = adpater;
		removeAllViews();
		final LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			View v = pAdapter.getView(i, null, layout);
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The row's wrapper layout is passed as the clicked view.
						onItemClickListener.onItemClick(SelectStrsListView.this, layout, index, pAdapter.getItem(index));
					}
				}
			});
			View imageView = new View(getContext());
			imageView.setBackgroundResource(R.color.bg_color_red);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2, 1.0f));
			layout.addView(v);
			layout.addView(imageView);
			addView(layout);
		}
	}

	public void setOnItemClickListener(OnItemSelectStrsClickListener l) {
		onItemClickListener = l;
	}

	// 实现点击事件的接口
	public interface OnItemSelectStrsClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object obj);
	}
}
