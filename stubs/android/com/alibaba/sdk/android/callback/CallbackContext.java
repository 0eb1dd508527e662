// Stand-in for the Alibaba SDK's CallbackContext: the local sign-in opens no activity, so there is no result to pass on.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
