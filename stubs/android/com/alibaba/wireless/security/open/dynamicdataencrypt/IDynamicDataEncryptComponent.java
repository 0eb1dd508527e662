// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataEncryptComponent {

    String dynamicEncrypt(String value) throws SecException;

    String dynamicDecrypt(String value) throws SecException;

    byte[] dynamicEncryptByteArray(byte[] plainByte) throws SecException;

    byte[] dynamicDecryptByteArray(byte[] cipherByte) throws SecException;
}
