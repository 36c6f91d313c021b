/*
 * Stand-in for the AMap SDK's CameraUpdate: a camera move made by CameraUpdateFactory, applied by
 * AMap.moveCamera to the current camera and the map's size in pixels.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition current, int width, int height) {
		if (bounds != null) {
			// Centre of the box in Mercator space, and the largest zoom at which the box fits inside the
			// map less the padding on each side (at least 1 px left).
			double x1 = MapView.worldX(bounds.southwest.longitude), x2 = MapView.worldX(bounds.northeast.longitude);
			double y1 = MapView.worldY(bounds.northeast.latitude), y2 = MapView.worldY(bounds.southwest.latitude);
			LatLng centre = new LatLng(MapView.latitudeOf((y1 + y2) / 2), MapView.longitudeOf((x1 + x2) / 2));
			double scale = Math.min(Math.max(width - 2 * padding, 1) / (x2 - x1), Math.max(height - 2 * padding, 1) / (y2 - y1));
			float fit = (float) (Math.log(scale / MapView.TILE) / Math.log(2));
			return new CameraPosition(centre, clamp(fit));
		}
		return new CameraPosition(target != null ? target : current.target, zoom != null ? clamp(zoom) : current.zoom);
	}

	private static float clamp(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}
