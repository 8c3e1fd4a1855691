package com.dordaren.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Item views for the picker wheel (com.dordaren.base.view2.WheelView), each showing the text of
 * one item. An item is either a row layout, whose TextView is found by the item text resource, or,
 * with no layout given, a plain centred TextView in the adapter's text size.
 */
public abstract class AbstractWheelTextAdapter {

	private static final int DEFAULT_TEXT_SIZE = 16;
	private static final int TEXT_COLOR = 0xff333333;
	/** Space above and below the text of a plain item, in dp. */
	private static final int TEXT_PADDING = 8;

	private Context context;
	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;
	private int textSize = DEFAULT_TEXT_SIZE;

	/**
	 * @param itemResource
	 *            row layout of an item, or 0 for a plain TextView
	 * @param itemTextResource
	 *            id of the TextView inside the row layout, or 0 when the row itself is the
	 *            TextView; setItemTextResource can set it later
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Text size of the plain TextView items, in sp. Row layouts keep their own size.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * Returns the view for the item at index, reusing cachedView when given (a view this adapter
	 * made before).
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			if (itemResourceId != 0) {
				view = inflater.inflate(itemResourceId, parent, false);
			} else {
				view = newTextView();
			}
		}
		TextView textView = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId)
				: (TextView) view;
		textView.setText(getItemText(index));
		return view;
	}

	private TextView newTextView() {
		TextView textView = new TextView(context);
		int padding = (int) (TEXT_PADDING * context.getResources().getDisplayMetrics().density);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setLines(1);
		textView.setTextColor(TEXT_COLOR);
		textView.setTextSize(textSize);
		return textView;
	}

}
