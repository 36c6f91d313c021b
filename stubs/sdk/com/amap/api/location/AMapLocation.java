/*
 * Stand-in for the AMap location SDK's AMapLocation: a fix (an android Location) with its city and its
 * outcome (getAMapException().getErrorCode() is 0 on success).
 */
package com.amap.api.location;

import com.amap.api.location.core.AMapLocException;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;
	private final AMapLocException exception;

	AMapLocation(double latitude, double longitude, String city, AMapLocException exception) {
		super(LocationProviderProxy.AMapNetwork);
		setLatitude(latitude);
		setLongitude(longitude);
		setAccuracy(30);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.exception = exception;
	}

	public String getCity() {
		return city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
