/*
 * Keeps the logged-in UserInfo as Gson JSON, and the sex choice, in the default SharedPreferences.
 * Every getter parses the stored JSON again, so login state is whatever was last saved or cleared.
 */
package com.valsazo.qumeijie.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsazo.qumeijie.network.bean.UserInfo;

/**
 * 本地保存的登录用户（Gson JSON，存于默认SharedPreferences）和引导页选择的性别
 */
public class UserInfoManager {
	private static final String KEY_USER = "user_info";
	private static final String KEY_SEX = "user_sex";

	private static SharedPreferences getSp(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void saveUserInfo(Context context, UserInfo info) {
		// commit writes synchronously, so a read right afterwards sees the new user.
		getSp(context).edit().putString(KEY_USER, new Gson().toJson(info)).commit();
	}

	/**
	 * 未登录时返回空的UserInfo，从不返回null
	 */
	public static UserInfo getUserInfo(Context context) {
		// With nothing stored, Gson parses null to null, which the next line replaces with an
		// empty UserInfo.
		UserInfo info = new Gson().fromJson(getSp(context).getString(KEY_USER, null), UserInfo.class);
		return info == null ? new UserInfo() : info;
	}

	public static void clearUserInfo(Context context) {
		getSp(context).edit().remove(KEY_USER).commit();
	}

	public static boolean isLogin(Context context) {
		// Logged in means a non-empty id, so the empty fallback object counts as logged out.
		return !TextUtils.isEmpty(getUserInfo(context).id);
	}

	public static String getUserId(Context context) {
		// Each call parses the JSON again; a caller that needs several fields can call getUserInfo
		// once instead.
		return getUserInfo(context).id;
	}

	public static String getUserPwd(Context context) {
		return getUserInfo(context).password;
	}

	/**
	 * "男"或"女"，未选择时为""
	 */
	public static String getUserSex(Context context) {
		return getSp(context).getString(KEY_SEX, "");
	}

	public static void setUserSex(Context context, String sex) {
		getSp(context).edit().putString(KEY_SEX, sex).commit();
	}
}
