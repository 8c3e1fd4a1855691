/*
 * Full-screen result page for a lucky draw. A point extra of exactly "0" sets the lost background
 * and hides the point label; any other value sets the win background and shows that text. The
 * button and the back key both finish the activity.
 */
package com.dordaren.b2b.activity;

import android.os.Bundle;
import android.support.percent.PercentFrameLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class LuckDrawShowActivity extends BaseLoadActivity {
	
	@ViewInject(id = R.id.luckdraw_win)
	private PercentFrameLayout luckdraw_win;
	@ViewInject(id = R.id.luckdraw_god)
	private Button luckdraw_god;
	@ViewInject(id = R.id.luckdrawshow_point)
	private TextView luckdrawshow_point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// feature requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.luckdrawshow);
		B2BApp.getInstance().addActivity(this);
		
		Bundle bundle = this.getIntent().getExtras();
		String point = bundle.getString("point");
		// This is a string comparison: "0" is a loss, while any other text, for example "50",
		// takes the win branch and is shown as the point.
		if("0".equals(point)){
			luckdraw_win.setBackgroundResource(R.drawable.lost);
			luckdrawshow_point.setVisibility(View.GONE);
		}else{
			luckdraw_win.setBackgroundResource(R.drawable.win);
			luckdrawshow_point.setVisibility(View.VISIBLE);
			luckdrawshow_point.setText(point);
		}
		luckdraw_god.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

		
}
