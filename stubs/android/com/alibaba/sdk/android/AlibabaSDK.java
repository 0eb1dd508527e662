// Stand-in for the Alibaba SDK entry point: init reports success on the main looper; the only service is LoginService.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;

public class AlibabaSDK {
	private static final LoginService LOGIN_SERVICE = new LoginService();

	/**
	 * This stub always reports success, unlike the Alibaba SDK, whose initialisation can fail
	 * through onFailure.
	 */
	public static void asyncInit(Context context, final InitResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public static <T> T getService(Class<T> type) {
		return type == LoginService.class ? type.cast(LOGIN_SERVICE) : null;
	}
}
