/*
 * Displays the alert text of a push notification on its own screen, with a back arrow that closes
 * it. onCreate registers the activity with B2BApp, wires the arrow to finish(), and copies the
 * JPushInterface.EXTRA_ALERT string from the intent extras into the content TextView.
 */
package com.dordaren.b2b.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

public class MyMsgDetailActivity extends Activity {
			private TextView txt_content;
			private ImageView iv_pro_left;
		    @Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_jpush_msg);
				B2BApp.getInstance().addActivity(this);
				iv_pro_left = (ImageView) findViewById(R.id.iv_pro_left);
		        txt_content = (TextView) findViewById(R.id.txt_msg_content);
		        iv_pro_left.setOnClickListener(new View.OnClickListener(){
		      		   @Override
		      		    public void onClick(View arg0) {
		     			   finish();
		      		   }
		      	   });
		        Intent intent = getIntent();
	        	if (null != intent) {
	            Bundle bundle = getIntent().getExtras();
	            // The alert string is shown as-is; a missing key yields null, which TextView shows
	            // as empty text.
	            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
	            txt_content.setText(content);
	        	}
			}
}
