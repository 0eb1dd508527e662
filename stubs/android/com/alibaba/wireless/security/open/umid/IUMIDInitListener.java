// Stand-in for the security-guard open API: a UMID init listener (the plugin only passes it on).
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListener {
}
