/*
 * Signs request strings for four request types, picking a sign secret from the SecretHolder and,
 * for one type, mixing in a seed read back through the encrypted dynamic data store. signRequest
 * first checks that the context carries an "INPUT" value. It then dispatches on requestType to an
 * MD5-, SHA-1- or HMAC-SHA1-based routine. Each routine returns a digest string, or null when a
 * needed input or secret is missing. Checked failures inside the routines are rethrown as
 * RuntimeException.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.components;

import com.alibaba.sdk.android.plugin.weaksecurity.impl.Constants;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.SecretHolder;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.EncryptUtil;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.Hex;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.util.MessageDigestUtils;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

import java.io.ByteArrayOutputStream;

public class SecureSignatureComponent implements ISecureSignatureComponent {

    private final SecretHolder secretHolder;
    private final IDynamicDataStoreComponent encryptComponent;

    public SecureSignatureComponent(SecretHolder secretHolder, IDynamicDataStoreComponent encryptComponent) {
        this.secretHolder = secretHolder;

        this.encryptComponent = encryptComponent;

    }

    @Override
    public String signRequest(SecurityGuardParamContext ctx, String authCode) throws SecException {
        // Only presence is checked here; each routine casts INPUT to String.
        Object object = ctx.paramMap.get("INPUT");
        if (object == null) {
            // Error 601, with an empty message, marks a missing input.
            throw new SecException("", 601);
        } else if (ctx.requestType == 0) {

            return signTopRequest(ctx);
        } else if (ctx.requestType == 1) {

            return signUMIDRequest(ctx);
        } else if (ctx.requestType == 2) {

            return signTopOldRequest(ctx);
        } else if (ctx.requestType == 3) {
            return signHMACSha1(ctx);
        } else {
            // Any other type is an unchecked RuntimeException, not a SecException.
            throw new RuntimeException("request sign type is not support." + ctx.requestType);
        }
    }

    private String signHMACSha1(SecurityGuardParamContext ctx) {

        String edata = (String) ctx.paramMap.get("INPUT");

        try {

            String signSecret = this.secretHolder.getSignSecret();
            if (edata != null && signSecret != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
                // Only the UTF-8 INPUT bytes are signed. The secret is the HMAC key, taken with
                // getBytes() in the default charset.
                os.write(edata.getBytes(Constants.UTF_8));
                return Hex.bytesToHexString(EncryptUtil.encryptHMacSha1(os.toByteArray(),
                        signSecret.getBytes()));
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Reached when INPUT or the sign secret is null.
        return null;
    }

    private String signTopRequest(SecurityGuardParamContext ctx) {
        String edata = (String) ctx.paramMap.get("INPUT");
        String seedKey = (String) ctx.paramMap.get("SEEDKEY");
        try {

            // The seed is read through getKeyForSeed, so with prefix "temp." and SEEDKEY "k" the
            // entry "temp.seed.k" is decrypted. This lookup runs before the null checks below, so
            // a null SEEDKEY looks up "seed.null".
            String seed = Hex.bytesToHexString(encryptComponent.getByteArray(DynamicDataComponent.getKeyForSeed(seedKey)));
            byte[] seedBytes = Hex.decode(seed);

            // The init secret is chosen only when the context is an init request and the holder is
            // temporary; otherwise the normal sign secret is used.
            boolean init = ctx.init && secretHolder.isTemporay();
            String signMod = init ? this.secretHolder.getInitSignSecret() : this.secretHolder.getSignSecret();
            String sign = null;
            if (edata != null && seedKey != null && seed != null && signMod != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
                // The digest input is secret + INPUT + seed bytes + secret, in that order;
                // changing the order changes every signature.
                os.write(signMod.getBytes());
                os.write(edata.getBytes(Constants.UTF_8));
                os.write(seedBytes);
                os.write(signMod.getBytes());


                sign = MessageDigestUtils.md5Digest(os.toByteArray()).toUpperCase();
            }
            return sign;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String signTopOldRequest(SecurityGuardParamContext ctx) {

        String edata = (String) ctx.paramMap.get("INPUT");
        String seedKey = (String) ctx.paramMap.get("SEEDKEY");
        try {
            boolean init = ctx.init && secretHolder.isTemporay();

            String signMod = init ? this.secretHolder.getInitSignSecret() : this.secretHolder.getSignSecret();

            String sign = null;
            // SEEDKEY must be present even though this variant mixes no seed into the digest.
            if (edata != null && seedKey != null && signMod != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
                // Same layout as signTopRequest without the seed: secret + INPUT + secret, hashed
                // with MD5 and upper-cased.
                os.write(signMod.getBytes());
                os.write(edata.getBytes(Constants.UTF_8));
                os.write(signMod.getBytes());
                sign = MessageDigestUtils.md5Digest(os.toByteArray()).toUpperCase();

            }

            return sign;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String signUMIDRequest(SecurityGuardParamContext ctx) {
        String edata = (String) ctx.paramMap.get("INPUT");
        String seedKey = (String) ctx.paramMap.get("SEEDKEY");

        try {
            // Unlike the other variants, ctx.init alone selects the init secret; the holder's
            // temporary state is not consulted.
            String signMod = ctx.init ? this.secretHolder.getInitSignSecret() : secretHolder.getSignSecret();

            String sign = null;
            if (edata != null && seedKey != null && signMod != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
                os.write(signMod.getBytes());
                os.write(edata.getBytes(Constants.UTF_8));
                os.write(signMod.getBytes());
                // Uses SHA-1 and, unlike the MD5 variants, leaves the digest's case unchanged.
                sign = MessageDigestUtils.sha1Digest(os.toByteArray());

            }
            return sign;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
