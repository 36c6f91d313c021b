/*
 * Shows a paged list of cars, or of shops, for one city under filters the user picks from
 * drop-down popups, a detail search screen, a city picker or a map screen. Filters live in
 * shaixuanList as name/value ShaiXuanBean entries, plus seniorshaixuanlist while a detail search
 * result is active; loadCarData and loadShopData turn them into a request map sent through
 * Publicmethod.sendHttp, and the reply comes back in dealResult, which branches on the action
 * name. Start-up refreshes the stored city table if its version is stale, then locates the device,
 * picks the city and loads page one. pagenum is shared by the loaders and dealResult to decide
 * between replacing and appending rows.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.SecondActivity;
import com.fennelix.p2p.zuche.adapter.DanXuanListViewAdapter;
import com.fennelix.p2p.zuche.adapter.ZuiXinCarAdapter;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CityNameBean;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.bean.ShaiXuanBean;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseCity_Activity;
import com.fennelix.p2p.zuche.listener.PriceTextWatcher;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as click listener for the top buttons, as result callback for every request it sends, and
 * as AMap location listener.
 */
@SuppressLint("InflateParams")
public class SearchCar_Activity extends SecondActivity implements OnClickListener, HttpResutlCallback, AMapLocationListener {
	private PullToRefreshListView refreshListView;
	private ListView carListView;
	private ZuiXinCarAdapter carAdapter;
	private Button locationcar, searchcar, cityName;
	private LocationManagerProxy mAMapLocationManager;
	private RadioGroup radioGroup;
	private PopupWindow popupWindow;
	/**
	 * Dimming view shown while a filter popup is open and hidden again by each popup's dismiss
	 * listener.
	 */
	private View view_mask;
	private ArrayList<String> zushoudataList, biansuxiangdataList, jiagedataList, zonghepaixudataList;// zushou,
																										// biansuxiang,
																										// jiage,
																										// paixu
	private int choosePaixuID = -1, chooseTypeID = -1, chooseZuOrShouID = -1;// paixuid,
																				// biansuxiangID,
																				// zuid
	private int priceChooseType = 0, priceChooseID = -1, priceChooseStart = 0, priceChooseEnd = 0;
	/**
	 * Rows currently shown; the item click handler treats any row that is not a CarDetailMessage
	 * as a MenDianbean.
	 */
	private ArrayList<BaseJsonResponseData> carMessageList;
	/**
	 * Last page requested; set to 1 on refresh, raised on load-more, and lowered again when a
	 * later page comes back empty or fails.
	 */
	private int pagenum = 0;
	/**
	 * Active filters from the popups, city picker and map screen;
	 * removeContainsContentFromShaiXuan runs before each add so a name appears once.
	 */
	private ArrayList<ShaiXuanBean> shaixuanList;
	/**
	 * Filters from the detail search screen; non-null only until a popup choice, new city or map
	 * result calls resetSeniroShaiXuan, and while set it is used instead of shaixuanList on pull
	 * refresh.
	 */
	ArrayList<ShaiXuanBean> seniorshaixuanlist;
	// 酷联
	LinearLayout kulianlayout;
	// 定位城市不可用时使用的默认城市
	private String defaultCityName = "郑州市";
	/**
	 * Coordinates of the last successful fix; both 0 means none yet, and the loaders then omit
	 * them from requests.
	 */
	private double nowlat, nowlon;
	/**
	 * Located city name, passed on to the map screen; set to null when the located city is not in
	 * the stored city table.
	 */
	private String nowcityname;
	private DataBaseUtil dataUtil;
	/**
	 * True from a location request until a non-null location callback arrives, so onResume can
	 * restart a request that onPause cut off.
	 */
	private boolean locating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcar_activity);
		init();
		// carMessageList is created empty in init, so the adapter can only be built after init.
		carAdapter = new ZuiXinCarAdapter(this, carMessageList);
		// BOTH enables pull-down to reload page one and pull-up to fetch the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Pauses image loading while the list scrolls or flings.
		refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A visible header means a pull-down, handled as a page-one reload; otherwise the
				// pull came from the footer and asks for the next page.
				if (refreshListView.isHeaderShown()) {
					// 高级筛选
					if (seniorshaixuanlist != null) {
						loadCarData(true, seniorshaixuanlist);
					} else {
						// The last entry of the type list stands for shops, so in that mode shop
						// data is loaded instead of cars.
						if (chooseTypeID == biansuxiangdataList.size() - 1) {
							loadShopData(true);
						} else {
							loadCarData(true, shaixuanList);
						}
					}
				} else {
					// 高级筛选
					if (seniorshaixuanlist != null) {
						loadCarData(false, seniorshaixuanlist);
					} else {
						if (chooseTypeID == biansuxiangdataList.size() - 1) {
							// In shop mode a pull-up also reloads page one, since loadShopData is
							// called with true here.
							loadShopData(true);
						} else {
							loadCarData(false, shaixuanList);
						}
					}
				}
			}
		});
		// Clicks are set on the inner ListView that the pull-to-refresh wrapper hosts.
		carListView = refreshListView.getRefreshableView();
		carListView.setAdapter(carAdapter);
		carListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Publicmethod.showLogForI("position==" + position);
				// Positions include the header row the pull-to-refresh list adds, so the adapter
				// index is one lower; the first row arrives as position 1 and reads item 0.
				BaseJsonResponseData baseData = carAdapter.getItem(position - 1);
				try {
					// A failed cast means the row came from a shop result, which the catch block
					// opens as a shop.
					CarDetailMessage detailMessage = (CarDetailMessage) baseData;
					// A rentsell of 2 opens the ChuShou detail screen; any other value opens the
					// ordinary car detail screen, both keyed by the car id.
					if (detailMessage.getRentsell() == 2) {
						Intent intent = new Intent(SearchCar_Activity.this, SearchCar_CarDetailMessageChuShou_Activity.class);
						intent.putExtra("carid", detailMessage.getId());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(SearchCar_Activity.this);
					} else {
						Intent intent = new Intent(SearchCar_Activity.this, SearchCar_CarDetailMessage_Activity.class);
						intent.putExtra("carid", detailMessage.getId());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(SearchCar_Activity.this);
					}
				} catch (ClassCastException e) {
					// 到店自驾
					MenDianbean mendianMessage = (MenDianbean) baseData;
					Intent intent = new Intent(SearchCar_Activity.this, SearchCar_ShopDetailMessage_Activity.class);
					intent.putExtra("carid", mendianMessage.getId());
					startActivity(intent);
					Publicmethod.showAnimaForActivity(SearchCar_Activity.this);
				}
			}
		});
		Publicmethod.showLogForI("GlobalData.cityVersion==" + GlobalData.cityVersion);
		Publicmethod.showLogForI("dataUtil.getLocalCityVersion()==" + dataUtil.getLocalCityVersion());
		// A stored version of 0 or one below GlobalData.cityVersion means the city table is
		// fetched first; dealResult stores it and then calls showCar(null), so both branches end
		// in locating the device.
		if (dataUtil.getLocalCityVersion() == 0 || dataUtil.getLocalCityVersion() < GlobalData.cityVersion) {
			Publicmethod.sendHttp(SearchCar_Activity.this, "getCity", null, null);
		} else {
			showCar(null);
		}
	}

	private void init() {
		dataUtil = DataBaseUtil.getInstance(this);
		jiagedataList = new ArrayList<String>();
		biansuxiangdataList = new ArrayList<String>();
		zonghepaixudataList = new ArrayList<String>();
		zushoudataList = new ArrayList<String>();
		refreshListView = (PullToRefreshListView) findViewById(R.id.searchcarlistview);
		view_mask = findViewById(R.id.view_mask);
		carMessageList = new ArrayList<BaseJsonResponseData>();
		locationcar = (Button) findViewById(R.id.locationcar);
		searchcar = (Button) findViewById(R.id.searchcar);
		cityName = (Button) findViewById(R.id.cityname);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		shaixuanList = new ArrayList<ShaiXuanBean>();
		kulianlayout = getKuLianView();		

		String[] stringarray = getResources().getStringArray(R.array.zushou_array);
		Collections.addAll(zushoudataList, stringarray);
		stringarray = getResources().getStringArray(R.array.type_array);
		// Prepending 全部 shifts each type_array entry up by one, so a type row index equals the
		// bbox value sent, and the last row is the shop mode.
		biansuxiangdataList.add("全部");
		for (int i = 0; i < stringarray.length; i++) {
			biansuxiangdataList.add(stringarray[i]);
		}
		stringarray = getResources().getStringArray(R.array.paixu_array);
		Collections.addAll(zonghepaixudataList, stringarray);
		stringarray = getResources().getStringArray(R.array.price_array);
		Collections.addAll(jiagedataList, stringarray);

		searchcar.setOnClickListener(this);
		cityName.setOnClickListener(this);
		// Each checked button opens its popup; the popup's dismiss handler clears the check so
		// tapping the same button fires this listener again.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View button;
				switch (checkedId) {
				case R.id.pricebutton:
					button = (View) findViewById(checkedId);
					showPriceWindow(button, group);
					break;
				case R.id.typebutton:
					button = (View) findViewById(checkedId);
					showWindow(button, group);
					break;
				case R.id.paixubutton:
					button = (View) findViewById(checkedId);
					showWindow(button, group);
					break;
				case R.id.zushoubutton:
					button = (View) findViewById(checkedId);
					showWindow(button, group);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 负责显示车辆列表
	 */
	public void showCar(String cityname) {// cityname表示当前定位到的城市名字
		// 发送网络请求至服务器采取数据
		if (!TextUtils.isEmpty(cityname)) {
			// A located name not found in the stored city table falls back to the default city and
			// drops nowcityname, so the map screen then opens without a city.
			boolean flag = false;
			ArrayList<CityNameBean> citynameList = dataUtil.getCityNameList();
			for (CityNameBean citynamebean : citynameList) {
				if (cityname.equals(citynamebean.getRegion_name())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				nowcityname = null;
				cityname = defaultCityName;
			}
			// 设置当前所选城市
			cityName.setText(cityname);
			// 将当前的城市id存入筛选列表
			ShaiXuanBean chengshiShaiXuanBean = new ShaiXuanBean();
			chengshiShaiXuanBean.setShaiXuanName("cityid");
			chengshiShaiXuanBean.setValue(dataUtil.getCityID(cityname));
			// Replaces any earlier cityid entry so only one city filter is sent.
			removeContainsContentFromShaiXuan("cityid");
			shaixuanList.add(chengshiShaiXuanBean);
			loadCarData(true, shaixuanList);
			// The nearby-cars button gets its listener only here, so it does nothing until a city
			// has been set.
			locationcar.setOnClickListener(this);
		} else {
			// 开始定位获取当前城市信息
			locationPosition();
		}
	}

	/**
	 * 根据当前定位获取当前城市进而获取当前城市的车辆数据
	 */
	public void locationPosition() {
		// The manager is reused while it lives; onPause destroys it and sets it to null, so a new
		// one is taken after that.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		locating = true;
		// Results arrive in onLocationChanged(AMapLocation) through this listener.
		mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
	}

	/**
	 * 获得酷连view
	 * 
	 * @return
	 */
	public LinearLayout getKuLianView() {
		// Prepares the empty-result view with its fixed message and its action button hidden;
		// dealResult toggles it against the list.
		LinearLayout kulianlayout = (LinearLayout) findViewById(R.id.kulianlayout);
		TextView desctext = (TextView) kulianlayout.findViewById(R.id.desctext);
		Button operatebutton = (Button) kulianlayout.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.meiyouzhaodaofuhetiaojiandecheliang));
		operatebutton.setVisibility(View.GONE);
		return kulianlayout;
	}

	/**
	 * 加载车辆数据
	 * 
	 * @param refreshflag
	 */
	private void loadCarData(boolean refreshflag, ArrayList<ShaiXuanBean> shixuandata) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Asks the server only for these car fields; carcheck is always sent as 1.
		map.put("field", "id,cartype,seriesstr,gearbox,fetchaddress,brandstr,rentalbalance,rentsell,displacement,grade,qxcheck,favorable,seats,img1,img2,img3,img4,img5,img6,img7,carnumber,vkrentalbalance");
		map.put("carcheck", 1);
		// Each filter becomes one request key; two beans with the same name would leave only the
		// later value in the map.
		if (shixuandata != null && shixuandata.size() != 0) {
			for (ShaiXuanBean shaixuanBean : shixuandata) {
				map.put(shaixuanBean.getShaiXuanName(), shaixuanBean.getValue());
			}
		}
		// A refresh restarts at page 1; otherwise pagenum is raised first, e.g. from 2 to 3, and
		// dealResult appends rows whenever pagenum is above 1.
		if (refreshflag) {
			pagenum = 1;
			map.put("npage", 1);// 表示第一页
		} else {
			pagenum++;
			map.put("npage", pagenum);// 表示第pagenum页
		}
		// A position of exactly 0,0 counts as no location and sends no coordinates.
		if (nowlat != 0 || nowlon != 0) {
			map.put("latitude", nowlat);
			map.put("longitude", nowlon);
		}

		Publicmethod.sendHttp(SearchCar_Activity.this, "getCarAll", map, null);
	}

	/**
	 * 加载附近汽车门店的信息
	 * 
	 * @param refreshflag
	 */
	private void loadShopData(boolean refreshflag) {
		// Same paging as loadCarData, but only the page and coordinates are sent, with no filters
		// and no city.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (refreshflag) {
			pagenum = 1;
			map.put("npage", 1);// 表示第一页
		} else {
			pagenum++;
			map.put("npage", pagenum);// 表示第pagenum页
		}
		if (nowlat != 0 || nowlon != 0) {
			map.put("latitude", nowlat);
			map.put("longitude", nowlon);
		}
		Publicmethod.sendHttp(SearchCar_Activity.this, "getCarShopAll", map, null);
	}

	// 监听按钮的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityname:
			// 跳转到选择城市的界面
			Intent intent = new Intent(SearchCar_Activity.this, ChooseCity_Activity.class);
			// Request code 1016 is matched in onActivityResult to apply the picked city.
			startActivityForResult(intent, 1016);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.locationcar:
			// 跳转到查看附近车视图
			Intent intent1 = new Intent(SearchCar_Activity.this, SearchCar_Car_Arround_Activity.class);
			// Hands over the current popup filters and type so the map screen can start from them;
			// its result returns under code 1020.
			intent1.putExtra("shaixuanlist", shaixuanList);
			intent1.putExtra("chooseTypeID", chooseTypeID);
			if (!TextUtils.isEmpty(nowcityname)) {
				intent1.putExtra("cityname", nowcityname);
			}
			startActivityForResult(intent1, 1020);
			Publicmethod.showAnimaForActivity(SearchCar_Activity.this);
			break;
		case R.id.searchcar:
			// 跳转到高级选择车辆
			Intent intent2 = new Intent(SearchCar_Activity.this, SearchCar_SearchCarForDetail_Activity.class);
			// The result, under code 1017, carries the detail search filters.
			startActivityForResult(intent2, 1017);
			Publicmethod.showAnimaForActivity(SearchCar_Activity.this);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored whatever their code.
		if (data != null) {
			if (requestCode == 1016) {
				if (resultCode == Activity.RESULT_OK) {
					// 城市列表搜索返回
					// 先移除之前的城市id
					removeContainsContentFromShaiXuan("cityid");
					// A new city drops the detail search filters, so later pulls use shaixuanList
					// again.
					resetSeniroShaiXuan();
					cityName.setText(data.getExtras().getString("cityname"));
					// 将当前的城市id存入筛选列表
					ShaiXuanBean chengshiShaiXuanBean = new ShaiXuanBean();
					chengshiShaiXuanBean.setShaiXuanName("cityid");
					// The city id is looked up from the button text just set, so the returned name
					// must match an entry in the stored table.
					chengshiShaiXuanBean.setValue(dataUtil.getCityID(cityName.getText().toString()));
					shaixuanList.add(chengshiShaiXuanBean);
					// In shop mode the list is not reloaded, since shop requests carry no city.
					if (chooseTypeID != biansuxiangdataList.size() - 1) {
						loadCarData(true, shaixuanList);
					}
				}
			} else if (requestCode == 1017) {
				if (resultCode == Activity.RESULT_OK) {
					// 高级筛选返回
					resetShaiXuan();
					seniorshaixuanlist = data.getExtras().getParcelableArrayList("shaixuanlist");
					// 将当前的城市id存入筛选列表
					ShaiXuanBean chengshiShaiXuanBean = new ShaiXuanBean();
					chengshiShaiXuanBean.setShaiXuanName("cityid");
					chengshiShaiXuanBean.setValue(dataUtil.getCityID(cityName.getText().toString()));
					// The current city id is appended to the returned list before it is sent.
					seniorshaixuanlist.add(chengshiShaiXuanBean);
					loadCarData(true, seniorshaixuanlist);
				}
			} else if (requestCode == 1020) {
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.containsKey("mapshaixuan")) {
						// The map screen's list replaces the popup filters entirely; the loop then
						// brings the popup buttons and choice fields in line with it.
						shaixuanList = bundle.getParcelableArrayList("mapshaixuan");
						resetSeniroShaiXuan();
						// 根据返回的筛选条件更新本页面的选项，然后刷新本页面
						for (ShaiXuanBean shaixuanbean : shaixuanList) {
							if (shaixuanbean.getShaiXuanName().equals("fixprices")) {
								// 设置价格选项变为区间选项
								priceChooseType = 0;
								// 设置价格选项
								int jiageindex = Integer.parseInt(shaixuanbean.getValue().toString());
								if (jiageindex == 0) {
									priceChooseID = 0;
								} else if (jiageindex == 1) {
									priceChooseID = 1;
								} else if (jiageindex == 2) {
									priceChooseID = 2;
								} else if (jiageindex == 5) {
									priceChooseID = 3;
								} else if (jiageindex == 6) {
									priceChooseID = 4;
								}
								((RadioButton) findViewById(R.id.pricebutton)).setText(jiagedataList.get(priceChooseID));
								// A preset price clears any custom range.
								priceChooseStart = 0;
								priceChooseEnd = 0;
							} else if (shaixuanbean.getShaiXuanName().equals("customprice")) {
								// 将当前的价格区间设置为地图返回的价格区间
								priceChooseType = 1;
								// The value has the form start-end; 100-300 gives start 100 and
								// end 300.
								String[] pricearray = shaixuanbean.getValue().toString().split("-");
								priceChooseStart = Integer.parseInt(pricearray[0]);
								priceChooseEnd = Integer.parseInt(pricearray[1]);
								((RadioButton) findViewById(R.id.pricebutton)).setText(priceChooseStart + "-" + priceChooseEnd + "元");
							} else if (shaixuanbean.getShaiXuanName().equals("cityid")) {
								// Shows the city whose region id equals the filter value.
								ArrayList<CityNameBean> citylist = dataUtil.getCityNameList();
								for (CityNameBean cityname : citylist) {
									if (cityname.getRegion_id() == Integer.parseInt(shaixuanbean.getValue().toString())) {
										cityName.setText(cityname.getRegion_name());
										break;
									}
								}
							} else if (shaixuanbean.getShaiXuanName().equals("bbox")) {
								// 设置筛选条件
								chooseTypeID = Integer.parseInt(shaixuanbean.getValue().toString());
								((RadioButton) findViewById(R.id.typebutton)).setText(biansuxiangdataList.get(chooseTypeID));
							}
						}
					}
					if (bundle != null && bundle.containsKey("chooseTypeID")) {
						// An explicit chooseTypeID from the map screen overrides one read from
						// bbox; -1 leaves the button text as it was.
						chooseTypeID = bundle.getInt("chooseTypeID");
						if (chooseTypeID != -1) {
							((RadioButton) findViewById(R.id.typebutton)).setText(biansuxiangdataList.get(chooseTypeID));
						}
					}
					// Reloads page one in whichever mode the type choice now selects.
					if (chooseTypeID == biansuxiangdataList.size() - 1) {
						loadShopData(true);
					} else {
						loadCarData(true, shaixuanList);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A location request cut off by onPause is started again once the screen returns.
		if (locating && mAMapLocationManager == null) {
			locationPosition();
		}
		Publicmethod.showLogForI("searchcar activity onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Publicmethod.showLogForI("searchcar activity onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Publicmethod.showLogForI("searchcar activity onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases the location manager whenever the screen leaves the foreground; it is
		// null if no request was made since the last pause.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
		Publicmethod.showLogForI("searchcar activity onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Publicmethod.showLogForI("searchcar activity onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Publicmethod.showLogForI("searchcar activity onDestroy");
	}

	/**
	 * 当点击radiobutton时底部展开popupwindow选择筛选条件 参数button用来显示所选条件
	 * 
	 * @param button
	 */
	@SuppressLint("NewApi")
	private void showWindow(final View button, View anchor) {
		// Builds a single-choice list popup for the type, sort or zushou button, preselecting the
		// stored choice index.
		View view = getLayoutInflater().inflate(R.layout.searchcar_popuwindow_other, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		DanXuanListViewAdapter adapter = null;
		if (button.getId() == R.id.zushoubutton) {
			adapter = new DanXuanListViewAdapter(this, zushoudataList, R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage, chooseZuOrShouID);
		} else if (button.getId() == R.id.typebutton) {
			adapter = new DanXuanListViewAdapter(this, biansuxiangdataList, R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage, chooseTypeID);
		} else if (button.getId() == R.id.paixubutton) {
			adapter = new DanXuanListViewAdapter(this, zonghepaixudataList, R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage, choosePaixuID);
		}
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// 显示筛选条件的popupwindow宽度铺满
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置底部箭头显示
		if (button.getId() == R.id.zushoubutton) {
			showBottomImage(3);
			// Drops below the radio group with a 2 pixel gap.
			popupWindow.showAsDropDown(anchor, 0, 2);
		} else if (button.getId() == R.id.typebutton) {
			showBottomImage(1);
			popupWindow.showAsDropDown(anchor, 0, 2);
		} else if (button.getId() == R.id.paixubutton) {
			showBottomImage(2);
			popupWindow.showAsDropDown(anchor, 0, 2);
		}
		view_mask.setVisibility(View.VISIBLE);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every close, whether after a selection or an outside touch; clearing the
				// group's check lets the same button reopen the popup.
				view_mask.setVisibility(View.GONE);
				radioGroup.clearCheck();
				popupWindow.dismiss();
				hideAllBottomImage();
				// popupWindow is null after this, so nothing may use it once the popup has closed.
				popupWindow = null;
			}
		});
		// 为ListView的各个item设置点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any popup choice ends the detail search filter mode.
				resetSeniroShaiXuan();
				Publicmethod.showLogForI("position==" + position);
				// 先清除所有的选中
				for (int i = 0; i < parent.getCount(); i++) {
					if (i == position) {
						ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
						image.setVisibility(View.VISIBLE);
					} else {
						ImageView image = (ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage);
						image.setVisibility(View.INVISIBLE);
					}
				}
				// 根据所选项设置button上的字符串，并刷新数据
				if (button.getId() == R.id.zushoubutton) {
					// The first choice always differs from the starting -1, so it always sends a
					// request.
					if (chooseZuOrShouID != position) {
						// 避免两次提交相同的数据
						chooseZuOrShouID = position;
						// 将租和售id存入筛选列表
						removeContainsContentFromShaiXuan("zusho");
						ShaiXuanBean shaixuanbean = new ShaiXuanBean();
						shaixuanbean.setShaiXuanName("zusho");
						// The server value is the row plus one; row 0 sends zusho=1.
						shaixuanbean.setValue(position + 1);
						shaixuanList.add(shaixuanbean);
						((RadioButton) findViewById(R.id.zushoubutton)).setText(zushoudataList.get(position));
						// 加载数据,如果当前选择的不是附近门店，则加载车辆信息
						if (chooseTypeID != biansuxiangdataList.size() - 1) {
							loadCarData(true, shaixuanList);
						}
					}
				} else if (button.getId() == R.id.typebutton) {
					if (chooseTypeID != position) {
						// 这样可以防止重复提交相同数据的问题
						chooseTypeID = position;
						((RadioButton) findViewById(R.id.typebutton)).setText(biansuxiangdataList.get(position));
						// Row 0 is the 全部 entry added in init.
						if (position == 0) {
							// 选择的是不限,则移除之前的变速器类型判断直接刷新车辆信息
							removeContainsContentFromShaiXuan("bbox");
							loadCarData(true, shaixuanList);
						} else if (position == biansuxiangdataList.size() - 1) {
							// 说明选择的是附近门店
							loadShopData(true);
						} else {
							// 先移除之前的变速器选项
							removeContainsContentFromShaiXuan("bbox");
							// 将自动，手动这些变速器的选项添加进去
							ShaiXuanBean shaixuanbean = new ShaiXuanBean();
							// Other rows send their own index as bbox; row 2 sends bbox=2.
							shaixuanbean.setShaiXuanName("bbox");
							shaixuanbean.setValue(position);
							shaixuanList.add(shaixuanbean);
							loadCarData(true, shaixuanList);
						}
					}
				} else if (button.getId() == R.id.paixubutton) {
					if (choosePaixuID != position) {
						((RadioButton) findViewById(R.id.paixubutton)).setText(zonghepaixudataList.get(position));
						// 重新设置paixuid
						choosePaixuID = position;
						// 移除之前的参数
						removeContainsContentFromShaiXuan("zohe");
						// 将新的数据加入到请求参数中
						ShaiXuanBean shaixuanbean = new ShaiXuanBean();
						shaixuanbean.setShaiXuanName("zohe");
						// The sort value is the row plus one; the first sort row sends zohe=1.
						shaixuanbean.setValue(position + 1);
						shaixuanList.add(shaixuanbean);
						if (chooseTypeID != biansuxiangdataList.size() - 1) {
							loadCarData(true, shaixuanList);
						}
					}
				}
				// 把popupWindow隐藏
				popupWindow.dismiss();
				hideAllBottomImage();
			}
		});
	}

	/**
	 * 当点击价格的radiobutton时底部展开popupwindow选择筛选条件 参数button用来显示所选条件
	 * 
	 * @param button
	 */
	@SuppressLint("InflateParams")
	private void showPriceWindow(final View button, View anchor) {
		// Builds the price popup, which offers a preset list and a custom start-end range,
		// switched by a pair of radio buttons.
		View view = getLayoutInflater().inflate(R.layout.searchcar_popuwindow_price, null);
		RadioGroup chooseGroup = (RadioGroup) view.findViewById(R.id.chooseprice_group);
		RadioButton qujian = (RadioButton) view.findViewById(R.id.qujian);
		RadioButton zidingyi = (RadioButton) view.findViewById(R.id.zidingyi);
		final LinearLayout zidingyilayout = (LinearLayout) view.findViewById(R.id.setpriceLayout);
		final EditText price_min = (EditText) zidingyilayout.findViewById(R.id.price_min);
		final EditText price_max = (EditText) zidingyilayout.findViewById(R.id.price_max);
		Button confirm = (Button) zidingyilayout.findViewById(R.id.confirm);
		final ListView listView = (ListView) view.findViewById(R.id.listview);
		// A preset row is highlighted only while preset mode is active; in custom mode no row is
		// marked.
		int defaultCheckid = -1;
		// 设置当前所选项
		if (priceChooseType == 0) {
			defaultCheckid = priceChooseID;
		}
		// Custom fields are refilled from the stored range; 0 means unset and leaves a field
		// empty.
		if (priceChooseStart != 0) {
			price_min.setText(String.valueOf(priceChooseStart));
		}
		if (priceChooseEnd != 0) {
			price_max.setText(String.valueOf(priceChooseEnd));
		}
		DanXuanListViewAdapter adapter = new DanXuanListViewAdapter(this, jiagedataList, R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage, defaultCheckid);
		listView.setAdapter(adapter);
		// 根据当前选择类型进行选择
		if (priceChooseType == 0) {
			// The popup opens in the mode last used.
			qujian.setChecked(true);
			listView.setVisibility(View.VISIBLE);
			zidingyilayout.setVisibility(View.GONE);
		} else {
			zidingyi.setChecked(true);
			listView.setVisibility(View.GONE);
			zidingyilayout.setVisibility(View.VISIBLE);
		}
		// 显示筛选条件的popupwindow宽度铺满
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置底部箭头显示
		showBottomImage(0);
		popupWindow.showAsDropDown(anchor, 0, 2);
		view_mask.setVisibility(View.VISIBLE);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
				radioGroup.clearCheck();
				popupWindow.dismiss();
				hideAllBottomImage();
				popupWindow = null;
			}
		});
		// 为ListView的各个item设置点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resetSeniroShaiXuan();
				// 先清除所有的选中
				for (int i = 0; i < parent.getCount(); i++) {
					if (i == position) {
						ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
						image.setVisibility(View.VISIBLE);
					} else {
						ImageView image = (ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage);
						image.setVisibility(View.INVISIBLE);
					}
				}
				// Removing fixprices also removes any customprice entry, so at most one price
				// filter is sent.
				priceChooseID = position;
				// 移除之前的价格
				removeContainsContentFromShaiXuan("fixprices");
				// Rows map to server price codes: row 0 stays 0, rows 1 and 2 send 1 and 2, row 3
				// sends 5 and row 4 sends 6.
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
				// 根据所选价格区间设置button上的字符串，并刷新数据
				((RadioButton) button).setText(jiagedataList.get(position));
				// Row 0 leaves the list with no price filter at all.
				if (jiageindex != 0) {
					// 选择的不是不限，则清除自定义区间数据
					priceChooseStart = 0;
					priceChooseEnd = 0;
					ShaiXuanBean shaixuanbean = new ShaiXuanBean();
					shaixuanbean.setShaiXuanName("fixprices");
					shaixuanbean.setValue(jiageindex);
					shaixuanList.add(shaixuanbean);
				}
				popupWindow.dismiss();
				hideAllBottomImage();
				// 重新获取数据
				if (chooseTypeID != biansuxiangdataList.size() - 1) {
					loadCarData(true, shaixuanList);
				}
			}
		});
		// 切换区间和自定义价格
		chooseGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching modes changes priceChooseType at once, even if no row or range is then
				// confirmed.
				switch (checkedId) {
				case R.id.qujian:// 区间
					Publicmethod.showLogForI("dian ji qu jian");
					listView.setVisibility(View.VISIBLE);
					zidingyilayout.setVisibility(View.GONE);
					priceChooseType = 0;
					break;
				case R.id.zidingyi:// 自定义
					Publicmethod.showLogForI("dian ji zidingyi");
					listView.setVisibility(View.GONE);
					zidingyilayout.setVisibility(View.VISIBLE);
					priceChooseType = 1;
					break;
				default:
					break;
				}
			}
		});
		price_min.addTextChangedListener(new PriceTextWatcher());
		price_max.addTextChangedListener(new PriceTextWatcher());
		// 自定义价格添加点击事件
		// 自定义筛选条件的时候，均为两个都不为空
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields must be filled; a blank one shows a toast and keeps the popup open.
				if (Publicmethod.edittextContentWeiKong(price_min) || Publicmethod.edittextContentWeiKong(price_max)) {
					Publicmethod.showToast(SearchCar_Activity.this, "请输入价格");
					return;
				}
				// Parsing expects whole numbers in both fields.
				int price_minNum = Integer.parseInt(price_min.getText().toString());
				int price_maxNum = Integer.parseInt(price_max.getText().toString());
				// Equal bounds are rejected; otherwise the pair is ordered, so 500 and 200 become
				// start 200 and end 500, sent as 200-500.
				if (price_minNum == price_maxNum) {
					Publicmethod.showToast(SearchCar_Activity.this, "两个价格不能相同");
					return;
				}
				resetSeniroShaiXuan();
				// 保证起始价格小于结束价格
				if (price_minNum > price_maxNum) {
					priceChooseStart = price_maxNum;
					priceChooseEnd = price_minNum;
				} else {
					priceChooseStart = price_minNum;
					priceChooseEnd = price_maxNum;
				}
				((RadioButton) button).setText(priceChooseStart + "-" + priceChooseEnd + "元");
				// 移除之前的价格区间，自定义区间和固定区间
				removeContainsContentFromShaiXuan("customprice");
				// Removing customprice also removes fixprices, so the custom range replaces any
				// preset one.
				ShaiXuanBean shaixuanbean = new ShaiXuanBean();
				shaixuanbean.setShaiXuanName("customprice");
				shaixuanbean.setValue(priceChooseStart + "-" + priceChooseEnd);
				shaixuanList.add(shaixuanbean);
				popupWindow.dismiss();
				hideAllBottomImage();
				if (chooseTypeID != biansuxiangdataList.size() - 1) {
					loadCarData(true, shaixuanList);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void showBottomImage(int index) {
	}

	public void hideAllBottomImage() {
	}

	// 移除当前的描述中包含key的值，如果传递进来的是customprice,fixprices,则两个都移除
	public void removeContainsContentFromShaiXuan(String key) {
		// Price keys count as one group, so asking for either removes both kinds; any other key
		// removes only exact name matches. Iterator.remove lets entries be dropped while the list
		// is walked.
		if (shaixuanList.size() > 0) {
			Iterator<ShaiXuanBean> it = shaixuanList.iterator();
			while (it.hasNext()) {
				ShaiXuanBean shaixuanbean = it.next();
				if (key.equals("customprice") || key.equals("fixprices")) {
					if (shaixuanbean.getShaiXuanName().equals("customprice") || shaixuanbean.getShaiXuanName().equals("fixprices")) {
						it.remove();
					}
				} else {
					if (shaixuanbean.getShaiXuanName().equals(key)) {
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * 清除高级筛选条件
	 */
	public void resetSeniroShaiXuan() {
		// With this null, pull refresh falls back to shaixuanList.
		seniorshaixuanlist = null;
	}

	/**
	 * 重置筛选条件
	 */
	public void resetShaiXuan() {
		// Returns each popup to its nothing-chosen state and leaves shaixuanList holding only the
		// city taken from the city button.
		choosePaixuID = -1;
		chooseTypeID = -1;
		chooseZuOrShouID = -1;
		priceChooseType = 0;
		priceChooseID = -1;
		priceChooseStart = 0;
		priceChooseEnd = 0;
		shaixuanList.clear();
		// 将当前的城市id存入筛选列表
		ShaiXuanBean chengshiShaiXuanBean = new ShaiXuanBean();
		chengshiShaiXuanBean.setShaiXuanName("cityid");
		chengshiShaiXuanBean.setValue(dataUtil.getCityID(cityName.getText().toString()));
		shaixuanList.add(chengshiShaiXuanBean);
		RadioButton pricebutton = (RadioButton) findViewById(R.id.pricebutton);
		RadioButton typebutton = (RadioButton) findViewById(R.id.typebutton);
		RadioButton paixubutton = (RadioButton) findViewById(R.id.paixubutton);
		RadioButton zushoubutton = (RadioButton) findViewById(R.id.zushoubutton);
		pricebutton.setText(getResources().getString(R.string.search_price));
		typebutton.setText("手&自动");
		paixubutton.setText(getResources().getString(R.string.search_paixu));
		zushoubutton.setText("租&售");
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 carries a message that is shown as a toast before the pull indicator is ended.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
			endPullOnFailure();
		} else {
			// A 1 from dealBaseJsonResponseData is treated as success; the action name says which
			// request this reply answers.
			final BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			if (Publicmethod.dealBaseJsonResponseData(SearchCar_Activity.this, baseData, false) == 1) {
				if (baseData.getActionName().equals("getCarAll")) {
					final AllCarMessageList allmessage = MyJsonUtils.getCarMessageList(result, false);
					// View updates are posted with runOnUiThread so they run on the main thread
					// whatever thread delivers the reply.
					SearchCar_Activity.this.runOnUiThread(new Runnable() {
						public void run() {
							// Page 1 replaces the rows and switches between list and empty view;
							// later pages append, and an empty later page lowers pagenum, e.g.
							// from 3 to 2, so the next pull-up asks for page 3 again.
							if (pagenum == 1) {
								carMessageList = allmessage.getCarMessageList();
								if (carMessageList.size() > 0) {
									carAdapter.updateView(carMessageList);
									refreshListView.setVisibility(View.VISIBLE);
									kulianlayout.setVisibility(View.GONE);
								} else {
									refreshListView.setVisibility(View.GONE);
									kulianlayout.setVisibility(View.VISIBLE);
								}
							} else {
								ArrayList<BaseJsonResponseData> newlist = allmessage.getCarMessageList();
								if (newlist.size() > 0) {
									carMessageList.addAll(newlist);
									carAdapter.updateView(carMessageList);
								} else {
									pagenum--;
									Publicmethod.showToast(SearchCar_Activity.this, "没有更多车辆了");
								}
							}
							// Ends the pull indicator in both page branches.
							refreshListView.onRefreshComplete();
						}
					});
				} else if (baseData.getActionName().equals("getCarShopAll")) {
					// Shop results are not paged here: each reply replaces the rows.
					final AllCarMessageList allmessage = MyJsonUtils.getCarShopList(result);
					SearchCar_Activity.this.runOnUiThread(new Runnable() {
						public void run() {
							carMessageList = allmessage.getCarMessageList();
							if (carMessageList.size() > 0) {
								carAdapter.updateView(carMessageList);
								refreshListView.setVisibility(View.VISIBLE);
								kulianlayout.setVisibility(View.GONE);
							} else {
								refreshListView.setVisibility(View.GONE);
								kulianlayout.setVisibility(View.VISIBLE);
							}
							refreshListView.onRefreshComplete();
						}
					});
				} else if (baseData.getActionName().equals("getCity")) {
					// The city table and GlobalData.cityVersion are stored so the next start skips
					// this request, then locating begins through showCar(null).
					YanZhengMaData yanzhengmaData = MyJsonUtils.getCityNameList(result);
					if (yanzhengmaData != null) {
						final ArrayList<CityNameBean> sourceDateList0 = yanzhengmaData.getCityNameList();
						dataUtil.updateCityNameList(sourceDateList0);
						dataUtil.updateCityVersion(GlobalData.cityVersion);
						SearchCar_Activity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showCar(null);
							}
						});
					}
				}
			} else {
				// Replies that are not a success only end the pull indicator.
				endPullOnFailure();
			}
		}
	}

	/**
	 * Undoes the pagenum increase of a failed load-more so the same page is asked for next time; a
	 * page-one reload is left at 1.
	 */
	private void endPullOnFailure() {
		SearchCar_Activity.this.runOnUiThread(new Runnable() {
			public void run() {
				// Only a pull in progress with pagenum above 1 is rolled back; a failed page 3
				// sets pagenum to 2.
				if (refreshListView.isRefreshing() && pagenum > 1) {
					pagenum--;
				}
				refreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Null callbacks are ignored and keep locating true.
		if (amapLocation != null) {
			locating = false;
			// Error code 0 counts as success: the city and coordinates are stored and the list
			// loads for that city.
			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
				nowcityname = amapLocation.getCity();
				nowlat = amapLocation.getLatitude();
				nowlon = amapLocation.getLongitude();
				showCar(amapLocation.getCity());
			} else {
				// On failure the user may retry, which starts a new request, or cancel, which
				// loads the default city.
				final AlertDialog.Builder builder = new AlertDialog.Builder(SearchCar_Activity.this);
				builder.setMessage("获取当前城市信息失败，是否重新获取").setTitle("定位城市").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						locationPosition();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						showCar(defaultCityName);
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Required by the listener interface; only the AMap callback above is acted on.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
