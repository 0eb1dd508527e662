/*
 * Drives the account screens under Robolectric against the server started through TestSupport.
 * Each step is checked by the toast it shows, the activity it starts, what UserInfoManager stores,
 * and by calling the server directly. The helpers type into fields, tap and wait for a toast,
 * follow started intents into real activities, read SMS codes from the server and log in either
 * through the app or straight at the server. Each test works with a fresh number from
 * TestSupport.newPhone or a newly logged-in user.
 */
package com.valsazo.qumeijie;

import static com.valsazo.qumeijie.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.widget.window.LoginTipWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, login, QQ/WeChat/Taobao login, find password, the personal tab and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The toast shown once a verification code is sent; several flows wait for it.
	 */
	private static final String SENT = "验证码已下发到您手机";
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ctx = RuntimeEnvironment.getApplication();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the toast it leads to (after the server's answer, if any). */
	private static String tap(Activity a, int id) throws Exception {
		// Cleared first, so a toast left by an earlier step cannot satisfy the wait. The assertion
		// fails if no toast appears within 5000 ms.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		return ShadowToast.getTextOfLatestToast();
	}

	/** The code the server sent by SMS, which the user reads. */
	private static String code(String phone) {
		return TestSupport.server.sms(phone);
	}

	/** Clicks the view and returns the activity it starts, built from its intent. */
	private static Activity open(Activity a, int id, Class<? extends Activity> cls) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Builds the next activity from the very intent that was started, so its extras reach it.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static JsonObject serverLogin(String phone, String pwd) throws Exception {
		// Goes to the server without the app, so the reply shows what the server holds whatever
		// the app stored.
		return call(NetConstant.URL_LOGIN, "{\"login_id\":\"" + phone + "\",\"password\":\"" + pwd + "\"}");
	}

	private static String appLogin(String phone, String pwd) throws Exception {
		// A fresh LoginActivity each time, so earlier input cannot leak in.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edLoginAccount, phone);
		type(login, R.id.edLoginPwd, pwd);
		return tap(login, R.id.btnLogin);
	}

	private static Activity personalTab() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbMainPersonal).performClick();
		// The personal page appears only after the tab click is processed, so the test waits up to
		// 3000 ms for its sign row.
		assertTrue(TestSupport.idleUntil(() -> main.findViewById(R.id.llPersonalSign) != null, 3000));
		return main;
	}

	@Test
	public void registerWithCodeThenLogin() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity reg = open(login, R.id.btnLoginRegist, RegistActivity.class);
		String phone = TestSupport.newPhone();
		// The code is not in this reply's data, so the test can learn it only as a user would,
		// through code(phone).
		assertNull(call(NetConstant.URL_GET_VCODE, "{\"type\":\"1\",\"login_id\":\"" + phone + "\"}").get("data"));
		type(reg, R.id.edRegistAccount, phone);
		assertEquals(SENT, tap(reg, R.id.btnRegistVCode));
		assertFalse(reg.findViewById(R.id.btnRegistVCode).isEnabled());
		// Matches 50s to 59s, so the countdown has started and is still in its first ten seconds.
		assertTrue(TestSupport.idleUntil(() -> text(reg, R.id.btnRegistVCode).matches("5\\ds"), 3000));
		type(reg, R.id.edRegistVCode, code(phone));
		type(reg, R.id.edRegistPwd, "abc123");
		assertEquals("注册成功", tap(reg, R.id.btnRegist));
		assertTrue(reg.isFinishing());
		// Status 0 from the server shows that the account now exists with this password.
		assertEquals("0", serverLogin(phone, "abc123").get("status").getAsString());
		assertEquals("登录成功", appLogin(phone, "abc123"));
		assertEquals(phone, UserInfoManager.getUserInfo(ctx).user_tel);
	}

	@Test
	public void registerRefusesEmptyShortAndWrongCode() throws Exception {
		Activity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
		assertEquals("请正确输入手机号码", tap(reg, R.id.btnRegistVCode));
		assertEquals("请填写完整", tap(reg, R.id.btnRegist));
		String phone = TestSupport.newPhone();
		type(reg, R.id.edRegistAccount, phone);
		assertEquals(SENT, tap(reg, R.id.btnRegistVCode));
		type(reg, R.id.edRegistVCode, code(phone));
		type(reg, R.id.edRegistPwd, "12345");
		// Five characters is below the six-character minimum.
		assertEquals("请输入6-30位数字或字母", tap(reg, R.id.btnRegist));
		// Appending a digit gives a code that differs from the one sent.
		type(reg, R.id.edRegistVCode, code(phone) + "0");
		type(reg, R.id.edRegistPwd, "123456");
		assertEquals("验证码错误", tap(reg, R.id.btnRegist));
		// The refused attempts left no account behind.
		assertEquals("该帐号不存在", serverLogin(phone, "123456").get("desc").getAsString());
	}

	@Test
	public void loginShowsServerDescThenStoresUserForPersonalTab() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "");
		String id = serverLogin(phone, "123456").getAsJsonObject("data").get("id").getAsString();
		// One server-side sign-in gives the account the 10 points read on the personal tab below.
		call(NetConstant.URL_SIGN, "{\"user_id\":\"" + id + "\"}");
		assertEquals("密码错误", appLogin(phone, "654321"));
		// A failed login must store nothing.
		assertFalse(UserInfoManager.isLogin(ctx));
		assertEquals("登录成功", appLogin(phone, "123456"));
		assertEquals(id, UserInfoManager.getUserId(ctx));
		Activity main = personalTab();
		// The default name is 用户 followed by the phone from its eighth character on.
		assertEquals("用户" + phone.substring(7), text(main, R.id.tvPersonalName));
		assertEquals("当前积分：10", text(main, R.id.tvPersonalPoint));
	}

	/** Leaves the platform account unbound on the server: its next login is a new account. */
	private static void unbind(String type, String id, String field) throws Exception {
		JsonObject u = call(NetConstant.URL_OTHER_LOGIN, "{\"type\":\"" + type + "\",\"login_id\":\"" + id + "\"}").getAsJsonObject("data");
		// Only an account with a phone needs its platform id field cleared; with none, the next
		// login already starts a new account.
		if (!u.get("user_tel").getAsString().isEmpty()) {
			call(NetConstant.URL_UPDATE_USER, "{\"user_id\":\"" + u.get("id").getAsString() + "\",\"fieldName\":\"" + field + "\",\"fieldNameValue\":\"\"}");
		}
	}

	@Test
	public void otherLoginBindsNewAccountAndStoresBoundOne() throws Exception {
		int[] buttons = { R.id.btnLoginQQ, R.id.btnLoginWeChat, R.id.btnLoginTaobao };
		String[][] ways = { { "qq", "qq_local_user", "qq_id" }, { "微信", "wechat_local_user", "weixin_id" }, { "淘宝", "taobao_local_user", "taobao_id" } };
		for (int i = 0; i < 3; i++) {
			// Unbinding first makes the first login below a new account, whatever earlier runs
			// left behind.
			unbind(ways[i][0], ways[i][1], ways[i][2]);
			UserInfoManager.clearUserInfo(ctx);
			Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The login itself succeeds, but an unbound account is sent to BindPhoneActivity and
			// is not stored as logged in until it is bound.
			assertEquals("登录成功", tap(login, buttons[i]));
			Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
			assertFalse(UserInfoManager.isLogin(ctx));
			Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
			// Binding is refused first with no phone and then with a wrong code; only the code
			// that was sent binds.
			assertEquals("请正确输入手机号码", tap(bind, R.id.btnBind));
			String phone = TestSupport.newPhone();
			type(bind, R.id.edBindPhone, phone);
			assertEquals(SENT, tap(bind, R.id.btnBindVCode));
			type(bind, R.id.edBindVCode, code(phone) + "0");
			assertEquals("验证码错误", tap(bind, R.id.btnBind));
			type(bind, R.id.edBindVCode, code(phone));
			assertEquals("绑定成功", tap(bind, R.id.btnBind));
			// The bound user keeps the platform login_id and now has the phone as well.
			assertEquals(phone, UserInfoManager.getUserInfo(ctx).user_tel);
			assertEquals(ways[i][1], UserInfoManager.getUserInfo(ctx).login_id);
			String id = UserInfoManager.getUserId(ctx);

			UserInfoManager.clearUserInfo(ctx);
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			assertEquals("登录成功", tap(login, buttons[i]));
			// A bound account logs in directly: no bind screen is started, and the same user id is
			// stored.
			assertNull(shadowOf(login).getNextStartedActivity());
			assertEquals(id, UserInfoManager.getUserId(ctx));
			assertEquals(phone, UserInfoManager.getUserInfo(ctx).user_tel);
			// Unbinds again, so the server is left as the loop found it.
			unbind(ways[i][0], ways[i][1], ways[i][2]);
		}
	}

	@Test
	public void findPasswordResetsIt() throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.register(phone, "");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity find = open(login, R.id.btnLoginFindPwd, FindPwdActivity.class);
		type(find, R.id.edFindPwdAccount, phone);
		assertEquals(SENT, tap(find, R.id.btnFindPwdVCode));
		type(find, R.id.edFindPwdVCode, code(phone) + "0");
		type(find, R.id.edFindPwd1, "654321");
		type(find, R.id.edFindPwd2, "654321");
		// A wrong code leaves the password unchanged before the right code resets it.
		assertEquals("验证码错误", tap(find, R.id.btnFindPwdOK));
		type(find, R.id.edFindPwdVCode, code(phone));
		assertEquals("密码修改成功", tap(find, R.id.btnFindPwdOK));
		assertTrue(find.isFinishing());
		// The reset is proven by logging in with the new password.
		assertEquals("登录成功", appLogin(phone, "654321"));
	}

	@Test
	public void personalPanelsLoginTipsSexAndPages() throws Exception {
		Activity main = personalTab();
		// While logged out, the unlogged panel shows, and each row opens a LoginTipWindow instead
		// of a page.
		assertEquals(View.VISIBLE, main.findViewById(R.id.llPersonalUnLogIn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llPersonalLogged).getVisibility());
		int[] rows = { R.id.llPersonalSign, R.id.llPersonalPoint, R.id.llPersonalCollect, R.id.llPersonalMsg };
		for (int row : rows) {
			main.findViewById(row).performClick();
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(tip instanceof LoginTipWindow && tip.isShowing());
			tip.dismiss();
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		CheckBox sex = main.findViewById(R.id.cbPersonalSwitch);
		// The switch writes the sex on every click, alternating between 男 and 女.
		sex.performClick();
		assertEquals("男", UserInfoManager.getUserSex(ctx));
		sex.performClick();
		assertEquals("女", UserInfoManager.getUserSex(ctx));
		int[] links = { R.id.llPersonalHelp, R.id.llPersonalContact, R.id.llSettingAbout };
		String[][] pages = { { "帮助中心", NetConstant.URL_HELP + "?id=3" }, { "联系我们", NetConstant.URL_HELP + "?id=4" }, { "关于我们", NetConstant.URL_ABOUT } };
		for (int i = 0; i < 3; i++) {
			Activity web = open(main, links[i], WebLoadActivity.class);
			assertEquals(pages[i][0], text(web, R.id.tvTopTitle));
			// Each link opens WebLoadActivity with its title and loads the expected URL; help and
			// contact share URL_HELP with ids 3 and 4.
			assertEquals(pages[i][1], shadowOf((WebView) web.findViewById(R.id.wvWebLoad)).getLastLoadedUrl());
		}

		UserInfo u = TestSupport.loginNewUser(ctx);
		// A new MainActivity is built after login, so the tab is created with the stored user.
		main = personalTab();
		assertEquals(View.GONE, main.findViewById(R.id.llPersonalUnLogIn).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.llPersonalLogged).getVisibility());
		assertEquals(u.nick_name, text(main, R.id.tvPersonalName));
		Class<?>[] pagesIn = { PointShopActivity.class, CollectActivity.class, MessageActivity.class };
		for (int i = 0; i < 3; i++) {
			// rows[i + 1] skips the sign row, which signs in rather than opening a page.
			main.findViewById(rows[i + 1]).performClick();
			assertEquals(pagesIn[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void signInAddsPointsOnceADay() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		Activity main = personalTab();
		assertEquals("签到成功，积分+10", tap(main, R.id.llPersonalSign));
		assertEquals("当前积分：10", text(main, R.id.tvPersonalPoint));
		assertEquals(10, serverLogin(u.login_id, "123456").getAsJsonObject("data").get("user_score").getAsInt());
		// A second sign-in on the same day is refused and changes the points neither in the app
		// nor on the server.
		assertEquals("今天已经签到过了，明天再来吧", tap(main, R.id.llPersonalSign));
		assertEquals("当前积分：10", text(main, R.id.tvPersonalPoint));
		assertEquals(10, UserInfoManager.getUserInfo(ctx).user_score);
		assertEquals(10, serverLogin(u.login_id, "123456").getAsJsonObject("data").get("user_score").getAsInt());
		u.id = "0"; // an account the server no longer holds: its reply has no data
		UserInfoManager.saveUserInfo(ctx, u);
		// With the stale id the server sends no data, and the app asks the user to log in.
		assertEquals("请先登录", tap(personalTab(), R.id.llPersonalSign));
	}
}
