/*
 * Read-only source of the secrets, app keys, extras and key prefix that the storage and signing
 * components build on.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

public interface SecretHolder {


    /**
     * Prefixes for dynamic store keys; isTemporay tests for the first one.
     */
    String PREFIX_TEMPORAY = "temp.";
    String PREFIX_STATIC = "st.";

    String getDynamicStoreSecret();

    String getSignSecret();

    String getPkgPublicKey();

    String getEncryptSecret();

    String getAppKeyByIndex(int keyNo, String mode);

    String getExtra(String key, String defaultValue);

    String getDynamicKeyPrefix();

    String getPackageName();

    boolean isTemporay();
    
    String getInitSignSecret();

}
