package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one location fix (coordinates, address and
 * city) as LocationClient reports it.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String city;

	BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Null unless the client option asked for addresses (setAddrType("all")). */
	public String getAddrStr() {
		return addrStr;
	}

	/** Null unless the client option asked for addresses (setAddrType("all")). */
	public String getCity() {
		return city;
	}
}
