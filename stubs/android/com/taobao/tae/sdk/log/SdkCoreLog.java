// Stand-in for the Taobao SDK core logger: writes to android.util.Log.
package com.taobao.tae.sdk.log;

import android.util.Log;

public class SdkCoreLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
