package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordaren.b2b.R;

/**
 * Result of a lucky draw over the whole screen (the luckdrawshow layout): a win card with the
 * points, or a lost card. Close (luckdraw_w) and draw again (luckdraw_god) go to the caller's
 * listener.
 */
@SuppressLint("ViewConstructor")
public class SelectLuckDrawPopupWindow extends PopupWindow {

	private View mMenuView;
	private View luckdraw_win;
	private TextView luckdrawshow_point;

	public SelectLuckDrawPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.luckdrawshow, null);
		luckdraw_win = mMenuView.findViewById(R.id.luckdraw_win);
		luckdrawshow_point = (TextView) mMenuView.findViewById(R.id.luckdrawshow_point);
		mMenuView.findViewById(R.id.luckdraw_w).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.luckdraw_god).setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Shows the points won; "0" shows the lost card without points.
	 */
	public void setSetmess(String point) {
		if ("0".equals(point)) {
			luckdraw_win.setBackgroundResource(R.drawable.lost);
			luckdrawshow_point.setVisibility(View.GONE);
		} else {
			luckdraw_win.setBackgroundResource(R.drawable.win);
			luckdrawshow_point.setVisibility(View.VISIBLE);
			luckdrawshow_point.setText(point);
		}
	}

}
