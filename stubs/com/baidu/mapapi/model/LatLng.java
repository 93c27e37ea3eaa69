package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLng: an immutable latitude/longitude pair in degrees, with
 * the two public fields and the constructor the app uses.
 */
public class LatLng {

	public final double latitude;

	public final double longitude;

	public LatLng(double lat, double lng) {
		this.latitude = lat;
		this.longitude = lng;
	}
}
