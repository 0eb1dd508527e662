/*
 * Initialization handler that sends the app secret as a JSON request and, when the response
 * succeeds, hands the returned data string to a listener. The same key names both the request
 * parameters and the response value. Any result code other than 1 ends in an exception rather than
 * a ResultCode, and transport errors passed to handleResponseError cause no action.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.initialization.InitializationHandler;
import com.alibaba.sdk.android.trace.AliSDKLogger;
import com.alibaba.sdk.android.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityInitHandler implements InitializationHandler<ResultCode> {

    public static final int SERVICE_TYPE = 4;
    public static final String TAG = "SecurityInitHandler";

    private final String appSecret;


    public static interface OnStaticDataChangedListener {
        void onStaticDataChanged(String stData);
    }

    /**
     * May be null; a successful response is then accepted without notifying anyone.
     */
    OnStaticDataChangedListener listener;

    public SecurityInitHandler(OnStaticDataChangedListener listener, String appSecret) {
        this.listener = listener;
        this.appSecret = appSecret;
    }

    @Override
    public Object createRequestParameters() {
        JSONObject js = new JSONObject();
        try {
            // putOpt leaves the key out of the object when appSecret is null.
            js.putOpt("appSecret", appSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }


    @Override
    public String getRequestParameterKey() {
        return "security";
    }

    @Override
    public int getRequestServiceType() {
        return SERVICE_TYPE;
    }

    @Override
    public String getResponseValueKey() {
        return "security";
    }

    @Override
    public ResultCode handleResponseValue(JSONObject value) {

        // optInt gives 0 when "code" is absent, which takes the failure branch below.
        int resultCode = value.optInt("code");
        String stData = JSONUtils.optString(value, "data");
        AliSDKLogger.d(TAG, stData);
        if (resultCode == 1) {
            if (listener != null)
                listener.onStaticDataChanged(stData);
            return ResultCode.SUCCESS;
        } else {
            // The message carries both the server's code and the SDK's init-server error code.
            throw new RuntimeException("init server result code: " + resultCode + "[" + ResultCode.REQUEST_INIT_SERVER_EXCEPTION.code + "]");

        }

    }

    @Override
    public void handleResponseError(int errorCode, String errorMessage) {

    }


}
