// Stand-in for the JPush client API: no push service; only the stopped switch is kept, in the app's preferences.
package cn.jpush.android.api;

import android.content.Context;
import android.preference.PreferenceManager;

public class JPushInterface {
	private static final String KEY_STOPPED = "jpush_stopped";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * This stub does nothing here, unlike JPush, where init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_STOPPED, false);
	}

	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	private static void setStopped(Context context, boolean stopped) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_STOPPED, stopped).commit();
	}
}
