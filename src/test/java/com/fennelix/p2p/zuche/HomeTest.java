/*
 * Robolectric tests that drive the app's screens against the local backend held in the inherited
 * server, whose state each test reads or changes through server.state(). The tests cover the home
 * tab's version check and signed download, the config texts, the rotating banner and notice ads,
 * the shortcut tiles, the share panel, the double-back exit rule and the more screen's version
 * check. They also cover how a stored login is restored at start or on any screen, and how a push
 * payload opens an order detail. Backend state and static GlobalData fields outlive a test, so
 * tests that change them either reset them first or restore them in a finally block. Work the app
 * does in the background is awaited with waitFor, and activity starts are read from the
 * Robolectric shadows.
 */
package com.fennelix.p2p.zuche;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fennelix.p2p.zuche.activity.HuoDongWebViewActivity;
import com.fennelix.p2p.zuche.activity.Loading_Activity;
import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_GengDuo_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_new_Activity;
import com.fennelix.p2p.zuche.activity.navagation.Navagation_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanDetail_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Car_Arround_Activity;
import com.fennelix.p2p.zuche.util.FileCache;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zuche.backend.BackendState;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The home tab, the update check, the exit rule and the stored login on start. */
public class HomeTest extends AppTestBase {

	/**
	 * The text a TextSwitcher was last given. setText writes to getNextView(); Robolectric's
	 * ViewAnimator shadow keeps the shown index to itself, so that child stays the one written.
	 */
	private static String text(TextSwitcher switcher) {
		// The cast assumes every child of the switcher is a TextView; another child type throws
		// ClassCastException.
		return ((TextView) switcher.getNextView()).getText().toString();
	}

	/** A tab's activity as openTab makes it. */
	private <T extends Activity> T tab(Class<T> screen) {
		return openTab(screen);
	}

	/**
	 * The overload hosts the tab under a given main activity, so a test can check that main's
	 * radio buttons and tab host react to clicks on the tab.
	 */
	private <T extends Activity> T tab(Activity main, Class<T> screen) {
		return openTab(main, screen);
	}

	/**
	 * Returns the index of the first dot whose drawable was inflated from icon_circle2, or -1 if
	 * none is. With two dots and the second one lit, it returns 1, which the banner test compares
	 * with the pager's current item.
	 */
	private static int litDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.icon_circle2) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The app's toasts use a custom view, so the text is read from its toast_text child. Calling
	 * this before any toast has been shown fails with a NullPointerException.
	 */
	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so the one-element array keeps the
	 * intent seen inside the lambda. Calling this helper again waits for the start after that one.
	 */
	private static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void newerVersionIsDownloadedCheckedReportedAndInstalled() throws Exception {
		// Storage is reported as mounted so that the app's download path is usable and the
		// download goes ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The backend now offers version 2; the finally block puts version 1 back so that later
		// tests see no update dialog.
		server.state().setLatestVersion(2, 0, "修复问题");
		try {
			Navagation_Activity home = tab(Navagation_Activity.class);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本,是否立即更新", shadowOf(dialog).getTitle().toString());
			assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
			// as on the device: the installed app and the downloaded update carry the same signature
			File apk = new File(FileCache.getInstance(home).getDownloadpath(home), "updatevkezuche.apk");
			// The installed package and the downloaded archive are given the same Signature, so
			// the app's comparison passes. The next test leaves this out and sees the check fail.
			Signature key = new Signature("3082");
			PackageManager pm = home.getPackageManager();
			shadowOf(pm).getInternalMutablePackageInfo(home.getPackageName()).signatures = new Signature[] {key};
			PackageInfo update = new PackageInfo();
			update.packageName = home.getPackageName();
			update.signatures = new Signature[] {key};
			shadowOf(pm).setPackageArchiveInfo(apk.getPath(), update);
			// The count is taken before the download, so the checks below look only at renewals
			// added by this install.
			int renewals = server.state().renewals().size();

			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the click posted, so the progress dialog
			// becomes the latest dialog.
			shadowOf(Looper.getMainLooper()).idle();
			ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
			Intent installer = nextStarted(home);
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertEquals(apk.getPath(), installer.getData().getPath());
			byte[] served = server.state().file("vkezuche.apk");
			assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
			// Max and progress both equal the file's length, which shows that the whole file was
			// counted while downloading.
			assertEquals(served.length, progress.getMax());
			assertEquals(served.length, progress.getProgress());
			waitFor(() -> !progress.isShowing());
			waitFor(() -> server.state().renewals().size() > renewals);
			// The first renewal added after the install reports rv 2, the version the server
			// offered.
			assertEquals(2L, server.state().renewals().get(renewals).get("rv"));
		} finally {
			server.state().setLatestVersion(1, 0, "首个版本");
		}
	}

	@Test
	public void anUpdateNotSignedLikeTheAppIsDeletedAndNotInstalled() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.state().setLatestVersion(2, 0, "修复问题");
		try {
			Navagation_Activity home = tab(Navagation_Activity.class);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// No signatures are set on the installed package or the archive, so the app's
			// signature check fails. It deletes the file, shows a toast and starts no installer.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("下载新版本失败,安装包校验失败", toastText());
			assertFalse(new File(FileCache.getInstance(home).getDownloadpath(home), "updatevkezuche.apk").exists());
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			server.state().setLatestVersion(1, 0, "首个版本");
		}
	}

	@Test
	public void serviceTelAndShareTextsComeFromTheConfig() {
		// Clearing these statics makes the waits below pass only once this test's own config fetch
		// has set them again, not on values left by an earlier test.
		GlobalData.KEFUPHONE = GlobalData.SHARE_CONTENT = GlobalData.SHARE_TITLE = GlobalData.SHARE_URL = GlobalData.APP2WM = null;
		GlobalData.cityVersion = 0;
		Navagation_Activity home = tab(Navagation_Activity.class);
		TextView phone = (TextView) home.findViewById(R.id.phone);
		waitFor(() -> GlobalData.KEFUPHONE != null);
		assertEquals("400-000-0000 客服·道路救援", phone.getText().toString());
		assertEquals("P2P租车", GlobalData.SHARE_TITLE);
		assertEquals("P2P租车：车主出租闲置的车，租客就近租到好车。", GlobalData.SHARE_CONTENT);
		assertEquals(server.baseUrl() + "/files/vkezuche.apk", GlobalData.SHARE_URL);
		assertEquals(server.baseUrl() + "/files/app2wm.png", GlobalData.APP2WM);
		assertEquals(1, GlobalData.cityVersion);

		phone.performClick();
		// The dial intent is read without waiting because the click starts the dialer at once.
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void bannerAndTextAdsRotateEveryFiveSecondsAndOpenTheirLinks() {
		Navagation_Activity home = tab(Navagation_Activity.class);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_point);
		TextSwitcher notice = (TextSwitcher) home.findViewById(R.id.noticecontent);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// At the start, the lit dot already matches the page being shown.
		assertEquals(pager.getCurrentItem(), litDot(dots));
		// the banner images come from the stand-in through Universal Image Loader
		ImageView page = (ImageView) pager.getChildAt(0);
		TextView jindu = (TextView) home.findViewById(R.id.jindu);
		// The wait ends when the first page has a bitmap and the jindu progress label has been
		// hidden; the label's last text is a percentage.
		waitFor(() -> page.getDrawable() instanceof BitmapDrawable && jindu.getVisibility() == View.GONE);
		assertTrue(jindu.getText().toString().endsWith("%"));
		page.performClick();
		Intent huodong = shadowOf(home).getNextStartedActivity();
		assertEquals(HuoDongWebViewActivity.class.getName(), huodong.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/files/huodong.html", huodong.getStringExtra("url"));
		int shown = pager.getCurrentItem();
		// The pager moves on by itself; the dots are checked again after the move, so the lit dot
		// has to follow the page.
		waitFor(() -> pager.getCurrentItem() != shown);
		assertEquals(pager.getCurrentItem(), litDot(dots));

		// the two notices take turns; the first links to a page, the second has no link
		TextSwitcher time = (TextSwitcher) home.findViewById(R.id.noticetime);
		waitFor(() -> text(notice).equals("张先生租到了一辆大众朗逸"));
		String firstTime = text(time);
		// A notice time is shown as month-day hour:minute, for example 05-17 09:30.
		assertTrue(firstTime.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		home.findViewById(R.id.noticelayout).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/files/huodong.html", web.getStringExtra("url"));
		waitFor(() -> text(notice).equals("李女士把自己的车挂上了平台"));
		// Each notice carries its own time, so the switcher's time changes together with the text.
		assertFalse(text(time).equals(firstTime));
		home.findViewById(R.id.noticelayout).performClick();
		// The second notice has no link, so the click starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void shortcutTilesSelectTheirTabsOrOpenNearbyShops() {
		// A real Main_Activity is built so that its tab host and radio buttons exist for the tiles
		// to switch.
		Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
		Navagation_Activity home = tab(main, Navagation_Activity.class);
		int[] tiles = {R.id.gotosearch, R.id.gotozuke, R.id.gotochezhu};
		int[] radios = {R.id.main_tab2, R.id.main_tab3, R.id.main_tab4};
		String[] tags = {"找车", "租客", "车主"};
		// tiles, radios and tags are parallel arrays: clicking tiles[i] must check radios[i] and
		// select the tab tagged tags[i].
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertTrue(((RadioButton) main.findViewById(radios[i])).isChecked());
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
		}
		home.findViewById(R.id.gotomendian).performClick();
		assertEquals(SearchCar_Car_Arround_Activity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharePanelOpensClosesOnBackAndSharesTheConfiguredText() {
		Navagation_Activity home = tab(Navagation_Activity.class);
		waitFor(() -> GlobalData.SHARE_CONTENT != null);
		View panel = home.findViewById(R.id.shareview);
		assertEquals(View.GONE, panel.getVisibility());
		home.findViewById(R.id.share).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Back while the panel is open only closes it; it neither counts toward the exit rule nor
		// finishes the screen.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(home.isFinishing());

		home.findViewById(R.id.share).performClick();
		// The WeChat tile shares the config's content and URL through the share service and closes
		// the panel; lastShared holds the latest share request.
		home.findViewById(R.id.rl_wx).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastShared.platform);
		assertEquals(GlobalData.SHARE_CONTENT, UMSocialService.lastShared.content);
		assertEquals(GlobalData.SHARE_URL, UMSocialService.lastShared.targetUrl);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void backTwiceWithinThreeSecondsLeavesTheTabRoots() throws InterruptedException {
		// the home tab (its own rule) and a SecondActivity tab root
		for (Class<? extends Activity> root : Arrays.asList(Navagation_Activity.class, RentMan_Activity.class)) {
			Activity tab = tab(root);
			// Waiting longer than three seconds puts any earlier back press, such as one from the
			// previous loop pass, outside the window, so the first press below only shows the
			// toast.
			Thread.sleep(3100);// the rule runs on the wall clock
			tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再次点击退出程序", toastText());
			assertFalse(tab.isFinishing());
			// The second press comes within three seconds of the first, so the screen finishes.
			tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(tab.isFinishing());
		}
	}

	@Test
	public void textAdsKeepRotatingWhenTheyArriveBeforeTheScreenResumes() throws InterruptedException {
		Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
		// The screen is only created here, so the notices can arrive before it starts and resumes.
		ActivityController<Navagation_Activity> c = Robolectric.buildActivity(Navagation_Activity.class,
				new Intent().setClass(main, Navagation_Activity.class)).create();
		// The controller goes into the inherited tabs list, like the ones openTab builds.
		tabs.add(c);
		TextSwitcher notice = (TextSwitcher) c.get().findViewById(R.id.noticecontent);
		// The first notice is shown while the screen is still only created.
		waitFor(() -> text(notice).length() > 0);
		c.start().resume().visible();
		waitFor(() -> text(notice).equals("李女士把自己的车挂上了平台"));
		// The one-second sleep and the idle run any timer callbacks that have come due. A second
		// timer started on resume would move the notice on again here.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// it shows for its 5 s (two timers would move it on at once)
		assertEquals("李女士把自己的车挂上了平台", text(notice));
	}

	@Test
	public void moreScreenFindsAForcedUpdateAndInstallsIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Version 3 is offered with 1 as the second argument, where the other tests pass 0. The
		// dialog this produces cannot be cancelled and has an exit button.
		server.state().setLatestVersion(3, 1, "必须更新");
		try {
			Mine_new_Activity mine = tab(Mine_new_Activity.class);
			mine.findViewById(R.id.more).performClick();
			Mine_GengDuo_Activity more = follow(mine, Mine_GengDuo_Activity.class);
			ListView list = (ListView) more.findViewById(R.id.gengduolistview);
			int renewals = server.state().renewals().size();
			list.getChildAt(0).performClick();// 检查版本
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本，需要更新后才能继续使用服务", shadowOf(dialog).getTitle().toString());
			assertFalse(shadowOf(dialog).isCancelable());
			assertEquals("退出应用", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent installer = nextStarted(more);
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			// The installer is given the file saved as updatevkezuche.apk under the photo
			// directory.
			assertTrue(installer.getData().getPath().endsWith("/photo/updatevkezuche.apk"));
			waitFor(() -> server.state().renewals().size() > renewals);
			// The first renewal added after the install reports rv 3.
			assertEquals(3L, server.state().renewals().get(renewals).get("rv"));
		} finally {
			server.state().setLatestVersion(1, 0, "首个版本");
		}
	}

	@Test
	public void moreScreenSaysWhenTheAppIsUpToDate() {
		Mine_new_Activity mine = tab(Mine_new_Activity.class);
		mine.findViewById(R.id.more).performClick();
		Mine_GengDuo_Activity more = follow(mine, Mine_GengDuo_Activity.class);
		((ListView) more.findViewById(R.id.gengduolistview)).getChildAt(0).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With the default latest version of 1 the app is up to date, so only a message dialog
		// appears.
		assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// ---- stored login, silent re-login, push ----

	private static int phones;

	/** A registered user, logged in on the stand-in (it holds a token). */
	private static BackendState.User newUser(String rname) {
		// The phone number is 1390, then the counter padded to three digits, then the last four
		// digits of nanoTime. With phones at 1 and nanoTime ending in 4321, it is 13900014321. A
		// counter above 999 makes the number longer.
		String phone = String.format("1390%03d%04d", ++phones, (int) (System.nanoTime() % 10000));
		BackendState.User u = server.state().createUser(phone, "pwd", rname);
		server.state().login(phone, "pwd");
		return u;
	}

	private static SharedPreferences prefs() {
		// importantmessage is the preferences file that the app's login data is read from and
		// written to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("importantmessage", Context.MODE_PRIVATE);
	}

	/** Starts the app as the launcher does with this login stored; returns the screen after the splash. */
	private static Loading_Activity startWithStoredLogin(String phone, String token) {
		// commit writes the values synchronously, so they are in place before Loading_Activity
		// reads them.
		prefs().edit().putBoolean("firstrun", false).putString("phonenumber", phone).putString("token", token).commit();
		Loading_Activity loading = Robolectric.buildActivity(Loading_Activity.class).setup().get();
		// Advancing the main looper by 2.5 s lets the splash's delayed posts run, among them the
		// start of the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return loading;
	}

	@Test
	public void storedLoginIsRestoredOnStartAndThePushClientIdUploaded() {
		// clientid is cleared so that the checks below compare values produced by this start
		// alone.
		GlobalData.clientid = null;
		BackendState.User u = newUser("王五");
		Loading_Activity loading = startWithStoredLogin(u.phone, u.token);
		assertEquals(Main_Activity.class.getName(), nextStarted(loading).getComponent().getClassName());
		MyApplication ma = (MyApplication) loading.getApplication();
		assertTrue(ma.isIsdenglu());
		assertEquals("王五", ma.getLoginusermessage().getRname());
		assertEquals("王五", prefs().getString("name", null));
		// the push service handed the app its client id, which the app sent for this user
		assertEquals(loading.getSharedPreferences("igexin", Context.MODE_PRIVATE).getString("clientid", null), GlobalData.clientid);
		// The wait ends when the backend's record for this user holds the same client id, which
		// shows that the upload reached the server.
		waitFor(() -> GlobalData.clientid.equals(u.clientid));
	}

	@Test
	public void anExpiredStoredLoginIsClearedAndTheAppOpensUnlogged() {
		BackendState.User u = newUser("钱七");
		// The backend never issued the token "expired", so the re-login fails. The app then
		// removes the stored phone and token and opens logged out.
		Loading_Activity loading = startWithStoredLogin(u.phone, "expired");
		assertEquals(Main_Activity.class.getName(), nextStarted(loading).getComponent().getClassName());
		assertFalse(((MyApplication) loading.getApplication()).isIsdenglu());
		assertNull(prefs().getString("phonenumber", null));
		assertNull(prefs().getString("token", null));
	}

	@Test
	public void anUnreachableServerIsToldAndTheAppOpensAnyway() throws Exception {
		String server = System.getProperty("zuche.server");
		// Binding a free loopback port and then closing the socket gives a port that nothing
		// listens on. The local variable named server hides the inherited field and keeps the old
		// address for the finally block.
		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		System.setProperty("zuche.server", "127.0.0.1:" + closed.getLocalPort());
		closed.close();
		try {
			Loading_Activity loading = startWithStoredLogin("13900000000", "t");
			assertEquals(Main_Activity.class.getName(), nextStarted(loading).getComponent().getClassName());
			assertEquals("无法连接到服务器，请检查网络", toastText());
		} finally {
			// The old server address is restored so that later tests reach the backend again.
			System.setProperty("zuche.server", server);
		}
	}

	@Test
	public void anyOtherScreenRestoresTheStoredLoginSilently() {
		BackendState.User u = newUser("赵六");
		// Only the phone and token are stored here, with no firstrun flag, and the home tab
		// re-logs in from them without the splash.
		prefs().edit().putString("phonenumber", u.phone).putString("token", u.token).commit();
		Navagation_Activity home = tab(Navagation_Activity.class);
		MyApplication ma = (MyApplication) home.getApplication();
		waitFor(ma::isIsdenglu);
		assertEquals(u.phone, ma.getPhonenumber());
		assertEquals("赵六", ma.getLoginusermessage().getRname());
		assertEquals("赵六", prefs().getString("name", null));
	}

	@Test
	public void aPushedOrderOpensItsDetailWhenTheMainScreenResumes() {
		BackendState.User u = newUser("孙八");
		Loading_Activity loading = startWithStoredLogin(u.phone, u.token);
		// Main_Activity is built from the intent that the splash started, as the launcher flow
		// does.
		ActivityController<Main_Activity> main = Robolectric.buildActivity(Main_Activity.class, nextStarted(loading)).setup();
		String[][] pushes = {{"chezhudingdan", CarOwner_DingDanXiangQing_Activity.class.getName()},
				{"zukedingdan", RentMan_DingDanDetail_Activity.class.getName()}};
		for (String[] push : pushes) {
			// Because the screen is paused, the payload is only stored in logStringCache. On
			// resume, the detail opens and the cache is cleared.
			main.pause();
			// For example, type chezhudingdan opens CarOwner_DingDanXiangQing_Activity with
			// orderid "35" as a string extra and carid 7 as an int extra.
			String payload = "{\"type\":\"" + push[0] + "\",\"orderid\":\"35\",\"carid\":\"7\"}";
			PushManager.sendPayload(loading.getApplication(), payload.getBytes(StandardCharsets.UTF_8));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(payload, GlobalData.logStringCache);
			main.resume();
			Intent detail = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(push[1], detail.getComponent().getClassName());
			assertEquals("35", detail.getStringExtra("orderid"));
			assertEquals(7, detail.getIntExtra("carid", 0));
			assertNull(GlobalData.logStringCache);
		}
	}
}
