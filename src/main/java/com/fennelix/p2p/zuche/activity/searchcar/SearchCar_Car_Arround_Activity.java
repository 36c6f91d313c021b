/*
 * Shows rental cars and shops from the server as markers on an AMap map around a center point, and
 * switches to keyword POI searches for the other map tabs. Start-up first makes sure the local
 * city list is current. Then loadData reads filters from the launching intent and either locates
 * the device or geocodes the chosen city; either path sets nowcenterlat/nowcenterlon and reloads
 * the checked tab. Filters live in shaixuanList as name/value pairs that the popups edit and
 * loadCarData sends; server replies arrive in dealResult and are drawn by updateMark. Camera moves
 * of 1 km or more re-center and reload, and leaving hands the filters back to the caller.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.DanXuanListViewAdapter;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CityNameBean;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.bean.ShaiXuanBean;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseCity_Activity;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.listener.PriceTextWatcher;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 我要租车地图搜索
 */
@SuppressLint("InflateParams")
public class SearchCar_Car_Arround_Activity extends BaseActivity implements
		OnMapClickListener, LocationSource, AMapLocationListener,
		OnMarkerClickListener, OnClickListener, OnInfoWindowClickListener,
		OnCameraChangeListener, OnMapLoadedListener, InfoWindowAdapter,HttpResutlCallback,OnGeocodeSearchListener ,PoiSearch.OnPoiSearchListener {

	/* *************************************基础数据定义****************************************** */
	private DataBaseUtil dataUtil;
	
	/* *************************************控件定义****************************************** */
	private RadioGroup map_tab_group;// 地图右侧地图类型按钮
	private AMap aMap;// 地图对象
	private MapView mapView;// 地图控件
	private View view_mask;//蒙版
	private Button backtolist,searchcar;// 返回列表按钮                             搜索车辆按钮
	private Button cityName;
	private RadioGroup radioGroup;//筛选条件
	private PopupWindow popupWindow;// 弹出菜单
	
	/* *************************************地图定位定义****************************************** */
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	private AMapLocation aMapLocation;
	private Marker detailMarker;
	private LatLonPoint latLonPoint;
	/**
	 * This and nowcenterlon both start at 0. Every user checks "either is nonzero" to tell a known
	 * center from none, so no coordinates or POI search are sent until a location or geocode
	 * result arrives.
	 */
	private double nowcenterlat  = 0;//地图中心点坐标
	private double nowcenterlon = 0;
	/**
	 * Sent as the "distance" parameter of every car request. It is put after the filters, so it
	 * overrides any filter of the same name.
	 */
	private double  messageDistance=0.01;//网络连接搜索结果范围
	/**
	 * City from the last successful location or from the intent extra "cityname";
	 * locationNowPosition compares it with the city button text to choose between locating and
	 * geocoding.
	 */
	private String nowcityname;//定位返回的当前城市
	/**
	 * Fallback used by onLocationChanged when the located city is not in the locally stored city
	 * list.
	 */
	private String defaultCityName = "郑州市";
	private LatLng nowLatLng;//当前位置
	
	/* *************************************筛选条件定义****************************************** */
	private ArrayList<String> jiagedataList,biansuxiangdataList;	
	/**
	 * chooseTypeID indexes biansuxiangdataList, with -1 meaning none chosen. priceChooseType is 0
	 * for the fixed list and 1 for a custom range, and priceChooseID indexes jiagedataList.
	 * priceChooseStart and priceChooseEnd hold the custom range, where 0 means unset so the popup
	 * leaves that field empty.
	 */
	private int chooseTypeID=-1,priceChooseType=0,priceChooseID=-1,priceChooseStart=0,priceChooseEnd=0;
	/**
	 * Filter entries sent by loadCarData and returned to the caller on exit; the code that adds an
	 * entry first removes entries of the same name through removeContainsContentFromShaiXuan.
	 */
	private ArrayList<ShaiXuanBean> shaixuanList;
	

	/* *************************************地图标记相关定义****************************************** */
	private ArrayList<BaseJsonResponseData> carDetailmessageList;//店铺车辆信息集合
	/**
	 * Parallel to carmessageList: the marker at index i belongs to the car at index i, which is
	 * how onInfoWindowClick, getInfoContents and render find a marker's data. Both lists are
	 * filled together in addMarkersToMap.
	 */
	private ArrayList<Marker> carMarkerlist;//车辆标签集合
	private ArrayList<CarDetailMessage> carmessageList;//车辆信息集合
	/**
	 * Parallel to shopmessageList in the same way as the car lists.
	 */
	private ArrayList<Marker> shopmarkerlist;//店铺标签集合
	private ArrayList<MenDianbean> shopmessageList;//店铺信息集合
	
	
	/* *************************************地理编码和 poi搜索定义****************************************** */
	
	private GeocodeSearch geocoderSearch;// 地理编码
	
		private PoiSearch poiSearch;//poi搜索
		private Query query;//查询条件
		private PoiOverlay poiOverlay;//poi覆盖物
		private List<PoiItem> poiItems;//poi结果集合
		private String keyWord;//查询关键词
		/**
		 * Page of the current POI query; reset to 0 by doSearchQuery and advanced by onPoiSearched
		 * while more pages remain.
		 */
		private int currentPage = 0;// 当前页面，从0开始计数
		
		/**
		 * Collects POIs from every page of one query so they are drawn together once the last page
		 * arrives.
		 */
		private List<PoiItem> allpoi;//poi结果集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Android requires the no-title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcar_car_arround_activity);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive onCreate before init calls getMap and attaches listeners.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		init();
	}

	/**
	 * Wires the map, builds the filter lists and listeners, then either fetches the city list or
	 * loads data directly.
	 */
	private void init() {
		// aMap is null only on the first call, so the map listeners and the geocoder are set up
		// once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		
		dataUtil = DataBaseUtil.getInstance(this);
		
		jiagedataList = new ArrayList<String>(); 
		biansuxiangdataList = new ArrayList<String>();
		backtolist = (Button) findViewById(R.id.backtolist);
		searchcar = (Button) findViewById(R.id.searchcar);
		searchcar.setVisibility(View.GONE);
		
		cityName = (Button) findViewById(R.id.cityname);
		view_mask = findViewById(R.id.view_mask);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		map_tab_group = (RadioGroup) findViewById(R.id.map_tab_group);
		
		// A leading entry is added before type_array, so list index = type_array index + 1. For
		// example, two type_array entries give three items, and index 2, the last one, is treated
		// by showWindow as a shop request.
		String[] stringarray =  getResources().getStringArray(R.array.type_array);// 变速箱
		biansuxiangdataList.add("全部");
		allpoi = new ArrayList<PoiItem>();
		for (int i = 0; i < stringarray.length; i++) {
			biansuxiangdataList.add(stringarray[i]);
		}
		
		stringarray =  getResources().getStringArray(R.array.price_array);// 价格数组
		for (String string : stringarray) {
			jiagedataList.add(string);
		}
		
		backtolist.setOnClickListener(this);
		searchcar.setOnClickListener(this);
		cityName.setOnClickListener(this);
		
		// Only the two filter buttons open popups. The dismiss handlers clear the check, which
		// calls this listener again with -1 and falls to default. Clearing also lets the same
		// button reopen its popup on the next tap, because RadioGroup only reports changes.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.cartype:
					View view =  findViewById(checkedId);
					showWindow(view, group);// 筛选变速箱
					break;
				case R.id.allprice:
					View view_price =  findViewById(checkedId);
					showPriceWindow(view_price, group);// 筛选价格
					break;
				default :
					break;
				}
			}
		});
		
		// Any change of map tab reloads through mapTabisChecked, using the current center.
		map_tab_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mapTabisChecked();
			}
		});
		
		// When no city list is stored or its version is older than GlobalData.cityVersion, the
		// list is fetched first and loadData runs later from the getCity branch of dealResult.
		// Otherwise loadData runs now. Either way loadData and onLocationChanged, which read the
		// local city list, run after it is refreshed.
		if (dataUtil.getLocalCityVersion() == 0 || dataUtil.getLocalCityVersion() < GlobalData.cityVersion)
			Publicmethod.sendHttp(SearchCar_Car_Arround_Activity.this,"getCity", null,null);
		else {
			loadData();
		}
	}
	
	/**
	 * Applies the filters and extras of the launching intent to the filter state and button
	 * labels, then starts locating or geocoding.
	 */
	public void loadData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("shaixuanlist")) {// 获取筛选条件
			shaixuanList = bundle.getParcelableArrayList("shaixuanlist");
				for (ShaiXuanBean shaixuanbean : shaixuanList) {
					// A fixprices value is a server index mapped to a list position: 0→0, 1→1,
					// 2→2, 5→3, 6→4. For example, "5" sets priceChooseID 3 and labels the price
					// button with jiagedataList.get(3). The custom range fields are cleared.
					if (shaixuanbean.getShaiXuanName().equals("fixprices")) {// 固定价格区间
						priceChooseType = 0;
						int jiageindex = Integer.parseInt(shaixuanbean.getValue().toString());
						if (jiageindex == 0) { // 全部价格
							priceChooseID=0;
						} else if (jiageindex == 1) {// 固定区间
							priceChooseID=1;
						} else if (jiageindex == 2) {
							priceChooseID=2;
						} else if (jiageindex == 5) {
							priceChooseID=3;
						} else if (jiageindex == 6) {
							priceChooseID=4;
						}
						
						((RadioButton) findViewById(R.id.allprice))
								.setText(jiagedataList.get(priceChooseID));
						priceChooseStart=0;
						priceChooseEnd=0;
					} else if (shaixuanbean.getShaiXuanName().equals("customprice")) {// 自定义区间
						priceChooseType = 1;
						// The value has the "start-end" form that the custom price confirm button
						// writes; for example, "100-300" gives start 100 and end 300.
						String[] pricearray = shaixuanbean.getValue().toString().split("-");
						priceChooseStart=Integer.parseInt(pricearray[0]);
						priceChooseEnd=Integer.parseInt(pricearray[1]);
						((RadioButton) findViewById(R.id.allprice)).setText(priceChooseStart+"-"+priceChooseEnd+"元");
					} else if (shaixuanbean.getShaiXuanName().equals("cityid")) {
						
						// The city filter value is a region id. The button shows the matching name
						// from the local city list and stays unchanged if none matches.
						ArrayList<CityNameBean> citylist =dataUtil.getCityNameList();
						for (CityNameBean cityname : citylist) {
							if (cityname.getRegion_id() == Integer.parseInt( shaixuanbean.getValue().toString())) {
								cityName.setText(cityname.getRegion_name());
								break;
							}
						}
						
					}else if (shaixuanbean.getShaiXuanName().equals("bbox")) {// 车辆变速箱
						// The bbox value is used directly as an index into biansuxiangdataList,
						// the same index that showWindow stores.
						chooseTypeID = Integer.parseInt(shaixuanbean.getValue().toString());
						((RadioButton) findViewById(R.id.cartype)).setText(biansuxiangdataList.get(chooseTypeID));
					}
				}
		}else{
			// Without filters an empty list is created, so later add and remove calls have a list
			// to work on.
			shaixuanList = new ArrayList<ShaiXuanBean>();
		}
		
		// A separate chooseTypeID extra replaces the one taken from a bbox filter; -1 leaves the
		// label as it is.
		if (bundle != null && bundle.containsKey("chooseTypeID")) {// 车辆变速箱类型
			chooseTypeID = bundle.getInt("chooseTypeID");
			if (chooseTypeID != -1) {
				((RadioButton) findViewById(R.id.cartype)).setText(biansuxiangdataList.get(chooseTypeID));
			}
		}
		
		if(bundle != null && bundle.containsKey("cityname")){
			nowcityname = bundle.getString("cityname");
		}
		
	
		// Locates when the chosen city matches the located one or none is chosen; otherwise
		// geocodes the city on the button.
		if(locationNowPosition()){ 	// 是否需要定位到当前位置
			locationPosition(); //定位
		}else{
			getLatlon(cityName.getText().toString());// 获取所选城市的经纬度
		}
	}
	
	
/**
 * Returns false only when nowcityname and the city button text are both non-empty and differ.
 * Located "A" with button "B" gives false, so the map geocodes B. Located "A" with an empty button
 * fills the button with "A" and returns true, and an empty nowcityname also returns true.
 */
public boolean locationNowPosition(){
	boolean result = false;
	if (!TextUtils.isEmpty(nowcityname)) {
		if(!TextUtils.isEmpty(cityName.getText().toString()) && !nowcityname.equals(cityName.getText().toString())){//选择的地区不为空并且不等于定位得到的地区名就取选择的
			result = false;
		}else{//否则就是定位到当前地区
			if(TextUtils.isEmpty(cityName.getText().toString()))
				cityName.setText(nowcityname);
			result = true;
		}
	}else{
		if(!TextUtils.isEmpty(nowcityname))
			result = false;
		else
			result = true;//为空定位到当前位置
	}
	return result;
}

/**
 * Starts an asynchronous geocode of a city name; the loading dialog shown here is dismissed in
 * onGeocodeSearched. An empty name returns before anything is shown.
 */
public void getLatlon(String name) {
	if (TextUtils.isEmpty(name)) {
		return;
	}
	showLoadingDialog("正在获取地图信息");
	GeocodeQuery query = new GeocodeQuery(name, null);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
	geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
}
	
	
	
	/**
	 * 获取车辆列表数据
	 */
	private void loadCarData(ArrayList<ShaiXuanBean> shaixuanList) {
		// Emptied now and replaced when the getCarAll reply reaches dealResult.
		carDetailmessageList = new ArrayList<BaseJsonResponseData>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", "id,cartype,brandstr,seriesstr,gearbox,fetchaddress,brandstr,seats,longitude,latitude,rentalbalance,rentsell,displacement,grade,registertime,qxcheck,favorable,seats,img1,img2,img3,img4,img5,img6,img7,carnumber,vkrentalbalance");
		map.put("carcheck", 1);

		// Filters go in first, so the coordinates, page size and distance put afterwards win on a
		// name clash.
		if (null !=shaixuanList && shaixuanList.size() > 0) {
			for (ShaiXuanBean shaixuanBean : shaixuanList) {
				map.put(shaixuanBean.getShaiXuanName(), shaixuanBean.getValue());
			}
		}

        // Coordinates are only sent once a center is known; before that the request carries no
        // position.
        if(nowcenterlat !=0 || nowcenterlon!=0){
        	map.put("latitude", nowcenterlat);
			map.put("longitude", nowcenterlon);
        }
		

		// At most 100 results are asked for per request.
		map.put("psize", 100);
		map.put("distance", messageDistance);

		// The reply comes back through dealResult under the action name "getCarAll".
		Publicmethod.sendHttp(SearchCar_Car_Arround_Activity.this,"getCarAll", map,null);

	}
	
	/**
	 * 设置一些amap的属性
	 */

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);// 监听amap地图加载成功事件回调						
		aMap.setOnMarkerClickListener(this);// 对marker标注点击监听
		aMap.setOnInfoWindowClickListener(this);// 监听点击infowindow窗口事件回调
		aMap.setInfoWindowAdapter(this);// 监听自定义infowindow窗口的infocontents事件回调
		aMap.setOnMapClickListener(this);
		aMap.setOnCameraChangeListener(this);

		// Custom location icon with a transparent stroke and accuracy circle; updateMark and
		// onPoiSearched reapply the same style after clearing the map.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.TRANSPARENT);
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		
		// Registering this activity as LocationSource makes the map call activate with the
		// listener that onLocationChanged uses to draw the location dot, and call deactivate when
		// the layer stops.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	
		// The geocoder is created together with the map, so getLatlon has it before loadData can
		// run.
		geocoderSearch = new GeocodeSearch(this);// 地理编码
		geocoderSearch.setOnGeocodeSearchListener(this);// 设置获取位置信息之后的监听
	}

	/**
	 * 定位
	 */
	public void locationPosition(){
		// The manager is created lazily, and again after deactivate has destroyed and nulled it;
		// results arrive in onLocationChanged(AMapLocation).
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
	}
	
	/**
	 * 生成marker对象
	 */
	private void addMarkersToMap() {
		// Fresh marker lists on each call. carmessageList and shopmessageList must already be new
		// empty lists, which dealResult sets before updateMark, so each marker index lines up with
		// its data index.
		carMarkerlist = new ArrayList<Marker>();
		shopmarkerlist = new ArrayList<Marker>();
		for (int i = 0; i < carDetailmessageList.size(); i++) {
			BaseJsonResponseData baseData = carDetailmessageList.get(i);
			// Server items are either cars or shops. A failed cast to CarDetailMessage sends the
			// item to the shop branch, which casts it to MenDianbean.
			try {// 车辆
				CarDetailMessage zuchemess = (CarDetailMessage) baseData;
				LatLng latlng = new LatLng(zuchemess.getLatitude(), zuchemess.getLongitude());
				String title = zuchemess.getChooseCarBrand().getCarXingHaoName();
				String snippet = zuchemess.getChooseCarBrand().getCarXiLieName();
				int bitmapid;
				// Gearbox 1 gets pic_shou_big and any other value gets pic_auto_big; render makes
				// the same test for the small icon.
				if (zuchemess.getGearbox() == 1) {
					bitmapid = R.drawable.pic_shou_big;
				} else {
					bitmapid = R.drawable.pic_auto_big;
				}
				// An anchor of 0.5, 0.5 centers the icon on the car position instead of placing
				// its bottom edge there.
				MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(latlng).title(title)
						.icon(BitmapDescriptorFactory.fromResource(bitmapid)).snippet(snippet);
				Marker marker = aMap.addMarker(option);
				carMarkerlist.add(marker);
				carmessageList.add(zuchemess);
			} catch (ClassCastException e) {// 不是车辆就是门店
				MenDianbean mendian = (MenDianbean) baseData;
				LatLng latlng = new LatLng(mendian.getShoplat(), mendian.getShoplng());
				String title = mendian.getTitle();
				int bitmapid = R.drawable.pic_shop_big;
				MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(latlng).title(title)
						.icon(BitmapDescriptorFactory.fromResource(bitmapid));
				Marker marker = aMap.addMarker(option);
				shopmarkerlist.add(marker);
				shopmessageList.add(mendian);
			}
		}
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each activity lifecycle call forwarded to it, as in onPause,
		// onSaveInstanceState and onDestroy below.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	

	/* ***********************************************地图生命周期回调******************************************************************    */
	@Override
	public void onMapClick(LatLng arg0) {// 点击地图中间某一点的回调
		// Tapping the map closes any open shop or car info window; the lists are null until the
		// first markers are drawn.
		if (shopmarkerlist != null) {
			for (Marker marker : shopmarkerlist) {
				if (marker != null && marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
			}
		}
		
		if (carMarkerlist != null) {
			for (Marker marker : carMarkerlist) {
				if (marker != null && marker.isInfoWindowShown()) {
					marker.hideInfoWindow();
				}
			}
		}
	}

	/**
	 * The plain Location callbacks are required by the listener interface and left empty; only the
	 * AMapLocation overload acts.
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
	public void onLocationChanged(AMapLocation location) {
		aMapLocation = location;
		// Acts only while the location layer is active, meaning mListener is set, and a location
		// arrived.
		if (mListener != null && location != null) {
			mListener.onLocationChanged(location);// 显示系统小蓝点
			nowLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			boolean citychoose = false; 
			ArrayList<CityNameBean> citynameList = dataUtil.getCityNameList();
			// The located city counts only if its name appears in the local city list.
			for (CityNameBean citynamebean : citynameList) {
				if (location.getCity().equals(citynamebean.getRegion_name())) {
					citychoose = true;
					break;
				}
			}
			if(citychoose){
			cityName.setText(location.getCity());
			nowcityname = location.getCity();//给当前城市赋值
			// Zooms to 16 on the position and stores it as the center, together with latLonPoint,
			// for car requests and POI searches.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(nowLatLng,16));
			nowcenterlat = nowLatLng.latitude;
			nowcenterlon = nowLatLng.longitude;
			latLonPoint = new LatLonPoint(nowcenterlat, nowcenterlon);
			// Other tabs go through mapTabisChecked. The shop tab loads cars directly, without the
			// map clear that mapTabisChecked does for that tab.
			if (map_tab_group.getCheckedRadioButtonId() != R.id.map_mendian) {
				mapTabisChecked();
			} else {
				loadCarData(shaixuanList);
			}
			}else{
				// For a city not in the list, the code falls back to defaultCityName and geocodes
				// it.
				cityName.setText(defaultCityName);
				nowcityname = defaultCityName;
				getLatlon(defaultCityName);// 获取默认城市的经纬度
			}
		}
	}
	

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;

	}

	@Override
	public void deactivate() {
		// Stops updates and destroys the manager, then nulls it so locationPosition builds a new
		// one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onMapLoaded() {// 地图加载成功事件

	}

	@Override
	public void onInfoWindowClick(Marker marker) {// 点击信息窗口回调
		// A car marker's index in carMarkerlist gives its data. rentsell 2 opens the sale detail
		// screen and any other value opens the rental detail screen; both get the car id as
		// "carid".
		if(carMarkerlist != null && carMarkerlist.contains(marker)){
			int index = carMarkerlist.indexOf(marker); //获取车辆集合的索引
			CarDetailMessage  detailMessage = carmessageList.get(index);
			if(detailMessage.getRentsell() == 2){//出售
				Intent intent = new Intent(SearchCar_Car_Arround_Activity.this,SearchCar_CarDetailMessageChuShou_Activity.class);
				intent.putExtra("carid", detailMessage.getId());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
			}else{//出租
				Intent intent = new Intent(SearchCar_Car_Arround_Activity.this,SearchCar_CarDetailMessage_Activity.class);
				intent.putExtra("carid", detailMessage.getId());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
			}
	    }else if(shopmarkerlist != null && shopmarkerlist.contains(marker)){
	    	int index = shopmarkerlist.indexOf(marker); //获取门店集合的索引
			MenDianbean  detailMessage = shopmessageList.get(index);
			Intent intent = new Intent(SearchCar_Car_Arround_Activity.this,SearchCar_ShopDetailMessage_Activity.class);
			// Shop ids also travel under the "carid" key.
			intent.putExtra("carid", detailMessage.getId());
			startActivity(intent);
			Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
	    }
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {// 点击某个标记回调
		// Returning false leaves default marker-click handling to the map, which opens the info
		// window built by getInfoContents.
		return false;
	}

	/* **********************************************自定义InfoWindowAdapter****************************************************************   */
	@Override
	public View getInfoContents(Marker marker) {
		// Because getInfoWindow returns null, the map keeps its default window frame and uses
		// these contents. Markers in neither list get null from here.
		View infoContent = null;
		if (shopmarkerlist != null && shopmarkerlist.contains(marker)) {
			infoContent = getLayoutInflater().inflate(R.layout.showshopinfowindow, null);
			render(marker, infoContent);
		}else if(carMarkerlist != null && carMarkerlist.contains(marker)){
			infoContent = getLayoutInflater().inflate(R.layout.showcarinfowindow, null);
			render(marker, infoContent);
		}
		
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		
		// The marker's data is found by its index in the parallel lists.
		if (carMarkerlist.contains(marker)) {
			int index = carMarkerlist.indexOf(marker); //获取车辆集合的索引
			CarDetailMessage  zuchemessage = carmessageList.get(index);
			
			// Only the first car image is shown, and both loader listeners receive the jindu text
			// view.
			String imageurl = zuchemessage.getImgArray()[0];
			ImageView carImg = ((ImageView) view.findViewById(R.id.carimg));
			TextView jindu = ((TextView) view.findViewById(R.id.jindu));
			ImageLoader.getInstance().displayImage(imageurl,carImg, BitmapHelp.getDisplayImageOptions(1),new AnimateFirstDisplayListener(jindu), new JinduListentner(jindu));
			
			TextView cardistance = ((TextView) view.findViewById(R.id.cardistance));
			LatLng theLatLng = new LatLng(zuchemessage.getLatitude(),zuchemessage.getLongitude());
			// Straight-line distance in meters between the car and nowLatLng, the last located
			// position.
			float distance = AMapUtils.calculateLineDistance(theLatLng, nowLatLng);
			String distanceStr="";
			// Above 1000 m the value is shown in km with one decimal, e.g. 2345 m gives "2.3km".
			// Otherwise it is shown in meters with one decimal, e.g. 850.26 gives "850.3m", and
			// exactly 1000 stays "1000.0m".
			if(distance > 1000){
				 distance = distance/1000;//公里
				  DecimalFormat df = new DecimalFormat("0.0");
				 String distancenewStr = df.format(distance);//四舍五入
				 distanceStr = distancenewStr+"km";
					
			}else{
				 DecimalFormat df = new DecimalFormat("0.0");
				 String distancenewStr = df.format(distance);//四舍五入
				 distanceStr = distancenewStr+"m";
			}
			cardistance.setText(distanceStr);
			
			TextView title = ((TextView) view.findViewById(R.id.title));
			TextView caryear = ((TextView) view.findViewById(R.id.caryear));
			TextView address = ((TextView) view.findViewById(R.id.address));
			TextView price = ((TextView) view.findViewById(R.id.price));
			
			ImageView cartype = ((ImageView) view.findViewById(R.id.cartype));
			TextView cartypestring = ((TextView) view.findViewById(R.id.cartypestring));
			if(zuchemessage.getGearbox() == 1){
				cartype.setImageResource(R.drawable.icon_shou);
			}else{
				cartype.setImageResource(R.drawable.icon_auto);
			}
			cartypestring.setText(Publicmethod.getbianSuXiangName(zuchemessage.getGearbox()));
			
			title.setText(zuchemessage.getChooseCarBrand().getCarPinPaiName()+" "+zuchemessage.getChooseCarBrand().getCarXingHaoName());
			caryear.setText(zuchemessage.getRegistertime()+"年");
			String addressstr = zuchemessage.getFetchaddress();
			// Cuts everything up to the first 省 and then up to the first 区, so "A省B市C区D路" becomes
			// "D路"; addresses without them pass through unchanged.
			if(addressstr.contains("省")){
				addressstr = addressstr.substring(addressstr.indexOf("省")+1);
			}
			if(addressstr.contains("区")){
				addressstr = addressstr.substring(addressstr.indexOf("区")+1);
			}
			
			address.setText(addressstr);
			price.setText(zuchemessage.getVkrentalbalance()+"元");
		}else if(shopmarkerlist.contains(marker)){
			int index = shopmarkerlist.indexOf(marker); //获取集合的索引
			MenDianbean  zuchemessage = shopmessageList.get(index);
			TextView shoptitle = ((TextView) view.findViewById(R.id.shopname));
			shoptitle.setText(zuchemessage.getTitle());
		}
	}

	/**
	 * Scales a bitmap uniformly so its height becomes the given height. For example, a 200x100
	 * bitmap with height 50 uses scale 0.5 and gives 100x50.
	 */
	Bitmap getBitmap(Bitmap bitmap, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scale = ((float) height / h);
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 弹出PopupWindow
	 * 
	 * @param checkedButton
	 * @param anchorView
	 */
	private void showWindow(View checkedButton, View anchorView) {
		// Inflates with a null parent, which is what the class-level InflateParams suppression
		// covers.
		View view = getLayoutInflater().inflate(R.layout.searchcar_popuwindow_other,null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// The adapter marks row chooseTypeID as selected; -1 marks none.
		DanXuanListViewAdapter adapter = new DanXuanListViewAdapter(SearchCar_Car_Arround_Activity.this,biansuxiangdataList, R.layout.chooselist_item,R.id.pricaecontent, R.id.chooseimage, chooseTypeID);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A focusable popup with a background drawable, so touches outside and the back key
		// dismiss it.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setAnimationStyle(R.style.toast_anim);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(anchorView, 0, 2);

		// The mask is shown while the popup is open and hidden again in onDismiss.
		view_mask.setVisibility(View.VISIBLE);

		// Dismissal clears the filter tab check so the same tab can reopen the popup, and drops
		// the popup reference.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
				radioGroup.clearCheck();
				popupWindow.dismiss();
				popupWindow = null;

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				// Shows the check image only on the tapped row.
				for (int i = 0; i < parent.getCount(); i++) {
					if (i == position) {
						ImageView image = ((ImageView) view.findViewById(R.id.chooseimage));
						image.setVisibility(View.VISIBLE);
					} else {
						ImageView image = ((ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage));
						image.setVisibility(View.INVISIBLE);
					}
				}

				// Picking the current row again just closes the popup, with no reload.
				if (chooseTypeID != position) {
					chooseTypeID = position;
					((RadioButton) findViewById(R.id.cartype)).setText(biansuxiangdataList.get(position));
					// Row 0 drops the bbox filter. The last row requests shops instead of cars and
					// leaves shaixuanList unchanged. Any other row replaces bbox with the row
					// index, e.g. row 1 sends bbox=1.
					if(position ==0){
						removeContainsContentFromShaiXuan("bbox");
						loadCarData(shaixuanList);
					}else if(position == biansuxiangdataList.size() -1){// 最后一项请求门店数据
						Publicmethod.sendHttp(SearchCar_Car_Arround_Activity.this,"getCarShopAll", null,null);
					}else{
						removeContainsContentFromShaiXuan("bbox");
						ShaiXuanBean shaixuanbean = new ShaiXuanBean();
						shaixuanbean.setShaiXuanName("bbox");
						shaixuanbean.setValue(position);
						shaixuanList.add(shaixuanbean);
						loadCarData(shaixuanList);
					}
					
				}
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 价格筛选
	 * 
	 * @param checkedButton
	 * @param anchorView
	 */
	@SuppressLint("InflateParams")
	private void showPriceWindow(final View checkedButton, View anchorView) {
		View view = getLayoutInflater().inflate(R.layout.searchcar_popuwindow_price, null);
		RadioGroup chooseGroup = (RadioGroup) view.findViewById(R.id.chooseprice_group);
		RadioButton qujian = ((RadioButton) view.findViewById(R.id.qujian));
		RadioButton zidingyi = ((RadioButton) view.findViewById(R.id.zidingyi));
		final LinearLayout zidingyilayout = (LinearLayout) view.findViewById(R.id.setpriceLayout);
		final EditText price_min = (EditText) zidingyilayout.findViewById(R.id.price_min);
		final EditText price_max =  (EditText) zidingyilayout.findViewById(R.id.price_max);
		Button confirm = ((Button) zidingyilayout.findViewById(R.id.confirm));
		final ListView listView = (ListView) view.findViewById(R.id.listview);
		
		// A fixed-list row is preselected only in fixed mode; in custom mode no row is marked.
		int defaultCheckid = -1;
		if (priceChooseType == 0) {
			defaultCheckid = priceChooseID;
		}
		
		// The custom fields are prefilled only with nonzero stored values.
		if(priceChooseStart !=0) price_min.setText(priceChooseStart+"");
		if(priceChooseEnd !=0) price_max.setText(priceChooseEnd+"");
		

		DanXuanListViewAdapter adapter = new DanXuanListViewAdapter(SearchCar_Car_Arround_Activity.this,jiagedataList, R.layout.chooselist_item,R.id.pricaecontent, R.id.chooseimage, defaultCheckid);
		listView.setAdapter(adapter);

		// The popup opens on the list or on the custom inputs according to priceChooseType.
		if (priceChooseType == 0) {
			qujian.setChecked(true);
			listView.setVisibility(View.VISIBLE);
			zidingyilayout.setVisibility(View.GONE);
		} else {
			zidingyi.setChecked(true);
			listView.setVisibility(View.GONE);
			zidingyilayout.setVisibility(View.VISIBLE);
		}

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow.setAnimationStyle(R.style.toast_anim);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(anchorView, 0, 2);

		view_mask.setVisibility(View.VISIBLE);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
				radioGroup.clearCheck();
				popupWindow.dismiss();
				popupWindow = null;
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				for (int i = 0; i < parent.getCount(); i++) {
					if (i == position) {
						ImageView image = ((ImageView) view.findViewById(R.id.chooseimage));
						image.setVisibility(View.VISIBLE);
					} else {
						ImageView image = ((ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage));
						image.setVisibility(View.INVISIBLE);
					}
				}

				//实现固定区间
			
				priceChooseID=position;
				// Drops any fixprices or customprice entry, because
				// removeContainsContentFromShaiXuan treats both names as one price slot.
				removeContainsContentFromShaiXuan("fixprices");
				
				// Turns the list position back into the server index, the inverse of loadData:
				// 1→1, 2→2, 3→5, 4→6, and position 0 keeps 0. For example, position 3 adds
				// fixprices=5.
				int jiageindex = 0;
				if (priceChooseID == 1) { 
            		jiageindex = 1;	
				} else if (priceChooseID == 2) {
					jiageindex = 2;
				} else if (priceChooseID == 3) {
					jiageindex = 5;
				} else if (priceChooseID == 4) {
					jiageindex = 6;
				}
			
				
				((RadioButton)checkedButton).setText(jiagedataList.get(position));
				// Index 0 adds no entry, so the reload runs with no price filter at all.
				if(jiageindex != 0){
					priceChooseStart=0;
					priceChooseEnd =0;
					ShaiXuanBean shaixuanbean = new ShaiXuanBean();
					shaixuanbean.setShaiXuanName("fixprices");
					shaixuanbean.setValue(jiageindex);
					shaixuanList.add(shaixuanbean);
				}
				
				popupWindow.dismiss();
				loadCarData(shaixuanList);
			}
		});

		// 自定义价格选择
		chooseGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching mode sets priceChooseType at once, even if the popup is then dismissed
				// without a choice.
				switch (checkedId) {
				case R.id.qujian:
					listView.setVisibility(View.VISIBLE);
					zidingyilayout.setVisibility(View.GONE);
					priceChooseType = 0;
					break;
				case R.id.zidingyi:
					listView.setVisibility(View.GONE);
					zidingyilayout.setVisibility(View.VISIBLE);
					priceChooseType = 1;
					break;
				}
			}
		});
		
		
		price_min.addTextChangedListener(new PriceTextWatcher());  
		price_max.addTextChangedListener(new PriceTextWatcher());
		
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must be filled and equal values are refused. Reversed values are
				// swapped, e.g. min 300 and max 100 store start 100 and end 300, the label
				// "100-300元" and the filter value "100-300".
				if(!Publicmethod.edittextContentWeiKong(price_min) && !Publicmethod.edittextContentWeiKong(price_max)){
					int price_minNum = Integer.parseInt(price_min.getText().toString());
					int price_maxNum = Integer.parseInt(price_max.getText().toString());
					if(price_minNum == price_maxNum){
						Publicmethod.showToast(SearchCar_Car_Arround_Activity.this, "两个价格不能相同");
					}else{
						if(price_minNum > price_maxNum){
							priceChooseStart = price_maxNum;
							priceChooseEnd = price_minNum;
						}else{
							priceChooseStart = price_minNum;
							priceChooseEnd = price_maxNum;
						}
						
						((RadioButton)checkedButton).setText(priceChooseStart+"-"+priceChooseEnd+"元");//设置价格
						// Removing by customprice also drops a fixprices entry.
						removeContainsContentFromShaiXuan("customprice");//把之前添加的删除
						ShaiXuanBean shaixuanbean = new ShaiXuanBean();
						shaixuanbean.setShaiXuanName("customprice");
						shaixuanbean.setValue(priceChooseStart+"-"+priceChooseEnd);
						shaixuanList.add(shaixuanbean);
						popupWindow.dismiss();
						loadCarData(shaixuanList);
					}
				}else{
					Publicmethod.showToast(SearchCar_Car_Arround_Activity.this, "请输入价格");
				}
			}
		});
	}

	
	/**
	 * Removes every entry whose name equals key, in place through the iterator. The two price
	 * names count as one, so either key removes both customprice and fixprices entries; an empty
	 * list is left as it is.
	 */
	public void removeContainsContentFromShaiXuan(String key){
		if(shaixuanList.size() > 0){
		Iterator<ShaiXuanBean> it = shaixuanList.iterator();
		while (it.hasNext()) {
			ShaiXuanBean shaixuanbean = it.next();
			if(key.equals("customprice") || key.equals("fixprices")){
				if(shaixuanbean.getShaiXuanName().equals("customprice") || shaixuanbean.getShaiXuanName().equals("fixprices") ){
				   it.remove();
				}
			}else{
				if (shaixuanbean.getShaiXuanName().equals(key)) {
					it.remove();
				}
			}
			
		}
		}
	}
	
	/**
	 * Clears all markers and overlays, reapplies the location style from setUpMap and draws
	 * markers for carDetailmessageList; does nothing while aMap is null.
	 */
	public void updateMark(){
		if (aMap != null) {
			aMap.clear();
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(Color.TRANSPARENT);
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
			myLocationStyle.strokeWidth(0);
			aMap.setMyLocationStyle(myLocationStyle);
			addMarkersToMap();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityname:// 选择城市
			// The city choice comes back to onActivityResult under 1016; onActivityResult acts
			// only on that code, not on 1017.
			Intent intent = new Intent(SearchCar_Car_Arround_Activity.this,ChooseCity_Activity.class);
			startActivityForResult(intent, 1016);
			Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
			break;
		case R.id.searchcar:// 筛选车辆
			Intent intentSearch = new Intent(SearchCar_Car_Arround_Activity.this,SearchCar_SearchCarForDetail_Activity.class);
			startActivityForResult(intentSearch, 1017);
			Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
			break;
		// Returns the filters and chooseTypeID with RESULT_OK, the same as the back key in
		// onKeyDown.
		case R.id.backtolist:
			Intent intentback = new Intent();
			intentback.putExtra("mapshaixuan", shaixuanList);
			intentback.putExtra("chooseTypeID", chooseTypeID);
			setResult(Activity.RESULT_OK, intentback);
			finish();
			Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here so the filters reach the caller; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentback = new Intent();
			intentback.putExtra("mapshaixuan", shaixuanList);
			intentback.putExtra("chooseTypeID", chooseTypeID);
			setResult(Activity.RESULT_OK, intentback);
			finish();
			Publicmethod.showAnimaForActivity(SearchCar_Car_Arround_Activity.this);
			result =  true;
		}else{
		  result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
	       if(requestCode == 1016 && resultCode == RESULT_OK){//选择城市后返回
	    	   	// Replaces the old city filter with the id of the picked city, then makes the same
	    	   	// locate-or-geocode choice as loadData.
	    	   	removeContainsContentFromShaiXuan("cityid");//删除掉之前的
				cityName.setText(data.getExtras().getString("cityname"));
				//地图跳转到选择完城市后的地理经纬度
				ShaiXuanBean chengshiShaiXuanBean = new ShaiXuanBean();
				chengshiShaiXuanBean.setShaiXuanName("cityid");
				chengshiShaiXuanBean.setValue(dataUtil.getCityID(cityName.getText().toString()));
				shaixuanList.add(chengshiShaiXuanBean);
			   if(locationNowPosition()){  
				locationPosition();
			   }else{
				getLatlon(cityName.getText().toString());//获取当地经纬度地址
			   }
	    }
		
		}
	}
	
	/**
	 * 处理网络请求返回数据
	 */
	@Override
	public void dealResult(int resultCode, String result) {
		// For resultCode 2 the result text is shown as a message. Otherwise it is parsed as JSON,
		// handled only when dealBaseJsonResponseData returns 1, and dispatched on the action name.
		if (resultCode == 2) {
			Publicmethod.showToast(SearchCar_Car_Arround_Activity.this, result);
		} else {
			BaseJsonResponseData baseData = null;
			baseData = MyJsonUtils.getBaseJsonResponseData(result);
			if (Publicmethod.dealBaseJsonResponseData(SearchCar_Car_Arround_Activity.this,baseData, false) == 1) {
				
				if(baseData.getActionName().equals("getCarAll")){//网络请求到地图数据
					AllCarMessageList allmessage = MyJsonUtils.getCarMessageList(result,false);
					if (allmessage == null) {
						Publicmethod.showToast(SearchCar_Car_Arround_Activity.this,"获取信息失败");// 数据格式不正常
					} else {
						runOnUiThread(new Runnable() { public void run() {// 回调在 hprose 的线程上，地图和界面的事放到 UI 线程
						carDetailmessageList = allmessage.getCarMessageList();
						// New empty data lists before updateMark keep marker and data indices
						// aligned in addMarkersToMap.
						carmessageList = new ArrayList<CarDetailMessage>();
					    shopmessageList = new ArrayList<MenDianbean>();
						updateMark();
						}});
					}
					
				}else if(baseData.getActionName().equals("getCarShopAll")){
					// Shop replies, from the last transmission row or the huoyunzhan tab, take the
					// same drawing path as cars.
					AllCarMessageList allmessage = MyJsonUtils.getCarShopList(result);
					runOnUiThread(new Runnable() { public void run() {
					carDetailmessageList = allmessage.getCarMessageList();
					carmessageList = new ArrayList<CarDetailMessage>();
				    shopmessageList = new ArrayList<MenDianbean>();
				    Log.i("carDetailmessageList", carDetailmessageList.size()+"");
				    updateMark();
					}});
					
				}else if(baseData.getActionName().equals("getCity")){
					YanZhengMaData yanzhengmaData = MyJsonUtils.getCityNameList(result);
					if(yanzhengmaData!=null){
						ArrayList<CityNameBean> cityNameList = yanzhengmaData.getCityNameList();
						// Stores the list and the current version so the next start skips the
						// fetch, then runs the deferred loadData.
						dataUtil.updateCityNameList(cityNameList);
						dataUtil.updateCityVersion(GlobalData.cityVersion);
						runOnUiThread(new Runnable() { public void run() { loadData(); }});
					}
				}
			}
		}
	}

	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissLoadingDialog();
		if (rCode == 0) {
			if (result != null&& result.getGeocodeAddressList() != null&& result.getGeocodeAddressList().size() > 0) {
				
				// Only the first geocode address is used. The camera moves there at zoom 17, and
				// the center and latLonPoint are set before reloading the tab, as in
				// onLocationChanged.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude())));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
				
				nowcenterlat = address.getLatLonPoint().getLatitude();
				nowcenterlon = address.getLatLonPoint().getLongitude();
				latLonPoint = new LatLonPoint(nowcenterlat,nowcenterlon);
				if (map_tab_group.getCheckedRadioButtonId() != R.id.map_mendian) {
					mapTabisChecked();
				} else {
					loadCarData(shaixuanList);
				}
			} else {
				Publicmethod.showLogForI(getResources().getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			Publicmethod.showLogForI(getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			Publicmethod.showLogForI(getResources().getString(R.string.error_key));
		} else {
			Publicmethod.showLogForI(getResources().getString(R.string.error_other)+ rCode);
		}

	}
	
	
	/**
	 * Reloads content for the checked map tab around the stored center. The shop tab clears the
	 * map, shows the filter bar and loads cars. The youzhan and tingchechang tabs hide the bar and
	 * run POI searches within 3000 m and 500 m. The huoyunzhan tab hides the bar and requests
	 * shops with act=1. When no tab is checked, nothing happens.
	 */
	private void mapTabisChecked() {
		switch (map_tab_group.getCheckedRadioButtonId()) {
		case R.id.map_mendian:// 门店
			aMap.clear();
			radioGroup.setVisibility(View.VISIBLE);
			loadCarData(shaixuanList);
			break;
		case R.id.map_youzhan:// 油站
			radioGroup.setVisibility(View.GONE);
			keyWord = "加油站";
			doSearchQuery(keyWord,3000);// 加油站
			
			break;
		case R.id.map_tingchechang:// 停车场
			keyWord = "停车场";
			radioGroup.setVisibility(View.GONE);
			doSearchQuery(keyWord,500);// 停车
			break;
		case R.id.map_huoyunzhan:// 货运站
			radioGroup.setVisibility(View.GONE);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("act", 1);
			Publicmethod.sendHttp(SearchCar_Car_Arround_Activity.this,"getCarShopAll", map,null);
			break;
		}
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		
	}

	
	@Override
	public void onCameraChange(CameraPosition position) {}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	   // With a known center, a move of 1000 m or more re-centers and reloads the current tab. For
	   // example, panning 800 m keeps the old center, while 1200 m reloads. Small moves do not add
	   // up, because the center changes only on a reload.
	   if (nowcenterlat != 0 || nowcenterlon != 0) {
			LatLng latlng = position.target;
			LatLng nowcenterlatlng = new LatLng(nowcenterlat,nowcenterlon);
			float distance = AMapUtils.calculateLineDistance(latlng, nowcenterlatlng);
			if (distance >= 1000) {
				nowcenterlat = latlng.latitude;
				nowcenterlon = latlng.longitude;
			
				 latLonPoint = new LatLonPoint(nowcenterlat, nowcenterlon);
				mapTabisChecked();
			}
		}
		
	}
	
	/* ***************************************	poi相关搜索****************************************************************   */
	
	
	/**
	 * 搜索
	 * @param keyWord
	 * @param radiusInMeters
	 */
	protected void doSearchQuery(String keyWord,int radiusInMeters ) {
		// A new query resets the collected POIs and the page.
		allpoi.clear();
		currentPage = 0;
		// Searches inside the city shown on the button, up to 100 items per page.
		query = new PoiSearch.Query(keyWord, "", cityName.getText().toString());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
		query.setPageSize(100);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		// Without a center nothing is sent and no dialog is shown.
		if (nowcenterlat != 0 || nowcenterlon != 0) {
			showLoadingDialog("正在搜索信息");// 出现查询信息
			poiSearch = new PoiSearch(this, query);
			// Limits results to a circle of radiusInMeters around latLonPoint, which is updated
			// together with the center.
			poiSearch.setBound(new SearchBound(latLonPoint, radiusInMeters, true));//半径查询
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The loading dialog stays open while pages are still coming; it is dismissed here on an
		// error or below at the last page.
		if (rCode != 0) {
			dismissLoadingDialog();
		}
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results of an older query are ignored by comparing them with the current query.
				if (result.getQuery().equals(query)) {// 是否是同一条
					
					PoiResult poiResult = result;
					poiItems = poiResult.getPois();// 取得当前页的poiitem数据
					
					allpoi.addAll(poiItems);
					
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					// Fetches further pages with the same search object. With pageCount 3 it
					// requests pages 1 and 2 and draws after page 2, since 3-1 is not greater than
					// 2.
					if ((poiResult.getPageCount()-1) > currentPage) {
						currentPage++;
						query.setPageNum(currentPage);
						poiSearch.searchPOIAsyn();
					}else{
						dismissLoadingDialog();
						if (allpoi!= null && allpoi.size() > 0) {
							aMap.clear();
							if (aMap != null) {
								aMap.clear();
								MyLocationStyle myLocationStyle = new MyLocationStyle();
								myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
								myLocationStyle.strokeColor(Color.TRANSPARENT);
								myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
								myLocationStyle.strokeWidth(0);
								aMap.setMyLocationStyle(myLocationStyle);
							}
							// An overlay of all pages replaces the map content.
							poiOverlay = new PoiOverlay(aMap, allpoi);
							poiOverlay.removeFromMap();
							poiOverlay.addToMap();
							
						} else if (suggestionCities == null || suggestionCities.size() <= 0) {
							// With no POIs and no city suggestions the map is cleared, leaving
							// only the location style; with suggestions it keeps what it showed.
							aMap.clear();
							MyLocationStyle myLocationStyle = new MyLocationStyle();
							myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
							myLocationStyle.strokeColor(Color.TRANSPARENT);
							myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
							myLocationStyle.strokeWidth(0);
							aMap.setMyLocationStyle(myLocationStyle);
						}
					}
				}
			} else {
				dismissLoadingDialog();
				Publicmethod.showToast(SearchCar_Car_Arround_Activity.this,"对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			Publicmethod.showToast(SearchCar_Car_Arround_Activity.this, "搜索失败,请检查网络连接！");
		} else if (rCode != 32) {
			Publicmethod.showToast(SearchCar_Car_Arround_Activity.this,	"未知错误，请稍后重试!错误码为" + rCode);
		}
		
	}
}
