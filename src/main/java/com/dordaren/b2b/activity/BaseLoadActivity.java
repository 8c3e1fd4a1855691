package com.dordaren.b2b.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.dordaren.b2b.B2BApp;
import com.dordaren.b2b.vo.MapInfo;

import net.tsz.afinal.FinalActivity;

/**
 * Base of the app's screens: @ViewInject fields are filled by setContentView, and the
 * application object and a few helpers are at hand. Each screen adds itself to B2BApp's
 * activity stack in its own onCreate.
 */
public class BaseLoadActivity extends FinalActivity {

	protected B2BApp app = B2BApp.getInstance();

	/**
	 * onCreate that first hides the window title when noTitle is true; it must run before
	 * setContentView.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean noTitle) {
		if (noTitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows the message as a short toast.
	 */
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Forgets the stored location: the app's map info is replaced by an empty one, which is
	 * also saved, so the cleared location stays cleared after a restart.
	 */
	protected void clearLocation() {
		app.setMapInfo(new MapInfo());
	}
}
