// Stand-in for the security-guard open API: an init-finish listener (the plugin only passes it on).
package com.alibaba.wireless.security.open.initialize;

public interface IInitFinishListener {
}
