/*
 * Reads and writes boolean flags in the default SharedPreferences, the same store UserInfoManager
 * uses.
 */
package com.valsazo.qumeijie.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, and its success result is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
