package com.dordaren.base.view;

/**
 * Display settings, kept as the one row of the typeface table: typef is the text size (1 small,
 * 2 normal, 3 large) and photo whether pictures in posts are loaded (1 yes, 2 no).
 */
public class SystemInfo {

	private int typef;
	private int photo;

	public int getTypef() {
		return typef;
	}

	public void setTypef(int typef) {
		this.typef = typef;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}

}
