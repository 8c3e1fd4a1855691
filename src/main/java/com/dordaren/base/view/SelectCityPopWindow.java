/*
 * Popup listing the given city names in a SelectCityListView. The constructor inflates the
 * picker_level_city layout, wraps the string list in a SelectCityListAdapter, installs it so the
 * rows are built at once, and passes the caller's click listener straight to the list. The width
 * comes from the caller and the height wraps the content; a release above the ll_add_tabs panel
 * dismisses the popup.
 */
package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.SelectCityListAdapter;

import java.util.List;

@SuppressLint("ViewConstructor")
public class SelectCityPopWindow extends PopupWindow {
	private SelectCityListAdapter cityAdater;
	private SelectCityListView selectCityView;
	private View mMenuView;
	private List<String> typeLists ;
	
	public SelectCityPopWindow(Activity context,List<String> pLists,SelectCityListView.OnItemSelectCityClickListener onCityClickListener,int popWidth) {
		super(context);
		// The caller's list is kept and handed to the adapter.
		this.typeLists = pLists;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.picker_level_city, null);
		selectCityView =(SelectCityListView) mMenuView.findViewById(R.id.lv_menu_one);
		cityAdater = new SelectCityListAdapter(context,typeLists);
		// setAdapter builds one row per city immediately, before the popup is shown.
		selectCityView.setAdapter(cityAdater);
		// Clicks go directly to the caller's listener; nothing here dismisses the popup on
		// selection.
		selectCityView.setOnItemClickListener(onCityClickListener);
		this.setContentView(mMenuView);   
		// popWidth is in pixels and comes from the caller.
		this.setWidth(popWidth); 
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);   
		this.setFocusable(true);   
		ColorDrawable dw = new ColorDrawable(0xb0000000);   
		this.setBackgroundDrawable(dw);  
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {   
		
				// Example: panel top 300, release at y 120 dismisses; at y 350 nothing happens.
				// Every touch on mMenuView is consumed by returning true.
				int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();   
				int y=(int) event.getY();   
				if(event.getAction()==MotionEvent.ACTION_UP){   
					if(y<height){   
						dismiss();   
					}   
				}                  
				return true;   
			}  
		});
	}

		

}
