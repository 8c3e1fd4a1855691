package com.dordaren.base.view2;

/**
 * Hears the current item of a WheelView change, whether by scrolling or by setCurrentItem.
 */
public interface WheelChangedListener {

	/**
	 * @param wheel
	 *            the wheel whose current item changed
	 * @param oldValue
	 *            the item that was current before
	 * @param newValue
	 *            the item that is current now
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
