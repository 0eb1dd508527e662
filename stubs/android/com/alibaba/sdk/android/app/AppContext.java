// Stand-in for the Alibaba SDK's app context that plugins start with.
package com.alibaba.sdk.android.app;

import android.content.Context;

import java.util.Map;

public interface AppContext {

    Context getAndroidContext();

    void registerService(Class<?>[] types, Object service, Map<String, String> properties);
}
