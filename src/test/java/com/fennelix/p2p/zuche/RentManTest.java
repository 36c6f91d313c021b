/*
 * Robolectric tests walk the renter tab end to end against the backend reached through
 * server.state(): verification, the order form, the order list and the order detail. Users, cars
 * and orders are created directly in BackendState or through OwnerMethods and RenterMethods; the
 * screens are then built, clicked and followed. Several tests edit the backend's order maps in
 * place to put an order into a given stage, and each detail screen is reopened to reload it.
 * Results of screens a test starts are handed back by hand with receiveResult, after the started
 * Intent has been kept with peekNextStartedActivity.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alipay.sdk.app.PayTask;
import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanDetail_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_JiSuanYouFei_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_Activity_Shenfenzheng;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_State_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_TianXieDingDan_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessage_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_XuanZeRiQi_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import zuche.backend.BackendState;
import zuche.backend.Json;
import zuche.backend.OwnerMethods;
import zuche.backend.RenterMethods;

/** The "租客" tab: verification, order form, my orders and the renter's order detail. */
public class RentManTest extends AppTestBase {

	/**
	 * Shared by all tests in the class, so each new user gets the next four-digit suffix and a
	 * phone no other user in the class has.
	 */
	private static int phones = 0;

	/** A registered user with a unique phone and the password "abc123". */
	static BackendState.User newUser(String name) {
		// The first call gives "13700070001".
		String phone = String.format("1370007%04d", ++phones);
		// The stored password is what Publicmethod.getMyMD5Pwd derives from the phone and
		// "abc123", which lets logIn sign in with the plain "abc123".
		return server.state().createUser(phone, Publicmethod.getMyMD5Pwd(phone, "abc123"), name);
	}

	/** Logs the user in through the login screen. */
	static void logIn(BackendState.User u) {
		Mine_DengLu_Activity login = Robolectric.buildActivity(Mine_DengLu_Activity.class).setup().get();
		((EditText) login.findViewById(R.id.phonenumber)).setText(u.phone);
		((EditText) login.findViewById(R.id.mima)).setText("abc123");
		login.findViewById(R.id.denglu).performClick();
		// The login screen finishes only after the backend accepts the login, so callers are
		// logged in on return.
		waitFor(login::isFinishing);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// No toast yet gives "", so callers can compare inside waitFor without a null check. The
		// text is read from the toast's own toast_text view.
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logged out the button asks for login, then each renter state opens its screen. */
	@Test
	public void tabRoutesByRenterState() {
		BackendState.User u = newUser("租客甲");
		RentMan_Activity tab = openTab(RentMan_Activity.class);
		assertEquals("我要租车，立即认证", text(tab, R.id.button));
		tab.findViewById(R.id.button).performClick();
		Intent login = shadowOf(tab).getNextStartedActivity();
		// Logged out, the tab starts the login screen for result with request code 1001.
		assertEquals(1001, shadowOf(tab).getNextStartedActivityForResult().requestCode);
		Mine_DengLu_Activity loginScreen = Robolectric.buildActivity(Mine_DengLu_Activity.class, login).setup().get();
		((EditText) loginScreen.findViewById(R.id.phonenumber)).setText(u.phone);
		((EditText) loginScreen.findViewById(R.id.mima)).setText("abc123");
		loginScreen.findViewById(R.id.denglu).performClick();
		waitFor(loginScreen::isFinishing);
		// The login result goes back to the tab by hand; the tab then opens the verification form.
		shadowOf(tab).receiveResult(login, Activity.RESULT_OK, new Intent());
		follow(tab, RentMan_ShenFenyanZheng_Activity.class);

		MyApplication ma = (MyApplication) tab.getApplication();
		// Tenant states 1 and 3 both lead to the verification state screen.
		for (int tenant : new int[] { 1, 3 }) {
			ma.getLoginusermessage().setTenant(tenant);
			tab.findViewById(R.id.button).performClick();
			follow(tab, RentMan_ShenFenyanZheng_State_Activity.class);
		}
		ma.getLoginusermessage().setTenant(2);
		// A fresh tab is opened to read the label for state 2, which changes to "我的行程" and opens
		// the order list.
		RentMan_Activity again = openTab(RentMan_Activity.class);
		assertEquals("我的行程", text(again, R.id.button));
		follow(again, RentMan_DingDanLieBiao_Activity.class);
	}

	/** Both documents (camera, gallery) go up as 10 then 12; the renter is then in review. */
	@Test
	public void verificationUploadsBothDocumentsForReview() throws Exception {
		BackendState.User u = newUser("租客乙");
		logIn(u);
		RentMan_Activity tab = openTab(RentMan_Activity.class);
		tab.findViewById(R.id.button).performClick();
		RentMan_ShenFenyanZheng_Activity form = follow(tab, RentMan_ShenFenyanZheng_Activity.class);
		// Submitting before either document is chosen only toasts "请完善资料".
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("请完善资料", toast());

		form.findViewById(R.id.shenfenzhengimg).performClick();
		form.findViewById(R.id.button01).performClick();// 拍照
		takePhoto(form);
		form.findViewById(R.id.jiashizhengimg).performClick();
		form.findViewById(R.id.button02).performClick();// 相册
		pickFromGallery(form);
		form.findViewById(R.id.tijiao).performClick();
		waitFor(form::isFinishing);
		RentMan_ShenFenyanZheng_State_Activity state = follow(form, RentMan_ShenFenyanZheng_State_Activity.class);
		assertTrue(shown(state, R.id.shenhezhong) && shown(state, R.id.shenhezhong0));
		// After both uploads the renter is in state 1, with both document checks at 2.
		assertEquals(1, u.tenant);
		assertEquals(2, u.idcheck);
		assertEquals(2, u.dricheck);
		assertTrue(u.idimgz.endsWith(".jpg") && u.drivingimgz.endsWith(".jpg"));

		// Passing both documents (1, 1) moves the renter to state 2.
		RenterMethods.reviewRenter(server.state(), u.phone, 1, 1);// 工作人员审核通过
		assertEquals(2, u.tenant);
	}

	/** A refused ID card opens its own upload screen, which uploads at once and returns. */
	@Test
	public void refusedDocumentIsUploadedAgainFromTheStateScreen() throws Exception {
		BackendState.User u = newUser("租客丙");
		// Both document URLs are set directly, so only the refused ID card has to go up again.
		u.idimgz = server.state().fileUrl("ad1.png");// 两张证件传过了
		u.drivingimgz = server.state().fileUrl("ad2.png");
		RenterMethods.reviewRenter(server.state(), u.phone, 0, 1);// 身份证未通过，驾驶证通过
		logIn(u);
		RentMan_Activity tab = openTab(RentMan_Activity.class);
		tab.findViewById(R.id.button).performClick();
		RentMan_ShenFenyanZheng_State_Activity state = follow(tab, RentMan_ShenFenyanZheng_State_Activity.class);
		assertTrue(shown(state, R.id.weitongguo) && shown(state, R.id.chooseimage0));

		state.findViewById(R.id.weitongguo).performClick();
		// The Intent is kept so the upload screen's result can be handed back to the state screen
		// below.
		Intent again = shadowOf(state).peekNextStartedActivity();
		RentMan_ShenFenyanZheng_Activity_Shenfenzheng upload = follow(state, RentMan_ShenFenyanZheng_Activity_Shenfenzheng.class);
		upload.findViewById(R.id.shenfenzhengimg).performClick();
		upload.findViewById(R.id.button01).performClick();
		takePhoto(upload);
		waitFor(upload::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		// The state screen reloads on RESULT_OK; a null data Intent is enough.
		shadowOf(state).receiveResult(again, Activity.RESULT_OK, null);
		assertTrue(shown(state, R.id.shenhezhong) && shown(state, R.id.chooseimage0));
		// The new upload puts the ID card back into review (2) and the renter back to state 1.
		assertEquals(2, u.idcheck);
		assertEquals(1, u.tenant);
	}

	/** The owner's call to the stand-in (as the owner's app would make it); returns the reply. */
	static Map<String, Object> owner(BackendState.User o, String method, String json) {
		// Reuses the owner's token, logging in through the backend only when it is empty.
		String token = o.token.isEmpty() ? server.state().login(o.phone, o.pwdstr) : o.token;
		// Splices phone and token in by dropping the caller's opening brace: "{\"a\":1}" becomes
		// "{\"phone\":…,\"token\":…,\"a\":1}". The JSON must be an object with at least one field.
		json = "{\"phone\":\"" + o.phone + "\",\"token\":\"" + token + "\"," + json.substring(1);
		try {
			// The OwnerMethods method is looked up by name and called on a new OwnerMethods, and
			// its JSON reply is parsed into a map.
			return Json.parseObject((String) OwnerMethods.class.getMethod(method, String.class)
					.invoke(new OwnerMethods(server.state()), json));
		} catch (ReflectiveOperationException e) {
			// A wrong method name or a failing call surfaces as an unchecked exception, so helper
			// callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** An approved car of the owner: 200 元/天, deposit 300, 200 km a day, 1 元 a km beyond. */
	@SuppressWarnings("unchecked")
	static int newCar(BackendState.User o) {
		Map<String, Object> r = owner(o, "addCarInfo", "{\"carnumber\":\"粤B12345\",\"brandid\":1,\"brandstr\":\"大众\","
				+ "\"seriesid\":11,\"seriesstr\":\"朗逸\",\"cartypeid\":21,\"cartype\":\"朗逸\",\"styleid\":31,"
				+ "\"stylestr\":\"2015款 1.6L 自动舒适版\",\"gearbox\":2,\"displacement\":\"1.6L\",\"registertime\":2013,"
				+ "\"seats\":5,\"nowkm\":10000}");
		// The new car's id is read from the reply's "info" object.
		int carid = ((Number) ((Map<String, Object>) r.get("info")).get("id")).intValue();
		owner(o, "updateCarInfo", "{\"where\":{\"id\":" + carid + "},\"update\":{\"rentalbalance\":200,\"pledge\":300,"
				+ "\"kmlimit\":200,\"kmoutbalance\":1,\"fetchaddress\":\"深圳市南山区科技园\",\"longitude\":113.95,"
				+ "\"latitude\":22.54,\"cardesc\":\"车况良好\"}}");
		// Approval is applied directly in the backend, so the car can be rented at once.
		OwnerMethods.approveCar(server.state(), carid, true);
		return carid;
	}

	/** Midnight, days from today, in seconds. */
	static long day(int days) {
		// Time fields are cleared before adding days, so the result lands exactly on local
		// midnight: day(0) is today 00:00 and day(4) is four days later.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, days);
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * Depth-first search that collects every GridView under v in child order; it does not descend
	 * into a GridView's own cells.
	 */
	static void gridViews(View v, List<GridView> out) {
		if (v instanceof GridView) {
			out.add((GridView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				gridViews(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Picks a day (days from today) and a time on the calendar screen the form opened, then hands the result back. */
	static void pickTime(RentMan_TianXieDingDan_Activity form, int button, int days, int hour) {
		form.findViewById(button).performClick();
		Intent asked = shadowOf(form).peekNextStartedActivity();
		SearchCar_XuanZeRiQi_Activity riqi = follow(form, SearchCar_XuanZeRiQi_Activity.class);
		List<GridView> grids = new ArrayList<GridView>();
		// The calendar fills in asynchronously, so the grids are collected again on each poll
		// until the first one has an adapter.
		waitFor(() -> {
			grids.clear();
			gridViews(riqi.findViewById(R.id.riqilayout), grids);
			return grids.get(0).getAdapter() != null;
		});
		Calendar now = Calendar.getInstance();
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DATE, days);
		// Grid 0 is taken as the current month and grid 1 as the next, so days must fall within
		// the next month.
		GridView grid = grids.get(d.get(Calendar.MONTH) == now.get(Calendar.MONTH) ? 0 : 1);
		ListAdapter adapter = grid.getAdapter();
		// Scanning starts at cell 7. The first cell showing the day's number whose background has
		// a click listener is tapped; if none matches, no day is picked.
		for (int i = 7; i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			View bg = cell.findViewById(R.id.bgimg);
			if (text(cell, R.id.tvtext).equals("" + d.get(Calendar.DATE)) && bg.hasOnClickListeners()) {
				bg.performClick();
				break;
			}
		}
		View chooser = riqi.findViewById(R.id.choosetimeview);
		((NumberPicker) chooser.findViewById(R.id.time_hour)).setValue(hour);
		((NumberPicker) chooser.findViewById(R.id.time_minute)).setValue(0);
		chooser.findViewById(R.id.queding).performClick();
		waitFor(riqi::isFinishing);
		// The calendar's result is forwarded to the form exactly as the calendar set it.
		shadowOf(form).receiveResult(asked, shadowOf(riqi).getResultCode(), shadowOf(riqi).getResultIntent());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** From the car detail's 立即租用, the form computes the order and places it once the times are free. */
	@Test
	public void orderFormComputesTheRentAndPlacesTheOrder() {
		BackendState.User o = newUser("车主甲");
		int carid = newCar(o);
		// The owner marks day 4 with datety 0. Day 4 lies inside the rental picked below, so the
		// first submit is refused.
		owner(o, "updateCarTime", "{\"data\":[{\"carid\":" + carid + ",\"btime\":" + day(4) + ",\"etime\":" + day(4) + ",\"datety\":0}]}");
		BackendState.User u = newUser("租客丁");
		RenterMethods.reviewRenter(server.state(), u.phone, 1, 1);
		logIn(u);
		SearchCar_CarDetailMessage_Activity detail = Robolectric.buildActivity(SearchCar_CarDetailMessage_Activity.class,
				new Intent().putExtra("carid", carid)).setup().get();
		// The rent button exists only once the car detail has loaded.
		waitFor(() -> detail.findViewById(R.id.lijizuyong) != null);
		detail.findViewById(R.id.lijizuyong).performClick();
		RentMan_TianXieDingDan_Activity form = follow(detail, RentMan_TianXieDingDan_Activity.class);
		// The plate is shown masked.
		assertEquals("朗逸 2015款 粤B****5", text(form, R.id.carname));
		assertEquals("200公里/天", text(form, R.id.xiandinglicheng));
		assertEquals("1元/公里", text(form, R.id.chaoxianjiage));

		form.findViewById(R.id.xieyi).performClick();
		follow(form, WebViewActivity.class);
		form.findViewById(R.id.tijiao).performClick();
		// Checks run in a fixed order: agreement, then fuel method, then pick-up time; a return
		// time is refused while no pick-up time is set.
		assertEquals("您还未同意租车协议", toast());
		((CheckBox) form.findViewById(R.id.tongyixieyi)).setChecked(true);
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("请选择油费计算方式", toast());
		form.findViewById(R.id.jisuanyoufei).performClick();
		Intent asked = shadowOf(form).peekNextStartedActivity();
		RentMan_JiSuanYouFei_Activity youfei = follow(form, RentMan_JiSuanYouFei_Activity.class);
		youfei.findViewById(R.id.lichenglayout).performClick();
		shadowOf(form).receiveResult(asked, shadowOf(youfei).getResultCode(), shadowOf(youfei).getResultIntent());
		assertEquals("按行程里程计算", text(form, R.id.jisuanyoufei));
		form.findViewById(R.id.tijiao).performClick();
		assertEquals("请选择取车时间", toast());
		form.findViewById(R.id.huancheshijian).performClick();
		assertEquals("请先设定取车时间", toast());

		pickTime(form, R.id.qucheshijian, 3, 10);
		pickTime(form, R.id.huancheshijian, 5, 16);
		// Day 3 10:00 to day 5 16:00 is 2 days and 6 hours.
		assertEquals("2天6小时0分钟", text(form, R.id.zucheshijian));
		// Two days at 200 make 400, plus 100 for the extra six hours, giving 500.
		assertEquals("500.00元", text(form, R.id.zujin));// 两天，再6小时按半天
		assertEquals("120.00元", text(form, R.id.baoxianfeiyong));// 3天天险
		// Worked total: 2000 + 500 + 120 = 2620.
		assertEquals("2620.00元", text(form, R.id.dingdanzongjine));// 押金300低于租金加保险：违章押金2000+620

		form.findViewById(R.id.tijiao).performClick();// 第4天车主不租
		waitFor(() -> toast().equals("所选时间段车辆不可租，请重新选择"));
		// The blocked day moves to day 20, outside the rental, so the same form now submits.
		owner(o, "updateCarTime", "{\"data\":[{\"carid\":" + carid + ",\"btime\":" + day(20) + ",\"etime\":" + day(20) + ",\"datety\":0}]}");
		form.findViewById(R.id.tijiao).performClick();
		waitFor(form::isFinishing);
		Intent next = shadowOf(form).peekNextStartedActivity();
		follow(form, RentMan_DingDanDetail_Activity.class);
		// The order just placed is the last row of the orders table.
		Map<String, Object> order = server.state().table("orders").get(server.state().table("orders").size() - 1);
		assertEquals(order.get("orderid"), next.getStringExtra("orderid"));
		assertEquals(carid, next.getIntExtra("carid", 0));
		assertEquals(u.id, order.get("uid"));
		assertEquals(1, order.get("orderstatus"));
		assertEquals(2620.0, ((Number) order.get("totalbalance")).doubleValue(), 0.001);
	}

	/** The renter's order as the form sends it (addCarOrder), days from today, 10:00 to 16:00 two days later. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> placeOrder(BackendState.User u, BackendState.User o, int carid, int days) {
		// Pick-up at 10:00 and return at 16:00 two days later, the same span and amounts as the
		// form test, so these orders look as the form would have sent them.
		long b = day(days) + 10 * 3600;
		long e = day(days + 2) + 16 * 3600;
		String json = "{\"phone\":\"" + u.phone + "\",\"token\":\"" + u.token + "\",\"carid\":" + carid
				+ ",\"fetchcartime\":" + b + ",\"backcartime\":" + e + ",\"usertime\":\"2天6小时0分钟\",\"vkrentalbalance\":200.0"
				+ ",\"rental\":\"500.00\",\"oilcpty\":1,\"protocol\":1,\"cashpledge\":300.0,\"cashbkrules\":2000,\"premium\":120.0"
				+ ",\"totalbalance\":2620.0,\"caruid\":" + o.id + ",\"fetchaddress\":\"深圳市南山区科技园\",\"longitude\":113.95"
				+ ",\"latitude\":22.54,\"cardesc\":\"车况良好\",\"kmlimit\":200,\"kmoutbalance\":1.0}";
		Map<String, Object> r = Json.parseObject(new RenterMethods(server.state()).addCarOrder(json));
		String orderid = (String) ((Map<String, Object>) r.get("info")).get("orderid");
		// Returns the live map from the backend table, so callers' put calls change the stored
		// order itself.
		for (Map<String, Object> order : server.state().table("orders")) {
			if (orderid.equals(order.get("orderid"))) {
				return order;
			}
		}
		// No order was stored, so the assertion carries the backend's msgs.
		throw new AssertionError(r.get("msgs"));
	}

	static ListView list(RentMan_DingDanLieBiao_Activity a, int tab) {
		// The tab index is the ViewFlipper child index, each child holding its own list.
		return (ListView) ((ViewFlipper) a.findViewById(R.id.container)).getChildAt(tab).findViewById(R.id.thelistview);
	}

	static String rowState(ListView list, int row) {
		return text(list.getAdapter().getView(row, null, list), R.id.dingdanzhuangtai);
	}

	/** GetMyOrder splits into the four tabs; tap opens the detail; a done one is deleted by long press. */
	@Test
	public void myOrdersSplitIntoTabsAndDoneOnesAreDeleted() {
		BackendState.User o = newUser("车主乙");
		int carid = newCar(o);
		BackendState.User u = newUser("租客戊");
		RenterMethods.reviewRenter(server.state(), u.phone, 1, 1);
		logIn(u);
		// Orders start 30, 33, 36 and 39 days out; each spans three days, so none overlaps
		// another.
		Map<String, Object> paying = placeOrder(u, o, carid, 30);
		paying.put("orderstatus", 2);// 车主已同意
		placeOrder(u, o, carid, 33).put("orderstatus", 7);// 已结束，待评价
		Map<String, Object> done = placeOrder(u, o, carid, 36);
		done.put("orderstatus", 8);
		done.put("isresponse", 3);
		Map<String, Object> cancelled = placeOrder(u, o, carid, 39);
		cancelled.put("orderstatus", 13);
		cancelled.put("iscancel", 13);

		RentMan_DingDanLieBiao_Activity orders = follow(openTab(RentMan_Activity.class), RentMan_DingDanLieBiao_Activity.class);
		// The list loads asynchronously; one row in the first tab shows the load is done.
		waitFor(() -> list(orders, 0).getAdapter().getCount() == 1);
		assertEquals("等待支付押金", rowState(list(orders, 0), 0));
		assertEquals("订单完成", rowState(list(orders, 1), 0));
		assertEquals("待评价", rowState(list(orders, 2), 0));
		assertEquals("租客取消订单", rowState(list(orders, 3), 0));
		assertEquals(1, list(orders, 1).getAdapter().getCount());

		// Only the position matters to the click listener, so no row view is passed.
		list(orders, 0).performItemClick(null, 0, 0);
		Intent detail = shadowOf(orders).peekNextStartedActivity();
		follow(orders, RentMan_DingDanDetail_Activity.class);
		assertEquals(paying.get("orderid"), detail.getStringExtra("orderid"));
		assertEquals(carid, detail.getIntExtra("carid", 0));

		((RadioGroup) orders.findViewById(R.id.radio_group)).check(R.id.yiwancheng);
		ListView doneList = list(orders, 1);
		// The long-press listener is called directly, with no row view.
		doneList.getOnItemLongClickListener().onItemLongClick(doneList, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> doneList.getAdapter().getCount() == 0);
		// Deleting the done order sets its uiddel to 1.
		assertEquals(1, done.get("uiddel"));
		View empty = ((ViewFlipper) orders.findViewById(R.id.container)).getChildAt(1).findViewById(R.id.kulianlayout);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The main screen's tab group is held by the application, so the empty panel's button can
		// switch tabs.
		RadioGroup tabs = ((MyApplication) orders.getApplication()).getRadioGroup();
		empty.findViewById(R.id.operatebutton).performClick();// 去租车
		assertEquals(R.id.main_tab2, tabs.getCheckedRadioButtonId());
		follow(orders, Main_Activity.class);
	}

	/** The renter's order detail as the list, the form or a message opens it. */
	static RentMan_DingDanDetail_Activity detail(Map<String, Object> order) {
		// Opened with orderid and carid, as the list and the form pass them.
		RentMan_DingDanDetail_Activity d = Robolectric.buildActivity(RentMan_DingDanDetail_Activity.class, new Intent()
				.putExtra("orderid", (String) order.get("orderid")).putExtra("carid", ((Number) order.get("carid")).intValue())).setup().get();
		// Loading ends with either at least one stage or the failure panel.
		waitFor(() -> ((LinearLayout) d.findViewById(R.id.container)).getChildCount() > 0
				|| shown(d, R.id.shibailayout));
		return d;
	}

	static View stage(RentMan_DingDanDetail_Activity d, int i) {
		return ((LinearLayout) d.findViewById(R.id.container)).getChildAt(i);
	}

	/** The renter pays the deposit, confirms the settled fees and reviews the owner, stage by stage. */
	@Test
	public void orderDetailTakesTheRenterThroughEachStage() {
		BackendState.User o = newUser("车主丙");
		int carid = newCar(o);
		BackendState.User u = newUser("租客己");
		RenterMethods.reviewRenter(server.state(), u.phone, 1, 1);
		logIn(u);
		Map<String, Object> order = placeOrder(u, o, carid, 10);
		String orderid = (String) order.get("orderid");

		RentMan_DingDanDetail_Activity d = detail(order);
		assertEquals("朗逸 2015 粤B****5", text(d, R.id.carnumber));
		assertEquals(Publicmethod.dealPhone(o.phone), text(d, R.id.username));
		assertEquals("深圳市南山区科技园", text(d, R.id.quchedidian));
		// A fresh order shows five stages.
		assertEquals(5, ((LinearLayout) d.findViewById(R.id.container)).getChildCount());
		assertEquals("等待车主确认", text(stage(d, 0), R.id.titlecontent));
		assertTrue(shown(d, R.id.canceldingdan));
		d.findViewById(R.id.lianxichezhu).performClick();
		// Contacting the owner opens the dialler on the owner's full number, not the masked one
		// shown.
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + o.phone, dial.getDataString());

		// This owner call moves the order to the deposit stage, as the reopened detail below
		// shows.
		owner(o, "ordercourse", "{\"utp\":1,\"orderid\":\"" + orderid + "\",\"carid\":" + carid + ",\"valstr\":0}");
		// A new detail screen is opened to reload the order after each backend change.
		RentMan_DingDanDetail_Activity pay = detail(order);
		assertEquals("支付租车押金", text(stage(pay, 1), R.id.titlecontent));
		View zhifu = stage(pay, 1).findViewById(R.id.zhifubutton);
		assertTrue(zhifu.isShown());
		zhifu.performClick();
		// Payment fails until the success switch is turned on below.
		waitFor(() -> toast().equals("支付失败"));
		PayTask.setPaidForTest(true);
		try {
			zhifu.performClick();
			waitFor(() -> stage(pay, 1).findViewById(R.id.yizhifutext).getVisibility() == View.VISIBLE);
		} finally {
			// Turned off again even if the wait fails, so later tests start with failing payment.
			PayTask.setPaidForTest(false);
		}
		// A paid deposit moves the order to status 3.
		assertEquals(3, order.get("orderstatus"));
		assertEquals("等待用车", text(stage(pay, 2), R.id.titlecontent));

		// Both times are moved into the past so the owner's settlement applies to a finished
		// rental.
		long now = server.state().now();// 车已用完：取车、还车时间都过了，订单待车主结算
		order.put("fetchcartime", now - 2 * 86400);
		order.put("backcartime", now - 3600);
		// Worked total: 500 + 120 + 50 = 670.
		owner(o, "settleAccounts", "{\"orderid\":\"" + orderid + "\",\"rental\":500,\"premium\":120,\"oilcosts\":50,"
				+ "\"outkm\":0,\"outkmcosts\":0,\"orthercosts\":0,\"actualcosts\":670}");
		RentMan_DingDanDetail_Activity fees = detail(order);
		// Once settled, the renter can no longer cancel.
		assertTrue(!shown(fees, R.id.canceldingdan));
		assertEquals("670.0", text(stage(fees, 3), R.id.feiyong));
		stage(fees, 3).findViewById(R.id.queren).performClick();
		// Confirming the fees adds the two 670.00 entries checked next; the −2620.00 before them
		// is the deposit paid above, equal to the order total.
		waitFor(() -> stage(fees, 4).findViewById(R.id.queding) != null && stage(fees, 4).findViewById(R.id.queding).isShown());
		// 收支明细（utp 2 租客，1 车主）：押金、确认的费用
		assertEquals(Arrays.asList("2 -2620.00", "1 +670.00", "2 -670.00"), server.state().table("paylogs").stream()
				.filter(p -> p.get("uid").equals(u.id) || p.get("uid").equals(o.id)).map(p -> p.get("utp") + " " + p.get("orderbalance"))
				.collect(Collectors.toList()));

		((RatingBar) stage(fees, 4).findViewById(R.id.pingfen)).setRating(4);
		((EditText) stage(fees, 4).findViewById(R.id.pingyu)).setText("车很干净");
		stage(fees, 4).findViewById(R.id.queding).performClick();
		// After the renter's review the stage waits for the owner's.
		waitFor(() -> text(stage(fees, 4), R.id.titlecontent).equals("等待车主评价"));
		assertEquals("评论：车很干净", text(stage(fees, 4), R.id.pingyutext));
		Map<String, Object> comment = server.state().table("comments").get(server.state().table("comments").size() - 1);
		assertEquals(o.id, comment.get("tuid"));// 租客的评价给车主
	}

	/** The renter cancels before pick-up; an unknown order shows the failure panel. */
	@Test
	public void renterCancelsTheOrderAndAMissingOneShowsWhy() {
		BackendState.User o = newUser("车主丁");
		int carid = newCar(o);
		BackendState.User u = newUser("租客庚");
		RenterMethods.reviewRenter(server.state(), u.phone, 1, 1);
		logIn(u);
		Map<String, Object> order = placeOrder(u, o, carid, 12);
		RentMan_DingDanDetail_Activity d = detail(order);
		d.findViewById(R.id.canceldingdan).performClick();
		// A cancelled order collapses to a single stage.
		waitFor(() -> ((LinearLayout) d.findViewById(R.id.container)).getChildCount() == 1);
		assertEquals("订单已取消", text(stage(d, 0), R.id.titlecontent));
		assertTrue(!shown(d, R.id.canceldingdan));
		// Cancelling records 13 in iscancel on the stored order.
		assertEquals(13, order.get("iscancel"));

		// A copy with orderid "0" leaves the real order untouched and names no order in the table.
		Map<String, Object> missing = new java.util.HashMap<String, Object>(order);
		missing.put("orderid", "0");
		RentMan_DingDanDetail_Activity none = detail(missing);
		// An unknown order shows the failure panel in place of the header.
		assertTrue(shown(none, R.id.shibailayout) && !shown(none, R.id.headlayout));
		assertEquals("订单不存在", text(none, R.id.shuoming));
	}
}
