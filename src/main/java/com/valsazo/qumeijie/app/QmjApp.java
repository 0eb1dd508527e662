/*
 * Stores itself in a static field when created, so getInstance returns null until onCreate has
 * run. It then starts the Alibaba SDK asynchronously and logs success or the failure code and
 * message. Finally it initialises JPush with debug mode off.
 */
package com.valsazo.qumeijie.app;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;

public class QmjApp extends Application {
    
    private static QmjApp app;
    
    public synchronized static QmjApp getInstance() {
        return app;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AlibabaSDK.asyncInit(this, new InitResultCallback() {
        	@Override
        	public void onSuccess() {
        		Log.i("QMJ", "alibaba sdk初始化成功");
        	}
        	@Override
        	public void onFailure(int code, String message) {
        		Log.i("QMJ", "alibaba sdk初始化失败=>" + code + ":" + message);
        	}
        });
        
        JPushInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(this);
    }
    

}
