/*
 * Base afinal string callback that shows a check-your-network toast, using the application
 * context, when a request fails with errorNo 0; any other error code shows nothing.
 */
package com.dordaren.base.util;

import android.widget.Toast;

import com.dordaren.b2b.B2BApp;

import net.tsz.afinal.http.AjaxCallBack;

public class BaseAjaxCallBack extends AjaxCallBack<String> {

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if(errorNo == 0){
			Toast.makeText(B2BApp.getInstance().getApplicationContext(), "请检查网络后重试!", Toast.LENGTH_SHORT).show();
		}
	}
	
}
