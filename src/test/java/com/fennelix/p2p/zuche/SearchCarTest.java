package com.fennelix.p2p.zuche;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Car_Arround_Activity;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseCity_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItem_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ChooseBrand_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ChooseXiLie_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_FeiYong_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_SearchCarForDetail_Activity;
import com.fennelix.p2p.zuche.bean.CarBrandBean;
import com.fennelix.p2p.zuche.util.FileCache;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessageChuShou_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessage_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ShopDetailMessage_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import zuche.backend.BackendState;
import zuche.backend.Json;
import zuche.backend.OwnerMethods;

/** The 找车 tab: search, car and shop details, maps, wash-car orders. */
public class SearchCarTest extends AppTestBase {

	private static int users;

	@After
	public void locationBack() {
		System.clearProperty("amap.location");
	}

	/** A new user with a token; the app is not told. */
	private static BackendState.User user(int tenant) {
		synchronized (server.state()) {
			String phone = "1360600" + String.format("%04d", ++users);
			BackendState.User u = server.state().createUser(phone, Publicmethod.getMyMD5Pwd(phone, "123456"), "用户" + users);
			server.state().login(phone, u.pwdstr);
			u.tenant = tenant;
			return u;
		}
	}

	/** Logs in as the app does on a later start: the stored phone and token, restored by BaseActivity.onResume. */
	private static BackendState.User login(int tenant) {
		BackendState.User u = user(tenant);
		RuntimeEnvironment.getApplication().getSharedPreferences("importantmessage", Context.MODE_PRIVATE).edit()
				.putString("phonenumber", u.phone).putString("token", u.token).commit();
		return u;
	}

	/** Publishes a car through the owner's calls and approves it as staff would; returns its id. */
	private static int car(BackendState.User owner, String city, double lat, double lng, int gearbox, double price, int rentsell) {
		synchronized (server.state()) {
			OwnerMethods m = new OwnerMethods(server.state());
			Map<String, Object> r = Json.parseObject(m.addCarInfo("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token
					+ "\",\"carnumber\":\"粤B12345\",\"brandid\":1,\"brandstr\":\"大众\",\"seriesid\":11,\"seriesstr\":\"朗逸\",\"cartypeid\":21,"
					+ "\"cartype\":\"大众朗逸\",\"styleid\":31,\"stylestr\":\"2015款 1.6L 自动舒适版\",\"gearbox\":" + gearbox
					+ ",\"displacement\":\"1.6L\",\"registertime\":\"2014\",\"seats\":5,\"nowkm\":2}"));
			int id = ((Number) ((Map<?, ?>) r.get("info")).get("id")).intValue();
			m.updateCarInfo("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token + "\",\"where\":{\"id\":" + id
					+ "},\"update\":{\"rentalbalance\":" + price + ",\"sellbalance\":12,\"rentsell\":" + rentsell + ",\"latitude\":" + lat
					+ ",\"longitude\":" + lng + ",\"fetchaddress\":\"" + city + "福田区福华路\",\"cityname\":\"" + city + "\",\"fetchtype\":1}}");
			OwnerMethods.approveCar(server.state(), id, true);
			return id;
		}
	}

	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** Taps the filter button, then row `position` of the popup it opens. */
	private static void choose(Activity a, int button, int position) {
		((RadioButton) a.findViewById(button)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		rows.performItemClick(rows.getChildAt(position), position, position);
	}

	/** The list's rows: "c" + car id or "s" + shop id. */
	private static List<String> rows(PullToRefreshListView list) {
		List<String> ids = new ArrayList<String>();
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			BaseJsonResponseData d = (BaseJsonResponseData) a.getWrappedAdapter().getItem(i);
			ids.add(d instanceof CarDetailMessage ? "c" + ((CarDetailMessage) d).getId() : "s" + ((MenDianbean) d).getId());
		}
		return ids;
	}

	private static void waitForRows(PullToRefreshListView list, Object... expected) {
		List<String> want = new ArrayList<String>();
		for (Object o : expected) {
			want.add(o instanceof Integer ? "c" + o : String.valueOf(o));
		}
		waitFor(() -> rows(list).equals(want));
	}

	/** A finger drags the list down (at its top: reload) or up (scrolls to its end, then pulls: next page). */
	private static void pull(PullToRefreshListView list, boolean down) {
		for (int n = 0; n < (down ? 1 : 2); n++) {
			long t = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f, y = list.getHeight() / 2f, to = down ? y + 600 : y - 600;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void tapRow(PullToRefreshListView list, int index) {
		ListView lv = list.getRefreshableView();
		lv.performItemClick(null, index + 1, index + 1);
	}

	/** Taps row `position` of a list on screen. */
	private static void clickRow(ListView rows, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
	}

	/** Hands the finished child's result back to the activity that started it for a result. */
	private static void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String label(View row) {
		return ((TextView) row.findViewById(R.id.itembutton)).getText().toString();
	}

	/** The titles of the map's markers, sorted. */
	private static List<String> markers(AMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			titles.add(m.getTitle());
		}
		java.util.Collections.sort(titles);
		return titles;
	}

	private static Marker marker(AMap map, String title) {
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	// ---------------- jobs ----------------

	/** Job 1: no city table yet: getCity fills it, the location gives the city. */
	@Test
	public void cityTableIsFetchedAndTheLocatedCityShows() {
		GlobalData.cityVersion = 1;// as the home tab's getConfig (cityvs) sets it
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		Button city = (Button) search.findViewById(R.id.cityname);
		waitFor(() -> "深圳市".equals(city.getText().toString()));
		DataBaseUtil db = DataBaseUtil.getInstance(search);
		assertEquals(1, db.getLocalCityVersion());
		assertEquals(301, db.getCityID("郑州市"));
	}

	/** Job 1: a located city the table doesn't know falls back to the default city. */
	@Test
	public void anUnknownCityFallsBackToZhengzhou() {
		System.setProperty("amap.location", "31.2304,121.4737,上海市");
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		Button city = (Button) search.findViewById(R.id.cityname);
		waitFor(() -> "郑州市".equals(city.getText().toString()));
	}

	/** Job 2: the quick filters, paging and taps on the list. */
	@Test
	public void quickFiltersNarrowTheListAndRowsOpenTheirDetail() {
		System.setProperty("amap.location", "23.1291,113.2644,广州市");
		BackendState.User owner = user(0);
		int manual80 = car(owner, "广州市", 23.13, 113.26, 1, 80, 1);
		int auto150 = car(owner, "广州市", 23.13, 113.27, 2, 150, 3);
		int auto600 = car(owner, "广州市", 23.12, 113.26, 2, 600, 1);
		int sale = car(owner, "广州市", 23.12, 113.27, 2, 0, 2);
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		waitForRows(list, sale, auto600, auto150, manual80);

		choose(search, R.id.zushoubutton, 2);// 出售
		waitForRows(list, sale, auto150);
		tapRow(list, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessageChuShou_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(sale, detail.getIntExtra("carid", 0));
		choose(search, R.id.zushoubutton, 0);// 出租
		waitForRows(list, auto600, auto150, manual80);
		choose(search, R.id.typebutton, 2);// 自动挡
		waitForRows(list, auto600, auto150);
		choose(search, R.id.pricebutton, 2);// 100-200元
		waitForRows(list, auto150);
		tapRow(list, 0);
		detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessage_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(auto150, detail.getIntExtra("carid", 0));

		((RadioButton) search.findViewById(R.id.pricebutton)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		View price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) price.findViewById(R.id.zidingyi)).setChecked(true);
		((EditText) price.findViewById(R.id.price_min)).setText("700");
		((EditText) price.findViewById(R.id.price_max)).setText("100");
		price.findViewById(R.id.confirm).performClick();
		waitForRows(list, auto600, auto150);
		assertEquals("100-700元", ((RadioButton) search.findViewById(R.id.pricebutton)).getText().toString());
		choose(search, R.id.paixubutton, 1);// 价格从低到高
		waitForRows(list, auto150, auto600);
		pull(list, false);
		waitFor(() -> "没有更多车辆了".equals(toast()));
		int auto300 = car(owner, "广州市", 23.13, 113.25, 2, 300, 1);
		pull(list, true);
		waitForRows(list, auto150, auto300, auto600);

		choose(search, R.id.typebutton, 1);// 手动挡: none left
		waitFor(() -> list.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, search.findViewById(R.id.kulianlayout).getVisibility());
		assertEquals(search.getString(R.string.meiyouzhaodaofuhetiaojiandecheliang),
				((TextView) search.findViewById(R.id.desctext)).getText().toString());
	}

	/** Job 4: advanced search (rent and buy tabs) returns its filters; the list reloads with them; reset clears. */
	@Test
	public void advancedSearchFiltersTheListAndResetClearsThem() {
		System.setProperty("amap.location", "23.1291,113.2644,广州市");
		BackendState.User owner = user(0);
		int auto = car(owner, "广州市", 23.13, 113.26, 2, 120, 1);
		int manual = car(owner, "广州市", 23.13, 113.27, 1, 120, 1);
		int pricey = car(owner, "广州市", 23.12, 113.26, 2, 400, 3);
		int busy = car(owner, "广州市", 23.12, 113.27, 2, 120, 1);
		long now = server.state().now();
		synchronized (server.state()) {
			new OwnerMethods(server.state()).updateCarTime("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token + "\",\"data\":[{\"carid\":"
					+ busy + ",\"btime\":" + (now - 7200) + ",\"etime\":" + (now + 7200) + ",\"datety\":0}]}");
		}
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		waitForRows(list, busy, pricey, manual, auto);

		search.findViewById(R.id.searchcar).performClick();
		SearchCar_SearchCarForDetail_Activity detail = follow(search, SearchCar_SearchCarForDetail_Activity.class);
		FileCache.getInstance(detail).deleteOneFile("carbrand", "txt");// a first run: no cached brands
		detail.findViewById(R.id.cheliangpinpai).performClick();
		SearchCar_ChooseBrand_Activity brands = follow(detail, SearchCar_ChooseBrand_Activity.class);
		ListView brandRows = (ListView) brands.findViewById(R.id.country_lvcountry);
		waitFor(() -> brandRows.getCount() == 3);
		assertTrue(FileCache.getInstance(detail).panduanCunzaiFile("carbrand", "txt"));
		assertEquals("大众", ((CarBrandBean) brandRows.getItemAtPosition(1)).getName());// 本田, 大众, 丰田
		clickRow(brandRows, 1);
		returnTo(detail, brands);
		detail.findViewById(R.id.pinpaichexi).performClick();
		SearchCar_ChooseXiLie_Activity series = follow(detail, SearchCar_ChooseXiLie_Activity.class);
		ListView seriesRows = (ListView) series.findViewById(R.id.pricelistview);
		waitFor(() -> seriesRows.getCount() == 1);
		clickRow(seriesRows, 0);// 朗逸
		returnTo(detail, series);
		detail.findViewById(R.id.zuyongfeiyong).performClick();
		SearchCar_FeiYong_Activity fee = follow(detail, SearchCar_FeiYong_Activity.class);
		clickRow((ListView) fee.findViewById(R.id.feiyonglistview), 1);// 经济型 0-150
		returnTo(detail, fee);
		detail.findViewById(R.id.biansuxiang).performClick();
		ChooseItem_Activity gearbox = follow(detail, ChooseItem_Activity.class);
		clickRow((ListView) gearbox.findViewById(R.id.pricelistview), 2);// 自动挡
		returnTo(detail, gearbox);
		for (int row : new int[] { R.id.qucheshijian, R.id.huancheshijian }) {// now, as the pickers open
			detail.findViewById(row).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("大众", label(detail.findViewById(R.id.cheliangpinpai)));
		assertEquals("朗逸", label(detail.findViewById(R.id.pinpaichexi)));
		assertEquals("0-150元", label(detail.findViewById(R.id.zuyongfeiyong)));
		assertEquals("自动挡", label(detail.findViewById(R.id.biansuxiang)));
		detail.findViewById(R.id.search).performClick();
		returnTo(search, detail);
		waitForRows(list, auto);

		search.findViewById(R.id.searchcar).performClick();
		detail = follow(search, SearchCar_SearchCarForDetail_Activity.class);
		((RadioButton) detail.findViewById(R.id.gouche)).setChecked(true);
		View buy = ((ViewGroup) detail.findViewById(R.id.container)).getChildAt(1);
		buy.findViewById(R.id.cheliangjiage).performClick();
		fee = follow(detail, SearchCar_FeiYong_Activity.class);
		clickRow((ListView) fee.findViewById(R.id.feiyonglistview), 2);// 家用之选 5-15 万
		returnTo(detail, fee);
		detail.findViewById(R.id.search).performClick();
		returnTo(search, detail);
		waitForRows(list, pricey);

		search.findViewById(R.id.searchcar).performClick();
		detail = follow(search, SearchCar_SearchCarForDetail_Activity.class);
		detail.findViewById(R.id.biansuxiang).performClick();
		gearbox = follow(detail, ChooseItem_Activity.class);
		clickRow((ListView) gearbox.findViewById(R.id.pricelistview), 1);// 手动挡
		returnTo(detail, gearbox);
		detail.findViewById(R.id.reset).performClick();
		assertEquals(detail.getString(R.string.buxian), label(detail.findViewById(R.id.biansuxiang)));
		detail.findViewById(R.id.search).performClick();
		returnTo(search, detail);
		waitForRows(list, busy, pricey, manual, auto);
	}

	/** Job 5: cars and shops around on the map, info windows, POI tabs, freight stations, another city, back to the list. */
	@Test
	public void theMapShowsCarsAndShopsAroundAndReturnsItsFilters() {
		System.setProperty("amap.location", "34.7472,113.6249,郑州市");
		BackendState.User owner = user(0);
		int auto = car(owner, "郑州市", 34.7480, 113.6255, 2, 200, 1);
		car(owner, "郑州市", 34.7460, 113.6240, 1, 100, 1);
		car(owner, "郑州市", 34.8000, 113.7000, 2, 100, 1);// too far from the centre
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		Button city = (Button) search.findViewById(R.id.cityname);
		waitFor(() -> "郑州市".equals(city.getText().toString()));
		search.findViewById(R.id.locationcar).performClick();
		SearchCar_Car_Arround_Activity around = follow(search, SearchCar_Car_Arround_Activity.class);
		AMap map = ((MapView) around.findViewById(R.id.map)).getMap();
		waitFor(() -> markers(map).equals(Arrays.asList("大众朗逸", "大众朗逸", "郑州中原店")));

		choose(around, R.id.cartype, 2);// 自动挡
		waitFor(() -> markers(map).equals(Arrays.asList("大众朗逸", "郑州中原店")));
		Marker car = marker(map, "大众朗逸");
		map.clickMarker(car);
		View window = map.getInfoWindowMarker() == car ? ((ViewGroup) around.findViewById(R.id.map)).getChildAt(0) : null;
		assertEquals("大众 大众朗逸", ((TextView) window.findViewById(R.id.title)).getText().toString());
		assertEquals("200.0元", ((TextView) window.findViewById(R.id.price)).getText().toString());
		map.clickInfoWindow(car);
		Intent detail = shadowOf(around).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessage_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(auto, detail.getIntExtra("carid", 0));
		map.clickInfoWindow(marker(map, "郑州中原店"));
		assertEquals(3, shadowOf(around).getNextStartedActivity().getIntExtra("carid", 0));

		((RadioButton) around.findViewById(R.id.map_youzhan)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("中国石化中原路加油站", "中国石油建设路加油站")));
		((RadioButton) around.findViewById(R.id.map_tingchechang)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("市政府广场停车场")));
		((RadioButton) around.findViewById(R.id.map_huoyunzhan)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("福田物流货运站", "郑州中原货运站")));
		((RadioButton) around.findViewById(R.id.map_mendian)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("大众朗逸", "郑州中原店")));

		around.findViewById(R.id.cityname).performClick();
		ChooseCity_Activity cities = follow(around, ChooseCity_Activity.class);
		ListView cityRows = (ListView) cities.findViewById(R.id.country_lvcountry);
		int shenzhen = 0;
		while (!"深圳市".equals(((CarBrandBean) cityRows.getItemAtPosition(shenzhen)).getName())) {
			shenzhen++;
		}
		cityRows.performItemClick(null, shenzhen, shenzhen);
		returnTo(around, cities);
		waitFor(() -> markers(map).contains("福田汽车服务中心") && markers(map).contains("市民中心洗车店"));
		assertEquals(22.5431, map.getCameraPosition().target.latitude, 0.001);

		around.findViewById(R.id.backtolist).performClick();
		returnTo(search, around);
		assertEquals("深圳市", city.getText().toString());
		assertEquals("自动挡", ((RadioButton) search.findViewById(R.id.typebutton)).getText().toString());
	}

	/** Job 3: the type filter's last entry lists the nearby shops; a tap opens the shop. */
	@Test
	public void nearbyShopsListNearestFirst() {
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		waitFor(() -> "深圳市".equals(((Button) search.findViewById(R.id.cityname)).getText().toString()));
		choose(search, R.id.typebutton, 3);// 附近门店
		waitForRows(list, "s2", "s1", "s3");
		tapRow(list, 1);
		Intent shop = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchCar_ShopDetailMessage_Activity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("carid", 0));
	}
}
