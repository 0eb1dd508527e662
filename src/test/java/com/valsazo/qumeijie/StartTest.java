/*
 * Finds the launcher activity through the manifest, runs it against the stub server until it
 * finishes, and then checks both how long it stayed up and which screen it started next. The same
 * launch runs twice: first for a user with no sex stored, then after one is set. Each run prints
 * the pair of screen names.
 */
package com.valsazo.qumeijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app starts through its manifest; the README's start command runs this and prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
	}

	/** Launches the manifest's launcher activity and returns the screen it opens when it finishes. */
	private String launch() throws Exception {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		long start = System.currentTimeMillis();
		final Activity welcome = Robolectric.buildActivity(cls, launcher).setup().get();
		// The welcome screen must finish within 20 s and stay up at least 900 ms for each splash
		// entry the server lists, so three entries need 2700 ms.
		assertTrue(TestSupport.idleUntil(() -> welcome.isFinishing(), 20000));
		int splashes = TestSupport.call(NetConstant.URL_SPLASH_SCREEN, null).getAsJsonArray("data").size();
		assertTrue(System.currentTimeMillis() - start >= splashes * 900L);
		String next = shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
		System.out.println(cls.getSimpleName() + " -> " + next.substring(next.lastIndexOf('.') + 1));
		return next;
	}

	@Test
	public void welcomeOpensGuideWithoutSexElseMain() throws Exception {
		// Before launching, the QMJ log must report the Alibaba SDK's successful init. The SDK
		// posts that success to the main looper, which idleUntil keeps running.
		assertTrue(TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("QMJ").stream()
				.anyMatch(l -> l.msg.contains("alibaba sdk初始化成功")), 5000));
		assertEquals(GuideActivity1.class.getName(), launch());
		UserInfoManager.setUserSex(context, "女");
		assertEquals(MainActivity.class.getName(), launch());
	}
}
