/*
 * Shown after a successful registration, and every exit opens another screen and closes this one.
 * The back key, back icon, cancel text and beiyun image all open the main manager screen through
 * start(). The zhunmm image opens the new-baby page with type 0 instead.
 */
package com.dordaren.b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册成功界面的activity
 *
 */
public class RegisterStatuActivity extends BaseLoadActivity{

	@ViewInject( id =R.id.register_back,click = "onclick")
	private ImageView register_back;
	@ViewInject( id =R.id.register_line1,click = "onclick")
	private LinearLayout register_line1;
	@ViewInject( id =R.id.register_line2,click = "onclick")
	private LinearLayout register_line2;
	@ViewInject( id =R.id.beiyun,click = "onclick")
	private ImageView beiyun;
	
	@ViewInject( id =R.id.zhunmm,click = "onclick")
	private ImageView zhunmm;
	@ViewInject( id =R.id.register_cancer,click = "onclick")
	private TextView register_cancer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerstatu);
		B2BApp.getInstance().addActivity(this);
	}
	
	public void onclick (View v){
		// register_line1 and register_line2 are bound to this handler but reach the default
		// branch, so tapping them does nothing.
		switch (v.getId()) {
		case R.id.register_back://注册事返回按钮
			start();
			finish();
			break;
		case R.id.register_cancer://取消
			start();
			finish();
			break;
		case R.id.beiyun:
			start();
			finish();
			break;
		case R.id.zhunmm:
			//创建宝宝
			Intent babyIntent = new Intent(RegisterStatuActivity.this, MyNewBabyActivity.class);
			babyIntent.putExtra("type", 0);
			startActivity(babyIntent);
			finish();
			break;
		default:
			break;
		}


	}
	/**
	 * Opens the main manager screen with an empty shareType and an id of 0.
	 */
	private void start(){
		Intent intent = new Intent(RegisterStatuActivity.this, BottomBaseManagerActivity.class);
		intent.putExtra("shareType", "");
		intent.putExtra("id", 0);
		startActivity(intent);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the main screen before finishing, so leaving here always lands on a
		// new screen rather than just closing this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			start();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
