/*
 * Exercises the personal-account screens under Robolectric against the test server: profile edits,
 * the point shop and its exchanges, the favourites and message lists, sharing, settings and
 * contact info. Each test logs in a fresh user through TestSupport, drives the screens with clicks
 * and typed text, and then checks the server's record through direct calls (server, field, post)
 * as well as what the screen shows. The helpers wait by idling until a condition holds, for up to
 * ten seconds, and read toasts and dialogs through Robolectric shadows. They follow started
 * intents by building the next activity themselves. earn30 gives a user exactly 30 points for the
 * tests that need enough points to exchange.
 */
package com.valsazo.qumeijie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsazo.qumeijie.fragment.PersonalFragment;
import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.UserInfo;
import com.valsazo.qumeijie.server.StubServer;
import com.valsazo.qumeijie.util.PreferenceUtils;
import com.valsazo.qumeijie.widget.window.ContactInfoWindow;
import com.valsazo.qumeijie.widget.window.EditAddrWindow;
import com.valsazo.qumeijie.widget.window.ShareWindow;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** User info, point shop, favourites, messages, share, settings, about/contact. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/**
	 * This is the application context, and the stored login and preferences that the screens read
	 * live under it.
	 */
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Fails the test if done is not true within 10000 ms of idling, where idleUntil would only
	 * return false.
	 */
	private static void until(BooleanSupplier done) throws Exception {
		assertTrue(TestSupport.idleUntil(done, 10000));
	}

	private static void toast(String text) throws Exception {
		// Waits for text to be the latest toast; an earlier identical toast satisfies it at once,
		// which is why callers reset ShadowToast before expecting the same text again.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static <T extends Activity> T start(Class<T> cls, Intent it) {
		// After setup this also reports that the window gained focus, so the activity is in the
		// state a user would see.
		return Robolectric.buildActivity(cls, it).setup().windowFocusChanged(true).get();
	}

	/** Starts the activity the given one started last, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the oldest recorded intent off the queue, and that intent
		// must target cls or the test fails before anything is built.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return start(cls, it);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		// Asserting performClick's result makes a click on a view with no click listener fail the
		// test.
		assertTrue(a.findViewById(id).performClick());
	}

	/** All the texts a view shows. */
	private static String text(View v) {
		// Each TextView adds its text and a | separator, then its children in order, depth first;
		// a row holding texts A and B gives A|B|.
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Lays the list out as the screen would. */
	private static ListView lay(ListView lv) {
		// Exact 480 by 2000 specs give the list room to lay out its rows as child views, and
		// without a layout pass getChildCount keeps whatever the last pass left.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv;
	}

	/** The list's row showing the text, once it shows. */
	private static View row(ListView lv, String s) throws Exception {
		View[] found = new View[1];
		until(() -> {
			// The list is laid out again on every check, so rows that arrived from the server
			// since the last try become children.
			for (int i = 0; i < lay(lv).getChildCount(); i++) {
				// When several rows match, the last one wins.
				if (text(lv.getChildAt(i)).contains(s)) found[0] = lv.getChildAt(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void swipeLeft(ListView lv, View row) {
		// All events share one down time, so they form a single gesture.
		long t = SystemClock.uptimeMillis();
		// The touch lands at the row's vertical centre, so the gesture hits that row.
		float y = row.getTop() + row.getHeight() / 2f;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		// Moves from x 380 to 200 in steps of 30, which is seven move events making a 200 px drag
		// to the left from the down point at 400.
		for (int x = 380; x >= 200; x -= 30) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, y, 0));
		// The row's front layer must have moved left, which uncovers the delete button that
		// callers click next.
		assertTrue(row.findViewById(R.id.llSwipeFront).getTranslationX() < 0);
	}

	/** What the server holds for a phone user. */
	private static JsonObject server(String phone, String pwd) throws Exception {
		// Logs in directly with the given password; callers read "status" or the "data" object of
		// the reply.
		return TestSupport.call(NetConstant.URL_LOGIN, "{\"login_id\":\"" + phone + "\",\"password\":\"" + pwd + "\"}");
	}

	private static String field(UserInfo u, String f) throws Exception {
		// Reads by logging in with 123456, so the user must still hold that password; a field that
		// is absent reads as an empty string.
		JsonObject d = server(u.login_id, "123456").getAsJsonObject("data");
		return d.has(f) ? d.get(f).getAsString() : "";
	}

	private static JsonObject post(String url, UserInfo u, String more) throws Exception {
		// more is spliced in raw after user_id, so it must start with a comma and a quoted key, as
		// the callers pass it.
		return TestSupport.call(url, "{\"user_id\":\"" + u.id + "\"" + more + "}");
	}

	/** Earns 30 points the server's ways (sign-in +10, a friend registering with the share id +20) and stores the new score. */
	private UserInfo earn30(UserInfo u) throws Exception {
		post(NetConstant.URL_SIGN, u, "");
		TestSupport.register(TestSupport.newPhone(), ",\"share_id\":\"" + u.id + "\"");
		// The score is read back from the server rather than summed locally, and it must be
		// exactly 30, so a user who already had points fails here.
		u.user_score = Integer.parseInt(field(u, "user_score"));
		assertEquals(30, u.user_score);
		// The score is saved locally so that screens opened afterwards show 30 without a fresh
		// login.
		UserInfoManager.saveUserInfo(ctx, u);
		return u;
	}

	/** The list of a point shop tab, after tapping the tab. */
	private static ListView list(PointShopActivity a, int tab) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabShop)).getChildAt(0)).getChildAt(tab).performClick();
		// This is the FragmentPagerAdapter tag for the page at position tab; the lookup does not
		// wait, so the page must already exist right after the tab click.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTab + ":" + tab);
		// Returns the inner ListView of the pull-to-refresh wrapper, which is the view row() lays
		// out and searches.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.lvPointExchange)).getRefreshableView();
	}

	@Test
	public void avatarFromAlbumAndCameraUploadsAndShows() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		UserInfoActivity a = start(UserInfoActivity.class, null);
		ImageView iv = (ImageView) a.findViewById(R.id.ivInfoAvatar);
		// A known image is copied into the cache so the upload can later be compared with it byte
		// for byte.
		File pic = new File(ctx.getCacheDir(), "album.png");
		try (InputStream in = StubServer.class.getResourceAsStream("img/p1.png")) {
			Files.copy(in, pic.toPath());
		}
		// req 2 runs the album path first and req 1 the camera path, and each pass must produce a
		// header different from the one before.
		for (int req = 2; req >= 1; req--) {
			click(a, R.id.ivInfoAvatar);
			Dialog w = ShadowDialog.getLatestDialog();
			// The avatar window offers album and camera buttons, and the one pressed decides which
			// kind of result the screen gets back.
			assertTrue(w.findViewById(req == 2 ? R.id.btnAvatarAlbum : R.id.btnAvatarCamera).performClick());
			Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
			// The album result carries a file Uri, while the camera result carries an 8 by 8
			// bitmap under "data".
			Intent data = req == 2 ? new Intent().setData(Uri.fromFile(pic))
					: new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			String before = field(u, "user_header");
			Drawable shown = iv.getDrawable();
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
			// Waits until the stored header differs from the one known before this pass and the
			// image view holds a new drawable; appending "" turns a null u.user_header into a
			// string, so the comparison never throws on it.
			until(() -> !UserInfoManager.getUserInfo(ctx).user_header.equals(u.user_header + "") && iv.getDrawable() != shown);
			String header = field(u, "user_header");
			// The server must have stored a new header, and the locally saved user must hold the
			// same value.
			assertFalse(header.equals(before));
			assertEquals(header, UserInfoManager.getUserInfo(ctx).user_header);
			// Kept so that the camera pass compares against the album pass's header.
			u.user_header = header;
			if (req == 2) {
				File got = new File(ctx.getCacheDir(), "got.png");
				// The header is a URL the server serves, and fetching it must return exactly the
				// album file's bytes.
				try (InputStream in = new URL(header).openStream()) {
					Files.copy(in, got.toPath());
				}
				assertArrayEquals(Files.readAllBytes(pic.toPath()), Files.readAllBytes(got.toPath()));
			}
		}
	}

	@Test
	public void nickChanges() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		// The controller is kept so the info screen can later be taken through stop and restart.
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		click(info.get(), R.id.llInfoNick);
		ModifyNickActivity m = next(info.get(), ModifyNickActivity.class);
		type(m, R.id.edModifyNick, "小美");
		click(m, R.id.btnModifyNick);
		until(m::isFinishing);
		assertEquals("小美", field(u, "nick_name"));
		// Going back through restart to resume must show the new nick on the info screen.
		info.pause().stop().restart().start().resume();
		assertEquals("小美", ((TextView) info.get().findViewById(R.id.tvInfoNick)).getText().toString());
	}

	@Test
	public void passwordChanges() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		UserInfoActivity a = start(UserInfoActivity.class, null);
		click(a, R.id.llInfoModifyPwd);
		ModifyPwdActivity m = next(a, ModifyPwdActivity.class);
		type(m, R.id.edModifyPwdOld, "123456");
		type(m, R.id.edModifyPwdNew1, "abc789");
		type(m, R.id.edModifyPwdNew2, "abc789");
		click(m, R.id.btnModifyPwd);
		until(m::isFinishing);
		// status "0" marks a login that was accepted and "1" one that was refused, as the checks
		// on the new and old passwords show.
		assertEquals("0", server(u.login_id, "abc789").get("status").getAsString());
		assertEquals("1", server(u.login_id, "123456").get("status").getAsString());
		// changed on another device: the old password this device still holds is refused by the server
		TestSupport.call(NetConstant.URL_MODIFY_PWD, "{\"login_id\":\"" + u.login_id + "\",\"old_password\":\"abc789\",\"password\":\"xyz789\"}");
		// This screen still sends abc789 as the old password, but the server now holds xyz789.
		m = start(ModifyPwdActivity.class, null);
		type(m, R.id.edModifyPwdOld, "abc789");
		type(m, R.id.edModifyPwdNew1, "qwe789");
		type(m, R.id.edModifyPwdNew2, "qwe789");
		click(m, R.id.btnModifyPwd);
		toast("原密码错误");
		// The refused change left the server's password as it was.
		assertEquals("0", server(u.login_id, "xyz789").get("status").getAsString());
	}

	@Test
	public void qqWechatTaobaoBindAndUnbind() throws Exception {
		// Each entry holds the type sent on login, the prefix of the user's id field, and the
		// account id the screen binds.
		String[][] ways = { { "qq", "qq", "qq_local_user" }, { "微信", "weixin", "wechat_local_user" }, { "淘宝", "taobao", "taobao_local_user" } };
		for (String[] w : ways) { // frees the stand-in accounts from users other tests made
			UserInfo other = new UserInfo();
			other.id = TestSupport.call(NetConstant.URL_OTHER_LOGIN, "{\"type\":\"" + w[0] + "\",\"login_id\":\"" + w[2] + "\"}")
					.getAsJsonObject("data").get("id").getAsString();
			// Empties the matching id field, such as qq_id, on the user who holds that account, so
			// the new user can bind it.
			post(NetConstant.URL_UPDATE_USER, other, ",\"fieldName\":\"" + w[1] + "_id\",\"fieldNameValue\":\"\"");
		}
		UserInfo u = TestSupport.loginNewUser(ctx);
		UserInfoActivity a = start(UserInfoActivity.class, null);
		click(a, R.id.llInfoBind);
		ModifyBindActivity m = next(a, ModifyBindActivity.class);
		int[] boxes = { R.id.cbBindQQ, R.id.cbBindWX, R.id.cbBindTB };
		for (int i = 0; i < 3; i++) {
			CheckBox cb = (CheckBox) m.findViewById(boxes[i]);
			// Reset before each click so that toast() waits for this click's toast rather than the
			// previous identical one.
			ShadowToast.reset();
			String f = ways[i][1] + "_id";
			assertFalse(cb.isChecked());
			cb.performClick();
			toast("修改成功");
			assertTrue(cb.isChecked());
			// Checking the box stores the row's account id on the server, and unchecking it
			// empties the field again.
			assertEquals(ways[i][2], field(u, f));
			ShadowToast.reset();
			cb.performClick();
			toast("修改成功");
			assertFalse(cb.isChecked());
			assertEquals("", field(u, f));
		}
	}

	@Test
	public void addressShowsAndChanges() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		UserInfoActivity a = start(UserInfoActivity.class, null);
		click(a, R.id.llInfoAddr);
		AddrDetailActivity d = next(a, AddrDetailActivity.class);
		click(d, R.id.btnAddrDetailEdit);
		ModifyAddrActivity m = next(d, ModifyAddrActivity.class);
		type(m, R.id.edModifyConsigneeName, "张三");
		type(m, R.id.edModifyConsigneeTel, "13812345678");
		type(m, R.id.edModifyConsigneeCity, "杭州市");
		type(m, R.id.edModifyConsigneeStress, "文一路1号");
		click(m, R.id.btnModifyConsignee);
		until(m::isFinishing);
		// Only the street and the tel are checked on the server; all four fields are checked on a
		// fresh detail screen.
		assertEquals("文一路1号", field(u, "consignee_address_stress"));
		assertEquals("13812345678", field(u, "consignee_tel"));
		d = start(AddrDetailActivity.class, null);
		// text() puts | after each value, so the four fields join into the four values each
		// followed by |.
		assertEquals("张三|13812345678|杭州市|文一路1号|", text(d.findViewById(R.id.tvConsigneeName)) + text(d.findViewById(R.id.tvConsigneeTel))
				+ text(d.findViewById(R.id.tvConsigneeCity)) + text(d.findViewById(R.id.tvConsigneeStress)));
	}

	@Test
	public void logoutForgetsUser() throws Exception {
		TestSupport.loginNewUser(ctx);
		UserInfoActivity a = start(UserInfoActivity.class, null);
		click(a, R.id.btnInfoLogout);
		// Logout finishes the screen within the click itself and clears the stored login.
		assertTrue(a.isFinishing());
		assertFalse(UserInfoManager.isLogin(ctx));
	}

	@Test
	public void userInfoMistakesRefused() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		ModifyNickActivity n = start(ModifyNickActivity.class, null);
		click(n, R.id.btnModifyNick);
		toast("请输入昵称");
		ModifyPwdActivity p = start(ModifyPwdActivity.class, null);
		// Each try lists the old password, the new one, the repeated new one and the toast
		// expected; the tries cover an empty old password, a wrong old password, a new password
		// shorter than six, and a mismatch.
		String[][] tries = { { "", "abc789", "abc789", "请填写完整" }, { "654321", "abc789", "abc789", "原密码错误" },
				{ "123456", "abc78", "abc78", "密码长度小于6位" }, { "123456", "abc789", "abc788", "新密码输入不一致" } };
		for (String[] t : tries) {
			type(p, R.id.edModifyPwdOld, t[0]);
			type(p, R.id.edModifyPwdNew1, t[1]);
			type(p, R.id.edModifyPwdNew2, t[2]);
			click(p, R.id.btnModifyPwd);
			toast(t[3]);
		}
		ModifyAddrActivity m = start(ModifyAddrActivity.class, null);
		type(m, R.id.edModifyConsigneeName, "张三");
		// Ten digits, one short of the eleven used elsewhere, so the address is refused.
		type(m, R.id.edModifyConsigneeTel, "1381234567");
		type(m, R.id.edModifyConsigneeCity, "杭州市");
		type(m, R.id.edModifyConsigneeStress, "文一路1号");
		click(m, R.id.btnModifyConsignee);
		toast("请正确填写收货地址哦！");
		// None of the three screens may finish after refused input, and the server must keep the
		// old password and an empty tel.
		assertFalse(n.isFinishing() || p.isFinishing() || m.isFinishing());
		assertEquals("0", server(u.login_id, "123456").get("status").getAsString());
		assertEquals("", field(u, "consignee_tel"));
	}

	@Test
	public void pointShopListsGiftsAndOpensRules() throws Exception {
		earn30(TestSupport.loginNewUser(ctx));
		PointShopActivity a = start(PointShopActivity.class, null);
		// tvMyPoint is read directly and must show the 30 points that earn30 saved.
		assertEquals("30", a.tvMyPoint.getText().toString());
		ListView gifts = list(a, 0);
		// Each gift only has to appear in some row of tab 0.
		for (String g : new String[] { "视频会员周卡", "10元话费", "定制帆布袋", "保温杯" }) {
			row(gifts, g);
		}
		click(a, R.id.btnShopRule);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(WebLoadActivity.class.getName(), it.getComponent().getClassName());
		// The rules link must be the help page with id=2, opened in WebLoadActivity under "url".
		assertEquals(NetConstant.URL_HELP + "?id=2", it.getStringExtra("url"));
	}

	@Test
	public void exchangeTakesPointsAndShowsInLogs() throws Exception {
		UserInfo u = earn30(TestSupport.loginNewUser(ctx));
		PointShopActivity a = start(PointShopActivity.class, null);
		row(list(a, 0), "视频会员周卡").findViewById(R.id.btnGiftItemExchange).performClick();
		ExchangeActivity e = next(a, ExchangeActivity.class);
		// The phone field is prefilled from the saved user.
		assertEquals(u.user_tel, ((TextView) e.findViewById(R.id.edExchangeTel)).getText().toString());
		click(e, R.id.btnExchangeOK);
		until(e::isFinishing);
		// The gift costs 10 points, so 30 falls to 20.
		assertEquals("20", field(u, "user_score"));
		// A new screen is started so the score is loaded again rather than read from the old
		// screen.
		a = start(PointShopActivity.class, null);
		assertEquals("20", a.tvMyPoint.getText().toString());
		// Tab 1 is the points log, which must show -10, and tab 2 is the exchange log, which must
		// show the gift with its pending status.
		assertTrue(text(row(list(a, 1), "积分兑换")).contains("-10"));
		assertTrue(text(row(list(a, 2), "视频会员周卡")).contains("待发放"));
	}

	@Test
	public void exchangeMistakesRefused() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		PointShopActivity a = start(PointShopActivity.class, null);
		// With 0 points the exchange button only raises a toast, so nothing is started.
		row(list(a, 0), "视频会员周卡").findViewById(R.id.btnGiftItemExchange).performClick();
		toast("亲，积分还不够哦");
		assertNull(shadowOf(a).getNextStartedActivity());
		earn30(u);
		a = start(PointShopActivity.class, null);
		row(list(a, 0), "视频会员周卡").findViewById(R.id.btnGiftItemExchange).performClick();
		ExchangeActivity e = next(a, ExchangeActivity.class);
		// Seven digits fail the phone check, and the screen stays open.
		type(e, R.id.edExchangeTel, "1381234");
		click(e, R.id.btnExchangeOK);
		toast("请正确填写手机号");
		// Reuses the first point shop screen a; for this gift the exchange screen must show an
		// EditAddrWindow as soon as it opens.
		row(list(a, 0), "定制帆布袋").findViewById(R.id.btnGiftItemExchange).performClick();
		next(a, ExchangeActivity.class);
		assertTrue(ShadowDialog.getLatestDialog() instanceof EditAddrWindow && ShadowDialog.getLatestDialog().isShowing());
		// None of the refused attempts took any points.
		assertEquals("30", field(u, "user_score"));
	}

	@Test
	public void favouritesListOpenSwipeDelete() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		// The two products are collected directly on the server, so the list has known rows.
		for (String id : new String[] { "1001", "1005" }) {
			post(NetConstant.URL_COLLECT_PROD, u, ",\"numIid\":\"" + id + "\"");
		}
		CollectActivity a = start(CollectActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.slvCollect);
		row(lv, "补水保湿面膜10片装");
		View r = row(lv, "碎花雪纺连衣裙");
		r.findViewById(R.id.llCollectItemDetail).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The detail tap opens an ACTION_VIEW intent whose URL ends in the product's id, 1005
		// here.
		assertTrue(open.getDataString().endsWith("/item/1005"));
		swipeLeft(lv, r);
		r.findViewById(R.id.btnCollectItemDel).performClick();
		toast("已取消收藏");
		// The row must leave the on-screen list, and the server must keep only the other
		// favourite.
		assertFalse(text(lay(lv)).contains("碎花雪纺连衣裙"));
		assertEquals(1, post(NetConstant.URL_MY_COLLECT, u, "").getAsJsonArray("data").size());
	}

	@Test
	public void messagesListSwipeDelete() throws Exception {
		UserInfo u = earn30(TestSupport.loginNewUser(ctx));
		// Exchanging gift 1 adds an exchange message next to the registration message, and that
		// exchange message is the row deleted below.
		post(NetConstant.URL_EXCHANGE, u, ",\"good_id\":\"1\",\"accept_tel\":\"" + u.user_tel + "\"");
		MessageActivity a = start(MessageActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.slvMsg);
		row(lv, "欢迎注册");
		View r = row(lv, "您已成功兑换“视频会员周卡”");
		swipeLeft(lv, r);
		r.findViewById(R.id.btnMsgItemDel).performClick();
		toast("删除成功");
		assertFalse(text(lay(lv)).contains("视频会员周卡"));
		// Only the swiped message is deleted on the server.
		assertTrue(post(NetConstant.URL_MY_MESSAGE, u, "").getAsJsonArray("data").toString().contains("欢迎注册"));
		assertFalse(post(NetConstant.URL_MY_MESSAGE, u, "").getAsJsonArray("data").toString().contains("视频会员周卡"));
	}

	private PersonalFragment personal() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.rbMainPersonal).performClick();
		// Runs the tab's fragment transaction now, so the fragment can be found by tag at once.
		main.getSupportFragmentManager().executePendingTransactions();
		return (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
	}

	@Test
	public void shareHandsContentToEachPlatform() throws Exception {
		UserInfo u = TestSupport.loginNewUser(ctx);
		// The content and URL are read from the server first, and the share window must carry
		// exactly these values.
		JsonObject data = post(NetConstant.URL_SHARE_CONTENT, u, "").getAsJsonObject("data");
		String content = data.get("share_content").getAsString(), url = data.get("share_url").getAsString();
		personal().getView().findViewById(R.id.llPersonalShare).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof ShareWindow && ShadowDialog.getLatestDialog().isShowing());
		ShareWindow w = (ShareWindow) ShadowDialog.getLatestDialog();
		assertEquals(content, w.shareContent);
		assertEquals(url, w.shareUrl);
		int[] btns = { R.id.btnShareQQ, R.id.btnShareQzone, R.id.btnShareWechat, R.id.btnShareWechatMoment };
		String[] names = { "QQ", "QZone", "Wechat", "WechatMoments" };
		for (int i = 0; i < 4; i++) {
			// The log is cleared for each button, so get(0) is that button's own line under the
			// tag Share.
			ShadowLog.clear();
			assertTrue(w.findViewById(btns[i]).performClick());
			String msg = ShadowLog.getLogsForTag("Share").get(0).msg;
			// Each line must start with the platform name followed by share, and contain both the
			// content and the URL.
			assertTrue(msg, msg.startsWith(names[i] + " share") && msg.contains(content) && msg.contains(url));
		}
	}

	@Test
	public void settingsPushVoiceFeedbackClear() throws Exception {
		TestSupport.loginNewUser(ctx);
		SettingActivity a = start(SettingActivity.class, null);
		CheckBox push = (CheckBox) a.findViewById(R.id.cbSettingPush);
		// Push starts enabled, and each click stops or resumes it through JPushInterface.
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(ctx));
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(ctx));
		click(a, R.id.cbSettingVoice);
		// The voice choice is saved under the key voice, and a new settings screen must show it
		// checked.
		assertTrue(PreferenceUtils.getPrefBoolean(ctx, "voice", false));
		assertTrue(((CheckBox) start(SettingActivity.class, null).findViewById(R.id.cbSettingVoice)).isChecked());
		// Initialises the image loader so that its disk cache directory can be used to plant a
		// file.
		ImageLoadManager.getInstance(ctx);
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached.png");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1 });
		// Clearing the cache must delete the planted file.
		click(a, R.id.llSettingClear);
		toast("清除缓存成功！");
		assertFalse(cached.exists());
		click(a, R.id.llSettingFeedback);
		FeedbackActivity f = next(a, FeedbackActivity.class);
		// Empty feedback is refused with a toast, and only the filled feedback is sent and
		// finishes the screen.
		click(f, R.id.btnFeedback);
		toast("请输入反馈内容");
		type(f, R.id.edFeedback, "希望多上新品");
		click(f, R.id.btnFeedback);
		toast("感谢您的反馈");
		assertTrue(f.isFinishing());
	}

	@Test
	public void aboutTextAndContactWindow() throws Exception {
		AboutActivity a = start(AboutActivity.class, null);
		until(() -> ((TextView) a.findViewById(R.id.tvAbout)).getText().toString().contains("每日精选折扣好物，为你省心省钱。"));
		// The contact data is fetched with a null body.
		JsonObject c = TestSupport.call(NetConstant.URL_CONTACT_INFO, null).getAsJsonObject("data");
		// getContactInfo is called directly rather than through a click.
		personal().getContactInfo();
		until(() -> ShadowDialog.getLatestDialog() instanceof ContactInfoWindow && ShadowDialog.getLatestDialog().isShowing());
		Dialog w = ShadowDialog.getLatestDialog();
		assertEquals(c.get("tel").getAsString() + "|", text(w.findViewById(R.id.tvContactMobile)));
		assertEquals(c.get("qq").getAsString() + "|", text(w.findViewById(R.id.tvContactQQ)));
		// tvContactMail must show the server's qqGroup field.
		assertEquals(c.get("qqGroup").getAsString() + "|", text(w.findViewById(R.id.tvContactMail)));
	}
}
