/*
 * Menu screen with three image buttons that open personal verification, profile completion, or a
 * direct message screen with a fixed recipient id and display name. Both the on-screen back button
 * and the hardware back key finish it.
 */
package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class  AppAuthenActivity extends BaseLoadActivity {
	@ViewInject(id = R.id.appauthen_back, click = "onBtnClick")
	private ImageView appauthen_back;
	@ViewInject(id = R.id.appauthen_image, click = "onBtnClick")
	private ImageView appauthen_image;
	@ViewInject(id = R.id.appauthen_data, click = "onBtnClick")
	private ImageView appauthen_data;
	@ViewInject(id = R.id.appauthen_member, click = "onBtnClick")
	private ImageView appauthen_member;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appauthen);
		B2BApp.getInstance().addActivity(this);
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.appauthen_back:
			finish();
			break;
		case R.id.appauthen_image: {

			// Each menu action starts its screen on top and keeps this menu on the back stack.
			Intent intent = new Intent(AppAuthenActivity.this,
					PersonAuthActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.appauthen_data: {

			Intent inten = new Intent(AppAuthenActivity.this,
					PerfectInfoActivity.class);
			startActivity(inten);
		}
			break;
		case R.id.appauthen_member: {

			// The message screen gets its recipient through the touid and toMsgName extras.
			Intent intent = new Intent(this, MyMessagesDetailActivity.class);
			intent.putExtra("touid", 1757);
			intent.putExtra("toMsgName", "示例客服");
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 重写了手机返回按键
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen explicitly, and every key then goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
