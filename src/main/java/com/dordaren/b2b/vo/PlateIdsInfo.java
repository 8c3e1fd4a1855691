/*
 * Groups four int ids: activityid, exchangeitem, teamapply and shopgoods. Each one is 0 until its
 * setter runs, so a stored 0 can't be told apart from an id that was never set.
 */
package com.dordaren.b2b.vo;

public class PlateIdsInfo {
	
	private int activityid;
	
	private int exchangeitem;
	
	private int teamapply;
	
	private int shopgoods;

	public int getShopgoods() {
		return shopgoods;
	}

	public void setShopgoods(int shopgoods) {
		this.shopgoods = shopgoods;
	}

	public int getTeamapply() {
		return teamapply;
	}

	public void setTeamapply(int teamapply) {
		this.teamapply = teamapply;
	}

	public int getExchangeitem() {
		return exchangeitem;
	}

	public void setExchangeitem(int exchangeitem) {
		this.exchangeitem = exchangeitem;
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

}
