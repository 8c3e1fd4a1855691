/*
 * Vertical LinearLayout used as a non-scrolling list: each adapter position becomes a vertical
 * wrapper row holding the item view and a 2 px red divider. notifyChange builds rows only for
 * positions beyond those already shown, so calling it after the adapter grows appends just the new
 * items. An optional footer is kept as the last child, and footerViewAttached lets notifyChange
 * skip it when counting rows. setAdapter clears and rebuilds; setAdapter2 keeps existing rows.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateReplyListAdapter;

public class PlateReplyListView extends LinearLayout {

	private MyOnItemClickListener onItemClickListener;
	private PlateReplyListAdapter pAdapter;
	private View footerview;
	/**
	 * True only while the footer is a child of this layout; the methods that add or remove the
	 * footer keep it in step.
	 */
	boolean footerViewAttached = false;
	
	public PlateReplyListView(Context context) {
		super(context);
		initAttr(null);
	}

	public PlateReplyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	/**
	 * Rows are never removed here, so a shrinking adapter leaves stale rows. Example: 3 rows plus
	 * the footer give 4 children and childCount 3; with 5 items, rows for positions 3 and 4 are
	 * built. pAdapter must be set before calling.
	 */
	public void notifyChange() {
		final int count = getChildCount();
		int childCount = (footerViewAttached) ? count - 1 : count;
		
		final LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		for (int i = childCount; i < pAdapter.getCount(); i++) {
			// Final copy of the loop position so the click listener reports the position this row
			// was built for.
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
		   	// getView gets no convertView and no parent, so every row gets a freshly created view.
		   	final View v = pAdapter.getView(i, null, null);
		   	v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					if (onItemClickListener != null) {
						// The adapter item is looked up at click time, so it reflects the
						// adapter's contents at that moment.
						onItemClickListener.onItemClick(PlateReplyListView.this, layout,index, pAdapter.getItem(index));
					}
					
				}
			});
		   	View imageView=new View(getContext());
	    	imageView.setBackgroundResource(R.color.bg_color_red);
	    	// Divider is 2 pixels tall and fills the width, with weight 1.
	    	LayoutParams lParams=new LayoutParams(LayoutParams.MATCH_PARENT,2,1.0f);
	    	imageView.setLayoutParams(lParams);
	    	
	    	layout.addView(v);
	    	layout.addView(imageView);
		    // Inserting at the row's position rather than appending keeps the footer after every
		    // row.
		    addView(layout, index);
		}
	}
	
	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void initFooterView(View v) {
		footerview = v;
	}
	
	/**
	 * initFooterView must come first, or footerview is null.
	 */
	public void setFooterViewListener(OnClickListener l) {
		footerview.setOnClickListener(l);
	}
	
	public PlateReplyListAdapter getAdapter() {
		return pAdapter;
	}
	
	public void setAdapter(PlateReplyListAdapter adpater) {
		pAdapter = adpater;
		// This also removes the footer, so it is re-added below when flagged, before rows from
		// position 0 are inserted ahead of it.
		removeAllViews();
		if(footerViewAttached == true){
			addView(footerview);
		}
		
		
		notifyChange();
	}
	
	/**
	 * Existing rows are kept, so only positions past the current row count come from the new
	 * adapter.
	 */
	public void setAdapter2(PlateReplyListAdapter adpater) {
		pAdapter = adpater;
		notifyChange();
	}
	
	public void setOnItemClickListener(MyOnItemClickListener l) {
		onItemClickListener = l;
	}
	
	/**
	 * 没有更多数据
	 * */
	public void noMorePages(){
		// The guard makes repeated calls do nothing.
		if (footerview!=null && footerViewAttached == true) {
			removeView(footerview);
			footerViewAttached=false;
		}		
	}
	
	/**
	 * 还有更多数据
	 * */
	public void mayHaveMorePages(){
		// The footer is appended after the current rows; calling again while attached does
		// nothing.
		if (footerViewAttached == false&& footerview!=null) {
			addView(footerview);
			footerViewAttached=true;
		}		
	}

	// 实现点击事件的接口
	public interface MyOnItemClickListener {
		/**
		 * parent is this list, view is the wrapper row, position is the adapter index and obj is
		 * the adapter's item there.
		 */
		void onItemClick(ViewGroup parent, View view, int position, Object obj);
	}


}
