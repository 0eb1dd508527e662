/*
 * Launch screen that starts ShareSDK, asks the server for splash images and then moves on through
 * enter(). If the response carries a non-empty list with a success status, a background thread
 * posts one message per image, one second apart, and the main-thread handler displays each one.
 * Every other outcome calls enter() straight away: a network failure, a null body, a failed
 * status, or null or empty data. JPush is told about resume and pause so it can track this screen.
 */
package com.valsazo.qumeijie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.valsazo.qumeijie.manager.ImageLoadManager;
import com.valsazo.qumeijie.manager.UserInfoManager;
import com.valsazo.qumeijie.network.NetConstant;
import com.valsazo.qumeijie.network.bean.SplashInfo;
import com.valsazo.qumeijie.network.response.SplashListResponse;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class WelcomeActivity extends Activity {
	private ImageView ivSplash;
	
	/**
	 * Set by showSplash before its thread starts; the handler reads it by the index carried in
	 * msg.what.
	 */
	private List<SplashInfo> splashList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		ShareSDK.initSDK(this);
		
		ivSplash = (ImageView) findViewById(R.id.ivSplash);
		getPicList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**获取启动图片*/
	public void getPicList(){
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, NetConstant.URL_SPLASH_SCREEN, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				enter();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				if (resp.result != null) {
					SplashListResponse bean = new Gson().fromJson(resp.result, SplashListResponse.class);
					// The bean null check covers a body that Gson parses to null; a list of size 0
					// also skips the splash.
					if (bean != null && NetConstant.SUCCEED.equals(bean.status) && bean.data != null && bean.data.size()>0) {
						showSplash(bean.data);
					}
					else {
						enter();
					}
				}
				else {
					enter();
				}
			}
		});
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch ivSplash.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ImageLoadManager.getInstance(WelcomeActivity.this).displayImage(splashList.get(msg.what).android_img, ivSplash);
		}
	};
	public void showSplash(List<SplashInfo> splashList){
		this.splashList = splashList;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With three images, messages 0, 1 and 2 go out about a second apart, and enter()
				// follows roughly three seconds after the start.
				for (int i = 0; i < WelcomeActivity.this.splashList.size(); i++) {
					Message message = new Message();
					message.what = i;
					handler.sendMessage(message);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Called from the background thread once the loop ends; the isFinishing check in
				// enter() stops a second navigation if the user has already left.
				enter();
			}
		}).start();
	}
	
	/**
	 * An empty stored sex sends the user to the guide, otherwise to the main screen. finish()
	 * keeps this screen out of the back stack. Once the user has left this screen, nothing opens.
	 */
	public void enter(){
		if(isFinishing()){
			return;
		}
		if(TextUtils.isEmpty(UserInfoManager.getUserSex(this))){
			startActivity(new Intent(this, GuideActivity1.class));
		}else{
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
