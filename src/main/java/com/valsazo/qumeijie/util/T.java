/*
 * Shows short Toasts, Toasts whose millisecond duration is mapped onto the two built-in lengths,
 * and a fixed network-error message.
 */
package com.valsazo.qumeijie.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class T {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param duration 毫秒；Toast只有短（约2秒）和长（约3.5秒）两种，超过2秒的用长的
	 */
	public static void show(Context context, String msg, int duration) {
		// Example: 2000 maps to LENGTH_SHORT and 2001 maps to LENGTH_LONG.
		Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showNetworkError(Context context) {
		showShort(context, "网络连接失败，请检查网络");
	}
}
