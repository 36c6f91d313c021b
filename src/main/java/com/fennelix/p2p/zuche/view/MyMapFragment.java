/*
 * Shows the shops of the hosting SearchCar_Shop_Arround_Activity on an AMap map together with the
 * user's position, and turns a tap on a shop's info window into either a chosen result or a detail
 * screen. It must be hosted by that activity, whose shopmessageList, mendianMessage, dm and
 * chooseMendianToPay it reads directly. It acts as the map's location source: the map calls
 * activate, which starts location updates, and each fix is passed back to the map. Markers are
 * kept in shopmarkerlist in the same order as shopmessageList, so a marker's index finds its shop,
 * and updateMark clears and rebuilds them.
 */
package com.fennelix.p2p.zuche.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ShopDetailMessage_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Shop_Arround_Activity;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

public class MyMapFragment extends Fragment implements AMap.OnMapClickListener,LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter{

	private MapView mapView;
	private AMap aMap;
	
	/**
	 * Callback supplied by the map, set in activate and cleared in deactivate; fixes are forwarded
	 * only while it is set.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private SearchCar_Shop_Arround_Activity activity;
	/**
	 * Runs parallel to activity.shopmessageList: the marker at index i belongs to the shop at
	 * index i, which render and onInfoWindowClick rely on.
	 */
	private ArrayList<Marker> shopmarkerlist = new ArrayList<Marker>();
	
	/**
	 * Latest user position; camera moves are skipped until the first fix sets it.
	 */
	private LatLng nowLatLng;
	/**
	 * Stays true until the first fix has moved the camera, so later fixes do not move it again.
	 */
	private boolean fistLocation = true;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
            View layout = inflater.inflate(R.layout.fragment_map, null);
            // The cast throws ClassCastException if the fragment is hosted by any other activity.
            activity = (SearchCar_Shop_Arround_Activity) getActivity();
            mapView = (MapView) layout.findViewById(R.id.map);
            // MapView needs the fragment's lifecycle calls forwarded, starting with onCreate here
            // and continuing in onResume, onPause, onSaveInstanceState and onDestroy.
            mapView.onCreate(savedInstanceState);
            // Listeners and the location style are set up only while no map reference is held yet.
            if (aMap == null) {
	            aMap = mapView.getMap();
	            setUpMap();
            }
            return layout;
    }

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(0.1f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Registers this fragment as the location source; enabling my-location afterwards makes
		// the map call activate, which starts the updates.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}
	private void addMarkersToMap() {
		// A new list starts at index 0, so marker positions line up with shopmessageList again
		// after a clear.
		shopmarkerlist = new ArrayList<Marker>();
		for(int i=0;i<activity.shopmessageList.size();i++){
			MenDianbean mendian = (MenDianbean) activity.shopmessageList.get(i);
			LatLng latlng = new LatLng(mendian.getShoplat(), mendian.getShoplng());
			String title = mendian.getTitle();
			int bitmapid = R.drawable.pic_shop_big;
			MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(latlng).title(title).icon(BitmapDescriptorFactory.fromResource(bitmapid));
			Marker marker = aMap.addMarker(option);
			shopmarkerlist.add(marker);
			// The shop already chosen in the activity gets its info window opened, and the camera
			// is fitted to it and to the user.
			if(activity.mendianMessage != null && activity.mendianMessage.getId() == mendian.getId()){
				marker.showInfoWindow();
				moveCameraToShowPosition();
			}
		}
	}

    @Override
	    public void onResume() {
	            super.onResume();
	            mapView.onResume();
	            Publicmethod.showLogForI("searchcar_shop_arround_activity onResume");
	    }

    @Override
    public void onPause() {
            super.onPause();
            mapView.onPause();
            Publicmethod.showLogForI("searchcar_shop_arround_activity onPause");
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    mapView.onDestroy();
	    Publicmethod.showLogForI("searchcar_shop_arround_activity onDestroy");
	}
	
	@Override
	public void onMapClick(LatLng point) {
		for(Marker marker:shopmarkerlist){
			if (marker != null) {
				if (marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
			}
		}
	}

	/**
	 * The android.location callbacks are left empty; only the AMapLocation overload below drives
	 * the map.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are ignored once deactivate has cleared the listener.
		if (mListener != null && aMapLocation != null) {
	        mListener.onLocationChanged(aMapLocation);
	        nowLatLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
	        if(fistLocation){
	        	moveCameraToShowPosition();
	        	fistLocation = false;
	        }
	    }
	}
	/**
	 * Does nothing before the first fix. If the selected shop is in the list, the camera fits both
	 * the shop and the user with padding of a third of the screen width, so a 1080 px wide screen
	 * gives 360 px; otherwise, or with no selection, it centres on the user at zoom 16.
	 */
	public void moveCameraToShowPosition(){
		if(nowLatLng != null){
			if(activity.mendianMessage != null){
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				// Stays true when the selected shop is not in the current list, which falls back
				// to the user-centred view.
				boolean flag = true;
				for(int i=0;i<activity.shopmessageList.size();i++){
					MenDianbean mendian = (MenDianbean) activity.shopmessageList.get(i);
					if(mendian.getId() == activity.mendianMessage.getId()){
						flag = false;
						LatLng latlng = new LatLng(mendian.getShoplat(), mendian.getShoplng());
						builder.include(latlng);
						builder.include(nowLatLng);
						LatLngBounds bounds = builder.build();
						int padding = activity.dm.widthPixels/3;
						aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
						break;
					}
				}
				if(flag){
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(nowLatLng, 16));
				}
			}else{
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(nowLatLng, 16));
			}
		}
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
        // Only one location manager is created; it asks the lbs provider for updates at most every
        // 2000 ms and 10 m.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(activity);
            mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
	    }
	}
	@Override
	public void deactivate() {
		// Stops and destroys the manager, then nulls it so the next activate creates a new one.
		mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
	    }
	    mAMapLocationManager = null;
	}
	@Override
	public void onMapLoaded() {
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker's index in shopmarkerlist is the shop's index in shopmessageList.
		int index = shopmarkerlist.indexOf(marker);
		final MenDianbean detailMessage = (MenDianbean) activity.shopmessageList.get(index);
		// When a shop is being picked for payment, it goes back to the caller as choosemendian
		// with RESULT_OK and the activity closes; otherwise the shop detail screen opens with the
		// shop id passed as carid.
		if(activity.chooseMendianToPay){
			Intent intent = new Intent();
			if (detailMessage != null) {
				intent.putExtra("choosemendian", detailMessage);
			}
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			Publicmethod.showAnimaForActivity(activity);
		}else{
			Intent intent = new Intent(activity,SearchCar_ShopDetailMessage_Activity.class);
			intent.putExtra("carid", detailMessage.getId());
			startActivity(intent);
			Publicmethod.showAnimaForActivity(activity);
		}
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default handling, which opens the marker's info window.
		return false;
	}
	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = activity.getLayoutInflater().inflate(R.layout.showshopinfowindow, null);
		render(marker, infoContent);
		return infoContent;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null makes the map use its default frame and fill it from getInfoContents.
		return null;
	}

	public void render(Marker marker, View view) {
		int index = shopmarkerlist.indexOf(marker);
		MenDianbean zuchemessage = (MenDianbean) activity.shopmessageList.get(index);
		TextView shoptitle = (TextView)view.findViewById(R.id.shopname);
		shoptitle.setText(zuchemessage.getTitle());
	}
	
	/**
	 * Clearing removes every marker and overlay, so the location style is set again and the
	 * markers are rebuilt from the activity's current shop list.
	 */
	public void updateMark() {
		if (aMap != null) {
			aMap.clear();
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(Color.BLACK);
			myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
			myLocationStyle.strokeWidth(0.1f);
			aMap.setMyLocationStyle(myLocationStyle);
			addMarkersToMap();
		}
	}
}
