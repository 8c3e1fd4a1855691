/*
 * Screen showing the vouchers layout. It registers itself with the app-wide activity list on
 * creation, and closes when its back image or the hardware Back key is pressed.
 */
package com.dordaren.b2b.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class VouchersActivity extends BaseLoadActivity{

	@ViewInject(id=R.id.iv_voucher_back,click="onclick")
	private ImageView iv_voucher_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vouchers);
		B2BApp.getInstance().addActivity(this);
	}


	public void onclick(View v) {
		switch (v.getId()) {
			case R.id.iv_voucher_back:
				VouchersActivity.this.finish();
				break;
			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Back finishes this activity itself, then still passes the event on to the base handler.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	VouchersActivity.this.finish();
	    }  
		
		return super.onKeyDown(keyCode, event);
		
    }

}
