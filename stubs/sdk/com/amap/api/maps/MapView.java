/*
 * Stand-in for the AMap SDK's MapView: a plain FrameLayout with no map tiles. Its AMap (getMap) keeps the
 * camera, markers and my-location; this view draws the markers' icons and the my-location circle on a
 * plain background, placed by Web Mercator projection around the camera (256 px tiles). A tap on a marker
 * goes to AMap.clickMarker, a tap elsewhere to AMap.clickMap. The open info window is a child view placed
 * above its marker. The camera is kept across onSaveInstanceState / onCreate.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * Projects markers and the my-location point onto a flat background around the camera that the
 * AMap holds, and maps taps back to positions or markers. It loads and draws no map tiles, unlike
 * the SDK's MapView, which renders a real base map.
 */
public class MapView extends FrameLayout {
	static final double TILE = 256;
	private static final String CAMERA_STATE = "com.amap.api.maps.camera";

	private final AMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xffe9e5dc);
		map = new AMap(this);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(CAMERA_STATE)) {
			double[] camera = savedInstanceState.getDoubleArray(CAMERA_STATE);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
		}
	}

	/**
	 * Nothing renders in the background here, so there is nothing to resume or pause.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = map.getCameraPosition();
		outState.putDoubleArray(CAMERA_STATE, new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Location location = map.getMyLocation();
		if (location != null) {
			MyLocationStyle style = map.getMyLocationStyle() != null ? map.getMyLocationStyle() : new MyLocationStyle();
			float[] point = pointOf(new LatLng(location.getLatitude(), location.getLongitude()));
			double metresPerPixel = Math.cos(Math.toRadians(location.getLatitude())) * 2 * Math.PI * 6378137
					/ (TILE * Math.pow(2, map.getCameraPosition().zoom));
			float radius = (float) (location.getAccuracy() / metresPerPixel);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(style.getRadiusFillColor());
			canvas.drawCircle(point[0], point[1], radius, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(style.getStrokeWidth());
			paint.setColor(style.getStrokeColor());
			canvas.drawCircle(point[0], point[1], radius, paint);
			Drawable icon = drawableOf(style.getMyLocationIcon());
			if (icon != null) {
				icon.setBounds(boxAround(point, icon, 0.5f, 0.5f));
				icon.draw(canvas);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xff3a8fd9);
				canvas.drawCircle(point[0], point[1], 6 * getResources().getDisplayMetrics().density, paint);
			}
		}
		for (Marker marker : map.getMarkers()) {
			Drawable icon = drawableOf(marker.getOptions().getIcon());
			Rect box = boxOf(marker);
			if (icon != null) {
				icon.setBounds(box);
				icon.draw(canvas);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xffe8483b);
				canvas.drawCircle(box.exactCenterX(), box.exactCenterY(), box.width() / 2f, paint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View window = map.getInfoWindowView();
		if (window != null) {
			Rect box = boxOf(map.getInfoWindowMarker());
			int x = box.centerX() - window.getMeasuredWidth() / 2;
			int y = box.top - window.getMeasuredHeight();
			window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any release counts as a tap, even after the finger has moved. There is no panning or
		// pinch zoom, unlike the SDK's MapView, where gestures move the camera by default.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Marker hit = null;
			for (Marker marker : map.getMarkers()) {
				if (boxOf(marker).contains((int) event.getX(), (int) event.getY())) {
					hit = marker;
				}
			}
			if (hit != null) {
				map.clickMarker(hit);
			} else {
				CameraPosition camera = map.getCameraPosition();
				double scale = TILE * Math.pow(2, camera.zoom);
				map.clickMap(new LatLng(latitudeOf(worldY(camera.target.latitude) + (event.getY() - getHeight() / 2f) / scale),
						longitudeOf(worldX(camera.target.longitude) + (event.getX() - getWidth() / 2f) / scale)));
			}
		}
		return true;
	}

	private Drawable drawableOf(BitmapDescriptor descriptor) {
		return descriptor != null ? getResources().getDrawable(descriptor.getResourceId(), null) : null;
	}

	/**
	 * The marker's icon box, placed by its anchor; a marker without an icon gets a 16 dp dot.
	 */
	private Rect boxOf(Marker marker) {
		float[] point = pointOf(marker.getPosition());
		Drawable icon = drawableOf(marker.getOptions().getIcon());
		if (icon == null) {
			int half = (int) (8 * getResources().getDisplayMetrics().density);
			return new Rect((int) point[0] - half, (int) point[1] - 2 * half, (int) point[0] + half, (int) point[1]);
		}
		return boxAround(point, icon, marker.getOptions().getAnchorU(), marker.getOptions().getAnchorV());
	}

	private static Rect boxAround(float[] point, Drawable icon, float anchorU, float anchorV) {
		int width = Math.max(icon.getIntrinsicWidth(), 1), height = Math.max(icon.getIntrinsicHeight(), 1);
		int left = (int) (point[0] - anchorU * width), top = (int) (point[1] - anchorV * height);
		return new Rect(left, top, left + width, top + height);
	}

	private float[] pointOf(LatLng position) {
		CameraPosition camera = map.getCameraPosition();
		double scale = TILE * Math.pow(2, camera.zoom);
		return new float[] { (float) ((worldX(position.longitude) - worldX(camera.target.longitude)) * scale + getWidth() / 2f),
				(float) ((worldY(position.latitude) - worldY(camera.target.latitude)) * scale + getHeight() / 2f) };
	}

	/** Web Mercator: the world is the unit square, x east from 180°W, y south from the top. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double longitudeOf(double x) {
		return x * 360 - 180;
	}

	static double latitudeOf(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}
