/*
 * Builds a full-width popup of option rows from the picker_level_plate_detail_opt layout, sending
 * every row's clicks to the one listener passed in. rl_call_info is always hidden, and
 * rl_fast_reply_info is hidden too when isFrist is true. Lifting a finger above the ll_add_tabs
 * container dismisses the popup.
 */
package com.dordaren.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dordaren.b2b.R;

@SuppressLint("ViewConstructor")
public class PlateOptPopWindow extends PopupWindow {

    private View mMenuView;
    private RelativeLayout rl_fast_reply_info, rl_reply_info, rl_call_info, rl_jubao_info,rl_return_info;

    public PlateOptPopWindow(Activity context, View.OnClickListener onButtonClick, boolean isFrist) {

        super(context);
        // 加载View布局层
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.picker_level_plate_detail_opt,
                null);

        rl_fast_reply_info = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_fast_reply_info);
        rl_reply_info = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_reply_info);
        rl_call_info = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_call_info);
        rl_jubao_info = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_jubao_info);
        rl_return_info = (RelativeLayout)mMenuView.findViewById(R.id.rl_return_info);
        // One listener serves all rows, so it has to tell them apart by view id.
        rl_fast_reply_info.setOnClickListener(onButtonClick);
        rl_reply_info.setOnClickListener(onButtonClick);
        rl_call_info.setOnClickListener(onButtonClick);
        // Hidden right after getting its listener, so this row takes no clicks unless something
        // makes it visible again.
        rl_call_info.setVisibility(View.GONE);
        rl_jubao_info.setOnClickListener(onButtonClick);
        rl_return_info.setOnClickListener(onButtonClick);
        if (isFrist) {
            rl_fast_reply_info.setVisibility(View.GONE);
        }
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // ARGB colour with alpha 0xb0, a translucent black behind the menu.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击菜单区域以上的位置时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: if ll_add_tabs begins at y 400, lifting at y 120 dismisses, lifting at
                // 450 does not.
                int height = mMenuView.findViewById(R.id.ll_add_tabs).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes the touches that reach mMenuView; taps taken by the
                // clickable option rows don't reach it.
                return true;
            }

        });

    }

}
