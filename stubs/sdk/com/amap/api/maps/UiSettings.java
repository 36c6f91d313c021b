/*
 * Stand-in for the AMap SDK's UiSettings: the map's on-screen controls. Only the my-location button switch
 * is set by the app; the stand-in map keeps it (it draws no controls).
 */
package com.amap.api.maps;

public class UiSettings {
	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
