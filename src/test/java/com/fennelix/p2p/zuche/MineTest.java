/*
 * Drives the "mine" tab and the screens it opens through Robolectric, putting rows straight into
 * the backend's in-memory tables and user objects, then checking both what the screens list and
 * what the tables hold after clicks. Shared helpers build the tab the way the tab host does, log a
 * user in through the real login screen, read rows back out of list adapters, and fire long
 * presses and dialog confirmations. Each test makes its own users from a class-wide phone counter,
 * so tests can share one backend state without seeing each other's rows. Replies from the backend
 * arrive asynchronously, so checks poll view or table state with waitFor instead of assuming a
 * reply has landed.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_TiJiaoCheMessage_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_About_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Chezhu_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Collects_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_GengDuo_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Help_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_MyOrder_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_PingJia_ToOther_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_PingTaiGuiZe_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Pingjiaguanli_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Share_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_ShouZhiMingXi_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_WoDeChuZu_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_XCorder_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_XiaoXiTiXing_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_YiJianFanKui_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Zuke_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_new_Activity;
import com.fennelix.p2p.zuche.activity.navagation.Navagation_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanDetail_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessageChuShou_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessage_Activity;
import com.fennelix.p2p.zuche.util.ApkInfoTool;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import zuche.backend.AccountMethods;
import zuche.backend.BackendState;

/** The "我的" tab and the screens it opens, against the backend stand-in. */
public class MineTest extends AppTestBase {

	/**
	 * Static so the count carries across the separate instances JUnit creates per test; every user
	 * made through newUser therefore gets a different phone within one run.
	 */
	private static int phones = 0;

	/** A phone number no other test uses. */
	static String newPhone() {
		// Pre-increment makes the first number end in 0001; the third call, for example, gives
		// "13900040003". Past 9999 calls the suffix grows to five digits.
		return String.format("1390004%04d", ++phones);
	}

	/** A new registered user with a unique phone; the password is "abc123". */
	static BackendState.User newUser(String name) {
		String phone = newPhone();
		// The password is stored as the app's phone-keyed MD5 form, so that typing the plain
		// "abc123" into the login screen in logIn leads to a successful login.
		return server.state().createUser(phone, Publicmethod.getMyMD5Pwd(phone, "abc123"), name);
	}

	/**
	 * Casts whatever view carries the id, so the id must belong to a TextView (or subclass) in the
	 * activity's layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The mine tab as the tab host opens it (Main_Activity first). */
	static ActivityController<Mine_new_Activity> mineTab() {
		// setup() runs create, start and resume, so the tab's first load has already been
		// requested when the controller is returned.
		Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
		return Robolectric.buildActivity(Mine_new_Activity.class, new Intent().setClass(main, Mine_new_Activity.class))
				.setup();
	}

	/** From the logged-out tab: its avatar opens the login screen, which logs the user in and closes. */
	static void logIn(ActivityController<Mine_new_Activity> tab, BackendState.User u) {
		// Only works on a logged-out tab, where tapping the avatar starts the login screen.
		tab.get().findViewById(R.id.touxiang).performClick();
		Mine_DengLu_Activity login = follow(tab.get(), Mine_DengLu_Activity.class);
		type(login, R.id.phonenumber, u.phone);
		type(login, R.id.mima, "abc123");
		login.findViewById(R.id.denglu).performClick();
		// The login screen closes itself only after the backend's reply is handled, so its
		// finishing marks the end of the login round trip.
		waitFor(login::isFinishing);
		// Pausing and resuming replays the tab's onResume, which is what makes it fetch the header
		// again for the new session.
		tab.pause().resume();
		// A logged-in header is expected to show the phone here; the wait covers the asynchronous
		// reply.
		waitFor(() -> text(tab.get(), R.id.num_user).equals(u.phone));
	}

	/** A logged-in mine tab. */
	static Mine_new_Activity loggedIn(BackendState.User u) {
		ActivityController<Mine_new_Activity> tab = mineTab();
		logIn(tab, u);
		return tab.get();
	}

	/** The header follows getUserInfo; logged out, account entries open the login screen. */
	@Test
	public void headerShowsTheUserAndLoggedOutEntriesAskForLogin() {
		// The first half runs logged out: messages need a login, while share, feedback and
		// settings open their own screens.
		ActivityController<Mine_new_Activity> tab = mineTab();
		Mine_new_Activity mine = tab.get();
		assertEquals("登录/注册", text(mine, R.id.num_user));
		mine.findViewById(R.id.mymessage).performClick();
		follow(mine, Mine_DengLu_Activity.class);
		mine.findViewById(R.id.share).performClick();
		follow(mine, Mine_Share_Activity.class);
		mine.findViewById(R.id.yijian).performClick();
		follow(mine, Mine_YiJianFanKui_Activity.class);
		mine.findViewById(R.id.more).performClick();
		follow(mine, Mine_GengDuo_Activity.class);

		BackendState.User u = newUser("王小明");
		// The user object is changed before logging in, so the header reply already carries these
		// values when the tab first shows the account.
		u.tenant = 2;
		u.masters = 1;
		logIn(tab, u);
		assertEquals("租客已认证", text(mine, R.id.zukerenzheng));
		assertEquals("车主认证中", text(mine, R.id.chezhurenzheng));
		assertTrue(mine.findViewById(R.id.changgenum).isShown());
		// Changing the same object and resuming again shows the header is refetched on each resume
		// without a new login.
		u.masters = 3;
		tab.pause().resume();
		waitFor(() -> text(mine, R.id.chezhurenzheng).equals("车主未认证"));
	}

	static ListAdapter items(ListView list) {
		// Pull-to-refresh lists add a header row, which wraps the adapter in
		// HeaderViewListAdapter; unwrapping makes row 0 the first data row. ListView positions
		// passed to performItemClick or longPress still count the header, so data row 2 is clicked
		// at position 3.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String rowText(ListView list, int row, int id) {
		// Builds a new row view from the adapter with no convertView, so the check reads what the
		// adapter would render for that row, not what happens to be on screen.
		return ((TextView) items(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	static ListView refreshable(Activity a, int id) {
		// The inner ListView that the pull-to-refresh widget wraps; its positions include the
		// header row.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	static void longPress(ListView list, int position) {
		// Calls the activity's listener directly with a null view, so the listener must not rely
		// on the view argument; position is in ListView terms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
	}

	static void confirm() {
		// Takes the most recently shown dialog; calling this when no dialog has been shown fails
		// with a NullPointerException.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Clicks the view and returns the Intent of the activity it asked for. */
	static Intent opens(Activity a, int id, Class<?> expected) {
		a.findViewById(id).performClick();
		// getNextStartedActivity removes the Intent from the shadow's queue, so consecutive calls
		// see consecutive launches, and a click that started nothing leaves a null here.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The target activity is not created; callers that need it pass this Intent to
		// Robolectric.buildActivity themselves.
		return intent;
	}

	static BackendState state() {
		return server.state();
	}

	/** A car row as the owner area's addCarInfo writes it (seeded; keys as MyJsonUtils.getCarMessageList reads them). */
	static int seedCar(BackendState.User owner, String brand, int rentsell) {
		Map<String, Object> car = new LinkedHashMap<String, Object>();
		// nextId hands out ids per table, so the returned id is what order rows, collects and
		// intents refer to.
		int id = state().nextId("cars");
		car.put("id", id);
		car.put("uid", owner.id);
		car.put("brandstr", brand);
		car.put("seriesstr", "卡罗拉");
		car.put("cartype", "卡罗拉");
		car.put("stylestr", "2014款 1.6L 自动");
		car.put("gearbox", 2);
		car.put("displacement", "1.6L");
		car.put("seats", 5);
		car.put("rentalbalance", 180.0);
		car.put("vkrentalbalance", 200.0);
		car.put("favorable", 0);
		car.put("grade", 0.0);
		car.put("qxcheck", "1");
		car.put("fetchaddress", "郑州市金水区花园路");
		// In the collections test a car made with rentsell 2 opens
		// SearchCar_CarDetailMessageChuShou_Activity and one made with 1 opens
		// SearchCar_CarDetailMessage_Activity.
		car.put("rentsell", rentsell);
		// All seven image keys are present with empty values, so every img field the parser looks
		// up exists.
		for (int i = 1; i <= 7; i++) {
			car.put("img" + i, "");
		}
		state().table("cars").add(car);
		return id;
	}

	/** An order row as the renter area's addCarOrder writes it (seeded; keys as MyJsonUtils.getAllDingDanList reads them). */
	static Map<String, Object> seedOrder(BackendState.User renter, BackendState.User owner, int carid, int orderstatus,
			int isresponse) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		int id = state().nextId("orders");
		// One now value feeds the order id, the creation time and both rental times, so pick-up
		// (now + 86400) and return (now + 3 * 86400) both fall after creation.
		long now = state().now();
		o.put("id", id);
		// The per-table id keeps ids apart when several orders share one now; with now 1000 and id
		// 5 the id is "MT10005".
		o.put("orderid", "MT" + now + id);
		o.put("uid", renter.id);
		o.put("carid", carid);
		o.put("caruid", owner.id);
		o.put("fetchcartime", now + 86400);
		o.put("backcartime", now + 3 * 86400);
		o.put("orderstatus", orderstatus);
		o.put("iscancel", 0);
		o.put("isresponse", isresponse);
		o.put("crtime", now);
		state().table("orders").add(o);
		return o;
	}

	@Test
	public void messagesOpenTheirScreensAndAreDeleted() {
		BackendState.User u = newUser("陈一");
		AccountMethods.addMessage(state(), u.id, 2, 3, "押金已退还", 0, "", "");
		AccountMethods.addMessage(state(), newUser("陈二").id, 2, 3, "别人的消息", 0, "", "");
		AccountMethods.addMessage(state(), u.id, 2, 4, "新用户首单立减", 0, "", state().fileUrl("huodong.html"));
		// The returned row is kept so the later check can test that this exact row left the
		// messages table.
		Map<String, Object> order = AccountMethods.addMessage(state(), u.id, 1, 2, "您的车有新订单", 7, "MT1", "");
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.mymessage).performClick();
		Mine_XiaoXiTiXing_Activity box = follow(mine, Mine_XiaoXiTiXing_Activity.class);
		ListView list = refreshable(box, R.id.xiaoxilistview);
		// Three, not four: the message for the other user is not listed. The list shows the newest
		// message first, so row 0 is the order message and row 2 is the first one added.
		waitFor(() -> items(list).getCount() == 3);
		assertEquals("您的车有新订单", rowText(list, 0, R.id.messagecontent));
		// Row 2, the message added with arguments 2, 3, is shown with its unread mark.
		assertEquals(View.VISIBLE, items(list).getView(2, null, list).findViewById(R.id.weidumark).getVisibility());

		// Position 3 is data row 2 because of the header row.
		list.performItemClick(null, 3, 0);
		Intent pay = shadowOf(box).getNextStartedActivity();
		assertEquals(Mine_ShouZhiMingXi_Activity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("type", 0));
		// The mark is hidden on screen straight away, while the table's readed flag changes only
		// once the request is answered, hence the wait after it.
		assertEquals(View.INVISIBLE, items(list).getView(2, null, list).findViewById(R.id.weidumark).getVisibility());
		waitFor(() -> state().table("messages").stream().anyMatch(m -> "押金已退还".equals(m.get("contents"))
				&& ((Number) m.get("readed")).intValue() == 1));
		// Position 2 is the message added with a URL, which hands that URL on.
		list.performItemClick(null, 2, 0);
		assertEquals(state().fileUrl("huodong.html"), shadowOf(box).getNextStartedActivity().getStringExtra("url"));
		// The order message carries "MT1" and 7 from its addMessage arguments into the order
		// detail extras.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(box).getNextStartedActivity();
		assertEquals(CarOwner_DingDanXiangQing_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("MT1", detail.getStringExtra("orderid"));
		assertEquals(7, detail.getIntExtra("carid", 0));

		// Position 1 is data row 0, the order message, which the confirmation deletes on the
		// backend.
		longPress(list, 1);
		confirm();
		waitFor(() -> items(list).getCount() == 2);
		assertFalse(state().table("messages").contains(order));
		// Clearing removes all of this user's messages; the empty panel appearing marks the reply.
		box.findViewById(R.id.qingkong).performClick();
		confirm();
		waitFor(() -> box.findViewById(R.id.kulianlayout).getVisibility() == View.VISIBLE);
		assertFalse(state().table("messages").stream().anyMatch(m -> ((Number) m.get("tuid")).intValue() == u.id));
		// Only the logged-in user's messages go; the other user's row stays.
		assertTrue(state().table("messages").stream().anyMatch(m -> "别人的消息".equals(m.get("contents"))));
	}

	@Test
	public void feedbackIsSentUpTo200Characters() {
		// Feedback is reachable and sendable without logging in.
		Mine_new_Activity mine = mineTab().get();
		mine.findViewById(R.id.yijian).performClick();
		Mine_YiJianFanKui_Activity feedback = follow(mine, Mine_YiJianFanKui_Activity.class);
		feedback.findViewById(R.id.tijiao).performClick();
		assertEquals("填写内容不能为空", AccountTest.toast());
		EditText text = (EditText) feedback.findViewById(R.id.jianyicontent);
		// Fills exactly 200 copies of one character, the limit this test checks.
		text.setText(new String(new char[200]).replace('\0', '好'));
		text.setSelection(200);
		// Appending past 200 leaves the length at 200.
		text.append("多");
		assertEquals(200, text.length());
		text.getText().insert(200, "多");// typed at the cursor: the text and the cursor stay at 200
		assertEquals(200, text.length());
		assertEquals(200, text.getSelectionStart());
		// The nanoTime suffix makes the content unique, so the table search below can only match
		// the row from this run.
		String cts = "找车很方便 " + System.nanoTime();
		text.setText(cts);
		feedback.findViewById(R.id.tijiao).performClick();
		// The feedback screen closes after the backend accepts the text.
		waitFor(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", AccountTest.toast());
		assertTrue(state().table("feedback").stream().anyMatch(f -> cts.equals(f.get("cts"))));
	}

	@Test
	public void ownerFinanceListsTheOwnersIncomeAndExpense() {
		BackendState.User u = newUser("林一");
		u.masters = 2;
		// Of the two paylogs, only the one added with 1 is expected in the owner's list; the owner
		// hub opens finance with type 1, as the hub test checks.
		AccountMethods.addPaylog(state(), u.id, 1, "订单租金收入", 300);
		AccountMethods.addPaylog(state(), u.id, 2, "支付租车押金", -2000);
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.ischezhu).performClick();
		Mine_Chezhu_Activity owner = follow(mine, Mine_Chezhu_Activity.class);
		owner.findViewById(R.id.wodecaiwu).performClick();
		Mine_ShouZhiMingXi_Activity finance = follow(owner, Mine_ShouZhiMingXi_Activity.class);
		ListView list = (ListView) finance.findViewById(R.id.thelistview);
		// The list becomes visible once the reply has filled it.
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("订单租金收入", rowText(list, 0, R.id.zhifuname));
		// A stored amount of 300 is shown signed with two decimals, as "+300.00".
		assertEquals("+300.00", rowText(list, 0, R.id.zhifunum));
	}

	@Test
	public void collectionsOpenTheCarAndAreRemoved() {
		BackendState.User owner = newUser("车主丙");
		BackendState.User u = newUser("林二");
		u.tenant = 2;
		int rent = seedCar(owner, "大众", 1);
		int sale = seedCar(owner, "丰田", 2);
		// collected from the car detail screen; seeded here with the collects table's keys
		for (int carid : new int[] { rent, sale }) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("id", state().nextId("collects"));
			c.put("uid", u.id);
			c.put("carid", carid);
			c.put("crtime", state().now());
			state().table("collects").add(c);
		}
		// The count and comma-separated ids are set on the user object as well, since the login
		// reply carries them to the app.
		u.collects = 2;
		u.collectids = rent + "," + sale;
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.iszuke).performClick();
		Mine_Zuke_Activity renter = follow(mine, Mine_Zuke_Activity.class);
		renter.findViewById(R.id.wdsc).performClick();
		Mine_Collects_Activity collects = follow(renter, Mine_Collects_Activity.class);
		ListView list = refreshable(collects, R.id.searchcarlistview);
		waitFor(() -> items(list).getCount() == 2);
		// The later collect, the car for sale, is listed first.
		assertEquals("丰田 卡罗拉", rowText(list, 0, R.id.carname));
		// Position 1 is data row 0, the sale car, so its carid is sent to the sale detail screen.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(collects).getNextStartedActivity();
		assertEquals(SearchCar_CarDetailMessageChuShou_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(sale, detail.getIntExtra("carid", 0));
		list.performItemClick(null, 2, 0);
		assertEquals(SearchCar_CarDetailMessage_Activity.class.getName(),
				shadowOf(collects).getNextStartedActivity().getComponent().getClassName());

		// Position 2 is data row 1, the rental car; removing it rewrites the user's id string and
		// count on the backend and drops the id from the app's cached list.
		longPress(list, 2);
		confirm();
		waitFor(() -> items(list).getCount() == 1);
		assertEquals(String.valueOf(sale), u.collectids);
		assertEquals(1, u.collects);
		assertFalse(AccountTest.app().getCollectCarIdList().contains(rent));
	}

	static ListView tab(Activity a, int i) {
		// Each page of the flipper holds its own list with the same id, so the child index picks
		// the page; these lists have no header, so positions equal data rows.
		ViewFlipper container = (ViewFlipper) a.findViewById(R.id.container);
		return (ListView) container.getChildAt(i).findViewById(R.id.thelistview);
	}

	@Test
	public void ownerRentalsFillFourTabsAndDoneOnesAreDeleted() {
		BackendState.User owner = newUser("车主丁");
		owner.masters = 2;
		BackendState.User renter = newUser("租客戊");
		int carid = seedCar(owner, "本田", 1);
		// Each order status is placed so that every tab gets exactly one: the going order lands in
		// tab 0, the rated one in tab 1, the done one in tab 2 and the fourth in tab 3, as the
		// later checks show.
		Map<String, Object> going = seedOrder(renter, owner, carid, 3, 0);
		Map<String, Object> rated = seedOrder(renter, owner, carid, 7, 2);
		Map<String, Object> done = seedOrder(renter, owner, carid, 8, 3);
		seedOrder(renter, owner, carid, 14, 0);
		// This order lists the owner as renter, so it must not be counted in the owner's tabs.
		seedOrder(owner, renter, seedCar(renter, "日产", 1), 3, 0);// the owner renting someone else's car
		Mine_new_Activity mine = loggedIn(owner);
		mine.findViewById(R.id.ischezhu).performClick();
		Mine_Chezhu_Activity hub = follow(mine, Mine_Chezhu_Activity.class);
		// The screen is built from the Intent the hub started, and the controller is kept so it
		// can be paused and resumed for a reload.
		ActivityController<Mine_WoDeChuZu_Activity> c = Robolectric.buildActivity(Mine_WoDeChuZu_Activity.class,
				opens(hub, R.id.wdcz, Mine_WoDeChuZu_Activity.class)).setup();
		Mine_WoDeChuZu_Activity rentals = c.get();
		waitFor(() -> tab(rentals, 0).getAdapter().getCount() == 1);
		for (int i = 1; i < 4; i++) {
			assertEquals(1, tab(rentals, i).getAdapter().getCount());
		}
		assertEquals(going.get("orderid"), rowText(tab(rentals, 0), 0, R.id.dingdanbianhao));
		// The customer column shows the renter's phone masked by Publicmethod.dealPhone.
		assertEquals(Publicmethod.dealPhone(renter.phone), rowText(tab(rentals, 0), 0, R.id.kehuname));
		// Deleting from tab 2 keeps the row in the table and sets caruiddel to 1, which is why the
		// renter still counts four orders at the end.
		longPress(tab(rentals, 2), 0);
		confirm();
		waitFor(() -> tab(rentals, 2).getAdapter().getCount() == 0);
		assertEquals(1, done.get("caruiddel"));

		// the owner rates the renter from 待评价; the reload on return moves the order to 已完成
		rentals.findViewById(R.id.daipingjia).performClick();
		// Tab 1 is a plain list, so position 0 is the rated order.
		tab(rentals, 1).performItemClick(null, 0, 0);
		CarOwner_DingDanXiangQing_Activity detail = follow(rentals, CarOwner_DingDanXiangQing_Activity.class);
		// The detail screen fills its layout only after its order reply, so the confirm button may
		// not exist right away.
		waitFor(() -> detail.findViewById(R.id.queding) != null);
		((RatingBar) detail.findViewById(R.id.pingfen)).setRating(4);
		detail.findViewById(R.id.queding).performClick();
		// Rating moves the backend row to status 8; the list changes only after the reload forced
		// by the resume below.
		waitFor(() -> Integer.valueOf(8).equals(rated.get("orderstatus")));
		c.pause().resume();
		waitFor(() -> tab(rentals, 2).getAdapter().getCount() == 1);
		assertEquals(0, tab(rentals, 1).getAdapter().getCount());

		// the renter still has all four, through the same getMyOrder without where
		mine.findViewById(R.id.more).performClick();
		// Logging out from settings is needed before the renter can log in on a new tab.
		follow(mine, Mine_GengDuo_Activity.class).findViewById(R.id.tuichudenglu).performClick();
		waitFor(() -> !AccountTest.app().isIsdenglu());
		Mine_new_Activity mine2 = loggedIn(renter);
		mine2.findViewById(R.id.order).performClick();
		Mine_MyOrder_Activity orders = follow(mine2, Mine_MyOrder_Activity.class);
		orders.findViewById(R.id.wodexingchenglayout).performClick();
		RentMan_DingDanLieBiao_Activity trips = follow(orders, RentMan_DingDanLieBiao_Activity.class);
		// The renter sees all four orders for the owner's car, including the one the owner
		// deleted, and not the order where the renter is the owner.
		waitFor(() -> tab(trips, 0).getAdapter().getCount() + tab(trips, 1).getAdapter().getCount()
				+ tab(trips, 2).getAdapter().getCount() + tab(trips, 3).getAdapter().getCount() == 4);
	}

	@Test
	public void washOrdersFillTheirTabs() {
		BackendState.User u = newUser("洗车己");
		// wash orders are made by addXCorder; seeded here with the xcorders table's keys
		Map<String, Object> pending = null;
		// One order per status; tab 0 ends up with two of them and tabs 1 to 3 with one each.
		for (int status : new int[] { 1, 3, 7, 8, 12 }) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			int id = state().nextId("xcorders");
			o.put("id", id);
			o.put("orderid", "XC" + id);
			o.put("uid", u.id);
			o.put("shopid", 1);
			o.put("orderstatus", status);
			o.put("crtime", state().now());
			state().table("xcorders").add(o);
			// Keeps the row with status 7, the one shown under the review tab.
			pending = status == 7 ? o : pending;
		}
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.order).performClick();
		Mine_MyOrder_Activity orders = follow(mine, Mine_MyOrder_Activity.class);
		ActivityController<Mine_XCorder_Activity> c = Robolectric.buildActivity(Mine_XCorder_Activity.class,
				opens(orders, R.id.qitadingdan, Mine_XCorder_Activity.class)).setup();
		Mine_XCorder_Activity wash = c.get();
		waitFor(() -> tab(wash, 0).getAdapter().getCount() == 2);
		assertEquals(1, tab(wash, 1).getAdapter().getCount());
		assertEquals(1, tab(wash, 2).getAdapter().getCount());
		assertEquals(1, tab(wash, 3).getAdapter().getCount());
		assertEquals("已支付", rowText(tab(wash, 0), 0, R.id.zhifuzhuangtai));

		// reviewed meanwhile (SearchCarTest reviews through the wash order screen): a reload on 待评论 moves it
		wash.findViewById(R.id.daipingjia).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the tab line's animation ends
		synchronized (state()) {// the reply waits until the resume's layout is done
			// Setting 8 makes the row belong to the next tab on reload, which moves it from tab 1
			// to tab 2.
			pending.put("orderstatus", 8);
			c.pause().resume();
		}
		waitFor(() -> tab(wash, 1).getVisibility() == View.GONE);// its empty panel shows
		// Tab 2 now holds its earlier order plus the moved one.
		assertEquals(2, tab(wash, 2).getAdapter().getCount());
	}

	/** A review as addcomment writes it (seeded; keys as MyJsonUtils.getAllPingLunList reads them). */
	static void seedComment(BackendState.User from, BackendState.User to, int type, String orderid, String contents) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", state().nextId("comments"));
		c.put("orderid", orderid);
		// Car and shop are fixed values; only the order id, the users, the type and the text
		// differ between reviews.
		c.put("carid", 3);
		c.put("shopid", 0);
		c.put("fuid", from.id);
		c.put("tuid", to.id);
		c.put("type", type);
		c.put("grades", 5.0);
		c.put("contents", contents);
		c.put("plisdel", 0);
		c.put("crtime", state().now());
		state().table("comments").add(c);
	}

	static ListView reviews(Mine_Pingjiaguanli_Activity hub, int entry) {
		// Every entry opens the same page activity; waiting for a row means the reply for that
		// entry has arrived.
		hub.findViewById(entry).performClick();
		Mine_PingJia_ToOther_Activity page = follow(hub, Mine_PingJia_ToOther_Activity.class);
		ListView list = refreshable(page, R.id.pingjialistview);
		waitFor(() -> items(list).getCount() > 0);
		return list;
	}

	/** Also the mended Mine_PingJia_ToOther_Activity:125: reviews from renters open the owner's order screen. */
	@Test
	public void reviewsGivenAndReceivedOpenTheRightOrderScreen() {
		BackendState.User u = newUser("评价庚");
		u.tenant = 2;
		BackendState.User owner = newUser("车主辛");
		BackendState.User renter = newUser("租客壬");
		// Given: the user reviews an owner. Received: a renter's review and an owner's review with
		// empty text, each created with the type shown.
		seedComment(u, owner, 2, "MA1", "车况很好");
		seedComment(renter, u, 2, "MA2", "车主很热情");
		seedComment(owner, u, 1, "MA3", "");
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.iszuke).performClick();
		Mine_Zuke_Activity hub = follow(mine, Mine_Zuke_Activity.class);
		hub.findViewById(R.id.wdpl).performClick();
		Mine_Pingjiaguanli_Activity manage = follow(hub, Mine_Pingjiaguanli_Activity.class);

		ListView given = reviews(manage, R.id.geitarenpingjia);
		assertEquals(1, items(given).getCount());
		// A given review is shown as "对" followed by the recipient's name.
		assertEquals("对", rowText(given, 0, R.id.dui));
		assertEquals("车主辛", rowText(given, 0, R.id.username));
		// Position 1 is data row 0 because of the header row.
		given.performItemClick(null, 1, 0);
		// The list's context is the page activity that started the next screen.
		Intent i = shadowOf((Activity) given.getContext()).getNextStartedActivity();
		assertEquals(RentMan_DingDanDetail_Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("MA1", i.getStringExtra("orderid"));

		ListView fromRenters = reviews(manage, R.id.laizizukedepingjia);
		assertEquals("租客壬", rowText(fromRenters, 0, R.id.username));
		fromRenters.performItemClick(null, 1, 0);
		assertEquals(CarOwner_DingDanXiangQing_Activity.class.getName(), shadowOf((Activity) fromRenters.getContext())
				.getNextStartedActivity().getComponent().getClassName());

		ListView fromOwners = reviews(manage, R.id.laizichezhudepingjia);
		// An empty review is shown with the placeholder text.
		assertEquals("这家伙很懒，什么也没留下", rowText(fromOwners, 0, R.id.pingjiacontent));
		fromOwners.performItemClick(null, 1, 0);
		assertEquals(RentMan_DingDanDetail_Activity.class.getName(), shadowOf((Activity) fromOwners.getContext())
				.getNextStartedActivity().getComponent().getClassName());
	}

	/** The program's first tab, which reads the config (service phone, QR code, share text). */
	void homeTabLoadsTheConfig() {
		// GlobalData fields are static, so once this tab loads the config, screens opened later in
		// the same test read the filled values.
		openTab(Navagation_Activity.class);
		waitFor(() -> GlobalData.APP2WM != null && GlobalData.KEFUPHONE != null);
	}

	@Test
	public void shareShowsTheQrCodeAndSharesTheAppLink() {
		homeTabLoadsTheConfig();
		assertEquals(state().fileUrl("app2wm.png"), GlobalData.APP2WM);
		Mine_new_Activity mine = mineTab().get();
		mine.findViewById(R.id.share).performClick();
		Mine_Share_Activity share = follow(mine, Mine_Share_Activity.class);
		// Universal Image Loader stores memory cache entries under the URL plus a size suffix, so
		// the key is matched by prefix.
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(GlobalData.APP2WM)));
		share.findViewById(R.id.rl_wx).performClick();
		// The share records platform, text and link, which must come from the loaded config.
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastShared.platform);
		assertEquals(GlobalData.SHARE_CONTENT, UMSocialService.lastShared.content);
		assertEquals(GlobalData.SHARE_URL, UMSocialService.lastShared.targetUrl);
		share.findViewById(R.id.rl_sms).performClick();
		// SMS sharing sends an ACTION_SENDTO Intent with the share text in the sms_body extra.
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(GlobalData.SHARE_CONTENT, sms.getStringExtra("sms_body"));
	}

	static Mine_GengDuo_Activity settings() {
		// Opened from a logged-out tab.
		Mine_new_Activity mine = mineTab().get();
		mine.findViewById(R.id.more).performClick();
		return follow(mine, Mine_GengDuo_Activity.class);
	}

	@Test
	public void settingsCheckTheVersionAndClearTheCache() {
		// Setting the latest version to the installed version code makes the version check report
		// no update.
		state().setLatestVersion(ApkInfoTool.getVersionCode(AccountTest.app()), 0, "当前版本");
		Mine_GengDuo_Activity more = settings();
		// The logout button is hidden while logged out.
		assertEquals(View.INVISIBLE, more.findViewById(R.id.tuichudenglu).getVisibility());
		ListView list = (ListView) more.findViewById(R.id.gengduolistview);
		// Row 0 shows the version name.
		assertEquals("1.0", rowText(list, 0, R.id.itembutton));
		// Rows are 0 version check, 1 help, 2 clear cache, 3 about; getChildAt needs the list laid
		// out, which setup has done.
		list.getChildAt(0).performClick();
		// The version check waits for the backend, so its dialog appears later.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("当前已是最新版本", AccountTest.dialog());
		list.getChildAt(2).performClick();
		// Clearing the cache shows its dialog without waiting for a reply.
		assertEquals("缓存清理完成", AccountTest.dialog());
		list.getChildAt(1).performClick();
		assertEquals(Mine_Help_Activity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		list.getChildAt(3).performClick();
		assertEquals(Mine_About_Activity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutAndHelpOpenTheirPages() {
		// The about page reads the service phone from the loaded config.
		homeTabLoadsTheConfig();
		Mine_GengDuo_Activity more = settings();
		ListView rows = (ListView) more.findViewById(R.id.gengduolistview);
		rows.getChildAt(3).performClick();
		Mine_About_Activity about = follow(more, Mine_About_Activity.class);
		ListView list = (ListView) about.findViewById(R.id.aboutlistview);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(GlobalData.KEFUPHONE, rowText(list, 3, R.id.content));
		// Tapping the phone row only opens the dialer with a tel: URI; it does not place a call.
		list.getChildAt(3).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + GlobalData.KEFUPHONE, dial.getDataString());

		rows.getChildAt(1).performClick();
		Mine_Help_Activity help = follow(more, Mine_Help_Activity.class);
		ListView titles = (ListView) help.findViewById(R.id.helplistview);
		// Titles come from a string array resource; the loop checks each title and where it leads.
		String[] expected = help.getResources().getStringArray(R.array.help_array);
		assertEquals(8, expected.length);
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], rowText(titles, i, R.id.itemtext));
			titles.getAdapter().getView(i, null, titles).performClick();
			Intent opened = shadowOf(help).getNextStartedActivity();
			// "平台规则" opens a native screen whose back button closes it; every other entry opens a
			// WebView on an html page.
			if (expected[i].equals("平台规则")) {
				Mine_PingTaiGuiZe_Activity rules = Robolectric.buildActivity(Mine_PingTaiGuiZe_Activity.class, opened).setup().get();
				rules.findViewById(R.id.back).performClick();
				assertTrue(rules.isFinishing());
			} else {
				assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
				assertTrue(opened.getStringExtra("url").contains(".html"));
			}
		}
	}

	@Test
	public void hubsOpenWhatTheirEntriesName() {
		BackendState.User u = newUser("枢纽癸");
		ActivityController<Mine_new_Activity> tab = mineTab();
		logIn(tab, u);
		Mine_new_Activity mine = tab.get();
		RadioGroup bar = AccountTest.app().getRadioGroup();
		// With the user as newUser creates it, the hub entries only switch the bottom bar's tab
		// instead of opening a hub.
		mine.findViewById(R.id.iszuke).performClick();
		assertEquals(R.id.main_tab3, bar.getCheckedRadioButtonId());
		mine.findViewById(R.id.ischezhu).performClick();
		assertEquals(R.id.main_tab4, bar.getCheckedRadioButtonId());

		u.tenant = 2;
		u.masters = 2;
		tab.pause().resume();
		// After setting both fields and resuming, the header shows the owner as verified, and both
		// hubs then open their screens.
		waitFor(() -> text(mine, R.id.chezhurenzheng).equals("车主已认证"));
		mine.findViewById(R.id.iszuke).performClick();
		Mine_Zuke_Activity renter = follow(mine, Mine_Zuke_Activity.class);
		opens(renter, R.id.wdcx, RentMan_DingDanLieBiao_Activity.class);
		opens(renter, R.id.wdpl, Mine_Pingjiaguanli_Activity.class);
		opens(renter, R.id.wdsc, Mine_Collects_Activity.class);
		assertTrue(opens(renter, R.id.wdxz, WebViewActivity.class).getStringExtra("url").endsWith("zkxy.html"));
		renter.findViewById(R.id.wdjf).performClick();
		// The points entry only shows a toast.
		assertEquals("积分暂不可用", AccountTest.toast());
		// The rent entry closes the renter hub and selects main_tab2.
		renter.findViewById(R.id.zuche).performClick();
		assertTrue(renter.isFinishing());
		assertEquals(R.id.main_tab2, bar.getCheckedRadioButtonId());

		mine.findViewById(R.id.ischezhu).performClick();
		Mine_Chezhu_Activity owner = follow(mine, Mine_Chezhu_Activity.class);
		opens(owner, R.id.addCars, CarOwner_TiJiaoCheMessage_Activity.class);
		assertEquals(1, opens(owner, R.id.wodecaiwu, Mine_ShouZhiMingXi_Activity.class).getIntExtra("type", 0));
		opens(owner, R.id.wdcz, Mine_WoDeChuZu_Activity.class);
		opens(owner, R.id.wdpl, Mine_Pingjiaguanli_Activity.class);
		assertTrue(opens(owner, R.id.czxz, WebViewActivity.class).getStringExtra("url").contains("czxy.html"));
		// Another tab is selected first, so that the following check proves wdck itself selects
		// main_tab4.
		bar.check(R.id.main_tab5);
		owner.findViewById(R.id.wdck).performClick();
		assertTrue(owner.isFinishing());
		assertEquals(R.id.main_tab4, bar.getCheckedRadioButtonId());

		// The orders hub links to the trips list, the owner's rentals list and the wash orders
		// list.
		mine.findViewById(R.id.order).performClick();
		Mine_MyOrder_Activity orders = follow(mine, Mine_MyOrder_Activity.class);
		opens(orders, R.id.wodexingchenglayout, RentMan_DingDanLieBiao_Activity.class);
		opens(orders, R.id.wodechuzulayout, Mine_WoDeChuZu_Activity.class);
		opens(orders, R.id.qitadingdan, Mine_XCorder_Activity.class);
	}
}
