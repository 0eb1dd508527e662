// Stand-in for the Alibaba SDK's per-plugin context (the weak-security plugin reads nothing from it).
package com.alibaba.sdk.android.plugin;

public interface PluginContext {
}
