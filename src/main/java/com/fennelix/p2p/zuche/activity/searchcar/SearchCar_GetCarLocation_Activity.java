/*
 * Shows one point on an AMap map. The coordinates, a title and an optional snippet come from the
 * launching Intent. A marker with its info window already open is placed there, and the camera
 * jumps to it at zoom 16. The back button closes the screen. Each lifecycle callback is passed on
 * to the MapView, which needs them to create, draw, save and release its state.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 取车位置：在地图上标出车辆（或车辆所在门店）的位置
 * extras: latitude, longitude (double)、xinghao 车辆型号、mendianming 门店名（门店车才有）
 */
public class SearchCar_GetCarLocation_Activity extends BaseActivity implements OnClickListener {

	private Button back;
	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchcar_getcarlocation_activity);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map);
		// MapView.onCreate must run before getMap so the map exists; passing savedInstanceState
		// lets the view restore its own state.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		// Missing extras default to 0, so without them the marker lands at latitude 0, longitude
		// 0.
		LatLng latlng = new LatLng(getIntent().getDoubleExtra("latitude", 0),
				getIntent().getDoubleExtra("longitude", 0));
		Marker marker = aMap.addMarker(new MarkerOptions().position(latlng)
				.title(getIntent().getStringExtra("xinghao"))
				.snippet(getIntent().getStringExtra("mendianming")));
		// Opening the info window here shows the title and snippet without the user having to tap
		// the marker.
		marker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
