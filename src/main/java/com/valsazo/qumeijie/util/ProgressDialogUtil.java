package com.valsazo.qumeijie.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class ProgressDialogUtil {
	private static ProgressDialog progressDlg;

	/**
	 * 展示网络请求圈圈
	 */
	public static void showProgressDlg(Context ctx, String msg) {
		// Each call closes the held dialog before replacing it, so dismissProgressDlg leaves none open.
		dismissProgressDlg();
		progressDlg = new ProgressDialog(ctx);
		// A null or empty msg falls back to the default text.
		msg = TextUtils.isEmpty(msg) ? "请稍等" : msg;
		progressDlg.setMessage(msg);
		progressDlg.show();
	}

	/**
	 * 关闭进度条
	 */
	public static void dismissProgressDlg() {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
	}
}
