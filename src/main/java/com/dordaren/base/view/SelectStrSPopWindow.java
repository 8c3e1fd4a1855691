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
import com.dordaren.b2b.adapter.SelectStrsListAdapter;

import java.util.List;

/**
 * Bottom popup listing the given strings as choices. A tap on a row goes to the caller's
 * listener with the row's position; the popup stays open until the caller dismisses it.
 */
@SuppressLint("ViewConstructor")
public class SelectStrSPopWindow extends PopupWindow {
	private SelectStrsListAdapter strsAdapter;
	private SelectStrsListView selectStrsView;
	private View mMenuView;

	public SelectStrSPopWindow(Activity context, List<String> pLists,
			SelectStrsListView.OnItemSelectStrsClickListener onStrsClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.picker_level_strs, null);
		selectStrsView = (SelectStrsListView) mMenuView.findViewById(R.id.lv_menu_one);
		strsAdapter = new SelectStrsListAdapter(context, pLists);
		selectStrsView.setAdapter(strsAdapter);
		selectStrsView.setOnItemClickListener(onStrsClickListener);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Releasing a touch above ll_add_tabs closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
