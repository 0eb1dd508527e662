// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {

    void initUMID(String globalProperty, int mode, String postfixOfSecurityJpg, IUMIDInitListenerEx listener) throws SecException;

    String getSecurityToken() throws SecException;

    void registerInitListener(IUMIDInitListener listener);
}
