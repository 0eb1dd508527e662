/*
 * Keeps one process-wide set of security components whose keys all come from a SecretHolder. The
 * constructor builds that holder from static-data JSON stored in the datastore, or, if none is
 * stored, from the appKey and appSecret fields alone with the temporary prefix. When a
 * SecurityInitHandler delivers new static data, build replaces the holder together with the
 * dynamic, static and signature components, and the JSON is saved for the next start. The getters
 * for those components share the instance lock with build, so none of them returns a component
 * while build is running.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.sdk.android.plugin.weaksecurity.impl.Datastore;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.DefaultSecretHolder;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.SecretHolder;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.SecurityInitHandler;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.SharedPreferenceDatastore;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.components.DynamicDataComponent;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.components.SecureSignatureComponent;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.components.StaticDataComponent;
import com.alibaba.sdk.android.plugin.weaksecurity.impl.components.UMIDComponent;
import com.alibaba.sdk.android.util.JSONUtils;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;
import com.alibaba.wireless.security.open.initialize.StubInitializeComponent;
import com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent;
import com.alibaba.wireless.security.open.opensdk.StubOpenSDKComponent;
import com.alibaba.wireless.security.open.pkgvaliditycheck.IPkgValidityCheckComponent;
import com.alibaba.wireless.security.open.pkgvaliditycheck.StubPKgValidityCheckComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.StubStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.statickeyencrypt.IStaticKeyEncryptComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SecurityGuardManager {

    // set by the host before getInstance
    public static String appKey;
    public static String appSecret;

    /**
     * Key of the last accepted static-data JSON; when it is absent, the temporary branch of build
     * is used.
     */
    private static final String KEY_STATIC_DATA = "staticData";
    private static SecurityGuardManager instance;

    private final Context context;
    private final Datastore datastore;
    private final UMIDComponent umidComponent;
    /**
     * These four stubs are created once and never touched by build, so their getters need no lock.
     */
    private final IPkgValidityCheckComponent pkgValidityCheckComponent = new StubPKgValidityCheckComponent();
    private final IInitializeComponent initializeComponent = new StubInitializeComponent();
    private final IStaticDataEncryptComponent staticDataEncryptComponent = new StubStaticDataEncryptComponent();
    private final IOpenSDKComponent openSDKComponent = new StubOpenSDKComponent();
    private SecretHolder secretHolder;
    private DynamicDataComponent dynamicDataComponent;
    private StaticDataComponent staticDataComponent;
    private SecureSignatureComponent secureSignatureComponent;

    private SecurityGuardManager(Context context) {
        this.context = context;
        // The datastore and UMID component exist once per instance. build must run after the
        // datastore is assigned because it receives the stored JSON from it.
        this.datastore = new SharedPreferenceDatastore(context);
        this.umidComponent = new UMIDComponent(context);
        build(datastore.getString(KEY_STATIC_DATA));
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            // A null context fails with code 101 even when an instance already exists.
            throw new SecException("Context is null", 101);
        }
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no reference to the
            // calling Activity. Later calls ignore their context and return this first instance.
            instance = new SecurityGuardManager(context.getApplicationContext());
        }
        return instance;
    }

    // the holder and components: temporary until the init server has sent the static data (JSON)
    private synchronized void build(String stData) {
        if (stData == null) {
            // Without stored data, appSecret is passed in two argument positions and appKey is the
            // only entry of the key array.
            secretHolder = new DefaultSecretHolder(appSecret, null, appSecret, null, null, new String[]{appKey}, null,
                    SecretHolder.PREFIX_TEMPORAY, context.getPackageName());
        } else {
            try {
                JSONObject js = new JSONObject(stData);
                JSONArray keys = js.optJSONArray("appKeys");
                // A missing appKeys array gives an empty array rather than null. optString turns
                // non-string entries into their string form.
                String[] appKeys = new String[keys == null ? 0 : keys.length()];
                for (int i = 0; i < appKeys.length; i++) {
                    appKeys[i] = keys.optString(i);
                }
                Map<String, String> extra = new HashMap<String, String>();
                // Every member of the optional extra object is copied as a string. Without the
                // object, an empty map is still passed.
                JSONObject extraJs = js.optJSONObject("extra");
                if (extraJs != null) {
                    Iterator<String> it = extraJs.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        extra.put(key, extraJs.optString(key));
                    }
                }
                secretHolder = new DefaultSecretHolder(JSONUtils.optString(js, "dynamicStoreSecret"),
                        JSONUtils.optString(js, "signSecret"), appSecret, JSONUtils.optString(js, "pkgPublicKey"),
                        JSONUtils.optString(js, "encryptSecret"), appKeys, extra, SecretHolder.PREFIX_STATIC,
                        context.getPackageName());
            } catch (JSONException e) {
                // Malformed JSON becomes an unchecked exception, so a corrupt stored value makes
                // the constructor, and with it getInstance, throw.
                throw new RuntimeException(e);
            }
        }
        // All three are rebuilt from the new holder, and the static and signature components share
        // this one dynamic component. References handed out before a rebuild keep pointing at the
        // old objects.
        dynamicDataComponent = new DynamicDataComponent(datastore, secretHolder);
        staticDataComponent = new StaticDataComponent(secretHolder, dynamicDataComponent);
        secureSignatureComponent = new SecureSignatureComponent(secretHolder, dynamicDataComponent);
    }

    public synchronized boolean isTemporay() {
        // Delegates to whichever holder build installed last.
        return secretHolder.isTemporay();
    }

    public SecurityInitHandler getWeakSecurityInitHandler() {
        // Each call returns a new handler whose listener rebuilds and persists through this
        // instance.
        return new SecurityInitHandler(new SecurityInitHandler.OnStaticDataChangedListener() {
            @Override
            public void onStaticDataChanged(String stData) {
                // build runs before the save, so JSON that fails to parse throws before it is
                // stored and cannot break the next start.
                build(stData);
                datastore.putString(KEY_STATIC_DATA, stData);
            }
        }, appSecret);
    }

    public synchronized IDynamicDataStoreComponent getDynamicDataStoreComp() {
        // The store and encrypt views both return this same DynamicDataComponent object.
        return dynamicDataComponent;
    }

    public synchronized IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return dynamicDataComponent;
    }

    public synchronized IStaticDataStoreComponent getStaticDataStoreComp() {
        // Likewise, one StaticDataComponent serves both the store and key-encrypt views.
        return staticDataComponent;
    }

    public synchronized IStaticKeyEncryptComponent getStaticKeyEncryptComp() {
        return staticDataComponent;
    }

    public synchronized ISecureSignatureComponent getSecureSignatureComp() {
        return secureSignatureComponent;
    }

    public IUMIDComponent getUMIDComp() {
        return umidComponent;
    }

    public IPkgValidityCheckComponent getPackageValidityCheckComp() {
        return pkgValidityCheckComponent;
    }

    public IInitializeComponent getInitializer() {
        return initializeComponent;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return staticDataEncryptComponent;
    }

    public IOpenSDKComponent getOpenSDKComp() {
        return openSDKComponent;
    }
}
