/*
 * Minimal string key-value store through which the dynamic data component writes its prefixed,
 * encrypted entries; one implementation keeps them in shared preferences.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.Predicate;

import java.util.List;
import java.util.Map;

public interface Datastore {

    /**
     * put string
     * @param key the key
     * @param value the value
     */
    void putString(String key, String value);

    /**
     * check the key is existed
     * @param key the key
     * @return true if existed, otherwise return false;
     */
    boolean isExisted(String key);

    String getString(String key);

    void remove(String key);
    
    /**
     * Returns every stored string entry that the predicate accepts.
     */
    List<Map.Entry<String, String>> fliter(Predicate<Map.Entry<String, String>> predicate);


}
