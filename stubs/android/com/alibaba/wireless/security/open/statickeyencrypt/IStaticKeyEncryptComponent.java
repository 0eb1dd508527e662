// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.statickeyencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticKeyEncryptComponent {

    int saveSecret(String key, byte[] bytes) throws SecException;

    boolean isSecretExist(String key) throws SecException;

    int removeSecret(String key) throws SecException;

    byte[] encrypt(int mode, String key, byte[] input) throws SecException;

    byte[] decrypt(int mode, String key, byte[] input) throws SecException;

    byte[] encryptSecretData(int mode, String key, String dataKey) throws SecException;
}
