/*
 * isNullOrEmpty is true if any argument is null or only whitespace, and false when no arguments
 * are given.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.util;

public class StringUtils {
    public static boolean isNullOrEmpty(String... args) {
        for (String str : args) {
            if (str == null || str.matches("\\s*")) {
                return true;
            }
        }
        return false;
    }
}
