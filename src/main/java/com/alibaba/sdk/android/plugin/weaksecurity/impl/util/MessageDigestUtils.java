/*
 * Hashes bytes with the JDK MessageDigest; the string forms hex-encode the digest through
 * Hex.encode into 32 (MD5) or 40 (SHA-1) lowercase characters.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtils {

    public static byte[] md5(byte[] data) {
        return digest("MD5", data);
    }

    public static String md5Digest(byte[] data) {
        return Hex.encode(md5(data));
    }

    public static String sha1Digest(byte[] data) {
        return Hex.encode(digest("SHA-1", data));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
