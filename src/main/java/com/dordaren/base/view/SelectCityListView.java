/*
 * Vertical LinearLayout list of cities: each adapter position becomes a vertical wrapper row of
 * item view plus a 2 px red divider, without scrolling or recycling. notifyChange adds rows only
 * for positions past those already present, so it can be called again when the adapter grows. An
 * optional footer is kept last, and footerViewAttached keeps it out of the row count. Clicking an
 * item view sends this list, the wrapper row, the position and the adapter item to the registered
 * OnItemSelectCityClickListener.
 */
package com.dordaren.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.SelectCityListAdapter;

public class SelectCityListView extends LinearLayout {

	/**
	 * Null until setOnItemClickListener; clicks are ignored while it is null.
	 */
	private OnItemSelectCityClickListener onItemClickListener;
	private SelectCityListAdapter pAdapter;
	private View footerview;
	boolean footerViewAttached = false;
	public SelectCityListView(Context context) {
		super(context);
		initAttr(null);
	}

	public SelectCityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	/**
	 * Example: 4 rows plus an attached footer give 5 children and childCount 4; with 6 cities rows
	 * 4 and 5 are added. Rows are never removed, and pAdapter must not be null.
	 */
	public void notifyChange() {
		final int count = getChildCount();
		int childCount = (footerViewAttached) ? count - 1 : count;
		final LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		for (int i = childCount; i < pAdapter.getCount(); i++) {
			// index is a final copy so each click listener keeps its own position.
			final int index = i;final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
		   	// Fresh view per row, as no convertView or parent is given.
		   	final View v = pAdapter.getView(i, null, null);
		   	v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					if (onItemClickListener != null) {
						// The item is fetched from the adapter when clicked, not when the row is
						// built.
						onItemClickListener.onItemClick(SelectCityListView.this, layout,index, pAdapter.getItem(index));
					}
					
				}
			});
		   	View imageView=new View(getContext());
	    	imageView.setBackgroundResource(R.color.bg_color_red);
	    	LayoutParams lParams=new LayoutParams(LayoutParams.MATCH_PARENT,2,1.0f);
	    	// 2 px tall, full-width divider with weight 1.
	    	imageView.setLayoutParams(lParams);
	    	layout.addView(v);
	    	layout.addView(imageView);
		    // Inserting at the position keeps an attached footer after all rows.
		    addView(layout, index);
		}
	}
	
	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void initFooterView(View v) {
		footerview = v;
	}
	
	public void setFooterViewListener(OnClickListener l) {
		// Fails if initFooterView has not been called.
		footerview.setOnClickListener(l);
	}
	
	public SelectCityListAdapter getAdapter() {
		return pAdapter;
	}
	
	public void setAdapter(SelectCityListAdapter adpater) {
		pAdapter = adpater;
		// Clears the footer as well, so it is put back when flagged and the rows rebuilt from
		// position 0 land in front of it.
		removeAllViews();
		if(footerViewAttached == true){
			addView(footerview);
		}
		notifyChange();
	}
	
	public void setOnItemClickListener(OnItemSelectCityClickListener l) {
		onItemClickListener = l;
	}
	
	
	/**
	 * 没有更多数据
	 * */
	public void noMorePages(){
		// Safe to call repeatedly; only an attached footer is removed.
		if (footerview!=null && footerViewAttached == true) {
			removeView(footerview);
			footerViewAttached=false;
		}		
	}
	
	/**
	 * 还有更多数据
	 * */
	public void mayHaveMorePages(){
		// Appends the footer after current rows; does nothing if already attached.
		if (footerViewAttached == false&& footerview!=null) {
			addView(footerview);
			footerViewAttached=true;
		}		
	}

	// 实现点击事件的接口
	public interface OnItemSelectCityClickListener {
		void onItemClick(ViewGroup parent, View view, int position, Object obj);
	}


}
