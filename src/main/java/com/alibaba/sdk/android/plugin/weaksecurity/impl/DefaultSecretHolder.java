/*
 * SecretHolder whose values are all passed once to the constructor and kept in final fields. Most
 * getters return a stored field as is. App keys are looked up by a bounds-checked index, extras
 * fall back to a caller default, and the temporary state is worked out from the dynamic key
 * prefix.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

import java.util.Map;

public class DefaultSecretHolder implements SecretHolder {

    private final String dynamicStoreSecret;
    private final String signSecret;
    private final String pkgPublicKey;
    private final String encryptSecret;
    private final String appkeys[];
    private final Map<String, String> extra;
    private final String prefix;
    private final String packageName;
    private final String initSignSecret;

    public DefaultSecretHolder(String dynamicStoreSecret, String signSecret, String initSignSecret, String pkgPublicKey,
                               String encryptSecret, String appkeys[], Map<String, String> extra, String prefix,
                               String packageName) {

        this.dynamicStoreSecret = dynamicStoreSecret;
        this.signSecret = signSecret;
        this.pkgPublicKey = pkgPublicKey;
        this.encryptSecret = encryptSecret;
        // The array and map are stored as given, not copied, so later changes the caller makes to
        // them show through the getters.
        this.appkeys = appkeys;
        this.extra = extra;
        this.prefix = prefix;
        this.packageName = packageName;
        this.initSignSecret = initSignSecret;
    }


    @Override
    public String getInitSignSecret() {
        return initSignSecret;
    }

    @Override
    public String getDynamicStoreSecret() {
        return dynamicStoreSecret;
    }

    @Override
    public String getSignSecret() {
        return signSecret;
    }

    @Override
    public String getPkgPublicKey() {
        return pkgPublicKey;
    }

    @Override
    public String getEncryptSecret() {
        return encryptSecret;
    }

    @Override
    public String getAppKeyByIndex(int keyNo, String mode) {
        // mode is ignored. Any index outside 0..length-1 gives null; for example, keyNo 2 with two
        // keys, or keyNo -1.
        return (keyNo < appkeys.length && keyNo >= 0) ? appkeys[keyNo] : null;
    }

    @Override
    public String getExtra(String key, String defaultValue) {
        // A null map, a missing key and a key mapped to null all yield defaultValue.
        String value = extra == null ? null : extra.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String getDynamicKeyPrefix() {
        return prefix;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isTemporay() {
        // True only when the prefix equals "temp.". Calling equals on the constant makes a null
        // prefix give false instead of throwing.
        return PREFIX_TEMPORAY.equals(getDynamicKeyPrefix());
    }

}
