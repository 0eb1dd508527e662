// Stand-in for the Alibaba SDK's logger: writes to android.util.Log.
package com.alibaba.sdk.android.trace;

import android.util.Log;

public class AliSDKLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
