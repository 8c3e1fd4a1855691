package com.dordaren.b2b.vo;

/**
 * Last location fix as B2BApp keeps it in the "map_info" preference, written and read back by
 * Jackson; city and area are cut out of the address string, so they may be empty.
 */
public class MapInfo {

	private double latitude;
	private double longitude;
	private String city;
	private String cityAddr;
	private String area;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityAddr() {
		return cityAddr;
	}

	public void setCityAddr(String cityAddr) {
		this.cityAddr = cityAddr;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

}
