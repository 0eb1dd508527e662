// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {

    String getExtraData(String key, String postfix) throws SecException;

    int getKeyType(String key, String postfix) throws SecException;

    String getAppKeyByIndex(int index, String postfix) throws SecException;
}
