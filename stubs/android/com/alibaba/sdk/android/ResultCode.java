// Stand-in for the Alibaba SDK's result code (the members the weak-security plugin uses).
package com.alibaba.sdk.android;

public class ResultCode {

    public static final ResultCode SUCCESS = new ResultCode(100);
    public static final ResultCode REQUEST_INIT_SERVER_EXCEPTION = new ResultCode(101);

    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
