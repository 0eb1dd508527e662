/*
 * Plugin lifecycle hook. On start, it registers the security manager's weak-security init handler
 * as an InitializationHandler service, but only while the manager reports a temporary state.
 * Stopping does nothing.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.initialization.InitializationHandler;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.plugin.PluginLifecycleException;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.tae.sdk.log.SdkCoreLog;

public class WeakSecurityLifecycleAdapter implements PluginLifecycleAdapter {
    @Override
    public void start(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException {
        SdkCoreLog.d("WeakSecurityLifecycleAdapter", "start");
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(appContext.getAndroidContext());
            // In a non-temporary state the handler is not registered with the app context.
            if (securityGuardManager.isTemporay())
                appContext.registerService(new Class<?>[]{InitializationHandler.class}, SecurityGuardManager.getInstance(appContext.getAndroidContext()).getWeakSecurityInitHandler(), null);
        } catch (SecException e) {
            // A SecException is printed and swallowed, so start does not fail on it and the
            // handler stays unregistered.
            e.printStackTrace();
        }
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) throws PluginLifecycleException {


    }

}
