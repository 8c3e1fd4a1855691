/*
 * Horizontal LinearLayout that shows each adapter position as a horizontal wrapper holding the
 * item view and a 2 px red divider, placed side by side. notifyChange adds wrappers only for
 * positions beyond those already present, so it can be called again after the adapter grows. A
 * footer can be attached last and detached through mayHaveMorePages and noMorePages;
 * footerViewAttached keeps it out of the count. Clicks on an item view are passed to the
 * registered listener with its wrapper and adapter item.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ReplyImagesAdapter;

public class ReplyImagesView extends LinearLayout {

	private MyOnItemClickListener onItemClickListener;
	private ReplyImagesAdapter pAdapter;
	private View footerview;
	/**
	 * Tracks whether the footer is currently a child; notifyChange and setAdapter rely on it.
	 */
	boolean footerViewAttached = false;
	
	public ReplyImagesView(Context context) {
		super(context);
		initAttr(null);
	}

	public ReplyImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	/**
	 * Example: 2 wrappers plus an attached footer give 3 children and childCount 2; with 3 images
	 * only position 2 is built. Wrappers are never removed, and pAdapter must be set.
	 */
	public void notifyChange() {
		final int count = getChildCount();
		int childCount = (footerViewAttached) ? count - 1 : count;
		final LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		for (int i = childCount; i < pAdapter.getCount(); i++) {
			final int index = i;
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			// Wrapper is horizontal, so the divider sits beside the item view rather than under
			// it.
			layout.setOrientation(LinearLayout.HORIZONTAL);
		   	// Fresh view per position, since no convertView or parent is passed.
		   	final View v = pAdapter.getView(i, null, null);
		   	v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					if (onItemClickListener != null) {
						// The listener is read when the click happens, so it can be set after the
						// views are built.
						onItemClickListener.onItemClick(ReplyImagesView.this, layout,index, pAdapter.getItem(index));
					}
					
				}
			});
		   	View imageView=new View(getContext());
	    	imageView.setBackgroundResource(R.color.bg_color_red);
	    	// Divider is 2 px tall; with weight 1 it takes the wrapper's leftover horizontal
	    	// space.
	    	LayoutParams lParams=new LayoutParams(LayoutParams.MATCH_PARENT,2,1.0f);
	    	imageView.setLayoutParams(lParams);
	    	
	    	layout.addView(v);
	    	layout.addView(imageView);
		    // Inserting at the position keeps the footer after every wrapper.
		    addView(layout, index);
		}
	}
	
	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void initFooterView(View v) {
		footerview = v;
	}
	
	public void setFooterViewListener(OnClickListener l) {
		// Needs initFooterView first, or footerview is null.
		footerview.setOnClickListener(l);
	}
	
	public ReplyImagesAdapter getAdapter() {
		return pAdapter;
	}
	
	public void setAdapter(ReplyImagesAdapter adpater) {
		pAdapter = adpater;
		// Removing everything also drops the footer, so it is re-added when flagged before
		// wrappers are rebuilt from position 0.
		removeAllViews();
		if(footerViewAttached == true){
			addView(footerview);
		}
		notifyChange();
	}
	
	public void setOnItemClickListener(MyOnItemClickListener l) {
		onItemClickListener = l;
	}
	
	/**
	 * 没有更多数据
	 * */
	public void noMorePages(){
		if (footerview!=null && footerViewAttached == true) {
			removeView(footerview);
			footerViewAttached=false;
		}		
	}
	
	/**
	 * 还有更多数据
	 * */
	public void mayHaveMorePages(){
		// Repeated calls are no-ops while the footer is attached.
		if (footerViewAttached == false&& footerview!=null) {
			addView(footerview);
			footerViewAttached=true;
		}		
	}

	// 实现点击事件的接口
	public interface MyOnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object obj);
	}


}
