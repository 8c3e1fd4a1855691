package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.dordaren.b2b.R;

/**
 * Bottom popup for a user row: send a message (btn_take_photo) and follow or unfollow
 * (btn_pick_photo), both through the caller's listener; cancel closes it.
 */
@SuppressLint("ViewConstructor")
public class SelectMessagePopupWindow extends SelectPicPopupWindow {

	public SelectMessagePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, R.layout.message_popw);
	}

	/**
	 * Labels the follow button: 0 offers to follow the user, 1 to unfollow.
	 */
	public void setSetmess(int mess) {
		btn_pick_photo.setText(mess == 0 ? "加关注" : "取消关注");
	}
}
