/*
 * Stand-in for the AMap location SDK's LocationManagerProxy: the location device. The position comes from a
 * setting, the Java system property amap.location, read at every fix:
 *   amap.location = "lat,lng,city"   e.g. "22.543100,114.057900,深圳市" (degrees, city as the app's city list
 *                                    names it); the city may be left out ("lat,lng"): it is then the city of
 *                                    the nearest place in PlaceData (empty if none within 50 km);
 *   amap.location = "off"            every fix fails (error code 1), as with location switched off.
 *   Default: "22.543100,114.057900,深圳市" (深圳市民中心).
 * Fixes reach the listener on the main looper. A request with minTime < 0 (requestLocationData(.., -1, ..))
 * gives one fix; otherwise the first fix comes at once and the setting is read again every minTime ms,
 * a new fix being delivered when it moved at least minDistance metres, until removeUpdates or destroy.
 * getInstance gives a new manager each time.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PlaceData;

import java.util.HashMap;

public class LocationManagerProxy {
	private static final String DEFAULT_LOCATION = "22.543100,114.057900,深圳市";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(minTime, minDistance, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(minTime, minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable fix = requests.remove(listener);
		if (fix != null) {
			handler.removeCallbacks(fix);
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		requests.clear();
	}

	public void destory() {
		destroy();
	}

	private void request(final long minTime, final float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable fix = new Runnable() {
			private AMapLocation last;

			public void run() {
				if (minTime < 0) {
					requests.remove(listener);
				} else {
					handler.postDelayed(this, minTime);
				}
				AMapLocation location = currentLocation();
				if (last == null || AMapUtils.calculateLineDistance(new LatLng(last.getLatitude(), last.getLongitude()),
						new LatLng(location.getLatitude(), location.getLongitude())) >= minDistance) {
					last = location;
					listener.onLocationChanged(location);
				}
			}
		};
		requests.put(listener, fix);
		handler.post(fix);
	}

	private static AMapLocation currentLocation() {
		String setting = System.getProperty("amap.location", DEFAULT_LOCATION).trim();
		if (setting.equals("off")) {
			return new AMapLocation(0, 0, null, new AMapLocException(1, "定位失败"));
		}
		String[] parts = setting.split(",");
		double latitude = Double.parseDouble(parts[0].trim());
		double longitude = Double.parseDouble(parts[1].trim());
		String city;
		if (parts.length > 2) {
			city = parts[2].trim();
		} else {
			PlaceData.Place nearest = PlaceData.nearest(latitude, longitude);
			city = PlaceData.distance(nearest, latitude, longitude) <= PlaceData.CITY_RANGE ? nearest.city : "";
		}
		return new AMapLocation(latitude, longitude, city, new AMapLocException(0, "success"));
	}
}
