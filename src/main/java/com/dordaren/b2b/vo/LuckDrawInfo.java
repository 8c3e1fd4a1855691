package com.dordaren.b2b.vo;

/**
 * One lucky-draw winner: the winner's name and the gold coins won, as text.
 */
public class LuckDrawInfo {

	private int id;
	private String username;
	private String point;

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

}
