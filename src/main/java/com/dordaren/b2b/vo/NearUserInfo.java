/*
 * Serializable bean for a nearby user: an int uid, plus username, group title, medals, friend flag
 * and distance, all stored as strings.
 */
package com.dordaren.b2b.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Transient;

public class NearUserInfo implements Serializable{

	@Transient
	private static final long serialVersionUID = 1L;

	private int uid;

	private String username;

	private String grouptitle;
	
	private String medals;

	private String isfriend;
	
	/**
	 * Kept as text, so sorting or comparing by distance needs parsing first; as strings, "10"
	 * sorts before "9".
	 */
	private String distance;

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getMedals() {
		return medals;
	}

	public void setMedals(String medals) {
		this.medals = medals;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}
	
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
