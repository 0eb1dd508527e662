/*
 * Converts byte arrays to lowercase hex text and back, two characters per byte, and passes null
 * through as null in both directions.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.util;

public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHexString(byte[] bytes) {
        return encode(bytes);
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift undoes sign extension. Byte -1 shifts to -1, masks to 15,
            // and so encodes as "ff".
            chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    public static byte[] decode(String hex) {
        if (hex == null) {
            return null;
        }
        // Integer division drops an odd trailing character. parseInt also accepts uppercase pairs
        // and throws on non-hex ones.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
