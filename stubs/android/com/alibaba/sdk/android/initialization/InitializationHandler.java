// Stand-in for the Alibaba SDK's init-server handler that a plugin registers (as SecurityInitHandler implements it).
package com.alibaba.sdk.android.initialization;

import org.json.JSONObject;

public interface InitializationHandler<T> {

    Object createRequestParameters();

    String getRequestParameterKey();

    int getRequestServiceType();

    String getResponseValueKey();

    T handleResponseValue(JSONObject value);

    void handleResponseError(int errorCode, String errorMessage);
}
