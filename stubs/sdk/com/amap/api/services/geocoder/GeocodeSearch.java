/*
 * Stand-in for the AMap search SDK's GeocodeSearch: geocoding and reverse geocoding over the places in
 * PlaceData. Answers reach the listener on the main looper with code 0, as the SDK's callbacks do.
 * Geocoding finds the places whose name or full address holds the asked name (in the asked city if one is
 * given), a place named exactly so first. Reverse geocoding names the nearest place when it is within the
 * query's radius, else gives the nearest place's province, city and district; more than 50 km from every
 * place it knows no address (null).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		ArrayList<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		for (PlaceData.Place place : PlaceData.PLACES) {
			boolean inCity = query.city == null || query.city.length() == 0 || place.city.startsWith(query.city);
			if (inCity && (place.name.contains(query.locationName) || place.formatAddress().contains(query.locationName))) {
				GeocodeAddress address = new GeocodeAddress(new LatLonPoint(place.latitude, place.longitude));
				if (place.name.equals(query.locationName)) {
					found.add(0, address);
				} else {
					found.add(address);
				}
			}
		}
		final GeocodeResult result = new GeocodeResult(found);
		handler.post(new Runnable() {
			public void run() {
				listener.onGeocodeSearched(result, 0);
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		double latitude = query.point.getLatitude(), longitude = query.point.getLongitude();
		PlaceData.Place nearest = PlaceData.nearest(latitude, longitude);
		double distance = PlaceData.distance(nearest, latitude, longitude);
		RegeocodeAddress address;
		if (distance <= query.radius) {
			address = new RegeocodeAddress(nearest.formatAddress(), nearest.city);
		} else if (distance <= PlaceData.CITY_RANGE) {
			address = new RegeocodeAddress(nearest.areaAddress(), nearest.city);
		} else {
			address = new RegeocodeAddress(null, null);
		}
		final RegeocodeResult result = new RegeocodeResult(address);
		handler.post(new Runnable() {
			public void run() {
				listener.onRegeocodeSearched(result, 0);
			}
		});
	}
}
