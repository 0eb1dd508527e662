// Stand-in for the Alibaba SDK's Taobao LoginService: signs in at once as a local Taobao account.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

public class LoginService {
	/**
	 * This stub calls back before returning and never fails, unlike the SDK, which first shows a
	 * login screen.
	 */
	public void showLogin(Activity activity, LoginCallback callback) {
		callback.onSuccess(new Session(new User("taobao_local_user", "淘宝用户")));
	}
}
