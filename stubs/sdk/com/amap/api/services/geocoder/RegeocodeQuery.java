/*
 * Stand-in for the AMap search SDK's RegeocodeQuery: a position to name and the radius in metres within
 * which a named place is taken. The stand-in's places share one coordinate system, so the coordinate type
 * (GeocodeSearch.AMAP) changes nothing.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;
	final float radius;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}
}
