/*
 * Shared constants: the charset name used for string and byte conversion, and the Base64 flags
 * used when storing encrypted values.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

public class Constants {
    public static final String UTF_8 = "UTF-8";


    // Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING
    public static final int FLAG_BASE64 = 11;
}
