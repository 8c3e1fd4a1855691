// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

/**
 * A location fix: coordinates, how it was obtained (61 GPS, 161 network) and the street address.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final int locType;
	private final String addrStr;

	BDLocation(double latitude, double longitude, int locType, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	/**
	 * The address, or null when the client was not asked for one (setIsNeedAddress).
	 */
	public String getAddrStr() {
		return addrStr;
	}
}
