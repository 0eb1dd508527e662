/*
 * analyzeOpenId returns 0 for every input and reads none of its arguments.
 */
package com.alibaba.wireless.security.open.opensdk;

import com.alibaba.wireless.security.open.SecException;

public class StubOpenSDKComponent implements IOpenSDKComponent {
    @Override
    public Long analyzeOpenId(String openId, String appIdKey, String saltKey, byte[] bizType, String postfixOfSecJPG) throws SecException {
        return 0L;
    }
}
