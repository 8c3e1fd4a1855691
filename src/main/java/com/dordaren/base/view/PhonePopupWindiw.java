package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.dordaren.b2b.R;

/**
 * Bottom popup asking whether to call the service number: the call button (btn_pick_photo) goes
 * to the caller's listener, cancel closes the popup.
 */
@SuppressLint("ViewConstructor")
public class PhonePopupWindiw extends SelectPicPopupWindow {

	public PhonePopupWindiw(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, R.layout.phone_popw);
	}
}
