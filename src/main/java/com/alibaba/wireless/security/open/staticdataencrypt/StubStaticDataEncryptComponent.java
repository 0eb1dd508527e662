/*
 * Implements IStaticDataEncryptComponent without any cryptography. The string methods always
 * return null and the binary methods return an empty array, whatever mode, key, input or postfix
 * is given. Callers of the string methods must therefore handle a null result.
 */
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public class StubStaticDataEncryptComponent implements IStaticDataEncryptComponent {
    @Override
    public String staticSafeEncrypt(int mode, String key, String input, String postfix) throws SecException {
        return null;
    }

    @Override
    public String staticSafeDecrypt(int mode, String key, String input, String postfix) throws SecException {
        return null;
    }

    @Override
    public byte[] staticBinarySafeEncrypt(int mode, String key, byte[] bytes, String postfix) throws SecException {
        return new byte[0];
    }

    @Override
    public byte[] staticBinarySafeDecrypt(int mode, String key, byte[] bytes, String postfix) throws SecException {
        return new byte[0];
    }
}
