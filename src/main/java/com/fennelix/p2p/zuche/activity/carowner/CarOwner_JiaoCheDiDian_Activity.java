/*
 * Lets the user choose a location by panning a map, and either hands that point back to the
 * calling screen or saves it to the server for one car. Each finished camera move stores the map
 * centre as the chosen point and starts an asynchronous reverse-geocode, whose result fills the
 * address label and the address and city fields used on submit. A network location listener
 * centres the map once, unless the launching intent already supplied coordinates, and keeps the
 * current position for later use. A shop list is fetched from the server and shown in a
 * collapsible list; tapping a shop moves the camera to it. A timer thread recomputes each shop's
 * distance from the current position and posts to a main-thread handler to refresh the list.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.ChooseMendianAdapter;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CarOwner_JiaoCheDiDian_Activity extends BaseActivity implements LocationSource, AMapLocationListener,
		OnMapLoadedListener, OnCameraChangeListener, OnGeocodeSearchListener, OnClickListener, HttpResutlCallback {

	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Stays true until the map has been centred once, either from the intent coordinates or from
	 * the first location fix, so later fixes never pull the camera away from where the user
	 * panned.
	 */
	private boolean fistLocation = true;
	private TextView nowlocation;
	private LinearLayout mendianliebiaolayout;
	private Button mendianquxiao;
	private TextView mendiantext;
	private ListView mendianlistview;
	private ChooseMendianAdapter mendianAdapter;
	private ArrayList<MenDianbean> menDianList;
	private Button back, finish;
	/**
	 * Sent to the server only when it equals 1.
	 */
	private int fetchtype = 0;
	/**
	 * Starting point from the intent; both values zero is treated as no starting point.
	 */
	private double latitude, longitude;
	private int carid;
	private String fetchaddress;
	private String cityName;

	/**
	 * True means the chosen point is returned to the caller; false means it is saved with
	 * updateCarInfo for carid.
	 */
	private boolean searchFlag = false;

	private AMap aMap;
	private MapView mapView;
	private GeocodeSearch geocoderSearch;
	private LatLonPoint latLonPoint;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("latitude")) {
				latitude = bundle.getDouble("latitude");
			}
			if (bundle.containsKey("longitude")) {
				longitude = bundle.getDouble("longitude");
			}
			if (bundle.containsKey("searchFlag")) {
				searchFlag = bundle.getBoolean("searchFlag");
			}
			if (bundle.containsKey("carid")) {
				carid = bundle.getInt("carid");
			}
		}
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_jiaochedidian_activity);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive its lifecycle onCreate before init() calls getMap on it.
		mapView.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		menDianList = new ArrayList<MenDianbean>();
		nowlocation = (TextView) findViewById(R.id.nowlocation);
		back = (Button) findViewById(R.id.back);
		finish = (Button) findViewById(R.id.wancheng);

		mendianliebiaolayout = (LinearLayout) findViewById(R.id.mendianliebiaolayout);
		mendianquxiao = (Button) findViewById(R.id.mendianquxiao);
		mendiantext = (TextView) findViewById(R.id.mendiantext);
		mendianlistview = (ListView) findViewById(R.id.mendianlistview);
		// A selection of -1 means no shop is checked.
		mendianAdapter = new ChooseMendianAdapter(this, menDianList, chooseMendianPosition);
		mendianlistview.setAdapter(mendianAdapter);

		// Cancelled in onDestroy; the distance task is scheduled on it only once the shop list has
		// arrived.
		timer = new Timer();
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		back.setOnClickListener(this);
		finish.setOnClickListener(this);
		mendianquxiao.setOnClickListener(this);
		mendiantext.setOnClickListener(this);
		// Centres on the intent coordinates at zoom 17 and clears fistLocation so the first
		// location fix does not override them.
		if (latitude != 0 || longitude != 0) {
			LatLng lat = new LatLng(latitude, longitude);
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(lat));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
			fistLocation = false;
		}

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(null);
		// Enabling my-location with this class as the source makes the map call activate(), which
		// starts location updates.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		// Asynchronous; the reply comes back through dealResult with the action name
		// getCarShopAll.
		Publicmethod.sendHttpForDialog(this, "getCarShopAll", null, null, false, false);
		
		mendianlistview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tapping the already selected row does nothing. Child i of the list is adapter
                // position getFirstVisiblePosition()+i, so only visible rows get their check mark
                // toggled here, and the adapter is told the new position for rows drawn later.
                if(chooseMendianPosition != position){
                    for(int i= 0;i <parent.getChildCount();i++){
                        if(parent.getFirstVisiblePosition()+i ==position){
                            ((ImageView) view.findViewById(R.id.gouhao)).setVisibility(View.VISIBLE);
                        }else{
                            ((ImageView) parent.getChildAt(i).findViewById(R.id.gouhao)).setVisibility(View.INVISIBLE);
                        }
                    }
                    chooseMendianPosition = position;
                    mendianAdapter.setCheckPosition(chooseMendianPosition);
                    // Moving the camera ends in onCameraChangeFinish, so the chosen point and the
                    // address follow the tapped shop.
                    MenDianbean mendian = menDianList.get(chooseMendianPosition);
                    LatLng lat = new LatLng(mendian.getShoplat(), mendian.getShoplng());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(lat));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                }
            }
        });

	}

	/**
	 * Routes reverse-geocode results and camera events to this activity and hides the map's own
	 * locate button.
	 */
	private void setUpMap() {
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLoadedListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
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
		// The timer is cancelled as well, so the distance task stops with the screen.
		super.onDestroy();
		mapView.onDestroy();
		timer.cancel();
	}

	@Override
	public void onLocationChanged(Location arg0) {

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

	private OnLocationChangedListener mListener;
	private LatLng nowLatLng;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes are used only while the map has the source activated. nowLatLng feeds the distance
		// task and the cancel button.
		if (mListener != null && location != null) {
			nowLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			if (fistLocation) {
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(nowLatLng));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
				fistLocation = false;
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Clearing the manager lets the next activate() create a fresh one.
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
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		LatLng latlng = position.target;
		latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
		getAddress(latLonPoint);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

		// Code 0 is success; 27 and 32 map to the network and key messages, and any other code is
		// shown after the generic message. On any failure fetchaddress and cityName keep their
		// previous values.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				nowlocation.setText(addressName);
				fetchaddress = addressName;
				cityName = result.getRegeocodeAddress().getCity();
			} else {
				nowlocation.setText(getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			nowlocation.setText(getString(R.string.error_network));
		} else if (rCode == 32) {
			nowlocation.setText(getString(R.string.error_key));
		} else {
			nowlocation.setText(getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// The query searches within 200 m of the point, using the AMAP coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(CarOwner_JiaoCheDiDian_Activity.this);
			break;
		case R.id.wancheng:
			// The finish button does nothing until at least one camera move has finished and set
			// latLonPoint.
			if (latLonPoint == null) {
				break;
			}
			if (searchFlag) {
				Intent intent = new Intent();
				intent.putExtra("latitude", latLonPoint.getLatitude());
				intent.putExtra("longitude", latLonPoint.getLongitude());
				intent.putExtra("fetchaddress", fetchaddress);
				setResult(Activity.RESULT_OK, intent);
				finish();
				Publicmethod.showAnimaForActivity(CarOwner_JiaoCheDiDian_Activity.this);
			} else {
				// Three maps go to the server: credentials, a where-clause selecting the car by
				// carid, and the fields to update.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());

				HashMap<String, Object> wheremap = new HashMap<String, Object>();
				wheremap.put("id", carid);

				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				updatemap.put("latitude", latLonPoint.getLatitude());
				updatemap.put("longitude", latLonPoint.getLongitude());
				// A missing address or city is left out of the update instead of being sent as
				// null.
				if(fetchaddress !=null){
					updatemap.put("fetchaddress", fetchaddress);
				}
				if(cityName !=null){
					updatemap.put("cityname", cityName);
				}
				if (fetchtype == 1) {
					updatemap.put("fetchtype", fetchtype);
				}
				Publicmethod.sendHttpDaiWhereAndUpdate(this, "updateCarInfo", map, wheremap, updatemap, null);
			}
			break;
		case R.id.mendiantext:
			if (mendianliebiaolayout.getVisibility() == LinearLayout.GONE) {
				mendianliebiaolayout.setVisibility(LinearLayout.VISIBLE);
			}
			break;
		case R.id.mendianquxiao:
			// Cancelling hides the list, recentres on the current position when one is known, and
			// clears the selection.
			mendianliebiaolayout.setVisibility(LinearLayout.GONE);
			if (nowLatLng != null) {
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(nowLatLng));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
			}
			chooseMendianPosition = -1;
			mendianAdapter.updateView(menDianList,chooseMendianPosition);
			break;
		}
	}

	@Override
	public void dealResult(int resultCode, final String result) {
		// Result code 2 carries a message to show as a toast; anything else is parsed as a JSON
		// response and handled only when dealBaseJsonResponseData returns 1.
		if (resultCode == 2) {
			Publicmethod.showToast(CarOwner_JiaoCheDiDian_Activity.this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			if (Publicmethod.dealBaseJsonResponseData(CarOwner_JiaoCheDiDian_Activity.this, baseData, false) == 1) {
				if (baseData.getActionName().equals("updateCarInfo")) {
					Publicmethod.showToast(CarOwner_JiaoCheDiDian_Activity.this, baseData.getMsgs());
					// After a successful save only the coordinates go back to the caller, not the
					// address.
					Intent intent = new Intent();
					intent.putExtra("latitude", latLonPoint.getLatitude());
					intent.putExtra("longitude", latLonPoint.getLongitude());
					setResult(Activity.RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(CarOwner_JiaoCheDiDian_Activity.this);
				} else if (baseData.getActionName().equals("getCarShopAll")) {
					// The list is filled and the adapter refreshed on the UI thread. The distance
					// task first runs 1 s later and then every 10 s.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AllCarMessageList allmessage = MyJsonUtils.getCarShopList(result);
							for (int i = 0; i < allmessage.getCarMessageList().size(); i++) {
								MenDianbean mendian = (MenDianbean) allmessage.getCarMessageList().get(i);
								menDianList.add(mendian);
							}

							mendianAdapter.updateView(menDianList,chooseMendianPosition);
							timer.schedule(new JiSuanDistance(), 1000, 10000);

						}
					});
				}

			}
		}
	}

	private Timer timer;
	/**
	 * Index into menDianList of the checked shop, or -1 when none; shared by the item listener,
	 * the cancel button and every adapter refresh.
	 */
	private int chooseMendianPosition = -1;
	private final int UPDATEMENDIANLISTVIEW = 1;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch the
	 * adapter that the timer thread must not.
	 */
	private Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATEMENDIANLISTVIEW:
				mendianAdapter.updateView(menDianList,chooseMendianPosition);
				break;

			}
		}
	};

	// 定时计算当前位置到各门店的距离，并通知列表刷新
	class JiSuanDistance extends TimerTask {

		@Override
		public void run() {
			if (menDianList.size() > 0 && nowLatLng != null) {
				for (int i = 0; i < menDianList.size(); i++) {
					MenDianbean mendian = menDianList.get(i);
					LatLng theLatLng = new LatLng(mendian.getShoplat(), mendian.getShoplng());
					float distance = AMapUtils.calculateLineDistance(theLatLng, nowLatLng);
					String distanceStr;
					if (distance > 1000) {
						distance = distance / 1000;
						DecimalFormat df = new DecimalFormat("0.0");
						String distancenewStr = df.format(distance);
						distanceStr = distancenewStr + "km";
					} else {
						DecimalFormat df = new DecimalFormat("0.0");
						String distancenewStr = df.format(distance);
						distanceStr = distancenewStr + "m";
					}

					mendian.setDistance(distanceStr);
				}

				// Only an empty message is sent; the handler reads menDianList and
				// chooseMendianPosition itself.
				myhandler.sendEmptyMessage(UPDATEMENDIANLISTVIEW);
			}

		}

	}
}
