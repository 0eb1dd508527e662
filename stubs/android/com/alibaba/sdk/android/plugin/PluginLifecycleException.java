// Stand-in for the Alibaba SDK's plugin lifecycle exception.
package com.alibaba.sdk.android.plugin;

public class PluginLifecycleException extends Exception {
}
