/*
 * Declares one no-argument callback, onSingleTapUp, for implementers to supply.
 */
package com.dordaren.base.view;

public interface ListViewonSingleTapUpListenner {
	public void onSingleTapUp();
}
