/*
 * Vertical LinearLayout that lays out every position of its adapter as a wrapper row of item view
 * plus a 2 px red divider, without scrolling or recycling. notifyChange appends rows only for
 * positions past those already present, so it can be called again after more data arrives. A
 * footer, set through initFooterView, is attached or detached by mayHaveMorePages and noMorePages,
 * and footerViewAttached tells notifyChange to leave it out of the row count. Rows have no click
 * handling.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.PlateViewratingListAdapter;

public class PlateViewratingListView extends LinearLayout {

	private PlateViewratingListAdapter gAdapter;
	private View footerview;
	boolean footerViewAttached = false;
	public PlateViewratingListView(Context context) {
		super(context);
		initAttr(null);
	}

	public PlateViewratingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}
	
	/**
	 * Existing rows are never rebuilt or removed. Example: 2 rows with no footer give childCount
	 * 2; an adapter of 4 items gets rows for positions 2 and 3. gAdapter must not be null.
	 */
	public void notifyChange() {
		final int count = getChildCount();
		int childCount = (footerViewAttached) ? count - 1 : count;
		
		final LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		for (int i = childCount; i < gAdapter.getCount(); i++) {
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
		   	// Null convertView and parent mean a fresh view per row.
		   	final View v = gAdapter.getView(i, null, null);
		   	View imageView=new View(getContext());
	    	imageView.setBackgroundResource(R.color.bg_color_red);
	    	LayoutParams lParams=new LayoutParams(LayoutParams.MATCH_PARENT,2,1.0f);
	    	imageView.setLayoutParams(lParams);
				
	    	layout.addView(v);
	    	layout.addView(imageView);
		    // Inserting at i rather than appending keeps an attached footer last.
		    addView(layout, i);
		}
	}
	
	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void initFooterView(View v) {
		footerview = v;
	}
	
	public void setFooterViewListener(OnClickListener l) {
		footerview.setOnClickListener(l);
	}
	
	public PlateViewratingListAdapter getAdapter() {
		return gAdapter;
	}
	
	public void setAdapter(PlateViewratingListAdapter adpater) {
		gAdapter = adpater;
		// Clearing also drops the footer, which is put back when flagged so the rebuilt rows are
		// inserted in front of it.
		removeAllViews();
		if(footerViewAttached == true){
			addView(footerview);
		}
		
		notifyChange();
	}

	/**
	 * 没有更多数据
	 * */
	public void noMorePages(){
		// Only acts when a footer exists and is attached.
		if (footerview!=null && footerViewAttached == true) {
			removeView(footerview);
			footerViewAttached=false;
		}		
	}
	
	/**
	 * 还有更多数据
	 * */
	public void mayHaveMorePages(){
		// Appends the footer after the existing rows; repeated calls do nothing.
		if (footerViewAttached == false&& footerview!=null) {
			addView(footerview);
			footerViewAttached=true;
		}		
	}
}
