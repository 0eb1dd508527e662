// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int mode, String key, String input, String postfix) throws SecException;

    String staticSafeDecrypt(int mode, String key, String input, String postfix) throws SecException;

    byte[] staticBinarySafeEncrypt(int mode, String key, byte[] bytes, String postfix) throws SecException;

    byte[] staticBinarySafeDecrypt(int mode, String key, byte[] bytes, String postfix) throws SecException;
}
