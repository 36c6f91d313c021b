/*
 * Drives the car-owner screens of the app under Robolectric and checks both what they show and
 * what the backend server started by the base class stores. Static helpers at the top build
 * backend state directly: users with unique phones, published and approved cars, and orders pushed
 * to a chosen status by replaying owner and renter calls through reflection on the backend's
 * method classes. Each test then builds the tab or a single activity, clicks its views, passes
 * activity results back by hand, and polls with waitFor because the backend answers on other
 * threads. Tests create their own users and plates, since the server is kept in a static field and
 * started only once.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennelix.p2p.zuche.activity.ChooseItem_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItemsForFuJian_Activity;
import com.fennelix.p2p.zuche.activity.ImageFactoryActivity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_BuKeZuSheZhi_Activity;
import com.fennelix.p2p.zuche.adapter.CalendarViewAdapter;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_CheLiangGuanLi_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_CheLiangMiaoShu_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_CheLiangZiLiaoWanShan_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_ChuZuJiaGe_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanGuanLi_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_FeiYongChakan_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_FeiYongJieSuan_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_JiaoCheDiDian_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_RenZhengZiLiao_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_RuHeQuChe_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_TiJiaoCheMessage_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_UpLoadCarImg_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseBrand_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zuche.backend.BackendState;
import zuche.backend.Json;
import zuche.backend.OwnerMethods;
import zuche.backend.RenterMethods;

/** The "车主" tab: publishing a car, managing it and handling its orders. */
public class CarOwnerTest extends AppTestBase {

	/**
	 * Counter behind newUser's phone numbers; it is static, so every newUser call in the run gets
	 * the next number.
	 */
	private static int phones = 0;

	/** A registration year the screens offer (the last six years by server time). */
	static final String LAST_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);

	/** A registered user with a unique phone; the password is "abc123". */
	static BackendState.User newUser(String name) {
		// %04d pads the counter to four digits: the first call gives 13700050001, the twelfth
		// 13700050012.
		String phone = String.format("1370005%04d", ++phones);
		// The stored hash is built from the phone and the plain password, the same pair the login
		// screen is given in tabGateShowsIntroThenGarage.
		return server.state().createUser(phone, Publicmethod.getMyMD5Pwd(phone, "abc123"), name);
	}

	/** The app holds the user's phone and a fresh token, as after the login screen. */
	static BackendState.User loggedIn(String name) {
		BackendState.User u = newUser(name);
		// Sets the application's session fields directly instead of going through the login
		// screen.
		MyApplication ma = (MyApplication) RuntimeEnvironment.getApplication();
		ma.setPhonenumber(u.phone);
		// The token is the one the backend's own login returns, so the app's later requests carry
		// a token the backend knows.
		ma.setToken(server.state().login(u.phone, u.pwdstr));
		ma.setIsdenglu(true);
		return u;
	}

	/** Calls an owner method of the stand-in with the user's phone and token added to the request. */
	static Map<String, Object> call(String method, BackendState.User u, Map<String, Object> req) throws Exception {
		// Each call builds a fresh OwnerMethods over the shared backend state.
		return call(new OwnerMethods(server.state()), method, u, req);
	}

	/**
	 * The method is looked up by name with a single String parameter, called with the request as
	 * JSON, and its JSON reply parsed back into a map.
	 */
	static Map<String, Object> call(Object area, String method, BackendState.User u, Map<String, Object> req) throws Exception {
		// Phone and token are written into the caller's map, overwriting any earlier values, so a
		// reused request map carries the last user's credentials.
		req.put("phone", u.phone);
		req.put("token", u.token);
		// Holding the state's monitor keeps this call from running alongside any other code that
		// synchronizes on the same state object.
		synchronized (server.state()) {
			return Json.parseObject((String) area.getClass().getMethod(method, String.class).invoke(area, Json.write(req)));
		}
	}

	/** A verified renter with a token. */
	static BackendState.User renter(String name) {
		BackendState.User u = newUser(name);
		// Logs in on the backend only; the app's session stays with whoever loggedIn last set.
		server.state().login(u.phone, u.pwdstr);
		// Tenant is set on the backend's user object directly, with no screen involved.
		u.tenant = 2;
		return u;
	}

	/** The renter orders the car as the order form does (times in seconds); returns the order id. */
	@SuppressWarnings("unchecked")
	static String order(BackendState.User renter, int carid, long fetch, long back) throws Exception {
		// Price, owner uid and fetch address come from the car record; the rest is fixed, and
		// totalbalance 2140.0 equals cashbkrules 2000 plus rental 100 plus premium 40.
		Map<String, Object> car = OwnerMethods.car(server.state(), carid);
		Map<String, Object> r = call(new RenterMethods(server.state()), "addCarOrder", renter, map("carid", carid,
				"fetchcartime", fetch, "backcartime", back, "usertime", "1天", "vkrentalbalance", car.get("vkrentalbalance"),
				"rental", "100.00", "oilcpty", 1, "protocol", 1, "cashpledge", 0.0, "cashbkrules", 2000, "premium", 40.0,
				"totalbalance", 2140.0, "caruid", car.get("uid"), "fetchaddress", car.get("fetchaddress"), "longitude", 0.0,
				"latitude", 0.0, "cardesc", "", "kmlimit", 200, "kmoutbalance", 2.0));
		// The order id sits under "info" in the reply and is read as a String.
		return (String) ((Map<String, Object>) r.get("info")).get("orderid");
	}

	/**
	 * An order of the car brought to the status through the stand-in's calls as the two sides' screens make
	 * them (times in seconds; an order whose return time has passed reaches 5 by itself).
	 */
	static String orderAt(BackendState.User owner, BackendState.User renter, int carid, long fetch, long back, int status)
			throws Exception {
		String id = order(renter, carid, fetch, back);
		// Each threshold adds one more call: for status 7 the owner answers with valstr 0, the
		// renter pays 2140, the owner settles 140 and the renter pays 140, with no comments.
		if (status > 1) {
			// valstr is 1 only for status 14; such an order gets this single call, since every
			// later branch stops below 14.
			call("ordercourse", owner, map("utp", 1, "orderid", id, "carid", carid, "valstr", status == 14 ? 1 : 0));
		}
		if (status > 2 && status < 14) {
			call("ordercourse", renter, map("utp", 2, "orderid", id, "carid", carid, "valstr", 2140));
		}
		// No call here produces 5 itself, so a caller asking for 5 to 8 must pass a return time
		// that has already passed.
		if (status > 5 && status < 14) {
			// actualcosts 140 is rental 100 plus premium 40, and the renter's next payment sends
			// the same 140.
			call("settleAccounts", owner, map("orderid", id, "rental", 100, "premium", 40, "oilcosts", 0, "outkm", 0,
					"outkmcosts", 0, "orthercosts", 0, "actualcosts", 140));
		}
		if (status > 6 && status < 14) {
			call("ordercourse", renter, map("utp", 2, "orderid", id, "carid", carid, "valstr", 140));
		}
		// Only status 8 adds the two ratings, one from each side.
		if (status == 8) {
			call("addcomment", owner, map("orderid", id, "carid", carid, "content", "好租客", "grades", 5, "utp", 1, "tuid", renter.id));
			call("addcomment", renter, map("orderid", id, "carid", carid, "content", "好车", "grades", 5, "utp", 2, "tuid", owner.id));
		}
		// A mismatch between the given times and status fails here, before the test body runs.
		assertEquals(status, OwnerMethods.order(server.state(), id).get("orderstatus"));
		return id;
	}

	static CarOwner_DingDanXiangQing_Activity detail(String orderid, int carid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CarOwner_DingDanXiangQing_Activity.class);
		// Built without waiting; callers wait for the views they need, since the order loads
		// asynchronously.
		return Robolectric.buildActivity(CarOwner_DingDanXiangQing_Activity.class, i.putExtra("orderid", orderid).putExtra("carid", carid))
				.setup().get();
	}

	/** A day's 0:00 in seconds, days from today. */
	static long day(int days) {
		// Works in the default time zone: day(2) + 36000 is 10:00 two days on and day(2) + 64800
		// is 18:00 that day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Calendar.add rolls across month and year ends, so day(-10) is valid on any date.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis() / 1000;
	}

	/** Car management as the garage opens it for a verified car (the tab has fetched the user first). */
	static CarOwner_CheLiangGuanLi_Activity manage(int carid) {
		CarOwner_Activity tab = ownerTab().get();
		// Management is opened only after the tab has loaded the user message into the
		// application.
		waitFor(() -> ((MyApplication) tab.getApplication()).getLoginusermessage() != null);
		return Robolectric.buildActivity(CarOwner_CheLiangGuanLi_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), CarOwner_CheLiangGuanLi_Activity.class).putExtra("carid", carid))
				.setup().get();
	}

	static Map<String, Object> map(Object... kv) {
		// A LinkedHashMap keeps the pairs in the given order, so the JSON fields come out in that
		// order.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			// Keys must be Strings and the arguments must come in pairs; an odd count throws
			// ArrayIndexOutOfBoundsException.
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Publishes a car as step 1 of the publish screen does; returns its id. */
	@SuppressWarnings("unchecked")
	static int publish(BackendState.User u, String plate) throws Exception {
		// The brand, series, type and style ids and names match what publishStepOneSendsTheCar
		// picks on screen; registertime is LAST_YEAR.
		Map<String, Object> r = call("addCarInfo", u, map("carnumber", plate, "brandid", 1, "brandstr", "大众",
				"seriesid", 11, "seriesstr", "朗逸", "cartypeid", 21, "cartype", "大众朗逸", "styleid", 31,
				"stylestr", "2015款 1.6L 自动舒适版", "gearbox", 2, "displacement", "1.6L", "registertime", LAST_YEAR,
				"seats", 5, "nowkm", 2));
		// The id is read through Number because the parsed JSON may hold it as Integer or Long.
		return ((Number) ((Map<String, Object>) r.get("info")).get("id")).intValue();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Hands the finished activity's result back to the one that started it. */
	static void returnResult(Activity from, Activity to) {
		// Robolectric matches the request by the started activity's own intent, so from must have
		// been started for a result by to.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, forty moves in 30-pixel steps up to 1200, then up at 1200; all events
		// share one timestamp.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 1200; y += 30) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1200, 0));
	}

	static boolean toasted(String msg) {
		// Only a custom toast whose toast_text view shows the text counts.
		return ShadowToast.showedCustomToast(msg, R.id.toast_text);
	}

	/** Lays the list out and taps the row at the position. */
	static void clickRow(ListView list, int position) {
		// Robolectric lays out no list children until populateItems, and performItemClick needs
		// the child view.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
	}

	/** In a ChooseItem_Activity started by the activity: taps a row once the list has it, and returns the choice. */
	static void choose(Activity from, int position) {
		ChooseItem_Activity item = follow(from, ChooseItem_Activity.class);
		ListView list = (ListView) item.findViewById(R.id.pricelistview);
		// The list is filled from the backend after the screen opens, so the row is waited for
		// before the tap.
		waitFor(() -> list.getAdapter().getCount() > position);
		clickRow(list, position);
		returnResult(item, from);
	}

	/** The completion view for the user's car, as the tab shows it after the car is picked. */
	static ActivityController<CarOwner_Activity> completion(int carid) {
		MyApplication ma = (MyApplication) RuntimeEnvironment.getApplication();
		// Index 3 and the static carid must be set before the tab is built for it to open straight
		// to the completion view.
		ma.setCarownerShowIndex(3);
		CarOwner_Activity.carid = carid;
		ActivityController<CarOwner_Activity> c = ownerTab();
		// Both the view and a loaded plate are waited for, since the view exists before the car's
		// data arrives.
		waitFor(() -> c.get().findViewById(R.id.tijiaoziliao) != null && !text(c.get(), R.id.carnumber).isEmpty());
		return c;
	}

	static int icon(Activity a, int id) {
		// The resource id the drawable was created from, so tests compare it with R.drawable
		// constants.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static ActivityController<CarOwner_Activity> ownerTab() {
		// Main_Activity is built first and used as the Intent's context, as openTab in the base
		// class does.
		Activity main = Robolectric.buildActivity(com.fennelix.p2p.zuche.activity.Main_Activity.class).setup().get();
		// The controller is not added to tabs, so pausing it is left to the caller.
		return Robolectric.buildActivity(CarOwner_Activity.class, new Intent().setClass(main, CarOwner_Activity.class)).setup();
	}

	/**
	 * Logged out or not an owner shows the intro, whose button logs in or publishes; an owner sees the garage
	 * (its placeholder once empty); show index 3 opens the completion view.
	 */
	@Test
	public void tabGateShowsIntroThenGarage() throws Exception {
		// newUser rather than loggedIn: the app has no session, so the intro's button leads to the
		// login screen.
		BackendState.User u = newUser("车主甲");
		ActivityController<CarOwner_Activity> c = ownerTab();
		CarOwner_Activity tab = c.get();
		tab.findViewById(R.id.button).performClick();
		Mine_DengLu_Activity login = follow(tab, Mine_DengLu_Activity.class);
		// The tab is paused while login runs and resumed after its result; afterwards the same
		// button opens the publish form.
		c.pause();
		((EditText) login.findViewById(R.id.phonenumber)).setText(u.phone);
		((EditText) login.findViewById(R.id.mima)).setText("abc123");
		login.findViewById(R.id.denglu).performClick();
		waitFor(login::isFinishing);
		returnResult(login, tab);
		c.resume();
		tab.findViewById(R.id.button).performClick();
		follow(tab, CarOwner_TiJiaoCheMessage_Activity.class);

		publish(u, "豫A10001");
		// The car is published on the backend directly; pause().resume() makes the tab reload and
		// switch to the garage.
		c.pause().resume();
		waitFor(() -> tab.findViewById(R.id.chekucarlistview) != null && tab.findViewById(R.id.chekucarlistview).isShown());
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.chekucarlistview)).getRefreshableView();
		shadowOf(list).populateItems();
		// Position 1 is the first car: the adapter reports two rows more than there are cars. The
		// listener is called directly in place of a long press.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		// This car is unverified, so the delete goes through and the empty garage's placeholder
		// appears.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> tab.findViewById(R.id.kulianlayout).isShown());
		assertEquals("完善车辆信息", text(tab, R.id.operatebutton));
		tab.findViewById(R.id.operatebutton).performClick();
		follow(tab, CarOwner_TiJiaoCheMessage_Activity.class);

		int carid = publish(u, "豫A10002");
		MyApplication ma = (MyApplication) tab.getApplication();
		// The same settings completion() applies, followed by a reload.
		ma.setCarownerShowIndex(3);
		CarOwner_Activity.carid = carid;
		c.pause().resume();
		waitFor(() -> tab.findViewById(R.id.tijiaoziliao) != null);
		waitFor(() -> text(tab, R.id.carnumber).equals("豫A10002"));
	}

	/** Garage rows, tap by state, long press deletes (not the last verified car), pull to refresh. */
	@Test
	public void garageListsOpensAndDeletesCars() throws Exception {
		BackendState.User u = loggedIn("车主乙");
		int verified = publish(u, "豫A20001");
		int other = publish(u, "豫A20002");
		// Only the first car is approved, which makes it the user's sole verified car.
		OwnerMethods.approveCar(server.state(), verified, true);
		CarOwner_Activity tab = ownerTab().get();
		waitFor(() -> tab.findViewById(R.id.chekucarlistview) != null);
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.chekucarlistview)).getRefreshableView();
		// Four rows for two cars.
		waitFor(() -> list.isShown() && list.getAdapter().getCount() == 4);
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("豫A20001", text(row, R.id.carnumber));
		assertEquals("大众朗逸", text(row, R.id.carname));
		assertEquals("待租", text(row, R.id.carstate));
		assertEquals("未提交审核", text(list.getChildAt(2), R.id.carstate));

		shadowOf(list).performItemClick(1);
		Intent manage = shadowOf(tab).getNextStartedActivity();
		assertEquals(CarOwner_CheLiangGuanLi_Activity.class.getName(), manage.getComponent().getClassName());
		// The tapped row passes its car's id to management.
		assertEquals(verified, manage.getIntExtra("carid", 0));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		// Deleting the sole verified car is refused with a dialog and nothing is removed.
		assertEquals("你至少得有一辆通过验证的车辆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		// The unverified car is deleted on confirm: the list drops to three rows and the backend
		// no longer has the car.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(null, OwnerMethods.car(server.state(), other));

		publish(u, "豫A20003");
		// The third car only appears after the pull refreshes the list.
		pullDown((PullToRefreshListView) tab.findViewById(R.id.chekucarlistview));
		waitFor(() -> list.getAdapter().getCount() == 4);
	}

	/** Plate prefix, brand to style, gearbox, displacement and year; the code's checks; addCarInfo. */
	@Test
	public void publishStepOneSendsTheCar() {
		loggedIn("车主丙");
		ActivityController<CarOwner_Activity> c = ownerTab();
		CarOwner_Activity tab = c.get();
		waitFor(() -> tab.findViewById(R.id.button) != null);
		tab.findViewById(R.id.button).performClick();
		CarOwner_TiJiaoCheMessage_Activity form = follow(tab, CarOwner_TiJiaoCheMessage_Activity.class);
		// The tab is paused while the form runs, as the system would do.
		c.pause();
		// Nothing is filled yet, so the submit is refused.
		form.findViewById(R.id.tijiao).performClick();
		assertTrue(toasted("内容不能为空"));

		form.findViewById(R.id.choosequhao).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Row 1 of the region popup gives the prefix that is later joined with the typed plate.
		clickRow((ListView) popup.getContentView().findViewById(R.id.listview), 1);
		assertEquals("豫B", text(form, R.id.choosequhao));

		form.findViewById(R.id.choosepinpaixinghao).performClick();
		ChooseBrand_Activity brand = follow(form, ChooseBrand_Activity.class);
		ListView brands = (ListView) brand.findViewById(R.id.country_lvcountry);
		waitFor(() -> brands != null && brands.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++) {
			// The brand is found by name, since the test does not rely on the list's order.
			if (((com.fennelix.p2p.zuche.bean.CarBrandBean) brands.getAdapter().getItem(i)).getName().equals("大众")) {
				clickRow(brands, i);
			}
		}
		// Each level loads after the previous click, so the title and a non-empty list are waited
		// for before row 0 is tapped.
		for (String level : new String[] { "车辆系列", "车辆型号", "车辆款式" }) {
			waitFor(() -> brand.findViewById(R.id.pricelistview) != null && text(brand, R.id.title).equals(level)
					&& ((ListView) brand.findViewById(R.id.pricelistview)).getAdapter().getCount() > 0);
			clickRow((ListView) brand.findViewById(R.id.pricelistview), 0);
		}
		// The brand screen finishes itself after the last level.
		assertTrue(brand.isFinishing());
		returnResult(brand, form);
		assertEquals("大众朗逸 2015款", text(form, R.id.choosepinpaixinghao));
		form.findViewById(R.id.choosebiansuxiang).performClick();
		// Gearbox row 1 is stored as 2, as asserted below.
		choose(form, 1);
		form.findViewById(R.id.choosepailiang).performClick();
		choose(form, 3);
		form.findViewById(R.id.choosecheliangzhuceshijian).performClick();
		choose(form, 1);

		((EditText) form.findViewById(R.id.carnumber)).setText("C123");
		// A four-character plate is refused; five characters pass.
		form.findViewById(R.id.tijiao).performClick();
		assertTrue(toasted("车牌号码不正确"));
		((EditText) form.findViewById(R.id.carnumber)).setText("C1234");
		form.findViewById(R.id.tijiao).performClick();
		waitFor(form::isFinishing);
		// The new car's id comes back in the form's result intent.
		int carid = shadowOf(form).getResultIntent().getIntExtra("carid", 0);
		Map<String, Object> car = OwnerMethods.car(server.state(), carid);
		assertEquals("豫BC1234", car.get("carnumber"));
		assertEquals(31, car.get("styleid"));
		assertEquals(2, car.get("gearbox"));
		assertEquals(text(form, R.id.choosepailiang), car.get("displacement"));
		// registertime is stored as a number, so the shown year is parsed before comparing.
		assertEquals(Integer.parseInt(text(form, R.id.choosecheliangzhuceshijian)), car.get("registertime"));

		returnResult(form, tab);
		c.resume();
		// With the result handed back and the tab resumed, the tab moves to the completion view
		// for the new car.
		waitFor(() -> tab.findViewById(R.id.tijiaoziliao) != null && text(tab, R.id.carnumber).equals("豫BC1234"));
	}

	/** The progress follows the weights, a tick per finished section, and 100% submits the car. */
	@Test
	public void completionPageShowsProgressAndSubmits() throws Exception {
		BackendState.User u = loggedIn("车主丁");
		int carid = publish(u, "豫A40001");
		// Fills everything but the rental price.
		call("updateCarInfo", u, map("where", map("id", carid), "update", map("img1", "http://x/1.jpg", "latitude", 34.7,
				"longitude", 113.6, "jqxianimg", "http://x/2.jpg", "qxianimg", "http://x/3.jpg", "drivingimg",
				"http://x/4.jpg", "cardesc", "车况很好")));
		// The owner's ID image is set on the backend's user object, with no request involved.
		u.idimgz = "http://x/5.jpg";
		ActivityController<CarOwner_Activity> c = completion(carid);
		CarOwner_Activity tab = c.get();
		// All filled but the price, so progress is 88% and only the price and pick-up rows lack a
		// tick.
		assertEquals("88%", text(tab, R.id.showjindu));
		assertEquals(R.drawable.icon_duigou, icon(tab, R.id.wanshancheliangziliao));
		assertEquals(R.drawable.icon_jtr, icon(tab, R.id.chuzujiage));
		assertEquals(R.drawable.icon_duigou, icon(tab, R.id.cheliangmiaoshu));
		assertEquals(R.drawable.icon_jtr, icon(tab, R.id.ruhequche));
		tab.findViewById(R.id.tijiaoziliao).performClick();
		// Below 100% the submit is refused.
		assertTrue(toasted("您还有资料没有完善，请完善后再提交"));

		call("updateCarInfo", u, map("where", map("id", carid), "update", map("rentalbalance", 150)));
		c.pause().resume();
		// Setting rentalbalance completes the car, but only after a reload does the page show
		// 100%.
		waitFor(() -> text(tab, R.id.showjindu).equals("100%"));
		tab.findViewById(R.id.tijiaoziliao).performClick();
		waitFor(() -> tab.findViewById(R.id.chekucarlistview) != null);
		// assertEquals on objects also compares the boxed type, so fillnum must be stored as a
		// Long.
		assertEquals(100L, OwnerMethods.car(server.state(), carid).get("fillnum"));
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.chekucarlistview)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		// After submission the garage shows one car, in review.
		assertEquals("审核中", text(list.getChildAt(1), R.id.carstate));
	}

	/** Main photo from the camera and a slot from the gallery go through the crop screen to uploadfs. */
	@Test
	public void carPhotosAreCroppedAndUploaded() throws Exception {
		BackendState.User u = loggedIn("车主戊");
		int carid = publish(u, "豫A50001");
		CarOwner_Activity tab = completion(carid).get();
		tab.findViewById(R.id.carimg).performClick();
		CarOwner_UpLoadCarImg_Activity photos = follow(tab, CarOwner_UpLoadCarImg_Activity.class);
		View sheet = photos.findViewById(R.id.bottomoperateView);

		photos.findViewById(R.id.carimg).performClick();
		// With no main photo yet the first sheet button is the camera.
		assertEquals("拍照", text(sheet, R.id.button01));
		sheet.findViewById(R.id.button01).performClick();
		// The camera writes a 40 by 30 JPEG where the app asked, and the crop screen confirms it.
		takePhoto(photos);
		crop(photos);
		// The hint text empties once the upload has finished.
		waitFor(() -> text(photos, R.id.carimgtext).isEmpty());
		String url = (String) OwnerMethods.car(server.state(), carid).get("img1");
		// The uploaded file is looked up by the last path segment of the stored URL.
		byte[] jpeg = server.state().file(url.substring(url.lastIndexOf('/') + 1));
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the stored file is a JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		GridView grid = (GridView) photos.findViewById(R.id.gridview);
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(1);
		// Slot 1 of the grid is filled from the gallery through the second sheet button.
		sheet.findViewById(R.id.button02).performClick();
		pickFromGallery(photos);
		crop(photos);
		waitFor(() -> !grid.getAdapter().getItem(1).equals(""));
		// The grid's slot 1 is stored in the car's img3.
		assertEquals(grid.getAdapter().getItem(1), OwnerMethods.car(server.state(), carid).get("img3"));

		photos.findViewById(R.id.carimg).performClick();
		// With a main photo present the first button opens the viewer instead of the camera.
		assertEquals("查看图片", text(sheet, R.id.button01));
		sheet.findViewById(R.id.button01).performClick();
		ShowBigPicActivity big = follow(photos, ShowBigPicActivity.class);
		// The viewer gets both photos and starts at the first.
		assertEquals(2, big.getIntent().getStringArrayListExtra("urllist").size());
		assertEquals(0, big.getIntent().getIntExtra("index", -1));
	}

	/** Car details, description and pick-up instructions save through updateCarInfo; blank text is refused. */
	@Test
	@SuppressWarnings("unchecked")
	public void detailsDescriptionAndPickUpAreSaved() throws Exception {
		BackendState.User u = loggedIn("车主己");
		int carid = publish(u, "豫A60001");
		ActivityController<CarOwner_Activity> c = completion(carid);
		CarOwner_Activity tab = c.get();
		tab.findViewById(R.id.wanshancheliangziliaolayout).performClick();
		CarOwner_CheLiangZiLiaoWanShan_Activity details = follow(tab, CarOwner_CheLiangZiLiaoWanShan_Activity.class);
		c.pause();
		// The year loads asynchronously; it equals LAST_YEAR because publish sent that.
		waitFor(() -> text(details, R.id.choosecheliangzhuceshijian).equals(LAST_YEAR));
		// The stored plate is shown split into its prefix and the rest.
		assertEquals("豫A", text(details, R.id.choosequhao));
		assertEquals("60001", text(details, R.id.carnumber));
		details.findViewById(R.id.choosekezairenshu).performClick();
		// Seat row 4 is saved as 7.
		choose(details, 4);
		details.findViewById(R.id.choosecheliangpeizhi).performClick();
		ChooseItemsForFuJian_Activity peizhi = follow(details, ChooseItemsForFuJian_Activity.class);
		ListView items = (ListView) peizhi.findViewById(R.id.pricelistview);
		waitFor(() -> items.getAdapter().getCount() > 2);
		clickRow(items, 0);
		// Rows 0 and 2 are both selected; the screen joins their titles, and the second becomes
		// accessory index 1.
		clickRow(items, 2);
		peizhi.findViewById(R.id.queding).performClick();
		returnResult(peizhi, details);
		assertEquals("GPS导航、倒车影像", text(details, R.id.choosecheliangpeizhi));
		details.findViewById(R.id.tijiao).performClick();
		waitFor(details::isFinishing);
		Map<String, Object> car = OwnerMethods.car(server.state(), carid);
		// Long, because assertEquals on objects compares the boxed type too.
		assertEquals(7L, car.get("seats"));
		assertEquals("倒车影像", ((Map<String, Object>) ((List<Object>) car.get("accessory")).get(1)).get("title"));
		returnResult(details, tab);
		c.resume();

		tab.findViewById(R.id.cheliangmiaoshulayout).performClick();
		CarOwner_CheLiangMiaoShu_Activity desc = follow(tab, CarOwner_CheLiangMiaoShu_Activity.class);
		((EditText) desc.findViewById(R.id.miaoshutext)).setText("   ");
		desc.findViewById(R.id.baocun).performClick();
		assertTrue(toasted("内容不能为空"));
		((EditText) desc.findViewById(R.id.miaoshutext)).setText("一手车，车况很好");
		desc.findViewById(R.id.baocun).performClick();
		waitFor(desc::isFinishing);
		// These asserts reuse the map fetched earlier, so they depend on the saves reaching that
		// same object.
		assertEquals("一手车，车况很好", car.get("cardesc"));

		tab.findViewById(R.id.ruhequchelayout).performClick();
		CarOwner_RuHeQuChe_Activity fetch = follow(tab, CarOwner_RuHeQuChe_Activity.class);
		// The pick-up box starts empty, so saving at once is refused.
		fetch.findViewById(R.id.baocun).performClick();
		assertTrue(toasted("内容不能为空"));
		((EditText) fetch.findViewById(R.id.miaoshutext)).setText("小区东门停车场取车");
		fetch.findViewById(R.id.baocun).performClick();
		waitFor(fetch::isFinishing);
		assertEquals("小区东门停车场取车", car.get("fetchcar"));
	}

	/** The map centres on the location fix, lists the shops with distances; a shop is chosen and saved. */
	@Test
	public void handOverPlaceIsChosenOnTheMap() throws Exception {
		BackendState.User u = loggedIn("车主庚");
		int carid = publish(u, "豫A70001");
		CarOwner_Activity tab = completion(carid).get();
		tab.findViewById(R.id.jiaochedidianlayout).performClick();
		CarOwner_JiaoCheDiDian_Activity place = follow(tab, CarOwner_JiaoCheDiDian_Activity.class);
		waitFor(() -> !text(place, R.id.nowlocation).isEmpty());
		// The place name comes from the location fix and contains the city.
		assertTrue(text(place, R.id.nowlocation).contains("深圳市"));
		ListView shops = (ListView) place.findViewById(R.id.mendianlistview);
		waitFor(() -> shops.getAdapter().getCount() == 3);
		place.findViewById(R.id.mendiantext).performClick();
		assertTrue(place.findViewById(R.id.mendianliebiaolayout).isShown());
		shadowOf(shops).populateItems();
		// The shop's row is found by its text rather than a fixed position.
		int row = shadowOf(shops).findIndexOfItemContainingText("福田汽车服务中心");
		// Distances are filled in after the list shows, so the rows are laid out again on each
		// poll until the row's distance ends in "m".
		waitFor(() -> {
			shadowOf(shops).populateItems();
			return text(shops.getChildAt(row), R.id.mendiandistance).endsWith("m");
		});
		clickRow(shops, row);
		waitFor(() -> text(place, R.id.nowlocation).equals("广东省深圳市福田区"));
		place.findViewById(R.id.wancheng).performClick();
		waitFor(place::isFinishing);
		Map<String, Object> car = OwnerMethods.car(server.state(), carid);
		// The chosen shop's coordinates are saved, compared within 1e-6.
		assertEquals(22.5402, (Double) car.get("latitude"), 1e-6);
		assertEquals(114.0601, (Double) car.get("longitude"), 1e-6);
		assertEquals(text(place, R.id.nowlocation), car.get("fetchaddress"));
	}

	/** The rental price screen saves from the completion page (with the donation) and from car management. */
	@Test
	public void rentalPriceIsSavedFromBothCallers() throws Exception {
		BackendState.User u = loggedIn("车主辛");
		int carid = publish(u, "豫A80001");
		CarOwner_Activity tab = completion(carid).get();
		tab.findViewById(R.id.chuzujiagelayout).performClick();
		CarOwner_ChuZuJiaGe_Activity price = follow(tab, CarOwner_ChuZuJiaGe_Activity.class);
		// Opened from the completion page, the screen shows the donation section.
		assertTrue(price.findViewById(R.id.juankuanlayout).isShown());
		price.findViewById(R.id.baocun).performClick();
		// All price boxes are empty, so saving is refused.
		assertTrue(toasted("内容不能为空"));
		((EditText) price.findViewById(R.id.pingshijiage)).setText("180");
		((EditText) price.findViewById(R.id.xiandinggonglishu)).setText("200");
		((EditText) price.findViewById(R.id.chaoxianjiage)).setText("2");
		price.findViewById(R.id.jishoubutton).performClick();
		price.findViewById(R.id.xianaixinbutton).performClick();
		price.findViewById(R.id.baocun).performClick();
		waitFor(price::isFinishing);
		Map<String, Object> car = OwnerMethods.car(server.state(), carid);
		assertEquals(180.0, car.get("vkrentalbalance"));
		// kmlimit and kmoutbalance come from the boxes; rentsell 3 and donation 1 follow from the
		// two button taps; one joined string checks all four.
		assertEquals("200 2 3 1", car.get("kmlimit") + " " + car.get("kmoutbalance") + " " + car.get("rentsell") + " " + car.get("donation"));
		returnResult(price, tab);
		// The price row gets its tick once the result is back.
		waitFor(() -> icon(tab, R.id.chuzujiage) == R.drawable.icon_duigou);

		OwnerMethods.approveCar(server.state(), carid, true);
		CarOwner_CheLiangGuanLi_Activity manage = manage(carid);
		waitFor(() -> text(manage, R.id.carprice).equals("¥180元"));
		manage.findViewById(R.id.jiageguanli).performClick();
		CarOwner_ChuZuJiaGe_Activity again = follow(manage, CarOwner_ChuZuJiaGe_Activity.class);
		// Opened from management, the donation section is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.juankuanlayout).getVisibility());
		// The box is prefilled with the saved price.
		assertEquals("180", text(again, R.id.pingshijiage));
		((EditText) again.findViewById(R.id.pingshijiage)).setText("220");
		again.findViewById(R.id.baocun).performClick();
		waitFor(again::isFinishing);
		returnResult(again, manage);
		assertEquals("¥220元", text(manage, R.id.carprice));
		// The second save leaves donation at 1; this reads the same map fetched after the first
		// save.
		assertEquals(1L, car.get("donation"));
	}

	/** Documents upload through uploadfs (10, 15, 17), show their state, and approved ones can't be tapped. */
	@Test
	public void documentsUploadAndShowTheirState() throws Exception {
		BackendState.User u = loggedIn("车主癸");
		int carid = publish(u, "豫A91001");
		ActivityController<CarOwner_Activity> c = completion(carid);
		CarOwner_Activity tab = c.get();
		tab.findViewById(R.id.renzhengziliaolayout).performClick();
		CarOwner_RenZhengZiLiao_Activity docs = follow(tab, CarOwner_RenZhengZiLiao_Activity.class);
		c.pause();
		View sheet = docs.findViewById(R.id.bottomoperateView);
		// An empty document slot shows the plus icon.
		assertEquals(R.drawable.btn_jiahao, icon(docs, R.id.jiaoqiangxianstateimage));
		docs.findViewById(R.id.choosejiaoqiangxianimage).performClick();
		// Each slot takes a camera photo with no crop step and shows the in-review icon once
		// uploaded.
		sheet.findViewById(R.id.button01).performClick();
		takePhoto(docs);
		waitFor(() -> icon(docs, R.id.jiaoqiangxianstateimage) == R.drawable.btn_shenhez);
		docs.findViewById(R.id.choosexingshizhengimage).performClick();
		sheet.findViewById(R.id.button01).performClick();
		takePhoto(docs);
		waitFor(() -> icon(docs, R.id.xingshizhengstateimage) == R.drawable.btn_shenhez);
		docs.findViewById(R.id.chooseshenfenzhengimage).performClick();
		sheet.findViewById(R.id.button01).performClick();
		takePhoto(docs);
		waitFor(() -> icon(docs, R.id.shenfenzhengstateimage) == R.drawable.btn_shenhez);
		Map<String, Object> car = OwnerMethods.car(server.state(), carid);
		assertEquals(2, car.get("jqxcheck"));
		assertTrue(((String) car.get("drivingimg")).endsWith(".jpg"));
		// The ID card's state lands on the user, not on the car.
		assertEquals(2, u.idcheck);

		OwnerMethods.checkCarDoc(server.state(), carid, "jqxcheck", true);
		// The backend approves one document and rejects another, which brings progress to the 52%
		// below after the reload.
		OwnerMethods.checkCarDoc(server.state(), carid, "dricheck", false);
		docs.findViewById(R.id.back).performClick();
		returnResult(docs, tab);
		c.resume();
		waitFor(() -> text(tab, R.id.showjindu).equals("52%"));
		tab.findViewById(R.id.renzhengziliaolayout).performClick();
		CarOwner_RenZhengZiLiao_Activity again = follow(tab, CarOwner_RenZhengZiLiao_Activity.class);
		assertEquals(R.drawable.ben_dagou, icon(again, R.id.jiaoqiangxianstateimage));
		assertEquals(R.drawable.btn_shibai, icon(again, R.id.xingshizhengstateimage));
		assertEquals(R.drawable.btn_shenhez, icon(again, R.id.shenfenzhengstateimage));
		again.findViewById(R.id.choosejiaoqiangxianimage).performClick();
		// An approved document opens no sheet when tapped.
		assertEquals(View.GONE, again.findViewById(R.id.bottomoperateView).getVisibility());
		again.findViewById(R.id.choosexingshizhengimage).performClick();
		// A rejected document can be uploaded again.
		assertTrue(again.findViewById(R.id.bottomoperateView).isShown());
	}

	/** Car management shows the pending banner, the 7-day strip with blocked and rented days, and opens the lists. */
	@Test
	public void managementShowsOrdersAndTheWeek() throws Exception {
		BackendState.User u = loggedIn("车主壬");
		int carid = publish(u, "豫A90001");
		OwnerMethods.approveCar(server.state(), carid, true);
		call("updateCarInfo", u, map("where", map("id", carid), "update", map("rentalbalance", 100)));
		// Blocks the whole of tomorrow: btime and etime are both its 0:00 and datety is 0.
		call("updateCarTime", u, map("data", Arrays.asList(map("carid", carid, "btime", day(1), "etime", day(1), "datety", 0))));
		BackendState.User r = renter("租客子");
		// 10:00 to 18:00 two days on, accepted and paid, so that day counts as rented.
		String rented = order(r, carid, day(2) + 36000, day(2) + 64800);
		call("ordercourse", u, map("utp", 1, "orderid", rented, "carid", carid, "valstr", 0));
		call("ordercourse", r, map("utp", 2, "orderid", rented, "carid", carid, "valstr", 2140));
		// A second order four days on is left waiting for the owner's answer.
		order(r, carid, day(4) + 36000, day(4) + 64800);

		CarOwner_CheLiangGuanLi_Activity manage = manage(carid);
		// Only the unanswered order counts as pending.
		waitFor(() -> text(manage, R.id.chulidingdan).equals("您有1笔待处理订单，请立即处理"));
		assertEquals("1", text(manage, R.id.daichulinum));
		ViewGroup week = (ViewGroup) manage.findViewById(R.id.riliview);
		waitFor(() -> week.getChildCount() == 7);
		// Strip index 0 is today: free today, blocked tomorrow, rented the day after.
		assertEquals(R.drawable.icon_huiquan, dayIcon(week, 0));
		assertEquals(R.drawable.icon_richengcircle1, dayIcon(week, 1));
		assertEquals(R.drawable.icon_lanquan, dayIcon(week, 2));

		manage.findViewById(R.id.chulidingdan).performClick();
		Intent list = shadowOf(manage).getNextStartedActivity();
		assertEquals(CarOwner_DingDanGuanLi_Activity.class.getName(), list.getComponent().getClassName());
		// The banner opens the order list on tab 0 for this car.
		assertEquals(0, list.getIntExtra("index", -1));
		assertEquals(carid, list.getIntExtra("carid", 0));
		manage.findViewById(R.id.bukezulayout).performClick();
		Intent days = shadowOf(manage).getNextStartedActivity();
		assertEquals(CarOwner_BuKeZuSheZhi_Activity.class.getName(), days.getComponent().getClassName());
		assertEquals(1, days.getParcelableArrayListExtra("shijianList").size());
		assertEquals(2, days.getParcelableArrayListExtra("zuqishijianList").size());// 待确认的订单也占着车

		// This relies on the backend's handlers taking the same lock, so the detail reply cannot
		// be built until the block ends.
		synchronized (server.state()) {// the car's detail is still on its way: its calendar waits, the order lists open
			CarOwner_CheLiangGuanLi_Activity early = Robolectric.buildActivity(CarOwner_CheLiangGuanLi_Activity.class,
					new Intent(RuntimeEnvironment.getApplication(), CarOwner_CheLiangGuanLi_Activity.class).putExtra("carid", carid)).setup().get();
			early.findViewById(R.id.bukezulayout).performClick();
			assertEquals(null, shadowOf(early).getNextStartedActivity());
			early.findViewById(R.id.daichuli).performClick();
			assertEquals(CarOwner_DingDanGuanLi_Activity.class.getName(), shadowOf(early).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Tapping a day cycles free, whole day, half day, free; rented days refuse; the long-term switch and submit save. */
	@Test
	public void unavailableDaysAreSetAndShownOnTheStrip() throws Exception {
		BackendState.User u = loggedIn("车主子");
		int carid = publish(u, "豫A11001");
		OwnerMethods.approveCar(server.state(), carid, true);
		BackendState.User r = renter("租客丑");
		// Two days on is rented and paid, so that cell refuses changes.
		String rented = order(r, carid, day(2) + 36000, day(2) + 64800);
		call("ordercourse", u, map("utp", 1, "orderid", rented, "carid", carid, "valstr", 0));
		call("ordercourse", r, map("utp", 2, "orderid", rented, "carid", carid, "valstr", 2140));
		CarOwner_CheLiangGuanLi_Activity manage = manage(carid);
		ViewGroup week = (ViewGroup) manage.findViewById(R.id.riliview);
		waitFor(() -> week.getChildCount() == 7);
		manage.findViewById(R.id.bukezulayout).performClick();
		CarOwner_BuKeZuSheZhi_Activity days = follow(manage, CarOwner_BuKeZuSheZhi_Activity.class);
		ViewGroup months = (ViewGroup) days.findViewById(R.id.riqilayout);
		waitFor(() -> ((GridView) days.findViewById(R.id.gridview)).getAdapter() != null);
		Calendar now = Calendar.getInstance();
		// Today is looked up first; busy is two days on and may fall in the next month's grid.
		ImageView today = cell(months, now);
		now.add(Calendar.DAY_OF_MONTH, 2);
		ImageView busy = cell(months, now);
		assertEquals(R.drawable.icon_lanquan, drawable(busy));
		busy.performClick();
		assertEquals("车辆在这天已经被租用了，不能再进行设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		today.performClick();
		// First tap blocks the whole day.
		assertEquals(R.drawable.icon_richengcircle1, drawable(today));
		today.performClick();
		// Second tap asks which half; item 1 gives the half-day circle turned by 180 degrees.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(R.drawable.icon_circle3, drawable(today));
		assertEquals(180f, today.getRotation(), 0f);
		today.performClick();
		// Third tap frees the day.
		assertEquals(R.drawable.icon_huiquan, drawable(today));
		// Fourth tap blocks the whole day again, which is the single blocked time saved below.
		today.performClick();

		days.findViewById(R.id.changqibuzubtn).performClick();
		waitFor(() -> days.findViewById(R.id.topview).isShown());
		// The first tap of the long-term switch shows the banner and sets isshow to 1; the second
		// hides it again.
		assertEquals(1L, OwnerMethods.car(server.state(), carid).get("isshow"));
		days.findViewById(R.id.changqibuzubtn).performClick();
		waitFor(() -> !days.findViewById(R.id.topview).isShown());
		days.findViewById(R.id.tijiao).performClick();
		waitFor(days::isFinishing);
		assertEquals(1, OwnerMethods.blockedTimes(server.state(), carid).size());
		returnResult(days, manage);
		// After the result the management strip shows today as blocked.
		waitFor(() -> dayIcon(week, 0) == R.drawable.icon_richengcircle1);

		// A read-only calendar opened with empty lists.
		Intent readonly = new Intent(manage, CarOwner_BuKeZuSheZhi_Activity.class).putExtra("carid", carid).putExtra("readonly", true)
				.putParcelableArrayListExtra("shijianList", new ArrayList<Parcelable>())
				.putParcelableArrayListExtra("zuqishijianList", new ArrayList<Parcelable>());
		CarOwner_BuKeZuSheZhi_Activity view = Robolectric.buildActivity(CarOwner_BuKeZuSheZhi_Activity.class, readonly).setup().get();
		assertEquals(View.GONE, view.findViewById(R.id.tijiao).getVisibility());
		waitFor(() -> ((GridView) view.findViewById(R.id.gridview)).getAdapter() != null);
		ImageView free = cell((ViewGroup) view.findViewById(R.id.riqilayout), Calendar.getInstance());
		// Read-only cells take no taps.
		assertTrue(!free.hasOnClickListeners());
		// The 30-day window from 2 January lists the month to the 31st, and no second month.
		assertEquals(31, new CalendarViewAdapter(view, view.getResources(), 2025, 1, 2, new ArrayList<BuKeZuShiJianBiao>(),
				new ArrayList<BuKeZuShiJianBiao>(), true).getLastDay());
	}

	/** The owner's orders of one car split into the five tabs; the tab asked for opens; a row opens the detail. */
	@Test
	public void orderListSplitsTheCarsOrders() throws Exception {
		BackendState.User u = loggedIn("车主丑");
		int carid = publish(u, "豫A12001");
		OwnerMethods.approveCar(server.state(), carid, true);
		BackendState.User r = renter("租客寅");
		// Statuses 1, 3, 7, 8 and 14, one per tab; the 7 and 8 orders lie in the past as orderAt
		// needs.
		orderAt(u, r, carid, day(3) + 36000, day(3) + 64800, 1);
		orderAt(u, r, carid, day(5) + 36000, day(5) + 64800, 3);
		String review = orderAt(u, r, carid, day(-10) + 36000, day(-9) + 36000, 7);
		orderAt(u, r, carid, day(-8) + 36000, day(-7) + 36000, 8);
		orderAt(u, r, carid, day(7) + 36000, day(7) + 64800, 14);
		CarOwner_CheLiangGuanLi_Activity manage = manage(carid);
		// Only the status-1 order counts as pending.
		waitFor(() -> text(manage, R.id.daichulinum).equals("1"));
		manage.findViewById(R.id.daipingjia).performClick();
		CarOwner_DingDanGuanLi_Activity orders = follow(manage, CarOwner_DingDanGuanLi_Activity.class);
		assertEquals("大众朗逸 2015", text(orders, R.id.title));
		ViewGroup tabs = (ViewGroup) orders.findViewById(R.id.container);
		// Tab 2's list loads last, and then each of the five tabs holds one order with only tab 2
		// visible.
		waitFor(() -> ((ListView) tabs.getChildAt(2).findViewById(R.id.thelistview)).getAdapter().getCount() == 1);
		for (int i = 0; i < 5; i++) {
			assertEquals(1, ((ListView) tabs.getChildAt(i).findViewById(R.id.thelistview)).getAdapter().getCount());
			assertEquals(i == 2, tabs.getChildAt(i).isShown());
		}
		ListView list = (ListView) tabs.getChildAt(2).findViewById(R.id.thelistview);
		shadowOf(list).populateItems();
		// The renter's phone is shown masked through dealPhone.
		assertEquals(Publicmethod.dealPhone(r.phone), text(list.getChildAt(0), R.id.username));
		clickRow(list, 0);
		Intent open = shadowOf(orders).getNextStartedActivity();
		assertEquals(CarOwner_DingDanXiangQing_Activity.class.getName(), open.getComponent().getClassName());
		// The row opens the detail of the order awaiting review.
		assertEquals(review, open.getStringExtra("orderid"));
		orders.findViewById(R.id.quxiaojujue).performClick();
		// This button switches the list to tab 4.
		assertTrue(tabs.getChildAt(4).isShown());
	}

	/**
	 * The owner accepts or refuses a new order, the 15-minute windows (answer, deposit) cancel it, he rates the
	 * renter; a failed load shows why.
	 */
	@Test
	public void orderDetailAcceptsRefusesAndRates() throws Exception {
		BackendState.User u = loggedIn("车主寅");
		int carid = publish(u, "豫A13001");
		OwnerMethods.approveCar(server.state(), carid, true);
		BackendState.User r = renter("租客卯");
		// Three new orders to accept, refuse and let expire, plus one past order to rate.
		String accept = orderAt(u, r, carid, day(3) + 36000, day(3) + 64800, 1);
		String refuse = orderAt(u, r, carid, day(5) + 36000, day(5) + 64800, 1);
		String late = orderAt(u, r, carid, day(7) + 36000, day(7) + 64800, 1);
		String review = orderAt(u, r, carid, day(-10) + 36000, day(-9) + 36000, 7);

		CarOwner_DingDanXiangQing_Activity d = detail(accept, carid);
		ViewGroup stages = (ViewGroup) d.findViewById(R.id.container);
		// A new order's detail shows five stage views.
		waitFor(() -> stages.getChildCount() == 5);
		assertEquals(Publicmethod.dealPhone(r.phone), text(d, R.id.username));
		assertTrue(d.findViewById(R.id.tongyi).isShown());
		d.findViewById(R.id.tongyi).performClick();
		waitFor(() -> d.findViewById(R.id.yiqueren).isShown());// 布局里本就写着“已确认”，等回复把它显示出来
		// Accepting moves the order to status 2.
		assertEquals(2, OwnerMethods.order(server.state(), accept).get("orderstatus"));

		CarOwner_DingDanXiangQing_Activity d2 = detail(refuse, carid);
		waitFor(() -> d2.findViewById(R.id.jujue) != null);
		d2.findViewById(R.id.jujue).performClick();
		waitFor(() -> text(d2, R.id.yiqueren).equals("已拒绝"));
		// Refusing moves it to 14.
		assertEquals(14, OwnerMethods.order(server.state(), refuse).get("orderstatus"));

		// Accepted but not yet paid.
		String unpaid = orderAt(u, r, carid, day(9) + 36000, day(9) + 64800, 2);
		synchronized (server.state()) {// 15 minutes pass: without an answer, or without the deposit after the answer
			// Times are in seconds: now minus 900 puts each order 15 minutes back.
			OwnerMethods.order(server.state(), late).put("crtime", server.state().now() - 15 * 60);
			OwnerMethods.order(server.state(), unpaid).put("tytime", server.state().now() - 15 * 60);
		}
		for (String gone : new String[] { late, unpaid }) {
			ViewGroup one = (ViewGroup) detail(gone, carid).findViewById(R.id.container);
			// An expired order shows a single stage.
			waitFor(() -> one.getChildCount() == 1);
			assertEquals("订单已取消", text(one, R.id.titlecontent));
		}
		assertEquals(14, OwnerMethods.order(server.state(), late).get("orderstatus"));
		// An unanswered order ends at 14, an unpaid one at 15.
		assertEquals(15, OwnerMethods.order(server.state(), unpaid).get("orderstatus"));

		CarOwner_DingDanXiangQing_Activity d4 = detail(review, carid);
		waitFor(() -> d4.findViewById(R.id.queding) != null);
		((RatingBar) d4.findViewById(R.id.pingfen)).setRating(4);
		((EditText) d4.findViewById(R.id.pingyu)).setText("准时还车");
		d4.findViewById(R.id.queding).performClick();
		waitFor(() -> text(d4, R.id.pingyutext).equals("评论：准时还车"));
		assertEquals("4.0分", text(d4, R.id.fenshu));
		assertEquals(1, OwnerMethods.order(server.state(), review).get("isresponse"));
		// The rating is stored on the order and the renter's grade becomes 4.0.
		assertEquals(4.0, r.grade, 0);

		// Switches the app's session to another owner, who is refused this order's detail.
		BackendState.User other = loggedIn("车主卯");
		CarOwner_DingDanXiangQing_Activity d5 = detail(review, carid);
		waitFor(() -> d5.findViewById(R.id.shibailayout).isShown());
		assertEquals("订单不存在", text(d5, R.id.shuoming));
		assertEquals(View.GONE, d5.findViewById(R.id.headlayout).getVisibility());
	}

	/** The owner settles the fees (rent from the daily price by whole and half days) and then only views them. */
	@Test
	public void feesAreSettledThenShown() throws Exception {
		BackendState.User u = loggedIn("车主辰");
		int carid = publish(u, "豫A14001");
		OwnerMethods.approveCar(server.state(), carid, true);
		// A daily price of 100 and 2 per extra kilometre.
		call("updateCarInfo", u, map("where", map("id", carid), "update", map("rentalbalance", 100, "kmoutbalance", 2)));
		BackendState.User r = renter("租客辰");
		// From 10:00 three days back to 13:00 two days back: 27 hours.
		String id = orderAt(u, r, carid, day(-3) + 36000, day(-2) + 36000 + 3 * 3600, 5);
		// With the order's rental set to 0.0, the 150.00 asserted below matches the car's daily
		// 100 over those 27 hours.
		OwnerMethods.order(server.state(), id).put("rental", 0.0);

		CarOwner_DingDanXiangQing_Activity d = detail(id, carid);
		waitFor(() -> d.findViewById(R.id.feiyongshouqulayout) != null);
		d.findViewById(R.id.feiyongshouqulayout).performClick();
		CarOwner_FeiYongJieSuan_Activity fees = follow(d, CarOwner_FeiYongJieSuan_Activity.class);
		assertEquals("150.00", text(fees, R.id.zujin));
		((EditText) fees.findViewById(R.id.chaogonglishu)).setText("10");
		// 10 extra kilometres at 2 give 20.00.
		assertEquals("20.00", text(fees, R.id.chaogonglifei));
		((EditText) fees.findViewById(R.id.chaogonglishu)).setText("");// cleared: no extra kilometres
		// An empty box counts as zero kilometres.
		assertEquals("0.00", text(fees, R.id.chaogonglifei));
		((EditText) fees.findViewById(R.id.chaogonglishu)).setText("10");
		((EditText) fees.findViewById(R.id.qitafeiyong)).setText("5");
		// 215.00 is 150 rent plus 20 for kilometres plus 5 other costs plus 40, the premium
		// order() sent.
		assertEquals("215.00", text(fees, R.id.zuchezongfeiyong));
		fees.findViewById(R.id.tijiao).performClick();
		waitFor(fees::isFinishing);
		Map<String, Object> order = OwnerMethods.order(server.state(), id);
		// Settling moves the order from 5 to 6 and stores the total.
		assertEquals(6, order.get("orderstatus"));
		assertEquals(215.0, order.get("actualcosts"));
		returnResult(fees, d);
		// The detail shows the total as a plain double, not with two decimals.
		assertEquals("215.0", text(d, R.id.feiyong));

		CarOwner_DingDanXiangQing_Activity again = detail(id, carid);
		waitFor(() -> again.findViewById(R.id.feiyongshouqulayout) != null);
		again.findViewById(R.id.feiyongshouqulayout).performClick();
		// Once settled, the same row opens the view-only fee screen.
		CarOwner_FeiYongChakan_Activity view = follow(again, CarOwner_FeiYongChakan_Activity.class);
		assertEquals("150.00", text(view, R.id.zujin));
		assertEquals("10.00", text(view, R.id.chaogonglishu));
		assertEquals("215.00", text(view, R.id.zuchezongfeiyong));
	}

	static int drawable(ImageView v) {
		// The resource id the view's drawable was created from.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The day's circle in the month grids (the current month, then the next one). */
	static ImageView cell(ViewGroup months, Calendar date) {
		// Only the month is compared, so a date in the current month but another year would still
		// use the first grid.
		boolean thisMonth = date.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
		// findViewById on the container finds the first grid, the current month; other dates use
		// the last child.
		GridView g = (GridView) (thisMonth ? months : months.getChildAt(months.getChildCount() - 1)).findViewById(R.id.gridview);
		shadowOf(g).populateItems();
		// The first seven children are skipped; a cell matches on its day number unless its
		// background is icon_huiquan2.
		for (int i = 7; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			ImageView bg = (ImageView) c.findViewById(R.id.bgimg);
			if (text(c, R.id.tvtext).equals(String.valueOf(date.get(Calendar.DAY_OF_MONTH)))
					&& drawable(bg) != R.drawable.icon_huiquan2) {
				return bg;
			}
		}
		// Fails the test when no cell matches instead of returning null.
		throw new AssertionError("no cell for " + date.getTime());
	}

	static int dayIcon(ViewGroup week, int i) {
		// The day-background icon of the strip's child i, where 0 is today.
		return shadowOf(((ImageView) week.getChildAt(i).findViewById(R.id.daybg)).getDrawable()).getCreatedFromResId();
	}
}
