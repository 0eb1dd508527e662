/*
 * Checks the guide screens, the main tabs and the home page under Robolectric against the
 * TestSupport server. Expected content comes from calling the same server endpoints directly, so
 * banners, activity grid entries and product names are compared with live replies. Touches are
 * faked with performClick, performItemClick and synthetic MotionEvents. The main looper is idled,
 * or polled through TestSupport.idleUntil, until asynchronous loads arrive.
 */
package com.valsazo.qumeijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsazo.qumeijie.fragment.BrandFragment;
import com.valsazo.qumeijie.fragment.CategoryFragment;
import com.valsazo.qumeijie.fragment.HomeFragment;
import com.valsazo.qumeijie.fragment.PersonalFragment;
import com.valsazo.qumeijie.fragment.WorthyFragment;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.widget.BannerViewPager;
import com.valsazo.qumeijie.widget.MyGridView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Guide, main tabs, home screen, product rows. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Fragment tags in the order of the tab buttons, used both to find the fragments and as their
	 * expected top titles.
	 */
	private static final String[] TAGS = { "首页", "值得买", "品牌", "分类", "我的" };
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
	}

	private static Fragment shown(MainActivity m) {
		Fragment s = null;
		for (String t : TAGS) {
			Fragment f = m.getSupportFragmentManager().findFragmentByTag(t);
			if (f != null && f.isVisible()) {
				// At most one tagged fragment may be visible at a time; null is returned when none
				// is.
				assertNull(s);
				s = f;
			}
		}
		return s;
	}

	private static String next(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// The class name and url extra joined by a space. An intent without a url gives the text
		// null, hence the " null" suffixes expected below.
		return i == null ? null : i.getComponent().getClassName() + " " + i.getStringExtra("url");
	}

	private static JsonArray data(String url, String json) throws Exception {
		return TestSupport.call(url, json).getAsJsonArray("data");
	}

	private static String names(ListView lv, int from, int to) {
		// Each row's product name is followed by a comma, the same form names(JsonArray) builds
		// from good_name, so the two compare directly.
		StringBuilder b = new StringBuilder();
		for (int i = from; i < to; i++) {
			b.append(((TextView) lv.getChildAt(i).findViewById(R.id.tvProdItemName)).getText()).append(',');
		}
		return b.toString();
	}

	private static String names(JsonArray a) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : a) {
			b.append(e.getAsJsonObject().get("good_name").getAsString()).append(',');
		}
		return b.toString();
	}

	private static JsonArray page(int n) throws Exception {
		// Ten products per page, matching the ten rows that each page adds to the list.
		return data(NetConstant.URL_INDEX_PROD_LIST, "{\"page\":\"" + n + "\",\"limitNum\":\"10\"}");
	}

	/** A finger drag on the pull-to-refresh view, dy > 0 pulls down. */
	private static void drag(View v, float dy) {
		// All events carry the same time. Ten MOVE steps cover dy, so dy = -600 moves y from 200
		// to 140, then 80, and on to -400, where the UP lands.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
	}

	private ListView homeList(MainActivity m) throws Exception {
		final ListView lv = (ListView) m.findViewById(R.id.lvHome);
		// Ten rows mean the first page has loaded.
		assertTrue(TestSupport.idleUntil(() -> lv.getChildCount() == 10, 10000));
		return lv;
	}

	@Test
	public void guideStoresSexAndAnyAgeOpensMainClosingBoth() throws Exception {
		GuideActivity1 g1 = Robolectric.buildActivity(GuideActivity1.class).setup().get();
		// Each gender button stores its value at once, so the second click overwrites the first.
		g1.findViewById(R.id.btnGuideBoy).performClick();
		assertEquals("男", UserInfoManager.getUserSex(context));
		g1.findViewById(R.id.btnGuideGirl).performClick();
		assertEquals("女", UserInfoManager.getUserSex(context));
		Intent it = shadowOf(g1).getNextStartedActivity();
		assertEquals(GuideActivity2.class.getName(), it.getComponent().getClassName());
		GuideActivity2 g2 = Robolectric.buildActivity(GuideActivity2.class, it).setup().get();
		g2.findViewById(R.id.btnGuideAge3).performClick();
		// Choosing an age opens MainActivity without a url and finishes both guide screens.
		assertEquals(MainActivity.class.getName() + " null", next(g2));
		assertTrue(g1.isFinishing() && g2.isFinishing());
	}

	@Test
	public void tabsSwitchPagesAndTopBarHomeReturnsToHomeTab() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = c.get();
		int[] tabs = { R.id.rbMainHome, R.id.rbMainWorthy, R.id.rbMainBrand, R.id.rbMainCategory, R.id.rbMainPersonal };
		Class<?>[] pages = { HomeFragment.class, WorthyFragment.class, BrandFragment.class, CategoryFragment.class, PersonalFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			m.findViewById(tabs[i]).performClick();
			// Idling lets the fragment transaction run before the visible fragment is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			Fragment f = shown(m);
			assertEquals(pages[i], f.getClass());
			// Only the first four pages are checked for a top title.
			if (i < 4) {
				assertEquals(TAGS[i], ((TextView) f.getView().findViewById(R.id.tvMainTopTitle)).getText().toString());
			}
		}
		Intent it = new Intent(context, BrandDetailActivity.class).putExtra("brandId", "1").putExtra("brandName", "品牌");
		BrandDetailActivity b = Robolectric.buildActivity(BrandDetailActivity.class, it).setup().get();
		b.findViewById(R.id.btnTopRight1).performClick();
		Intent home = shadowOf(b).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(b.isFinishing());
		// The home intent is delivered to the existing MainActivity, which must switch back to the
		// home tab.
		c.newIntent(home);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) m.findViewById(R.id.rbMainHome)).isChecked());
		assertEquals(HomeFragment.class, shown(m).getClass());
	}

	@Test
	public void homeBannersRollAndOpenLinksGridOpensJumpsListPagesAndTopButton() throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		final BannerViewPager banner = (BannerViewPager) m.findViewById(R.id.bannerHome);
		final MyGridView gv = (MyGridView) m.findViewById(R.id.gvHome);
		ListView lv = homeList(m);
		final JsonArray banners = data(NetConstant.URL_BANNER_LIST, null), acts = data(NetConstant.URL_HOME_ACTIVE_LIST, null);
		// Waits until both the banner adapter and the grid match the server's lists.
		assertTrue(TestSupport.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == banners.size()
				&& gv.getChildCount() == acts.size(), 10000));
		for (int i = 0; i < banners.size(); i++) {
			if (i > 0) {
				// Three seconds of looper time roll the banner to the next page.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			}
			assertEquals(i, banner.getCurrentItem());
			View shown = null;
			for (int k = 0; k < banner.getChildCount(); k++) {
				// Pages sit side by side, so the shown page is the child whose left edge is i
				// widths along.
				if (banner.getChildAt(k).getLeft() == i * banner.getWidth()) {
					shown = banner.getChildAt(k);
				}
			}
			JsonObject b = banners.get(i).getAsJsonObject();
			shown.performClick();
			// A banner whose is_jump is y opens its href in WebLoadActivity; any other banner
			// opens nothing.
			assertEquals("y".equals(b.get("is_jump").getAsString()) ? WebLoadActivity.class.getName() + " " + b.get("href").getAsString() : null, next(m));
		}
		for (int i = 0; i < acts.size(); i++) {
			JsonObject a = acts.get(i).getAsJsonObject();
			gv.performItemClick(gv.getChildAt(i), i, i);
			assertEquals("y".equals(a.get("is_jump").getAsString()) ? WebLoadActivity.class.getName() + " " + a.get("href").getAsString() : null, next(m));
		}
		assertEquals(names(page(1)), names(lv, 0, 10));
		PullToRefreshScrollView sv = (PullToRefreshScrollView) m.findViewById(R.id.svHome);
		ScrollView scroll = sv.getRefreshableView();
		// Scrolling past the end clamps at the bottom, where a pull up loads more.
		scroll.scrollTo(0, 100000);
		assertTrue(scroll.getScrollY() > 0);
		// Pulling up appends page 2 under page 1.
		drag(sv, -600);
		assertTrue(TestSupport.idleUntil(() -> lv.getChildCount() == 20, 10000));
		assertEquals(names(page(1)) + names(page(2)), names(lv, 0, 20));
		m.findViewById(R.id.btnHomeTop).performClick();
		Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Each 16 ms step draws the window, so the smooth scroll advances; 60 frames give it about
		// a second.
		for (int k = 0; k < 60; k++) {// frames of the smooth scroll
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			m.getWindow().getDecorView().draw(frame);
		}
		assertEquals(0, scroll.getScrollY());
		drag(sv, 600);
		// Pulling down refreshes the list back to the first page only.
		assertTrue(TestSupport.idleUntil(() -> lv.getChildCount() == 10, 10000));
		assertEquals(names(page(1)), names(lv, 0, 10));
	}

	private static JsonObject prod(JsonArray list, String id) {
		for (JsonElement e : list) {
			if (id.equals(e.getAsJsonObject().get("numIid").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		// Returns null when no product has this numIid.
		return null;
	}

	@Test
	public void productTapCountsAndOpensLinkCollectNeedsLoginAndToggles() throws Exception {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		View row = homeList(m).getChildAt(1);
		// Row 1 on screen is item 1 of the first page.
		final String id = page(1).get(1).getAsJsonObject().get("numIid").getAsString();
		// One page of 100 is read, to find the product wherever it sits, as long as it is among
		// the first 100.
		final String all = "{\"page\":\"1\",\"limitNum\":\"100\"}";
		final long clicks = prod(data(NetConstant.URL_INDEX_PROD_LIST, all), id).get("click_num").getAsLong();
		row.findViewById(R.id.llProdItemContent).performClick();
		Intent open = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// Tapping the row content opens the item page by ACTION_VIEW and also raises its click
		// count on the server, which is polled below.
		assertTrue(open.getDataString().endsWith("/item/" + id));
		assertTrue(TestSupport.idleUntil(() -> {
			try {
				return prod(data(NetConstant.URL_INDEX_PROD_LIST, all), id).get("click_num").getAsLong() == clicks + 1;
			} catch (Exception e) {
				// The predicate cannot throw checked exceptions, so they are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}, 10000));

		CheckBox cb = (CheckBox) row.findViewById(R.id.cbProdItemCollect);
		cb.performClick();
		// While logged out, collecting opens LoginActivity and leaves the box unchecked.
		assertEquals(LoginActivity.class.getName() + " null", next(m));
		assertFalse(cb.isChecked());
		final String mine = "{\"page\":\"1\",\"limitNum\":\"100\",\"user_id\":\"" + TestSupport.loginNewUser(context).id + "\"}";
		// Once logged in, each click toggles the box, and the product appears in or leaves the
		// user's collect list on the server.
		for (final boolean want : new boolean[] { true, false }) {
			cb.performClick();
			assertEquals(want, cb.isChecked());
			assertTrue(TestSupport.idleUntil(() -> {
				try {
					return (prod(data(NetConstant.URL_MY_COLLECT, mine), id) != null) == want;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}, 10000));
		}
		// The collect clicks started no further activity.
		assertNull(shadowOf(m).getNextStartedActivity());
	}
}
