// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {

    boolean isExist(String key) throws SecException;

    int putString(String key, String value) throws SecException;

    int putInt(String key, int value) throws SecException;

    int putFloat(String key, float value) throws SecException;

    int putBoolean(String key, boolean value) throws SecException;

    int putLong(String key, long value) throws SecException;

    int putByteArray(String key, byte[] value) throws SecException;

    String getString(String key) throws SecException;

    int getInt(String key) throws SecException;

    float getFloat(String key) throws SecException;

    long getLong(String key) throws SecException;

    boolean getBoolean(String key) throws SecException;

    byte[] getByteArray(String key) throws SecException;

    void removeString(String key) throws SecException;

    void removeInt(String key) throws SecException;

    void removeFloat(String key) throws SecException;

    void removeLong(String key) throws SecException;

    void removeBoolean(String key) throws SecException;

    void removeByteArray(String key) throws SecException;
}
