/*
 * Plain holder for one advertisement's id, type code, target and picture. Setters store values
 * unchanged and getters return them, and adtype defaults to 0 when it is never set.
 */
package com.dordaren.b2b.vo;

/**
 * One advertisement picture; adtype tells how adurl is opened.
 */
public class ImageADInfo {

	private int avid;
	private int adtype;
	private String adurl;
	private String pic;

	public void setAvid(int avid) {
		this.avid = avid;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
