package com.dordaren.b2b;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run as it is: Robolectric's own shadow keeps the tabs in a list and never adds their indicators to
 * the TabWidget, which the main tabs style one by one.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Lets the tab specs keep their indicators, for the same reason. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
