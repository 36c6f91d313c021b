/*
 * Exercises the 找车 screens under Robolectric against an in-process backend reached through
 * server.state(). Static helpers create users, cars, blocked times, orders and reviews by calling
 * the backend's OwnerMethods, RenterMethods and SearchMethods with JSON request strings, each
 * while holding the lock on the shared state object. UI helpers check filter buttons and tap rows
 * of the popups they open, read list rows as "c"/"s" ids, drag lists to reload or page, and hand a
 * finished child's result back to its parent. Each test builds its backend data first, then opens
 * screens and asserts on views, toasts, started intents and backend tables. After every test,
 * settle clears the location override and drains late answers on the main looper.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fennelix.p2p.zuche.activity.ChooseItem_Activity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_BuKeZuSheZhi_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_new_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_State_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_TianXieDingDan_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.OneCarPingLun_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessageChuShou_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessage_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Car_Arround_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ChooseBrand_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ChooseXiLie_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_FeiYong_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_GetCarLocation_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_SearchCarForDetail_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ShopCar;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_ShopDetailMessage_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Shop_Arround_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_XuanZeRiQi_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.XiCheDingDan_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarBrandBean;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseCity_Activity;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.FileCache;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.ShareView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zuche.backend.BackendState;
import zuche.backend.Json;
import zuche.backend.OwnerMethods;
import zuche.backend.RenterMethods;
import zuche.backend.SearchMethods;

/** The 找车 tab: search, car and shop details, maps, wash-car orders. */
public class SearchCarTest extends AppTestBase {

	/**
	 * Counts the users created in this JVM and is never reset, so each generated phone number and
	 * display name stays distinct across tests; it is only incremented under the state lock in
	 * user().
	 */
	private static int users;

	@After
	public void settle() throws InterruptedException {
		// The tests that set amap.location, in "lat,lng,city" form, would otherwise leave their
		// location to whatever test runs next.
		System.clearProperty("amap.location");
		Thread.sleep(300);// answers still on their way land in this test
		// Idling after the sleep runs the callbacks those late answers posted, so they run here
		// rather than during the next test's setup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new user with a token; the app is not told. */
	private static BackendState.User user(int tenant) {
		// Each direct change to the backend here holds this same lock, so it does not interleave
		// with other code that locks the state.
		synchronized (server.state()) {
			// The counter is pre-incremented and padded to four digits, so the third call gives
			// "13606000003". Past 9999 the format widens to five digits and the number grows
			// longer.
			String phone = "1360600" + String.format("%04d", ++users);
			// The stored password is derived from the phone and "123456", the same plain password
			// the login screens are given later.
			BackendState.User u = server.state().createUser(phone, Publicmethod.getMyMD5Pwd(phone, "123456"), "用户" + users);
			// Logging in on the server gives the user the token that the request strings below
			// send; the app is told nothing.
			server.state().login(phone, u.pwdstr);
			// The tenant is set on the user object after login; refreshProfile waits until the app
			// reports this same value.
			u.tenant = tenant;
			return u;
		}
	}

	/** Logs in as the app does on a later start: the stored phone and token, restored by BaseActivity.onResume. */
	private static BackendState.User login(int tenant) {
		// user() has already logged in on the server, so its phone and token are valid for the app
		// to reuse.
		BackendState.User u = user(tenant);
		// commit writes synchronously, so an activity built right after this reads the stored
		// phone and token.
		RuntimeEnvironment.getApplication().getSharedPreferences("importantmessage", Context.MODE_PRIVATE).edit()
				.putString("phonenumber", u.phone).putString("token", u.token).commit();
		return u;
	}

	/** Publishes a car through the owner's calls and approves it as staff would; returns its id. */
	private static int car(BackendState.User owner, String city, double lat, double lng, int gearbox, double price, int rentsell) {
		// Until approveCar runs, the car exists but stays waiting for staff;
		// onlyApprovedAvailableCarsAreFound relies on that.
		int id = publish(owner, city, lat, lng, gearbox, price, rentsell);
		OwnerMethods.approveCar(server.state(), id, true);
		return id;
	}

	/** Publishes a car through the owner's calls (addCarInfo, then updateCarInfo with price and place); it waits for staff. */
	private static int publish(BackendState.User owner, String city, double lat, double lng, int gearbox, double price, int rentsell) {
		synchronized (server.state()) {
			// The owner's methods take the same JSON text the app would send and return JSON text.
			OwnerMethods m = new OwnerMethods(server.state());
			// Every car gets the same brand, series, style, plate, seats and mileage; only the
			// gearbox varies. That is why two cars show as two "大众朗逸" markers on the map.
			Map<String, Object> r = Json.parseObject(m.addCarInfo("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token
					+ "\",\"carnumber\":\"粤B12345\",\"brandid\":1,\"brandstr\":\"大众\",\"seriesid\":11,\"seriesstr\":\"朗逸\",\"cartypeid\":21,"
					+ "\"cartype\":\"大众朗逸\",\"styleid\":31,\"stylestr\":\"2015款 1.6L 自动舒适版\",\"gearbox\":" + gearbox
					+ ",\"displacement\":\"1.6L\",\"registertime\":\"2014\",\"seats\":5,\"nowkm\":2}"));
			// The new id sits under info.id; casting through Number works whatever numeric type
			// the JSON parser produced.
			int id = ((Number) ((Map<?, ?>) r.get("info")).get("id")).intValue();
			// The price is concatenated as a double, so car(owner, "广州市", 23.13, 113.26, 1, 80, 1)
			// sends "rentalbalance":80.0 and "fetchaddress":"广州市福田区福华路". sellbalance is fixed at
			// 12 for every car, which the sale detail later shows as "¥12元".
			m.updateCarInfo("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token + "\",\"where\":{\"id\":" + id
					+ "},\"update\":{\"rentalbalance\":" + price + ",\"sellbalance\":12,\"rentsell\":" + rentsell + ",\"latitude\":" + lat
					+ ",\"longitude\":" + lng + ",\"fetchaddress\":\"" + city + "福田区福华路\",\"cityname\":\"" + city + "\",\"fetchtype\":1}}");
			// The id is returned while the lock is still held; the caller approves it afterwards
			// under its own lock.
			return id;
		}
	}

	/**
	 * Reads the text from the toast's own R.id.toast_text view rather than a plain toast message,
	 * and gives null when no toast has been shown.
	 */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** Taps the filter button, then row `position` of the popup it opens. */
	private static void choose(Activity a, int button, int position) {
		((RadioButton) a.findViewById(button)).setChecked(true);
		// Idling lets the check listener open its popup before the latest popup window is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		// The latest popup is taken to be the one this check opened; if none opened, an earlier
		// popup's rows would be used.
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		// getChildAt counts visible children, so position is also a child index only while the
		// popup list is scrolled to its top.
		rows.performItemClick(rows.getChildAt(position), position, position);
	}

	/** The list's rows: "c" + car id or "s" + shop id. */
	private static List<String> rows(PullToRefreshListView list) {
		List<String> ids = new ArrayList<String>();
		// The pull-to-refresh list wraps its adapter with a header and footer; the wrapped adapter
		// holds only the data rows.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getRefreshableView().getAdapter();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			BaseJsonResponseData d = (BaseJsonResponseData) a.getWrappedAdapter().getItem(i);
			// An item that is not a CarDetailMessage is cast to MenDianbean, so any other type
			// throws. Car 7 becomes "c7" and shop 2 becomes "s2".
			ids.add(d instanceof CarDetailMessage ? "c" + ((CarDetailMessage) d).getId() : "s" + ((MenDianbean) d).getId());
		}
		return ids;
	}

	/**
	 * Lets a test mix car ids with shop strings: an Integer 15 becomes "c15", while "s2" is kept
	 * as given.
	 */
	private static void waitForRows(PullToRefreshListView list, Object... expected) {
		List<String> want = new ArrayList<String>();
		for (Object o : expected) {
			want.add(o instanceof Integer ? "c" + o : String.valueOf(o));
		}
		// The rows are read again on every check, and list equality means the count and order must
		// both match.
		waitFor(() -> rows(list).equals(want));
	}

	/** A finger drags the list down (to its top, then pulls: reload) or up (to its end, then pulls: next page). */
	private static void pull(PullToRefreshListView list, boolean down) {
		// Two identical gestures are made: the first brings the list to its edge and the second
		// pulls past it.
		for (int n = 0; n < 2; n++) {
			long t = SystemClock.uptimeMillis();
			// The finger starts at the centre and ends 600 px lower or higher; with a height of
			// 800, y is 400 and the gesture ends at 1000 going down or -200 going up.
			float x = list.getWidth() / 2f, y = list.getHeight() / 2f, to = down ? y + 600 : y - 600;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				// Ten moves 10 ms apart step evenly along the path, 60 px at a time.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
			}
			// The finger lifts 200 ms after touching down, at the end point.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
			// Idling after each gesture lets the refresh or paging callbacks run before the next
			// one begins.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void tapRow(PullToRefreshListView list, int index) {
		ListView lv = list.getRefreshableView();
		// Position 0 in the inner ListView is the pull-to-refresh header, so data row index maps
		// to index + 1: tapRow(list, 0) clicks the first car or shop. The view passed is null, so
		// the item listener must not use it.
		lv.performItemClick(null, index + 1, index + 1);
	}

	/** Taps row `position` of a list on screen. */
	private static void clickRow(ListView rows, int position) {
		// Idling first lets the list lay out its children so getChildAt finds them.
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is relative to the first visible row, so position 5 with row 3 first
		// visible taps child 2. The id comes from the adapter, as a real tap would give.
		rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, rows.getItemIdAtPosition(position));
	}

	/** Hands the finished child's result back to the activity that started it for a result. */
	private static void returnTo(Activity parent, Activity child) {
		// A result exists only after the child has called finish, so an unfinished child fails
		// here instead of delivering nothing.
		assertTrue(child.isFinishing());
		// The child's own starting intent lets the parent's shadow match the request it made; the
		// code and data are whatever the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Reads the value shown on an advanced-search row, which sits in that row's R.id.itembutton
	 * text.
	 */
	private static String label(View row) {
		return ((TextView) row.findViewById(R.id.itembutton)).getText().toString();
	}

	/** The titles of the map's markers, sorted. */
	private static List<String> markers(AMap map) {
		// Duplicate titles are kept, so two cars with one name count twice.
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			titles.add(m.getTitle());
		}
		// Sorting lets tests compare marker sets with fixed lists, whatever order the map holds
		// them in.
		Collections.sort(titles);
		return titles;
	}

	/**
	 * Returns the first marker with that title, or null when none matches.
	 */
	private static Marker marker(AMap map, String title) {
		for (Marker m : map.getMarkers()) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		return null;
	}

	/** Every text shown under a view, in order. */
	private static List<String> texts(View v) {
		// Collects in depth-first pre-order. Any TextView subclass, such as a Button or
		// RadioButton, counts as text; other leaves add nothing.
		List<String> all = new ArrayList<String>();
		if (v instanceof TextView) {
			all.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return all;
	}

	/** Changes a car as its owner does (updateCarInfo); update is the JSON object's body. */
	private static void update(BackendState.User owner, int car, String update) {
		synchronized (server.state()) {
			// The update body is spliced raw between braces, so callers pass already quoted JSON:
			// "\"shopid\":3" becomes "update":{"shopid":3}.
			new OwnerMethods(server.state()).updateCarInfo("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token
					+ "\",\"where\":{\"id\":" + car + "},\"update\":{" + update + "}}");
		}
	}

	/**
	 * Renters' reviews of a car or a shop. They come from finished orders (addcomment); an order's whole course belongs
	 * to the renter's and owner's areas, so the rows are put straight into the comments table here, with its keys.
	 */
	private static void reviews(int car, int shop, String... contents) {
		synchronized (server.state()) {
			for (String c : contents) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				// nextId is taken per row, so each review gets its own key in the comments table.
				row.put("id", server.state().nextId("comments"));
				row.put("orderid", "");
				// Tests pass a car with shop 0 for car reviews and car 0 with a shop id for shop
				// reviews.
				row.put("carid", car);
				row.put("shopid", shop);
				row.put("fuid", 0);
				row.put("tuid", 0);
				// Every row gets the same type, a 4.0 grade, phone and name; only the content
				// differs.
				row.put("type", 2);
				row.put("grades", 4.0);
				row.put("contents", c);
				row.put("plisdel", 0);
				// crtime uses the backend's clock, the same one day() counts from.
				row.put("crtime", server.state().now());
				row.put("phone", "13600000000");
				row.put("rname", "张三");
				// Rows are appended in argument order.
				server.state().table("comments").add(row);
			}
		}
	}

	/** Opens the car from the 找车 list, as a tap on its row does. */
	private <T extends Activity> T openFromList(int car, Class<T> screen) {
		// Each call opens a fresh search tab, so its list reflects the backend as it is now.
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		// Waits for the car's row because the list arrives asynchronously; only then is indexOf
		// sure not to be -1.
		waitFor(() -> rows(list).contains("c" + car));
		tapRow(list, rows(list).indexOf("c" + car));
		return follow(search, screen);
	}

	/** The 我的 tab comes to the front: it asks for the user's profile again (getUserInfo). */
	private static void refreshProfile(int tenant) {
		// setup runs the profile tab through resume, which is what makes it ask for the profile
		// again.
		Robolectric.buildActivity(Mine_new_Activity.class).setup();
		// The app's copy of the user changes only when that answer arrives, so the tenant doubles
		// as a sign that it has landed.
		waitFor(() -> MyApplication.getInstance().getLoginusermessage().getTenant() == tenant);
	}

	/** Midnight, n days from today (server time, in seconds). */
	private static long day(int n) {
		Calendar c = Calendar.getInstance();
		// Server time is in seconds, and Calendar works in milliseconds.
		c.setTimeInMillis(server.state().now() * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Adding days after zeroing the time keeps midnight: if it is now Tuesday 15:20, day(0) is
		// Tuesday 00:00 and day(2) is Thursday 00:00.
		c.add(Calendar.DATE, n);
		// Converted back to seconds, the unit the backend's btime, etime and order times use.
		return c.getTimeInMillis() / 1000;
	}

	/** The date cell of the day starting at `midnight` in the date screen's grids. */
	private static ImageView dayCell(Activity screen, long midnight) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(midnight * 1000);
		// Builds the month heading as the year, a space, the unpadded month number and "月", which
		// must match R.id.datestring exactly.
		String month = c.get(Calendar.YEAR) + " " + (c.get(Calendar.MONTH) + 1) + "月";
		List<GridView> grids = new ArrayList<GridView>();
		// The date screen has one grid per month, so every GridView in the window is gathered and
		// the right month is picked by its heading.
		collect(screen.getWindow().getDecorView(), GridView.class, grids);
		for (GridView g : grids) {
			// Each grid's parent also holds that month's heading.
			if (month.equals(((TextView) ((View) g.getParent()).findViewById(R.id.datestring)).getText().toString())) {
				View cell = null;
				// Positions from 7 onward are scanned, and the last cell whose tvtext equals the
				// day of month wins if a number appears twice.
				for (int p = 7; p < g.getAdapter().getCount(); p++) {
					View v = g.getAdapter().getView(p, null, g);
					if (String.valueOf(c.get(Calendar.DATE)).equals(((TextView) v.findViewById(R.id.tvtext)).getText().toString())) {
						cell = v;
					}
				}
				// When the month's grid holds no such day, cell stays null and this throws; a
				// month with no grid returns null below.
				return (ImageView) cell.findViewById(R.id.bgimg);
			}
		}
		return null;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
		// The root view itself is checked too, and matches are listed in pre-order.
		if (type.isInstance(v)) {
			into.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, into);
			}
		}
	}

	/** Picks `hour`:00 in the date screen's time picker and confirms. */
	private static void confirmTime(Activity screen, int hour) {
		((NumberPicker) screen.findViewById(R.id.time_hour)).setValue(hour);
		((NumberPicker) screen.findViewById(R.id.time_minute)).setValue(0);
		// NumberPicker.setValue does not notify value-change listeners, so the screen has to read
		// both pickers when the confirm button is clicked.
		screen.findViewById(R.id.queding).performClick();
	}

	/** A logged-in car owner (masters 2: one car approved) opens a shop from the nearby-shop list. */
	private SearchCar_ShopDetailMessage_Activity ownerOpensShop(int shopid) {
		// The stored login makes the app start logged in as a new owner.
		BackendState.User owner = login(0);
		// Gives that owner one approved car before the list is opened.
		car(owner, "深圳市", 22.5440, 114.0590, 2, 120, 1);
		SearchCar_Activity search = openList();
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		// Waits for the login to take effect so the shop opens for a logged-in user.
		waitFor(() -> MyApplication.getInstance().isIsdenglu());
		choose(search, R.id.typebutton, 3);// 附近门店
		// The nearest-first order seen from the default location; the requested shop is then found
		// by its id.
		waitForRows(list, "s2", "s1", "s3");
		tapRow(list, rows(list).indexOf("s" + shopid));
		SearchCar_ShopDetailMessage_Activity shop = follow(search, SearchCar_ShopDetailMessage_Activity.class);
		// The meirong button shows once the shop's details have loaded.
		waitFor(() -> shop.findViewById(R.id.meirong).getVisibility() == View.VISIBLE);
		return shop;
	}

	/** 美容 on the shop: a new wash order, whose screen opens. */
	private static XiCheDingDan_Activity washOrder(SearchCar_ShopDetailMessage_Activity shop) {
		shop.findViewById(R.id.meirong).performClick();
		// The order is created on the server before its screen starts, so the start is awaited.
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		XiCheDingDan_Activity order = follow(shop, XiCheDingDan_Activity.class);
		// The state text appears once the order's data has come back.
		waitFor(() -> order.findViewById(R.id.statetext).getVisibility() == View.VISIBLE);
		return order;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The 找车 tab, once its first list has come (cars, or the empty-result view). */
	private SearchCar_Activity openList() {
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		// Done when either at least one row exists or the empty-result layout shows; a test that
		// needs particular rows still waits for them itself.
		waitFor(() -> !rows(list).isEmpty() || search.findViewById(R.id.kulianlayout).getVisibility() == View.VISIBLE);
		return search;
	}

	// ---------------- jobs ----------------

	/** A city table older than the server's: getCity fills it, the location gives the city. */
	@Test
	public void cityTableIsFetchedAndTheLocatedCityShows() {
		// The global is restored in the finally block so later tests see the version they expect.
		int version = GlobalData.cityVersion;
		GlobalData.cityVersion = 1;// as the home tab's getConfig (cityvs) sets it
		// A stored version of 0, below the 1 set above, is what makes the tab fetch the city
		// table.
		DataBaseUtil.getInstance(RuntimeEnvironment.getApplication()).updateCityVersion(0);// none stored yet
		try {
			SearchCar_Activity search = openTab(SearchCar_Activity.class);
			Button city = (Button) search.findViewById(R.id.cityname);
			// With no amap.location set, the located city is expected to be 深圳市.
			waitFor(() -> "深圳市".equals(city.getText().toString()));
			DataBaseUtil db = DataBaseUtil.getInstance(search);
			// After the fetch, the stored version matches the version set above.
			assertEquals(1, db.getLocalCityVersion());
			// A city that needs the fetched table resolves to its id.
			assertEquals(301, db.getCityID("郑州市"));
		} finally {
			GlobalData.cityVersion = version;
		}
	}

	/** A located city the table doesn't know falls back to the default city. */
	@Test
	public void anUnknownCityFallsBackToZhengzhou() {
		// Only the city name counts here; 上海市 is absent from the city table.
		System.setProperty("amap.location", "31.2304,121.4737,上海市");
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		Button city = (Button) search.findViewById(R.id.cityname);
		waitFor(() -> "郑州市".equals(city.getText().toString()));
	}

	/** The quick filters, paging and taps on the list. */
	@Test
	public void quickFiltersNarrowTheListAndRowsOpenTheirDetail() {
		System.setProperty("amap.location", "23.1291,113.2644,广州市");
		BackendState.User owner = user(0);
		// Gearbox 1 is listed under 手动挡 and 2 under 自动挡; rentsell 1 is rent only, 2 sale only and
		// 3 both, as the filter results below show.
		int manual80 = car(owner, "广州市", 23.13, 113.26, 1, 80, 1);
		int auto150 = car(owner, "广州市", 23.13, 113.27, 2, 150, 3);
		int auto600 = car(owner, "广州市", 23.12, 113.26, 2, 600, 1);
		int sale = car(owner, "广州市", 23.12, 113.27, 2, 0, 2);
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		// The unfiltered list comes in reverse order of creation.
		waitForRows(list, sale, auto600, auto150, manual80);

		// Row 2 of this filter keeps sale (rentsell 2) and auto150 (rentsell 3); a car with
		// rentsell 3 appears in both the rent and sale lists.
		choose(search, R.id.zushoubutton, 2);// 出售
		waitForRows(list, sale, auto150);
		// Row 0 is the sale-only car, which opens the sale detail screen.
		tapRow(list, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessageChuShou_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(sale, detail.getIntExtra("carid", 0));
		// Row 0 keeps rentsell 1 and 3, so every car but sale returns.
		choose(search, R.id.zushoubutton, 0);// 出租
		waitForRows(list, auto600, auto150, manual80);
		choose(search, R.id.typebutton, 2);// 自动挡
		waitForRows(list, auto600, auto150);
		// Of the automatic rental cars, only the 150 one falls between 100 and 200.
		choose(search, R.id.pricebutton, 2);// 100-200元
		waitForRows(list, auto150);
		tapRow(list, 0);
		detail = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessage_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(auto150, detail.getIntExtra("carid", 0));

		((RadioButton) search.findViewById(R.id.pricebutton)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The price button's popup holds custom minimum and maximum fields besides its rows.
		View price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) price.findViewById(R.id.zidingyi)).setChecked(true);
		((EditText) price.findViewById(R.id.price_min)).setText("700");
		((EditText) price.findViewById(R.id.price_max)).setText("100");
		// The minimum 700 and maximum 100 are given reversed on purpose.
		price.findViewById(R.id.confirm).performClick();
		// The bounds are swapped to 100-700, so the 150 and 600 cars both match and the button
		// reads "100-700元".
		waitForRows(list, auto600, auto150);
		assertEquals("100-700元", ((RadioButton) search.findViewById(R.id.pricebutton)).getText().toString());
		choose(search, R.id.paixubutton, 1);// 价格从低到高
		// Price ascending puts 150 before 600.
		waitForRows(list, auto150, auto600);
		pull(list, false);
		// The two matching cars fill less than a page, so pulling up finds nothing more and shows
		// this toast.
		waitFor(() -> "没有更多车辆了".equals(toast()));
		// Added after the list loaded, this car can appear only through a reload.
		int auto300 = car(owner, "广州市", 23.13, 113.25, 2, 300, 1);
		pull(list, true);
		// The reload keeps the sort order and custom price, so 300 lands between 150 and 600.
		waitForRows(list, auto150, auto300, auto600);

		// The only manual car costs 80, outside 100-700, so nothing matches.
		choose(search, R.id.typebutton, 1);// 手动挡: none left
		waitFor(() -> list.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, search.findViewById(R.id.kulianlayout).getVisibility());
		assertEquals(search.getString(R.string.meiyouzhaodaofuhetiaojiandecheliang),
				((TextView) search.findViewById(R.id.desctext)).getText().toString());
	}

	/** The type filter's last entry lists the nearby shops; a tap opens the shop. */
	@Test
	public void nearbyShopsListNearestFirst() {
		SearchCar_Activity search = openList();
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		choose(search, R.id.typebutton, 3);// 附近门店
		waitForRows(list, "s2", "s1", "s3");
		// Row 1 is shop 1 in the nearest-first order s2, s1, s3.
		tapRow(list, 1);
		Intent shop = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchCar_ShopDetailMessage_Activity.class.getName(), shop.getComponent().getClassName());
		// The shop screen receives the shop id under the "carid" extra.
		assertEquals(1, shop.getIntExtra("carid", 0));
	}

	/** Advanced search (rent and buy tabs) returns its filters; the list reloads with them; reset clears. */
	@Test
	public void advancedSearchFiltersTheListAndResetClearsThem() {
		System.setProperty("amap.location", "34.6197,112.4540,洛阳市");
		BackendState.User owner = user(0);
		int auto = car(owner, "洛阳市", 34.62, 112.45, 2, 120, 1);
		int manual = car(owner, "洛阳市", 34.62, 112.46, 1, 120, 1);
		int pricey = car(owner, "洛阳市", 34.61, 112.45, 2, 400, 3);
		int busy = car(owner, "洛阳市", 34.61, 112.46, 2, 120, 1);
		long now = server.state().now();
		synchronized (server.state()) {
			// Blocks busy for two hours either side of now; the unfiltered list still shows it,
			// and only a search with pick-up and return times drops it.
			new OwnerMethods(server.state()).updateCarTime("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token + "\",\"data\":[{\"carid\":"
					+ busy + ",\"btime\":" + (now - 7200) + ",\"etime\":" + (now + 7200) + ",\"datety\":0}]}");
		}
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		waitForRows(list, busy, pricey, manual, auto);

		search.findViewById(R.id.searchcar).performClick();
		SearchCar_SearchCarForDetail_Activity detail = follow(search, SearchCar_SearchCarForDetail_Activity.class);
		// Deleting the cached brand file forces the brand screen to fetch brands from the server,
		// and it writes the file again.
		FileCache.getInstance(detail).deleteOneFile("carbrand", "txt");// a first run: no cached brands
		detail.findViewById(R.id.cheliangpinpai).performClick();
		SearchCar_ChooseBrand_Activity brands = follow(detail, SearchCar_ChooseBrand_Activity.class);
		ListView brandRows = (ListView) brands.findViewById(R.id.country_lvcountry);
		waitFor(() -> brandRows.getCount() == 3);
		assertTrue(FileCache.getInstance(detail).panduanCunzaiFile("carbrand", "txt"));
		// Brands come sorted as 本田, 大众, 丰田, so row 1 is 大众.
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
		// Row 1 is the 0-150 fee band.
		clickRow((ListView) fee.findViewById(R.id.feiyonglistview), 1);// 经济型 0-150
		returnTo(detail, fee);
		detail.findViewById(R.id.biansuxiang).performClick();
		ChooseItem_Activity gearbox = follow(detail, ChooseItem_Activity.class);
		clickRow((ListView) gearbox.findViewById(R.id.pricelistview), 2);// 自动挡
		returnTo(detail, gearbox);
		// Confirming each time picker without changes sets both pick-up and return to about now,
		// inside busy's blocked span.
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
		// manual has the wrong gearbox, pricey costs 400 and busy is blocked now, so only auto
		// remains.
		waitForRows(list, auto);

		search.findViewById(R.id.searchcar).performClick();
		detail = follow(search, SearchCar_SearchCarForDetail_Activity.class);
		((RadioButton) detail.findViewById(R.id.gouche)).setChecked(true);
		// The buy page is the container's second child; its fields hold their own ids.
		View buy = ((ViewGroup) detail.findViewById(R.id.container)).getChildAt(1);
		buy.findViewById(R.id.cheliangjiage).performClick();
		fee = follow(detail, SearchCar_FeiYong_Activity.class);
		// Every car has sellbalance 12, but pricey is the only one for sale (rentsell 3), so only
		// it falls in the 5-15 band.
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
		// Reset returns the gearbox row to 不限 before searching.
		assertEquals(detail.getString(R.string.buxian), label(detail.findViewById(R.id.biansuxiang)));
		detail.findViewById(R.id.search).performClick();
		returnTo(search, detail);
		// With every filter cleared, all four cars return in the first order.
		waitForRows(list, busy, pricey, manual, auto);
	}

	/** Cars and shops around on the map, info windows, POI tabs, freight stations, another city, back to the list. */
	@Test
	public void theMapShowsCarsAndShopsAroundAndReturnsItsFilters() {
		System.setProperty("amap.location", "34.7472,113.6249,郑州市");
		BackendState.User owner = user(0);
		int auto = car(owner, "郑州市", 34.7480, 113.6255, 2, 200, 1);
		car(owner, "郑州市", 34.7460, 113.6240, 1, 100, 1);
		// This car is far from the located centre, so its marker is left out.
		car(owner, "郑州市", 34.8000, 113.7000, 2, 100, 1);// too far from the centre
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		Button city = (Button) search.findViewById(R.id.cityname);
		waitFor(() -> "郑州市".equals(city.getText().toString()));
		search.findViewById(R.id.locationcar).performClick();
		SearchCar_Car_Arround_Activity around = follow(search, SearchCar_Car_Arround_Activity.class);
		AMap map = ((MapView) around.findViewById(R.id.map)).getMap();
		// Both nearby cars share one title and the one nearby shop adds its name.
		waitFor(() -> markers(map).equals(Arrays.asList("大众朗逸", "大众朗逸", "郑州中原店")));

		map.clickMarker(marker(map, "郑州中原店"));
		// The type filter is changed while the shop's info window is open.
		choose(around, R.id.cartype, 2);// 自动挡, with an info window open
		// Only the automatic car is left beside the shop.
		waitFor(() -> markers(map).equals(Arrays.asList("大众朗逸", "郑州中原店")));
		Marker car = marker(map, "大众朗逸");
		map.clickMarker(car);
		// Uses the map's first child as the info window only when it belongs to this car;
		// otherwise window is null and the next line throws.
		View window = map.getInfoWindowMarker() == car ? ((ViewGroup) around.findViewById(R.id.map)).getChildAt(0) : null;
		assertEquals("大众 大众朗逸", ((TextView) window.findViewById(R.id.title)).getText().toString());
		// The 200 rent shows as a double, "200.0元".
		assertEquals("200.0元", ((TextView) window.findViewById(R.id.price)).getText().toString());
		map.clickInfoWindow(car);
		Intent detail = shadowOf(around).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessage_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(auto, detail.getIntExtra("carid", 0));
		map.clickInfoWindow(marker(map, "郑州中原店"));
		// The shop's info window opens its detail with the shop id under the "carid" extra.
		assertEquals(3, shadowOf(around).getNextStartedActivity().getIntExtra("carid", 0));

		((RadioButton) around.findViewById(R.id.map_youzhan)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("中国石化中原路加油站", "中国石油建设路加油站")));
		((RadioButton) around.findViewById(R.id.map_tingchechang)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("市政府广场停车场")));
		((RadioButton) around.findViewById(R.id.map_huoyunzhan)).setChecked(true);
		waitFor(() -> markers(map).equals(Arrays.asList("福田物流货运站", "郑州中原货运站")));
		((RadioButton) around.findViewById(R.id.map_mendian)).setChecked(true);
		// Returning to the shop tab restores the cars as still filtered by 自动挡, beside the shop.
		waitFor(() -> markers(map).equals(Arrays.asList("大众朗逸", "郑州中原店")));

		around.findViewById(R.id.cityname).performClick();
		ChooseCity_Activity cities = follow(around, ChooseCity_Activity.class);
		ListView cityRows = (ListView) cities.findViewById(R.id.country_lvcountry);
		int shenzhen = 0;
		// Walks the city rows until one is named 深圳市.
		while (!"深圳市".equals(((CarBrandBean) cityRows.getItemAtPosition(shenzhen)).getName())) {
			shenzhen++;
		}
		// A null view is passed, as the handler works from the position alone.
		cityRows.performItemClick(null, shenzhen, shenzhen);
		returnTo(around, cities);
		// The map reloads around the new city and shows its shops.
		waitFor(() -> markers(map).contains("福田汽车服务中心") && markers(map).contains("市民中心洗车店"));
		// The camera moves to the chosen city, within 0.001 degrees.
		assertEquals(22.5431, map.getCameraPosition().target.latitude, 0.001);

		around.findViewById(R.id.backtolist).performClick();
		// The map's result carries its city and filter back to the list.
		returnTo(search, around);
		assertEquals("深圳市", city.getText().toString());
		assertEquals("自动挡", ((RadioButton) search.findViewById(R.id.typebutton)).getText().toString());
	}

	/** The rent detail: pictures, specs, owner, 7-day strip, reviews, price, calendar, map, dialer, share. */
	@Test
	public void rentDetailShowsTheCarAndOpensWhatItOffers() {
		BackendState.User owner = user(0);
		int id = car(owner, "深圳市", 22.5440, 114.0590, 2, 120, 1);
		// Two pictures, accessories 11 and 12, and a description are added to the car.
		update(owner, id, "\"img1\":\"" + server.state().fileUrl("ad1.png") + "\",\"img2\":\"" + server.state().fileUrl("ad2.png")
				+ "\",\"accessory\":\"11,12\",\"cardesc\":\"车况良好\"");
		reviews(id, 0, "车很干净", "车主很准时", "推荐");
		SearchCar_CarDetailMessage_Activity detail = openFromList(id, SearchCar_CarDetailMessage_Activity.class);
		waitFor(() -> "大众朗逸".equals(((TextView) detail.findViewById(R.id.carname)).getText().toString()));
		// The type line joins the displacement with the first word of the style.
		assertEquals("1.6L2015款", ((TextView) detail.findViewById(R.id.cartype)).getText().toString());
		assertEquals("车况良好", ((TextView) detail.findViewById(R.id.cardesccontent)).getText().toString());
		// Mileage 2 shows as 2万公里 and 5 seats as 可载5人; accessories 11 and 12 are expected to show
		// as GPS导航 and 倒车雷达.
		assertTrue(texts(detail.findViewById(R.id.cardesc)).containsAll(Arrays.asList("自动挡", "1.6L", "2万公里", "可载5人", "GPS导航", "倒车雷达")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.chezhulayout).getVisibility());
		assertTrue(texts(detail.findViewById(R.id.zushoulayout)).contains("¥120元/天"));
		// The count and the rows shown both come from the three reviews above.
		assertEquals("(3)", ((TextView) detail.findViewById(R.id.pingjianum)).getText().toString());
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.pingluncontainer)).getChildCount());
		ViewGroup strip = (ViewGroup) detail.findViewById(R.id.riliview);
		// The seven-day strip is filled after the rest, so it is awaited separately.
		waitFor(() -> strip.getChildCount() == 7);

		ViewPager pictures = (ViewPager) detail.findViewById(R.id.viewpager);
		assertEquals(2, pictures.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling above lays out the pager, so its first page exists to be clicked.
		pictures.getChildAt(0).performClick();
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowBigPicActivity.class.getName(), big.getComponent().getClassName());
		// The big picture screen gets every picture's URL, not just the tapped one.
		assertEquals(2, big.getStringArrayListExtra("urllist").size());

		detail.findViewById(R.id.morepingjialayout).performClick();
		OneCarPingLun_Activity more = follow(detail, OneCarPingLun_Activity.class);
		PullToRefreshListView moreList = (PullToRefreshListView) more.findViewById(R.id.searchcarlistview);
		// The list reports the three reviews plus its header and footer, 5 in all.
		waitFor(() -> moreList.getRefreshableView().getAdapter().getCount() == 3 + 2);// and the list's header and footer
		detail.findViewById(R.id.zuqixian).performClick();
		Intent calendar = shadowOf(detail).getNextStartedActivity();
		assertEquals(CarOwner_BuKeZuSheZhi_Activity.class.getName(), calendar.getComponent().getClassName());
		// Renters see the owner's calendar screen only to read it.
		assertTrue(calendar.getBooleanExtra("readonly", false));
		detail.findViewById(R.id.position).performClick();
		SearchCar_GetCarLocation_Activity where = follow(detail, SearchCar_GetCarLocation_Activity.class);
		AMap map = ((MapView) where.findViewById(R.id.map)).getMap();
		// The car's location screen opens with the car's marker info window showing at the car's
		// latitude.
		assertEquals("大众朗逸", map.getInfoWindowMarker().getTitle());
		assertEquals(22.5440, map.getInfoWindowMarker().getPosition().latitude, 1e-6);
		detail.findViewById(R.id.phone).performClick();
		// The phone button opens the dialer rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
		detail.findViewById(R.id.share).performClick();
		assertTrue(((ShareView) detail.findViewById(R.id.shareview)).isShow);
		detail.findViewById(R.id.rl_wx).performClick();
		// The share view's WeChat entry sends the share through UMSocialService, whose last share
		// is checked.
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastShared.platform);
	}

	/** 立即租用: log in first, then verification, its state, or the order form, by the renter's state. */
	@Test
	public void rentNowFollowsTheRentersState() {
		// The renter exists with a token, but the app has no stored login, so the first tap asks
		// for one.
		BackendState.User renter = user(0);
		int id = car(user(0), "深圳市", 22.5440, 114.0590, 2, 120, 1);
		SearchCar_CarDetailMessage_Activity detail = openFromList(id, SearchCar_CarDetailMessage_Activity.class);
		// The rent button is looked up again on each check until it exists.
		waitFor(() -> detail.findViewById(R.id.lijizuyong) != null);
		detail.findViewById(R.id.lijizuyong).performClick();
		Mine_DengLu_Activity login = follow(detail, Mine_DengLu_Activity.class);
		((EditText) login.findViewById(R.id.phonenumber)).setText(renter.phone);
		((EditText) login.findViewById(R.id.mima)).setText("123456");
		login.findViewById(R.id.denglu).performClick();
		// The login screen finishes after the server answers, so that is awaited before the result
		// is handed back.
		waitFor(login::isFinishing);
		returnTo(detail, login);
		// A renter with tenant 0 is sent to verification.
		assertEquals(RentMan_ShenFenyanZheng_Activity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		RenterMethods.reviewRenter(server.state(), renter.phone, 1, 0);// staff refuse the documents
		// The tenant becomes 3 after this review, and the next tap opens the verification state
		// screen.
		refreshProfile(3);
		detail.findViewById(R.id.lijizuyong).performClick();
		assertEquals(RentMan_ShenFenyanZheng_State_Activity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// This review brings the tenant to 2, and the tap then opens the order form.
		RenterMethods.reviewRenter(server.state(), renter.phone, 1, 1);
		refreshProfile(2);
		detail.findViewById(R.id.lijizuyong).performClick();
		Intent form = shadowOf(detail).getNextStartedActivity();
		assertEquals(RentMan_TianXieDingDan_Activity.class.getName(), form.getComponent().getClassName());
		assertEquals(id, form.getIntExtra("carid", 0));
		// The form receives both time lists the detail screen loaded.
		assertNotNull(form.getParcelableArrayListExtra("shijianList"));
		assertNotNull(form.getParcelableArrayListExtra("zuqishijianList"));
		// The app also keeps the car's detail for the order flow.
		assertEquals(id, MyApplication.getInstance().getCarDetailMessage().getId());
	}

	/** The sale detail shows the sale price and dials the service number. */
	@Test
	public void saleDetailShowsThePriceAndDials() {
		BackendState.User owner = user(0);
		// A rent price of 0 with rentsell 2 makes a sale-only car, which opens the sale detail
		// screen.
		int id = car(owner, "深圳市", 22.5440, 114.0590, 2, 0, 2);
		String png = server.state().fileUrl("ad1.png");
		// All five picture fields are set, so the pager has five pages.
		update(owner, id, "\"img1\":\"" + png + "\",\"img2\":\"" + png + "\",\"img3\":\"" + png + "\",\"img4\":\"" + png + "\",\"img5\":\"" + png + "\"");
		SearchCar_CarDetailMessageChuShou_Activity detail = openFromList(id, SearchCar_CarDetailMessageChuShou_Activity.class);
		waitFor(() -> "大众朗逸".equals(((TextView) detail.findViewById(R.id.carname)).getText().toString()));
		// The sale price comes from the sellbalance of 12 set in publish.
		assertEquals("¥12元", ((TextView) detail.findViewById(R.id.shoujia)).getText().toString());
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(4);// one dot a picture: the fifth is lit
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.ll_point)).getChildCount());
		detail.findViewById(R.id.phone).performClick();
		// The sale screen dials a fixed service number, not the owner.
		assertEquals("tel:400-000-0000", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	/** The star collects and uncollects; logged out, it asks for login first. */
	@Test
	public void theStarCollectsAndUncollects() {
		BackendState.User renter = user(0);
		int id = car(user(0), "深圳市", 22.5440, 114.0590, 2, 120, 1);
		SearchCar_CarDetailMessage_Activity detail = openFromList(id, SearchCar_CarDetailMessage_Activity.class);
		ImageView star = (ImageView) detail.findViewById(R.id.shoucang);
		// The empty star shows once the car has loaded for a logged-out user.
		waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_shoucang);
		// Tapping while logged out opens the login screen first.
		star.performClick();
		Mine_DengLu_Activity login = follow(detail, Mine_DengLu_Activity.class);
		((EditText) login.findViewById(R.id.phonenumber)).setText(renter.phone);
		((EditText) login.findViewById(R.id.mima)).setText("123456");
		login.findViewById(R.id.denglu).performClick();
		waitFor(login::isFinishing);
		returnTo(detail, login);
		// After login the pending collect goes through and the star fills.
		waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_shoucang2);
		assertEquals(Arrays.asList(id), MyApplication.getInstance().getCollectCarIdList());
		// The server holds collected ids as text; one car gives just its id.
		assertEquals(String.valueOf(id), server.state().user(renter.phone).collectids);
		star.performClick();
		waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_shoucang);
		assertTrue(MyApplication.getInstance().getCollectCarIdList().isEmpty());
		// Removing the only collected car leaves an empty string, not a null.
		assertEquals("", server.state().user(renter.phone).collectids);
	}

	/** The shop detail: services, hours, reviews, the shop on the map, its cars page by page. */
	@Test
	public void shopDetailShowsTheShopItsReviewsMapAndCars() {
		System.setProperty("amap.location", "34.7472,113.6249,郑州市");
		BackendState.User owner = user(0);
		List<Integer> cars = new ArrayList<Integer>();
		for (int i = 0; i < 11; i++) {// the shop's cars, put under it by staff
			// Inserting at the front keeps cars newest first, the list's order; the prices 100 to
			// 110 keep them apart.
			cars.add(0, car(owner, "郑州市", 34.7800, 113.6270, 2, 100 + i, 1));
			// Only the car's shopid ties it to shop 3.
			update(owner, cars.get(0), "\"shopid\":3");
		}
		reviews(0, 3, "洗得干净", "服务热情", "取车方便");
		SearchCar_Activity search = openList();
		PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.searchcarlistview);
		choose(search, R.id.typebutton, 3);// 附近门店
		// Seen from 郑州, shop 3 is nearest.
		waitForRows(list, "s3", "s2", "s1");
		tapRow(list, 0);
		SearchCar_ShopDetailMessage_Activity shop = follow(search, SearchCar_ShopDetailMessage_Activity.class);
		TextView title = (TextView) shop.findViewById(R.id.title);
		waitFor(() -> "郑州中原店".equals(title.getText().toString()));
		assertEquals("08:30-19:00", ((TextView) shop.findViewById(R.id.yingyeshijian)).getText().toString());
		assertEquals("0371-67000003", ((TextView) shop.findViewById(R.id.mendiandianhua)).getText().toString());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.zulin).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.meirong).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.ershouche).getVisibility());
		assertEquals("(3)", ((TextView) shop.findViewById(R.id.pingjianum)).getText().toString());
		// The detail shows only two of the three reviews; the rest are one tap away.
		assertEquals(2, ((ViewGroup) shop.findViewById(R.id.pingluncontainer)).getChildCount());
		shop.findViewById(R.id.morepingjialayout).performClick();
		OneCarPingLun_Activity more = follow(shop, OneCarPingLun_Activity.class);
		PullToRefreshListView moreList = (PullToRefreshListView) more.findViewById(R.id.searchcarlistview);
		waitFor(() -> moreList.getRefreshableView().getAdapter().getCount() == 3 + 2);// and the list's header and footer

		shop.findViewById(R.id.dingwei).performClick();
		SearchCar_Shop_Arround_Activity around = follow(shop, SearchCar_Shop_Arround_Activity.class);
		// Idling lets the map fragment be attached before it is looked up by its "map" tag.
		shadowOf(Looper.getMainLooper()).idle();
		AMap map = ((MapView) around.getFragmentManager().findFragmentByTag("map").getView().findViewById(R.id.map)).getMap();
		waitFor(() -> markers(map).equals(Arrays.asList("市民中心洗车店", "福田汽车服务中心", "郑州中原店")));
		// The map opens with this shop's info window showing among the three shops.
		assertEquals("郑州中原店", map.getInfoWindowMarker().getTitle());

		shop.findViewById(R.id.zulin).performClick();
		SearchCar_ShopCar shopCars = follow(shop, SearchCar_ShopCar.class);
		assertEquals("郑州中原店", ((TextView) shopCars.findViewById(R.id.title)).getText().toString());
		PullToRefreshListView carList = (PullToRefreshListView) shopCars.findViewById(R.id.searchcarlistview);
		// The first page holds ten cars, the newest first.
		waitForRows(carList, cars.subList(0, 10).toArray());
		pull(carList, false);
		// Pulling up loads the eleventh.
		waitForRows(carList, cars.toArray());
		pull(carList, false);
		// A further pull finds nothing and shows the toast.
		waitFor(() -> "没有更多车辆了".equals(toast()));
		tapRow(carList, 0);
		Intent detail = shadowOf(shopCars).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessage_Activity.class.getName(), detail.getComponent().getClassName());
		// A car opened from a shop's list carries that shop's id.
		assertEquals(3, detail.getIntExtra("shopid", 0));
	}

	/** Rental dates: blocked and rented days can't be picked; 6 hours at least; the choice goes back. */
	@Test
	public void rentalDatesSkipTakenDaysAndKeepSixHours() {
		// A stored login with tenant 2, the state that opens the order form.
		login(2);
		BackendState.User owner = user(0);
		// A second renter, whose order makes day 3 rented.
		BackendState.User other = user(2);
		int id = car(owner, "深圳市", 22.5440, 114.0590, 2, 120, 1);
		synchronized (server.state()) {
			// The owner blocks a span starting and ending at day 1's midnight, which marks that
			// day blocked.
			new OwnerMethods(server.state()).updateCarTime("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token
					+ "\",\"data\":[{\"carid\":" + id + ",\"btime\":" + day(1) + ",\"etime\":" + day(1) + ",\"datety\":0}]}");
			// The order runs from 10:00 to 20:00 on day 3: 36000 s is 10 hours and 72000 s is 20
			// hours.
			Map<String, Object> order = Json.parseObject(new RenterMethods(server.state()).addCarOrder("{\"phone\":\"" + other.phone
					+ "\",\"token\":\"" + other.token + "\",\"carid\":" + id + ",\"fetchcartime\":" + (day(3) + 36000)
					+ ",\"backcartime\":" + (day(3) + 72000) + ",\"rental\":\"120\"}"));
			// The owner's ordercourse call moves the order on, so day 3 counts as rented, as the
			// checks below expect.
			new OwnerMethods(server.state()).ordercourse("{\"phone\":\"" + owner.phone + "\",\"token\":\"" + owner.token
					+ "\",\"utp\":1,\"orderid\":\"" + ((Map<?, ?>) order.get("info")).get("orderid") + "\",\"valstr\":0}");
		}
		SearchCar_CarDetailMessage_Activity detail = openFromList(id, SearchCar_CarDetailMessage_Activity.class);
		// The tap needs the login, the seven-day strip and the rent button all to be ready.
		waitFor(() -> MyApplication.getInstance().isIsdenglu() && ((ViewGroup) detail.findViewById(R.id.riliview)).getChildCount() == 7
				&& detail.findViewById(R.id.lijizuyong) != null);
		detail.findViewById(R.id.lijizuyong).performClick();
		RentMan_TianXieDingDan_Activity form = follow(detail, RentMan_TianXieDingDan_Activity.class);

		form.findViewById(R.id.qucheshijian).performClick();
		SearchCar_XuanZeRiQi_Activity pickUp = follow(form, SearchCar_XuanZeRiQi_Activity.class);
		waitFor(() -> ((GridView) pickUp.findViewById(R.id.gridview)).getAdapter() != null);
		// A day that cannot be picked has no click listener on its cell.
		assertFalse(dayCell(pickUp, day(1)).hasOnClickListeners());// blocked by the owner
		assertFalse(dayCell(pickUp, day(3)).hasOnClickListeners());// rented
		dayCell(pickUp, day(2)).performClick();
		confirmTime(pickUp, 10);
		waitFor(pickUp::isFinishing);
		// Day 2 at 10:00 is day(2) + 36000 seconds, returned in milliseconds inside the Calendar
		// extra.
		assertEquals((day(2) + 36000) * 1000,
				((Calendar) shadowOf(pickUp).getResultIntent().getSerializableExtra("mychooseCalendar")).getTimeInMillis());
		returnTo(form, pickUp);

		form.findViewById(R.id.huancheshijian).performClick();
		SearchCar_XuanZeRiQi_Activity giveBack = follow(form, SearchCar_XuanZeRiQi_Activity.class);
		waitFor(() -> ((GridView) giveBack.findViewById(R.id.gridview)).getAdapter() != null);
		dayCell(giveBack, day(2)).performClick();
		// Returning at 12:00 is only two hours after a 10:00 pick-up, so the toast shows and the
		// screen stays open.
		confirmTime(giveBack, 12);
		assertEquals("租车时间不得低于六小时 ", toast());
		assertFalse(giveBack.isFinishing());
		// 18:00 gives eight hours, and the screen finishes at once.
		confirmTime(giveBack, 18);
		assertTrue(giveBack.isFinishing());
		returnTo(form, giveBack);
		// 10:00 to 18:00 is shown as 0 days, 8 hours, 0 minutes.
		assertEquals("0天8小时0分钟", ((TextView) form.findViewById(R.id.zucheshijian)).getText().toString());

		// Clearing toasts stops the earlier identical toast from satisfying the wait below.
		ShadowToast.reset();
		form.findViewById(R.id.qucheshijian).performClick();
		SearchCar_XuanZeRiQi_Activity later = follow(form, SearchCar_XuanZeRiQi_Activity.class);
		waitFor(() -> ((GridView) later.findViewById(R.id.gridview)).getAdapter() != null);
		dayCell(later, day(2)).performClick();
		// A 14:00 pick-up against the 18:00 return leaves four hours, under the six-hour minimum.
		confirmTime(later, 14);// 4 hours before the return
		waitFor(() -> "租车时间不得低于六小时 ".equals(toast()));
		assertFalse(later.isFinishing());
	}

	/** A wash order is paid (unpaid first), used at the shop and reviewed. */
	@Test
	public void washOrderIsPaidUsedAndReviewed() {
		// Shop 1's wash costs 30.
		XiCheDingDan_Activity order = washOrder(ownerOpensShop(1));
		String orderid = order.getIntent().getStringExtra("orderid");
		assertEquals(order.getString(R.string.daizhifu), text(order, R.id.statetext));
		assertEquals("30.0元", text(order, R.id.pricejine));
		// The payment log count is taken first, so only this order's rows are counted.
		int logs = server.state().table("paymentlogs").size();
		order.findViewById(R.id.dingdanbutton).performClick();
		// Payment fails unless PayTask.setPaidForTest(true) has been called.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// One failed attempt writes two log rows.
		waitFor(() -> server.state().table("paymentlogs").size() == logs + 2);
		String both = server.state().table("paymentlogs").subList(logs, logs + 2).toString();// the order and the answer
		// Both rows name this order and carry the 4000 result status.
		assertTrue(both.contains("out_trade_no=\"" + orderid + "\"") && both.contains("resultStatus={4000}"));
		// The flag is static, so the finally block restores it for later tests.
		PayTask.setPaidForTest(true);
		try {
			order.findViewById(R.id.dingdanbutton).performClick();
			waitFor(() -> order.getString(R.string.yizhifu).equals(text(order, R.id.statetext)));
		} finally {
			PayTask.setPaidForTest(false);
		}
		// A paid order shows a six-digit code.
		assertTrue(text(order, R.id.yanzhengma).matches("\\d{6}"));

		// Marks the order used on the server, as the shop would.
		SearchMethods.useXCorder(server.state(), orderid);// the shop checks the code and washes the car
		Intent again = new Intent(order, XiCheDingDan_Activity.class).putExtra("orderid", orderid);// as 我的 → 洗车订单 opens it
		// A fresh screen loads the order again and sees it waiting for a review.
		XiCheDingDan_Activity review = Robolectric.buildActivity(XiCheDingDan_Activity.class, again).setup().get();
		waitFor(() -> review.getString(R.string.daipingjia).equals(text(review, R.id.statetext)));
		((EditText) review.findViewById(R.id.pinglunedittext)).setText("洗得很干净");
		((RatingBar) review.findViewById(R.id.pingfenbar1)).setRating(4);
		review.findViewById(R.id.dingdanbutton).performClick();
		waitFor(() -> review.getString(R.string.yiwancheng).equals(text(review, R.id.statetext)));
		// The four-star rating is shown as "4.0".
		assertEquals("4.0", text(review, R.id.defen));
		assertTrue(texts(review.findViewById(R.id.mendianpinglunlayout)).contains("洗得很干净"));
	}

	/** A free wash goes straight to paid; an unpaid order can be cancelled. */
	@Test
	public void freeWashIsPaidAtOnceAndAnUnpaidOrderCancels() {
		SearchCar_ShopDetailMessage_Activity shop = ownerOpensShop(2);
		XiCheDingDan_Activity free = washOrder(shop);
		// Shop 2's wash costs 0.
		assertEquals("0.0元", text(free, R.id.pricejine));
		int logs = server.state().table("paymentlogs").size();
		free.findViewById(R.id.dingdanbutton).performClick();
		waitFor(() -> free.getString(R.string.yizhifu).equals(text(free, R.id.statetext)));
		// A free order is marked paid without writing any payment log.
		assertEquals(logs, server.state().table("paymentlogs").size());// no payment

		XiCheDingDan_Activity cancelled = washOrder(shop);
		cancelled.findViewById(R.id.cancel).performClick();
		waitFor(() -> "订单取消成功".equals(toast()));
		// The screen finishes after a delay following the toast, so the clock is advanced 600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(cancelled.isFinishing());
		Map<String, Object> row = null;
		// The last row with this order id is kept.
		for (Map<String, Object> o : server.state().table("xcorders")) {
			if (o.get("orderid").equals(cancelled.getIntent().getStringExtra("orderid"))) {
				row = o;
			}
		}
		// The cancelled order's stored status is 12.
		assertEquals(12, ((Number) row.get("orderstatus")).intValue());
	}

	/** The list holds approved cars only, and none the owner set as long-term unavailable. */
	@Test
	public void onlyApprovedAvailableCarsAreFound() {
		System.setProperty("amap.location", "39.9087,116.3975,北京市");
		BackendState.User owner = user(0);
		int ok = car(owner, "北京市", 39.91, 116.40, 2, 120, 1);
		// Published but never approved.
		publish(owner, "北京市", 39.91, 116.40, 2, 120, 1);// not yet checked by staff
		// Published and then rejected by staff.
		OwnerMethods.approveCar(server.state(), publish(owner, "北京市", 39.91, 116.40, 2, 120, 1), false);
		// Approved, but isshow 1 marks it long-term unavailable.
		update(owner, car(owner, "北京市", 39.91, 116.40, 2, 120, 1), "\"isshow\":1");// 长期不可租
		SearchCar_Activity search = openTab(SearchCar_Activity.class);
		// Of the four cars, only the approved and available one is listed.
		waitForRows((PullToRefreshListView) search.findViewById(R.id.searchcarlistview), ok);
	}
}
