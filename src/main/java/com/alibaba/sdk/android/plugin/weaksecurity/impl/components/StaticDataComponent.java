/*
 * Serves the static data store and static key encryption interfaces in plain Java. Extra data and
 * indexed app keys come from the SecretHolder. Named secrets are kept as byte arrays in the
 * injected dynamic data store, under keys built by DynamicDataComponent.getKeyForSeed. encrypt and
 * decrypt look up such a stored secret by the name passed as iv, turn it into an AES cipher
 * through EncryptUtil and run the input through it, so a secret must be saved with saveSecret
 * before it can be used. Empty names or inputs are rejected with SecException code 701.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.components;

import com.alibaba.sdk.android.plugin.weaksecurity.impl.SecretHolder;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.EncryptUtil;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.Hex;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.statickeyencrypt.IStaticKeyEncryptComponent;

import javax.crypto.Cipher;

public class StaticDataComponent implements IStaticDataStoreComponent,IStaticKeyEncryptComponent{

    /**
     * Store shared by saveSecret, isSecretExist, removeSecret, encrypt and decrypt, which all
     * address it through getKeyForSeed, so one name reaches the same entry in every method.
     */
    IDynamicDataStoreComponent dataStoreComponent;

    private final SecretHolder secretHolder;

    public StaticDataComponent(SecretHolder secretHolder, IDynamicDataStoreComponent dataStoreComponent){
        this.secretHolder = secretHolder;
        this.dataStoreComponent = dataStoreComponent;
    }

    @Override
    public String getExtraData(String key, String postfix) throws SecException {
        return secretHolder.getExtra(key,postfix);
    }

    /**
     * Reports type 1 for every key and postfix.
     */
    @Override
    public int getKeyType(String key, String postfix) throws SecException {
        return 1;
    }

    @Override
    public String getAppKeyByIndex(int index, String postfix) throws SecException {
        String key;
        // Index 0 always maps to SecurityGuardManager.appKey, and other indexes fall back to it
        // when the holder has no key, so the result is null only when that field is null.
        if(index == 0){
            key = SecurityGuardManager.appKey;
        }else{
            key = secretHolder.getAppKeyByIndex(index,postfix);
            if(key == null){
                key = SecurityGuardManager.appKey;
            }
        }
        return key;
    }

    @Override
    public int saveSecret(String key, byte[] bytes) throws SecException {
        if(key == null || key.length() == 0 || bytes == null || bytes.length == 0){
            throw new SecException(701);
        }
        // The result of putByteArray is passed straight back to the caller.
        return dataStoreComponent.putByteArray(DynamicDataComponent.getKeyForSeed(key),bytes);
    }

    @Override
    public boolean isSecretExist(String key) throws SecException {
        if(key == null || key.length() == 0){
            throw new SecException(701);
        }
        return dataStoreComponent.isExist(DynamicDataComponent.getKeyForSeed(key));
    }

    @Override
    public int removeSecret(String key) throws SecException {
        if(key == null || key.length() == 0){
            throw new SecException(701);
        }
        dataStoreComponent.removeByteArray(DynamicDataComponent.getKeyForSeed(key));
        // Reports 1 whatever removeByteArray did.
        return 1;
    }

    /**
     * mode is not used, and the cipher always runs in ENCRYPT_MODE. A missing secret, a secret too
     * short for the key, or any cipher failure all become SecException 701, so callers cannot tell
     * these cases apart.
     */
    @Override
    public byte[] encrypt(int mode, String iv, byte[] input) throws SecException {
        if(input == null || input.length == 0 || iv == null || iv.length() == 0){
            throw new SecException(701);
        }
        try {
            // The stored bytes become hex text, convertSecret hex-decodes and MD5-hashes that
            // text, and createAESCipher takes the first 16 bytes of the resulting hex string as
            // both key and IV.
            Cipher cipher = EncryptUtil.createAESCipher(EncryptUtil.convertSecret(Hex.bytesToHexString(dataStoreComponent.getByteArray(DynamicDataComponent.getKeyForSeed(iv)))), Cipher.ENCRYPT_MODE);

            return cipher.doFinal(input);
        } catch (Throwable e) {
            throw new SecException(701);
        }
    }

    /**
     * Unlike encrypt, iv is not checked here. Cipher or lookup failures surface as an unchecked
     * RuntimeException wrapping the cause, not as SecException.
     */
    @Override
    public byte[] decrypt(int mode, String iv, byte[] input) throws SecException {
        if(input == null || input.length == 0) {
            throw new SecException("Input cipherText String is empty",
                    701);
        }

        try {
            Cipher cipher = EncryptUtil.createAESCipher(EncryptUtil.convertSecret(Hex.bytesToHexString(dataStoreComponent.getByteArray(DynamicDataComponent.getKeyForSeed(iv)))),Cipher.DECRYPT_MODE);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Always returns an empty array, and mode, key and dataKey are not read.
     */
    @Override
    public byte[] encryptSecretData(int mode, String key, String dataKey) throws SecException {
        return new byte[0];
    }
}
