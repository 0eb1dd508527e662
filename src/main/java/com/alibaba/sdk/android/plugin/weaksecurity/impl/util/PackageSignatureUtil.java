/*
 * Looks up the app's own package with GET_SIGNATURES and returns the bytes of its first signature,
 * or null when the package lookup fails.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageSignatureUtil {

    public static byte[] getSignaturePublicKey(Context context){
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo( context.getApplicationInfo().packageName,PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only signatures[0] is read, so any further signatures are ignored.
        return packageInfo!=null ? packageInfo.signatures[0].toByteArray() : null;
    }

}
