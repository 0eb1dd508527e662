/*
 * Datastore backed by one Android SharedPreferences file. Writes and removals are committed at
 * once and logged by key only. Reads return null for absent keys, and filtering scans all entries
 * the preferences report and keeps the matching string entries.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.Predicate;
import com.alibaba.sdk.android.trace.AliSDKLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceDatastore implements Datastore {

    private static final String TAG = "SharedPreferenceDatastore";
    final SharedPreferences preferences;

    public SharedPreferenceDatastore(Context context) {
        this.preferences = context.getSharedPreferences("taedtastore", 0);
    }

    @Override
    public void putString(String key, String value) {
        // Only the key is logged, never the value.
        AliSDKLogger.d(TAG, String.format("put %s", key));
        // commit() writes before returning; its boolean result is not checked.
        preferences.edit().putString(key, value).commit();
    }


    @Override
    public String getString(String key) {
        String value = preferences.getString(key, null);
        AliSDKLogger.d(TAG, String.format("get %s", key));
        return value;
    }

    @Override
    public void remove(String key) {
        AliSDKLogger.d(TAG, "remove " + key);
        preferences.edit().remove(key).commit();
    }

    @Override
    public boolean isExisted(String key) {
        return preferences.contains(key);
    }

    @Override
    public synchronized List<Map.Entry<String, String>> fliter(Predicate<Map.Entry<String, String>> predicate) {
        Map<String, ?> all = preferences.getAll();
        Set<? extends Map.Entry<String, ?>> set = all.entrySet();
        Iterator<? extends Map.Entry<String, ?>> iterator = set.iterator();

        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();

        while (iterator.hasNext()) {
            Map.Entry<String, ?> next = iterator.next();
            // Values that are not Strings are skipped, which makes the unchecked cast below sound.
            if (next.getValue() instanceof String) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> givenEntry = (Map.Entry<String, String>) next;
                if (predicate.apply(givenEntry)) {
                    list.add(givenEntry);
                }
            }

        }
        // Returns an empty list, not null, when nothing matches.
        return list;
    }


}
