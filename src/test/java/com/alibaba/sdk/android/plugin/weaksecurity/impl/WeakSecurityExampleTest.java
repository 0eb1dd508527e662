/*
 * Exercises the security plugin from the host's side under Robolectric. The lifecycle adapter is
 * started with a stub AppContext that records what it registers. The single registered init
 * handler builds a request and is fed a success reply carrying STATIC_DATA, and then each
 * component of SecurityGuardManager is used and checked. The other tests pin the error codes for
 * empty or missing input, show that a failed init reply leaves the temporary flag alone, that
 * storage prefixes keep values apart and how extras fall back to defaults. The static helpers
 * compute the expected signatures on their own with MessageDigest and Mac.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.components.DynamicDataComponent;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The host's part (the README example): starts the plugin as the SDK would, answers its init request, uses each component. */
@RunWith(RobolectricTestRunner.class)
public class WeakSecurityExampleTest {

    /**
     * The data part of the init reply. The second appKeys entry, extra.channel and signSecret are
     * what the assertions below expect back.
     */
    static final String STATIC_DATA = "{\"dynamicStoreSecret\":\"store-secret\",\"signSecret\":\"sign-secret\","
            + "\"pkgPublicKey\":\"pk\",\"encryptSecret\":\"enc-secret\",\"appKeys\":[\"23000001\",\"23000002\"],"
            + "\"extra\":{\"channel\":\"qmj\"}}";

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setKeys() {
        // These are static fields shared by every test, so they are set before each one; the init
        // request must carry this appSecret.
        SecurityGuardManager.appKey = "23000001";
        SecurityGuardManager.appSecret = "app-secret";
    }

    // Only this test answers the init server, so the plugin is still temporary when it starts, whatever ran before.
    @Test
    public void example() throws Exception {
        final List<Object> registered = new ArrayList<Object>();
        // Collects every registered service, so the test can reach the init handler without the
        // real SDK.
        AppContext appContext = new AppContext() {
            public Context getAndroidContext() { return context; }
            public void registerService(Class<?>[] types, Object service, Map<String, String> properties) {
                System.out.println("registered: " + Arrays.toString(types) + " -> " + service);
                registered.add(service);
            }
        };
        new WeakSecurityLifecycleAdapter().start(appContext, new PluginContext() { });
        assertEquals(1, registered.size());
        SecurityInitHandler handler = (SecurityInitHandler) registered.get(0);
        JSONObject request = (JSONObject) handler.createRequestParameters();
        print("init request", request);
        assertEquals("app-secret", request.getString("appSecret"));
        // A code of 1 is accepted as success; initReplyWithOtherCodeThrows shows that a code of 0
        // is rejected.
        JSONObject reply = new JSONObject().put("code", 1).put("data", new JSONObject(STATIC_DATA));
        assertSame(ResultCode.SUCCESS, handler.handleResponseValue(reply));
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(context);
        // A successful reply moves the manager out of its temporary state.
        assertFalse(print("temporary", sgm.isTemporay()));

        sgm.getDynamicDataStoreComp().putString("token", "abc123");
        assertEquals("abc123", print("stored token", sgm.getDynamicDataStoreComp().getString("token")));
        String cipher = print("dynamicEncrypt", sgm.getDynamicDataEncryptComp().dynamicEncrypt("hello"));
        assertEquals("hello", print("dynamicDecrypt", sgm.getDynamicDataEncryptComp().dynamicDecrypt(cipher)));
        assertEquals("qmj", print("extra channel", sgm.getStaticDataStoreComp().getExtraData("channel", "")));
        assertEquals("23000002", print("app key 1", sgm.getStaticDataStoreComp().getAppKeyByIndex(1, "")));

        byte[] seed = "0123456789abcdef".getBytes("UTF-8");
        // The seed must be saved under the name seed before any signing, because sign() names it
        // through SEEDKEY and type 0 mixes it in.
        assertEquals(1, sgm.getStaticKeyEncryptComp().saveSecret("seed", seed));
        byte[] secret = sgm.getStaticKeyEncryptComp().encrypt(0, "seed", "secret text".getBytes("UTF-8"));
        print("encrypt with seed", hex(secret));
        assertEquals("secret text", print("decrypt with seed",
                new String(sgm.getStaticKeyEncryptComp().decrypt(0, "seed", secret), "UTF-8")));

        String input = "a=1&b=2";
        byte[] s = "sign-secret".getBytes("UTF-8"), in = input.getBytes("UTF-8");
        // The expected signatures are built from signSecret s and the input. Type 0 is uppercase
        // hex MD5 of s, input, seed, s. Type 1 is lowercase SHA-1 of s, input, s. Type 2 is
        // uppercase MD5 of s, input, s. Type 3 is lowercase HMAC-SHA1 of the input, keyed by s.
        assertEquals(hex(digest("MD5", s, in, seed, s)).toUpperCase(), sign(sgm, 0, input));
        assertEquals(hex(digest("SHA-1", s, in, s)), sign(sgm, 1, input));
        assertEquals(hex(digest("MD5", s, in, s)).toUpperCase(), sign(sgm, 2, input));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s, "HmacSHA1"));
        assertEquals(hex(mac.doFinal(in)), sign(sgm, 3, input));

        String umid = print("UMID token", sgm.getUMIDComp().getSecurityToken());
        // The UMID token must come back the same on a second call.
        assertEquals(umid, sgm.getUMIDComp().getSecurityToken());
    }

    @Test
    public void emptyKeyOrValueThrows() throws Exception {
        final SecurityGuardManager sgm = SecurityGuardManager.getInstance(context);
        // Error codes by component: 501 for an empty key, a null value or a null key in the
        // dynamic store, 401 for decrypting an empty string, and 701 for saving a secret under an
        // empty name.
        assertEquals(501, assertThrows(SecException.class, () -> sgm.getDynamicDataStoreComp().putString("", "v")).getErrorCode());
        assertEquals(501, assertThrows(SecException.class, () -> sgm.getDynamicDataStoreComp().putString("k", null)).getErrorCode());
        assertEquals(501, assertThrows(SecException.class, () -> sgm.getDynamicDataStoreComp().getString(null)).getErrorCode());
        assertEquals(401, assertThrows(SecException.class, () -> sgm.getDynamicDataEncryptComp().dynamicDecrypt("")).getErrorCode());
        assertEquals(701, assertThrows(SecException.class, () -> sgm.getStaticKeyEncryptComp().saveSecret("", new byte[1])).getErrorCode());
        assertThrows(SecException.class, () -> SecurityGuardManager.getInstance(null));
    }

    @Test
    public void missingInputThrows601() throws Exception {
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(context);
        SecurityGuardParamContext ctx = new SecurityGuardParamContext();
        // INPUT is left out, so signing fails with 601 even though the seed name is given.
        ctx.paramMap.put("SEEDKEY", "seed");
        assertEquals(601, assertThrows(SecException.class, () -> sgm.getSecureSignatureComp().signRequest(ctx, "")).getErrorCode());
    }

    @Test
    public void initReplyWithOtherCodeThrows() throws Exception {
        SecurityGuardManager sgm = SecurityGuardManager.getInstance(context);
        // Read first because test order is not fixed, so the flag may hold either value; the
        // failed reply must leave it as found.
        boolean temporary = sgm.isTemporay();
        JSONObject reply = new JSONObject().put("code", 0).put("data", new JSONObject(STATIC_DATA));
        assertThrows(RuntimeException.class, () -> sgm.getWeakSecurityInitHandler().handleResponseValue(reply));
        assertEquals(temporary, sgm.isTemporay());
    }

    @Test
    public void prefixesKeepValuesApart() throws Exception {
        // Both components write through one SharedPreferenceDatastore and differ only in prefix,
        // so the same key k holds two separate values.
        Datastore datastore = new SharedPreferenceDatastore(context);
        DynamicDataComponent temp = new DynamicDataComponent(datastore, new DefaultSecretHolder("app-secret", null,
                "app-secret", null, null, new String[]{"23000001"}, null, SecretHolder.PREFIX_TEMPORAY, "p"));
        DynamicDataComponent st = new DynamicDataComponent(datastore, new DefaultSecretHolder("store-secret",
                "sign-secret", "app-secret", null, null, new String[0], null, SecretHolder.PREFIX_STATIC, "p"));
        temp.putString("k", "temporary");
        assertNull(st.getString("k"));
        st.putString("k", "static");
        assertEquals("temporary", temp.getString("k"));
        assertEquals("static", st.getString("k"));
    }

    @Test
    public void missingExtraGivesTheDefault() {
        // A null extras map and an absent key both return the caller's default.
        DefaultSecretHolder none = new DefaultSecretHolder("s", null, "s", null, null, new String[0], null, SecretHolder.PREFIX_STATIC, "p");
        DefaultSecretHolder some = new DefaultSecretHolder("s", null, "s", null, null, new String[0],
                Collections.singletonMap("channel", "qmj"), SecretHolder.PREFIX_STATIC, "p");
        assertEquals("d", none.getExtra("channel", "d"));
        assertEquals("d", some.getExtra("other", "d"));
        assertEquals("qmj", some.getExtra("channel", "d"));
    }

    static String sign(SecurityGuardManager sgm, int type, String input) throws SecException {
        SecurityGuardParamContext ctx = new SecurityGuardParamContext();
        // requestType selects the algorithm whose result example() checks.
        ctx.requestType = type;
        ctx.paramMap.put("INPUT", input);
        ctx.paramMap.put("SEEDKEY", "seed");
        return print("sign type " + type, sgm.getSecureSignatureComp().signRequest(ctx, ""));
    }

    static byte[] digest(String algorithm, byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        // Parts are fed in order, so the hash is of their concatenation.
        for (byte[] part : parts) {
            md.update(part);
        }
        return md.digest();
    }

    static String hex(byte[] bytes) {
        // Zero-pads to two digits per byte, which BigInteger alone would drop. A 16-byte digest is
        // formatted with %032x, so a leading 0x0a byte stays 0a.
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    static <T> T print(String what, T value) {
        // Returns its argument, so a value can be printed inside an assertion.
        System.out.println(what + ": " + value);
        return value;
    }
}
