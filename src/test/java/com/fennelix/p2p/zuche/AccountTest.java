/*
 * Robolectric tests that drive the real account screens against the backend server and read its
 * state through server.state(). Users, phones, tab controllers, typing and text reading come from
 * MineTest. follow, waitFor and server come from AppTestBase. Each test checks the local error
 * messages first, then the server's answers, and finally what the server, the SharedPreferences
 * and MyApplication hold afterwards. waitFor is used wherever a click starts a request, because
 * the answer arrives asynchronously.
 */
package com.fennelix.p2p.zuche;

import static com.fennelix.p2p.zuche.MineTest.logIn;
import static com.fennelix.p2p.zuche.MineTest.loggedIn;
import static com.fennelix.p2p.zuche.MineTest.mineTab;
import static com.fennelix.p2p.zuche.MineTest.newPhone;
import static com.fennelix.p2p.zuche.MineTest.newUser;
import static com.fennelix.p2p.zuche.MineTest.text;
import static com.fennelix.p2p.zuche.MineTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.fennelix.p2p.zuche.activity.ImageFactoryActivity;
import com.fennelix.p2p.zuche.activity.Loading_Activity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DuanXinYanZheng_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_GengDuo_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Province_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Reg1_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Reg2_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_SheZhiXinMiMa_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_UserInfo;
import com.fennelix.p2p.zuche.activity.mine.Mine_UserInfo_next_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Userinfo_ChangPhone_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_XiuGaiMiMa_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_new_Activity;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zuche.backend.BackendState;

/** Registration, login, logout, passwords and the profile (jobs 2 to 9). */
public class AccountTest extends AppTestBase {

	/** The last code the SMS stand-in texted to this phone. */
	static String smsCode(String phone) {
		// Scans from the newest row back, so after a resend the latest code wins; returns null if
		// this phone was never texted.
		List<Map<String, Object>> sms = server.state().table("sms");
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i).get("phone").equals(phone)) {
				return (String) sms.get(i).get("code");
			}
		}
		return null;
	}

	static String toast() {
		// Reads the text view with id toast_text in the toast's custom view, so it only works for
		// toasts built with that layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	static String dialog() {
		// Message of the most recent AlertDialog, which is how the screens report locally rejected
		// input.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static SharedPreferences prefs() {
		// The "importantmessage" preferences file is where the tests below find the phone number,
		// token and name after a login.
		return RuntimeEnvironment.getApplication().getSharedPreferences("importantmessage", Context.MODE_PRIVATE);
	}

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The code screen sends the code the phone received. */
	static void enterCode(Mine_DuanXinYanZheng_Activity check, String phone) {
		// Takes the code from the server's SMS table, so it always uses the newest code sent to
		// this phone.
		type(check, R.id.yanzhengma, smsCode(phone));
		check.findViewById(R.id.xiayibu).performClick();
	}

	@Test
	public void registerWithAnSmsCode() {
		String phone = newPhone();
		ActivityController<Mine_new_Activity> tab = mineTab();
		tab.get().findViewById(R.id.num_user).performClick();
		Mine_DengLu_Activity login = follow(tab.get(), Mine_DengLu_Activity.class);
		login.findViewById(R.id.zhucezhanghao).performClick();
		Mine_Reg1_Activity reg1 = follow(login, Mine_Reg1_Activity.class);
		// A 7-digit number fails the local check and brings up a dialog before any request is
		// sent.
		type(reg1, R.id.phonenumber, "1234567");
		reg1.findViewById(R.id.xiayibu).performClick();
		assertEquals("不是有效的手机号码", dialog());
		type(reg1, R.id.phonenumber, phone);
		reg1.findViewById(R.id.xiayibu).performClick();
		// Reg1 finishes only after the server has sent the code, so the test waits for that before
		// following it.
		waitFor(reg1::isFinishing);
		Mine_DuanXinYanZheng_Activity check = follow(reg1, Mine_DuanXinYanZheng_Activity.class);
		String first = smsCode(phone);
		TextSwitcher countdown = (TextSwitcher) check.findViewById(R.id.daojishi);
		// The countdown starts at 59 s. Moving the main looper on 61 s lets it run out and show
		// the resend label.
		assertEquals("59秒", ((TextView) countdown.getCurrentView()).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", ((TextView) countdown.getCurrentView()).getText().toString());
		countdown.performClick();
		// The resend must add a second SMS row for this phone.
		waitFor(() -> server.state().table("sms").stream().filter(s -> s.get("phone").equals(phone)).count() == 2);
		// Chooses a six-digit code that differs from the first code sent, so that the server
		// refuses it.
		type(check, R.id.yanzhengma, first.equals("000000") ? "111111" : "000000");
		check.findViewById(R.id.xiayibu).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null && "验证码不正确".equals(toast()));
		enterCode(check, phone);
		waitFor(check::isFinishing);

		Mine_Reg2_Activity reg2 = follow(check, Mine_Reg2_Activity.class);
		type(reg2, R.id.xingming, "Tom");
		type(reg2, R.id.mima, "abc123");
		// The confirmation differs by one character, which must be reported before the name is
		// checked.
		type(reg2, R.id.mimaqueren, "abc124");
		reg2.findViewById(R.id.wancheng).performClick();
		assertEquals("两次密码不一致", text(reg2, R.id.cuowutishi));
		type(reg2, R.id.mimaqueren, "abc123");
		reg2.findViewById(R.id.wancheng).performClick();
		// A Latin name is refused locally, so the name must be in Chinese characters.
		assertEquals("姓名中含有非汉字", text(reg2, R.id.cuowutishi));
		type(reg2, R.id.xingming, "张三");
		reg2.findViewById(R.id.wancheng).performClick();
		waitFor(reg2::isFinishing);
		BackendState.User u = server.state().user(phone);
		assertEquals("张三", u.rname);
		// The server stores the password hashed through Publicmethod.getMyMD5Pwd with the phone,
		// so the same helper gives the expected value.
		assertEquals(Publicmethod.getMyMD5Pwd(phone, "abc123"), u.pwdstr);
		assertEquals(u.token, prefs().getString("token", null));
		assertTrue(app().isIsdenglu());
		// Pausing and resuming the tab makes it reload the user, after which it shows the phone
		// number.
		tab.pause().resume();
		waitFor(() -> text(tab.get(), R.id.num_user).equals(phone));
	}

	/** Mended Mine_Reg2_Activity 137/146: a refused registration shows the server's message. */
	@Test
	public void refusedRegistrationShowsTheServersMessage() {
		// The phone belongs to an existing user and the code is made up, so the server refuses the
		// registration. The screen must then show the server's message and stay open.
		app().setPhonenumber(newUser("李四").phone);
		Mine_Reg2_Activity reg2 = Robolectric.buildActivity(Mine_Reg2_Activity.class,
				new Intent().putExtra("yanzhengma", "123456")).setup().get();
		type(reg2, R.id.xingming, "李四");
		type(reg2, R.id.mima, "abc123");
		type(reg2, R.id.mimaqueren, "abc123");
		reg2.findViewById(R.id.wancheng).performClick();
		waitFor(() -> text(reg2, R.id.cuowutishi).equals("验证码不正确"));
		assertFalse(reg2.isFinishing());
	}

	@Test
	public void logInChecksTheFormAndThePassword() {
		BackendState.User u = newUser("赵六");
		// the program's start, where the push service hands the app its client id
		Robolectric.buildActivity(Loading_Activity.class).setup();
		// Waits until starting Loading_Activity has set GlobalData.clientid, since the login below
		// depends on it.
		waitFor(() -> GlobalData.clientid != null);
		ActivityController<Mine_new_Activity> tab = mineTab();
		tab.get().findViewById(R.id.gerenxinxi).performClick();
		Mine_DengLu_Activity login = follow(tab.get(), Mine_DengLu_Activity.class);
		login.findViewById(R.id.denglu).performClick();
		assertEquals("内容不能为空", text(login, R.id.cuowutishi));
		// Changing the leading digit to 2 makes the number fail the local phone format check.
		type(login, R.id.phonenumber, "2" + u.phone.substring(1));
		type(login, R.id.mima, "abc123");
		login.findViewById(R.id.denglu).performClick();
		assertEquals("手机号不正确", text(login, R.id.cuowutishi));
		type(login, R.id.phonenumber, u.phone);
		// A password that is merely wrong passes the local checks, so the error comes back from
		// the server.
		type(login, R.id.mima, "abc12");
		login.findViewById(R.id.denglu).performClick();
		waitFor(() -> text(login, R.id.cuowutishi).equals("手机号或密码错误"));
		type(login, R.id.mima, "abc123");
		login.findViewById(R.id.denglu).performClick();
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(u.phone, prefs().getString("phonenumber", null));
		assertEquals(u.token, prefs().getString("token", null));
		assertEquals("赵六", prefs().getString("name", null));
		assertEquals(u.phone, app().getLoginusermessage().getPhone());
		// After login, GlobalData.clientid has to come to equal the one in the user's server
		// record.
		waitFor(() -> GlobalData.clientid.equals(u.clientid));
	}

	@Test
	public void logOutClearsTheUserAndOpensLogin() {
		BackendState.User u = newUser("钱七");
		ActivityController<Mine_new_Activity> tab = mineTab();
		logIn(tab, u);
		tab.get().findViewById(R.id.more).performClick();
		Mine_GengDuo_Activity more = follow(tab.get(), Mine_GengDuo_Activity.class);
		more.findViewById(R.id.tuichudenglu).performClick();
		waitFor(more::isFinishing);
		follow(more, Mine_DengLu_Activity.class);
		// Logging out also clears the token in the user's server record.
		assertEquals("", u.token);
		assertNull(prefs().getString("token", null));
		assertFalse(app().isIsdenglu());
		assertNull(app().getLoginusermessage());
		// After a resume, the tab falls back to the login prompt.
		tab.pause().resume();
		assertEquals("登录/注册", text(tab.get(), R.id.num_user));
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() {
		BackendState.User u = newUser("孙八");
		ActivityController<Mine_new_Activity> tab = mineTab();
		tab.get().findViewById(R.id.num_user).performClick();
		Mine_DengLu_Activity login = follow(tab.get(), Mine_DengLu_Activity.class);
		// The forgotten-password path reuses the same Reg1 and code screens as registration.
		login.findViewById(R.id.zhaohuimima).performClick();
		Mine_Reg1_Activity reg1 = follow(login, Mine_Reg1_Activity.class);
		type(reg1, R.id.phonenumber, u.phone);
		reg1.findViewById(R.id.xiayibu).performClick();
		waitFor(reg1::isFinishing);
		Mine_DuanXinYanZheng_Activity check = follow(reg1, Mine_DuanXinYanZheng_Activity.class);
		enterCode(check, u.phone);
		waitFor(check::isFinishing);
		Mine_SheZhiXinMiMa_Activity reset = follow(check, Mine_SheZhiXinMiMa_Activity.class);
		type(reset, R.id.xinmima, "xyz789");
		type(reset, R.id.querenxinmima, "xyz788");
		reset.findViewById(R.id.confirm).performClick();
		assertEquals("两次新密码不相同", text(reset, R.id.cuowutishi));
		type(reset, R.id.querenxinmima, "xyz789");
		reset.findViewById(R.id.confirm).performClick();
		waitFor(reset::isFinishing);

		Mine_DengLu_Activity again = follow(reset, Mine_DengLu_Activity.class);
		type(again, R.id.phonenumber, u.phone);
		// The old password must now be refused by the server.
		type(again, R.id.mima, "abc123");
		again.findViewById(R.id.denglu).performClick();
		waitFor(() -> text(again, R.id.cuowutishi).equals("手机号或密码错误"));
		type(again, R.id.mima, "xyz789");
		again.findViewById(R.id.denglu).performClick();
		waitFor(again::isFinishing);
	}

	/** An unregistered phone gets no reset code. */
	@Test
	public void resetCodeNeedsARegisteredPhone() {
		Mine_Reg1_Activity reg1 = Robolectric.buildActivity(Mine_Reg1_Activity.class,
				new Intent().putExtra("operation", 2)).setup().get();
		String phone = newPhone();
		type(reg1, R.id.phonenumber, phone);
		reg1.findViewById(R.id.xiayibu).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该手机号尚未注册", toast());
		assertNull(smsCode(phone));
		assertFalse(reg1.isFinishing());
	}

	/**
	 * Opens the profile screen from a logged-in Mine tab.
	 */
	static Mine_UserInfo profile(BackendState.User u) {
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.gerenxinxi).performClick();
		return follow(mine, Mine_UserInfo.class);
	}

	@Test
	public void changePasswordRefusesTheSameAndAWrongOldOne() {
		BackendState.User u = newUser("周九");
		Mine_UserInfo info = profile(u);
		info.findViewById(R.id.xiugaimimalayout).performClick();
		// The request intent is captured before following, so the child's result can be delivered
		// back to the profile screen later by hand.
		Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
		Mine_XiuGaiMiMa_Activity change = follow(info, Mine_XiuGaiMiMa_Activity.class);
		assertEquals(u.phone, text(change, R.id.phonenumber));
		type(change, R.id.jiumima, "abc123");
		type(change, R.id.xinmima, "abc123");
		type(change, R.id.querenxinmima, "abc123");
		change.findViewById(R.id.confirm).performClick();
		// Identical old and new passwords are refused locally, before any request.
		assertEquals("新旧密码不能相同", text(change, R.id.cuowutishi));
		type(change, R.id.jiumima, "abc999");
		type(change, R.id.xinmima, "new456");
		type(change, R.id.querenxinmima, "new456");
		change.findViewById(R.id.confirm).performClick();
		waitFor(() -> text(change, R.id.cuowutishi).equals("原密码不正确"));
		type(change, R.id.jiumima, "abc123");
		change.findViewById(R.id.confirm).performClick();
		waitFor(change::isFinishing);
		assertEquals(Publicmethod.getMyMD5Pwd(u.phone, "new456"), u.pwdstr);
		// A successful password change leaves the app logged out.
		assertFalse(app().isIsdenglu());
		shadowOf(info).receiveResult(asked, Activity.RESULT_OK, null);
		// When the change screen returns RESULT_OK, the profile screen must close as well.
		assertTrue(info.isFinishing());
	}

	/** The edit screen the row opens, given the text, hands its result back to the profile screen. */
	static void edit(Mine_UserInfo info, int row, String value) {
		info.findViewById(row).performClick();
		Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
		Mine_UserInfo_next_Activity next = follow(info, Mine_UserInfo_next_Activity.class);
		type(next, R.id.text, value);
		next.findViewById(R.id.commit).performClick();
		waitFor(next::isFinishing);
		// Robolectric does not pass a child's result back by itself, so the child's result code is
		// delivered to the profile screen here.
		shadowOf(info).receiveResult(asked, shadowOf(next).getResultCode(), null);
	}

	static String row(Mine_UserInfo info, int row) {
		// Each profile row is a ViewGroup whose second child shows the value.
		return ((TextView) ((ViewGroup) info.findViewById(row)).getChildAt(1)).getText().toString();
	}

	@Test
	public void profileEditsFieldsAndTheAddress() {
		BackendState.User u = newUser("吴十");
		// Set directly on the server record before the profile loads, so the screen must show it.
		u.helpertel = "13800000001";
		Mine_UserInfo info = profile(u);
		assertEquals("吴十", row(info, R.id.zhenshixingminglayout));
		assertEquals("13800000001", row(info, R.id.jinjilianxidianhualayout));
		edit(info, R.id.zhenshixingminglayout, "吴大十");
		assertEquals("吴大十", u.rname);
		assertEquals("吴大十", row(info, R.id.zhenshixingminglayout));
		edit(info, R.id.biyeyuanxiaolayout, "郑州大学");
		assertEquals("郑州大学", u.schools);
		assertEquals("郑州大学", row(info, R.id.biyeyuanxiaolayout));

		info.findViewById(R.id.dianziyouxianglayout).performClick();
		Mine_UserInfo_next_Activity email = follow(info, Mine_UserInfo_next_Activity.class);
		type(email, R.id.text, "wu.shi");
		email.findViewById(R.id.commit).performClick();
		// An address without an @ is refused locally with a dialog.
		assertEquals("不是有效的邮箱地址", dialog());
		type(email, R.id.text, "wu.shi@example.com");
		email.findViewById(R.id.commit).performClick();
		waitFor(email::isFinishing);
		assertEquals("wu.shi@example.com", u.email);

		// getCity filled the local region table when the profile opened
		waitFor(() -> DataBaseUtil.getInstance(info).getCityID("郑州市") == 301);
		// The province screen reads the region table that this wait has confirmed is filled.
		info.findViewById(R.id.muqianzhuzhilayout).performClick();
		Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
		Mine_Province_Activity province = follow(info, Mine_Province_Activity.class);
		ExpandableListView list = (ExpandableListView) province.findViewById(R.id.province);
		assertEquals("河南省", list.getExpandableListAdapter().getGroup(2));
		// The adapter's second group has two cities.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
		list.expandGroup(2);
		list.performItemClick(null, 3, 0);// 北京市, 广东省, 河南省, then 郑州市
		waitFor(province::isFinishing);
		assertEquals("河南省郑州市", u.address);
		shadowOf(info).receiveResult(asked, shadowOf(province).getResultCode(), null);
		assertEquals("河南省郑州市", text(info, R.id.muqianzhuzhi));
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
		BackendState.User u = newUser("郑一");
		Mine_UserInfo info = profile(u);
		BottomOperateView sheet = (BottomOperateView) info.findViewById(R.id.boView);
		info.findViewById(R.id.touxianglayout).performClick();
		assertTrue(sheet.isShow());
		Button camera = (Button) sheet.findViewById(R.id.button01);
		assertEquals("拍照", camera.getText().toString());
		camera.performClick();
		takePhoto(info);
		crop(info);
		// Waits until the upload has stored an image name on the server and the app's user shows
		// the same one.
		waitFor(() -> !u.headimg.isEmpty() && u.headimg.equals(app().getLoginusermessage().getHeadimg()));
		byte[] jpeg = server.state().file(u.headimg.substring(u.headimg.lastIndexOf('/') + 1));
		// FF D8 is the JPEG start-of-image marker, so the uploaded file must be a JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		info.findViewById(R.id.touxianglayout).performClick();
		// With an avatar set, the first button of the sheet changes from taking a photo to viewing
		// the picture.
		assertEquals("查看图片", camera.getText().toString());
		camera.performClick();
		ShowBigPicActivity big = follow(info, ShowBigPicActivity.class);
		// The viewer receives the avatar URL as the first entry of its "urllist" extra.
		assertEquals(u.headimg, ((ArrayList<?>) big.getIntent().getSerializableExtra("urllist")).get(0));
	}

	@Test
	public void emergencyContactPhoneIsVerifiedBySms() {
		BackendState.User u = newUser("王二");
		Mine_new_Activity mine = loggedIn(u);
		mine.findViewById(R.id.jinjilianxiren).performClick();
		Mine_Userinfo_ChangPhone_Activity change = follow(mine, Mine_Userinfo_ChangPhone_Activity.class);
		String helper = newPhone();
		type(change, R.id.phonenumber, helper);
		change.findViewById(R.id.getcode).performClick();
		waitFor(() -> smsCode(helper) != null);
		// The get-code button stays disabled while its countdown runs after a send.
		assertFalse(change.findViewById(R.id.getcode).isClickable());
		type(change, R.id.et_code, smsCode(helper));
		change.findViewById(R.id.commit).performClick();
		waitFor(change::isFinishing);
		assertEquals(helper, u.helpertel);
		assertEquals(helper, app().getLoginusermessage().getHelpertel());
		// The change screen must return result code 1023 to its caller.
		assertEquals(1023, shadowOf(change).getResultCode());
	}
}
