/*
 * Builds the JCA objects used in this package. createAESCiphers pairs AES/CBC encrypt and decrypt
 * ciphers keyed by a digest of the secret. createAESCipher builds one BC-provider cipher from raw
 * secret bytes. convertSecret prepares the bytes that StaticDataComponent hands to
 * createAESCipher, and encryptHMacSha1 computes an HMAC-SHA1.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.util;

import android.util.Pair;

import com.alibaba.sdk.android.trace.AliSDKLogger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    /**
     * The key is the digest of secret under hashAlgorithm, so the algorithm must yield a length
     * AES accepts. MD5 gives 16 bytes and SHA-256 gives 32, and both work, while SHA-1 gives 20
     * and makes init throw InvalidKeyException. Both ciphers share one key and IV, so each
     * decrypts what the other encrypts.
     */
    public static Pair<Cipher, Cipher> createAESCiphers(byte[] secret, String hashAlgorithm) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        Cipher decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        int blockSize = encryptCipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        // Only the first blockSize bytes (16 for AES) of this string are copied into iv, so it
        // must be at least that long or arraycopy throws.
        byte[] IV = "eifjklduej;wkhjdhidjdjekehmdhdjdjsdfrergewchjjt"
                .getBytes();
        System.arraycopy(IV, 0, iv, 0, iv.length);
        IvParameterSpec ips = new IvParameterSpec(iv);
        MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
        md.reset();
        // The digest is a new array, so the caller's secret array is left unchanged.
        secret = md.digest(secret);


        SecretKey key = new SecretKeySpec(secret, "AES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, ips);
        decryptCipher.init(Cipher.DECRYPT_MODE, key, ips);
        return new Pair<>(encryptCipher,decryptCipher);
    }

    public static Cipher createAESCipher(byte[] secret,int mode) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchProviderException {
        // The provider named "BC" must be registered, otherwise getInstance throws
        // NoSuchProviderException.
        Cipher cipher =  Cipher.getInstance("AES/CBC/PKCS5Padding","BC");
        // secret must hold at least 16 bytes, or the spec constructors throw
        // IllegalArgumentException. Bytes past the sixteenth are ignored.
        SecretKeySpec keyspec = new SecretKeySpec(secret, 0, 16, "AES");
        IvParameterSpec ivspec = new IvParameterSpec(secret, 0, 16);
        // The first 16 bytes of the secret serve as both key and IV
        cipher.init(mode, keyspec, ivspec);
        return cipher;
    }

    /**
     * Returns null for a null secret. Otherwise the 16-byte MD5 digest becomes 32 hex characters,
     * and their platform-charset bytes are returned, of which createAESCipher uses the first 16.
     */
    public static byte[] convertSecret(String secret){
        byte[] result = null;

        if (secret != null){
            AliSDKLogger.d("StaticDataComponent", "before covert");
            result = Hex.encode(MessageDigestUtils.md5(Hex.decode(secret))).getBytes();
        }

        return result;
    }

    /**
     * Returns null, after printing the stack trace, when HmacSHA1 is unavailable or the key is
     * rejected. An empty key makes the SecretKeySpec constructor throw before the try block.
     */
    public static byte[] encryptHMacSha1(byte[] value,byte[] key){

        SecretKey secretKey = new SecretKeySpec(key, "HmacSHA1");

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            return mac.doFinal(value);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

}
