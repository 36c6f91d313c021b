/*
 * Stand-in for the AMap location SDK's AMapLocationListener: receives the fixes LocationManagerProxy
 * delivers. It is also an android LocationListener, as in the SDK.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
