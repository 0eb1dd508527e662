// Stand-in for the security-guard open API's signing request (the fields SecureSignatureComponent reads).
package com.alibaba.wireless.security.open;

import java.util.HashMap;
import java.util.Map;

public class SecurityGuardParamContext {

    public Map<String, String> paramMap = new HashMap<String, String>();
    public int requestType;
    public boolean init;
}
