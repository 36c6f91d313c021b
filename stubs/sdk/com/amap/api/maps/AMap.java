/*
 * Stand-in for the AMap SDK's AMap: the map object a MapView hands out. It keeps what the app gives it
 * (markers, camera, my-location style and source, listeners) and its MapView draws them. As in the real
 * SDK, a camera move reaches OnCameraChangeListener afterwards, on the main looper, and the map reports
 * itself loaded once, on the main looper. The camera starts on Beijing at zoom 10.
 * Hooks for runs and tests (not in the real SDK): getMarkers() lists the markers, getCameraPosition() is
 * the camera, clickMarker(Marker) taps a marker (OnMarkerClickListener, then the info window unless the
 * listener returns true), clickInfoWindow(Marker) taps its info window (OnInfoWindowClickListener; the
 * shown info window view is a child of the MapView and a click on it does the same), clickMap(LatLng)
 * taps the map elsewhere (OnMapClickListener).
 */
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.908700, 116.397500), 10);
	private Marker infoWindowMarker;
	private View infoWindowView;
	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;

	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnMapClickListener onMapClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		view.invalidate();
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Switching the layer on activates the location source; the positions it reports are drawn.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		boolean was = myLocationEnabled;
		myLocationEnabled = enabled;
		if (locationSource != null && enabled && !was) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				public void onLocationChanged(Location location) {
					myLocation = location;
					view.invalidate();
				}
			});
		} else if (locationSource != null && !enabled && was) {
			locationSource.deactivate();
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	/**
	 * Removes every marker and the info window, and puts the location style back to the default.
	 */
	public void clear() {
		hideInfoWindow();
		markers.clear();
		myLocationStyle = null;
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
		camera = update.apply(camera, width, height);
		final CameraPosition position = camera;
		view.requestLayout();
		view.invalidate();
		handler.post(new Runnable() {
			public void run() {
				if (onCameraChangeListener != null) {
					onCameraChangeListener.onCameraChange(position);
					onCameraChangeListener.onCameraChangeFinish(position);
				}
			}
		});
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/**
	 * The adapter's window, else its contents in a plain frame, else the title and snippet in that frame.
	 */
	public void showInfoWindow(final Marker marker) {
		hideInfoWindow();
		View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
		if (window == null) {
			View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
			if (contents == null) {
				if (marker.getTitle() == null) {
					return;
				}
				TextView text = new TextView(view.getContext());
				text.setTextColor(Color.BLACK);
				text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
				contents = text;
			}
			FrameLayout frame = new FrameLayout(view.getContext());
			int padding = (int) (8 * view.getResources().getDisplayMetrics().density);
			frame.setPadding(padding, padding, padding, padding);
			frame.setBackgroundColor(Color.WHITE);
			frame.addView(contents);
			window = frame;
		}
		window.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickInfoWindow(marker);
			}
		});
		infoWindowMarker = marker;
		infoWindowView = window;
		view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindowView != null) {
			view.removeView(infoWindowView);
		}
		infoWindowMarker = null;
		infoWindowView = null;
	}

	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	public void removeMarker(Marker marker) {
		if (infoWindowMarker == marker) {
			hideInfoWindow();
		}
		markers.remove(marker);
		view.invalidate();
	}

	/**
	 * A tap on the marker: the listener first; unless it returns true, the info window opens.
	 */
	public void clickMarker(Marker marker) {
		if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	public void clickMap(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}

	View getInfoWindowView() {
		return infoWindowView;
	}

	Location getMyLocation() {
		return myLocationEnabled ? myLocation : null;
	}

	MyLocationStyle getMyLocationStyle() {
		return myLocationStyle;
	}

	/**
	 * The map goes away: the location source is switched off and pending callbacks are dropped.
	 */
	void destroy() {
		if (locationSource != null && myLocationEnabled) {
			locationSource.deactivate();
		}
		myLocationEnabled = false;
		handler.removeCallbacksAndMessages(null);
	}
}
