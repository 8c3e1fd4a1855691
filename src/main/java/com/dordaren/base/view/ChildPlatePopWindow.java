/*
 * A popup listing PlateTypeInfo entries for picking a sub-plate. The constructor inflates
 * picker_level_plate, binds a ChildPlateListAdapter over the given list to the ChildPlateListView
 * inside it, and passes the caller's listener to that view, so item taps go straight to the
 * caller. Nothing here dismisses the window on an item tap. The popup spans the full width, takes
 * focus, and dismisses when a touch is released above the ll_add_tabs view.
 */
package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dordaren.b2b.R;
import com.dordaren.b2b.adapter.ChildPlateListAdapter;
import com.dordaren.b2b.vo.PlateTypeInfo;

import java.util.List;

/**
 * 二级板块Pop控件
 * 
 * @ClassName: ChildPlatePopWindow
 */
@SuppressLint("ViewConstructor")
public class ChildPlatePopWindow extends PopupWindow {

	private View mMenuView;
	private ChildPlateListView childPlate;
	private ChildPlateListAdapter childAdater;

	private List<PlateTypeInfo> typeLists;

	/**
	 * 
	 * 二级板块
	 * 
	 * @Title: ChildPlatePopWindow
	 * @param context
	 * @param pLists
	 * @param onPlateClickListener
	 */
	public ChildPlatePopWindow(Activity context, List<PlateTypeInfo> pLists,
			ChildPlateListView.ChildOnItemClickListener onPlateClickListener) {
		super(context);
		this.typeLists = pLists;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.picker_level_plate, null);
		childPlate = (ChildPlateListView) mMenuView
				.findViewById(R.id.lv_menu_one); // 子节点加载模板
		childAdater = new ChildPlateListAdapter(context, typeLists);
		childPlate.setAdapter(childAdater);
		childPlate.setOnItemClickListener(onPlateClickListener); // 点击板块事件

		setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Read on every touch, so it follows the current layout. Example: if ll_add_tabs
				// has a top of 300 and the finger lifts at y = 120, the popup dismisses; at y =
				// 400 it stays open.
				int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including down and move
				// events, so none of them pass further.
				return true;
			}
		});

	}

}
