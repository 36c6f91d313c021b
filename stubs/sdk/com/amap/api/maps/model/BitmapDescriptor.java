/*
 * Stand-in for the AMap SDK's BitmapDescriptor: a marker image, kept as the app's drawable resource id.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
