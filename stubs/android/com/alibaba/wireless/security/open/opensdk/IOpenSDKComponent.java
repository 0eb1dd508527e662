// Stand-in for the security-guard open API: the interface as the weak-security plugin implements it.
package com.alibaba.wireless.security.open.opensdk;

import com.alibaba.wireless.security.open.SecException;

public interface IOpenSDKComponent {

    Long analyzeOpenId(String openId, String appIdKey, String saltKey, byte[] bizType, String postfixOfSecJPG) throws SecException;
}
