/*
 * Answers UMID queries with the device's UTDID, read from UTDevice for the stored Context.
 * Initialisation and listener registration do nothing, so getSecurityToken needs no earlier
 * initUMID call.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.components;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListener;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.ut.device.UTDevice;

public class UMIDComponent implements IUMIDComponent {

    private final Context context;

    public UMIDComponent(Context context) {
        this.context = context;
    }

    /**
     * Never calls the listener back.
     */
    @Override
    public void initUMID(String globalProperty, int mode, String postfixOfSecurityJpg, IUMIDInitListenerEx iumidInitListenerEx) throws SecException {

    }

    @Override
    public String getSecurityToken() throws SecException {
        return UTDevice.getUtdid(context);
    }

    @Override
    public void registerInitListener(IUMIDInitListener iumidInitListener) {

    }
}
